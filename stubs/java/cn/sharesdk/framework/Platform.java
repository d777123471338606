// Stand-in: replaces ShareSDK's Platform (cn.sharesdk.framework). No QQ / WeChat / Weibo service is reached.
// Sign-in (showUser) gives the account that a setting holds: the Java system properties
// stub.sharesdk.<name>.userId, .token, .nickname, .gender ("m"/"f") and .icon, e.g.
// stub.sharesdk.QQ.userId; with no userId set it reports onError. share() reports onComplete.
// As with the real SDK, the listener is called on a worker thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** 分享的内容 */
	public static class ShareParams {
		private HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}

	Platform(String name) {
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 登录并取用户资料（account 为 null 时取自己的）
	 */
	public void showUser(String account) {
		// account is ignored; ShareSDK fetches that account's profile when it is not null.
		final String p = "stub.sharesdk." + name + ".";
		final String userId = System.getProperty(p + "userId", "");
		if (userId.length() == 0) {
			db.token = db.userId = db.userName = db.userGender = db.userIcon = null;
			report(ACTION_USER_INFOR, null, new Throwable(name + ": no account (set " + p + "userId)"));
			return;
		}
		db.userId = userId;
		db.token = System.getProperty(p + "token", "");
		db.userName = System.getProperty(p + "nickname", "");
		db.userGender = System.getProperty(p + "gender");
		db.userIcon = System.getProperty(p + "icon", "");
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", db.userName);
		res.put("gender", db.userGender);
		res.put("icon", db.userIcon);
		report(ACTION_USER_INFOR, res, null);
	}

	public void share(ShareParams params) {
		// params are ignored and share always completes; ShareSDK posts them to the platform.
		report(ACTION_SHARE, new HashMap<String, Object>(), null);
	}

	private void report(final int action, final HashMap<String, Object> res, final Throwable t) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (t != null) {
					l.onError(Platform.this, action, t);
				} else {
					l.onComplete(Platform.this, action, res);
				}
			}
		}).start();
	}
}
