/*
 * Declares the SNMP operations offered against one agent, which is named by an SNMPTarget: a
 * liveness check, creating, deleting and reading table rows, GET, GET-NEXT and SET of single OIDs,
 * reading and writing MIB objects, and walking columns by OID. Every method declares MyException
 * for failures, and all but getAllOIDTableData also declare RemoteException.
 */
package com.zallelix.common.snmp;

import com.zallelix.common.base.MyException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * SNMP访问接口，本地实现、RMI服务和Hessian代理网关共用。
 */
public interface SNMPAPI {

	void checkSnmpAgentActive(SNMPTarget snmptarget) throws MyException, RemoteException;

	void addTableRow(Object perform, SNMPTarget snmptarget) throws MyException, RemoteException;

	void delTableRow(Object perform, SNMPTarget snmptarget) throws MyException, RemoteException;

	List getAllTableData(Class nclass, SNMPTarget snmptarget) throws MyException, RemoteException;

	List<List<String>> getAllOIDTableData(SNMPTarget snmptarget, List<String> oidlist) throws MyException;

	String getOIDValue(String oid, SNMPTarget snmptarget) throws MyException, RemoteException;

	String getNextOIDValue(String oid, SNMPTarget snmptarget) throws MyException, RemoteException;

	void setOIDValue(String oid, String type, String value, SNMPTarget snmptarget) throws MyException, RemoteException;

	Object getMibObject(Object mibTableObj, SNMPTarget snmptarget) throws MyException, RemoteException;

	long getOIDLongValue(String oid, SNMPTarget snmptarget) throws MyException, RemoteException;

	void update(Object perform, SNMPTarget snmptarget) throws MyException, RemoteException;
}
