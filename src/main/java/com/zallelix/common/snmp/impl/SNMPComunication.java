/*
 * Creates snmp4j sessions and v2c targets and sends single requests synchronously. Two long-lived
 * shared sessions are created on first use under the class lock, while getSafeSession hands out a
 * fresh one that the caller must close with realeseSnmp. send turns every failed outcome into
 * MyException, so callers can read response bindings without further checks.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;
import com.zallelix.common.base.MyLog;
import com.zallelix.common.snmp.SNMPTarget;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SNMP会话与目标的创建，以及一次请求的发送和应答检查。
 */
public class SNMPComunication {

	private static Snmp session;
	private static Snmp sessionOfGetOID;

	/** 共用会话 */
	public static synchronized Snmp getSession() throws MyException {
		if (session == null) {
			session = newSession();
		}
		return session;
	}

	/** 单值读写共用的会话 */
	public static synchronized Snmp getSessionOfGetOID() throws MyException {
		if (sessionOfGetOID == null) {
			sessionOfGetOID = newSession();
		}
		return sessionOfGetOID;
	}

	/** 一次表遍历独用的新会话，用完交给realeseSnmp关闭 */
	public static Snmp getSafeSession() throws MyException {
		// No locking or caching: each call opens a new UDP transport, and the caller owns it.
		return newSession();
	}

	public static void realeseSnmp(Snmp snmp) {
		try {
			snmp.close();
		} catch (IOException e) {
			// Close failures are only logged, never thrown.
			MyLog.debug(e);
		}
	}

	private static Snmp newSession() throws MyException {
		try {
			Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
			// listen must run before any send, or responses are never received.
			snmp.listen();
			return snmp;
		} catch (IOException e) {
			throw new MyException(e);
		}
	}

	public static CommunityTarget getTarget(SNMPTarget snmptarget, boolean isWrite) {
		CommunityTarget target = new CommunityTarget(
				GenericAddress.parse("udp:" + snmptarget.ip + "/" + snmptarget.port),
				new OctetString(isWrite ? snmptarget.writeCommunity : snmptarget.readCommunity));
		// The version is fixed at v2c whatever the agent; the port and the millisecond timeout
		// come from SNMPTarget's fields.
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(snmptarget.timeout);
		target.setRetries(snmptarget.retries);
		return target;
	}

	/**
	 * 发送一个PDU并返回应答；无应答、错误状态或异常值（noSuchObject等）都抛出MyException。
	 */
	static PDU send(Snmp snmp, CommunityTarget target, PDU pdu) throws MyException {
		ResponseEvent event;
		try {
			// Blocks until a response arrives or the target's timeout and retries run out; running
			// out yields a null response.
			event = snmp.send(pdu, target);
		} catch (IOException e) {
			throw new MyException(e);
		}
		PDU response = event.getResponse();
		if (response == null) {
			throw new MyException("SNMP请求超时，设备无应答：" + target.getAddress());
		}
		// getErrorIndex is the 1-based position of the failing binding, and 0 when none applies.
		if (response.getErrorStatus() != PDU.noError) {
			throw new MyException("SNMP设备返回错误：" + response.getErrorStatusText()
					+ "，位置" + response.getErrorIndex());
		}
		for (VariableBinding vb : response.getVariableBindings()) {
			if (vb.getVariable().isException()) {
				throw new MyException("SNMP设备返回错误：" + vb);
			}
		}
		return response;
	}
}
