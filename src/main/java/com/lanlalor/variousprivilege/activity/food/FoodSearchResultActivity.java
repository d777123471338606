/*
 * Shows restaurant search results for the keyword and location from the intent extras, in a
 * MyListView with pull-to-refresh and load-more. Every request goes through getSearchALLlist,
 * which posts the location, keyword and page number with all other filters empty, tagged with the
 * ALL_LIST action. onAfterUIRun then fills arrayList, which backs the adapter. The page field is
 * shared state: onRefresh resets it to 1, onAfterUIRun advances it after a full page, and
 * onLoadMore requests whatever page it holds.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.food.FoodNearAdapter;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodNearAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 食品搜索结果页面
 * 
 */
public class FoodSearchResultActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MyListView.MyListViewListener {
	private TextView back_text;
	private MyListView food_listview;
	private FoodNearAdapter adapter;
	private ResultBean resultBean;
	/**
	 * These rows back the adapter; they are cleared when page 1 arrives and appended to for later
	 * pages.
	 */
	private ArrayList<RestsBean> arrayList;
	private String location;
	private String searchKeyword;//搜索关键字
	private String ALL_LIST = "ALL_LIST";
	/**
	 * page is the next page to request and starts at 1.
	 */
	private int page = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_search_show_layout);
		setTitleBarType(R.color.food);

		back_text = (TextView) findViewById(R.id.back_text);
		food_listview = (MyListView) findViewById(R.id.food_listview);
		food_listview.setOnItemClickListener(this);
		// Registers this activity for refresh and load-more callbacks under id 0, which onRefresh
		// and onLoadMore receive.
		food_listview.setMyListViewListenerAndDownloadID(this, 0);
		arrayList = new ArrayList<RestsBean>();
		adapter = new FoodNearAdapter(this);
		
		adapter.setlist(arrayList);
		food_listview.setAdapter(adapter);

		back_text.setOnClickListener(this);

		location = getIntent().getStringExtra("loca");
		searchKeyword = getIntent().getStringExtra("searchName");

		// 请求数据
		if (searchKeyword != null && searchKeyword.length() > 0) {
			// A missing or empty keyword sends no request, leaving an empty list and a toast.
			getSearchALLlist(location, "", "", "", "", "", "", searchKeyword, "", page + "");
		} else {
			ToastUtils.showTextToast(FoodSearchResultActivity.this, "搜索的內容不能为空");
		}

	}

	/***
	 * 获取全部信息
	 * 
	 * @param location
	 *            位置
	 * @param distance
	 *            距离
	 * @param cuisine
	 *            菜系
	 * @param region
	 *            城区
	 * @param brand
	 *            品牌名
	 * @param city
	 *            城市
	 * @param order
	 *            排序
	 * @param keyword
	 *            搜索关键词
	 * @param zone
	 *            商圈
	 * @param page
	 *            页码
	 */
	public void getSearchALLlist(String location, String distance,
			String cuisine, String region, String brand, String city,
			String order, String keyword, String zone, String page) {
		ExchangeBean bean = new ExchangeBean();

		// The action tags the request so onAfterUIRun handles only replies carrying ALL_LIST.
		bean.setAction(ALL_LIST);

		HashMap<String, String> map = new HashMap<String, String>();

		// Parameters use the server's short keys; unused filters are sent as empty strings rather
		// than left out.
		map.put("m", location);
		map.put("d", distance);
		map.put("cs", cuisine);
		map.put("r", region);
		map.put("b", brand);
		map.put("city", city);
		map.put("o", order);
		map.put("w", keyword);
		map.put("z", zone);
		map.put("page", page);

		bean.setUrl("http://www.shop.example/index.php/cateringJSON/search");
		bean.setPostContent(Common.getPostContent(map));

		exchangeBase.setRequestType("3");
		exchangeBase.start(FoodSearchResultActivity.this, bean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);

		// Messages 0 and 1 go to MyListView's handler after any reply, empty or not, before the
		// code is checked.
		food_listview.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
		food_listview.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
		if (result.getCallBackContent() != null
				&& result.getCallBackContent().length() > 0) {

			try {
				JSONObject dataObj = new JSONObject(result.getCallBackContent().trim());
				// Any code other than "0", including a missing one, shows the server-failure
				// toast; content that is not valid JSON is only printed.
				if (dataObj.optString("code", "").equals("0")) {

					// 获取全部数据的集合
					if (result.getAction().equals(ALL_LIST)) 
					{
						// Page 1 replaces the list and later pages append to it.
						if (page == 1) {
							arrayList.clear();
						}
						resultBean = FoodNearAPI.getFoodNear(result
								.getCallBackContent());
						
						ArrayList<RestsBean> restsBeanlist = resultBean
								.getRests_arrayList();
						
						if (restsBeanlist != null && restsBeanlist.size() > 0) {
							arrayList.addAll(restsBeanlist);
						}
						
						
						// Assumes 10 rows per page. With page 1 and 10 rows, 10 < 10 is false, so
						// load-more is enabled and page becomes 2; a short page turns it off.
						if (adapter.getCount() < page * 10) {
							food_listview.setPullLoadEnable(false);
						} else {
							food_listview.setPullLoadEnable(true);
							page++;
						}
						
						adapter.notifyDataSetChanged();
						// Because the check uses the total count, this toast appears only when
						// page 1 returned no rows.
						if (adapter.getCount() == 0) {
							ToastUtils.showTextToast(FoodSearchResultActivity.this, "未搜索到相关信息");
						}
					}
				} else {
					ToastUtils.showTextToast(FoodSearchResultActivity.this, "请求服务器失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.food_listview:
			Log.e("test","========arrayList======="+arrayList.size());
			Log.e("test","=======position========"+position);
			//跳转到详情页面
			Intent intent = new Intent(this, FoodDetailsActivity.class);
			// Positions are offset by one here, so position 1 maps to arrayList index 0.
			intent.putExtra("restsBean", arrayList.get(position-1));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		// Load-more stays off until the refreshed first page shows whether more rows exist.
		food_listview.setPullLoadEnable(false);
		food_listview.setRefreshTime();
		setDialogIsShow(false);
		
		//获取列表数据
		getSearchALLlist(location, "", "", "", "", "", "", searchKeyword, "", page + "");
	}

	@Override
	public void onLoadMore(int id) {
		// page is not reset here, so this requests the page that onAfterUIRun advanced to after
		// the last full page.
		setDialogIsShow(false);
		//获取列表数据
		getSearchALLlist(location, "", "", "", "", "", "", searchKeyword, "", page + "");
	}

}
