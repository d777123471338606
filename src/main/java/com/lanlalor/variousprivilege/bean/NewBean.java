/*
 * Plain data holder for one news item: six String fields with pass-through getters and setters,
 * Serializable like the other String-only beans.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 新闻bean
 */
public class NewBean implements Serializable {
	private String id;
	private String title;
	private String imgurl;
	private String addtime;
	private String author;
	/**
	 * content is stored exactly as given, with no change or length limit, and addtime is likewise
	 * unparsed text.
	 */
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
