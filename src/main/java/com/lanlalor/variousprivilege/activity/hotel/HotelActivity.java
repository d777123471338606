/*
 * Shows a paged list of hotels from HotelAPI, with sort controls (comprehensive, star, price), a
 * filter drawer (region and business area, brand, price, distance), relocation, and a header that
 * slides away on vertical swipes. onCreate builds the views and the swipe listener, then initData
 * reads intent extras into the filter fields and sends the price, distance ("near" only) and first
 * search requests. Every search passes the same full set of filter fields. Each response passes
 * through onParseDataRun and then onAfterUIRun, which merges results into hotelList and advances
 * page. Drawer picks are staged in the temp fields and are copied to the applied fields only when
 * the complete button is pressed; closing the drawer discards them.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.DistanceAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.HotelAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.HotelNearAddressAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.PriceAdapter;
import com.lanlalor.variousprivilege.bean.BrandsBean;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.LocationUtils;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Class Title : 酒店
 */
public class HotelActivity extends BaseActivity implements
		Animator.AnimatorListener, View.OnClickListener, AdapterView.OnItemClickListener,LocationUtils.OnLocationListener,MyListView.MyListViewListener,DrawerLayout.DrawerListener{
	private TextView cancel_text,complete_text,back_text,search_text,comprehensive_text,star_arrow,price_arrow,brand_text,search_edit,local_text,reloca_text,business_text;
	private RelativeLayout star_rl,price_rl,screening_rl,brand_rl,navigation_drawer,lcoal_rl,business_rl,distance_rl;
	private RadioButton comprehensive_btn,star_btn,price_btn;
	private RecyclerView addressRecyclerView;
	private HotelNearAddressAdapter addressAdapter;
	private LinearLayoutManager addressLayoutManager;
	private DrawerLayout mDrawerLayout;
	private GridView price_gridview,distance_gridview;
	private MyListView hotel_listview;
	private PriceAdapter priceAdapter;
	private HotelAdapter adapter;
	private DistanceAdapter distanceAdapter;
	private View mLayout,mSearchlayout;
	/**
	 * Current location, taken from the intent or from onReceiveLocation; it is set to null while
	 * relocation runs, and onItemClick reads it for the coordinates sent to the details screen.
	 */
	private BDLocation loca;
	/**
	 * hotelRegion is the applied region; tempRegions holds a region staged by the region screen's
	 * result until the complete button copies it.
	 */
	private Regions hotelRegion,tempRegions;
	/**
	 * mIsTitleHide records whether the header is slid up, and mIsAnim blocks swipe handling while
	 * a slide runs. star_check and price_check record whether that sort's arrow is rotated to -180
	 * (desc "").
	 */
	private boolean mIsTitleHide = false,mIsAnim = false,star_check,price_check;
	/**
	 * Coordinates of the previous touch event, so each move is measured against the one before it
	 * rather than against the first touch.
	 */
	private float lastX = 0, lastY = 0;
	private ArrayList<String> priceList,distanceList,businessList;
	private ArrayList<Hotel> hotelList;
	private MyOnTouchListener myOnTouchListener;
	/**
	 * Coordinates as "longitude-latitude", or empty when the location has no address; it is the
	 * first search parameter.
	 */
	private String location;
	/**
	 * Next page to request. New searches reset it to 1, and onAfterUIRun increments it only when a
	 * full page has arrived.
	 */
	private int page = 1;
	/**
	 * Set only on the move event that starts the reveal slide; onAnimationEnd reads it to restore
	 * the list's full top margin.
	 */
	private boolean isDown = false;
	private boolean isUp = false;
	private LocationUtils locationUtils;
	/**
	 * Business-area maps with keys "id" and "name": hotelmap is applied, tempMap is staged from
	 * the region screen.
	 */
	private HashMap<String, String> hotelmap,tempMap;
	private BrandsBean tempBrand,hotelBrand;
	private RelativeLayout root_layout;
	private CityBean hotelcity;
	private HotelAPI hotelApi;
	/**
	 * Search parameters plus the staged drawer picks tempPrice and tempDistance; sortBy, desc,
	 * brandId and distance stay null until a control sets them.
	 */
	private String price,star,city,sortBy,desc,keyword,regionCode,businessId,brandId,tempPrice,tempDistance,distance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which uses the views. initListener must run before
		// any touch, because dispatchTouchEvent calls myOnTouchListener without a null check.
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_layout);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
		cancel_text = (TextView) findViewById(R.id.cancel_text);
		complete_text = (TextView) findViewById(R.id.complete_text);
		back_text = (TextView) findViewById(R.id.back_text);
		search_text = (TextView) findViewById(R.id.search_text);
		comprehensive_text = (TextView) findViewById(R.id.comprehensive_text);
		star_arrow = (TextView) findViewById(R.id.star_arrow);
		price_arrow = (TextView) findViewById(R.id.price_arrow);
		star_rl = (RelativeLayout) findViewById(R.id.star_rl);
		price_rl = (RelativeLayout) findViewById(R.id.price_rl);
		screening_rl = (RelativeLayout) findViewById(R.id.screening_rl);
		comprehensive_btn = (RadioButton) findViewById(R.id.comprehensive_btn);
		star_btn = (RadioButton) findViewById(R.id.star_btn);
		price_btn = (RadioButton) findViewById(R.id.price_btn);
		addressRecyclerView = (RecyclerView) findViewById(R.id.address_recyclerView);
		mLayout = findViewById(R.id.layout);
		mSearchlayout = findViewById(R.id.search_layout);
		brand_rl = (RelativeLayout) findViewById(R.id.brand_rl);
		brand_text = (TextView) findViewById(R.id.brand_text);
		price_gridview = (GridView) findViewById(R.id.price_gridview);
		distance_gridview = (GridView) findViewById(R.id.distance_gridview);
		search_edit = (TextView) findViewById(R.id.search_edit);
		local_text = (TextView) findViewById(R.id.local_text);
		reloca_text = (TextView) findViewById(R.id.reloca_text);
		hotel_listview = (MyListView) findViewById(R.id.hotel_listview);
		lcoal_rl = (RelativeLayout) findViewById(R.id.lcoal_rl);
		business_rl = (RelativeLayout) findViewById(R.id.business_rl);
		distance_rl = (RelativeLayout) findViewById(R.id.distance_rl);
		business_text = (TextView) findViewById(R.id.business_text);
		root_layout = (RelativeLayout) findViewById(R.id.root_layout);
		// From KitKat on, the drawer's top is padded by the status-bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navigation_drawer
					.setPadding(0, Utils.getStatusHeight(this), 0, 0);
		}
		// 防止划出侧滑时点击抽屉自身视图关闭侧滑
		navigation_drawer.setEnabled(false);
		// Clicks on the drawer reach onClick, which has no case for its id, so they end in the
		// default branch.
		navigation_drawer.setOnClickListener(this);
	}

	private void initData() {
		// Locked closed, the drawer cannot be swiped open; only screening_rl opens it,
		// onDrawerOpened unlocks it and onDrawerClosed locks it again.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		hotelApi = new HotelAPI(exchangeBase, this);
		// come_from chooses the "near" layout (location row and distance grid) or the "find"
		// layout (region chips and business row). equals is called on it, so the extra must be
		// supplied.
		String come_from = getIntent().getStringExtra("come_from");
		loca = (BDLocation) getIntent().getParcelableExtra("location");
		hotelmap = (HashMap<String, String>) getIntent().getSerializableExtra("business");
		hotelRegion = (Regions) getIntent().getSerializableExtra("region");
		hotelcity = (CityBean) getIntent().getSerializableExtra("city");
		price = getIntent().getStringExtra("price");
		keyword = getIntent().getStringExtra("key");
		star = getIntent().getStringExtra("star");
		if (come_from.equals("near")) {
			lcoal_rl.setVisibility(View.VISIBLE);
			addressRecyclerView.setVisibility(View.GONE);
			business_rl.setVisibility(View.GONE);
			distance_rl.setVisibility(View.VISIBLE);
			distance_gridview.setVisibility(View.VISIBLE);
		} else if (come_from.equals("find")) {
			lcoal_rl.setVisibility(View.GONE);
			addressRecyclerView.setVisibility(View.VISIBLE);
			business_rl.setVisibility(View.VISIBLE);
			distance_rl.setVisibility(View.GONE);
			distance_gridview.setVisibility(View.GONE);
		}
		// Chip row contents: the "区域" label, then city, region and business names when present.
		// For example, city A, region B and business C give ["区域","A","B","C"].
		businessList = new ArrayList<String>();
		businessList.add("区域");
		if(hotelcity!=null){
			businessList.add(hotelcity.getRegion_name());
			city = hotelcity.getRegion_code();	
		}
		// Region and business are applied only together; if either extra is missing, regionCode
		// and businessId stay null.
		if(hotelmap!=null&&hotelRegion!=null){
				if(!TextUtils.isEmpty(hotelRegion.getRegion_name())){
					businessList.add(hotelRegion.getRegion_name());
				}
				if(!TextUtils.isEmpty(hotelmap.get("name"))){
					businessList.add(hotelmap.get("name"));
				}
				regionCode = hotelRegion.getRegion_code();
				businessId = hotelmap.get("id");
		}
			// The price and distance lists start empty and are filled by the responses. The
			// adapters hold these same list instances, so notifyDataSetChanged is enough to show
			// new items.
			priceList = new ArrayList<String>();
			distanceList = new ArrayList<String>();
			hotelList = new ArrayList<Hotel>();
			adapter = new HotelAdapter(this,hotelList);
			hotel_listview.setAdapter(adapter);
			// Load-more stays off until a response shows a full page.
			hotel_listview.setPullLoadEnable(false);
			hotel_listview.setPullRefreshEnable(true);
			hotel_listview.setMyListViewListenerAndDownloadID(this, 0);
			hotel_listview.setRefreshTime();
			addressLayoutManager = new LinearLayoutManager(this);
			addressLayoutManager
					.setOrientation(LinearLayoutManager.HORIZONTAL);
			addressRecyclerView.setLayoutManager(addressLayoutManager);
			addressAdapter = new HotelNearAddressAdapter(businessList);
			addressRecyclerView.setAdapter(addressAdapter);
			priceAdapter = new PriceAdapter(priceList);
			// Gives the adapter the applied price; onDrawerClosed does this again to drop a staged
			// pick.
			priceAdapter.setPrice(price);
			price_gridview.setAdapter(priceAdapter);
			distanceAdapter = new DistanceAdapter(distanceList,"hotel");
			distance_gridview.setAdapter(distanceAdapter);
			locationUtils = new LocationUtils(this,this);
		back_text.setOnClickListener(this);
		search_text.setOnClickListener(this);
		search_edit.setOnClickListener(this);
		comprehensive_text.setOnClickListener(this);
		star_rl.setOnClickListener(this);
		price_rl.setOnClickListener(this);
		screening_rl.setOnClickListener(this);
		cancel_text.setOnClickListener(this);
		complete_text.setOnClickListener(this);
		brand_rl.setOnClickListener(this);
		price_gridview.setOnItemClickListener(this);
		distance_gridview.setOnItemClickListener(this);
		reloca_text.setOnClickListener(this);
		hotel_listview.setOnItemClickListener(this);
		business_rl.setOnClickListener(this);
		mDrawerLayout.setDrawerListener(this);
		// Example: longitude 116.4 and latitude 39.9 give "116.4-39.9"; no fix, or a fix without
		// an address, leaves it empty.
		location = "";
		if (loca!=null&&loca.hasAddr()) {
			location = loca.getLongitude() + "-" + loca.getLatitude();
			local_text.setText(loca.getAddrStr());
		} else {
			local_text.setText("未知地点");
		}
		// Prices are always requested and distances only in "near" mode. The first search goes out
		// with page 1 while distance, brandId, sortBy and desc are still null.
		hotelApi.getPrices();
		if(come_from.equals("near")){
			hotelApi.getDistances();
		}
		hotelApi.getSearch(location, distance, star, regionCode, brandId,
				city, sortBy, desc, keyword, price, businessId, page);
		
	}

	@Override
	public void onClick(View v) {
		// Every sort or filter branch resets page to 1, turns off load-more, shows the dialog and
		// sends a full search with all current fields.
		Intent intent;
		switch (v.getId()) {
		case R.id.back_text://返回
			finish();
			break;
		case R.id.business_rl://区域
			intent = new Intent(this, HotelBusinessActivity.class);
			intent.putExtra("type", "hotel");
			intent.putExtra("city", hotelcity);
			startActivityForResult(intent, 0);
			break;
		// The first tap on price sets sortBy "price" with desc "1". Later taps alternate: the
		// arrow rotates to -180 with desc "", then back to 0 with desc "1". The star arrow is
		// reset first, so at most one arrow is ever rotated.
		case R.id.price_rl://价格排序
			if(star_check){
				star_check = false;
				ObjectAnimator.ofFloat(star_arrow, "rotation", -180f,0f).start();
			}
			if(price_btn.isChecked()){
				if(price_check){
					price_check = false;
					ObjectAnimator.ofFloat(price_arrow, "rotation", -180f,0f).start();
					desc = "1";
				}else{
					price_check = true;
					ObjectAnimator.ofFloat(price_arrow, "rotation", 0f,-180f).start();
					desc = "";
				}
			}else{
				desc = "1";
				price_btn.setChecked(true);
				sortBy = "price";
			}
			page = 1;
			hotel_listview.setPullLoadEnable(false);
			hotel_listview.setRefreshTime();
			setDialogIsShow(true);
			hotelApi.getSearch(location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
			break;
		case R.id.search_text://搜索
		case R.id.search_edit:
			intent = new Intent(this, HotelSearchActivity.class);
			// The search screen gets the coordinate string under the key "loca".
			intent.putExtra("loca", location);
			startActivity(intent);
			break;
		case R.id.cancel_text://关闭综合筛选
			mDrawerLayout.closeDrawer(navigation_drawer);
			break;
		case R.id.complete_text://确定综合筛选
			// Staged region and business are applied only as a pair, and the chip list is rebuilt
			// the same way as in initData. This step reads hotelcity's name.
			if(tempMap!=null&&tempRegions!=null){
				business_text.setText(tempRegions.getRegion_name()+" "+tempMap.get("name"));
				hotelRegion = tempRegions;
				hotelmap = tempMap;
				businessList.clear();
				businessList.add("区域");
				businessList.add(hotelcity.getRegion_name());
				if(!TextUtils.isEmpty(hotelRegion.getRegion_name())){
					businessList.add(hotelRegion.getRegion_name());
				}
				if(!TextUtils.isEmpty(hotelmap.get("name"))){
					businessList.add(hotelmap.get("name"));
				}
				regionCode = hotelRegion.getRegion_code();
				businessId = hotelmap.get("id");
				addressAdapter.notifyDataSetChanged();
			}
			if(tempBrand!=null){
				hotelBrand = tempBrand;
				brandId = hotelBrand.getBrand_id();
				brand_text.setText(hotelBrand.getBrand_name());
			}
			// An empty staged value means nothing was picked in this drawer session, so the
			// applied value is kept.
			if(!TextUtils.isEmpty(tempPrice)){
				price = tempPrice;
			}
			if(!TextUtils.isEmpty(tempDistance)){
				distance = tempDistance;
			}
			// The drawer starts closing before the search goes out; the later onDrawerClosed
			// clears the staged fields, which have already been copied.
			mDrawerLayout.closeDrawer(navigation_drawer);
			page = 1;
			hotel_listview.setPullLoadEnable(false);
			hotel_listview.setRefreshTime();
			setDialogIsShow(true);
			hotelApi.getSearch(location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
			break;
		case R.id.brand_rl://品牌
			intent = new Intent(this, HotelBrandActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.comprehensive_text://综合排序
			// Comprehensive sort returns both arrows to 0 and clears sortBy and desc to empty
			// strings.
			if(star_check){
				star_check = false;
				ObjectAnimator.ofFloat(star_arrow, "rotation", -180f,0f).start();
			}
			if(price_check){
				price_check = false;
				ObjectAnimator.ofFloat(price_arrow, "rotation", -180f,0f).start();
			}
			comprehensive_btn.setChecked(true);
			desc = "";
			sortBy = "";
			page = 1;
			hotel_listview.setPullLoadEnable(false);
			hotel_listview.setRefreshTime();
			setDialogIsShow(true);
			hotelApi.getSearch(location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
			break;
		case R.id.star_rl://星级排序
			// Star sort mirrors price sort: the first tap sets sortBy "star" with desc "1", and
			// later taps toggle the arrow and desc.
			if(price_check){
				price_check = false;
				ObjectAnimator.ofFloat(price_arrow, "rotation", -180f,0f).start();
			}
			if(star_btn.isChecked()){
				if(star_check){
					star_check = false;
					ObjectAnimator.ofFloat(star_arrow, "rotation", -180f,0f).start();
					desc = "1";
				}else{
					star_check = true;
					ObjectAnimator.ofFloat(star_arrow, "rotation", 0f,-180f).start();
					desc = "";
				}
			}else{
				star_btn.setChecked(true);
				desc = "1";
				sortBy = "star";
			}
			page = 1;
			hotel_listview.setPullLoadEnable(false);
			hotel_listview.setRefreshTime();
			setDialogIsShow(true);
			hotelApi.getSearch(location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
			break;
		case R.id.screening_rl://综合筛选
			if(!mDrawerLayout.isDrawerOpen(navigation_drawer)){
				mDrawerLayout.openDrawer(navigation_drawer);
			}
			break;
		case R.id.reloca_text://重新定位
			// Relocation clears the list and starts locationUtils; the new search is sent from
			// onReceiveLocation once a fix arrives.
			if(isNetworkAvailable(this)){
				hotelList.clear();
				adapter.notifyDataSetChanged();
				loca = null;
				locationUtils.start();
			}else{
				ToastUtils.showTextToast(getApplicationContext(), "当前网络不可用！");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * ConnectivityManager, no info array, or no connected entry.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			// 如果仅仅是用来判断网络连接则可以使用 cm.getActiveNetworkInfo().isAvailable();
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List headers and footers report id -1 and are ignored. Other rows use the id, not the
		// position, as the data index, so this relies on the adapters returning the row index as
		// the id.
		if(id==-1){
			return;
		}
		int p = (int) id;
		switch (parent.getId()) {
		case R.id.price_gridview://价格筛选
			// Grid taps only stage the value and move the highlight; the complete button applies
			// it.
			priceAdapter.setIndex(p);
			tempPrice = (String) priceAdapter.getItem(p);
			priceAdapter.notifyDataSetChanged();
			break;
		case R.id.distance_gridview://距离
			distanceAdapter.setIndex(p);
			tempDistance = (String) distanceAdapter.getItem(p);
			distanceAdapter.notifyDataSetChanged();
			break;
		case R.id.hotel_listview://附近酒店列表
			Hotel h = hotelList.get(p);
			Intent intent = new Intent(this, HotelDetailsActivity.class);
			intent.putExtra("id", h.getBid());
			// The details screen gets coordinates whenever loca exists, even without an address,
			// whereas the location field requires hasAddr.
			String l = "";
			if (loca!=null) {
				 l = loca.getLongitude() + "-" + loca.getLatitude();
			}
			intent.putExtra("location", l);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens use request code 0. Result code 1 carries a brand and 3 carries a
		// business map and region; both are only staged, though their labels update at once.
		if (requestCode == 0x000 && resultCode == 0x001) {
			if (data != null) {
				tempBrand = (BrandsBean) data.getSerializableExtra("brand");
				if (tempBrand != null) {
					brand_text.setText(tempBrand.getBrand_name());
				}
			}
		}else if(requestCode == 0x000 && resultCode == 0x003) {
			if (data != null) {
				tempMap = (HashMap<String, String>) data.getSerializableExtra("map");
				tempRegions = (Regions) data.getSerializableExtra("region");
				if(tempMap!=null&&tempRegions!=null){
					business_text.setText(tempRegions.getRegion_name()+" "+tempMap.get("name"));
				}
			}
		}
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The hide slide sets its margin when it starts; the reveal slide restores the full
		// header-height margin only here, after the header is back. Clearing mIsAnim lets the next
		// swipe through.
		if (isDown) {
			setMarginTop(mLayout.getHeight());
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	
	/**
	 * Indirection through which dispatchTouchEvent reaches the private swipe detector.
	 */
	public static interface MyOnTouchListener {
		public boolean dispatchTouchEvent(MotionEvent ev);
	}

	private void initListener() {
		myOnTouchListener = new MyOnTouchListener() {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swipes are detected only while the drawer is closed. The detector's result is ignored
		// and the event always goes on to super, so the list still scrolls.
		if(!mDrawerLayout.isDrawerOpen(navigation_drawer)){
			myOnTouchListener.dispatchTouchEvent(ev);	
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Dynamic Set Margin
	 */
	public void setMarginTop(int page){
		// The parameter is a pixel offset, not a page number. The list gets fresh MATCH_PARENT
		// params, so only the top margin carries over.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		hotel_listview.setLayoutParams(layoutParam);
		hotel_listview.invalidate();
	}
	private boolean dispathTouchEvent(MotionEvent event) {
		// During a slide animation every event is skipped, including ACTION_DOWN, so lastX/lastY
		// may be stale for the first move after it ends.
		if (mIsAnim) {
			return false;
		}
		int action = event.getAction();
		boolean moveDown = true;
		float y,x;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			y = event.getY();
			x = event.getX();
			float moveY = Math.abs(y - lastY);
			float moveX = Math.abs(x - lastX);
			// 手指向下滑动时moveDown=true,向上滑动时moveDown=false
			moveDown = y > lastY ? true : false;
			lastY = event.getY();
			lastX = event.getX();
			isUp = false;
			isDown = false;
			// A move counts as vertical when it shifts under 8 px horizontally and over 8 px
			// vertically. For example, y 300→290 with x shifting 3 gives moveY 10, moveX 3 and
			// moveDown false, which hides a visible header.
			if (moveX < 8 && moveY > 8 && mIsTitleHide == false && moveDown == false) {
				isUp = true;
			} else if (moveX < 8 && moveY > 8 && mIsTitleHide == true && moveDown == true) {
				isDown = true;
			}
			if (isUp) {
				// Hide: mLayout slides up by the search bar's height, and the list margin shrinks
				// at once. For example, a 300 px header with a 100 px search bar gives a margin of
				// 200.
				ObjectAnimator animator1 = ObjectAnimator.ofFloat(
						mLayout, "translationY", 0, -mSearchlayout.getHeight());
				animator1.setInterpolator(new AccelerateDecelerateInterpolator());
				animator1.setDuration(200).start();
				animator1.addListener(this);
				setMarginTop(mLayout.getHeight()-mSearchlayout.getHeight());
			} else if (isDown) {
				// Reveal: the margin is not touched here, so the list does not jump before the
				// header has slid back down.
				ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout,
						"translationY", -mSearchlayout.getHeight(), 0);
				animator1.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
				animator1.start();
				animator1.addListener(this);
			} else {
				return false;
			}
			// The state flips as soon as the slide starts, and further swipes are blocked until
			// onAnimationEnd.
			mIsTitleHide = !mIsTitleHide;
			mIsAnim = true;
			break;
		}
		return false;
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		// Responses are routed to the matching parser by action; a JSONException is printed and
		// not rethrown.
		try {
			if(result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")){
				hotelApi.parseSearch(result);
			}else if(result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getPrices")){
				hotelApi.parsePrices(result);
			}else if(result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getDistances")){
				hotelApi.parseDistances(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if(result!=null){
			if(result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")){
				// Both completion messages are sent so the pull-refresh header and the load-more
				// footer stop, whichever one started the request.
				hotel_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
				hotel_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if(bean!=null){
					if(bean.getCode().equals("0")){
						// Page 1 replaces the list and later pages append to it.
						if(page==1){
							hotelList.clear();
						}
						ArrayList<Hotel> list = bean.getHotelList();
						if(list!=null){
							hotelList.addAll(list);
						}
						// Ten rows per page are assumed. For example, page 1 with 10 rows: 10 < 10
						// is false, so load-more turns on and page becomes 2. If page 2 brings 4
						// rows: 14 < 20, so load-more turns off and page stays 2.
						if (adapter.getCount() < page * 10) {
							hotel_listview.setPullLoadEnable(false);
						} else {
							hotel_listview.setPullLoadEnable(true);
							page++;
						}
						adapter.notifyDataSetChanged();							
					}else{
						ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
					}
				}
			}else if(result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getPrices")){
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if(bean!=null){
					if(bean.getCode().equals("0")){
						ArrayList<String> list = bean.getPriceList();
						if(list!=null){
							// Prices are appended, so each getPrices response adds to what is
							// already listed.
							priceList.addAll(list);
						}
						priceAdapter.notifyDataSetChanged();										
						}else{
							ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
						}
				}
			}else if(result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getDistances")){
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if(bean!=null){
					if(bean.getCode().equals("0")){
						ArrayList<String> list = bean.getDistance_arrayList();
						if(list!=null){
							distanceList.addAll(list);								
						}
						// "不限" is always added as the last distance option, after the server's
						// values.
						distanceList.add("不限");
						distanceAdapter.notifyDataSetChanged();										
						}else{
							ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
						}
				}
			}
		}
 	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before super.onDestroy.
		locationUtils.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location, or one without an address, shows "未知地点" and empties the coordinate
		// string. Either way a page-1 search is sent with the dialog.
		loca = location;
		if (loca!=null&&loca.hasAddr()) {
			this.location = loca.getLongitude() + "-" + loca.getLatitude();
			local_text.setText(loca.getAddrStr());
		} else {
			local_text.setText("未知地点");
			this.location = "";
		}
		page = 1;
		hotel_listview.setPullLoadEnable(false);
		hotel_listview.setRefreshTime();
		setDialogIsShow(true);
		hotelApi.getSearch(this.location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh repeats page 1 without the dialog.
		page = 1;
		hotel_listview.setPullLoadEnable(false);
		hotel_listview.setRefreshTime();
		setDialogIsShow(false);
		hotelApi.getSearch(location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the page that onAfterUIRun already advanced to after the last full page.
		setDialogIsShow(false);
		hotelApi.getSearch(location, distance, star, regionCode, brandId, city, sortBy, desc, keyword, price, businessId, page);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Closing discards staged picks and resets the grids and labels to the applied values. For
		// example, picking a price and pressing cancel clears tempPrice and the grid shows the
		// applied price again.
		tempMap = null;
		tempRegions = null;
		tempBrand = null;
		tempPrice = "";
		tempDistance = "";
		priceAdapter.setPrice(price);
		priceAdapter.notifyDataSetChanged();
		distanceAdapter.setDistance(distance);
		distanceAdapter.notifyDataSetChanged();
		if(hotelmap!=null&&hotelRegion!=null){
			business_text.setText(hotelRegion.getRegion_name()+" "+hotelmap.get("name"));
		}else{
			business_text.setText("全部");
		}
		if(hotelBrand!=null){
			brand_text.setText(hotelBrand.getBrand_name());
		}else{
			brand_text.setText("全部");
		}
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Labels are refreshed from the applied values, and unlocking lets the open drawer be
		// swiped closed.
		if(hotelmap!=null&&hotelRegion!=null){
			business_text.setText(hotelRegion.getRegion_name()+" "+hotelmap.get("name"));
		}else{
			business_text.setText("全部");
		}
		if(hotelBrand!=null){
			brandId = hotelBrand.getBrand_id();
			brand_text.setText(hotelBrand.getBrand_name());
		}
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		
	}
}
