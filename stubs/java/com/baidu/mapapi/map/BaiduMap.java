// Stand-in: replaces the Baidu map SDK's BaiduMap. Nothing is rendered: it keeps the camera, the overlays
// added (a test reads them back with getOverlays()), the info window shown and the listeners set.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private LatLng target;
	private float zoom = 12;
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	/**
	 * Listeners are only stored, and no tap ever reaches this stub, so unlike Baidu's map it never
	 * calls them.
	 */
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	// 没有动画，直接移到终点
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	void remove(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** 当前在图上的覆盖物（按加入顺序） */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	// 清空所有覆盖物及 InfoWindow
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/**
	 * Only records the flag; unlike Baidu's map, no location layer is shown.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	// 定位图层的数据；应用从未设置，所以为 null
	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
