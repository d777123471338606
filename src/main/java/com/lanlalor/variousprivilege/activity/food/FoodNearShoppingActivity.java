/*
 * Lists shopping malls near a map point passed in the launching intent, with a side drawer for
 * choosing the search radius. onCreate wires the views, requests the distance options and starts a
 * first search at radius 3000 on page 1. Picking a distance re-runs the search, and picking a mall
 * opens its details screen. Each response goes first to onParseDataRun, which parses it by action
 * URL, then to onAfterUIRun, which refills mallsList or distanceList in place and refreshes the
 * matching adapter.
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

import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingDetailsActivity;
import com.lanlalor.variousprivilege.adapter.food.DistanceAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodShoppingNearAdapter;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.exchange.ShoppingSearchAPI;

import java.util.ArrayList;

import org.json.JSONException;

public class FoodNearShoppingActivity extends BaseActivity  implements
OnClickListener, OnItemClickListener{

	private DrawerLayout mDrawerLayout;
	private TextView back_text;
	private TextView distance_text;
	private RelativeLayout navigation_drawer;
	private ListView listview;
	private ListView distance_listview;

	/**
	 * Same list object the adapter holds, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private ArrayList<MallsBean> mallsList;

	private ArrayList<String> distanceList;

	private FoodShoppingNearAdapter adapter;
	private DistanceAdapter distanceAdapter;

	private HotelAPI hotelApi;
	private ShoppingSearchAPI searchAPI;

	/**
	 * Radius as sent to the search: the chosen entry with any "km" suffix removed, or empty for
	 * the appended last entry.
	 */
	private String searchDistance;
	private String map_point;

	/**
	 * The two comma-separated parts of map_point joined with a dash, e.g. "31.2,121.4" becomes
	 * "31.2-121.4".
	 */
	private String searchLocation;
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_near_shopping_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
		setTitleBarType(R.color.text_purple);
		back_text = (TextView) findViewById(R.id.back_text);
		distance_text = (TextView) findViewById(R.id.distance_text);
		listview = (ListView) findViewById(R.id.listview);
		distance_listview = (ListView) findViewById(R.id.distance_listview);
		
		map_point = getIntent().getStringExtra("map_point");
		mallsList = new ArrayList<MallsBean>();
		hotelApi = new HotelAPI(exchangeBase, this);
		searchAPI = new ShoppingSearchAPI(exchangeBase, this);
		adapter = new FoodShoppingNearAdapter(this);
		adapter.setList(mallsList);
		listview.setAdapter(adapter);
		navigation_drawer.setEnabled(false);
		navigation_drawer.setOnClickListener(this);
		distance_listview.setOnItemClickListener(this);
		listview.setOnItemClickListener(this);
		// Locked closed so swiping cannot open the drawer; onClick opens it in code when
		// distance_text is tapped.
		mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		distanceList = new ArrayList<String>();
		distanceAdapter = new DistanceAdapter(this, "shopping");
		distanceAdapter.setList(distanceList);
		distance_listview.setAdapter(distanceAdapter);
		
		back_text.setOnClickListener(this);
		distance_text.setOnClickListener(this);
		searchDistance = "3000";
		hotelApi.getDistances();
		String[] loca = map_point.split(",");
		// A search is sent only when map_point holds exactly one comma; otherwise the list stays
		// empty.
		if(null != loca && loca.length == 2){
			searchLocation = loca[0] + "-" + loca[1];
			searchAPI.getSearch(searchLocation, searchDistance, "", "", "", "", "", "", "", page);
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
		switch (parent.getId()) {
		case R.id.listview:
			if(null != mallsList){
				// The adapter shares mallsList, so the clicked position indexes it directly.
				String bid = mallsList.get(position).getBid();
				Intent intent = new Intent(this, ShoppingDetailsActivity.class);
				intent.putExtra("Bid", bid);
				startActivity(intent);
			}
			break;
		case R.id.distance_listview:
			// e.g. "5km" becomes "5"; the appended "不限" entry becomes an empty radius.
			searchDistance = distanceList.get(position);
			if (searchDistance.contains("km")) {
				searchDistance = searchDistance.substring(0,
						searchDistance.indexOf("km"));
			}
			if(searchDistance.equals("不限")){
				searchDistance = "";
			}
			// page is only ever 1, so every search asks for the first page and its results replace
			// the current list.
			searchAPI.getSearch(searchLocation, searchDistance, "", "", "", "", "", "", "", page);
			// Highlights the chosen row before the drawer closes.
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

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Both APIs report through this one callback, so the action URL decides which parser
			// handles the result.
			if (result.getAction().equals(
					"http://www.deals.example/index.php/shoppingJSON/search")) {
				searchAPI.parseSearch(result);
			} else if (result.getAction().equals(
					"http://www.deals.example/index.php/HotelJSON/getDistances")) {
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
					"http://www.deals.example/index.php/shoppingJSON/search")) {
				// Cleared first so a new search replaces rather than appends to the previous
				// results.
				mallsList.clear();
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (null != bean) {
					ArrayList<MallsBean> list = bean.getMallsList();
					if (null != list) {
						mallsList.addAll(list);
					}
					adapter.notifyDataSetChanged();
				}
			} else if (result.getAction().equals(
					"http://www.deals.example/index.php/HotelJSON/getDistances")) {
				distanceList.clear();
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (null != bean) {
					ArrayList<String> list = bean.getDistance_arrayList();
					if (null != list && list.size() > 0) {
						distanceList.addAll(list);
						// Added only when the server sent options, so it always sits after them as
						// the last row.
						distanceList.add("不限");
					}
					distanceAdapter.notifyDataSetChanged();
					// Marks the row equal to the initial radius "3000", stripping "km" the same
					// way onItemClick does; if none matches the index is left as is, and if
					// several match the last one wins.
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
	

}
