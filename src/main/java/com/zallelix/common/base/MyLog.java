/*
 * Static console output: log goes to standard output, while err and debug go to standard error,
 * with debug prefixed "DEBUG: ".
 */
package com.zallelix.common.base;

/**
 * 系统日志：普通信息写到标准输出，错误和调试信息写到标准错误。
 */
public class MyLog {

	private MyLog() {
	}

	public static void log(String msg) {
		System.out.println(msg);
	}

	public static void err(String msg) {
		System.err.println(msg);
	}

	public static void debug(Throwable t) {
		System.err.println("DEBUG: " + t);
	}
}
