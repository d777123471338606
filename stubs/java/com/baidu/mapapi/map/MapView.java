// Stand-in: replaces the Baidu map SDK's MapView. No map is drawn: it is a plain FrameLayout (so layouts
// can inflate it) holding one BaiduMap that keeps what the app puts on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// 不画缩放按钮
	public void showZoomControls(boolean show) {
	}

	/**
	 * These are empty, whereas the SDK's MapView resumes, pauses and frees its map in them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
