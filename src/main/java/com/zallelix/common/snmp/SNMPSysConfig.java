package com.zallelix.common.snmp;

/**
 * SNMP模块的系统配置。
 */
public class SNMPSysConfig {

	/** 为true时本机即为代理网关，所有请求直接发往设备。 */
	public static boolean isProxyGate = false;

	/** Trap接收端口。 */
	public static int trapPort = 162;
}
