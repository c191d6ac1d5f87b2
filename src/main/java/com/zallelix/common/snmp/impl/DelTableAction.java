/*
 * Deletes a table row with a single SET that carries only the RowStatus column at perform's index,
 * set to destroy.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;

/**
 * 删除表行：RowStatus字段写为destroy。
 */
public class DelTableAction {

	public static void delTable(Object perform, Snmp snmp, CommunityTarget target) throws MyException {
		MibObjects.set(perform, MibObjects.DESTROY, true, snmp, target);
	}
}
