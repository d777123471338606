/*
 * Shows the signed-in user's hotel orders in a pull-to-refresh list, fetched page by page through
 * HotelAPI with the "token" kept by VariousPrivilegeApplication. Each reply is parsed in
 * onParseDataRun and then applied in onAfterUIRun, which fills orderlist and decides whether
 * load-more stays on, judging a page full at 10 rows. Tapping an order opens its details with
 * request code 1, and onActivityResult writes a returned status onto the matching order without
 * reloading.
 */
package com.lanlalor.variousprivilege.activity.hotel;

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
import com.lanlalor.variousprivilege.adapter.hotel.HotelOrderAdapter;
import com.lanlalor.variousprivilege.bean.HotelOrder;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 酒店订单
 * 
 * @file HotelOrderActivity.java
 * 
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyListView.MyListViewListener {

    /** 返回按钮 */
    private TextView                        back_text;
    /** 订单列表 */
    private MyListView                      order_listview;
    /** 订单数据集合 */
    private ArrayList<HotelOrder>           orderlist;
    /** 订单Adapter */
    private HotelOrderAdapter               adapter;

    private HotelAPI                        hotelApi;
    /**
     * Next page to request, from 1; raised only after a full page of 10 and reset to 1 by a
     * refresh.
     */
    private int                             page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
        setTitleBarType(R.color.hotel);
        setContentView(R.layout.hotel_order_layout);
        back_text = (TextView) findViewById(R.id.back_text);
        order_listview = (MyListView) findViewById(R.id.order_listview);
        orderlist = new ArrayList<HotelOrder>();
		adapter = new HotelOrderAdapter (orderlist);
        order_listview.setAdapter(adapter);
        
		// Load-more is off until a full first page arrives.
		order_listview.setPullLoadEnable(false);
        order_listview.setPullRefreshEnable(true);
        order_listview.setMyListViewListenerAndDownloadID(this, 0);
        order_listview.setRefreshTime();
        
        back_text.setOnClickListener(this);
        order_listview.setOnItemClickListener(this);
		hotelApi = new HotelAPI(exchangeBase, this);
		// The token is read again on every request, here and in onRefresh and onLoadMore.
		hotelApi.getshowOrders(VariousPrivilegeApplication.getUserData("token"), page);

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

		// Rows with id -1 are skipped; otherwise the id is passed to getItem as the row index.
		if (id == -1) {
			return;
		}
		HotelOrder orders = (HotelOrder) adapter.getItem((int) id);
		Intent intent = new Intent(this, HotelOrderDetailsActivity.class);
		intent.putExtra("id", orders.getOrder_id());
		// Request code 1 ties the details screen's reply to onActivityResult.
		startActivityForResult(intent, 1);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				String id = data.getStringExtra("id");
				String status = data.getStringExtra("status");
				// Only a reply with both an id and a status changes anything; every order with
				// that id gets the status and the list is redrawn.
				if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(status)) {
					for (HotelOrder orders : orderlist) {
						if (orders.getOrder_id().equals(id)) {
							orders.setStatus(status);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
		
	}

	@Override
	public void onRefresh(int id) {

		// A refresh starts from page 1 with no dialog; the page-1 reply clears the old orders.
		page = 1;
		order_listview.setPullLoadEnable(false);
		order_listview.setRefreshTime();
		setDialogIsShow(false);
		hotelApi.getshowOrders(VariousPrivilegeApplication.getUserData("token"), page);

	}

	@Override
	public void onLoadMore(int id) {

		setDialogIsShow(false);
		// Requests the page left by the last full reply; a failed request asks for the same page
		// again next time.
		hotelApi.getshowOrders(VariousPrivilegeApplication.getUserData("token"), page);

	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		
		super.onParseDataRun(result);
		try {
			if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/showOrders")) {
				hotelApi.parseshowOrders(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {

		super.onAfterUIRun(result);
		if (result != null && result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/showOrders")) {
			// Both messages are sent so whichever of refresh or load-more began the request is
			// ended.
			order_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
			order_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
			ResultBean resultBean = (ResultBean) result.getParseBeanClass();
			if (resultBean != null) {
				// Code "0" is success; any other code shows the server message and keeps the
				// orders shown.
				if (resultBean.getCode().equals("0")) {
					if (page == 1) {
						orderlist.clear();
					}
                    ArrayList<HotelOrder> arrayList = resultBean.getHotelorderlist();
                    if (arrayList != null) {
                        orderlist.addAll(arrayList);
                    }
                    // E.g. 10 orders on page 1 make count 10, not below 10, so load-more turns on
                    // and page becomes 2; 7 more make 17, below 20, so it turns off.
                    if (adapter.getCount() < page * 10) {
                    	order_listview.setPullLoadEnable(false);
                    } else {
                    	order_listview.setPullLoadEnable(true);
                        page++;
                    }
                    adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
				}
			}
		}

	}

}
