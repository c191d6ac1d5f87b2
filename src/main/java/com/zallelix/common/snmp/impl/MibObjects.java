/*
 * Maps plain objects to SNMP by reflection: each instance field named after a MIB symbol addresses
 * that symbol's OID plus the object's index suffix. The table and refresh actions delegate here:
 * get fills an object with one GET, set writes it with one SET, and walk reads whole tables. Every
 * request goes through SNMPComunication.send.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;
import com.zallelix.mib.MibValueSymbol;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * MIB对象与SNMP之间的映射，供各表操作共用。
 * MIB对象是一个普通类，其非静态字段以已加载MIB中的符号命名（类型为String、int或long），
 * 可选的String字段index保存表行的实例后缀，没有index时使用"0"（标量）。
 */
class MibObjects {

	static final String INDEX = "index";
	/**
	 * RowStatus values from SNMPv2-TC: 4 is createAndGo and 6 is destroy.
	 */
	static final int CREATE_AND_GO = 4;
	static final int DESTROY = 6;

	private MibObjects() {
	}

	/** 类中对应MIB符号的字段（不含static字段和index） */
	static List<Field> fields(Class nclass) {
		List<Field> list = new ArrayList<Field>();
		// getDeclaredFields has no guaranteed order, so callers build this list once and reuse it
		// to match request and response positions.
		for (Field f : nclass.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !f.getName().equals(INDEX)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	static MibValueSymbol symbol(Field f) throws MyException {
		return SNMPAPIImpl.getInstance().getMibSymbol(f.getName());
	}

	static OID[] columns(List<Field> fields) throws MyException {
		OID[] oids = new OID[fields.size()];
		for (int i = 0; i < oids.length; i++) {
			oids[i] = new OID(symbol(fields.get(i)).getValue());
		}
		return oids;
	}

	static String index(Object perform) throws MyException {
		try {
			Field f = perform.getClass().getDeclaredField(INDEX);
			f.setAccessible(true);
			Object index = f.get(perform);
			// A missing or null index gives "0", the scalar instance: a symbol OID 1.3.6.1.2.1.1.5
			// is then requested as 1.3.6.1.2.1.1.5.0.
			return index == null ? "0" : index.toString();
		} catch (NoSuchFieldException e) {
			return "0";
		} catch (IllegalAccessException e) {
			throw new MyException(e);
		}
	}

	/** 按字段类型保存读到的值 */
	static void store(Object perform, Field f, Variable v) throws MyException {
		try {
			// A conversion that throws is reported as MyException naming the field and the value.
			if (f.getType() == int.class || f.getType() == Integer.class) {
				f.set(perform, v.toInt());
			} else if (f.getType() == long.class || f.getType() == Long.class) {
				f.set(perform, v.toLong());
			} else {
				f.set(perform, v.toString());
			}
		} catch (IllegalAccessException | RuntimeException e) {
			throw new MyException("字段" + f.getName() + "无法保存值" + v + "：" + e);
		}
	}

	/** 读取一个对象的所有字段（GET） */
	static void get(Object perform, Snmp snmp, CommunityTarget target) throws MyException {
		List<Field> fields = fields(perform.getClass());
		String index = index(perform);
		PDU pdu = new PDU();
		pdu.setType(PDU.GET);
		for (Field f : fields) {
			pdu.add(new VariableBinding(new OID(symbol(f).getValue() + "." + index)));
		}
		// Response bindings come back in request order; because send rejects exception values, one
		// missing instance fails the whole get and no field is stored.
		PDU response = SNMPComunication.send(snmp, target, pdu);
		for (int i = 0; i < fields.size(); i++) {
			store(perform, fields.get(i), response.get(i).getVariable());
		}
	}

	/**
	 * 一次SET：rowStatus为null时发送所有可写且非空的字段；否则RowStatus字段以rowStatus发送，
	 * rowStatusOnly为true时只发送RowStatus字段。
	 */
	static void set(Object perform, Integer rowStatus, boolean rowStatusOnly, Snmp snmp, CommunityTarget target)
			throws MyException {
		String index = index(perform);
		PDU pdu = new PDU();
		pdu.setType(PDU.SET);
		boolean hasRowStatus = false;
		for (Field f : fields(perform.getClass())) {
			MibValueSymbol symbol = symbol(f);
			OID oid = new OID(symbol.getValue() + "." + index);
			// RowStatus is recognized by the symbol's syntax name, not by the field name.
			if (rowStatus != null && "RowStatus".equals(symbol.getSyntax())) {
				pdu.add(new VariableBinding(oid, new Integer32(rowStatus)));
				hasRowStatus = true;
			} else if (!rowStatusOnly && isWritable(symbol)) {
				Object value;
				try {
					value = f.get(perform);
				} catch (IllegalAccessException e) {
					throw new MyException(e);
				}
				// Numbers go out as Integer32 via intValue, so a long outside int range wraps, for
				// example 4294967297 becomes 1. Primitive fields are never null, so unset ones are
				// sent as 0.
				if (value instanceof Number) {
					pdu.add(new VariableBinding(oid, new Integer32(((Number) value).intValue())));
				} else if (value != null) {
					pdu.add(new VariableBinding(oid, new OctetString(value.toString())));
				}
			}
		}
		// Requesting a RowStatus value on a class without such a field fails before anything is
		// sent.
		if (rowStatus != null && !hasRowStatus) {
			throw new MyException(perform.getClass().getName() + "没有SYNTAX为RowStatus的字段");
		}
		// When no field is writable and non-null, no request is made, for example an update of an
		// all read-only object.
		if (pdu.size() > 0) {
			SNMPComunication.send(snmp, target, pdu);
		}
	}

	private static boolean isWritable(MibValueSymbol symbol) {
		return "read-write".equals(symbol.getAccess()) || "read-create".equals(symbol.getAccess());
	}

	/** 遍历表的各列，每行一个TableEvent */
	static List<TableEvent> walk(Snmp snmp, CommunityTarget target, OID[] columns) throws MyException {
		TableUtils utils = new TableUtils(snmp, new DefaultPDUFactory(PDU.GETBULK));
		// GETBULK needs SNMPv2c, which getTarget always sets; null bounds walk the whole table,
		// and one error row aborts with no partial result.
		List<TableEvent> rows = utils.getTable(target, columns, null, null);
		for (TableEvent row : rows) {
			if (row.isError()) {
				throw new MyException("SNMP表遍历出错：" + row.getErrorMessage());
			}
		}
		return rows;
	}
}
