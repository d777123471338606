/*
 * Shows one hotel on a Baidu map, along with the user's own position and, on request, nearby
 * restaurants or shopping malls as markers. The hotel's data arrives as a string map in the
 * intent, and its "map_point" field, a "longitude,latitude" pair, places the hotel marker. All
 * markers are built as OverlayOptions in one list that the activity and LiOverlayManager share;
 * each redraw goes through the manager's addToMap, which reads that list. Checking a radio button
 * sends a search through HotelAPI, and onParseDataRun then onAfterUIRun rebuild the list from the
 * result. A location client supplies the user's position once per start and then stops itself.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class HotelMapActivity extends BaseActivity implements
		OnClickListener, OnMyLocationClickListener, OnMapClickListener,
		OnCheckedChangeListener {
	private TextView back_text, me_text;
	private RadioButton food_text, shopping_text;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * When true, the next location fix also pans the map to the user; the "me" button sets it and
	 * a finished search clears it.
	 */
	private boolean iscenter = false;
	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Receives fixes from mLocClient and hands valid ones to initMe.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Hotel fields from the intent extra "map"; "map_point", "fullname", "floor_price" and
	 * "star_level" are read below.
	 */
	private HashMap<String, String> hotelMap;
	private InfoWindow mInfoWindow;
	private HotelAPI hotelApi;
	/**
	 * The single list of marker options; LiOverlayManager returns this same object, so edits here
	 * show up on its next addToMap.
	 */
	private List<OverlayOptions> optionsList;
	private LiOverlayManager overlayManager;
	/**
	 * The "me" marker currently in optionsList, kept so a new fix can replace it rather than add a
	 * second one.
	 */
	private OverlayOptions meOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_map_layout);
		back_text = (TextView) findViewById(R.id.back_text);
		food_text = (RadioButton) findViewById(R.id.food_text);
		shopping_text = (RadioButton) findViewById(R.id.shopping_text);
		mMapView = (MapView) findViewById(R.id.bmapView);
		me_text = (TextView) findViewById(R.id.me_text);
		me_text.setOnClickListener(this);
		hotelMap = (HashMap<String, String>) getIntent()
				.getSerializableExtra("map");

		mMapView.showZoomControls(false);
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		// Starts at zoom level 14; initHotel's zoomToSpan may change it afterwards.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// "bd09ll" asks for Baidu-datum coordinates, matching the LatLng values the map uses.
		option.setCoorType("bd09ll");
		// Requests a fix every 5000 ms, though the listener stops the client after the first valid
		// one.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		optionsList = new ArrayList<OverlayOptions>();
		// The manager has to exist before initHotel runs, because initHotel calls addToMap and
		// zoomToSpan on it.
		overlayManager = new LiOverlayManager(mBaiduMap, optionsList);
		mBaiduMap.setOnMarkerClickListener(overlayManager);
		back_text.setOnClickListener(this);
		food_text.setOnCheckedChangeListener(this);
		shopping_text.setOnCheckedChangeListener(this);
		initHotel();
		// Created last, so no search can be sent from inside onCreate.
		hotelApi = new HotelAPI(exchangeBase, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.me_text:
			iscenter = true;
			// Restarting the client gets one fresh fix; because iscenter is now true, that fix
			// recenters the map on the user.
			mLocClient.start();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that becomes checked triggers a search, not the one being unchecked.
		if (isChecked) {

			switch (buttonView.getId()) {
			case R.id.food_text:
				String map_point = hotelMap.get("map_point");
				if (!TextUtils.isEmpty(map_point)) {
					// A pair such as "121.47,31.23" is sent as "121.47-31.23"; any other number of
					// parts sends nothing and shows no message.
					String[] loc = map_point.split(",");
					if (loc != null && loc.length == 2) {
						String m = loc[0] + "-" + loc[1];
						// Searches for restaurants around the hotel; the reply is handled in
						// onParseDataRun and onAfterUIRun.
						hotelApi.getSearchALLlist(m, "20000", "", "", "", "",
								"", "", "", "", "", "10");
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							"该酒店缺少坐标信息!");
				}

				break;
			case R.id.shopping_text:
				map_point = hotelMap.get("map_point");
				if (!TextUtils.isEmpty(map_point)) {
					String[] loc = map_point.split(",");
					if (loc != null && loc.length == 2) {
						String m = loc[0] + "-" + loc[1];
						// Searches for shopping malls around the hotel; the last two arguments are
						// 1 and 10 as ints here, not strings.
						hotelApi.getShoppingSearch(m, "20000", "", "", "", "",
								"", "", 1, 10);
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							"该酒店缺少坐标信息!");
				}
				break;

			default:
				break;
			}
		}

	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so a fix that arrives late is dropped here.
			if (location == null || mMapView == null) {
				ToastUtils.showTextToast(HotelMapActivity.this, "定位失败！");
				return;
			}
			// Only a latitude and longitude that are both positive and under 1000 count as a fix;
			// the Double.MIN_VALUE checks reject that sentinel as well.
			if (location.getLatitude() > 0 && location.getLatitude() < 1000
					&& location.getLongitude() > 0
					&& location.getLongitude() < 1000
					&& location.getLatitude() != Double.MIN_VALUE
					&& location.getLongitude() != Double.MIN_VALUE) {
				initMe(location);
				// Stopping after the first valid fix means each start() produces at most one
				// marker update.
				mLocClient.stop();
			} else {
				ToastUtils.showTextToast(HotelMapActivity.this, "定位失败！");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Places or moves the "me" marker and redraws every marker in the shared list; any exception
	 * is swallowed.
	 */
	public void initMe(BDLocation location) {
		try {
			Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.map_location_bk);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(rawBitmap);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (iscenter) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			Bundle b = new Bundle();
			b.putString("type", "me");
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
					.zIndex(9).extraInfo(b);
			// Removing the old entry first keeps at most one "me" marker in the list; after
			// optionsList.clear() this remove finds nothing.
			optionsList.remove(meOptions);
			meOptions = oo;
			optionsList.add(oo);
			overlayManager.addToMap();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds the hotel marker from hotelMap, centres the map on it and fits the view to the current
	 * markers; malformed or missing coordinates add nothing, and parse errors are swallowed.
	 */
	public void initHotel() {
		try {
			if (hotelMap != null && hotelMap.containsKey("map_point")) {
				String[] loc = hotelMap.get("map_point").split(",");
				if (loc.length == 2) {
					Bitmap rawBitmap = BitmapFactory.decodeResource(
							getResources(), R.mipmap.map_location_og);
					BitmapDescriptor bd = BitmapDescriptorFactory
							.fromBitmap(rawBitmap);
					// The stored pair is longitude first, so "121.47,31.23" becomes LatLng(31.23,
					// 121.47).
					LatLng ll = new LatLng(Double.parseDouble(loc[1]),
							Double.parseDouble(loc[0]));
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					Bundle b = new Bundle();
					// These extras are what onMarkerClick reads to build the hotel info window;
					// star_level has to parse as an int there.
					b.putString("type", "hotel");
					b.putString("name", hotelMap.get("fullname"));
					b.putString("floor_price", hotelMap.get("floor_price"));
					b.putString("star_level", hotelMap.get("star_level"));
					OverlayOptions oo = new MarkerOptions().position(ll)
							.icon(bd).zIndex(9).extraInfo(b);
					optionsList.add(oo);
					overlayManager.addToMap();
					overlayManager.zoomToSpan();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Wipes everything drawn on the map, then draws the hotel marker already in optionsList
	 * together with one marker per restaurant.
	 */
	public void initFoodOverlay(ArrayList<RestsBean> list) {
		mBaiduMap.clear();
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.mipmap.map_location_gn);
		for (int i = 0; i < list.size(); i++) {
			RestsBean r = list.get(i);
			// Restaurants whose map_point does not split into exactly two parts are skipped.
			String[] loc = r.getMap_point().split(",");
			if (loc.length == 2) {
				LatLng ll = new LatLng(Double.parseDouble(loc[1]),
						Double.parseDouble(loc[0]));

				Bundle b = new Bundle();
				b.putString("type", "food");
				b.putString("name", r.getFullname());
				b.putString("cuisineids", r.getCuisineids());
				b.putString("ydtel", r.getYdtel());

				OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
						.zIndex(9).extraInfo(b);
				optionsList.add(oo);
			}
			// This runs once per list item, so every pass redraws the whole list; with an empty
			// list it is never called after the clear above.
			overlayManager.addToMap();
		}

	}

	/**
	 * Works like initFoodOverlay but for malls, using a different icon and the type "shopping"
	 * with catname and floor_discount extras.
	 */
	public void initShopingOverlay(ArrayList<MallsBean> list) {
		mBaiduMap.clear();
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.mipmap.map_location_vt);
		for (int i = 0; i < list.size(); i++) {
			MallsBean m = list.get(i);
			String[] loc = m.getMap_point().split(",");
			if (loc.length == 2) {
				LatLng ll = new LatLng(Double.parseDouble(loc[1]),
						Double.parseDouble(loc[0]));

				Bundle b = new Bundle();
				b.putString("type", "shopping");
				b.putString("name", m.getBrand_name());
				b.putString("catname", m.getCatname());
				b.putString("floor_discount", m.getFloor_discount());

				OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
						.zIndex(9).extraInfo(b);
				optionsList.add(oo);
			}
			overlayManager.addToMap();
		}

	}

	/**
	 * The MapView has to follow the activity lifecycle, so pause and resume are passed on to it.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * After this, mMapView is null, which the location listener checks before it uses a fix.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Supplies the shared optionsList to the map overlay utility and turns marker taps into info
	 * windows chosen by each marker's "type" extra.
	 */
	public class LiOverlayManager extends OverlayManager {
		private List<OverlayOptions> optionsList;

		public LiOverlayManager(BaiduMap baiduMap,
				List<OverlayOptions> optionsList) {
			super(baiduMap);
			this.optionsList = optionsList;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;

		}

		/**
		 * Inflates a layout that matches the marker type, fills it from the marker's Bundle and
		 * shows it as an info window lifted above the marker by the layout_y_130 dimension;
		 * tapping the window hides it.
		 */
		@Override
		public boolean onMarkerClick(final Marker marker) {
			Bundle b = marker.getExtraInfo();
			String type = b.getString("type");
			if (type.equals("hotel")) {
				View view = LayoutInflater.from(HotelMapActivity.this).inflate(
						R.layout.hotel_map_marker_layout, null);
				TextView name_text = (TextView) view
						.findViewById(R.id.name_text);
				RatingBar allEvaBar = (RatingBar) view
						.findViewById(R.id.allEvaBar);
				TextView price_text = (TextView) view
						.findViewById(R.id.price_text);

				name_text.setText(b.getString("name"));
				// Takes the star_level string, for example "4", as the RatingBar's progress value.
				int level = Integer.parseInt(b.getString("star_level"));
				allEvaBar.setProgress(level);
				// Shows the floor price as, for example, "￥299起".
				price_text.setText("￥" + b.getString("floor_price")
						+ "起");

				view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(view), ll, -(int) getResources().getDimension(
						R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else if (type.equals("food")) {
				View view = LayoutInflater.from(HotelMapActivity.this).inflate(
						R.layout.food_map_marker_layout, null);
				TextView name_text = (TextView) view
						.findViewById(R.id.name_text);
				TextView type_text = (TextView) view
						.findViewById(R.id.type_text);
				TextView price_text = (TextView) view
						.findViewById(R.id.price_text);
				name_text.setText(b.getString("name"));
				type_text.setText(b.getString("cuisineids"));
				price_text.setText(b.getString("ydtel"));
				view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(view), ll, -(int) getResources().getDimension(
						R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else if (type.equals("shopping")) {
				View view = LayoutInflater.from(HotelMapActivity.this).inflate(
						R.layout.shopping_map_marker_layout, null);
				TextView name_text = (TextView) view
						.findViewById(R.id.name_text);
				TextView type_text = (TextView) view
						.findViewById(R.id.type_text);
				TextView price_text = (TextView) view
						.findViewById(R.id.price_text);
				name_text.setText(b.getString("name"));
				type_text.setText(b.getString("catname"));
				// Shows the lowest discount as, for example, "最低8折".
				price_text.setText("最低" + b.getString("floor_discount") + "折");
				view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(view), ll, -(int) getResources().getDimension(
						R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else if (type.equals("me")) {
				View view = LayoutInflater.from(HotelMapActivity.this).inflate(
						R.layout.mylocation, null);
				view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(view), ll, -(int) getResources().getDimension(
						R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
			// Returning false leaves the tap unconsumed for the map to handle as well.
			return false;
		}

		@Override
		public boolean onPolylineClick(Polyline arg0) {
			return false;
		}

	}

	private OnMarkerClickListener mOnMarkerClickListener = new OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			return true;
		}
	};

	/**
	 * Shows the "mylocation" layout above the map's current location data, offset by the smaller
	 * layout_y_60 dimension, and consumes the tap.
	 */
	@Override
	public boolean onMyLocationClick() {

		View view = LayoutInflater.from(this).inflate(R.layout.mylocation, null);

		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
		LatLng ll = new LatLng(mBaiduMap.getLocationData().latitude,
				mBaiduMap.getLocationData().longitude);
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll,
				-(int) getResources().getDimension(R.dimen.layout_y_60), listener);
		mBaiduMap.showInfoWindow(mInfoWindow);

		return true;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * Picks a parser by the request's action: the catering search goes to parseSearchALLlist and
	 * the shopping search goes to parseShoppingSearch; a JSON error is only printed.
	 */
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/cateringJSON/search")) {
				hotelApi.parseSearchALLlist(result);
			} else if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/shoppingJSON/search")) {
				hotelApi.parseShoppingSearch(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a successful search (code "0"), rebuilds the markers: clear the list, ask for one fix
	 * without recentering, add the hotel again, then add the results. Any other code shows the
	 * server's message.
	 */
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/cateringJSON/search")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					if (bean.getCode().equals("0")) {

						ArrayList<RestsBean> list = bean.getRests_arrayList();
						// Clearing drops the old results and the old hotel and "me" entries, so
						// initHotel can add the hotel again without a duplicate.
						optionsList.clear();
						iscenter = false;
						// The fix that arrives later puts the "me" marker back through initMe,
						// since the clear removed it from the list.
						mLocClient.start();
						initHotel();
						initFoodOverlay(list);
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}

			} else if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/shoppingJSON/search")) {
				// Follows the catering branch step for step but builds mall markers from
				// getMallsList.
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					if (bean.getCode().equals("0")) {
						ArrayList<MallsBean> list = bean.getMallsList();
						optionsList.clear();
						iscenter = false;
						mLocClient.start();
						initHotel();
						initShopingOverlay(list);
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
			}
		}
	}

}
