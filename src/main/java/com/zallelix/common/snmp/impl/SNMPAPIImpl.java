/*
 * Carries out SNMP operations either locally, through shared sessions and target builders, or by
 * forwarding the same call over Hessian to a gateway named in the target. getInstance lazily
 * builds one shared instance, and its init loads three standard MIB modules and starts the trap
 * receiver, logging rather than throwing on failure. Each SNMP method first asks isNeedProxy. A
 * non-local gateway address sends the call to a Hessian client for that address; otherwise the
 * matching action class talks to the device. The MIB lookups search the loaded modules in turn and
 * return the first match.
 */
package com.zallelix.common.snmp.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zallelix.common.base.MyException;
import com.zallelix.common.base.MyLog;
import com.zallelix.common.snmp.SNMPAPI;
import com.zallelix.common.snmp.SNMPSysConfig;
import com.zallelix.common.snmp.SNMPTarget;
import com.zallelix.common.snmp.trap.TrapReceiverServer;
import com.zallelix.mib.Mib;
import com.zallelix.mib.MibLoader;
import com.zallelix.mib.MibValueSymbol;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;

public class SNMPAPIImpl implements SNMPAPI {
	
	private static SNMPAPIImpl impl;
	/**
	 * Holds every module loaded by init and loadMib; the symbol lookups search only these.
	 */
	private MibLoader mibload = new MibLoader();
	private static Hashtable hash = new Hashtable();

	/**
	 * init runs before the instance is returned. Since init catches its own failures, a failed
	 * init still leaves a non-null instance that is never initialised again.
	 */
	public static synchronized SNMPAPIImpl getInstance() throws MyException {
		if (impl == null) {
			impl = new SNMPAPIImpl();
			impl.init();
		}
		return impl;
	}
	
	private void init() throws MyException {
		try {
			if (SNMPInfo.uc.length() > 0) {
				String info = Messages.getString("SNMPAPIImpl.0")+"\n" + SNMPInfo.uc + "\n" + SNMPInfo.up + "\n" + SNMPInfo.cc;
				System.out.println(info);
			}
			System.out.println(Messages.getString("SNMPAPIImpl.4"));
			System.out.println(Messages.getString("SNMPAPIImpl.5"));
			// All loads and the trap server start share one try block, so a failing load skips the
			// later loads and the trap server start.
			mibload.load("RFC1213-MIB");
			mibload.load("HOST-RESOURCES-MIB");
			mibload.load("BRIDGE-MIB");
			
			System.out.println(Messages.getString("SNMPAPIImpl.9"));
			
			TrapReceiverServer.startTrapServer();
			
			MyLog.log(Messages.getString("SNMPAPIImpl.10"));
			
		} catch (Exception e) {
			MyLog.err(Messages.getString("SNMPAPIImpl.11") + e.getMessage());
			MyLog.debug(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a module to the shared loader so its symbols become visible to the lookups; any load
	 * failure becomes a MyException carrying the cause's message.
	 */
	public void loadMib(String mibName) throws MyException {
		
		try {
			mibload.load(mibName);
		} catch (Exception e) {
			throw new MyException(Messages.getString("SNMPAPIImpl.12") + e.getMessage());
		}
		
	}
	
	/**
	 * Stops at the first module that resolves the name; if none does, throws MyException naming
	 * it.
	 */
	public MibValueSymbol getMibSymbol(String name) throws MyException {
		Mib[] mibs = mibload.getAllMibs();
		MibValueSymbol symbol = null;
		for(int i =0;i<mibs.length;i++){
			symbol = (MibValueSymbol)mibs[i].getSymbol(name);
			if(symbol!=null){
				break;
			}
		}
		if(symbol == null){
			throw new MyException(Messages.getString("SNMPAPIImpl.13") + name + Messages.getString("SNMPAPIImpl.14"));
		}
		return symbol;

	}
	
	public MibValueSymbol getMibSymbolByOid(String oid) throws MyException {
		if(oid.startsWith(".")){
			// replaceFirst treats "." as a regex matching any character, which here is the leading
			// dot, so ".1.3.6" becomes "1.3.6".
			oid = oid.replaceFirst(".", "");
		}
		Mib[] mibs = mibload.getAllMibs();
		MibValueSymbol symbol = null;
		for(int i =0;i<mibs.length;i++){
			symbol = (MibValueSymbol)mibs[i].getSymbolByValue(oid);
			if(symbol!=null){
				break;
			}
		}
		if(symbol == null){
			throw new MyException(Messages.getString("SNMPAPIImpl.18") + oid + Messages.getString("SNMPAPIImpl.19"));
		}
		return symbol;
	}
	
	/**
	 * Locally, RefreshAction fills the passed object from the device and that same object is
	 * returned; through the gateway, the result is whatever the remote side returns.
	 */
	public Object getMibObject(Object perform, SNMPTarget snmptarget) throws MyException,RemoteException {
		if(isNeedProxy(snmptarget)){
			return getProxyAPI(snmptarget).getMibObject(perform, snmptarget);	
		}else{
			RefreshAction.reFresh(perform, SNMPComunication.getSession(),
					SNMPComunication.getTarget(snmptarget, false));
			return perform;
		}
	}
	
	/**
	 * Writes here and in update, addTableRow and delTableRow pass true to getTarget, while reads
	 * pass false. Any failure is rethrown as a MyException keeping only the original message.
	 */
	public void setOIDValue(String oid, String type, String value, SNMPTarget snmptarget) throws MyException {
		try{
			if(isNeedProxy(snmptarget)){
				getProxyAPI(snmptarget).setOIDValue(oid, type, value, snmptarget);
			}else{
				SetOIDValueAction.setValue(oid, type, value,
						SNMPComunication.getSessionOfGetOID(), 
						SNMPComunication.getTarget(snmptarget, true));
			}
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
	
	public String getOIDValue(String oid, SNMPTarget snmptarget) throws  MyException {
		String ret="";
		if(isNeedProxy(snmptarget)){
			SNMPAPI proxy = getProxyAPI(snmptarget);
			try{
				ret = proxy.getOIDValue(oid, snmptarget);
			}catch(RemoteException e){
				throw new MyException(e);
			}
		}else{
			Snmp snmpOfOID = SNMPComunication.getSessionOfGetOID();
			CommunityTarget target = SNMPComunication.getTarget(snmptarget, false);
			// A target with zero retries is raised to one; a target that already has retries keeps
			// its count. getOIDLongValue and getNextOIDValue apply the same rule.
			if(target.getRetries()==0){
				target.setRetries(1);
			}
			// The fetched value is returned as text; getOIDLongValue uses toLong on the same value
			// instead.
			ret = GetOIDValueAction.getValue(oid, snmpOfOID, target).toString();
		}
		return ret;
	}

	
	public long getOIDLongValue(String oid, SNMPTarget snmptarget) throws MyException, RemoteException{
		if(isNeedProxy(snmptarget)){
			return getProxyAPI(snmptarget).getOIDLongValue(oid, snmptarget);
		}else{
			Snmp snmpOfOID = SNMPComunication.getSessionOfGetOID();
			CommunityTarget target = SNMPComunication.getTarget(snmptarget, false);
			if(target.getRetries()==0){
				target.setRetries(1);
			}
			return GetOIDValueAction.getValue(oid, snmpOfOID, target).toLong();
		}
	}
	
	public void checkSnmpAgentActive(SNMPTarget snmptarget) throws MyException,RemoteException{
		if(isNeedProxy(snmptarget)){
			try{
				getProxyAPI(snmptarget).checkSnmpAgentActive(snmptarget);
			}catch(Exception e){
				throw new MyException(e);
			}
		}else{
			Snmp snmp = SNMPComunication.getSession();
			CommunityTarget target = SNMPComunication.getTarget(snmptarget, false);
			try{
				// Liveness is tested with a GETNEXT on a fixed OID and no retry adjustment;
				// success returns nothing, and any failure becomes a MyException with only its
				// message.
				GetNextOIDValueAction.getNextValue("1.3.6.1.2.1.1.1.0", snmp, target);
			}catch(Exception e){
				throw new MyException(e.getMessage());
			}
		}
	}
	
	public String getNextOIDValue(String oid, SNMPTarget snmptarget) throws MyException,RemoteException {
		if(isNeedProxy(snmptarget)){
			return getProxyAPI(snmptarget).getNextOIDValue(oid, snmptarget);
		}else{
			Snmp snmp = SNMPComunication.getSession();
			CommunityTarget target = SNMPComunication.getTarget(snmptarget, false);
			if(target.getRetries()==0){
				target.setRetries(1);
			}
			return GetNextOIDValueAction.getNextValue(oid, snmp, target).toString();
		}
	}
	public void update(Object perform, SNMPTarget snmptarget) throws MyException {
		if(isNeedProxy(snmptarget)){
			try{
				getProxyAPI(snmptarget).update(perform, snmptarget);
			}catch(Exception e){
				throw new MyException(e);		
			}
		}else{
			UpdateAction.update(perform, 
					SNMPComunication.getSession(), 
					SNMPComunication.getTarget(snmptarget, true));
		}
	}

	public List getAllTableData(Class nclass,SNMPTarget snmptarget) throws MyException,RemoteException {
		if(isNeedProxy(snmptarget)){
			return getProxyAPI(snmptarget).getAllTableData(nclass, snmptarget);
		}else{
			// The session from getSafeSession goes to realeseSnmp in finally, so it is released
			// whether the walk succeeds or throws; failures are wrapped with their cause.
			Snmp snmp = SNMPComunication.getSafeSession();
			List list = null;
			try{
				list  = GetAllAction.getAllTableData(snmp, SNMPComunication.getTarget(snmptarget, false), nclass);
			}catch(Exception e){
				throw new MyException(e);
			}finally{
				SNMPComunication.realeseSnmp(snmp);
			}
			return list;
		}
	}
	
	/**
	 * Same session handling as getAllTableData, but walks the given OID list instead of a table
	 * class.
	 */
	public List getAllOIDTableData(SNMPTarget snmptarget, List oids) throws MyException{
		if(isNeedProxy(snmptarget)){
			return getProxyAPI(snmptarget).getAllOIDTableData(snmptarget, oids);
		}else{
			Snmp snmp = SNMPComunication.getSafeSession();
			List list = null;
			try{
				list  = GetALLTableOIDAction.getAllOIDTableData(snmp, SNMPComunication.getTarget(snmptarget, false), oids);
			}catch(Exception e){
				throw new MyException(e);
			}finally{
				SNMPComunication.realeseSnmp(snmp);
			}
			return list;
		}	
	}
	
	/**
	 * Gateway failures of any kind are wrapped with their cause in MyException, while the local
	 * action call is not wrapped; update and delTableRow follow the same pattern.
	 */
	public void addTableRow(Object perform, SNMPTarget snmptarget) throws MyException {
		if(isNeedProxy(snmptarget)){
			try{
				getProxyAPI(snmptarget).addTableRow(perform, snmptarget);
			}catch(Exception e){
				throw new MyException(e);		
			}
		}else{
			AddTableAction.addTable(perform, 
					SNMPComunication.getSession(), 
					SNMPComunication.getTarget(snmptarget, true));
		}
	}
	
	public void delTableRow(Object perform, SNMPTarget snmptarget) throws MyException {
		if(isNeedProxy(snmptarget)){
			try{
				getProxyAPI(snmptarget).delTableRow(perform, snmptarget);
			}catch(Exception e){
				throw new MyException(e);
			}
		}else{
			DelTableAction.delTable(perform, 
					SNMPComunication.getSession(),
					SNMPComunication.getTarget(snmptarget, true));
		}
	}
	
	private boolean isNeedProxy(SNMPTarget snmptarget){
		if(SNMPSysConfig.isProxyGate){
			return false;
		}
		String ip = snmptarget.proxySNMPGateIP;
		if(ip==null || ip.equals("") || ip.startsWith("127.") || ip.startsWith("localhost")){
			return false;
		}else{
			return true;
		}
	}
	
	private SNMPAPI getProxyAPI(SNMPTarget snmptarget) throws MyException{
		try {
			String url = "http://"+snmptarget.proxySNMPGateIP+"/snmpapi.invok";
			HessianProxyFactory factory = new HessianProxyFactory();
			return (SNMPAPI)factory.create(SNMPAPI.class,url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new MyException("获取Proxy SNMP网关出错,网关:"+snmptarget.proxySNMPGateIP+"错误:"+e.getMessage());
		}
	}
	
	public static void main(String[] args) {
	}   

}
