/*
 * Image helpers that read a picture's EXIF rotation, decode a file downsampled toward a target
 * size, rotate a bitmap, and write a bitmap as JPEG at quality 90; readPictureDegree's result fits
 * rotaingImageView's degree parameter, and getPhotoFile writes through saveFile to SD_BASE_PATH
 * plus one fixed name.
 */
package com.lanlalor.variousprivilege.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lanlalor.variousprivilege.VariousPrivilegeApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：保存、缩放、旋转
 */
public class ImageUtils {

	/** 头像文件名，上传前写到 SD_BASE_PATH 下，新选的图覆盖旧的 */
	private static final String PHOTO_NAME = "icon.jpg";

	/**
	 * 把头像写成 JPEG 文件
	 * @return 文件的绝对路径，失败返回 ""
	 */
	public static String getPhotoFile(Bitmap bitmap) {
		return saveFile(bitmap, VariousPrivilegeApplication.SD_BASE_PATH + PHOTO_NAME);
	}

	/**
	 * 读取图片 EXIF 里的旋转角度
	 * @return 0、90、180 或 270
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Mirrored and transposed orientations fall to default and give 0, and an unreadable
			// file throws IOException, which also gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 按宽高缩小读取图片（2 的倍数采样，结果不小于给定宽高的一半）
	 * @return 读不出时为 null
	 */
	public static Bitmap getPathscaleImg(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only outWidth and outHeight are filled here. Example: a 4000x3000 file with target
		// 800x600 doubles sample from 1 to 2 (2000 >= 800) and to 4 (1000 >= 800), then stops
		// because 500 < 800 and 375 < 600, decoding about 1000x750.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// A zero or negative width or height keeps sample at 1 and decodes at full size.
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(Bitmap bitmap, int degree) {
		// A multiple of 360 returns the same Bitmap object, not a copy; -90 is not a multiple and
		// does rotate.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存图片为 JPEG。path 以分隔符结尾（或是已有的目录）时在其中新建一个按时间命名的文件，
	 * 否则就写到 path 这个文件。
	 * @return 文件的绝对路径，失败返回 ""
	 */
	public static String saveFile(Bitmap bitmap, String path) {
		if (bitmap == null || path == null || path.length() == 0) {
			return "";
		}
		File file;
		File dir = new File(path);
		// Either a trailing separator or an existing directory makes the target a
		// millisecond-named .jpg inside path.
		if (path.endsWith(File.separator) || dir.isDirectory()) {
			file = new File(dir, System.currentTimeMillis() + ".jpg");
		} else {
			file = dir;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the directories can't be made, the FileOutputStream below throws
			// FileNotFoundException, an IOException, and the method returns "".
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return "";
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
