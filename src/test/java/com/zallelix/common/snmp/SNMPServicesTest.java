/*
 * Tests the services around the SNMP API against the shared test agent. A trap sent to the
 * configured trap port must show up on standard output. The RMI server must bind and answer like a
 * direct call. Requests routed through a proxy gate, run in a child JVM, must reach the agent and
 * must fail once the gate stops.
 */
package com.zallelix.common.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zallelix.common.base.MyException;
import com.zallelix.common.base.RMINamingServer;
import com.zallelix.common.snmp.impl.RMISNMPAPIImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SNMPServicesTest extends AgentTestBase {

	private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	@Test
	public void aReceivedTrapIsLogged() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Standard output is captured with autoflush, so the trap log line reaches the buffer the
		// polling loop reads.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			CommunityTarget target = new CommunityTarget(
					GenericAddress.parse("udp:127.0.0.1/" + SNMPSysConfig.trapPort), new OctetString("public"));
			target.setVersion(SnmpConstants.version2c);
			PDU trap = new PDU();
			trap.setType(PDU.TRAP);
			trap.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(1)));
			trap.add(new VariableBinding(new OID("1.3.6.1.4.1.99999.1"), new OctetString("link-down-on-port-7")));
			snmp.send(trap, target);
			// Polls at most 50 times with 100 ms pauses, about five seconds, and stops as soon as
			// the line is seen.
			for (int i = 0; i < 50 && !log.toString("UTF-8").contains("link-down-on-port-7"); i++) {
				Thread.sleep(100);
			}
		} finally {
			// Restored in finally, so a failure here cannot leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		assertTrue(log.toString("UTF-8"), log.toString("UTF-8").contains("link-down-on-port-7"));
	}

	@Test
	public void rmiServiceIsBoundAndAnswers() throws Exception {
		LocateRegistry.createRegistry(RMINamingServer.rmiPort);
		RMISNMPAPIImpl.startServ();
		assertNotNull(Naming.lookup("//127.0.0.1:" + RMINamingServer.rmiPort + "/SNMPServer"));
		assertEquals(api.getOIDValue(SYS_DESCR, agent), new RMISNMPAPIImpl().getOIDValue(SYS_DESCR, agent));
	}

	@Test
	public void requestsGoThroughTheProxyGate() throws Exception {
		// Binding port 0 and closing the socket picks a free TCP port for the gate to listen on.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		SNMPTarget viaGate = new SNMPTarget();
		viaGate.ip = agent.ip;
		viaGate.port = agent.port;
		// The gate is reached over the IPv6 loopback, written with the host in brackets followed
		// by the port, while ip and port still name the agent.
		viaGate.proxySNMPGateIP = "[::1]:" + port;
		// The gate child runs on this JVM's java binary with the test classpath, and its output
		// goes to target/gate.log.
		Process gate = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"com.zallelix.common.snmp.gate.SNMPProxyGate", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("target/gate.log")).start();
		try {
			waitForTcp(port);
			assertEquals(api.getOIDValue(SYS_DESCR, agent), api.getOIDValue(SYS_DESCR, viaGate));
			api.setOIDValue("1.3.6.1.2.1.1.4.0", "OCTET STRING", "set through the gate", viaGate);
			assertEquals("set through the gate", api.getOIDValue("1.3.6.1.2.1.1.4.0", agent));
			assertEquals(api.getAllTableData(MibObjectTest.Interface.class, agent).size(),
					api.getAllTableData(MibObjectTest.Interface.class, viaGate).size());
		} finally {
			gate.destroy();
			// Waiting for the exit makes sure the gate has stopped before the request below.
			gate.waitFor();
		}
		try {
			api.checkSnmpAgentActive(viaGate);
			fail("the gate is stopped, so the request must fail");
		} catch (MyException expected) {
		}
	}

	/**
	 * Tries to connect up to 101 times, each with a 200 ms connect timeout and a 200 ms pause,
	 * then rethrows the last failure.
	 */
	private static void waitForTcp(int port) throws Exception {
		for (int i = 0;; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("::1", port), 200);
				return;
			} catch (java.io.IOException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}
}
