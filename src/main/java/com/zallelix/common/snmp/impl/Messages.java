/*
 * Looks up message text by key in a resource bundle that is loaded once, when the class
 * initializes.
 */
package com.zallelix.common.snmp.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 本包的提示信息，取自messages.properties。
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.zallelix.common.snmp.impl.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns, for example, "!foo!" instead of throwing.
			return '!' + key + '!';
		}
	}
}
