// Stand-in: replaces ShareSDK's WeChat platform (cn.sharesdk.wechat.friends); the app only uses its name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
	public static final String NAME = "Wechat";
}
