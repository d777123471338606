// Stand-in: replaces ShareSDK's QQ platform (cn.sharesdk.tencent.qq); the app only uses its name.
package cn.sharesdk.tencent.qq;

public final class QQ {
	public static final String NAME = "QQ";
}
