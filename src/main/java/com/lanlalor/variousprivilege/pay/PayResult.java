/*
 * Splits the raw payment result text into resultStatus, result and memo by repeatedly matching
 * key={value} pairs, ignoring unknown keys, and toString rebuilds that format. A field stays null
 * when the input is empty or its key is absent, and a repeated key keeps its last value.
 */
package com.lanlalor.variousprivilege.pay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：解析 resultStatus={..};memo={..};result={..}
 * （各段顺序不限，值里可以含有 ; 和 }）
 */
public class PayResult {

	/** key={value}，value 到下一个 ";key={" 或串尾为止 */
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// trim() matters: trailing spaces would keep the last value's closing brace from being at
		// the end of input, so the last pair would not match. Example:
		// resultStatus={8000};memo={x};result={a}b} gives 8000, x and a}b.
		Matcher m = ITEM.matcher(rawResult.trim());
		while (m.find()) {
			String key = m.group(1);
			String value = m.group(2);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/**
	 * @return 状态码，9000 成功，8000 处理中，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return 支付宝返回的结果原文
	 */
	public String getResult() {
		return result;
	}
}
