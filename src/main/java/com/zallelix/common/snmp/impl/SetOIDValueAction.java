/*
 * Writes one OID with SET, building the value from a syntax name and its text form.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * 设置一个OID的值（SET），type为SNMP语法名，如Integer32、OCTET STRING、IpAddress。
 */
public class SetOIDValueAction {

	public static void setValue(String oid, String type, String value, Snmp snmp, CommunityTarget target)
			throws MyException {
		// The syntax name picks the variable class, for example "Integer32" yields an Integer32
		// ready to parse "42".
		Variable variable = AbstractVariable.createFromSyntax(AbstractVariable.getSyntaxFromString(type));
		if (!(variable instanceof AssignableFromString)) {
			throw new MyException("不支持的SNMP类型：" + type);
		}
		// Text that does not parse for the type, for example "abc" for Integer32, becomes
		// MyException and nothing is sent.
		try {
			((AssignableFromString) variable).setValue(value);
		} catch (RuntimeException e) {
			throw new MyException("值“" + value + "”不是" + type + "类型：" + e.getMessage());
		}
		PDU pdu = new PDU();
		pdu.setType(PDU.SET);
		pdu.add(new VariableBinding(new OID(oid), variable));
		SNMPComunication.send(snmp, target, pdu);
	}
}
