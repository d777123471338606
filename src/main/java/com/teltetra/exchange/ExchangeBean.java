/*
 * Holds one request and its reply in a single mutable bean with plain getters and setters and no
 * checks. The url, action and POST body describe the request. The reply text, a parsed result and
 * a status string, "0" until set, describe the outcome.
 */
package com.teltetra.exchange;

/**
 * 一次请求及其返回（同一个对象发出去又回来）
 */
public class ExchangeBean {
	private String url;
	// 区分返回的标记
	private String action;
	// POST 的表单内容
	private String postContent;
	// 返回的内容
	private String callBackContent;
	// 解析后的对象
	private Object parseBeanClass;
	// "-1" 表示连接服务器失败
	private String status = "0";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getCallBackContent() {
		return callBackContent;
	}

	public void setCallBackContent(String callBackContent) {
		this.callBackContent = callBackContent;
	}

	/**
	 * Typed Object, so readers cast it to whatever the parser stored.
	 */
	public Object getParseBeanClass() {
		return parseBeanClass;
	}

	public void setParseBeanClass(Object parseBeanClass) {
		this.parseBeanClass = parseBeanClass;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
