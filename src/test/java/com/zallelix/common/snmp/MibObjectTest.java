/*
 * Tests mapping Java objects onto MIB objects of the shared test agent. A read fills fields named
 * after MIB symbols, and update writes them. Table reads give one object per row, and such objects
 * create and destroy a row. A field name that is no MIB symbol is refused.
 */
package com.zallelix.common.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zallelix.common.base.MyException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MibObjectTest extends AgentTestBase {

	public static class SystemGroup implements Serializable {
		String sysDescr;
		String sysName;
		long sysUpTime;
		String sysLocation;
	}

	public static class Interface implements Serializable {
		String index;
		int ifIndex;
		String ifDescr;
	}

	public static class SecurityToGroup {
		String index;
		String vacmGroupName;
		int vacmSecurityToGroupStatus;
	}

	public static class NotInMib {
		String sysName;
		String noSuchSymbol;
	}

	@Test
	public void getMibObjectFillsAllFields() throws Exception {
		SystemGroup sys = (SystemGroup) api.getMibObject(new SystemGroup(), agent);
		assertEquals(api.getOIDValue("1.3.6.1.2.1.1.1.0", agent), sys.sysDescr);
		assertNotNull(sys.sysName);
		assertTrue(sys.sysUpTime > 0);
	}

	@Test
	public void updateSendsOnlyWritableFields() throws Exception {
		SystemGroup sys = new SystemGroup();
		// sysDescr is read-only, so update must leave it out; only sysLocation, instance
		// 1.3.6.1.2.1.1.6.0, is checked afterwards.
		sys.sysDescr = "read-only, so not sent";
		sys.sysLocation = "rack 7";
		api.update(sys, agent);
		assertEquals("rack 7", api.getOIDValue("1.3.6.1.2.1.1.6.0", agent));
	}

	@Test
	public void getAllTableDataGivesOneObjectARow() throws Exception {
		List rows = api.getAllTableData(Interface.class, agent);
		assertTrue(rows.size() > 0);
		for (Object row : rows) {
			Interface itf = (Interface) row;
			// index holds the row's OID suffix, which in the interface table equals ifIndex, so
			// ifDescr's cell is its column OID plus that suffix.
			assertEquals(itf.index, String.valueOf(itf.ifIndex));
			assertEquals(api.getOIDValue("1.3.6.1.2.1.2.2.1.2." + itf.index, agent), itf.ifDescr);
		}
	}

	@Test
	public void getAllOIDTableDataGivesOneListARowInOidOrder() throws Exception {
		List<List<String>> rows = api.getAllOIDTableData(agent, Arrays.asList("1.3.6.1.2.1.2.2.1.1", "1.3.6.1.2.1.2.2.1.2"));
		List interfaces = api.getAllTableData(Interface.class, agent);
		assertEquals(interfaces.size(), rows.size());
		Interface first = (Interface) interfaces.get(0);
		// Each inner list follows the order of the OIDs asked for, so the first row reads ifIndex,
		// then ifDescr.
		assertEquals(Arrays.asList(first.index, first.ifDescr), rows.get(0));
	}

	@Test
	public void addTableRowCreatesARowAndDelTableRowDestroysIt() throws Exception {
		api.loadMib("SNMP-VIEW-BASED-ACM-MIB");
		SecurityToGroup row = new SecurityToGroup();
		row.index = "2.3.116.115.116";
		row.vacmGroupName = "testGroup";
		// The column OID of vacmGroupName plus the row index names this row's cell.
		String groupName = "1.3.6.1.6.3.16.1.2.1.3." + row.index;
		api.addTableRow(row, agent);
		assertEquals("testGroup", api.getOIDValue(groupName, agent));
		api.delTableRow(row, agent);
		try {
			api.getOIDValue(groupName, agent);
			// Reaching this line means the row is still readable after delTableRow.
			fail();
		} catch (MyException expected) {
		}
	}

	@Test(expected = MyException.class)
	public void aFieldThatIsNoMibSymbolIsRefused() throws Exception {
		api.getMibObject(new NotInMib(), agent);
	}
}
