// Stand-in: replaces JPush's JPushInterface (cn.jpush.android.api). There is no push service here: the
// stand-in keeps the alias the app sets (read back with getAlias()) and answers every call with code 0
// (success) on the main looper; stopPush / resumePush keep whether push is stopped.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	private static String alias = "";
	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	// 统计用的生命周期回调，这里无事可做
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * alias 为 null 时不改别名，"" 时清除（标签没有用处，不保存）
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			synchronized (JPushInterface.class) {
				JPushInterface.alias = alias;
			}
		}
		// Tags are dropped and 0 always comes back; JPush registers both with its server.
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	/** 当前设置的别名（"" 表示没有） */
	public static synchronized String getAlias() {
		return alias;
	}
}
