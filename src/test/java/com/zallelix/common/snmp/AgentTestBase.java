package com.zallelix.common.snmp;

import com.zallelix.common.base.MyException;
import com.zallelix.common.snmp.impl.SNMPAPIImpl;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.BeforeClass;

/**
 * Base of the tests that need an SNMP agent: starts Debian's snmpd once for the test JVM (config
 * stubs/snmpd.conf, a free UDP port on 127.0.0.1, a temporary persistent directory) and stops it
 * when the JVM exits.
 */
public abstract class AgentTestBase {

	private static SNMPTarget target;
	protected static SNMPAPIImpl api;
	protected static SNMPTarget agent;

	@BeforeClass
	public static void startAgent() throws Exception {
		// The static target makes snmpd start once per JVM, however many test classes extend this
		// base.
		if (target == null) {
			// A free port of its own, where SNMPServicesTest sends its trap.
			SNMPSysConfig.trapPort = freeUdpPort();
			int port = freeUdpPort();
			File dir = Files.createTempDirectory("snmpd").toFile();
			ProcessBuilder pb = new ProcessBuilder("snmpd", "-f", "-Lo", "-C", "-c",
					new File("stubs/snmpd.conf").getAbsolutePath(), "-p", new File(dir, "pid").getPath(),
					"udp:127.0.0.1:" + port);
			pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
			pb.redirectErrorStream(true).redirectOutput(new File("target/snmpd.log"));
			final Process agent = pb.start();
			// The agent lives until the JVM exits, not until the test class ends.
			Runtime.getRuntime().addShutdownHook(new Thread(agent::destroy));
			SNMPTarget t = new SNMPTarget();
			t.ip = "127.0.0.1";
			t.port = port;
			// Polls until snmpd answers; after 21 failed checks the last MyException is rethrown,
			// and target/snmpd.log shows why.
			for (int i = 0;; i++) {
				try {
					SNMPAPIImpl.getInstance().checkSnmpAgentActive(t);
					break;
				} catch (MyException e) {
					if (i == 20) {
						throw e;
					}
				}
			}
			target = t;
		}
		agent = target;
		api = SNMPAPIImpl.getInstance();
	}

	public static int freeUdpPort() throws IOException {
		// Port 0 lets the system choose; the socket closes on return, so the port is likely, not
		// certain, to stay free.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
