// Stand-in: replaces ShareSDK's entry class (cn.sharesdk.framework.ShareSDK). It knows the three
// platforms the app uses (QQ, Wechat, SinaWeibo); see Platform for what they do here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	// 没有 ShareSDK.xml 要读，平台名单是固定的
	public static void initSDK(Context context) {
	}

	/** 取平台，不认识的名字返回 null */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name) || Wechat.NAME.equals(name) || SinaWeibo.NAME.equals(name)) {
			return new Platform(name);
		}
		return null;
	}
}
