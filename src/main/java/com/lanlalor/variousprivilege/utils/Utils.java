/*
 * Static helpers: the status bar height read from the system dimension resource, parsing of
 * "yyyy-MM-dd" dates, and masking the middle of an 11-digit phone number.
 */
package com.lanlalor.variousprivilege.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用小工具
 */
public class Utils {

	/**
	 * 状态栏高度（px），取不到时为 0
	 */
	public static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists, so 0 is returned then.
		if (resId > 0) {
			return context.getResources().getDimensionPixelSize(resId);
		}
		return 0;
	}

	/**
	 * "yyyy-MM-dd" 转 Date，格式不对返回 null
	 */
	public static Date str2data(String str) {
		// SimpleDateFormat is not thread-safe, so a fresh instance per call avoids sharing one.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 隐藏手机号中间四位：13812341234 → 138****1234，不是 11 位的原样返回
	 */
	public static String parPhone(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		// substring(7) keeps the last four characters, indexes 7 to 10.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
