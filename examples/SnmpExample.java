import com.zallelix.common.snmp.SNMPTarget;
import com.zallelix.common.snmp.impl.SNMPAPIImpl;

/**
 * Prints an SNMP agent's sysDescr and sysName. Arguments: the agent's host and port.
 */
public class SnmpExample {

	/**
	 * args[0] is the host and args[1] the port; missing or non-numeric arguments throw before any
	 * request.
	 */
	public static void main(String[] args) throws Exception {
		SNMPTarget agent = new SNMPTarget();
		agent.ip = args[0];
		agent.port = Integer.parseInt(args[1]);
		SNMPAPIImpl api = SNMPAPIImpl.getInstance();
		// The trailing .0 is the scalar instance that GET requires.
		System.out.println("sysDescr: " + api.getOIDValue("1.3.6.1.2.1.1.1.0", agent));
		System.out.println("sysName:  " + api.getOIDValue("1.3.6.1.2.1.1.5.0", agent));
		// the SNMP sessions and the trap receiver keep listening: stop them with the JVM
		System.exit(0);
	}
}
