// Stand-in: replaces the Baidu map SDK's Polyline. The app adds no lines; it only names the type in
// OverlayManager's click callback.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

	private Polyline(BaiduMap map) {
		super(map, 0, null);
	}
}
