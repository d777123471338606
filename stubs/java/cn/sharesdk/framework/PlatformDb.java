// Stand-in: replaces ShareSDK's PlatformDb (cn.sharesdk.framework), the signed-in account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
	String token;
	String userId;
	String userName;
	String userGender;
	String userIcon;

	PlatformDb() {
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/** "m"、"f" 或 null */
	public String getUserGender() {
		return userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
