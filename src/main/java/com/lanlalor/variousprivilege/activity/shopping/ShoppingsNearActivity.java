/*
 * Lists malls near a location or matching a search, and lets the user sort, filter and relocate,
 * loading results page by page through ShoppingSearchAPI. onCreate reads the launch extras into
 * the filter fields and fires the first search. Every later search (sort tab, filter drawer, new
 * location, pull refresh, load more) passes the same set of fields to getSearch. onParseDataRun
 * and then onAfterUIRun handle each response, and onAfterUIRun merges results into mallsList and
 * advances page. Drawer and picker choices wait in temp fields until the complete button commits
 * them, and a vertical swipe slides the title bar away or back.
 */
package com.lanlalor.variousprivilege.activity.shopping;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.lanlalor.variousprivilege.adapter.hotel.DistanceAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingNearAddressAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingsNearAdapter;
import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.exchange.ShoppingSearchAPI;
import com.lanlalor.variousprivilege.utils.LocationUtils;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 逛街
 */
public class ShoppingsNearActivity extends BaseActivity implements
        Animator.AnimatorListener, View.OnClickListener, AdapterView.OnItemClickListener,
        LocationUtils.OnLocationListener, MyListView.MyListViewListener,
		DrawerLayout.DrawerListener {
    /**
     * Pull-to-refresh list that shows mallsList through adapter; this activity is registered as
     * its listener for refresh and load-more.
     */
    private MyListView recyclerView;
    private TextView local_text, back_text, search_text;
    private RelativeLayout screening_text;
    private TextView all_text, discount_text, good_text;
    private ImageView refresh_img, mark_img;
    private ShoppingsNearAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Screen width in pixels; the sort-tab marker is a quarter of it because there are four tabs,
     * with indices 0 to 3 held in currIndex.
     */
    private int screenWidth;
    private ArrayList<MallsBean> mallsList;
    /**
     * Always 0 after onCreate, because bmpW is set to screenWidth / 4 and offset is ((screenWidth
     * / 4) - bmpW) / 4.
     */
    private int offset = 0;
    private int bmpW = 0;
    /**
     * Index of the sort tab the marker sits under: 0 all, 1 discount, 2 good, 3 screening.
     */
    private int currIndex = 0;
    private EditText search_edit;
    private String placeholder;
    /**
     * mIsTitleHide records whether the title bar is slid away; mIsAnim blocks new swipe gestures
     * until the running slide finishes.
     */
    private boolean mIsTitleHide = false;
    private boolean mIsAnim = false;
    /**
     * 座标轴
     */
    private float lastX = 0;
    /**
     * Position of the previous touch event, used to compute the movement and direction of the
     * current one.
     */
    private float lastY = 0;
    private RelativeLayout navigation_drawer, search_rl;
    private View mLayout;
    private View mSearchlayout;
    private DrawerLayout mDrawerLayout;
    private TextView business_text, brand_text;
    private MyOnTouchListener myOnTouchListener;
    private ArrayList<String> list;// 筛选数据
    private GridView distance_gridview;
    private TextView reloca_text, cancel_text, complete_text;
    private RelativeLayout brand_rl, business_rl, lcoal_rl,distance_rl;
    private RecyclerView addressRecyclerView;
    private LinearLayoutManager addressLayoutManager;
    /** 品牌ID */
    private String brandId;
    /** 距离 */
    private String distance;
    
    /** 排序：打折排序discount，好评排序good，默认空 */
    private String sortType;
    /** 排列方式 */
    private String desc="";
    /** 区域编码 */
    private String districtCode;

    /** 坐标 */
    private String coordinates;
    /** 关键字搜索 */
    private String keyword;

    private BDLocation loca;
    private CityBean hotelcity;
    private BrandClassInfoBean hotelBrand;
    /**
     * Committed business-area filter: hotelmap holds the area's "id" and "name", and hotelRegion
     * is the district containing it. Both must be non-null before they count as a filter.
     */
    private HashMap<String, String> hotelmap;

    private ArrayList<String> distanceList;
    private DistanceAdapter distanceAdapter;
    private ShoppingNearAddressAdapter addressAdapter;
    /**
     * Breadcrumb shown in addressRecyclerView: the fixed label "区域", then city, region and
     * business-area names where known.
     */
    private ArrayList<String> businessList;
    private Regions hotelRegion;

    /**
     * Page number sent with the next search request; it starts at 1 and onAfterUIRun moves it on
     * only after a full page arrives.
     */
    private int page = 1;

    private ShoppingSearchAPI searchAPI;
    private LocationUtils location;

    /**
     * Drawer choices not yet applied: set by onActivityResult and the distance grid, copied to the
     * committed fields by the complete button, and cleared in onDrawerClosed.
     */
    private HashMap<String, String> tempMap;
    private Regions tempRegions;
    private BrandClassInfoBean tempBrand;
    private String tempPrice,tempDistance;

    // 商圈ID
    private String businessId;
    // 城市ID
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view bindings below must run before the launch extras are read, because those extras
        // write straight into the bound labels.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopping_layout);
        this.setTitleBarType(R.color.text_purple);

        back_text = (TextView) this.findViewById(R.id.back_text);
		search_edit = (EditText) this.findViewById(R.id.search_edit);
		search_text = (TextView) this.findViewById(R.id.search_text);
		all_text = (TextView) this.findViewById(R.id.all_text);
		discount_text = (TextView) this.findViewById(R.id.discount_text);
		good_text = (TextView) this.findViewById(R.id.good_text);
		screening_text = (RelativeLayout) this
				.findViewById(R.id.screening_text);
		local_text = (TextView) this.findViewById(R.id.local_text);
		refresh_img = (ImageView) this.findViewById(R.id.refresh_img);
		mark_img = (ImageView) this.findViewById(R.id.mark_img);

        recyclerView = (MyListView) this.findViewById(R.id.recyclerView);
        brand_text = (TextView) this.findViewById(R.id.brand_text);
        business_text = (TextView) this.findViewById(R.id.business_text);

        // Load-more stays off until onAfterUIRun sees that a full page came back.
        recyclerView.setPullLoadEnable(false);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setMyListViewListenerAndDownloadID(this, 0);
        recyclerView.setRefreshTime();

        addressRecyclerView = (RecyclerView) this
                .findViewById(R.id.address_recyclerView);

        search_rl = (RelativeLayout) this.findViewById(R.id.search_rl);
        search_rl.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Sizes the marker under the sort tabs to one tab width. Example: a 1080 px screen gives
        // bmpW 270 and offset 0.
        RelativeLayout.LayoutParams mar_lp = (RelativeLayout.LayoutParams) mark_img
                .getLayoutParams();
        mar_lp.width = screenWidth / 4;
        mark_img.setLayoutParams(mar_lp);
        bmpW = mar_lp.width;
        offset = ((screenWidth / 4) - bmpW) / 4;

        mallsList = new ArrayList<MallsBean>();
        adapter = new ShoppingsNearAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setList(mallsList);
        recyclerView.setOnItemClickListener(this);
        addressLayoutManager = new LinearLayoutManager(this);
        addressLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addressRecyclerView.setLayoutManager(addressLayoutManager);

        reloca_text = (TextView) this.findViewById(R.id.reloca_text);
        reloca_text.setOnClickListener(this);

        back_text.setOnClickListener(this);
        search_text.setOnClickListener(this);
        all_text.setOnClickListener(this);
        discount_text.setOnClickListener(this);
        good_text.setOnClickListener(this);
        screening_text.setOnClickListener(this);

        /** 侧滑 */
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigation_drawer = (RelativeLayout) this
                .findViewById(R.id.navigation_drawer);
        mLayout = findViewById(R.id.layout);
        mSearchlayout = findViewById(R.id.title_rl);
        /** 商圈 */
        business_rl = (RelativeLayout) this.findViewById(R.id.business_rl);
        business_rl.setOnClickListener(this);
        distance_rl = (RelativeLayout) this.findViewById(R.id.distance_rl);
        // From KITKAT the drawer content is pushed down by the status bar height, so it does not
        // sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_drawer.setPadding(0, Utils.getStatusHeight(this), 0, 0);
        }
        navigation_drawer.setEnabled(false);
        navigation_drawer.setOnClickListener(this); // 阻止事件穿透
        initListener();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        
        // 所有数据
        list = new ArrayList<String>();
        
        distance_gridview = (GridView) this.findViewById(R.id.distance_gridview);
        distanceList = new ArrayList<String>();
        distanceAdapter = new DistanceAdapter(distanceList,"shopping");
        distance_gridview.setAdapter(distanceAdapter);
        distance_gridview.setOnItemClickListener(this);

        cancel_text = (TextView) this.findViewById(R.id.cancel_text);
        complete_text = (TextView) this.findViewById(R.id.complete_text);
        cancel_text.setOnClickListener(this);
        complete_text.setOnClickListener(this);

        brand_rl = (RelativeLayout) this.findViewById(R.id.brand_rl);
        lcoal_rl = (RelativeLayout) this.findViewById(R.id.lcoal_rl);
        brand_rl.setOnClickListener(this);
        location = new LocationUtils(this, this);
        searchAPI = new ShoppingSearchAPI(exchangeBase, this);
        mDrawerLayout
                .setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        mDrawerLayout
                                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        ShoppingsNearActivity.this.onDrawerOpened(drawerView);
                    }

					@Override
					public void onDrawerClosed(View drawerView) {
						super.onDrawerClosed(drawerView);
						mDrawerLayout
								.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						ShoppingsNearActivity.this.onDrawerClosed(drawerView);
					}
                });
        // come_from picks the layout: "near" shows the location row and distance grid and hides
        // the area picker, "find" does the reverse, and any other value leaves the layout's
        // defaults.
        String come_from = this.getIntent().getStringExtra("come_from");
        loca = this.getIntent().getParcelableExtra("location");
        
        hotelmap = (HashMap<String, String>) this.getIntent().getSerializableExtra(
                "business");
        hotelRegion = (Regions) this.getIntent().getSerializableExtra("region");
        hotelcity = (CityBean) this.getIntent().getSerializableExtra("city");
        keyword = this.getIntent().getStringExtra("key");
        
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
        businessList = new ArrayList<String>();
        businessList.add("区域");
        addressAdapter = new ShoppingNearAddressAdapter(businessList);
        addressRecyclerView.setAdapter(addressAdapter);
        // Without a city extra, city stays null and the breadcrumb holds only "区域".
        if (hotelcity != null) {
            businessList.add(hotelcity.getRegion_name());
            city = hotelcity.getRegion_code();
        }
        // The area filter is taken only when both the business map and the region were passed; the
        // region code becomes districtCode and the map's "id" becomes businessId.
        if (hotelmap != null && hotelRegion != null) {
            if (!TextUtils.isEmpty(hotelRegion.getRegion_name())) {
                businessList.add(hotelRegion.getRegion_name());
                business_text.setText(hotelRegion.getRegion_name());
            }
            if (!TextUtils.isEmpty(hotelmap.get("name"))) {
                businessList.add(hotelmap.get("name"));
            }
            districtCode = hotelRegion.getRegion_code();
            businessId = hotelmap.get("id");
        }
        
        // Coordinates are sent as "longitude-latitude", so 116.4 and 39.9 give "116.4-39.9".
        // Without an address, coordinates stays null and the first search is sent without it.
        if (loca != null && loca.hasAddr()) {
            coordinates = loca.getLongitude() + "-" + loca.getLatitude();
            local_text.setText(loca.getAddrStr());
        } else {
            local_text.setText("未知地点");
        }
        
        // The first search uses whatever filters the extras supplied, with distance, brandId and
        // sortType still null. The distance options are fetched only on the "near" screen, because
        // only that screen shows the grid.
        searchAPI.getSearch(coordinates, distance,
                districtCode, brandId, city, sortType,
                keyword, businessId, desc, page);
        if (come_from.equals("near")) {
            searchAPI.getDistances();
        }

    }
    

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state, and false when there are none or the service is missing.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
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
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_text:// 返回
                finish();
                break;
            // Opens the area picker with request code 0; its answer comes back with result code 3
            // in onActivityResult.
            case R.id.business_rl:// 商圈
                Intent intent0 = new Intent(ShoppingsNearActivity.this,
                        HotelBusinessActivity.class);
                intent0.putExtra("type", "shopping");
                intent0.putExtra("city", hotelcity);
                startActivityForResult(intent0, 0);
                break;
            case R.id.search_rl:
            case R.id.search_text:// 搜索按钮
                Intent isearch = new Intent(this, AllShopsSearchActivity.class);
                isearch.putExtra("loca", coordinates);
                startActivity(isearch);
                break;
            // Resets both sorting fields to empty and restarts from page 1, so the list is
            // replaced rather than appended to.
            case R.id.all_text:// all
                good_text.setSelected(false);
                discount_text.setSelected(false);
                currIndex = 0;
                animation();
                sortType = "";
                desc = "";
                page = 1;
                searchAPI.getSearch(coordinates,
                        distance, districtCode, brandId, city, sortType,
                        keyword, businessId, desc, page);
                break;
            case R.id.discount_text:// 打折
                discount_text.setSelected(true);
                good_text.setSelected(false);
                currIndex = 1;
                // The direction is chosen before the request: a tab's first tap sends "", a
                // second tap on the same tab sends "1", and the next pages keep it.
                if ("discount".equals(sortType) && desc.equals("")) {
                    desc = "1";
                } else {
                    animation();
                    desc = "";
                }
                sortType = "discount";
                page = 1;
                searchAPI.getSearch(coordinates,
                        distance, districtCode, brandId, city, sortType,
                        keyword, businessId, desc, page);
                break;
            case R.id.good_text:// 好评
                good_text.setSelected(true);
                discount_text.setSelected(false);
                currIndex = 2;
                animation();
                // Same toggle as the discount tab, chosen before the request.
                desc = "good".equals(sortType) && desc.equals("") ? "1" : "";
                sortType = "good";
                page = 1;
                searchAPI.getSearch(coordinates,
                        distance, districtCode, brandId, city, sortType,
                        keyword, businessId, desc, page);
                break;
            // Opening the drawer starts no search; searching waits for the complete button, while
            // cancel only closes the drawer.
            case R.id.screening_text:// 筛选
                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                    mDrawerLayout.openDrawer(navigation_drawer);
                }
                good_text.setSelected(false);
                discount_text.setSelected(false);
                currIndex = 3;
                animation();
                break;
            case R.id.cancel_text:// 取消
                mDrawerLayout.closeDrawer(navigation_drawer);
                break;
            case R.id.complete_text:// 完成
                // An area is applied only when both the map and the region were picked. The
                // breadcrumb is then rebuilt in the same order as in onCreate, and districtCode
                // and businessId are taken from the new pick.
                if(tempMap!=null&&tempRegions!=null){
                    business_text.setText(tempRegions.getRegion_name() + " "+ 
                    		tempMap.get("name"));
                    hotelRegion = tempRegions;
                    hotelmap = tempMap;
                    businessList.clear();
                    businessList.add("区域");
                    businessList.add(hotelcity.getRegion_name());
                    if (!TextUtils.isEmpty(hotelRegion.getRegion_name())) {
                    businessList.add(hotelRegion.getRegion_name());
                }
                if (!TextUtils.isEmpty(hotelmap.get("name"))) {
                    businessList.add(hotelmap.get("name"));
                }
                districtCode = hotelRegion.getRegion_code();
                businessId = hotelmap.get("id");
                addressAdapter.notifyDataSetChanged();
                }

                // Brand and distance change only when something was picked, so leaving either
                // untouched keeps the previous committed value.
                if(tempBrand!=null){
                	hotelBrand = tempBrand;
                	brandId = hotelBrand.getBrand_id();
                	brand_text.setText(hotelBrand.getBrand_name());
                }
                if(!TextUtils.isEmpty(tempDistance)){
                	distance = tempDistance;
                }
                // Closing the drawer also runs onDrawerClosed, which clears the temp fields. The
                // commit above must therefore come before this call.
                mDrawerLayout.closeDrawer(navigation_drawer);
                page = 1;
                recyclerView.setPullLoadEnable(false);
                recyclerView.setRefreshTime();
                // Filter searches pass true here, whereas the pull handlers pass false.
                setDialogIsShow(true);
                searchAPI.getSearch(coordinates,
                        distance, districtCode, brandId, city, sortType,
                        keyword, businessId, desc, page);
                break;
            case R.id.brand_rl:// 品牌
                Intent brandIntent = new Intent(this,
                        CommodityClassesActivity.class);
                startActivityForResult(brandIntent, 0);
                break;
            // The list is emptied and loca dropped before a fresh fix is requested;
            // onReceiveLocation runs the new search once the location arrives.
            case R.id.reloca_text:// 重新定位
                if (isNetworkAvailable(this)) {
                    mallsList.clear();
                    adapter.notifyDataSetChanged();
                    loca = null;
                    location.start();
                } else {
                    ToastUtils.showTextToast(getApplicationContext(),
                            "当前网络不可用！");
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows whose id is -1 are ignored. For the rest, the id replaces position as the index
        // into the grid adapter or mallsList.
        if (id != -1) {
        	position = (int) id;
            switch (parent.getId()) {
                case R.id.distance_gridview:
                    distanceAdapter.setIndex(position);
                    // The chosen distance is only held in tempDistance here; the complete button
                    // applies it.
                    tempDistance = (String) distanceAdapter.getItem(position);
                    distanceAdapter.notifyDataSetChanged();
                    break;
                case R.id.recyclerView:
                	String bid = mallsList.get(position).getBid();
                    // 开启详情页
                    Intent shopdIntent = new Intent(this,
                            ShoppingDetailsActivity.class);
                    shopdIntent.putExtra("Bid", mallsList.get(position).getBid()); // 传递商城id
                    startActivity(shopdIntent);
                    break;
            }
        }
    }
    

    /**
     * Both picker screens use request code 0, so the result code tells them apart: 1 carries a
     * brand, 3 carries an area map and region. Nothing is committed here; only the temp fields and
     * labels change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {// 选择品牌/分类
            if (data != null) {
                tempBrand = (BrandClassInfoBean) data
                        .getSerializableExtra("brand");
                if (tempBrand != null) {
                    brand_text.setText(tempBrand.getBrand_name());
                }
            }
        } else if (requestCode == 0 && resultCode == 3) {
            if (data != null) {
                tempMap = (HashMap<String, String>) data.getSerializableExtra("map");
                tempRegions = (Regions) data.getSerializableExtra("region");
                if (tempMap != null && tempRegions != null) {
                    business_text.setText(tempRegions.getRegion_name() + " "
                            + tempMap.get("name"));
                }
            }
        }
    }

    /**
     * Runs the parser that matches the request's action, either search or distances. A
     * JSONException is printed and the response is left unparsed.
     */
    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
        try {
            if (result.getAction().equals("http://www.shop-service.example/index.php/shoppingJSON/search")) {
                searchAPI.parseSearch(result);
            } else if (result.getAction().equals(
                    "http://www.shop-service.example/index.php/HotelJSON/getDistances")) {
                searchAPI.parseDistances(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null) {
            if (result.getAction().equals("http://www.shop-service.example/index.php/shoppingJSON/search")) {
                // Both completion messages are sent, so whichever indicator is running, refresh or
                // load-more, is stopped.
                recyclerView.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
                recyclerView.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    // Code "0" means success; any other code shows the server's message and leaves
                    // the list unchanged.
                    if (bean.getCode().equals("0")) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {
                            mallsList.clear();
                        }
                        ArrayList<MallsBean> list = bean.getMallsList();
                        if (list != null) {
                            mallsList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // Assumes 10 malls per page. Example: page 1 returns 10 (count 10, not
                        // below 10), so load-more is enabled and page becomes 2; page 2 then
                        // returns 4 (count 14, below 20), so load-more is disabled.
                        if (adapter.getCount() < 10*page) {
							recyclerView.setPullLoadEnable(false);
						} else {
							recyclerView.setPullLoadEnable(true);
							page++ ;
						}

                        // 通知listView刷新数据
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(),
                                bean.getMsg());
                    }
                }
            } else if (result.getAction().equals("http://www.shop-service.example/index.php/HotelJSON/getDistances")) {
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    // The option "不限" is appended after the server's distances; getDistances is
                    // called only once, in onCreate.
                    ArrayList<String> list = bean.getDistance_arrayList();
                    if (list != null) {
                        distanceList.addAll(list);
                        distanceList.add("不限");
                    }
                    distanceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped before the base teardown, so no fix is delivered after
        // the activity is gone.
        location.stop();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Every callback overwrites loca, even when it carries no address.
        this.loca = location;
        if (loca != null && loca.hasAddr()) {
            coordinates = loca.getLongitude() + "-" + loca.getLatitude();
            local_text.setText(loca.getAddrStr());
            page = 1;
            recyclerView.setPullLoadEnable(false);
            recyclerView.setRefreshTime();
            setDialogIsShow(true);
            
            // A new location restarts the list from page 1 with no sorting, keeping the other
            // filters.
            sortType="";
            desc="";
            searchAPI.getSearch(coordinates, distance, districtCode,
                    brandId, city, sortType, keyword, businessId, desc, page);
            
        } else {
            local_text.setText("未知地点");
        }
    }

    // 动画效果
    private void animation() {
        // With offset 0, one equals bmpW. Start and end X are equal, so the marker jumps to
        // currIndex * bmpW and fillAfter keeps it there. Example: on a 1080 px screen, tab 2 puts
        // it at 540 px.
        int one = offset * 2 + bmpW;// 两个相邻页面的偏移量
        Animation animation = new TranslateAnimation(currIndex * one, currIndex
                * one, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        mark_img.startAnimation(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the title bar comes back, the list's top margin is restored only after the slide
        // ends, so the list does not jump ahead of the bar.
        if (isDown) {
            setMarginTop(mLayout.getHeight());
        }
        // Ending the slide unblocks the swipe detection in dispathTouchEvent.
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Must run in onCreate before any touch arrives, because dispatchTouchEvent calls
     * myOnTouchListener without a null check.
     */
    private void initListener() {
        myOnTouchListener = new MyOnTouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return ShoppingsNearActivity.this.dispathTouchEvent(ev);
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are ignored while the drawer is open. The event always goes on to super, so
        // normal touch handling is never consumed.
        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
            myOnTouchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * The parameter is a top margin in pixels. It replaces the list's layout params with
     * match-parent in both directions and that margin.
     */
    public void setMarginTop(int page) {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0, page, 0, 0);
        recyclerView.setLayoutParams(layoutParam);
        recyclerView.invalidate();
    }

    /**
     * 分发触摸事件
     */
    private boolean dispathTouchEvent(MotionEvent event) {
        // While a slide is running, all events are ignored, including ACTION_DOWN, so lastX and
        // lastY keep their old values until it ends.
        if (!mIsAnim) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            boolean down;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dY = Math.abs(y - lastY);
                    float dX = Math.abs(x - lastX);
                    if (y > lastY) {
                        down = true;
                    } else {
                        down = false;
                    }
                    lastY = y;
                    lastX = x;
                    // A step counts as a vertical swipe when it moves under 8 px horizontally and
                    // over 8 px vertically. Moving up hides a visible title, and moving down shows
                    // a hidden one.
                    isUp = dX < 8 && dY > 8 && !mIsTitleHide && !down;
                    isDown = dX < 8 && dY > 8 && mIsTitleHide && down;
                    if (isUp) {
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                                mLayout,
                                "translationY",
                                new float[]{0,
                                        -mSearchlayout.getHeight()});
                        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator1.setDuration(200);
                        animator1.start();
                        animator1.addListener(this);
                        // When hiding, the margin is set at once. Example: with mLayout 300 px
                        // high and the search bar 100 px, the list's top margin becomes 200.
                        setMarginTop(mLayout.getHeight()
                                - mSearchlayout.getHeight());

                    } else if(isDown){
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout,
                                "translationY", new float[]{
                                        -mSearchlayout.getHeight(), 0});
                        animator1.setDuration(200);
                        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator1.start();
                        animator1.addListener(this);
                    } else {
                        // The break skips the toggle below, so a step that is not a valid swipe
                        // changes no state.
                        break;
                    }
                    // The flags flip before the slide ends, and mIsAnim stays true until
                    // onAnimationEnd clears it.
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                    break;
            }
        }
        return false;
    }

    /**
     * Results of the last swipe test; onAnimationEnd reads isDown to decide whether to restore the
     * list's margin.
     */
    private boolean isDown = false;
    private boolean isUp = false;

    @Override
    public void onRefresh(int id) {
        // Pull refresh restarts at page 1 with load-more off until the response shows a full page.
        page = 1;
        recyclerView.setPullLoadEnable(false);
        recyclerView.setRefreshTime();
        setDialogIsShow(false);
        searchAPI.getSearch(coordinates, distance, districtCode,
                brandId, city, sortType, keyword, businessId, desc, page);
    }

    @Override
    public void onLoadMore(int id) {
        // Load more sends the current page number, which onAfterUIRun already moved past the last
        // full page.
        setDialogIsShow(false);
        searchAPI.getSearch(coordinates, distance, districtCode,
                brandId, city, sortType, keyword, businessId, desc, page);
    }
    

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * Drops every uncommitted choice and puts the labels and distance highlight back to the
     * committed values, showing "全部" where nothing is set.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        tempMap = null;
        tempRegions = null;
        tempBrand = null;
        tempPrice = "";
        tempDistance = "";
        distanceAdapter.setDistance(distance);
        distanceAdapter.notifyDataSetChanged();
        if (hotelmap != null && hotelRegion != null) {
            business_text.setText(hotelRegion.getRegion_name() + " "
                    + hotelmap.get("name"));
            
        } else {
            business_text.setText("全部");
        }
        if (hotelBrand != null) {
            brand_text.setText(hotelBrand.getBrand_name());
        } else {
            brand_text.setText("全部");
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Refreshes the labels from the committed filters each time the drawer opens, so labels
        // left over from earlier temp picks are replaced.
        if (hotelmap != null && hotelRegion != null) {
            business_text.setText(hotelRegion.getRegion_name() + " "
                    + hotelmap.get("name"));
        } else {
            business_text.setText("全部");
        }
        
        if(hotelBrand!=null){
            brandId = hotelBrand.getBrand_id();
            brand_text.setText(hotelBrand.getBrand_name());
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
