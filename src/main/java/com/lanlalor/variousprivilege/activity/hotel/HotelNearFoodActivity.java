/*
 * Lists restaurants near a hotel, using the "map_point" extra from the starting Intent, and lets
 * the user narrow them by distance through a side drawer. onCreate requests the distance options
 * and page 1 of the search through HotelAPI. Each reply first reaches onParseDataRun, which hands
 * it to the parse method for its action, and then onAfterUIRun, which reads the ResultBean back
 * from it and updates the lists. The fields page, distance and coordinates feed every search call,
 * so a distance pick, a refresh and a load-more all repeat one query and differ only in the page.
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
import com.lanlalor.variousprivilege.activity.food.FoodDetailsActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodNearAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.DistanceAdapter;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 酒店附近餐饮
 */
public class HotelNearFoodActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MyListView.MyListViewListener {

	/** 推荐列表 */
	private MyListView				recommend_listview;
	/** 距离左边列表 */
	private ListView				distance_listview;

	/**
	 * Rows gathered across pages: cleared when a page-1 reply arrives, appended to otherwise, and
	 * indexed by item id when a row is tapped.
	 */
	private ArrayList<RestsBean>	arrayList;
	/** 适配器 */
	private FoodNearAdapter			adapter;

	/** 距离左边列表*/
	private ArrayList<String>		distanceList;
	/**
	 * Shows distanceList; its selected index is set both by a user pick and by the default
	 * preselection in onAfterUIRun.
	 */
	private DistanceAdapter			distanceAdapter;
	private HotelAPI				hotelApi;
	/**
	 * Next page to request, starting at 1; onAfterUIRun raises it only after a full page of 10,
	 * and a refresh or distance change resets it to 1.
	 */
	private int						page	= 1;
	/** 默认距离 */
	private String					distance	= "3000";
	/**
	 * Expected as two values separated by a comma; onCreate splits it without a null check, so the
	 * extra must be present.
	 */
	private String					map_point;
	/**
	 * map_point with the comma swapped for a hyphen, e.g. "116.4,39.9" becomes "116.4-39.9"; stays
	 * null if map_point does not split into exactly two parts, and then no first search is sent.
	 */
	private String					coordinates;

	private TextView				back_text;

	/** 导航按钮 */
	private TextView				distance_text;
	/** 导航 */
	private DrawerLayout			mDrawerLayout;
	private RelativeLayout			navigation_drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.food);
		setContentView(R.layout.hotel_nearfood_layout);
		back_text = (TextView) findViewById(R.id.back_text);
		distance_text = (TextView) findViewById(R.id.distance_text);
		recommend_listview = (MyListView) findViewById(R.id.recommend_listview);
		distance_listview = (ListView) findViewById(R.id.distance_listview);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
		map_point = getIntent().getStringExtra("map_point");

		adapter = new FoodNearAdapter(this);
		arrayList = new ArrayList<RestsBean>();
		adapter.setlist(arrayList);
		recommend_listview.setAdapter(adapter);
		// Load-more stays off until a full first page has arrived; pull-to-refresh is on from the
		// start.
		recommend_listview.setPullLoadEnable(false);
		recommend_listview.setPullRefreshEnable(true);
		recommend_listview.setMyListViewListenerAndDownloadID(this, 0);
		recommend_listview.setRefreshTime();

		distanceList = new ArrayList<String>();
		distanceAdapter = new DistanceAdapter(distanceList, "food");
		distance_listview.setAdapter(distanceAdapter);

		navigation_drawer.setEnabled(false);

		// A click listener makes the drawer panel clickable, so taps on it are consumed there
		// instead of reaching the list behind; onClick ignores its id.
		navigation_drawer.setOnClickListener(this);
		// Locked closed so it cannot be swiped open; it opens only through openDrawer when
		// distance_text is tapped.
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
			// The empty strings are unused filters, followed by the page as a string and a page
			// size of "10", which the page * 10 check in onAfterUIRun relies on.
			hotelApi.getSearchALLlist(coordinates, distance, "", "", "", "", "", "", "", "", page + "", "10");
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

		// Rows with id -1 are ignored; for the rest the id, not the position, is the index into
		// the data lists.
		if (id == -1) {
			return;
		}
		switch (parent.getId()) {
		case R.id.distance_listview:
			distanceAdapter.setIndex(position);
			// The entry's text, as listed, becomes the distance for every later search on this
			// screen.
			distance = (String) distanceAdapter.getItem((int) id);
			distanceAdapter.notifyDataSetChanged();
			mDrawerLayout.closeDrawer(navigation_drawer);
			// A new distance restarts paging: the page-1 reply clears the old rows, load-more is
			// off again, and a dialog is shown because no pull gesture is running.
			page = 1;
			recommend_listview.setPullLoadEnable(false);
			recommend_listview.setRefreshTime();
			setDialogIsShow(true);
			hotelApi.getSearchALLlist(coordinates, distance, "", "", "", "", "", "", "", "", page + "", "10");
			break;
		case R.id.recommend_listview:
			if (arrayList != null) {
				// The bid of the tapped row goes to the details screen under the key "id".
				String bid = arrayList.get((int) id).getBid();
				Intent intent = new Intent(this, FoodDetailsActivity.class);
				intent.putExtra("id", bid);
				this.startActivity(intent);
			}
		default:
			break;
		}

	}

	@Override
	public void onParseDataRun(ExchangeBean result) {

		super.onParseDataRun(result);
		// Only the two actions requested here are parsed; a JSONException is printed and handling
		// then goes on to onAfterUIRun.
		try {
			if (result.getAction().equals("http://www.hotel-app.example/index.php/cateringJSON/search")) {
				hotelApi.parseSearchALLlist(result);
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
			if (result.getAction().equals("http://www.hotel-app.example/index.php/cateringJSON/search")) {
				// Both completion messages are sent so the list ends whichever of refresh or
				// load-more started this request.
				recommend_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
				recommend_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
				ResultBean resultBean = (ResultBean) result.getParseBeanClass();
				if (resultBean != null) {
					// A code of "0" means success; any other code shows the server's message and
					// leaves the list as it was.
					if (resultBean.getCode().equals("0")) {
						ArrayList<RestsBean> restsList = resultBean.getRests_arrayList();
						if (page == 1) {
							arrayList.clear();
						}
						if (restsList != null) {
							arrayList.addAll(restsList);
						}
						// E.g. page 1 with 10 rows: 10 is not below 10, so load-more turns on and
						// page becomes 2; if page 2 brings 4 rows, 14 is below 20 and load-more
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
							// The fixed first entry is put before the server's distances, and only
							// when the server sent a list.
							distanceList.add("不限");
							distanceList.addAll(distance_arrayList);
						}
						distanceAdapter.notifyDataSetChanged();
						// Preselects the entry matching the default distance: text from "km"
						// onward is cut off, so "3km" becomes "3" and does not match while "3000"
						// does; if several match, the last wins, and if none match no index is set
						// here.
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

		// Pull-to-refresh restarts at page 1 with the current distance and no dialog.
		page = 1;
		recommend_listview.setPullLoadEnable(false);
		recommend_listview.setRefreshTime();
		setDialogIsShow(false);
		hotelApi.getSearchALLlist(coordinates, distance, "", "", "", "", "", "", "", "", page + "", "10");

	}

	@Override
	public void onLoadMore(int id) {

		setDialogIsShow(false);
		// Asks for the page left by the last full reply; page is not changed here, so a failed
		// request is retried with the same page on the next load-more.
		hotelApi.getSearchALLlist(coordinates, distance, "", "", "", "", "", "", "", "", page + "", "10");

	}

}
