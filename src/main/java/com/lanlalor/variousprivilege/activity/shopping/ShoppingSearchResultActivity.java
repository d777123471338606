/*
 * Shows mall search results with pull-to-refresh and paged loading. onCreate reads the location
 * and search text from the intent and asks ShoppingSearchAPI for page 1; the API sends through the
 * inherited exchangeBase and this activity receives the reply callbacks. onParseDataRun hands
 * matching replies to parseSearch, and onAfterUIRun reads a ResultBean from the reply, fills
 * mallsList and decides whether more pages exist. onRefresh and onLoadMore reissue the same query
 * for the page held in the page field.
 */
package com.lanlalor.variousprivilege.activity.shopping;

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
import com.lanlalor.variousprivilege.activity.hotel.HotelDetailsActivity;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingsNearAdapter;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.exchange.ShoppingSearchAPI;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 
 * func:商场搜索结果
 * 
 */
public class ShoppingSearchResultActivity extends BaseActivity implements
		View.OnClickListener, 
		AdapterView.OnItemClickListener, MyListView.MyListViewListener {

	// 返回
	TextView backtext;
	// 标题
	TextView tltletext;
	// 顶部
	RelativeLayout titlerl;
	// 商场NearAdapter
	private ShoppingsNearAdapter adapter;

	// 保存结果
	private ArrayList<MallsBean> mallsList;
	// 结果列表
	MyListView mallListView;
	/**
	 * Next page to request; starts at 1, reset by onRefresh and advanced only when a full page
	 * arrives.
	 */
	private int page=1;
	private String location;
	private String search="";
	private ShoppingSearchAPI searchAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.shopping_search_result_layout);

		initView();

		location = getIntent().getStringExtra("loca");
		search = getIntent().getStringExtra("search");
		
		searchAPI = new ShoppingSearchAPI(exchangeBase, this);
		searchAPI.getSearch(location,"","","","","",search,"","",page);
	}

	@Override
	public void onClick(View v) {
		// Only the back text is given this listener, so any click here closes the screen.
		finish();
	}

	private void initView() {
		// 返回
		backtext = (TextView) findViewById(R.id.back_text);
		// 标题
		tltletext = (TextView) findViewById(R.id.tltle_text);
		// 顶部
		titlerl = (RelativeLayout) findViewById(R.id.title_rl);

		mallListView = (MyListView) findViewById(R.id.hotel_listview);
		mallsList = new ArrayList<MallsBean>();
		adapter = new ShoppingsNearAdapter(this);

		adapter.setList(mallsList);
		mallListView.setAdapter(adapter);
		// Loading more stays off until a first full page comes back; refresh is on from the start.
		mallListView.setPullLoadEnable(false);
		mallListView.setPullRefreshEnable(true);
		mallListView.setMyListViewListenerAndDownloadID(this, 0);
		mallListView.setRefreshTime();

		backtext.setOnClickListener(this);
		mallListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose id is -1, such as a list header or footer, are ignored. Otherwise the id is
		// used as an index into mallsList, which assumes the adapter's ids are row positions.
		if (id != -1) {
			int p = (int) id;
			MallsBean mall = mallsList.get(p);
			Intent intent = new Intent(this, ShoppingDetailsActivity.class);
			intent.putExtra("Bid", mall.getBid());
			intent.putExtra("location", "");
			startActivity(intent);
		}

	}



	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Replies are matched by their action string, which for this screen is the search URL.
			if (result.getAction().equals(
					"http://www.shop-service.example/index.php/shoppingJSON/search")) {
				searchAPI.parseSearch(result);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null
				&& result.getAction().equals(
						"http://www.shop-service.example/index.php/shoppingJSON/search")
				) {
			// 结束刷新和加载
			mallListView.cHandler
					.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
			mallListView.cHandler
					.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);

			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					// The first page replaces the results; later pages append to them.
					if (page == 1) {
						mallsList.clear();
					}
					ArrayList<MallsBean> list = bean.getMallsList();
					if (list != null) {
						mallsList.addAll(list);// 添加数据
					}
					adapter.notifyDataSetChanged();
					// Page size is taken as 10. Example: page 1 returning 10 malls gives count 10,
					// not under 10, so loading more is enabled and page becomes 2; if page 2 adds
					// 4, count 14 is under 20 and loading more is switched off.
					if (adapter.getCount() < page * 10) {// 如果没有数据了，则禁止加载更多
						mallListView.setPullLoadEnable(false);
					} else {
						mallListView.setPullLoadEnable(true);
						page++;
					}
					adapter.notifyDataSetChanged();
					
					if (adapter.getCount() == 0) {
                        ToastUtils.showTextToast(this, "未搜索到相关信息");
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
		// Refresh restarts at page 1 and blocks loading more until its reply decides again;
		// setDialogIsShow(false) is called before the request, as in onLoadMore.
		page = 1;
		mallListView.setPullLoadEnable(false);
		mallListView.setRefreshTime();
		setDialogIsShow(false);
		searchAPI.getSearch(location,"","","","","",
				search,"","",page);
	}

	@Override
	public void onLoadMore(int id) {
		setDialogIsShow(false);
		// page already points at the next page, because onAfterUIRun advanced it after the last
		// full page.
		searchAPI.getSearch(location,"","","","","",
				search,"","",page);
	}

}
