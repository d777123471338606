/*
 * Lets the user pick a hotel search keyword. On start it loads the star levels and fills the left
 * list with an "all" entry ("") followed by those levels. It then loads the keywords for that
 * level and the city's region code into the right list. Tapping a star reloads the right list.
 * Tapping a keyword, or searching typed text, returns result code 2 with "key" and "star". Each
 * reply passes through two steps: onParseDataRun picks the parser by the action's URL suffix, then
 * onAfterUIRun updates the lists from the parsed ResultBean.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.BrandLeftAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.KeyRightAdapter;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.base.ClearEditText;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 酒店关键字：左边星级，右边该星级在所选城市的关键字，也可直接输入关键字。
 * 返回 resultCode 2，带 key（关键字）和 star（星级，输入的关键字不带星级）
 */
public class HotelKeyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView back_text, search_text;
	private ClearEditText search_edit;
	private ListView classes_list, more_classes_list;
	private ArrayList<String> leftlist, rightlist;
	private BrandLeftAdapter leftAdapter;
	private KeyRightAdapter rightAdapter;
	private HotelAPI hotelApi;
	private CityBean city;
	/**
	 * Stays "" when the "city" extra or its region code is missing, so keywords are then requested
	 * with an empty city code.
	 */
	private String cityCode = "";
	// 当前选中的星级，""=全部
	private String star = "";
	// 星级加载完后再取关键字
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the star string set in onAfterUIRun, so the first keyword request is
			// posted to the handler rather than made inside the stars callback.
			hotelApi.getKeywordsByStar((String) msg.obj, cityCode);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_key_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		search_text = (TextView) findViewById(R.id.search_text);
		search_edit = (ClearEditText) findViewById(R.id.search_edit);
		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);

		city = (CityBean) getIntent().getSerializableExtra("city");
		if (city != null && city.getRegion_code() != null) {
			cityCode = city.getRegion_code();
		}

		leftlist = new ArrayList<String>();
		leftAdapter = new BrandLeftAdapter(leftlist);
		classes_list.setAdapter(leftAdapter);

		rightlist = new ArrayList<String>();
		rightAdapter = new KeyRightAdapter(rightlist);
		rightAdapter.setFlag("hotel");
		more_classes_list.setAdapter(rightAdapter);

		back_text.setOnClickListener(this);
		search_text.setOnClickListener(this);
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);
		// Starts the chain: the stars reply triggers the first keyword request, so the right list
		// stays empty until both replies have arrived.
		hotelApi.getStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.search_text:
			String key = search_edit.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入关键字!");
			} else {
				Intent data = new Intent();
				data.putExtra("key", key);
				// Typed keywords carry an empty star, the same value as the "all" entry on the
				// left.
				data.putExtra("star", "");
				setResult(2, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.classes_list:
			// Highlights the tapped row and makes its value the star that is sent back with any
			// later keyword choice.
			leftAdapter.setIndex(position);
			leftAdapter.notifyDataSetChanged();
			star = (String) leftAdapter.getItem(position);
			hotelApi.getKeywordsByStar(star, cityCode);
			break;
		case R.id.more_classes_list:
			// Position 0 is the literal "全部" row added in onAfterUIRun, returned as the key like
			// any other keyword.
			String key = (String) rightAdapter.getItem(position);
			Intent data = new Intent();
			data.putExtra("key", key);
			data.putExtra("star", star);
			setResult(2, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Both requests share this callback, so the action suffix decides which parser runs;
			// any other action is ignored.
			if (result.getAction().endsWith("/HotelJSON/getStars")) {
				hotelApi.parseStart(result);
			} else if (result.getAction().endsWith("/HotelJSON/getKeywordsByStar")) {
				hotelApi.parseKeywords(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// A null result has no action to check, so nothing is updated.
		if (result == null) {
			return;
		}
		if (result.getAction().endsWith("/HotelJSON/getStars")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				// Only code "0" rebuilds the list; any other code shows the server message and
				// leaves the lists as they were.
				if (bean.getCode().equals("0")) {
					// Clearing first keeps a repeated reply from duplicating rows; the "" entry is
					// always at index 0, which is why index 0 is selected below.
					leftlist.clear();
					// ""=全部星级
					leftlist.add("");
					ArrayList<String> list = bean.getStringList();
					if (list != null) {
						leftlist.addAll(list);
					}
					leftAdapter.setIndex(0);
					leftAdapter.notifyDataSetChanged();
					// 默认加载全部星级的关键字
					star = "";
					Message msg = new Message();
					msg.obj = star;
					handler.sendMessage(msg);
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		} else if (result.getAction().endsWith("/HotelJSON/getKeywordsByStar")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					// Rebuilt on each reply, so switching stars replaces the keywords instead of
					// appending to them.
					rightlist.clear();
					// "全部"：只按星级查找
					rightlist.add("全部");
					ArrayList<String> list = bean.getStringList();
					if (list != null) {
						rightlist.addAll(list);
					}
					rightAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}
	}
}
