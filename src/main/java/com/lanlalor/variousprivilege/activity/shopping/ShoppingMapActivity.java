/*
 * Shows a Baidu map centred on one mall whose point arrives in the launching intent, marks the
 * device's own position, and on request overlays nearby search results as tappable markers. Every
 * marker is an OverlayOptions held in one list shared by the activity and its LiOverlayManager.
 * Each init method appends to that list and calls addToMap, and the marker's extra Bundle "type"
 * later picks its info window layout. Checking a radio button sends a search through HotelAPI, and
 * onParseDataRun and then onAfterUIRun route the reply by its action URL, reset the list and draw
 * the results. Location fixes come from a LocationClient that stops after the first acceptable fix
 * and is started again whenever a fresh "me" marker is wanted.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the click listener for the back and me views, as the map-click listener, and as the
 * checked-change listener for both radio buttons.
 */
public class ShoppingMapActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMyLocationClickListener,
		BaiduMap.OnMapClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView back_text;

	private RadioButton food_text;
	private RadioButton shopping_text;
	private TextView me_text;

	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private InfoWindow mInfoWindow;
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Mall point from the intent's "map" extra, written as "longitude,latitude": the parsers read
	 * index 1 as latitude and index 0 as longitude. It may be null or empty, and each reader
	 * checks that first.
	 */
	private String map_point;
	/**
	 * Label from the intent, put into the mall marker's Bundle as "name".
	 */
	private String name_text;

	/**
	 * This is the same List object the overlay manager returns, not a copy, so whatever is in it
	 * is what the next addToMap draws. It is cleared before each new result set is drawn.
	 */
	private List<OverlayOptions> optionsList;
	private LiOverlayManager overlayManager; // 自定义的overlay管理类
	/**
	 * The "me" marker last put into optionsList, kept so initMe can remove it before adding the
	 * next one. It is null until the first fix.
	 */
	private OverlayOptions meOptions;

	private HotelAPI hotelApi; // 接口

	private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.shopping_map_layout);
		back_text = (TextView) findViewById(R.id.back_text);

		food_text = (RadioButton) findViewById(R.id.food_text);
		shopping_text = (RadioButton) findViewById(R.id.shopping_text);

		mMapView = (MapView) findViewById(R.id.bmapView);
		map_point = getIntent().getStringExtra("map");
		name_text = getIntent().getStringExtra("name_text");
		mMapView.showZoomControls(false);
		me_text = (TextView) findViewById(R.id.me_text);
		me_text.setOnClickListener(this);

		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 5000 ms, but the listener stops the client after the first
		// acceptable fix, so the period only matters while fixes are being rejected.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		optionsList = new ArrayList<OverlayOptions>();
		// Must exist before initHotel runs below, since that method adds to optionsList and calls
		// addToMap. The manager also receives every marker click.
		overlayManager = new LiOverlayManager(mBaiduMap, optionsList);
		mBaiduMap.setOnMarkerClickListener(overlayManager);

		back_text.setOnClickListener(this);

		food_text.setOnCheckedChangeListener(this);
		shopping_text.setOnCheckedChangeListener(this);
		initHotel();

		hotelApi = new HotelAPI(exchangeBase, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.me_text:
			// The client stopped itself after its last fix, so it is started again; because
			// iscenter is now true, initMe animates the camera to the new fix.
			iscenter = true;
			mLocClient.start();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.food_text:
				if (!TextUtils.isEmpty(map_point)) {
					// Example: map_point "116.40,39.91" is sent as "116.40-39.91". A non-empty
					// point without exactly one comma sends nothing and shows no message.
					String[] loc = map_point.split(",");
					if (loc != null && loc.length == 2) {
						String m = loc[0] + "-" + loc[1];
						hotelApi.getSearch(m, "20000", "", "", "", "", "", "",
								"", "", "", 1);
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							"该商场缺少坐标信息!");
				}
				break;
			case R.id.shopping_text:
				// Same point format as the food branch, but it goes to getSearchALLlist, whose
				// last argument is "10" rather than the int 1.
				if (!TextUtils.isEmpty(map_point)) {
					String[] loc = map_point.split(",");
					if (loc != null && loc.length == 2) {
						String m = loc[0] + "-" + loc[1];
						hotelApi.getSearchALLlist(m, "20000", "", "", "", "",
								"", "", "", "", "", "10");
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							"该商场缺少坐标信息!");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 酒店列表覆盖物
	 * 
	 * @param list
	 */
	public void initHotelOverlay(ArrayList<Hotel> list) {
		// This wipes every drawn overlay, but optionsList still holds what the caller left in it
		// (after onAfterUIRun, the mall marker), so addToMap draws those again.
		mBaiduMap.clear();
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.mipmap.map_location_og);
		for (int i = 0; i < list.size(); i++) {
			Hotel r = list.get(i);
			// Entries whose point lacks exactly one comma are skipped. A non-numeric part throws a
			// NumberFormatException, which this method does not catch.
			String[] loc = r.getMap_point().split(",");
			if (loc.length == 2) {
				LatLng ll = new LatLng(Double.parseDouble(loc[1]),
						Double.parseDouble(loc[0]));
				Bundle b = new Bundle();
				b.putString("type", "hotel");
				b.putString("name", r.getFullname());
				b.putString("floor_price", r.getFloor_price());
				b.putString("star_level", r.getStar_level());
				OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
						.zIndex(9).extraInfo(b);
				optionsList.add(oo);
			}
			// Runs once per entry, so the map is redrawn from the growing list on each pass. With
			// an empty list it never runs, and the map stays cleared.
			overlayManager.addToMap();
		}
	}

	/**
	 * Set true only by the me button. The search replies set it false, so the fix they request
	 * redraws the "me" marker without moving the camera.
	 */
	private boolean iscenter = false;// 是否中心点

	/**
	 * 我的覆盖物
	 * 
	 * @param location
	 */
	public void initMe(BDLocation location) {
		try {
			Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.map_location_bk);
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromBitmap(rawBitmap);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Only a user-requested fix recentres the map; routine fixes leave the camera on the
			// mall.
			if (iscenter) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			Bundle b = new Bundle();
			b.putString("type", "me");
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
					.zIndex(9).extraInfo(b);
			// The "me" marker goes into the shared options list in place of the previous one.
			optionsList.remove(meOptions);
			meOptions = oo;
			optionsList.add(oo);

			overlayManager.addToMap();
		} catch (Exception e) {

		}
	}

	/**
	 * 商场覆盖物
	 */
	public void initHotel() {
		try {
			// Draws the mall itself, centres on it, and fits the view to the drawn markers. Any
			// parse error is swallowed before anything is added, so the map is left as it was.
			if (!TextUtils.isEmpty(map_point)) {
				String[] loc = map_point.split(",");
				if (loc.length == 2) {
					BitmapDescriptor bd = BitmapDescriptorFactory
							.fromResource(R.mipmap.map_location_vt);
					LatLng ll = new LatLng(Double.parseDouble(loc[1]),
							Double.parseDouble(loc[0]));
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					Bundle b = new Bundle();
					b.putString("type", "shopping");
					b.putString("name", name_text);
					OverlayOptions oo = new MarkerOptions().position(ll)
							.icon(bd).zIndex(9).extraInfo(b);
					optionsList.add(oo);
					overlayManager.addToMap();
					// Called right after addToMap, so the fitted span covers the mall and whatever
					// else the list already held.
					overlayManager.zoomToSpan();
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 美食列表覆盖物
	 * 
	 * @param list
	 */
	public void initFoodOverlay(ArrayList<RestsBean> list) {
		// Same clear-then-redraw pattern as the hotel overlay, with the cuisine and ydtel values
		// stored for the food window.
		mBaiduMap.clear();
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.mipmap.map_location_gn);
		for (int i = 0; i < list.size(); i++) {
			RestsBean r = list.get(i);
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
			overlayManager.addToMap();
		}
	}

	/**
	 * 购物列表覆盖物
	 * 
	 * @param list
	 */
	public void initShopingOverlay(ArrayList<MallsBean> list) {
		// Same pattern again for malls, storing catname and floor_discount under type "shopping".
		// The mall marker from initHotel uses that same type, with only a name.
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

	public class LiOverlayManager extends OverlayManager {
		/**
		 * This is the activity's own list, and getOverlayOptions hands it to the base class on
		 * each addToMap.
		 */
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

		@Override
		public boolean onMarkerClick(Marker marker) {
			// The Bundle attached through extraInfo by the init methods. Its "type" ("hotel",
			// "food", "shopping" or "me") picks the layout, and any other type shows no window.
			Bundle b = marker.getExtraInfo();
			String type = b.getString("type");
			if (type.equals("hotel")) {
				View view = LayoutInflater.from(ShoppingMapActivity.this)
						.inflate(R.layout.hotel_map_marker_layout, null);
				TextView name_text = (TextView) view
						.findViewById(R.id.name_text);
				RatingBar allEvaBar = (RatingBar) view
						.findViewById(R.id.allEvaBar);
				TextView price_text = (TextView) view
						.findViewById(R.id.price_text);
				name_text.setText(b.getString("name"));
				// star_level should be an integer string; any other value shows no stars.
				int level = 0;
				try {
					level = Integer.parseInt(b.getString("star_level"));
				} catch (NumberFormatException e) {
				}
				allEvaBar.setProgress(level);
				// Example: floor_price "299" is shown as "￥299起".
				price_text.setText("￥" + b.getString("floor_price") + "起");
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();

					}
				};
				LatLng ll = marker.getPosition();
				// The negative y offset of layout_y_130 lifts the window off the marker's point so
				// the window sits above the icon.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
						ll, -(int) getResources().getDimension(
								R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else if (type.equals("food")) {
				View view = LayoutInflater.from(ShoppingMapActivity.this)
						.inflate(R.layout.food_map_marker_layout, null);
				TextView name_text = (TextView) view
						.findViewById(R.id.name_text);
				TextView type_text = (TextView) view
						.findViewById(R.id.type_text);
				TextView price_text = (TextView) view
						.findViewById(R.id.price_text);
				name_text.setText(b.getString("name"));
				type_text.setText(b.getString("cuisineids"));
				// The view named price_text shows the ydtel value here, not a price.
				price_text.setText(b.getString("ydtel"));
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();

					}
				};
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
						ll, -(int) getResources().getDimension(
								R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else if (type.equals("shopping")) {
				View view = LayoutInflater.from(ShoppingMapActivity.this)
						.inflate(R.layout.shopping_map_marker_layout, null);
				TextView name_text = (TextView) view
						.findViewById(R.id.name_text);
				TextView type_text = (TextView) view
						.findViewById(R.id.type_text);
				TextView price_text = (TextView) view
						.findViewById(R.id.price_text);
				name_text.setText(b.getString("name"));
				type_text.setText(b.getString("catname"));
				// Example: floor_discount "8.5" is shown as "最低8.5折".
				price_text.setText("最低" + b.getString("floor_discount") + "折");
				
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {

						mBaiduMap.hideInfoWindow();

					}
				};

				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
						ll, -(int) getResources().getDimension(
								R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);

			} else if (type.equals("me")) {
				View view = LayoutInflater.from(ShoppingMapActivity.this)
						.inflate(R.layout.mylocation, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();

					}
				};
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
						ll, -(int) getResources().getDimension(
								R.dimen.layout_y_130), listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
			// The window is already shown, and false is returned for every type.
			return false;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {

			return false;
		}

	}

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

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// Nulled after destroy, so a location callback that arrives later hits the null check and
		// returns early instead of touching the map.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				ToastUtils.showTextToast(ShoppingMapActivity.this, "定位失败！");
				return;
			}
			// A fix is accepted only if both coordinates lie strictly between 0 and 1000 and
			// neither is exactly Double.MIN_VALUE, which the "> 0" test alone would let through.
			// So 39.91, 116.40 passes, while 0, 0 or any negative coordinate shows the failure
			// toast.
			if ((location.getLatitude() > 0 && location.getLatitude() < 1000)
					&& (location.getLongitude() > 0
							&& location.getLongitude() < 1000)
					&& (location.getLatitude() != Double.MIN_VALUE)
					&& (location.getLongitude() != Double.MIN_VALUE)) {
				initMe(location);
				// After this stop, only the me button and the search replies start the client
				// again.
				mLocClient.stop();

			} else {
				ToastUtils.showTextToast(ShoppingMapActivity.this, "定位失败！");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public boolean onMyLocationClick() {
		View view = LayoutInflater.from(ShoppingMapActivity.this).inflate(
				R.layout.mylocation, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		LatLng ll = new LatLng(mBaiduMap.getLocationData().latitude,
				mBaiduMap.getLocationData().longitude);
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll,
				-(int) getResources().getDimension(R.dimen.layout_y_60),
				listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return true;
	}

	@Override
	public void onMapClick(LatLng point) {
		// Any tap on empty map closes the open info window.
		mBaiduMap.hideInfoWindow();

	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {

		return false;
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		// Hands the raw reply to the HotelAPI parser that matches its action URL. A JSONException
		// is only printed.
		try {
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/hotelJSON/search")) {
				hotelApi.parseSearch(result);
			} else if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/cateringJSON/search")) {
				hotelApi.parseSearchALLlist(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/hotelJSON/search")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (null != bean) {
					ArrayList<Hotel> list = bean.getHotelList();
					// Order matters here: empty the list, request a fix without recentring, re-add
					// and centre the mall marker, and then let initHotelOverlay clear the drawn
					// map and redraw the mall plus each hotel. meOptions still points at the
					// removed entry, so the next initMe finds nothing to remove and just adds the
					// new marker.
					optionsList.clear();
					iscenter = false;
					mLocClient.start();
					initHotel();
					initHotelOverlay(list);
				}
			} else if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/cateringJSON/search")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (null != bean) {
					// Only code "0" draws restaurants. Any other code shows the reply's message
					// and leaves the map as it is.
					if (bean.getCode().equals("0")) {
						ArrayList<RestsBean> list = bean.getRests_arrayList();
						optionsList.clear();
						iscenter = false;
						mLocClient.start();
						initHotel();
						initFoodOverlay(list);
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
			}
		}
	}

}
