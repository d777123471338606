/*
 * Shows the user's food orders as a paged list with pull-to-refresh and load-more. onCreate binds
 * the list view to an adapter sharing order_list, then getOrderList asks for one page of ten using
 * the stored token and the current page. The response is handled in onAfterUIRun, which clears the
 * list when on page 1, appends the parsed orders and decides whether another page may exist.
 * Tapping a row opens that order's details, and an id and status sent back update the matching row
 * in place.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.food.FoodOrderAdapter;
import com.lanlalor.variousprivilege.bean.FoodOrderBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodOrderListAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;
import com.lanlalor.variousprivilege.view.mylistview.MyListView.MyListViewListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodOrderActivity extends BaseActivity implements
	OnClickListener, OnItemClickListener, MyListViewListener{

	private TextView back_text;
	private MyListView food_listview;
	
	private FoodOrderAdapter adapter;
	private ArrayList<FoodOrderBean> order_list;
	/**
	 * One-based number of the next page to request; it only moves forward after a page that comes
	 * back full.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_order_layout);
		setTitleBarType(R.color.food);
		back_text = (TextView)findViewById(R.id.back_text);
		food_listview = (MyListView)findViewById(R.id.food_listview);

		adapter = new FoodOrderAdapter();
		order_list = new ArrayList<FoodOrderBean>();
		food_listview.setAdapter(adapter);
		// Load-more stays off until a full first page has arrived.
		food_listview.setPullLoadEnable(false);
		food_listview.setPullRefreshEnable(true);
		food_listview.setMyListViewListenerAndDownloadID(this, 0);
		food_listview.setRefreshTime();
		food_listview.setOnItemClickListener(this);
		
		// The adapter is handed the same list object that responses later fill, so changes to
		// order_list only need notifyDataSetChanged.
		adapter.setList(order_list);
		back_text.setOnClickListener(this);
		
		getOrderList();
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
	
	public void getOrderList() {
		ExchangeBean exchangeBean = new ExchangeBean();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("tokenID",
				VariousPrivilegeApplication.getUserData("token"));
		// The page size of 10 here must match the page * 10 check in onAfterUIRun.
		hashMap.put("current_page", "" + page);
		hashMap.put("page_size", "10");
		exchangeBean
				.setUrl("http://www.deals.example/index.php/CateringJSON/showOrders"
						+ Common.getContent(hashMap));
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Both loading indicators are stopped before parsing, so they also stop on an empty,
		// malformed or non-zero-code reply.
		food_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
		food_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				// Only a code of "0" changes the list; any other code leaves the rows and page
				// unchanged.
				if (code.equals("0")) {
					if(page == 1){
						order_list.clear();
					}
					ResultBean resultBean = FoodOrderListAPI.getShowOrders(result.getCallBackContent().trim());
					ArrayList<FoodOrderBean> list = resultBean.getOrder_list();
					if(null != list && list.size() > 0){
						order_list.addAll(list);
					}
					// Example: page 1 brings 10 rows, so the count of 10 is not below 10,
					// load-more is turned on and page becomes 2. If page 2 brings 4 rows, the
					// count of 14 is below 20 and load-more is turned off.
					if (adapter.getCount() < page * 10) {
						food_listview.setPullLoadEnable(false);
					} else {
						food_listview.setPullLoadEnable(true);
						page++;
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(null != order_list && order_list.size() > 0){
			Intent intent = new Intent(this, FoodOrderDetailsActivity.class);
			// The click position is shifted down by one before indexing, so position 1 opens
			// order_list[0].
			intent.putExtra("Order_id", order_list.get(position - 1).getOrder_id());
			startActivityForResult(intent, 1);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == RESULT_OK && null != data){
			String id = data.getStringExtra("id");
			String status = data.getStringExtra("status");
			if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(status)){
				// Every order with the returned id gets the new status, not just the first match.
				for (FoodOrderBean o : order_list) {
					if(o.getOrder_id().equals(id)){
						o.setStatus(status);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Going back to page 1 makes the next successful reply clear the old rows before adding
		// new ones.
		page = 1;
		// Load-more is turned off while refreshing and is turned on again only if the refreshed
		// page is full.
		food_listview.setPullLoadEnable(false);
		food_listview.setRefreshTime();
		setDialogIsShow(false);
		getOrderList();
	}

	@Override
	public void onLoadMore(int id) {
		setDialogIsShow(false);
		getOrderList();
	}
	
}
