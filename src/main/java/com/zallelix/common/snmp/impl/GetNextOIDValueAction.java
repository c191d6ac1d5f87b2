/*
 * Issues GET-NEXT for one OID through the shared request helper and returns the first binding's
 * variable, which is the value of the next OID.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Variable;

/**
 * 读取一个OID之后的下一个值（GET-NEXT）。
 */
public class GetNextOIDValueAction {

	public static Variable getNextValue(String oid, Snmp snmp, CommunityTarget target) throws MyException {
		return GetOIDValueAction.request(PDU.GETNEXT, oid, snmp, target);
	}
}
