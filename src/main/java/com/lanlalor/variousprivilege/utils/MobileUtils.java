/*
 * Validates phone numbers and email addresses with whole-string regular expressions after
 * trimming, and converts a meters string to a kilometers string.
 */
package com.lanlalor.variousprivilege.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 手机号、邮箱校验与距离换算
 */
public class MobileUtils {

	/** 国内手机号，可带国际区号，与注册页的规则相同 */
	private static final String MOBILE_REGEX = "(\\+\\d+)?1[34578]\\d{9}$";
	private static final String EMAIL_REGEX = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

	/**
	 * 验证手机号码是否正确
	 */
	public boolean checkMobile(String mobile) {
		if (mobile == null) {
			return false;
		}
		// Pattern.matches must match the whole trimmed text: eleven digits starting with 1 and
		// then one of 3, 4, 5, 7 or 8, optionally after + and digits; a twelfth trailing digit
		// makes it fail.
		return Pattern.matches(MOBILE_REGEX, mobile.trim());
	}

	/**
	 * 验证邮箱格式是否正确
	 */
	public boolean checkEmail(String email) {
		if (email == null) {
			return false;
		}
		return Pattern.matches(EMAIL_REGEX, email.trim());
	}

	/**
	 * 米转公里，保留一位小数并去掉末尾的 0（调用处自己加 "km"）：
	 * "1234" → "1.2"，"500" → "0.5"，"3000" → "3"，"1234.56" → "1.2"。
	 * 空串、null 和非数字不换算，原样（去掉首尾空格）返回，null 返回 ""。
	 */
	public static String getKM(String meters) {
		if (meters == null) {
			return "";
		}
		String m = meters.trim();
		BigDecimal value;
		try {
			value = new BigDecimal(m);
		} catch (NumberFormatException e) {
			return m;
		}
		DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		// Dividing by 1000 always terminates, so divide never throws; Locale.US keeps a dot
		// separator, and HALF_UP turns "1250" into "1.3".
		return format.format(value.divide(new BigDecimal(1000)));
	}
}
