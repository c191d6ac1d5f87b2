/*
 * Reads one OID with GET; GET-NEXT reuses the same request helper.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * 读取一个OID的值（GET）。
 */
public class GetOIDValueAction {

	public static Variable getValue(String oid, Snmp snmp, CommunityTarget target) throws MyException {
		return request(PDU.GET, oid, snmp, target);
	}

	static Variable request(int type, String oid, Snmp snmp, CommunityTarget target) throws MyException {
		PDU pdu = new PDU();
		pdu.setType(type);
		pdu.add(new VariableBinding(new OID(oid)));
		// send has already rejected timeouts, error status and exception values such as
		// noSuchInstance, so binding 0 holds a real value.
		return SNMPComunication.send(snmp, target, pdu).get(0).getVariable();
	}
}
