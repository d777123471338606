/*
 * Sets up the global state of the app when the process starts. onCreate stores the running
 * instance and opens the shared preferences. It then reads the real screen size, starts crash
 * reporting and JPush, and configures Universal Image Loader with a disk cache under the SD base
 * path. Static helpers build directories under that base path, and read or write string values in
 * the shared preferences. Activities that register through addActivity can all be finished at once
 * by exit.
 */
package com.lanlalor.variousprivilege;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.teltetra.common.utils.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 全局控制
 */
public class VariousPrivilegeApplication extends Application {
	public static VariousPrivilegeApplication instance;

	/**
	 * Returns the running application, which onCreate keeps in the static field.
	 */
	public static synchronized VariousPrivilegeApplication getInstance() {
		if (instance == null) {
			instance = new VariousPrivilegeApplication();
		}
		return instance;
	}

	/**
	 * 全局存放用户数据
	 */
	public static SharedPreferences sp;
	public static final String SHARED_PREF_TAG = "shared_pref";

	/**
	 * These are only fallbacks; onCreate overwrites both with the display metrics of the device.
	 */
	public static int SCREEN_WIDTH = 1080;
	public static int SCREEN_HEIGHT = 1920;
	/** SD卡存储根路径 */
	public static final String SD_BASE_PATH = FileUtils.getSDPATH() + "VariousPrivilege/";

	// 保存所有Activity
	private List<Activity> mlist = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that getInstance returns this object once onCreate has
		// started.
		instance = this;
		// The static helpers setUserData and getUserData work on this file, so it must be opened
		// before either of them is called.
		sp = this.getSharedPreferences("system", MODE_PRIVATE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		System.out.println("============分辨率=============" + SCREEN_WIDTH + "*" + SCREEN_HEIGHT);
		System.out.println("============内存==============" + Runtime.getRuntime().maxMemory());
		// 启动服务
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		File cacheDir = new File(SD_BASE_PATH+"imgCeche/");

		// The directory is created before it is handed to UnlimitedDiskCache as the disk cache
		// location.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// 图片显示配置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.img_no) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.img_no) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.img_no) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				// 设置图片的缩放方式
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
		.build();// 构建完成

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(Thread.NORM_PRIORITY - 2);// 设置线程等级比普通低2
		config.denyCacheImageMultipleSizesInMemory(); // 控制缓存的图片大小
		config.tasksProcessingOrder(QueueProcessingType.LIFO); //设置图片下载和显示的工作队列
		// 设置磁盘缓存路径
		config.discCache(new UnlimitedDiskCache(cacheDir));
		config.memoryCache(new FIFOLimitedMemoryCache(10));
		config.defaultDisplayImageOptions(defaultOptions);
		// Any ImageLoader display call made before this init has no configuration to use, so the
		// setup must finish here at startup.
		ImageLoader.getInstance().init(config.build());// 全局初始化此配置
	}

	/**
	 * 用户资源路径
	 * @param userName
	 * @param resTitle
	 * @return
	 */
	public static String getResPath(String userName,String resTitle) {
		// For user "u1" and title "res", the path is SD_BASE_PATH + "USER/u1/res/", with a
		// trailing separator.
		String path = SD_BASE_PATH +"USER"+File.separator+userName+File.separator+resTitle+ File.separator;
		boolean fileExist = FileUtils.isFileExist(path);
		// The directory is created only when it is missing, so repeated calls return the same path
		// without side effects.
		if (!fileExist) {
			FileUtils.createSDDir(path);
		}
		return path;
	}

	/**
	 * 选图路径
	 * @param length
	 * @return
	 */
	public static String getImgPath(int length) {
		// For length 3, the path is SD_BASE_PATH + "img/3/".
		String path = SD_BASE_PATH + "img"+File.separator+length+File.separator;
		boolean fileExist = FileUtils.isFileExist(path);
		if (!fileExist) {
			// File.toString drops the trailing separator, so the separator is appended again and
			// both branches return a path ending in one.
			path = createSDDirALL(path) + File.separator;
		}
		return path;
	}

	/**
	 * 创建多个目录
	 * @param path
	 * @return
	 */
	public static File createSDDirALL(String path) {
		File dir = new File(path);
		// mkdirs also creates any missing parent directories; its boolean result is ignored.
		dir.mkdirs();
		return dir;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// Only activities registered here are finished by exit.
		mlist.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		// Null entries are skipped, and the list is emptied afterwards so that finished activities
		// are not kept.
		for (Activity activity : mlist) {
			if (activity != null)
				activity.finish();
		}
		mlist.clear();
	}

	public static void setUserData(String key, String data) {
		// commit writes to disk synchronously; its success flag is ignored.
		sp.edit().putString(key, data).commit();
	}

	public static String getUserData(String key) {
		// A key that was never stored reads as an empty string.
		return sp.getString(key, "");
	}
}
