/*
 * A single lazily created instance is built on the first startRMINaming call. Its init only prints
 * a warning to standard error that RMI services have been replaced by web services, and rmiPort is
 * read by callers building RMI names.
 */
package com.zallelix.common.base;

public class RMINamingServer {
	
	public static int rmiPort = 10999;
	
	private RMINamingServer() {
	}

	private void init() {
		try {
			System.err.println("当前系统已经全部用Web服务替换RMI服务，请检查!");
		} catch (Exception e) {
			MyLog.err("RMI Naming Server Start Fail："+e.toString());
		}
	}
	
	private static RMINamingServer rmiNaming;
	/**
	 * Synchronized, so concurrent first callers create and initialise only one instance; later
	 * calls do nothing.
	 */
	public static synchronized void startRMINaming() {
		if (rmiNaming==null) {
			 rmiNaming = new RMINamingServer();
			 rmiNaming.init();
		}
	} 
	
	public static void main(String[] args) {
		RMINamingServer.startRMINaming();
	}
	
	
}
