/*
 * Wraps one Baidu LocationClient for single location requests: start() sets a waiting flag and
 * starts the client, and the SDK listener hands each result to the main thread, where the first
 * one seen while waiting stops the client and goes to the OnLocationListener. stop() clears the
 * flag so that later results are dropped.
 */
package com.lanlalor.variousprivilege.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：每次 start() 定位一次（bd09ll 坐标，带地址），结果在主线程交给监听者
 */
public class LocationUtils {

	public interface OnLocationListener {
		void onReceiveLocation(BDLocation location);
	}

	private LocationClient mLocationClient;
	private OnLocationListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	/** start() 之后、收到结果或 stop() 之前为 true */
	private boolean waiting = false;

	public LocationUtils(Context context, OnLocationListener listener) {
		this.listener = listener;
		// Only the application context is passed to the client, so the given Context is not kept
		// by it.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);	// hasAddr()/getAddrStr()/getCity() 需要地址
		option.setScanSpan(0);			// 小于 1000 只定位一次
		mLocationClient.setLocOption(option);
	}

	/**
	 * 开始定位，得到一次结果后自动停止
	 */
	public void start() {
		waiting = true;
		mLocationClient.start();
	}

	/**
	 * 停止定位，之后到达的结果不再交给监听者
	 */
	public void stop() {
		waiting = false;
		mLocationClient.stop();
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// waiting is read and cleared on the main thread here, so a second result, or
					// one arriving after stop(), is ignored.
					if (!waiting) {
						return;
					}
					waiting = false;
					mLocationClient.stop();
					if (listener != null) {
						listener.onReceiveLocation(location);
					}
				}
			});
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
