/*
 * Exposes the SNMP API as a remote object. startServ first runs the naming-server start, then
 * exports a new instance and binds it as SNMPServer at the loopback address on
 * RMINamingServer.rmiPort. It then forces creation of the SNMPAPIImpl singleton. Every interface
 * method forwards its arguments unchanged to that singleton and returns its result. Because rebind
 * is used, a repeated startServ replaces both the static field and the existing binding.
 */
package com.zallelix.common.snmp.impl;

import com.zallelix.common.base.MyException;
import com.zallelix.common.base.MyLog;
import com.zallelix.common.base.RMINamingServer;
import com.zallelix.common.snmp.SNMPAPI;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

public class RMISNMPAPIImpl extends UnicastRemoteObject implements SNMPAPI{
	

	/**
	 * UnicastRemoteObject's no-argument constructor exports the object on an anonymous port as
	 * soon as it is built, which is why construction can throw RemoteException.
	 */
	public RMISNMPAPIImpl() throws RemoteException {
		super();
	}
	/**
	 * Holds the exported instance; only startServ assigns it.
	 */
	private static Remote remote ;
	public static void startServ() throws RemoteException,MyException, MalformedURLException {
		
		RMINamingServer.startRMINaming();
		remote = new RMISNMPAPIImpl();
		Naming.rebind("//127.0.0.1:" + RMINamingServer.rmiPort + "/SNMPServer", remote);
		// Creating the singleton here makes MIB loading and the trap receiver start happen at
		// service start rather than on the first remote call.
		SNMPAPIImpl.getInstance();
		MyLog.log("SNMP RMI service started OK!");
	}
	
	public void checkSnmpAgentActive(com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		SNMPAPIImpl.getInstance().checkSnmpAgentActive(snmptarget);
	}
	
	public void addTableRow(Object perform, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		SNMPAPIImpl.getInstance().addTableRow(perform, snmptarget);
	}
	public void delTableRow(Object perform, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		SNMPAPIImpl.getInstance().delTableRow(perform, snmptarget);
	}
	public List getAllTableData(Class nclass, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		return SNMPAPIImpl.getInstance().getAllTableData(nclass, snmptarget);
	}
	public List<List<String>> getAllOIDTableData(com.zallelix.common.snmp.SNMPTarget snmptarget, List<String> oidlist) throws MyException{
		return SNMPAPIImpl.getInstance().getAllOIDTableData(snmptarget, oidlist);
	}
	public String getOIDValue(String oid, com.zallelix.common.snmp.SNMPTarget snmptarget) throws  MyException,RemoteException{
		return SNMPAPIImpl.getInstance().getOIDValue(oid, snmptarget);
	}
	public String getNextOIDValue(String oid, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		return SNMPAPIImpl.getInstance().getNextOIDValue(oid, snmptarget);
	}
	public void setOIDValue(String oid, String type, String value, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		SNMPAPIImpl.getInstance().setOIDValue(oid, type, value, snmptarget);
	}
	public Object getMibObject(Object mibTableObj, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException,RemoteException{
		return SNMPAPIImpl.getInstance().getMibObject(mibTableObj, snmptarget);
	}
	/**
	 * The delegate declares RemoteException but this signature does not, so the exception is
	 * rethrown unchecked; callers still receive the original RemoteException object.
	 */
	public long getOIDLongValue(String oid, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException{
		try{
			return SNMPAPIImpl.getInstance().getOIDLongValue(oid, snmptarget);
		}catch(RemoteException e){
			// The throw keyword only satisfies the compiler, because sneakyThrow always throws and
			// never returns.
			throw sneakyThrow(e);
		}
	}
	public void update(Object perform, com.zallelix.common.snmp.SNMPTarget snmptarget) throws MyException, RemoteException{
		SNMPAPIImpl.getInstance().update(perform, snmptarget);
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T{
		// The cast to T is unchecked and erased at runtime, so the checked exception leaves with
		// its original type.
		throw (T) t;
	}
}
