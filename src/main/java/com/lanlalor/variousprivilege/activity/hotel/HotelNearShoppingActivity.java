/*
 * Lists shopping malls near a hotel, using the "map_point" extra from the starting Intent, with a
 * side drawer for picking a search distance. onCreate sends two requests through HotelAPI, one for
 * the distance options and one for page 1 of the shopping search. Replies are parsed in
 * onParseDataRun by action and then applied in onAfterUIRun, which reads the ResultBean back from
 * the same result. Every search reuses the shared coordinates, distance and page fields, and a
 * tapped mall opens its details with its bid and the hotel location.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingDetailsActivity;
import com.lanlalor.variousprivilege.adapter.hotel.DistanceAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingsNearAdapter;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 酒店附近购物
 * 
 * @file HotelNearShoppingActivity.java
 * 
 */
public class HotelNearShoppingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyListView.MyListViewListener {

	/** 推荐列表 */
	private MyListView		recommend_listview;
	/** 距离左边列表 */
	private ListView		distance_listview;

	/**
	 * Malls gathered across pages: emptied when a page-1 reply arrives, appended to otherwise, and
	 * indexed by item id on a tap.
	 */
	private ArrayList<MallsBean>	mallsList;
	/** 适配器 */
	private ShoppingsNearAdapter	adapter;

	/** 距离左边列表*/
	private ArrayList<String>		distanceList;
	/**
	 * Adapter for distanceList; its selected index is set on a user pick and by the default
	 * preselection once distances arrive.
	 */
	private DistanceAdapter			distanceAdapter;
	private HotelAPI			hotelApi;
	/**
	 * Next page to ask for, from 1; raised only after a full page of 10 and set back to 1 by a
	 * refresh or distance change.
	 */
	private int					page	= 1;
	/** 默认距离 */
	private String				distance	= "3000";
	/**
	 * Expected as "x,y"; onCreate splits it with no null check, so the Intent must carry this
	 * extra.
	 */
	private String				map_point;
	/**
	 * map_point joined with a hyphen, e.g. "116.4,39.9" gives "116.4-39.9"; left null when the
	 * split does not yield exactly two parts, and then no first search is sent.
	 */
	private String				coordinates;

	private TextView			back_text;

	/** 导航按钮 */
	private TextView			distance_text;
	/** 导航 */
	private DrawerLayout	 	mDrawerLayout;
	private RelativeLayout		navigation_drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.purple);
		setContentView(R.layout.hotel_nearshopping_layout);
		back_text = (TextView) findViewById(R.id.back_text);
		distance_text = (TextView) findViewById(R.id.distance_text);
		recommend_listview = (MyListView) findViewById(R.id.recommend_listview);
		distance_listview = (ListView) findViewById(R.id.distance_listview);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
		map_point = getIntent().getStringExtra("map_point");
		
		adapter = new ShoppingsNearAdapter(this);
		mallsList = new ArrayList<MallsBean>();
		adapter.setList(mallsList);
		
		recommend_listview.setAdapter(adapter);
		// Load-more is off until a full first page arrives; pull-to-refresh is on at once.
		recommend_listview.setPullLoadEnable(false);
		recommend_listview.setPullRefreshEnable(true);
		recommend_listview.setMyListViewListenerAndDownloadID(this, 0);
		recommend_listview.setRefreshTime();
		
		distanceList = new ArrayList<String>();
		distanceAdapter = new DistanceAdapter(distanceList, "shopping");
		distance_listview.setAdapter(distanceAdapter);
		
		navigation_drawer.setEnabled(false);
		
		// The listener makes the panel clickable so taps on it do not fall through to the list
		// behind; onClick has no case for it.
		navigation_drawer.setOnClickListener(this);
		// Swiping cannot open the drawer; only tapping distance_text opens it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		back_text.setOnClickListener(this);
		distance_text.setOnClickListener(this);
		distance_listview.setOnItemClickListener(this);
		recommend_listview.setOnItemClickListener(this);
		hotelApi = new HotelAPI(exchangeBase, this);
		hotelApi.getDistances();
		
		String[] loc = map_point.split(",");
		if (loc != null && loc.length == 2) {
			coordinates = loc[0] + "-" + loc[1];
			// Unused filters are passed as empty strings; page and the page size 10 go as ints,
			// and onAfterUIRun assumes that size of 10.
			hotelApi.getShoppingSearch(coordinates, distance, "", "", "", "", "", "", page, 10);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.distance_text:
			if (mDrawerLayout.isDrawerOpen(navigation_drawer) == false) {
				mDrawerLayout.openDrawer(navigation_drawer);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// An id of -1 is skipped; otherwise the id is used as the index into the data lists.
		if (id == -1) {
			return;
		}
		switch (parent.getId()) {
		case R.id.distance_listview:
			distanceAdapter.setIndex(position);
			// The listed text of the entry is used as the distance for all later searches here.
			distance = (String) distanceAdapter.getItem((int) id);
			distanceAdapter.notifyDataSetChanged();
			mDrawerLayout.closeDrawer(navigation_drawer);
			// Paging starts over for the new distance: load-more is off and the page-1 reply
			// replaces the rows, with a dialog shown since no pull gesture is active.
			page = 1;
			recommend_listview.setPullLoadEnable(false);
			recommend_listview.setRefreshTime();
			setDialogIsShow(true);
			hotelApi.getShoppingSearch(coordinates, distance, "", "", "", "", "", "", page, 10);
			break;
		case R.id.recommend_listview:
			if (mallsList != null) {
				// The tapped mall's bid is sent under the key "Bid".
				String bid = mallsList.get((int) id).getBid();
				Intent intent = new Intent(this, ShoppingDetailsActivity.class);
				intent.putExtra("Bid", bid);
				// The hotel location is passed on as "lng-lat" with the mall id, as the other callers do.
				intent.putExtra("location", coordinates);
				this.startActivity(intent);
			}
		default:
			break;
		}
		
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		
		super.onParseDataRun(result);
		// Only the shopping search and distances actions are parsed; a JSONException is only
		// printed.
		try {
			if (result.getAction().equals("http://www.hotel-app.example/index.php/shoppingJSON/search")) {
				hotelApi.parseShoppingSearch(result);
			} else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getDistances")) {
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
			if (result.getAction().equals("http://www.hotel-app.example/index.php/shoppingJSON/search")) {
				// Both messages are sent so that whichever of refresh or load-more started the
				// request is ended.
				recommend_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
				recommend_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
				ResultBean resultBean = (ResultBean) result.getParseBeanClass();
				if (resultBean != null) {
					// "0" means success; other codes show the server message and keep the current
					// rows.
					if (resultBean.getCode().equals("0")) {
						ArrayList<MallsBean> malls = resultBean.getMallsList();
						if (page == 1) {
							mallsList.clear();
						}
						if (malls != null) {
							mallsList.addAll(malls);
						}
						// E.g. 10 malls on page 1 leaves count 10, not below 10, so load-more
						// turns on and page goes to 2; 3 malls on page 2 make 13, below 20, so it
						// turns off.
						if (adapter.getCount() < page * 10) {
							recommend_listview.setPullLoadEnable(false);
						} else {
							recommend_listview.setPullLoadEnable(true);
							page++;
						}
						adapter.notifyDataSetChanged();
					} else {// 后台出错
						ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
					}
				}
			} else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getDistances")) {
				ResultBean resultBean = (ResultBean) result.getParseBeanClass();
				if (resultBean != null) {
					if (resultBean.getCode().equals("0")) {
						ArrayList<String> distance_arrayList = resultBean.getDistance_arrayList();
						if (distance_arrayList != null) {
							// The fixed first entry goes in front of the server's list, only when
							// a list was sent.
							distanceList.add("不限");
							distanceList.addAll(distance_arrayList);
						}
						distanceAdapter.notifyDataSetChanged();
						// Marks the default distance: anything from "km" on is removed before
						// comparing, so "3km" becomes "3" and misses while "3000" matches; the
						// last match wins, and with none no index is set.
						for (int i = 0; i < distanceAdapter.getCount(); i++) {
							String dd = distanceList.get(i);
							if (dd.contains("km")) {
								dd = dd.substring(0, dd.indexOf("km"));
							}
							if (dd.equals("3000")) {
								distanceAdapter.setIndex(i);
							}
						}
						distanceAdapter.notifyDataSetChanged();
					} else {// 后台出错
						ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
					}
				}
			}
		}

	}
	
	@Override
	public void onRefresh(int id) {
		
		// Pull-to-refresh reloads page 1 for the current distance without a dialog.
		page = 1;
		recommend_listview.setPullLoadEnable(false);
		recommend_listview.setRefreshTime();
		setDialogIsShow(false);
		hotelApi.getShoppingSearch(coordinates, distance, "", "", "", "", "", "", page, 10);
		
	}
	
	@Override
	public void onLoadMore(int id) {
		
		// Requests the page left by the last full reply; page is not changed here, so a failed
		// request repeats the same page next time.
		setDialogIsShow(false);
		hotelApi.getShoppingSearch(coordinates, distance, "", "", "", "", "", "", page, 10);
		
	}

}
