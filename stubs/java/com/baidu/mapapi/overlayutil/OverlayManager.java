// Stand-in: replaces OverlayManager from Baidu's map demo sources (com.baidu.mapapi.overlayutil). It puts
// the subclass's overlay options on a BaiduMap as one group and takes its own group off again.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.OnPolylineClickListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public abstract class OverlayManager implements OnMarkerClickListener, OnPolylineClickListener {
	private BaiduMap baiduMap;
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** 要加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** 先去掉本组已加的覆盖物，再加入 getOverlayOptions() 的全部 */
	public final void addToMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : new ArrayList<OverlayOptions>(options)) {
				overlays.add(baiduMap.addOverlay(option));
			}
		}
	}

	/** 把地图中心移到本组 Marker 范围的中心（没有渲染器，缩放级别不变） */
	public void zoomToSpan() {
		double minLat = 0, maxLat = 0, minLng = 0, maxLng = 0;
		int n = 0;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				if (n == 0) {
					minLat = maxLat = p.latitude;
					minLng = maxLng = p.longitude;
				} else {
					minLat = Math.min(minLat, p.latitude);
					maxLat = Math.max(maxLat, p.latitude);
					minLng = Math.min(minLng, p.longitude);
					maxLng = Math.max(maxLng, p.longitude);
				}
				n++;
			}
		}
		if (n > 0) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
					(minLat + maxLat) / 2, (minLng + maxLng) / 2)));
		}
	}
}
