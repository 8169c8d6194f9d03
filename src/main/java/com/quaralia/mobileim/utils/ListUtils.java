/*
 * Returns a copy of message or conversation maps ordered by SendTime, newest first; the input list
 * is not changed.
 */
package com.quaralia.mobileim.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ListUtils {
	/** 按SendTime倒序 */
	public static List<Map<String, Object>> sortList(List<Map<String, Object>> list) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(list);
		Collections.sort(sorted, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				// Plain string comparison, which follows time order for the fixed "yyyy-MM-dd
				// HH:mm:ss" form; a missing SendTime compares as "null".
				return String.valueOf(b.get("SendTime")).compareTo(String.valueOf(a.get("SendTime")));
			}
		});
		return sorted;
	}
}
