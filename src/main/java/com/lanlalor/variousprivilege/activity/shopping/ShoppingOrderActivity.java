/*
 * Shows the user's shop orders as a paged list with pull-to-refresh and load-more. onCreate binds
 * an empty list to the adapter and sends the first request. showOrders sends each page request
 * through the inherited exchangeBase, and onAfterUIRun parses the JSON reply into OrderBean rows.
 * The shared page counter links these steps: a refresh resets it to 1 so the list is rebuilt, and
 * it advances only when a full page of ten arrives. Tapping a row opens the details screen, and
 * the status that screen returns is written into the matching row.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingOrderAdapter;
import com.lanlalor.variousprivilege.bean.OrderBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingOrderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MyListView.MyListViewListener {

	private TextView back_text;
	/**
	 * This one instance is handed to the adapter, so it is changed in place rather than replaced,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<OrderBean> List;
	private ShoppingOrderAdapter adapter;
	private MyListView order_listview;
	/**
	 * One-based page number sent as current_page; while it is 1, a successful reply replaces the
	 * list instead of appending to it.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.shopping_order_layout);
		back_text = (TextView) findViewById(R.id.back_text);
		order_listview = (MyListView) findViewById(R.id.order_listview);

		back_text.setOnClickListener(this);
		order_listview.setOnItemClickListener(this);

		List = new ArrayList<OrderBean>();
		adapter = new ShoppingOrderAdapter(List);
		order_listview.setAdapter(adapter);

		back_text.setOnClickListener(this);
		order_listview.setOnItemClickListener(this);
		// Load-more starts disabled and is turned on only after a full page has come back.
		order_listview.setPullLoadEnable(false);
		order_listview.setPullRefreshEnable(true);
		order_listview.setMyListViewListenerAndDownloadID(this, 0);
		order_listview.setRefreshTime();
		showOrders();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id == -1) {
			
		} else {
			int pos = (int) id;
			OrderBean o = (OrderBean) adapter.getItem(pos);
			Intent i = new Intent(this, ShoppingOrderDetailsActivity.class);
			i.putExtra("id", o.getOrder_id());
			startActivityForResult(i, 1);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used when the details screen is opened from onItemClick.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String id = data.getStringExtra("id");
			String status = data.getStringExtra("status");
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(status)) {
				// Every row whose order id matches gets the new status, and the adapter is
				// notified once per match.
				for (OrderBean o : List) {
					if (o.getOrder_id().equals(id)) {
						o.setStatus(status);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	
	
	public void showOrders() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("current_page", page + "");
		// The page size of ten must stay equal to the 10 used in the page * 10 check in
		// onAfterUIRun, or load-more is enabled or disabled wrongly.
		map.put("page_size", "10");
		
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop.example/index.php/ShoppingJSON/showOrders" + Common.getContent(map));
		exchangeBean.setAction("HTTP_SHOP_SHOWORDERS");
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
		if (result != null && result.getCallBackContent() != null) {
			try {
				if (result.getAction().equals("HTTP_SHOP_SHOWORDERS")) {
					// Both completion messages go out before parsing, so the list's refresh and
					// load indicators stop even when the reply is not valid JSON or the code is
					// not "0".
					order_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
					order_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
					JSONObject json = new JSONObject(result.getCallBackContent());

					String code = json.optString("code", "");
					String msg = json.optString("msg", "");
					if (code.equals("0")) {
						if (page == 1) {
							List.clear();
						}
						JSONObject data = json.getJSONObject("data");
						JSONArray array=data.optJSONArray("list");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								OrderBean orderBean=new OrderBean();
								JSONObject j = array.optJSONObject(i);
								orderBean.setBid(j.optString("bid", ""));
								orderBean.setOrder_id(j.optString("order_id", ""));
								orderBean.setOrder_sn(j.optString("order_sn", ""));
								orderBean.setGoods_amount(j.optString("goods_amount", ""));
								orderBean.setAddress(j.optString("address", ""));
								orderBean.setGoods_number(j.optString("goods_number", ""));
								orderBean.setAdd_time(j.optString("add_time", ""));
								orderBean.setStatus(j.optString("status", ""));
								orderBean.setPay_status(j.optString("pay_status", ""));
								orderBean.setFullname(j.optString("fullname", ""));
								List.add(orderBean);
							}
						}
						adapter.notifyDataSetChanged();
						System.out.println("---------------" + List.size());
						// adapter.getCount() is the running total, so on page 2 with 20 rows, 20 <
						// 20 is false, load-more stays on and page becomes 3; with 15 rows,
						// load-more is turned off and page stays 2.
						if (adapter.getCount() < page * 10) {
							order_listview.setPullLoadEnable(false);
						} else {
							order_listview.setPullLoadEnable(true);
							page++;
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
			
				} else if (result.getAction().equals("HTTP_DELETECOLLECTION")) {

				} else if (result.getAction().equals("HTTP_DELETECOLLECTION_ALL")) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resetting to 1 makes the next successful reply clear the list before the new rows are
		// added.
		page =1;
		order_listview.setPullLoadEnable(false);
		order_listview.setRefreshTime();
		setDialogIsShow(false);
		showOrders();
	}

	@Override
	public void onLoadMore(int id) {
		// Requests whatever page onAfterUIRun left in place, which was advanced only after the
		// last page came back full.
		setDialogIsShow(false);
		showOrders();
	}

}
