/*
 * Runs a screen for picking a food search keyword: the left list holds cuisines, the right list
 * holds keywords for the chosen cuisine, and the picked or typed keyword goes back to the caller
 * with result code 5 under the extra "key". onCreate finds the views, attaches listeners and
 * requests the cuisines. Every network reply comes back through onAfterUIRun, which uses the
 * request's action tag to tell the two kinds apart. After the cuisines load, a Handler message
 * starts the keyword request for the empty cuisine id.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.KeyRightAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ClassAdaper;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;
import com.lanlalor.variousprivilege.exchange.BrandAPI;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.base.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodKeyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout title_rl;
	private TextView back_text;
	private TextView search_text;
	private ClearEditText search_edit;
	private ListView classes_list;
	private ListView more_classes_list;

	private ArrayList<GoodClassOneBean> OneList;
	private ClassAdaper adapter;

	private ArrayList<String> Twolist;
	private KeyRightAdapter adapter_two;
	/**
	 * These action tags go on each request, and onAfterUIRun compares against them to decide which
	 * list a reply fills.
	 */
	private String ONECLASS = "ONECLASS";
	private String TWOCLASS = "TWOCLASS";
	private CityBean city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.food);
		setContentView(R.layout.hotel_key_layout);
		// init must run before setListener because the listeners attach to the views that init
		// finds. getCuisines runs last because its reply fills the adapters that init creates.
		init();
		setListener();
		getCuisines();

	}

	private void init() {
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		back_text = (TextView) findViewById(R.id.back_text);
		search_text = (TextView) findViewById(R.id.search_text);
		search_edit = (ClearEditText) findViewById(R.id.search_edit);
		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);
		back_text.setBackgroundResource(R.drawable.btn_food_select2);
		search_text.setBackgroundResource(R.drawable.btn_food_select);
		title_rl.setBackgroundResource(R.color.food);
		city = (CityBean) getIntent().getSerializableExtra("city");

		// The reply handlers clear and refill these same list objects rather than replacing them,
		// then call notifyDataSetChanged on the adapters.
		OneList = new ArrayList<GoodClassOneBean>();
		adapter = new ClassAdaper(this, OneList, "food");
		classes_list.setAdapter(adapter);

		Twolist = new ArrayList<String>();
		adapter_two = new KeyRightAdapter(Twolist);
		adapter_two.setFlag("food");
		more_classes_list.setAdapter(adapter_two);

	}

	private void setListener() {
		back_text.setOnClickListener(this);
		search_text.setOnClickListener(this);
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.search_text:
			// After trimming, blank input leaves the screen open and sets no result.
			String k = search_edit.getText().toString().trim();
			if (k == null || k.equals("")) {
				break;
			}
			Intent data = new Intent();
			data.putExtra("key", k);
			// A typed keyword returns exactly like a keyword picked from the right list: result
			// code 5 with the "key" extra.
			setResult(5, data);
			finish();
			break;
		default:
			break;
		}
	}

	public void getCuisines() {

		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean
				.setUrl("http://www.sale-api.example/index.php/CateringJSON/getCuisines");
		exchangeBean.setAction(ONECLASS);
		// The reply to this request arrives in onAfterUIRun carrying the ONECLASS action.
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	public void getKeyWords(String id) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction(TWOCLASS);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("id", id);
		// The id is appended to the URL through Common.getContent. For the leading "全部" cuisine
		// the id is "".
		exchangeBean
				.setUrl("http://www.sale-api.example/index.php/CateringJSON/getKeywordsByCuisine"
						+ Common.getContent(hashMap));
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.classes_list:
			// The tapped row is highlighted before its catid is used to reload the right list.
			adapter.setIndex(position);
			adapter.notifyDataSetChanged();
			String Catid = OneList.get(position).getCatid();
			getKeyWords(Catid);
			break;
		case R.id.more_classes_list:
			// Any right-hand row can be returned, including the leading "全部". Tapping position 0
			// therefore returns the key "全部".
			String k = (String) adapter_two.getItem(position);
			Intent data = new Intent();
			data.putExtra("key", k);
			setResult(5, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {

		super.onAfterUIRun(result);
		if (result != null) {
			if (result.getAction().equals(ONECLASS)) {
				ResultBean resultBean = BrandAPI.getCuisines(result
						.getCallBackContent().trim());
				if (resultBean != null) {
					// The list is cleared before the code is checked. A nonzero code leaves it
					// empty and shows the server message as a toast.
					OneList.clear();
					if (resultBean.getCode().equals("0")) {
						// A "全部" entry with an empty catid goes first, so server cuisines start at
						// position 1. For example, three cuisines from the server give four rows.
						GoodClassOneBean bean = new GoodClassOneBean();
						bean.setCatname("全部");
						bean.setCatid("");
						OneList.add(bean);
						ArrayList<GoodClassOneBean> list = resultBean
								.getOneCuisinesArrayList();
						if (list != null && list.size() > 0) {
							OneList.addAll(list);
							adapter.setIndex(0);
							adapter.notifyDataSetChanged();
							// This message is sent only when the server list is non-empty, so the
							// automatic keyword load depends on that.
							Message msg = new Message();
							msg.obj = OneList.get(1);
							handler.sendMessage(msg);
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								resultBean.getMsg());
					}
				}
			} else if (result.getAction().equals(TWOCLASS)) {
				ResultBean bean = BrandAPI.getKewWords(result
						.getCallBackContent().trim());
				if (bean != null) {
					if (bean.getCode().equals("0")) {
						// The keywords are replaced only when the code is "0", so an error keeps
						// the old rows and shows a toast. A null keyword list leaves the single
						// row "全部".
						Twolist.clear();
						Twolist.add("全部");
						ArrayList<String> list = bean.getStringList();
						if (list != null) {
							Twolist.addAll(list);
						}
						adapter_two.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
			}
		}
	}

	// Once the cuisines are loaded, fetch the keywords for the "all" entry
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GoodClassOneBean obj = (GoodClassOneBean) msg.obj;
			getKeyWords("");
		}
	};
}
