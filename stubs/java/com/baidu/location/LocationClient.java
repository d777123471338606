// Stand-in: replaces the Baidu location SDK's LocationClient. There is no GPS: the device's position is a
// setting, the Java system properties stub.location.latitude / stub.location.longitude (default 39.915,
// 116.404, in the coordinate type asked for), and, when the option asks for the address,
// stub.location.city (default 北京市) and stub.location.address (default 北京市东城区东长安街). They are read at
// each fix. Fixes are reported to the registered listeners on the main looper.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started = false;

	private Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			// 间隔 >= 1000 毫秒时继续定位，直到 stop()
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * context is unused; Baidu's client needs it to bind its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** 开始定位；已开始时不再重复 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private BDLocation locate() {
		BDLocation l = new BDLocation();
		l.latitude = Double.parseDouble(System.getProperty("stub.location.latitude", "39.915"));
		l.longitude = Double.parseDouble(System.getProperty("stub.location.longitude", "116.404"));
		if (option.isNeedAddress) {
			l.city = System.getProperty("stub.location.city", "北京市");
			l.addrStr = System.getProperty("stub.location.address", "北京市东城区东长安街");
		}
		return l;
	}
}
