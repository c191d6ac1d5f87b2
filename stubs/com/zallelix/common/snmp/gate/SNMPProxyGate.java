/*
 * Stand-in for the SNMP proxy gate, a web service of the larger system that is not in this
 * repository. It serves SNMPAPIImpl as SNMPAPI over Hessian at /snmpapi.invok and, being the gate
 * itself, sends every request to the agent directly (SNMPSysConfig.isProxyGate).
 * Start: java -cp ... com.zallelix.common.snmp.gate.SNMPProxyGate PORT (see the README)
 */
package com.zallelix.common.snmp.gate;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;
import com.zallelix.common.base.MyLog;
import com.zallelix.common.snmp.SNMPAPI;
import com.zallelix.common.snmp.SNMPSysConfig;
import com.zallelix.common.snmp.impl.SNMPAPIImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class SNMPProxyGate {

	public static void main(String[] args) throws Exception {
		SNMPSysConfig.isProxyGate = true;
		final HessianSkeleton skeleton = new HessianSkeleton(SNMPAPIImpl.getInstance(), SNMPAPI.class);
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/snmpapi.invok", exchange -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int status = 200;
			try (InputStream in = exchange.getRequestBody()) {
				skeleton.invoke(in, out);
			} catch (Exception e) {
				MyLog.debug(e);
				status = 500;
			}
			exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
			exchange.sendResponseHeaders(status, out.size());
			try (OutputStream body = exchange.getResponseBody()) {
				out.writeTo(body);
			}
		});
		server.start();
		MyLog.log("SNMP proxy gate listening on port " + args[0] + " at /snmpapi.invok");
	}
}
