/*
 * Holds three mutable public static strings, all initially empty.
 */
package com.zallelix.common.snmp.impl;

/**
 * 注册信息，uc不为空时SNMP服务启动时打印。
 */
public class SNMPInfo {
	public static String uc = "", up = "", cc = "";
}
