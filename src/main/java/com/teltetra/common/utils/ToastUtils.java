package com.teltetra.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示, 重复使用同一个 Toast
 */
public class ToastUtils {
	private static Toast toast;

	public static void showTextToast(final Context context, final String text) {
		// Called off the main thread, it reposts itself to the main looper and returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showTextToast(context, text);
				}
			});
			return;
		}
		if (toast == null) {
			// The application context keeps the static toast from holding an activity. Later calls
			// only change its text.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
