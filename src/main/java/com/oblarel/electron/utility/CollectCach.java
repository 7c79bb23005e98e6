/*
 * Static, process-wide list of logged-in user maps; setCache appends, so callers treat index 0 as
 * the current user.
 */
package com.oblarel.electron.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存已登录的用户；第一条即当前用户。getCache 每次返回同一个列表，退出登录时清空它
 */
public class CollectCach {
	private static List<Map<String, String>> cache = new ArrayList<Map<String, String>>();

	public static void setCache(HashMap<String, String> map) {
		cache.add(map);
	}

	public static List<Map<String, String>> getCache(String key) {
		return cache;
	}
}
