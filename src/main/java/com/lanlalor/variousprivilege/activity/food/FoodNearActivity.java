/*
 * Shows a paged list of restaurants filtered by location, distance, city, region, shop, cuisine,
 * brand, keyword and sort order, with a side drawer for editing filters. initViews reads the
 * starting filters from the launching intent and issues the first query; every later query (sort
 * tabs, drawer confirm, pull-to-refresh, load-more, a fresh location fix) goes through
 * getSearchALLlist with the filter fields. Responses return through onParseDataRun and
 * onAfterUIRun, matched by action string, which either fill the restaurant list or the drawer's
 * distance grid. The shared page field holds the next page to request: callers reset it to 1 for a
 * fresh query and onAfterUIRun advances it only after a full page arrives. A touch hook slides the
 * search header out of view on upward swipes and back on downward ones.
 */
package com.lanlalor.variousprivilege.activity.food;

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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.hotel.HotelBusinessActivity;
import com.lanlalor.variousprivilege.adapter.food.DistanceAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodNearAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodNearAddressAdapter;
import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.CuisinesBean;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodNearAPI;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.LocationUtils;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, animator, location and list pull listener, so the handlers
 * below switch on view ids or action strings to tell sources apart.
 */
public class FoodNearActivity extends BaseActivity implements Animator.AnimatorListener, View.OnClickListener, AdapterView.OnItemClickListener, LocationUtils.OnLocationListener, MyListView.MyListViewListener {
	/**
	 * Tab, drawer and header views looked up once in initViews; click handling keys on their ids.
	 */
	private TextView back_text, all_text, discount_text, good_text, screening_text, local_text,
	choose_cuisine_name_text,brand_text,distance_text_tip,circle_back_text;
	private ImageView refresh_img,mark_img;
	private MyListView food_listview;

	private RecyclerView addressRecyclerView;
	private LinearLayoutManager addressLayoutManager;
	private FoodNearAddressAdapter addressAdapter;
	
	private MyOnTouchListener myOnTouchListener;
	private View mLayout, mSearchlayout;
	private TextView discount_arrow, good_arrow,cancel_text,complete_text;
	private RelativeLayout navigation_drawer,brand_rl,cuisine_rl,search_rl,lcoal_rl,distance_rl;
	private LinearLayout lcoal_ll;
	private GridView distance_gridview;
	private DrawerLayout mDrawerLayout;

	private FoodNearAdapter adapter;
	private ArrayList<RestsBean> arrayList;
	/**
	 * location is "longitude-latitude", or empty when no fix is known; distance is the chosen grid
	 * cell's text, empty for the unlimited cell and null until a cell is picked.
	 */
	private String location, distance;
	private LocationUtils locationUtils;
	/**
	 * Parsed body of the latest list response, taken from FoodNearAPI in onAfterUIRun.
	 */
	private ResultBean resultBean;
	
	private DistanceAdapter distanceAdapter;
	/**
	 * Options shown in the drawer's distance grid; refilled from each distances response with the
	 * unlimited option appended last.
	 */
	private ArrayList<String> distanceList;

	private BDLocation loca;// 当前定位
	private CityBean foodcity;// 当前城市
	private Regions foodRegion;// 当前区域
	private HashMap<String, String> food_map;
	private CuisinesBean cuisinesBean;// 当前菜系

	private TextView search_text;
	private String cuisineId;// 菜系
	private String regionCode;// 区域
	private String brandId;// 品牌
	private String city;// 城市
	private String city_name;// 城市名称
	private String shopId;// 商家id
	private String sortType;// 排序方式id
	private String keyword;// 搜索内容
	/**
	 * Next page to request; reset to 1 for a fresh query and raised by onAfterUIRun after a full
	 * page of 10.
	 */
	private int page = 1;// 当前页
	/**
	 * Either "" or "1"; the discount and good tabs alternate it on repeated taps and it is sent as
	 * the "desc" parameter.
	 */
	private String desc;
	/**
	 * Either "near" (distance grid and current address shown) or "find" (region and shop line
	 * shown, region picker enabled).
	 */
	private String come_from;

	private int screenWidth;

	/**
	 * Horizontal layout of the tab marker: offset is the gap around it and bmpW its width, both
	 * set in initViews.
	 */
	private int offset = 0;
	private int bmpW=0;
	/**
	 * Index of the selected sort tab (0 all, 1 discount, 2 good), which sets the marker's X
	 * position.
	 */
	private int currIndex = 0;

	/**
	 * Breadcrumb shown in the horizontal address row: the fixed "区域" label, then city, region and
	 * shop names when known.
	 */
	private ArrayList<String> business_list;
	/**
	 * mIsTitleHide records whether the search bar is slid away; mIsAnim blocks new swipe handling
	 * until the running header animation ends.
	 */
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false;

	/**
	 * Last touch point, updated on each down and move event, so swipe distances are measured per
	 * event rather than from the start of the gesture.
	 */
	private float lastX = 0;

	private float lastY = 0;

	/**
	 * Per-tab toggle state for the discount and good arrows; each flips on every tap of its own
	 * tab and is not reset by the other tabs.
	 */
	private boolean is_discount = false, is_good = false;

	/**
	 * Action tag attached to list requests so onAfterUIRun can tell their responses from distance
	 * responses.
	 */
	private String ALL_LIST = "ALL_LIST";

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.food_near_layout);
		setTitleBarType(R.color.food);
		// 初始化控件
		initViews();
	}

	/**
	 * 标记滑动动画
	 */
	private void animation() {
		// Start and end X are both one * currIndex, so the marker is placed at the selected tab's
		// slot rather than sliding there; with a 1080 px screen one is 270, and currIndex 2 puts
		// it at x = 540.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		TranslateAnimation animation = new TranslateAnimation(one * currIndex,
				one * currIndex, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mark_img.startAnimation(animation);
	}

	/** 初始化控件 */
	private void initViews() {
		// Binds every view, turns the intent extras into filter fields and the breadcrumb, sends
		// the first list query, then sets up the marker, list, address row, distance grid,
		// listeners and drawer.
		back_text = (TextView) findViewById(R.id.back_text);
		all_text = (TextView) findViewById(R.id.all_text);
		discount_text = (TextView) findViewById(R.id.discount_text);
		good_text = (TextView) findViewById(R.id.good_text);
		screening_text = (TextView) findViewById(R.id.screening_text);
		local_text = (TextView) findViewById(R.id.local_text);
		refresh_img = (ImageView) findViewById(R.id.refresh_img);
		mark_img = (ImageView) findViewById(R.id.mark_img);
		food_listview = (MyListView) findViewById(R.id.food_listview);
		addressRecyclerView = (RecyclerView) findViewById(R.id.address_recyclerView);
		
		mLayout = findViewById(R.id.layout);
		mSearchlayout = findViewById(R.id.search_layout);
		discount_arrow = (TextView) findViewById(R.id.discount_arrow);
		good_arrow = (TextView) findViewById(R.id.good_arrow);

		cancel_text = (TextView) findViewById(R.id.cancel_text);
		complete_text = (TextView) findViewById(R.id.complete_text);
		brand_rl=(RelativeLayout) findViewById(R.id.brand_rl);
		cuisine_rl=(RelativeLayout) findViewById(R.id.cuisine_rl);
		distance_gridview = (GridView) findViewById(R.id.distance_gridview);
		search_rl = (RelativeLayout) findViewById(R.id.search_rl);
		lcoal_rl = (RelativeLayout) findViewById(R.id.lcoal_rl);
		lcoal_ll = (LinearLayout) findViewById(R.id.lcoal_ll);
		distance_rl = (RelativeLayout) findViewById(R.id.distance_rl);
		
		distance_text_tip = (TextView) findViewById(R.id.distance_text_tip);
		circle_back_text = (TextView) findViewById(R.id.circle_back_text);

		choose_cuisine_name_text = (TextView) findViewById(R.id.choose_cuisine_name_text);
		brand_text=(TextView) findViewById(R.id.brand_text);
		
		business_list = new ArrayList<String>();
		
		// Used only for the drawer's distance options; its response arrives through the shared
		// exchangeBase callbacks below.
		hotelApi = new HotelAPI(exchangeBase, this);

		locationUtils = new LocationUtils(this, this);
		food_map = (HashMap<String, String>) getIntent().getSerializableExtra("business");
		come_from = getIntent().getStringExtra("come_from");

		loca = getIntent().getParcelableExtra("location");
		foodcity = (CityBean) getIntent().getSerializableExtra("foodcity");
		foodRegion = (Regions) getIntent().getSerializableExtra("foodRegion");
		cuisinesBean = (CuisinesBean) getIntent().getSerializableExtra("cuisinesBean");
		keyword = getIntent().getStringExtra("keyword");
		
		business_list.clear();
		business_list.add("区域");

		// Longitude comes first, e.g. a fix at longitude 120.15, latitude 30.28 gives
		// "120.15-30.28".
		if (loca != null) {
			location = loca.getLongitude() + "-" + loca.getLatitude();
		} else {
			location = "";
		}
		if (foodcity != null && foodcity.getRegion_code() != null) {
			city = foodcity.getRegion_code();
			city_name = foodcity.getRegion_name();
			// The city name reaches the breadcrumb only when it contains "市", cut just before it,
			// e.g. "杭州市" becomes "杭州"; a name without it is kept in city_name but not shown.
			if (city_name != null && !city_name.equals("")
					&& city_name.contains("市")) {
				city_name = city_name.substring(0,
						city_name.indexOf("市"));
            business_list.add(city_name);
			}
		} else {
			city = "";
		}
		if (foodRegion != null && foodRegion.getRegion_code() != null) {
			regionCode = foodRegion.getRegion_code().trim();
			if(!TextUtils.isEmpty(foodRegion.getRegion_name())){
			business_list.add(foodRegion.getRegion_name());
			}
		} else {
			regionCode = "";
		}
		
		//获取门店
		if (food_map != null && food_map.containsKey("name")) {
			shopId = food_map.get("id");
			if(!TextUtils.isEmpty(food_map.get("name"))){
				business_list.add(food_map.get("name"));
			}
		} else {
			shopId = "";
		}
	
		if (cuisinesBean != null && cuisinesBean.getCuisineid() != null) {
			cuisineId = cuisinesBean.getCuisineid().trim();
		} else {
			cuisineId = "";
		}
		
		sortType = "";
		desc = "";
		// Chooses which filter widgets the drawer shows: "near" uses the distance grid and shows
		// the located address, "find" shows the region and shop line and labels the section "区域".
		if (come_from.equals("near")) {
			distance_gridview.setVisibility(View.VISIBLE);
			lcoal_rl.setVisibility(View.VISIBLE);
			lcoal_ll.setVisibility(View.GONE);
			circle_back_text.setVisibility(View.GONE);
			distance_text_tip.setText("距离");
			if (loca != null) {
				local_text.setText(loca.getAddrStr());
			} else {
				local_text.setText("定位失败");
			}
			
			
			
		} else if (come_from.equals("find")) {
			lcoal_ll.setVisibility(View.VISIBLE);
			circle_back_text.setVisibility(View.VISIBLE);
			lcoal_rl.setVisibility(View.GONE);
			distance_gridview.setVisibility(View.GONE);
			distance_text_tip.setText("区域");
			
		}
		// Sends the first page with whatever filters the intent supplied; brandId and distance are
		// still null here.
		getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
				city, sortType, keyword,shopId,page,desc);

		// 初始化图片宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// 设置上标记宽为屏幕的1／4
		RelativeLayout.LayoutParams mar_lp = (RelativeLayout.LayoutParams) mark_img.getLayoutParams();
		// The marker takes a quarter of the screen width, e.g. 270 px on a 1080 px screen.
		mar_lp.width = screenWidth / 4;                             
		mark_img.setLayoutParams(mar_lp);
		bmpW = mar_lp.width;
		// Because bmpW equals screenWidth / 4, this is always 0.
		offset = ((screenWidth / 4)- bmpW) / 4; 

		arrayList = new ArrayList<RestsBean>();
		adapter = new FoodNearAdapter(this);
		adapter.setlist(arrayList);
		food_listview.setAdapter(adapter);

		// Load-more stays off until a response fills a whole page; pull-to-refresh is on from the
		// start and reports to this activity with id 0.
		food_listview.setPullLoadEnable(false);
		food_listview.setPullRefreshEnable(true);
		food_listview.setMyListViewListenerAndDownloadID(this, 0);
		food_listview.setRefreshTime();
		
		addressLayoutManager=new LinearLayoutManager(this);
		addressLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		addressRecyclerView.setLayoutManager(addressLayoutManager);
		addressAdapter=new FoodNearAddressAdapter();
		addressAdapter.setList(business_list);
		addressRecyclerView.setAdapter(addressAdapter);

		distanceList = new ArrayList<String>();
		// The "food" argument is passed to DistanceAdapter; the grid starts empty until a
		// distances response fills distanceList.
		distanceAdapter = new DistanceAdapter(this,"food");
		distanceAdapter.setList(distanceList);
		distance_gridview.setAdapter(distanceAdapter);

		cancel_text.setOnClickListener(this);
		complete_text.setOnClickListener(this);
		brand_rl.setOnClickListener(this);
		cuisine_rl.setOnClickListener(this);
		back_text.setOnClickListener(this);
		search_rl.setOnClickListener(this);
		all_text.setOnClickListener(this);
		discount_text.setOnClickListener(this);
		good_text.setOnClickListener(this);
		screening_text.setOnClickListener(this);

		distance_gridview.setOnItemClickListener(this);
		food_listview.setOnItemClickListener(this);

		distance_rl.setOnClickListener(this);
		refresh_img.setOnClickListener(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);

		// On KitKat and later the drawer content is pushed down by the status bar height so it
		// starts below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navigation_drawer.setPadding(0, Utils.getStatusHeight(this), 0, 0);
		}

		navigation_drawer.setEnabled(false);
		// The empty listener makes the drawer panel clickable, so taps on its empty areas are
		// consumed there instead of passing to the list underneath.
		navigation_drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		initListener();
		// Locked closed, the drawer cannot be swiped open and only the screening tab opens it;
		// once open it is unlocked so it can be swiped shut, and it is relocked when it closes.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}

			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	/**
	 * Runs when a header slide ends: after a slide back down the list's top margin is restored to
	 * the full header height, and new swipes are accepted again. isDown still holds the value that
	 * started this animation because swipes are ignored while mIsAnim is true.
	 */
	@Override
	public void onAnimationEnd(Animator arg0) {
		if (isDown) {
			setMarginTop(mLayout.getHeight());
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	/**
	 * Hook through which the activity's dispatchTouchEvent hands each event to the header swipe
	 * logic.
	 */
	public interface MyOnTouchListener {

		public boolean dispatchTouchEvent(MotionEvent ev);
	}

	/**
	 * Must run before the first touch event, since dispatchTouchEvent calls myOnTouchListener
	 * unconditionally while the drawer is closed.
	 */
	private void initListener() {
		myOnTouchListener = new MyOnTouchListener() {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
	}

	/**
	 * Header swipes are tracked only while the drawer is closed; the event is always passed on to
	 * the normal dispatch afterwards, whatever the hook returns.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
			myOnTouchListener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The argument is a top margin in pixels for the list, not a page number; the list's layout
	 * params are replaced with full-size params carrying that margin.
	 */
	public void setMarginTop(int page) {
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		food_listview.setLayoutParams(layoutParam);
		food_listview.invalidate();
	}

	/**
	 * Compares each move event with the previous one: a vertical step over 8 px with a horizontal
	 * step under 8 px starts a slide, upward hiding the search bar and downward showing it. For
	 * example last y 300, y 288, x unchanged gives dY 12, down false, so a shown header hides.
	 * Always returns false.
	 */
	private boolean dispathTouchEvent(MotionEvent event) {
		if (!mIsAnim) {
			float x;
			float y;
			float dY;
			float dX;
			boolean down;

			int action = event.getAction();
			x = event.getX();
			y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// 计算偏移量,来判断滑动方向
				dY = Math.abs(y - lastY);
				dX = Math.abs(x - lastX);
				down = (y > lastY) ? true : false;
				lastY = y;
				lastX = x;
				isUp = (dX < 8 && dY > 8 && !mIsTitleHide && !down) ? true
						: false;
				isDown = (dX < 8 && dY > 8 && mIsTitleHide && down) ? true
						: false;// 控制动画
				// When hiding, the list margin shrinks at once to the header height minus the
				// search bar height; when showing, the margin grows back only in onAnimationEnd.
				if (isUp) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout,
							"translationY", 0, -mSearchlayout.getHeight());
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());
					animator1.setDuration(200);
					animator1.start();
					animator1.addListener(this);
					
					setMarginTop(mLayout.getHeight() - mSearchlayout.getHeight());
					
				} else if (isDown) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout,
							"translationY", -mSearchlayout.getHeight(), 0);
					animator1.setDuration(200);
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());
					animator1.start();
					animator1.addListener(this);
					
				} else {
					break;
				}

				// Reached only when a slide started, so the hidden flag flips once per animation
				// and mIsAnim holds off further swipes until onAnimationEnd.
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;
			default:
				break;
			}
		}
		return false;
	}

	/** 运动 */
	private boolean isUp = false;
	private boolean isDown = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.search_rl:
			Intent intent = new Intent(this, FoodSearchActivity.class);
			intent.putExtra("loca", location);
			startActivity(intent);
			break;
		// Each sort tab resets to page 1, moves the marker, turns load-more off until the response
		// decides, shows the loading dialog and queries with the current filters.
		case R.id.all_text:
			sortType = "";
			desc = "";
			page = 1;
			currIndex = 0;
			animation();
			food_listview.setPullLoadEnable(false);
			food_listview.setRefreshTime();
			setDialogIsShow(true);
			getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
					city, sortType, keyword,shopId,page,desc);
			break;
		case R.id.discount_text:// 优惠
			sortType = "sale";
			page = 1;
			// The first tap of this tab sends desc "" and rotates the arrow to -180; the next tap
			// sends "1" and rotates it back, alternating from then on.
			if (is_discount) {
				ObjectAnimator.ofFloat(discount_arrow, "rotation",
						new float[] { -180, 0 }).start();
				is_discount = false;
				desc = "1";
			} else {
				ObjectAnimator.ofFloat(discount_arrow, "rotation",
						new float[] { 0, -180 }).start();
				is_discount = true;
				desc = "";
			}
			currIndex = 1;
			animation();
			food_listview.setPullLoadEnable(false);
			food_listview.setRefreshTime();
			setDialogIsShow(true);
			getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
					city, sortType, keyword,shopId,page,desc);
			break;
		case R.id.good_text:// 好评
			page = 1;
			sortType = "good";
			if (is_good) {
				ObjectAnimator.ofFloat(good_arrow, "rotation", new float[] {
						-180, 0 }).start();
				is_good = false;
				desc = "1";
			} else {
				ObjectAnimator.ofFloat(good_arrow, "rotation", new float[] { 0,
						-180 }).start();
				is_good = true;
				desc = "";
			}
			currIndex = 2;
			animation();
			food_listview.setPullLoadEnable(false);
			food_listview.setRefreshTime();
			setDialogIsShow(true);
			getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
					city, sortType, keyword,shopId,page,desc);
			break;
		// Fills the drawer's labels from the current cuisine, region and shop, asks the server for
		// distance options and opens the drawer; filters picked there apply only when
		// complete_text is tapped.
		case R.id.screening_text:
			if (cuisinesBean != null && cuisinesBean.getCuisinename() != null) {
				choose_cuisine_name_text.setText(cuisinesBean.getCuisinename());
			} 
			
			String region_name="";
			if(foodRegion!=null&&foodRegion.getRegion_name()!=null){
				region_name=foodRegion.getRegion_name();
			}
			
			String food_name="";
			if(food_map!=null&&food_map.containsKey("name")){
				food_name=food_map.get("name");
			}
			circle_back_text.setText(region_name+" "+food_name);
			
			hotelApi.getDistances();
			if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
				// 打开侧边菜单
				mDrawerLayout.openDrawer(navigation_drawer);
			}
			break;
		// Only with a connected network does this clear the fix and restart location; the query is
		// then sent from onReceiveLocation with page 1.
		case R.id.refresh_img:
			if(isNetworkAvailable(FoodNearActivity.this)){
				page=1;
				loca=null;
				locationUtils.start();
			}else{
				ToastUtils.showTextToast(getApplicationContext(), "当前网络不可用！");
			}
			break;
		case R.id.cancel_text:
			mDrawerLayout.closeDrawer(navigation_drawer);
			break;
		// Applies the filters chosen in the drawer and pickers by sending a fresh first-page
		// query.
		case R.id.complete_text:
			mDrawerLayout.closeDrawer(navigation_drawer);
			page=1;
			food_listview.setPullLoadEnable(false);
			food_listview.setRefreshTime();
			setDialogIsShow(true);
			getSearchALLlist(location,distance, cuisineId,regionCode,
					brandId, city, sortType, keyword,shopId,page,desc);
			break;
		case R.id.brand_rl:
			Intent brandintent=new Intent(this,FoodBrandActivity.class);
			// Request codes: 1 cuisine picker, 2 brand picker, 3 region and shop picker;
			// onActivityResult matches each with its expected result code.
			startActivityForResult(brandintent, 2);
			break;
		case R.id.cuisine_rl:
			Intent cuisineintent=new Intent(this,FoodCuisineActivity.class);
			// The current cuisine label text is passed to the picker under the key
			// "choose_Cuisineid".
			cuisineintent.putExtra("choose_Cuisineid", choose_cuisine_name_text.getText().toString());
			
			startActivityForResult(cuisineintent, 1);
			break;
		case R.id.distance_rl:
			// The region and shop picker is opened only in "find" mode; in "near" mode this row
			// does nothing.
			if (come_from.equals("find")) {
				//选择区域、商圈
				Intent citySelectActivity = new Intent(this, HotelBusinessActivity.class);
				citySelectActivity.putExtra("type", "food");
				citySelectActivity.putExtra("city", foodcity);
				startActivityForResult(citySelectActivity, 3);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true as soon as any network reported by the ConnectivityManager is CONNECTED, and
	 * false when there is none or the service is unavailable.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] tempNetworkInfo = cm.getAllNetworkInfo();

			if (tempNetworkInfo != null) {
				for (int i = 0; i < tempNetworkInfo.length; i++) {
					if (tempNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Results only update filter fields and labels; no query is sent until the drawer's complete
	 * button is tapped.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1&&resultCode==1){
			CuisinesBean bean=(CuisinesBean) data.getSerializableExtra("data");
			if(bean!=null){
				choose_cuisine_name_text.setText(bean.getCuisinename().trim());
				cuisineId=bean.getCuisineid().trim();
			}
		}else if(requestCode==2&&resultCode==1){
			if(data!=null){
				GoodClassOneBean one=(GoodClassOneBean) data.getSerializableExtra("one");
				BrandClassInfoBean two=(BrandClassInfoBean) data.getSerializableExtra("two");
				String one_name="";
				String two_name="";
				if(one!=null&&!one.getCatid().equals("")){
					cuisineId=one.getCatid();
					one_name=one.getCatname();
				}else{
					cuisineId="";
				}
				if(two!=null&&!two.getBrand_id().equals("")){
					brandId=two.getBrand_id();
					two_name=two.getBrand_name();
				}else{
					brandId="";
				}
				brand_text.setText(one_name+" "+two_name);
			}else{
				brand_text.setText("");
			}
		}else if(requestCode==3&&resultCode==3){
			//切换区域、门店后更新显示
			if(data!=null){
				food_map = (HashMap<String, String>) data.getSerializableExtra("map");
				foodRegion = (Regions) data.getSerializableExtra("region");
				if (food_map != null&&foodRegion!=null) {
					circle_back_text.setText(foodRegion.getRegion_name()+" "+food_map.get("name"));
					regionCode = foodRegion.getRegion_code();
					shopId = food_map.get("id");
					business_list.clear();
					business_list.add("区域");
					business_list.add(city_name);
					if(!TextUtils.isEmpty(foodRegion.getRegion_name())){
					business_list.add(foodRegion.getRegion_name());}
					if(!TextUtils.isEmpty(food_map.get("name"))){
						business_list.add(food_map.get("name"));
					}
					
					addressAdapter.notifyDataSetChanged();
				} else {
						regionCode = "";
						shopId = "";
				}
			}else{
				circle_back_text.setText("");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.food_listview:
			Intent intent = new Intent(this, FoodDetailsActivity.class);
			// Row positions are shifted by one, so list position 1 opens arrayList index 0.
			intent.putExtra("restsBean", arrayList.get(position - 1));
			intent.putExtra("location", loca);
			startActivity(intent);
			break;
		case R.id.distance_gridview:
			if (distanceList != null) {
				// Picking the "不限" cell clears the distance filter; the grid highlights the picked
				// index.
				distance = distanceList.get(position).trim();
				if (distance != null && distance.equals("不限")) {
					distance = "";
				}
				distanceAdapter.setIndex(position);
				distanceAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	/** 获取全部数据 */
	public void getSearchALLlist(String location, String distance,
			String cuisineId, String regionCode, String brandId, String city,
			String sortType, String keyword,String shopId,int page,String desc) {
		// Builds a POST with short parameter keys ("m" location, "d" distance, "cs" cuisine, "r"
		// region, "b" brand, "o" sort, "w" keyword, "z" shop) and a page size of 10, which
		// onAfterUIRun relies on to decide whether more pages exist. "不限" distance and "全部"
		// keyword are sent as empty strings.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction(ALL_LIST);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m", location);
		map.put("d", distance!=null&&distance.equals("不限") ? "" : distance);// 距离
		map.put("cs", cuisineId);// 菜系
		map.put("r", regionCode);// 区域
		map.put("b", brandId);// 品牌
		map.put("city", city);
		map.put("o", sortType);// 排序
		map.put("desc", desc);
		map.put("w", !TextUtils.isEmpty(keyword)&&keyword.equals("全部") ? "" : keyword);// 关键字
		map.put("z", shopId);
		map.put("current_page", page+"");// 当前页码
		map.put("page_size", "10");// 页长
		exchangeBean.setUrl("http://www.service.example/index.php/cateringJSON/search");
		exchangeBean.setPostContent(Common.getPostContent(map));
		// Request type "3" is set on the shared exchangeBase before every list request.
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, exchangeBean);
	}
	
	private HotelAPI hotelApi;
	/**
	 * Runs before onAfterUIRun for the same response; only distance responses are parsed here, so
	 * onAfterUIRun can read their parsed bean.
	 */
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if(result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getDistances")){
				hotelApi.parseDistances(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles every response on the UI thread: list responses with code "0" fill the list and
	 * paging, distance responses with code "0" refill the grid, and any other code shows a failure
	 * toast.
	 */
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Both handler messages are sent on every response, even an empty one or an error code.
		food_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
		food_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
		if (result.getCallBackContent() != null
				&& result.getCallBackContent().length() > 0) {
			try {
				String code = new JSONObject(result.getCallBackContent().trim()).optString("code", "");
				if (code.equals("0")) {
					if (result.getAction().equals(ALL_LIST)) {

						// Page 1 means a fresh query, so earlier rows are dropped before the new
						// ones are added.
						if (page == 1) {
							arrayList.clear();
						}

						resultBean = FoodNearAPI.getFoodNear(result
								.getCallBackContent());
						ArrayList<RestsBean> list = resultBean
								.getRests_arrayList();
						if (list != null && list.size() > 0) {
							arrayList.addAll(list);
						}

						// Paging check against 10 per page: on page 1, 10 rows gives 10 ≥ 10, so
						// load-more turns on and page becomes 2; if page 2 then brings 4 rows, 14
						// < 20 turns it off and page stays at 2.
						if (adapter.getCount() < page * 10) {
							food_listview.setPullLoadEnable(false);
						} else {
							food_listview.setPullLoadEnable(true);
							page += 1;
						}
						adapter.notifyDataSetChanged();

						if (adapter.getCount() == 0) {
							ToastUtils.showTextToast(this, "未搜索到相关信息");
						}
					} else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getDistances")) {
						ResultBean bean = (ResultBean) result
								.getParseBeanClass();
						distanceList.clear();
						if (bean != null) {
							ArrayList<String> list = bean
									.getDistance_arrayList();
							if (list != null && list.size() > 0) {
								distanceList.addAll(list);
								// The unlimited option is appended only when the server sent at
								// least one distance; otherwise the grid is left empty.
								distanceList.add("不限");
							}
							distanceAdapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastUtils.showTextToast(this, "请求服务器失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the activity is torn down so no fix is delivered to
		// a destroyed screen.
		locationUtils.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// A fix updates the address text and re-queries with the current page, which the refresh
		// button set to 1; a failed fix clears location and shows a toast without querying.
		if (bdLocation != null) {
			loca = bdLocation;
			location = bdLocation.getLongitude() + "-" + bdLocation.getLatitude();
			local_text.setText(bdLocation.getAddrStr());
			getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
					city, sortType, keyword,shopId,page,desc);
		} else {
			location = "";
			local_text.setText("定位失败");
			ToastUtils.showTextToast(this, "定位失败");
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh restarts at page 1 without the blocking dialog, keeping every other
		// filter.
		page = 1;
		food_listview.setPullLoadEnable(false);
		food_listview.setRefreshTime();
		setDialogIsShow(false);
		getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
				city, sortType, keyword,shopId,page,desc);
	}

	/** 上拉加载 */
	@Override
	public void onLoadMore(int id) {
		// Loads the page already advanced by the last full response, so the page is not changed
		// here.
		setDialogIsShow(false);
		getSearchALLlist(location, distance, cuisineId, regionCode, brandId,
				city, sortType, keyword,shopId,page,desc);
	}
}
