/*
 * Creates a table row in a single SET: the RowStatus field carries createAndGo, and every writable
 * non-null field rides along.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;

/**
 * 新建表行：可写字段与RowStatus字段（createAndGo）一次写入。
 */
public class AddTableAction {

	public static void addTable(Object perform, Snmp snmp, CommunityTarget target) throws MyException {
		MibObjects.set(perform, MibObjects.CREATE_AND_GO, false, snmp, target);
	}
}
