// Stand-in: replaces the Alipay SDK's PayTask (com.alipay.sdk.app, the old pay(String) API). No payment is
// made: every order answers "6001" (the user cancelled), unless a test has called setPaid(out_trade_no) for
// it, then "9000" (paid), and, as Alipay does, the merchant server is told at the order's notify_url.
// The reply has the real SDK's form: resultStatus={..};memo={..};result={..}. Only tests may call setPaid.
package com.alipay.sdk.app;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;

public class PayTask {
	private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"?([^\"&]*)");
	private static final Pattern NOTIFY_URL = Pattern.compile("notify_url=\"?([^\"&]*)");
	private static final Set<String> paid = new HashSet<String>();

	public PayTask(Activity activity) {
	}

	/**
	 * 支付一笔订单（payInfo 为签好名的订单串），返回结果串
	 */
	public String pay(String payInfo) {
		// Only out_trade_no and notify_url are read; unlike Alipay, the sign is not checked.
		Matcher m = TRADE_NO.matcher(payInfo == null ? "" : payInfo);
		String tradeNo = m.find() ? m.group(1) : null;
		boolean ok;
		synchronized (paid) {
			ok = tradeNo != null && paid.contains(tradeNo);
		}
		if (ok) {
			notifyServer(payInfo, tradeNo);
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	// 到账通知 (pay 在后台线程调用)
	private static void notifyServer(String payInfo, String tradeNo) {
		Matcher m = NOTIFY_URL.matcher(payInfo);
		if (!m.find()) {
			return;
		}
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(m.group(1)).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			c.getInputStream().close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	/** 仅供测试：此后该订单号（out_trade_no）的支付都答复已支付 */
	public static void setPaid(String outTradeNo) {
		synchronized (paid) {
			paid.add(outTradeNo);
		}
	}
}
