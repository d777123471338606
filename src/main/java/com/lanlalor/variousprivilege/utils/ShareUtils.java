/*
 * Drives ShareSDK third-party login and sharing and reports results through two optional callback
 * interfaces. thirdLogin and share each attach a fresh Listener to the platform; its login flag
 * decides whether results go to the login or the share callback, and deliver() runs them on the
 * main thread, inline if already there and otherwise through a Handler. Callbacks are read when a
 * result is delivered, not when the action starts, so changing them in between redirects the
 * result, and a null callback drops it.
 */
package com.lanlalor.variousprivilege.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * ShareSDK 的封装：第三方登录（QQ、微信）和分享。
 * ShareSDK 的回调不一定在主线程，这里统一转到主线程再回调（回调里会弹 Toast、发请求）。
 */
public class ShareUtils {

	/** 第三方登录回调 */
	public interface onThridLoginCallBack {
		void onLoginOk(SharePlatform sp);

		void onLoginCancel(SharePlatform sp);

		void onLoginError(SharePlatform sp);
	}

	/** 分享回调 */
	public interface onShareSDKCallBack {
		void onShareOK(SharePlatform sp);

		void onShareError(SharePlatform sp);

		void onShareCancel(SharePlatform sp);
	}

	private Handler handler = new Handler(Looper.getMainLooper());
	private onThridLoginCallBack loginCallBack;
	private onShareSDKCallBack shareCallBack;

	/**
	 * ShareSDK 已在 WelcomeActivity 里初始化
	 */
	public ShareUtils(Activity activity) {
	}

	public void setOnThridLoginCallBack(onThridLoginCallBack callBack) {
		this.loginCallBack = callBack;
	}

	public void setOnShareSDKCallBack(onShareSDKCallBack callBack) {
		this.shareCallBack = callBack;
	}

	/**
	 * 第三方登录：取平台的用户资料（未授权时 ShareSDK 先授权）
	 * @param type 0 QQ，1 微信
	 */
	public void thirdLogin(int type) {
		String name;
		if (type == 0) {
			name = QQ.NAME;
		} else if (type == 1) {
			name = Wechat.NAME;
		} else {
			// Any type other than 0 or 1 reports an error at once, on the calling thread, with an
			// empty SharePlatform whose fields are all null.
			if (loginCallBack != null) {
				loginCallBack.onLoginError(new SharePlatform());
			}
			return;
		}
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new Listener(true));
		// The outcome of showUser arrives later through the Listener set above, not as a return
		// value.
		platform.showUser(null);
	}

	/**
	 * 分享到一个平台（QQ.NAME、Wechat.NAME、SinaWeibo.NAME）
	 * @param silent 直接分享，不弹编辑页（本应用没有编辑页，总是直接分享）
	 * @param platformName 平台名
	 * @param imagePath 本地图片路径
	 * @param imageOnly true 只分享图片，false 分享带链接的网页
	 * @param title 标题
	 * @param text 内容
	 * @param titleUrl 标题链接（QQ）
	 * @param url 网页链接（微信、微博）
	 */
	public void share(boolean silent, String platformName, String imagePath, boolean imageOnly,
			String title, String text, String titleUrl, String url) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setImagePath(imagePath);
		params.setUrl(url);
		// All parameters are set whatever the share type; imageOnly only switches between
		// SHARE_IMAGE and SHARE_WEBPAGE.
		params.setShareType(imageOnly ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(platformName);
		if (platform == null) {
			// 不认识的平台
			if (shareCallBack != null) {
				shareCallBack.onShareError(new SharePlatform());
			}
			return;
		}
		platform.setPlatformActionListener(new Listener(false));
		platform.share(params);
	}

	/**
	 * 从平台的本地数据库取出账号信息
	 */
	private static SharePlatform toSharePlatform(Platform platform) {
		SharePlatform sp = new SharePlatform();
		// A null platform or database gives an empty SharePlatform with all fields null, so sex
		// there is null rather than "".
		if (platform == null || platform.getDb() == null) {
			return sp;
		}
		PlatformDb db = platform.getDb();
		sp.setToken(db.getToken());
		sp.setUserID(db.getUserId());
		sp.setNickName(db.getUserName());
		String gender = db.getUserGender();
		// Gender codes m and f become the Chinese words for male and female; anything else,
		// including null, becomes "".
		if ("m".equals(gender)) {
			sp.setSex("男");
		} else if ("f".equals(gender)) {
			sp.setSex("女");
		} else {
			sp.setSex("");
		}
		sp.setHeadPic(db.getUserIcon());
		return sp;
	}

	private void post(Runnable r) {
		// On the main thread the Runnable runs at once; from any other thread it is queued on the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	/**
	 * 登录和分享共用的平台回调：转到主线程，再按结果交给登录回调或分享回调
	 */
	private class Listener implements PlatformActionListener {
		/**
		 * Private result codes whose only use is to pick which callback method deliver() calls.
		 */
		private static final int OK = 0, ERROR = 1, CANCEL = 2;
		private boolean login;

		Listener(boolean login) {
			this.login = login;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			deliver(platform, OK);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			if (t != null) {
				t.printStackTrace();
			}
			deliver(platform, ERROR);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			deliver(platform, CANCEL);
		}

		private void deliver(final Platform platform, final int result) {
			post(new Runnable() {
				@Override
				public void run() {
					if (login && loginCallBack != null) {
						// Account data is read from the platform database only when a matching
						// callback exists; each result code maps to exactly one callback method,
						// with CANCEL taking the final else branch.
						SharePlatform sp = toSharePlatform(platform);
						if (result == OK) {
							loginCallBack.onLoginOk(sp);
						} else if (result == ERROR) {
							loginCallBack.onLoginError(sp);
						} else {
							loginCallBack.onLoginCancel(sp);
						}
					} else if (!login && shareCallBack != null) {
						SharePlatform sp = toSharePlatform(platform);
						if (result == OK) {
							shareCallBack.onShareOK(sp);
						} else if (result == ERROR) {
							shareCallBack.onShareError(sp);
						} else {
							shareCallBack.onShareCancel(sp);
						}
					}
				}
			});
		}
	}
}
