/*
 * Writes perform's writable non-null fields at its index in one SET; RowStatus fields get no
 * special value here.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;

/**
 * 将MIB对象中可写（read-write、read-create）且非空的字段写到设备。
 */
public class UpdateAction {

	public static void update(Object perform, Snmp snmp, CommunityTarget target) throws MyException {
		MibObjects.set(perform, null, false, snmp, target);
	}
}
