/*
 * Starts at most one listening snmp4j session on SNMPSysConfig.trapPort across all interfaces, and
 * logs each incoming PDU's sender and bindings through MyLog.
 */
package com.zallelix.common.snmp.trap;

import com.zallelix.common.base.MyLog;
import com.zallelix.common.snmp.SNMPSysConfig;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SNMP Trap接收服务（v1、v2c），在SNMPSysConfig.trapPort端口监听，收到的Trap写入日志。
 */
public class TrapReceiverServer implements CommandResponder {

	private static Snmp snmp;

	public static synchronized void startTrapServer() throws IOException {
		// Later calls return at once while a server exists.
		if (snmp != null) {
			return;
		}
		Snmp trapSnmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + SNMPSysConfig.trapPort)));
		trapSnmp.addCommandResponder(new TrapReceiverServer());
		trapSnmp.listen();
		// Stored only after listen succeeds, so a failed bind throws and a later call can retry.
		snmp = trapSnmp;
	}

	public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		PDU pdu = event.getPDU();
		if (pdu != null) {
			MyLog.log("收到Trap，来自" + event.getPeerAddress() + "：" + pdu.getVariableBindings());
		}
	}
}
