// Stand-in: replaces ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo); the app only uses its name.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
