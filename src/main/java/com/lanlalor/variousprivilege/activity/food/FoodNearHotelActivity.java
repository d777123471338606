/*
 * Shows hotels near a point passed in the launching intent, with a side drawer for choosing the
 * search radius. onCreate requests the distance options and the first page of results. Replies
 * come back through onParseDataRun, which parses them by action, and then through onAfterUIRun,
 * which fills the lists. Pull-to-refresh, load-more and a distance choice all call getSearch with
 * the shared searchLocation, searchDistance and page fields, so page must be reset to 1 whenever
 * the result set should start over.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.hotel.HotelDetailsActivity;
import com.lanlalor.variousprivilege.adapter.food.DistanceAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodHotelStarAdapter;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;
import com.lanlalor.variousprivilege.view.mylistview.MyListView.MyListViewListener;

import java.util.ArrayList;

import org.json.JSONException;

public class FoodNearHotelActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, MyListViewListener {

	private DrawerLayout mDrawerLayout;
	private TextView back_text;
	private TextView distance_text;
	private RelativeLayout navigation_drawer;
	private MyListView listview;
	private ListView distance_listview;

	private ArrayList<Hotel> hotelList;

	private ArrayList<String> distanceList;

	private FoodHotelStarAdapter adapter;
	private DistanceAdapter distanceAdapter;

	private HotelAPI hotelApi;

	/**
	 * Next page to request. It starts at 1 and only advances in onAfterUIRun after a full page of
	 * 10 arrives.
	 */
	private int page = 1;

	/**
	 * Radius sent to the search; an empty string means no radius limit. The initial value is also
	 * the entry highlighted once the distance list loads.
	 */
	private String searchDistance = "3000";
	/**
	 * Point in "x-y" form built from map_point. It stays null when map_point doesn't split into
	 * exactly two parts, and later searches then send null.
	 */
	private String searchLocation;
	private BDLocation loca;

	private String map_point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_near_hotel_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
		setTitleBarType(R.color.hotel);
		back_text = (TextView) findViewById(R.id.back_text);
		distance_text = (TextView) findViewById(R.id.distance_text);
		listview = (MyListView) findViewById(R.id.listview);
		distance_listview = (ListView) findViewById(R.id.distance_listview);

		map_point = getIntent().getStringExtra("map_point");

		navigation_drawer.setEnabled(false);
		navigation_drawer.setOnClickListener(this);
		distance_listview.setOnItemClickListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);

		// Locking closed stops swipe-open, but openDrawer from the distance text still works,
		// because lock modes don't block programmatic opening.
		mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		hotelList = new ArrayList<Hotel>();
		adapter = new FoodHotelStarAdapter(this);
		adapter.setList(hotelList);
		listview.setAdapter(adapter);
		// Load-more stays off until the first reply shows a full page.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setMyListViewListenerAndDownloadID(this, 0);
		listview.setRefreshTime();

		distanceAdapter = new DistanceAdapter(this, "hotel");
		distanceList = new ArrayList<String>();
		distanceAdapter.setList(distanceList);
		distance_listview.setAdapter(distanceAdapter);

		back_text.setOnClickListener(this);
		distance_text.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		hotelApi.getDistances();
		// For example, "a,b" becomes "a-b". Any other number of parts skips the initial search.
		String[] loca = map_point.split(",");
		if(null != loca && loca.length == 2){
			searchLocation = loca[0] + "-" + loca[1];
			hotelApi.getSearch(searchLocation, searchDistance, "", "", "", "", "",
					"", "", "", "", page);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;

		case R.id.distance_text:
			if(!mDrawerLayout.isDrawerOpen(navigation_drawer)){
				mDrawerLayout.openDrawer(navigation_drawer);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows reporting id -1, such as list header or footer rows, are ignored. For hotel rows
		// the id is used as the index into hotelList.
		if (id != -1) {
			int poi = (int) id;
			switch (parent.getId()) {

			case R.id.listview:
				if(null != hotelList){
					String bid = hotelList.get(poi).getBid();
					Intent intent = new Intent(this,
							HotelDetailsActivity.class);
					intent.putExtra("id", bid);
					startActivity(intent);
				}
				break;
			case R.id.distance_listview:
				// Entries like "5km" are cut to "5", and the first entry added in onAfterUIRun
				// maps to an empty radius. Page resets so the reply replaces the list instead of
				// appending to it.
				searchDistance = distanceList.get(position);
				if (searchDistance.contains("km")) {
					searchDistance = searchDistance.substring(0,
							searchDistance.indexOf("km"));
				}
				if(searchDistance.equals("不限")){
					searchDistance = "";
				}
				page = 1;
				hotelApi.getSearch(searchLocation, searchDistance, "", "", "", "", "",
						"", "", "", "", page);
				distanceAdapter.setIndex(position);
				distanceAdapter.notifyDataSetChanged();
				if(mDrawerLayout.isDrawerOpen(navigation_drawer)){
					mDrawerLayout.closeDrawer(navigation_drawer);
				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Each action is parsed here first, and onAfterUIRun then reads the ResultBean through
			// getParseBeanClass. JSON errors are only logged.
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/hotelJSON/search")) {
				hotelApi.parseSearch(result);
			} else if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/HotelJSON/getDistances")) {
				hotelApi.parseDistances(result);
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
				// Both messages are sent, so whichever indicator started the request, refresh or
				// load-more, is stopped.
				listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
				listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
				// Only a first-page reply replaces the list; later pages append.
				if (page == 1) {
					hotelList.clear();
				}
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (null != bean) {
					ArrayList<Hotel> list = bean.getHotelList();
					if (null != list) {
						hotelList.addAll(list);
					}
					// Example: page 1 with 10 hotels gives a count of 10, which is not below 10,
					// so load-more turns on and page becomes 2. If page 2 brings 4 more, 14 < 20
					// turns it off and page stays 2.
					if (adapter.getCount() < page * 10) {
						listview.setPullLoadEnable(false);
					} else {
						listview.setPullLoadEnable(true);
						page++;
					}
					adapter.notifyDataSetChanged();
				}
			} else if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/HotelJSON/getDistances")) {
				distanceList.clear();
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (null != bean) {
					ArrayList<String> list = bean.getDistance_arrayList();
					// The no-limit entry is prepended only when the server sent options, so an
					// empty reply leaves the drawer empty.
					if (null != list && list.size() > 0) {
						distanceList.add("不限");
						distanceList.addAll(list);
					}
					distanceAdapter.notifyDataSetChanged();
					// Highlights the entry matching the default radius "3000" after stripping any
					// "km". If several entries match, the last one wins; if none match, the index
					// is left unchanged.
					for (int i = 0;i < distanceAdapter.getCount();i++) {
						String d = distanceList.get(i);
						if(d.contains("km")){
							d = d.substring(0, d.indexOf("km"));
						}
						if(d.equals("3000")){
							distanceAdapter.setIndex(i);
						}
					}
					distanceAdapter.notifyDataSetChanged();
				}

			}

		}

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		listview.setPullLoadEnable(false);
		listview.setRefreshTime();
		// Pull-triggered requests pass false here, unlike the initial requests from onCreate.
		setDialogIsShow(false);
		hotelApi.getSearch(searchLocation, searchDistance, "", "", "", "", "",
				"", "", "", "", page);

	}

	@Override
	public void onLoadMore(int id) {
		setDialogIsShow(false);
		hotelApi.getSearch(searchLocation, searchDistance, "", "", "", "", "",
				"", "", "", "", page);

	}

}
