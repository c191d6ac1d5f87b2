/*
 * Tests the single-OID calls of the SNMP API against the shared test agent: get, get-next, set
 * with a named type, the liveness check, and MIB symbol lookup by name and by OID.
 */
package com.zallelix.common.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zallelix.common.base.MyException;

import org.junit.Test;

public class SNMPAPIImplTest extends AgentTestBase {

	@Test
	public void getReadsTheAgentsValues() throws Exception {
		// The agent runs on Linux, so its sysDescr begins with "Linux"; sysUpTime is read as a
		// number.
		assertTrue(api.getOIDValue("1.3.6.1.2.1.1.1.0", agent).startsWith("Linux"));
		assertTrue(api.getOIDLongValue("1.3.6.1.2.1.1.3.0", agent) > 0);
	}

	@Test
	public void getNextReadsTheFirstValueOfTheSystemGroup() throws Exception {
		// get-next on the group prefix lands on sysDescr.0, the first instance under it.
		assertEquals(api.getOIDValue("1.3.6.1.2.1.1.1.0", agent), api.getNextOIDValue("1.3.6.1.2.1.1", agent));
	}

	@Test
	public void setWritesAValueAndRefusesAnUnknownType() throws Exception {
		api.setOIDValue("1.3.6.1.2.1.1.4.0", "OCTET STRING", "noc@example.org", agent);
		assertEquals("noc@example.org", api.getOIDValue("1.3.6.1.2.1.1.4.0", agent));
		try {
			api.setOIDValue("1.3.6.1.2.1.1.4.0", "NoSuchType", "x", agent);
			fail();
		} catch (MyException expected) {
		}
	}

	@Test
	public void agentCheckPassesOnTheAgentAndFailsWhereNothingAnswers() throws Exception {
		api.checkSnmpAgentActive(agent);
		SNMPTarget silent = new SNMPTarget();
		silent.ip = "127.0.0.1";
		silent.port = AgentTestBase.freeUdpPort();
		// The port was just found free, so nothing answers there, and the 200 ms timeout keeps the
		// failing check short.
		silent.timeout = 200;
		try {
			api.checkSnmpAgentActive(silent);
			fail();
		} catch (MyException expected) {
		}
	}

	@Test
	public void mibSymbolsAreFoundByNameAndByOid() throws Exception {
		assertEquals("1.3.6.1.2.1.2.2.1.2", api.getMibSymbol("ifDescr").getValue());
		assertEquals("ifDescr", api.getMibSymbolByOid("1.3.6.1.2.1.2.2.1.2").getName());
		// A leading dot is accepted and gives the same symbol.
		assertEquals("ifDescr", api.getMibSymbolByOid(".1.3.6.1.2.1.2.2.1.2").getName());
		try {
			api.getMibSymbol("noSuchSymbol");
			fail();
		} catch (MyException expected) {
		}
		try {
			api.loadMib("NO-SUCH-MIB");
			fail();
		} catch (MyException expected) {
		}
	}
}
