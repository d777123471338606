/*
 * Two device helpers for push: one returns a device id string that is never null, the other
 * reports whether an active network is connected.
 */
package com.lanlalor.variousprivilege.push;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 推送用的小工具
 */
public class ExampleUtil {

	/**
	 * 设备号：有 READ_PHONE_STATE 权限时取 IMEI，取不到时用 ANDROID_ID，都没有返回 ""
	 */
	public static String getImei(Context context) {
		String imei = null;
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Any exception here leaves imei null, so the ANDROID_ID fallback below still
				// runs.
				if (tm != null) {
					imei = tm.getDeviceId();
				}
			} catch (Exception e) {
				// 新系统上第三方应用取不到 IMEI
				e.printStackTrace();
			}
		}
		// isEmpty also catches an empty id from the telephony service, not just null.
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 当前是否联网
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getActiveNetworkInfo returns null when there is no default network, which reads as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
