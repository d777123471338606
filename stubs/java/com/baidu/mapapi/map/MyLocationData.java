// Stand-in: replaces the Baidu map SDK's MyLocationData, the position shown by the my-location layer.
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude;
	public final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
