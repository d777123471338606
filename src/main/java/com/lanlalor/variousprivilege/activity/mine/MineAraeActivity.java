/*
 * Drives a three-column picker for province, city and district, where each tap loads the next
 * level from the server. load sends the parent id to a level-specific URL that also serves as the
 * action. onAfterUIRun routes each reply by that action into the matching list and adapter. The
 * adapters' selected indexes are shared state: choose reads the province and city picks from them
 * to build the address text. A city must therefore be selected before a district is tapped or
 * picked automatically.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.ClassifyLeftAdapter;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.exchange.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址选择地区：省、市、区三列。
 * 返回 resultCode 1，带 addressString（省 市 区）和 region（所选最后一级的编码）
 */
public class MineAraeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView back_text;
	private ListView classes_list, more_classes_list, district_list;
	/**
	 * Each list is shared with its adapter and is refilled in place by fill, so the adapters never
	 * need a new list.
	 */
	private ArrayList<Regions> provinceList, cityList, districtList;
	private ClassifyLeftAdapter provinceAdapter, cityAdapter, districtAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.mine_area_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);
		district_list = (ListView) findViewById(R.id.district_list);

		provinceList = new ArrayList<Regions>();
		provinceAdapter = new ClassifyLeftAdapter(provinceList, "");
		classes_list.setAdapter(provinceAdapter);
		cityList = new ArrayList<Regions>();
		cityAdapter = new ClassifyLeftAdapter(cityList, "");
		// The city and district columns start with no row selected.
		cityAdapter.setIndex(-1);
		more_classes_list.setAdapter(cityAdapter);
		districtList = new ArrayList<Regions>();
		districtAdapter = new ClassifyLeftAdapter(districtList, "");
		districtAdapter.setIndex(-1);
		district_list.setAdapter(districtAdapter);

		back_text.setOnClickListener(this);
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);
		district_list.setOnItemClickListener(this);

		// The top level is requested with an empty id.
		load(Common.HTTP_ADD_GETPROVINCES, "");
	}

	/**
	 * 取一级地区：省（id 空），省下的市，市下的区
	 */
	private void load(String url, String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		ExchangeBean exchangeBean = new ExchangeBean();
		// The id goes into the URL, while the action stays the bare URL, so replies can be matched
		// with equals.
		exchangeBean.setUrl(url + Common.getContent(map));
		exchangeBean.setAction(url);
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.classes_list:
			provinceAdapter.setIndex(position);
			provinceAdapter.notifyDataSetChanged();
			// The reply to this request resets the city selection and empties the districts, so
			// picks from an earlier province disappear.
			load(Common.HTTP_ADD_GETCITIES, provinceList.get(position).getRegion_code());
			break;
		case R.id.more_classes_list:
			cityAdapter.setIndex(position);
			cityAdapter.notifyDataSetChanged();
			load(Common.HTTP_ADD_GETREGIONS, cityList.get(position).getRegion_code());
			break;
		case R.id.district_list:
			choose(districtList.get(position));
			break;
		default:
			break;
		}
	}

	/**
	 * 选定：返回省市区的文字和最后一级的编码（直辖市的省名与市名相同，只写一次）
	 */
	private void choose(Regions last) {
		// Precondition: a province and a city row have been tapped, because the city index is -1
		// until then and the province index is reset to -1 when provinces load.
		Regions province = provinceList.get(provinceAdapter.getIndex());
		Regions city = cityList.get(cityAdapter.getIndex());
		String addressString = province.getRegion_name();
		// For example, province "A", city "A" and district "B" give "A B"; province "A", city "C"
		// and district "D" give "A C D".
		if (!city.getRegion_name().equals(province.getRegion_name())) {
			addressString += " " + city.getRegion_name();
		}
		// When choose is called with the city itself (a city with no districts), this identity
		// check avoids repeating it: "A C", and region is the city's code.
		if (last != city) {
			addressString += " " + last.getRegion_name();
		}
		Intent data = new Intent();
		data.putExtra("addressString", addressString);
		data.putExtra("region", last.getRegion_code());
		setResult(1, data);
		finish();
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result == null || result.getCallBackContent() == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result.getCallBackContent());
			// Any code other than "0" toasts the message and leaves all three lists unchanged.
			if (!json.optString("code", "").equals("0")) {
				ToastUtils.showTextToast(getApplicationContext(), json.optString("msg", ""));
				return;
			}
			JSONObject data = json.optJSONObject("data");
			if (result.getAction().equals(Common.HTTP_ADD_GETPROVINCES)) {
				fill(provinceList, data.optJSONArray("provinces"));
				// A fresh province list starts with nothing selected.
				provinceAdapter.setIndex(-1);
				provinceAdapter.notifyDataSetChanged();
			} else if (result.getAction().equals(Common.HTTP_ADD_GETCITIES)) {
				fill(cityList, data.optJSONArray("cities"));
				cityAdapter.setIndex(-1);
				cityAdapter.notifyDataSetChanged();
				districtList.clear();
				districtAdapter.notifyDataSetChanged();
			} else if (result.getAction().equals(Common.HTTP_ADD_GETREGIONS)) {
				fill(districtList, data.optJSONArray("regions"));
				districtAdapter.notifyDataSetChanged();
				// 没有区县的城市直接选定城市
				if (districtList.isEmpty()) {
					// The city index is a real position here, because regions are only requested
					// from a city tap.
					choose(cityList.get(cityAdapter.getIndex()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fill(ArrayList<Regions> list, JSONArray array) {
		list.clear();
		// A null array leaves the list empty; missing keys in an entry become empty strings.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Regions r = new Regions();
			r.setRegion_code(o.optString("region_code", ""));
			r.setRegion_name(o.optString("region_name", ""));
			r.setParent_id(o.optString("parent_id", ""));
			r.setZipcode(o.optString("zipcode", ""));
			list.add(r);
		}
	}
}
