/*
 * Reads a whole video file into memory and returns it as a Base64 string, or null after logging
 * when reading fails.
 */
package com.teltetra.common.utils;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoUtil {
	private final String TAG = "VideoUtil";
	
	/**
	 * 把视频文件读出并转成Base64字符串
	 * @param videoPath 视频的绝对路径
	 * @return 读取失败时返回null
	 */
	public String videoToString(String videoPath) {
		BufferedInputStream in = null;
		try {
			int length;
			File tmpFile = new File(videoPath);
			in = new BufferedInputStream(
					new FileInputStream(tmpFile));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 缓冲区至少1字节，避免空文件时read一直返回0
			byte[] buffer = new byte[Math.max(in.available(), 1)];

			// Reads in chunks sized by the first available() estimate until end of stream;
			// Base64.DEFAULT inserts line breaks into the result.
			while ((length = in.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}

			return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

		} catch (Exception e) {
			Log.e(TAG, "读取视频出现异常", e);
		} finally {
			// The stream is closed on success and failure alike, and a close error is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}

		return null;

	}
}
