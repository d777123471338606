/*
 * Shows hotel search results for a location and search text passed in through the intent, loaded
 * page by page into a pull-to-refresh list. Each request goes out through HotelAPI. The response
 * is parsed in onParseDataRun, and onAfterUIRun then merges it into hotelList, which the adapter
 * displays. The page field is shared by all three request paths (first load, refresh and load
 * more), so it always names the page the next request will ask for.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.HotelAdapter;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;

import org.json.JSONException;

public class HotelSearchResultActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MyListView.MyListViewListener {

	TextView backtext;
	TextView tltletext;
	RelativeLayout titlerl;
	MyListView hotellistview;
	private HotelAPI hotelApi;
	private ArrayList<Hotel> hotelList;
	private HotelAdapter adapter;
	/**
	 * Page number sent with the next search. It is reset to 1 on refresh and advanced only after a
	 * full page of 10 arrives.
	 */
	private int page=1;
	private String search ="";
	private String location ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_search_result_layout);
		initView();
		location = getIntent().getStringExtra("loca");
		search = getIntent().getStringExtra("search");
		hotelApi = new HotelAPI(exchangeBase, HotelSearchResultActivity.this);
		// The first request uses page 1, so its result replaces the list rather than adding to it.
		hotelApi.getSearch(location, "", "", "", "", "", "", "", search, "", "", page);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void initView() {
		backtext = (TextView) findViewById(R.id.back_text);
		tltletext = (TextView) findViewById(R.id.tltle_text);
		titlerl = (RelativeLayout) findViewById(R.id.title_rl);
		hotellistview = (MyListView) findViewById(R.id.hotel_listview);
		hotelList = new ArrayList<Hotel>();
		adapter = new HotelAdapter(HotelSearchResultActivity.this, hotelList);
		hotellistview.setAdapter(adapter);
		// Loading more stays off until a response shows that a full page came back.
		hotellistview.setPullLoadEnable(false);
		hotellistview.setPullRefreshEnable(true);
		hotellistview.setMyListViewListenerAndDownloadID(
				HotelSearchResultActivity.this, 0);
		hotellistview.setRefreshTime();
		backtext.setOnClickListener(this);
		hotellistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not position, is cast and used as the index into hotelList. Rows reporting
		// -1 are ignored.
		if (id != -1) {
			int realPosition = (int) id;
			Hotel h = hotelList.get(realPosition);
			Intent intent = new Intent(HotelSearchResultActivity.this,HotelDetailsActivity.class);
			intent.putExtra("id", h.getBid());
			intent.putExtra("location", "");
			startActivity(intent);
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")) {
				// Parsing fills the result bean that onAfterUIRun later reads through
				// getParseBeanClass.
				hotelApi.parseSearch(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);

		if (result != null
				&& result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")) {
			// Both completion messages are sent, so the spinner stops whether a pull-down or a
			// pull-up started the request.
			hotellistview.cHandler
					.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
			hotellistview.cHandler
					.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (null != bean) {
				if (bean.getCode().equals("0")) {
					if (page == 1) {
						hotelList.clear();
					}
					ArrayList<Hotel> list = bean.getHotelList();
					if (null != list) {
						hotelList.addAll(list);
					}
					// The expected total is page times 10. For example, on page 2 with 20 items
					// the page is full, so loading more is enabled and page becomes 3. With 15
					// items, loading more is disabled and page stays at 2.
					if (adapter.getCount() < page * 10) {
						hotellistview.setPullLoadEnable(false);
					} else {
						hotellistview.setPullLoadEnable(true);
						page++;
					}
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0) {
						ToastUtils.showTextToast(this,"未搜索到相关信息");
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							bean.getMsg());
				}
			}
		}

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		hotellistview.setPullLoadEnable(false);
		hotellistview.setRefreshTime();
		setDialogIsShow(false);
		// Because page is reset just before this call, the response clears and replaces the list.
		hotelApi.getSearch(location, "", "", "", "", "", "", "", search, "", "", page);
	}

	@Override
	public void onLoadMore(int id) {
		setDialogIsShow(false);
		// Page was already advanced after the last full page, so this call fetches the following
		// page and its result is appended.
		hotelApi.getSearch(location, "", "", "", "", "", "", "", search, "", "", page);
	}

}
