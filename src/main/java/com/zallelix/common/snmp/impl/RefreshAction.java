/*
 * Overwrites every MIB field of perform with the device's values, read by one GET at its index.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;

/**
 * 从设备读取MIB对象的所有字段。
 */
public class RefreshAction {

	public static void reFresh(Object perform, Snmp snmp, CommunityTarget target) throws MyException {
		MibObjects.get(perform, snmp, target);
	}
}
