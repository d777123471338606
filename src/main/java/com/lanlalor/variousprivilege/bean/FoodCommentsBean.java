/*
 * Serializable review record holding star, content, add_time, nickname and user_name. All are
 * Strings with matching getters and setters and no parsing.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 评论bean
 */
public class FoodCommentsBean implements Serializable {
	/**
	 * Kept as text; parse it before any numeric use.
	 */
	private String star;
	private String content;
	/**
	 * Stored as given, with no date parsing or formatting.
	 */
	private String add_time;
	private String nickname;
	private String user_name;

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
