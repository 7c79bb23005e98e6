/*
 * A single static map. setCache merges with putAll, so keys missing from a new map keep the
 * previous item's values unless clearAll runs first.
 */
package com.oblarel.electron.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存正在查看详情的资讯或产品，供 WebActivity 收藏
 */
public class NewsProColInfoCach {
	private static Map<String, String> cache = new HashMap<String, String>();

	public static void setCache(HashMap<String, String> map) {
		cache.putAll(map);
	}

	public static Map<String, String> getCache() {
		return cache;
	}

	public static void clearAll() {
		cache.clear();
	}
}
