/*
 * Stand-in for the MIB parser library com.zallelix.mib, which no registry serves:
 * one named value of a loaded MIB (an OBJECT IDENTIFIER, OBJECT-TYPE, ...).
 */
package com.zallelix.mib;

public class MibValueSymbol {

	private final String name;
	private final String value;
	private final String syntax;
	private final String access;

	MibValueSymbol(String name, String value, String syntax, String access) {
		this.name = name;
		this.value = value;
		this.syntax = syntax;
		this.access = access;
	}

	public String getName() {
		return name;
	}

	/** the dotted OID, e.g. 1.3.6.1.2.1.1.1 */
	public String getValue() {
		return value;
	}

	/** the SYNTAX type name (DisplayString, INTEGER, RowStatus, ...), or null */
	public String getSyntax() {
		return syntax;
	}

	/** the ACCESS or MAX-ACCESS (read-only, read-write, ...), or null */
	public String getAccess() {
		return access;
	}

	public String toString() {
		return name + "(" + value + ")";
	}
}
