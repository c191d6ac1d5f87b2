/*
 * Reads a table into new instances of a MIB class, one per walked row, with the index and column
 * fields filled in.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

/**
 * 读取整张表：每行生成一个nclass对象，填入index和各列的值。
 */
public class GetAllAction {

	public static List getAllTableData(Snmp snmp, CommunityTarget target, Class nclass) throws MyException {
		List<Field> fields = MibObjects.fields(nclass);
		List list = new ArrayList();
		for (TableEvent row : MibObjects.walk(snmp, target, MibObjects.columns(fields))) {
			Object obj;
			try {
				obj = nclass.getDeclaredConstructor().newInstance();
				// index gets the row's instance suffix, for example "5" when each column OID ends
				// in .5.
				Field index = nclass.getDeclaredField(MibObjects.INDEX);
				index.setAccessible(true);
				index.set(obj, row.getIndex().toString());
			} catch (NoSuchFieldException e) {
				throw new MyException(nclass.getName() + "没有index字段");
			} catch (ReflectiveOperationException e) {
				throw new MyException(e);
			}
			VariableBinding[] columns = row.getColumns();
			for (int i = 0; i < columns.length; i++) {
				// columns[i] matches fields.get(i) because both come from one fields list; a
				// column missing from the row leaves its field at its default.
				if (columns[i] != null) {
					MibObjects.store(obj, fields.get(i), columns[i].getVariable());
				}
			}
			list.add(obj);
		}
		return list;
	}
}
