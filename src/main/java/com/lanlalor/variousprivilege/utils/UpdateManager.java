/*
 * Downloads an APK on a background thread into savePath while a popup shows percent progress, then
 * opens the system installer. showDownloadDialog resets the cancel flag, builds the popup and
 * starts DownloadApkThread. The thread streams the file and posts all UI work (progress, dismiss,
 * toast, install) through a main-looper Handler. The popup's cancel button sets cancelUpdate,
 * which the read loop checks between buffers; a cancelled or failed download deletes the partial
 * file.
 */
package com.lanlalor.variousprivilege.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;

import com.lanlalor.variousprivilege.view.base.UpdateProPopupWindow;
import com.lanlalor.variousprivilege.view.numberprogress.NumberProgressBar;
import com.teltetra.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新版 APK（弹窗显示进度，可取消），下载完成后打开安装界面
 */
public class UpdateManager {

	/** 7.0 起安装包要经 FileProvider 给安装程序，authority 为 包名 + 此后缀（清单里的 provider） */
	private static final String FILE_PROVIDER = ".fileprovider";
	/**
	 * Used in milliseconds for both the connect and the read timeout (30 seconds).
	 */
	private static final int TIME_OUT = 30 * 1000;

	private Activity mContext;
	private String savePath;				// 保存目录
	private UpdateProPopupWindow proPopupWindow;
	private NumberProgressBar progressBar;
	/**
	 * Written on the main thread by the cancel button and read by the download thread, hence
	 * volatile.
	 */
	private volatile boolean cancelUpdate = false;
	/**
	 * Bound to the main looper so updates posted from the download thread run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param savePath 保存目录（以分隔符结尾）
	 */
	public UpdateManager(Activity context, String savePath) {
		this.mContext = context;
		this.savePath = savePath;
	}

	/**
	 * 显示下载进度弹窗并开始下载
	 * @param apkUrl 安装包地址
	 */
	public void showDownloadDialog(String apkUrl) {
		// Reset on each call so a cancel from an earlier download does not stop this one.
		cancelUpdate = false;
		proPopupWindow = new UpdateProPopupWindow(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消下载
				cancelUpdate = true;
				proPopupWindow.dismiss();
			}
		});
		progressBar = proPopupWindow.getUpdate_progress();
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// The popup is anchored to the activity's decor view, so the activity's window must exist
		// when this is called.
		proPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		new DownloadApkThread(apkUrl).start();
	}

	/**
	 * 下载线程
	 */
	private class DownloadApkThread extends Thread {
		private String apkUrl;

		DownloadApkThread(String apkUrl) {
			this.apkUrl = apkUrl;
		}

		@Override
		public void run() {
			File apkFile = null;
			try {
				File dir = new File(savePath);
				// If the directory cannot be created, opening the output file below throws and the
				// failure path in the catch block runs.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				apkFile = new File(dir, apkName(apkUrl));
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				try {
					conn.setConnectTimeout(TIME_OUT);
					conn.setReadTimeout(TIME_OUT);
					int code = conn.getResponseCode();
					// Any non-2xx status goes to the catch block, which deletes the file and shows
					// the failure toast.
					if (code < 200 || code >= 300) {
						throw new IOException("HTTP " + code);
					}
					// getContentLength returns -1 when the server sends no length; progress is
					// then never reported until the final 100.
					long length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					try {
						byte[] buf = new byte[8192];
						long count = 0;
						int lastPercent = -1;
						int len;
						// Cancel is checked before each read, so it takes effect within one
						// 8192-byte buffer; the loop then exits as if the stream had ended.
						while (!cancelUpdate && (len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							count += len;
							if (length > 0) {
								// Example: 4 MB read of 10 MB gives 40. count is a long, so count
								// * 100 does not overflow int for large files.
								int percent = (int) (count * 100 / length);
								// Posting only when the whole percent changes sends at most about
								// 101 updates to the UI instead of one per buffer.
								if (percent != lastPercent) {
									lastPercent = percent;
									showProgress(percent);
								}
							}
						}
					} finally {
						fos.close();
						is.close();
					}
				} finally {
					conn.disconnect();
				}
				// Checked after the streams are closed so the partial file can be deleted.
				if (cancelUpdate) {
					apkFile.delete();
					return;
				}
				final File file = apkFile;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(100);
						proPopupWindow.dismiss();
						installApk(file);
					}
				});
			} catch (final Exception e) {
				e.printStackTrace();
				if (apkFile != null) {
					apkFile.delete();
				}
				// If the user cancelled, the popup is already dismissed, so no failure toast is
				// shown.
				if (cancelUpdate) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						proPopupWindow.dismiss();
						ToastUtils.showTextToast(mContext, "下载失败，请稍后重试");
					}
				});
			}
		}
	}

	private void showProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
			}
		});
	}

	/**
	 * 文件名取地址的最后一段，不是 .apk 结尾时用 update.apk
	 */
	private static String apkName(String apkUrl) {
		// Example: a URL whose path ends in /dl/app.apk gives "app.apk"; a path ending in
		// /download gives "update.apk".
		String path = Uri.parse(apkUrl).getLastPathSegment();
		if (path != null && path.toLowerCase().endsWith(".apk")) {
			return path;
		}
		return "update.apk";
	}

	/**
	 * 打开安装界面
	 */
	private void installApk(File apkFile) {
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		// From Android 7.0, file URIs cannot be handed to other apps, so a FileProvider content
		// URI is used with read access granted to the installer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + FILE_PROVIDER, apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
