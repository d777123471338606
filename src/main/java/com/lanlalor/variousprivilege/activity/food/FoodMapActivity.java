/*
 * Shows a restaurant's position on a map together with the device's position and, on request,
 * nearby hotels or shopping places from a search service. The restaurant arrives in an intent map
 * whose map_point holds "lng,lat". initFood, initMe and the two overlay builders all append
 * MarkerOptions to one shared list that LiOverlayManager draws, and each marker's Bundle has a
 * "type" key that picks the info window shown on tap. Location fixes reach MyLocationListenner,
 * which draws the user marker and stops the client; the iscenter flag decides whether that fix
 * also pans the map. Checking a radio button starts a search, whose response is parsed in
 * onParseDataRun and drawn in onAfterUIRun.
 */
package com.lanlalor.variousprivilege.activity.food;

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
import com.lanlalor.variousprivilege.bean.LocationBean;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.exchange.ShoppingSearchAPI;
import com.lanlalor.variousprivilege.utils.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own listener for the back and locate buttons, the two radio buttons, map clicks,
 * my-location clicks and LocationUtils callbacks; marker clicks go to the inner LiOverlayManager
 * instead.
 */
public class FoodMapActivity extends BaseActivity implements
        View.OnClickListener,BaiduMap.OnMyLocationClickListener , BaiduMap.OnMapClickListener, LocationUtils.OnLocationListener,CompoundButton.OnCheckedChangeListener{
    /**
     * Built at the end of onCreate and used only from onCheckedChanged, so it exists before any
     * search can start; its responses come back through onParseDataRun and onAfterUIRun.
     */
    private HotelAPI hotelApi;
    private String pendingText;
    private InfoWindow mInfoWindow;
    private TextView back_text;
    private RadioButton hotel_text;
    private RadioButton shopping_text;
    private TextView me_text;
    /**
     * Restaurant data from the intent extra "map"; the keys read are map_point ("lng,lat"),
     * fullname, cuisines and ydtel.
     */
    private HashMap<String,String> foodMap;
    private BDLocation loca;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The same list object is handed to overlayManager, so whatever is added here is drawn on its
     * next addToMap call.
     */
    private List<OverlayOptions> optionsList;
    private LiOverlayManager overlayManager;
    /**
     * Holds the user marker currently in optionsList, so that a new fix can swap it out instead of
     * adding a second one.
     */
    private OverlayOptions meOptions;
    private ShoppingSearchAPI searchAPI;
    private LocationUtils location;
    private String myPosition;
    private LocationBean locationBean;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.food);
        setContentView(R.layout.food_map_layout);
        back_text = (TextView) findViewById(R.id.back_text);
        hotel_text = (RadioButton) findViewById(R.id.hotel_text);
        shopping_text = (RadioButton) findViewById(R.id.shopping_text);
        mMapView = (MapView) findViewById(R.id.bmapView);
        me_text = (TextView) findViewById(R.id.me_text);
        me_text.setOnClickListener(this);
        foodMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Sets zoom level 14 first; initFood then only pans to the restaurant, so this level stays
        // in effect.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setMyLocationEnabled(true);
        // The client reports to myListener in bd09ll coordinates every 5000 ms, but the listener
        // stops it after the first fix that passes its checks; the locate button and each search
        // result start it again.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // The list and manager must exist before initFood runs a few lines below, because it adds
        // to the list and calls addToMap.
        optionsList = new ArrayList<>();
        overlayManager = new LiOverlayManager(mBaiduMap, optionsList);
        mBaiduMap.setOnMarkerClickListener(overlayManager);
        back_text.setOnClickListener(this);
        hotel_text.setOnCheckedChangeListener(this);
        shopping_text.setOnCheckedChangeListener(this);
        initFood();
        hotelApi = new HotelAPI(exchangeBase,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_text :
                finish();
                break;
            case R.id.me_text:
                // Makes the next accepted fix pan the map to the user; search results set it back
                // to false so that redrawing does not move the view away from the results.
                iscenter = true;
                mLocClient.start();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other radio button also fires this with isChecked false; only the newly
        // checked button starts a search.
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.hotel_text :
                    String map_point = foodMap.get("map_point");
                    if(!TextUtils.isEmpty(map_point)){
                        String[] loc = map_point.split(",");
                        if(loc != null && loc.length == 2){
                            // Turns "lng,lat" into the "lng-lat" form the search takes, e.g.
                            // "121.47,31.23" becomes "121.47-31.23"; a point that splits into
                            // anything other than two parts is ignored silently.
                            String m =loc[0]+"-"+loc[1];
                            // Hotel search around the restaurant with "20000", empty filters and
                            // page 1; onAfterUIRun draws the result.
                            hotelApi.getSearch(m,"20000","","","","","","","","","",1);
                        }
                    }else{
                        ToastUtils.showTextToast(getApplicationContext(),"该酒店缺少坐标信息!");
                    }
                    break;
                case R.id.shopping_text:
                    map_point = foodMap.get("map_point");
                    if(!TextUtils.isEmpty(map_point)){
                        String[] loc= map_point.split(",");
                        if(loc != null && loc.length == 2){
                            String m = loc[0]+"-"+loc[1];
                            // Shopping search around the same point, page 1 with 10 as the last
                            // argument; handled in onAfterUIRun like the hotel search.
                            hotelApi.getShoppingSearch(m,"20000","","","","","","",1,10);
                        }
                    }else{
                        ToastUtils.showTextToast(getApplicationContext(),"该酒店缺少坐标信息!");
                    }
                    break;
            }
        }
    }

    /**
     * Places the user marker at the given fix and pans there only when iscenter is set. It removes
     * the previous meOptions first; that remove does nothing on the first call, when meOptions is
     * null, or after optionsList was cleared.
     */
    public void initMe(BDLocation location){
        try{
            Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.map_location_bk);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(rawBitmap);
            LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
            if(iscenter){
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
            Bundle b = new Bundle();
            b.putString("type","me");
            OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).extraInfo(b);
            optionsList.remove(meOptions);
            meOptions = oo;
            optionsList.add(oo);
            // Redraws every entry in the shared list, so the restaurant and search markers are
            // drawn again along with the new user marker.
            overlayManager.addToMap();
        }catch (Exception e){

        }
    }

    /**
     * Adds the restaurant marker, typed "food", and centres on it. map_point is "lng,lat", so
     * loc[1] is the latitude: "121.47,31.23" gives LatLng(31.23, 121.47). A missing map or missing
     * map_point adds nothing.
     */
    public void initFood(){
        try{
            if(foodMap!=null && foodMap.containsKey("map_point")){
                String[] loc = foodMap.get("map_point").split(",");
                if(loc.length == 2){
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.map_location_gn);
                    LatLng ll = new LatLng(Double.parseDouble(loc[1]),Double.parseDouble(loc[0]));
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    Bundle b = new Bundle();
                    b.putString("type","food");
                    b.putString("name",foodMap.get("fullname"));
                    b.putString("cuisines",foodMap.get("cuisines"));
                    b.putString("ydtel",foodMap.get("ydtel"));
                    OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).extraInfo(b);
                    optionsList.add(oo);
                    overlayManager.addToMap();
                    // Fits the view to every marker currently in the list, which on first load may
                    // be just the restaurant.
                    overlayManager.zoomToSpan();
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Adds one "hotel" marker per result whose map_point splits into two parts and stores the
     * name, floor price and star level in its Bundle for the info window.
     */
    public void initHotelOverlay(ArrayList<Hotel> list){
        // Wipes everything drawn on the map, including the restaurant and user markers; they
        // remain in optionsList, so the addToMap calls in the loop draw them again.
        mBaiduMap.clear();
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.map_location_og);
        for(int i = 0;i<list.size();i++){
            Hotel r = list.get(i);
            String[] loc = r.getMap_point().split(",");
            if(loc.length == 2){
                LatLng ll = new LatLng(Double.parseDouble(loc[1]),Double.parseDouble(loc[0]));
                Bundle b = new Bundle();
                b.putString("type","hotel");
                b.putString("name",r.getFullname());
                b.putString("floor_price",r.getFloor_price());
                b.putString("star_level",r.getStar_level());
                OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).extraInfo(b);
                optionsList.add(oo);
            }
            // Runs once per hotel, so the map is redrawn from the whole list on each pass, and the
            // last pass leaves every marker shown.
            overlayManager.addToMap();
        }
    }

    /**
     * Same process as initHotelOverlay for shopping results: "shopping" markers carrying brand
     * name, category and lowest discount.
     */
    public void initShopingOverlay(ArrayList<MallsBean> list){
        mBaiduMap.clear();
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.map_location_vt);
        for(int i = 0;i<list.size();i++){
            MallsBean m = list.get(i);
            String[] loc = m.getMap_point().split(",");
            if(loc.length == 2){
                LatLng ll = new LatLng(Double.parseDouble(loc[1]),Double.parseDouble(loc[0]));
                Bundle b = new Bundle();
                b.putString("type","shopping");
                b.putString("name",m.getBrand_name());
                b.putString("catname",m.getCatname());
                b.putString("floor_discount",m.getFloor_discount());
                OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).extraInfo(b);
                optionsList.add(oo);
            }
            overlayManager.addToMap();
        }
    }

    /**
     * Runs before onAfterUIRun and picks the HotelAPI parser by the request URL in the result's
     * action; onAfterUIRun later reads the parsed bean from getParseBeanClass.
     */
    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
        try {
            if (result.getAction().equals("http://www.hotel-app.example/index.php/shoppingJSON/search")) {
                hotelApi.parseShoppingSearch(result);
            }else if(result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")){
                hotelApi.parseSearch(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread, rebuilds the overlay list from scratch for a finished search. Clearing
     * drops old search markers and the user marker; restarting the client with iscenter false
     * brings the user marker back without panning. initFood re-adds the restaurant before the
     * results are appended.
     */
    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if(result!=null){
            if(result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")){
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if(bean!=null){
                    ArrayList<Hotel> list = bean.getHotelList();
                    optionsList.clear();
                    iscenter = false;
                    mLocClient.start();
                    initFood();
                    initHotelOverlay(list);
                }
            }else if(result.getAction().equals("http://www.hotel-app.example/index.php/shoppingJSON/search")){
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if(bean!=null){
                    ArrayList<MallsBean> list = bean.getMallsList();
                    optionsList.clear();
                    iscenter = false;
                    mLocClient.start();
                    initFood();
                    initShopingOverlay(list);
                }
            }
        }
    }

    /**
     * Draws the shared option list and builds a per-type info window when a marker is tapped.
     */
    public class LiOverlayManager extends OverlayManager {

        private List<OverlayOptions> optionsList;

        public LiOverlayManager(BaiduMap baiduMap, List<OverlayOptions> optionsList) {
            super(baiduMap);
            // Stores a reference, not a copy, so the activity's add, remove and clear calls change
            // what this manager draws.
            this.optionsList = optionsList;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return optionsList;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle b = marker.getExtraInfo();
            // The type is one of "hotel", "food", "shopping" or "me", as set by the methods that
            // build the markers.
            String type = b.getString("type");
            if(type.equals("hotel")){
                View view = LayoutInflater.from(FoodMapActivity.this).inflate(R.layout.hotel_map_marker_layout, null);
                TextView name_text = (TextView) view.findViewById(R.id.name_text);
                RatingBar allEvaBar = (RatingBar) view.findViewById(R.id.allEvaBar);
                TextView price_text = (TextView) view.findViewById(R.id.price_text);
                name_text.setText(b.getString("name"));
                // star_level is stored as a string and parsed to an int here to set the rating
                // bar's progress.
                int level = Integer.parseInt(b.getString("star_level"));
                allEvaBar.setProgress(level);
                // Displays "￥" followed by the floor price and "起", e.g. "￥199起" for a floor_price
                // of "199".
                price_text.setText("￥"+b.getString("floor_price")+"起");
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();
                // The negative y offset of layout_y_130 lifts the window above the marker's icon;
                // tapping the window hides it.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -(int)getResources().getDimension(R.dimen.layout_y_130), listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }else if(type.equals("food")){
                View view = LayoutInflater.from(FoodMapActivity.this).inflate(R.layout.food_map_marker_layout, null);
                TextView name_text = (TextView) view.findViewById(R.id.name_text);
                TextView type_text = (TextView) view.findViewById(R.id.type_text);
                TextView price_text = (TextView) view.findViewById(R.id.price_text);
                name_text.setText(b.getString("name"));
                type_text.setText(b.getString("cuisines"));
                // The ydtel value from the intent is shown in the price_text view.
                price_text.setText(b.getString("ydtel"));
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -(int)getResources().getDimension(R.dimen.layout_y_130), listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }else if(type.equals("shopping")){
                View view = LayoutInflater.from(FoodMapActivity.this).inflate(R.layout.shopping_map_marker_layout, null);
                TextView name_text = (TextView) view.findViewById(R.id.name_text);
                TextView type_text = (TextView) view.findViewById(R.id.type_text);
                TextView price_text = (TextView) view.findViewById(R.id.price_text);
                name_text.setText(b.getString("name"));
                type_text.setText(b.getString("catname"));
                // Wraps the discount as "最低" + value + "折", e.g. "最低8折" for "8".
                price_text.setText("最低"+b.getString("floor_discount")+"折");
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -(int)getResources().getDimension(R.dimen.layout_y_130), listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }else if(type.equals("me")){
                View view = LayoutInflater.from(FoodMapActivity.this).inflate(R.layout.mylocation, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                LatLng ll = marker.getPosition();
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -(int)getResources().getDimension(R.dimen.layout_y_130), listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
            // Returns false in every branch, including types that match none of the branches.
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline arg0) {
            return false;
        }
    }

    @Override
    protected void onPause() {
        // The map view must get the activity's pause and resume calls, so both are forwarded here.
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
        // Stops the location client before the map is destroyed. Setting mMapView to null makes
        // MyLocationListenner ignore any fix that still arrives.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Builds the same view as the "me" marker's window, at the map's own location data, with the
     * smaller layout_y_60 offset; returning true reports the click as handled.
     */
    @Override
    public boolean onMyLocationClick() {
        View view = LayoutInflater.from(this).inflate(R.layout.mylocation, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };
        LatLng ll = new LatLng(mBaiduMap.getLocationData().latitude, mBaiduMap.getLocationData().longitude);
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -(int)getResources().getDimension(R.dimen.layout_y_60), listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
        return true;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map closes any open info window.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    /**
     * 定位SDK监听函数
     */
    private LocationClient mLocClient;
    /**
     * Receives fixes from mLocClient; registered with it in onCreate.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * When true, the next fix that initMe handles pans the map to the user.
     */
    private boolean iscenter = false;

    /**
     * LocationUtils callback: keeps the last fix in loca and formats it as "lng-lat", e.g.
     * "121.47-31.23"; a null fix shows a failure toast instead.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        loca = location;
        if(loca!=null){
            myPosition = loca.getLongitude()+"-"+loca.getLatitude();
        }else{
            ToastUtils.showTextToast(this, "定位失败");
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Handles fixes from mLocClient: a fix that passes the check draws the user marker and
         * stops the client, and any other fix shows a failure toast and the client keeps running.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location != null && mMapView != null) {
                // Accepts only latitude and longitude both in (0, 1000). Double.MIN_VALUE is
                // positive, so it would pass the first checks and is excluded on its own;
                // coordinates at or below zero always count as a failure.
                if (location.getLatitude() > 0 && location.getLatitude() < 1000 && location.getLongitude() > 0 && location.getLongitude() < 1000 && location.getLatitude() != Double.MIN_VALUE && location.getLongitude()!=Double.MIN_VALUE) {
                    initMe(location);
                    mLocClient.stop();
                }else{
                    ToastUtils.showTextToast(FoodMapActivity.this, "定位失败！");
                }
            }else{
                ToastUtils.showTextToast(FoodMapActivity.this, "定位失败！");
            }
        }

        /**
         * Left empty; POI updates are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
