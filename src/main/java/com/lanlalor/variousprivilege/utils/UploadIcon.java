/*
 * Uploads one local file plus optional text fields as a multipart/form-data POST. upload starts a
 * new thread that runs post. post writes each text part, then the file part, then the closing
 * boundary; it checks the status and returns the response body as UTF-8 text. The body or the
 * exception text goes to succeed or failed, which post to a main-looper Handler so the listener
 * runs on the UI thread; a null listener is ignored.
 */
package com.lanlalor.variousprivilege.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 上传头像：multipart/form-data POST，文字参数加一个文件。
 * 在后台线程上传，两个回调都在主线程。
 */
public class UploadIcon {

	public interface OnUploadListener {
		/** 上传成功，data 为服务器返回的原文 */
		void onSucceed(String data);

		/** 上传失败，data 为失败原因 */
		void onFailed(String data);
	}

	/**
	 * Multipart header lines and part ends must use CRLF.
	 */
	private static final String LINE_END = "\r\n";
	/**
	 * Each part opens with "--" plus the boundary, and the body ends with "--", the boundary and
	 * "--".
	 */
	private static final String PREFIX = "--";
	/** 文件字段名 */
	private static final String FILE_FIELD = "file";
	private static final int TIME_OUT = 30 * 1000;

	private OnUploadListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UploadIcon(OnUploadListener listener) {
		this.listener = listener;
	}

	/**
	 * @param url 上传地址
	 * @param filePath 本地文件
	 * @param params 文字参数
	 */
	public void upload(final String url, final String filePath, final HashMap<String, String> params) {
		// Each call gets its own thread; concurrent uploads share only the listener and the
		// handler.
		new Thread() {
			@Override
			public void run() {
				try {
					String body = post(url, filePath, params);
					succeed(body);
				} catch (Exception e) {
					e.printStackTrace();
					// The listener receives the exception's toString, for example
					// "java.io.IOException: HTTP 500".
					failed(e.toString());
				}
			}
		}.start();
	}

	private String post(String url, String filePath, HashMap<String, String> params) throws IOException {
		File file = new File(filePath);
		// Checked before connecting, so a missing path fails without any network traffic.
		if (!file.isFile()) {
			throw new IOException("file not found: " + filePath);
		}
		// A random UUID as the boundary is very unlikely to appear inside the file bytes or the
		// field values.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文字参数
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null values are skipped entirely, so no empty part is sent for them.
					if (entry.getValue() == null) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// The value is sent as UTF-8, matching the charset declared in the part
					// header.
					sb.append(entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			// 文件
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (type == null) {
				type = "application/octet-stream";
			}
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(FILE_FIELD).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(type).append(LINE_END);
			sb.append(LINE_END);
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// This CRLF ends the file part before the closing delimiter.
			out.write(LINE_END.getBytes("UTF-8"));
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			// The body must be fully written before getResponseCode, which completes the request
			// and reads the status.
			out.close();

			int code = conn.getResponseCode();
			// Non-2xx statuses become an IOException, so the listener gets onFailed with "HTTP"
			// and the code.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				// The whole response is buffered in memory and decoded as UTF-8.
				return new String(bos.toByteArray(), "UTF-8");
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void succeed(final String body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSucceed(body);
				}
			}
		});
	}

	private void failed(final String error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailed(error);
				}
			}
		});
	}
}
