package com.teltetra.common.utils;

/**
 * 字符串工具
 */
public class StringUtil {
	// null、空白或 "null" 都算空
	public static boolean isNull(String str) {
		// The match is case-sensitive after trimming: " null " counts as empty, "NULL" does not.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}
}
