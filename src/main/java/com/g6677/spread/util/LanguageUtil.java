/*
 * Fixed English texts for the spread dialogs, looked up by key; an unknown key gives null, since
 * there is no fallback.
 */
package com.g6677.spread.util;

import java.util.HashMap;

public class LanguageUtil {
	private static final HashMap<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("ok", "OK");
		TEXTS.put("cancel", "Cancel");
		TEXTS.put("loading", "Loading");
		TEXTS.put("wait", "Please wait...");
	}

	public static String getStringByKey(String key) {
		return TEXTS.get(key);
	}
}
