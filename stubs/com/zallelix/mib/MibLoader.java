/*
 * Stand-in for the MIB parser library com.zallelix.mib, which no registry serves.
 * Loads SMI text from the classpath resource mibs/<name>: OBJECT IDENTIFIER assignments and
 * OBJECT-TYPE, MODULE-IDENTITY and OBJECT-IDENTITY macros with their SYNTAX and ACCESS.
 * A parent name is looked up in the same MIB and in the MIBs loaded before; iso = 1 is built in.
 */
package com.zallelix.mib;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MibLoader {

	private static final Pattern DEFINITION = Pattern.compile(
			"([a-zA-Z][\\w-]*)\\s+(?:OBJECT\\s+IDENTIFIER\\s*|(?:OBJECT-TYPE|MODULE-IDENTITY|OBJECT-IDENTITY)\\b(.*?))"
					+ "::=\\s*\\{([^}]*)\\}", Pattern.DOTALL);
	private static final Pattern SYNTAX = Pattern.compile("\\bSYNTAX\\s+(OCTET\\s+STRING|OBJECT\\s+IDENTIFIER|SEQUENCE\\s+OF|[\\w-]+)");
	private static final Pattern ACCESS = Pattern.compile("\\b(?:MAX-)?ACCESS\\s+([\\w-]+)");
	private static final Pattern NUMBER = Pattern.compile("(\\d+)\\)?$");

	private final List<Mib> mibs = new ArrayList<Mib>();

	public synchronized void load(String name) throws IOException {
		for (Mib mib : mibs) {
			if (mib.getName().equals(name)) {
				return;
			}
		}
		InputStream in = MibLoader.class.getClassLoader().getResourceAsStream("mibs/" + name);
		if (in == null) {
			throw new FileNotFoundException("MIB not found: mibs/" + name);
		}
		String text;
		try {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
		text = text.replaceAll("--[^\n]*", "").replaceAll("(?s)\\bIMPORTS\\b.*?;", "");

		Mib mib = new Mib(name);
		Map<String, String> oids = new HashMap<String, String>();
		oids.put("iso", "1");
		List<String[]> pending = new ArrayList<String[]>();
		Matcher m = DEFINITION.matcher(text);
		while (m.find()) {
			pending.add(new String[] { m.group(1), m.group(2), m.group(3).trim() });
		}
		// a parent may be defined after its children: resolve until no definition is left
		boolean progress = true;
		while (!pending.isEmpty() && progress) {
			progress = false;
			for (Iterator<String[]> it = pending.iterator(); it.hasNext();) {
				String[] def = it.next();
				String[] parts = def[2].split("\\s+");
				String oid = oids.get(parts[0]);
				if (oid == null) {
					MibValueSymbol parent = findSymbol(parts[0]);
					oid = parent == null ? null : parent.getValue();
				}
				if (oid == null) {
					continue;
				}
				for (int i = 1; i < parts.length; i++) {
					Matcher n = NUMBER.matcher(parts[i]);
					if (!n.find()) {
						throw new IOException(name + ": bad OID component " + parts[i] + " of " + def[0]);
					}
					oid += "." + n.group(1);
				}
				oids.put(def[0], oid);
				mib.add(new MibValueSymbol(def[0], oid, find(SYNTAX, def[1]), find(ACCESS, def[1])));
				it.remove();
				progress = true;
			}
		}
		if (!pending.isEmpty()) {
			throw new IOException(name + ": unknown parent of " + pending.get(0)[0] + ": " + pending.get(0)[2]);
		}
		mibs.add(mib);
	}

	private MibValueSymbol findSymbol(String name) {
		for (Mib mib : mibs) {
			MibValueSymbol symbol = mib.getSymbol(name);
			if (symbol != null) {
				return symbol;
			}
		}
		return null;
	}

	private static String find(Pattern pattern, String body) {
		if (body == null) {
			return null;
		}
		Matcher m = pattern.matcher(body);
		return m.find() ? m.group(1).replaceAll("\\s+", " ") : null;
	}

	public synchronized Mib[] getAllMibs() {
		return mibs.toArray(new Mib[0]);
	}
}
