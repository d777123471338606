/*
 * Carries one third-party account's token, user id, nickname, sex and headPic as Strings;
 * ShareUtils fills it from a platform's local database and passes it to the login and share
 * callbacks, and every field starts null.
 */
package com.lanlalor.variousprivilege.utils;

/**
 * 第三方平台（QQ、微信、微博）的账号信息，登录和分享的回调里带出
 */
public class SharePlatform {
	private String token;
	private String userID;
	private String nickName;
	private String sex;			// "男"、"女" 或 ""
	private String headPic;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
