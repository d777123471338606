// Stand-in: replaces the Baidu map SDK's BaiduMap. Nothing is rendered: it keeps the camera, the overlays
// added, the info window shown and the listeners set, so a test can read them back and fire a click
// through a stored listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private MapStatus status = new MapStatus(null, 12);
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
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
		status = update.applyTo(status);
	}

	// 没有动画，直接移到终点
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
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

	/** 正在显示的 InfoWindow，没有时为 null */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	// 定位图层的数据；应用从未设置，所以为 null
	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public OnMapClickListener getOnMapClickListener() {
		return mapClickListener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}
}
