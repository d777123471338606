package com.teltetra.exchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.teltetra.common.utils.ThreadTask;
import com.teltetra.common.utils.ThreadTask_OnThreadTask;

/**
 * 一个页面的异步请求: "1" 为 GET, 其余为表单 POST
 */
public class ExchangeBase {
	/**
	 * Read at start(): changing it later does not affect requests already started.
	 */
	private String requestType = "1";
	// 已开始还未返回的请求
	private final List<Task> pending = new ArrayList<Task>();

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public int getConnectCount() {
		return pending.size();
	}

	public void start(Object listener, ExchangeBean bean) {
		// The cast fails unless the listener implements IExchangeListener.
		Task task = new Task((IExchangeListener) listener, bean, requestType);
		pending.add(task);
		new ThreadTask().start(task);
	}

	/**
	 * 取消所有未完成的请求
	 */
	public void stop() {
		if (pending.isEmpty()) {
			return;
		}
		// A set, so a listener with several pending requests gets onCancelLoad once, in start
		// order.
		Set<IExchangeListener> listeners = new LinkedHashSet<IExchangeListener>();
		for (Task task : pending) {
			// Flagged before the list is cleared, so each task's later UI callback returns early.
			task.cancelled = true;
			listeners.add(task.listener);
		}
		pending.clear();
		for (IExchangeListener listener : listeners) {
			listener.onCancelLoad("cancel");
		}
	}

	private class Task implements ThreadTask_OnThreadTask {
		private final IExchangeListener listener;
		private final ExchangeBean bean;
		private final String type;
		/**
		 * Volatile: stop() sets it on the UI thread while onThreadRun reads it on the background
		 * thread.
		 */
		private volatile boolean cancelled;

		Task(IExchangeListener listener, ExchangeBean bean, String type) {
			this.listener = listener;
			this.bean = bean;
			this.type = type;
		}

		@Override
		public void beforeThreadRun() {
			if (!cancelled) {
				listener.beforeThreadRun();
			}
		}

		@Override
		public void onThreadRun() {
			// The request itself runs even when cancelled; only parsing and delivery are skipped.
			try {
				bean.setCallBackContent(request(bean, type));
				bean.setStatus("1");
			} catch (Exception e) {
				bean.setStatus("-1");
				bean.setCallBackContent("");
			}
			if (!cancelled) {
				try {
					// A throw from parsing is printed and does not escape onThreadRun.
					listener.onParseDataRun(bean);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onAfterUIRun() {
			if (cancelled) {
				return;
			}
			// Removed before the callback, so getConnectCount already excludes this task while the
			// listener runs.
			pending.remove(this);
			listener.onAfterUIRun(bean);
		}
	}

	private static String request(ExchangeBean bean, String type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(bean.getUrl())).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (!"1".equals(type)) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is closed before the response code is read. A null postContent sends an
			// empty body.
			OutputStream out = conn.getOutputStream();
			if (bean.getPostContent() != null) {
				out.write(bean.getPostContent().getBytes("UTF-8"));
			}
			out.close();
		}
		try {
			// Any non-2xx reply fails: 204/100 = 2 passes, 301/100 = 3 throws, so the status
			// becomes "-1".
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	// 关键字直接拼在路径里: 非 ASCII 字符和空格要编码
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > 127 || c == ' ') {
				// URLEncoder writes a space as "+", which is rewritten to "%20". For example, "é"
				// becomes "%C3%A9".
				sb.append(java.net.URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
