// Stand-in: replaces the Baidu map SDK's Overlay, something added to a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	final BaiduMap map;
	final int zIndex;
	final Bundle extraInfo;

	Overlay(BaiduMap map, int zIndex, Bundle extraInfo) {
		this.map = map;
		this.zIndex = zIndex;
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		map.remove(this);
	}
}
