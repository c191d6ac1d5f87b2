/*
 * Stand-in for the MIB parser library com.zallelix.mib, which no registry serves:
 * the symbols of one loaded MIB module, by name and by OID.
 */
package com.zallelix.mib;

import java.util.HashMap;
import java.util.Map;

public class Mib {

	private final String name;
	private final Map<String, MibValueSymbol> byName = new HashMap<String, MibValueSymbol>();
	private final Map<String, MibValueSymbol> byValue = new HashMap<String, MibValueSymbol>();

	Mib(String name) {
		this.name = name;
	}

	void add(MibValueSymbol symbol) {
		byName.put(symbol.getName(), symbol);
		byValue.put(symbol.getValue(), symbol);
	}

	public String getName() {
		return name;
	}

	public MibValueSymbol getSymbol(String name) {
		return byName.get(name);
	}

	/** the symbol whose OID is exactly oid (dotted, no leading dot), or null */
	public MibValueSymbol getSymbolByValue(String oid) {
		return byValue.get(oid);
	}
}
