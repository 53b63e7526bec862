package com.melrenia.android.hznq.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to another within the process.
 */
public class AppCache {
	private static final Map<String, Object> cache = new HashMap<String, Object>();

	public static synchronized void put(String key, Object value) {
		cache.put(key, value);
	}

	public static synchronized Object get(String key) {
		return cache.get(key);
	}

	public static synchronized void remove(String key) {
		cache.remove(key);
	}
}
