/*
 * Serializable set of public fields for one agent; unchanged defaults mean port 161, communities
 * "public" and "private", a 1500 ms timeout and no retries.
 */
package com.zallelix.common.snmp;

import java.io.Serializable;

/**
 * 一个SNMP代理（设备）的访问参数。
 */
public class SNMPTarget implements Serializable {

	public String ip;
	public int port = 161;
	public String readCommunity = "public";
	public String writeCommunity = "private";
	/** 超时，毫秒 */
	public int timeout = 1500;
	public int retries = 0;
	/** 代理网关地址（host:port），为空或本机时直接访问设备 */
	public String proxySNMPGateIP;
}
