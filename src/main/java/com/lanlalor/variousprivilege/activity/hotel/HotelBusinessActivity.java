/*
 * Shows a two-level area picker: a left list of regions for the city passed in the intent and a
 * right list of zones for the selected region. onCreate requests the regions. Each response is
 * parsed in onParseDataRun and then shown in onAfterUIRun, which tells the two calls apart by
 * their action string. Both lists get a "全部" entry first, and loading regions triggers a zone
 * request for the first entry through the handler. Tapping a zone returns the chosen zone map and
 * region to the caller with result code 3 and closes the screen.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.ClassifyLeftAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.ClassifyRightAdapter;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 商圈
 */
public class HotelBusinessActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private TextView back_text;
	private HotelAPI hotelApi;
	private ListView classes_list;
	private ListView more_classes_list;
	private ClassifyRightAdapter rightAdapter;
	private ClassifyLeftAdapter leftAdapter;
	private ArrayList<Regions> regionsList;
	private ArrayList<HashMap<String, String>> rightList;
	private RelativeLayout title_rl;
	/**
	 * Overwritten from the intent in onCreate; it picks the title colour and is passed to both
	 * adapters.
	 */
	private String type = "hotel";
	private CityBean city;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.hotel_business_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);

		// Both extras are required: type.equals and city.getRegion_code are called below without
		// null checks.
		type = getIntent().getStringExtra("type");
		city = (CityBean) getIntent().getSerializableExtra("city");

		// Any other type keeps the layout's default title colours.
		if (type.equals("hotel")) {
			setTitleBarType(R.color.hotel);
			title_rl.setBackgroundColor(getResources().getColor(R.color.hotel));
		} else if (type.equals("food")) {
			setTitleBarType(R.color.food);
			title_rl.setBackgroundColor(getResources().getColor(R.color.food));
		} else if (type.equals("shopping")) {
			setTitleBarType(R.color.purple);
			title_rl.setBackgroundColor(getResources()
					.getColor(R.color.purple));
		}
		hotelApi = new HotelAPI(exchangeBase, this);

		// The adapters hold these same list instances, so filling the lists and calling
		// notifyDataSetChanged refreshes the views.
		regionsList = new ArrayList<Regions>();
		leftAdapter = new ClassifyLeftAdapter(regionsList, type);
		classes_list.setAdapter(leftAdapter);
		rightList = new ArrayList<HashMap<String, String>>();
		rightAdapter = new ClassifyRightAdapter(rightList, type);
		more_classes_list.setAdapter(rightAdapter);

		back_text.setOnClickListener(this);
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);

		// The reply arrives through onParseDataRun and then onAfterUIRun.
		hotelApi.getRegions(city.getRegion_code());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Takes a region id from msg.obj and requests that region's zones within the current city.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String id = (String) msg.obj;
			hotelApi.getZones(id, city.getRegion_code());
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		switch (parent.getId()) {
		case R.id.classes_list:
			// Stores the selected row, which the adapter can highlight; the zone branch below
			// reads this index back.
			leftAdapter.setIndex(position);
			leftAdapter.notifyDataSetChanged();
			Regions r = (Regions) leftAdapter.getItem(position);
			hotelApi.getZones(r.getRegion_id(), city.getRegion_code());
			break;
		case R.id.more_classes_list:
			HashMap<String, String> map = (HashMap<String, String>) rightAdapter
					.getItem(position);
			// The region comes from the left list's stored index, not from the row tapped in the
			// right list.
			Regions region = (Regions) leftAdapter.getItem(leftAdapter
					.getIndex());
			// Only one name is blanked: if the region is "全部" its name is cleared and the zone is
			// left as is, otherwise a "全部" zone name is cleared. The region object in the list is
			// changed in place.
			if (region.getRegion_name().equals("全部")) {
				region.setRegion_name("");
			}else{
				if (map.get("name").equals("全部")) {
					map.put("name", "");
				}
			}

			Intent data = new Intent();
			data.putExtra("map", map);
			data.putExtra("region", region);
			// The caller matches on result code 3 and reads the "map" and "region" extras.
			HotelBusinessActivity.this.setResult(3, data);
			HotelBusinessActivity.this.finish();
			break;
		}
	}

	/**
	 * Parses the response according to which request produced it; a JSONException is only printed.
	 */
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/HotelJSON/getRegions")) {
				hotelApi.parseRegions(result);
			} else if (result
					.getAction()
					.equals("http://www.hotel-app.example/index.php/HotelJSON/getZones")) {
				hotelApi.parseZones(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			if (result
					.getAction()
					.equals("http://www.hotel-app.example/index.php/HotelJSON/getRegions")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					// Code "0" means success; the "全部" placeholder goes in ahead of the server
					// regions.
					if (bean.getCode().equals("0")) {
						Regions r = new Regions();
						r.setRegion_name("全部");
						regionsList.add(r);
						ArrayList<Regions> list = bean.getRegionList();
						if (list != null) {
							regionsList.addAll(list);
						}
						leftAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
				// Runs whether or not the request succeeded. The first entry is the placeholder
				// added above, so its region id is sent to load the zones.
				if (regionsList.size() > 0) {
					Message msg = new Message();
					msg.obj = regionsList.get(0).getRegion_id();
					handler.sendMessage(msg);
				}
			} else if (result
					.getAction()
					.equals("http://www.hotel-app.example/index.php/HotelJSON/getZones")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					if (bean.getCode().equals("0")) {
						// Old zones are dropped, then an entry with an empty id and the name "全部"
						// is placed first.
						rightList.clear();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", "");
						map.put("name", "全部");
						rightList.add(map);
						ArrayList<HashMap<String, String>> list = bean
								.getResultList();
						if (list != null) {
							rightList.addAll(list);
						}
						rightAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
			}
		}
	}

}
