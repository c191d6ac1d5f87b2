/*
 * Walks a table over caller-given column OIDs through MibObjects.walk and turns each returned row
 * into a list of value strings.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

/**
 * 按列OID读取整张表：每行一个List，值的顺序与oids相同，缺少的值为null。
 */
public class GetALLTableOIDAction {

	public static List<List<String>> getAllOIDTableData(Snmp snmp, CommunityTarget target, List oids)
			throws MyException {
		OID[] columns = new OID[oids.size()];
		for (int i = 0; i < columns.length; i++) {
			// Elements are read through toString, so any object that prints as dotted OID text
			// works.
			columns[i] = new OID(oids.get(i).toString());
		}
		List<List<String>> list = new ArrayList<List<String>>();
		for (TableEvent row : MibObjects.walk(snmp, target, columns)) {
			List<String> values = new ArrayList<String>();
			for (VariableBinding vb : row.getColumns()) {
				// A null binding marks a column missing from that row; keeping a null slot
				// preserves the positions.
				values.add(vb == null ? null : vb.getVariable().toString());
			}
			list.add(values);
		}
		return list;
	}
}
