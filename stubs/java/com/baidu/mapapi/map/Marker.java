// Stand-in: replaces the Baidu map SDK's Marker. It keeps its position, icon and extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, int zIndex, Bundle extraInfo, LatLng position, BitmapDescriptor icon) {
		super(map, zIndex, extraInfo);
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
