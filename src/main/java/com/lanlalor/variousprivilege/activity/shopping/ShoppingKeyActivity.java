/*
 * Shows a shopping keyword picker that hands the chosen or typed keyword back to the calling
 * activity with result code 7. On creation it attaches a left list holding one fixed entry and a
 * right list that starts empty. It then asks the server for keywords. When the answer arrives,
 * onAfterUIRun refills the right list and refreshes its adapter. Typing a keyword and tapping
 * search, or tapping a right-list row, sets the result and finishes.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.KeyRightAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ShopKeyLeftAdapter;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.view.base.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息搜索
 *
 */
public class ShoppingKeyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView back_text, search_text;
	private ClearEditText search_edit;
	private HotelAPI hotelApi;
	private CityBean city;
	private ListView classes_list, more_classes_list;
	private ShopKeyLeftAdapter leftadapter;
	private KeyRightAdapter rightadapter;
	/**
	 * Both lists are the adapters' backing data and are changed in place before
	 * notifyDataSetChanged, so they must not be reassigned after init.
	 */
	private ArrayList<String> leftList, rightList;
	private String hotelstar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.shopping_key_layout);
		init();
	}

	private void init() {
		back_text = (TextView) findViewById(R.id.back_text);
		search_text = (TextView) findViewById(R.id.search_text);
		search_edit = (ClearEditText) findViewById(R.id.search_edit);

		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);

		// Read from the starting intent; it is null if the caller passed no "city" extra.
		city = (CityBean) getIntent().getSerializableExtra("city");

		hotelApi = new HotelAPI(exchangeBase, this);

		leftList = new ArrayList<String>();
		leftList.add("全部");
		leftadapter = new ShopKeyLeftAdapter(leftList);
		classes_list.setAdapter(leftadapter);

		rightList = new ArrayList<String>();
		rightadapter = new KeyRightAdapter(rightList);
		rightadapter.setFlag("shop");
		more_classes_list.setAdapter(rightadapter);

		back_text.setOnClickListener(this);
		search_text.setOnClickListener(this);
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);

		// Runs last, after the right adapter is attached, so the response can fill rightList and
		// refresh the visible list.
		getKeywords();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_text:
			this.finish();
			break;
		case R.id.search_text:
			// Empty input shows a toast and keeps the screen open; only non-empty text is
			// returned.
			if (TextUtils.isEmpty(search_edit.getText().toString())) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入关键字!");
			} else {
				intent = new Intent();
				intent.putExtra("key", search_edit.getText().toString());
				// A typed search also returns an empty "star" extra, while a right-list tap
				// returns only "key".
				intent.putExtra("star", "");
				setResult(7, intent);
				finish();
			}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (parent.getId()) {
		case R.id.classes_list:
			// The left list only moves its highlight; it returns no result.
			leftadapter.setIndex(position);
			leftadapter.notifyDataSetChanged();
			String name = (String) leftadapter.getItem(position);

			break;
		case R.id.more_classes_list:
			// Row 0 is the fixed entry added before the server keywords, so tapping it returns
			// that text as the key.
			String k = (String) rightadapter.getItem(position);
			intent = new Intent();
			intent.putExtra("key", k);
			setResult(7, intent);
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 商店关键词
	 */
	private void getKeywords() {
		HashMap<String, String> map = new HashMap<String, String>();
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.mall.example/index.php/shoppingJSON/getKeywords");
		exchangeBean.setAction("HTTP_SHOPPING_GETKEYWORDS");
		// The request type is set on the shared exchangeBase, not on this bean, so later requests
		// through the same base also use it.
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			if (result.getCallBackContent() != null) {
				try {
					// Responses are matched by the action string set in getKeywords; any other
					// action is ignored here.
					if (result.getAction().equals("HTTP_SHOPPING_GETKEYWORDS")) {
						JSONObject json = new JSONObject(result.getCallBackContent());
						String code = json.optString("code", "");
						String msg = json.optString("msg", "");
						// If "data" is missing, this throws JSONException, which the catch below
						// logs, and the list stays unchanged.
						JSONObject data = json.getJSONObject("data");
						if (code.equals("0")) {
							// On code "0" the list is rebuilt from scratch. For example, keywords
							// ["a","b"] give three rows: the fixed entry, "a" and "b".
							rightList.clear();
							rightList.add("全部");
							if (data.has("keywords")) {
								ArrayList<String> stringList = new ArrayList<String>();
								JSONArray keywords = data.optJSONArray("keywords");
								if (keywords != null) {
									for (int i = 0; i < keywords.length(); i++) {
										stringList.add(keywords.getString(i));
									}
									if (stringList != null)
										rightList.addAll(stringList);
								}
							}
							rightadapter.notifyDataSetChanged();
						} else {
							// A non-zero code shows the server message and leaves the previous
							// rows in place.
							ToastUtils.showTextToast(getApplicationContext(), msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
