/*
 * Shows the signed-in user's collected malls as a paged, swipeable list, loading 10 per request
 * and appending each page to mallsList, which the adapter displays. Requests are built as URL
 * query strings and started through exchangeBase; every response comes back in onAfterUIRun, which
 * routes on the action string set on the ExchangeBean. The list, page, isEnd and selectedMall are
 * shared between the click, scroll and response handlers. Single deletes, clear-all and paging all
 * change the same list in place and then refresh the adapter.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.mine.MineCollectShoppingAdapter;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;
import com.lanlalor.variousprivilege.view.mylistview.MyListViewFooter;
import com.lanlalor.variousprivilege.view.utils.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商场收藏
 */
public class ShoppingCollectActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private TextView backtext;
	private TextView cleantext;
	private SwipeListView swipeListViewlist;

	private MineCollectShoppingAdapter Adapter;

	private ArrayList<MallsBean> mallsList;
	/**
	 * Next page to request; starts at 1 and only grows after a full page of 10 arrives.
	 */
	private int page = 1;
	private UpdatePopupWindow popupWindow;
	/**
	 * Set once a short page or a clear-all shows there is nothing more to load; it stops further
	 * paging requests from the scroll handler.
	 */
	private boolean isEnd = false;
	private MyListViewFooter footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		this.setContentView(R.layout.shopping_collect_layout);
		this.initView();
		// The popup gets this activity as its click listener, so its confirm view (sure_text)
		// arrives in onClick below.
		popupWindow = new UpdatePopupWindow(this, this);
		popupWindow.setFlag("clean_shopping");
		mallsList = new ArrayList<MallsBean>();
		// The adapter is given this same list object, so adding to or clearing mallsList followed
		// by notifyDataSetChanged is how the screen updates.
		Adapter = new MineCollectShoppingAdapter(this, this, mallsList);
		swipeListViewlist.setAdapter(Adapter);

		footerView = new MyListViewFooter(this);
		swipeListViewlist.addFooterView(footerView);
		// The first page is requested only after the adapter and footer exist, because the
		// response handler uses both.
		shoppingCollection();
	}

	private void initView() {
		backtext = (TextView) findViewById(R.id.back_text);
		cleantext = (TextView) findViewById(R.id.clean_text);
		swipeListViewlist = (SwipeListView) findViewById(R.id.swipeListView_list);
		backtext.setOnClickListener(this);
		cleantext.setOnClickListener(this);
		swipeListViewlist.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			this.finish();
			break;
		case R.id.clean_text:// 清空
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.delete_rl:// 删除
			// The delete view's tag carries its MallsBean; it is kept in selectedMall because the
			// response only reports success, and the row to remove is found again from this field.
			selectedMall = (MallsBean) v.getTag();
			if (selectedMall != null && selectedMall.getBid() != null) {
				getdeleteCollection(selectedMall.getBid());
			}

			break;
		case R.id.sure_text:// 移除收藏
			// Confirming in the popup closes it and then clears every collected mall on the
			// server.
			popupWindow.dismiss();
			getdeleteCollectionAll();
			break;
		case R.id.item_rl: {
			MallsBean mall = (MallsBean) v.getTag();
			Intent intent = new Intent(this, ShoppingDetailsActivity.class);
			intent.putExtra("Bid", mall.getBid());
			intent.putExtra("location", "");
			startActivity(intent);
	}
			break;
		}

	}

	/**
	 * 商场收藏列表
	 */
	private void shoppingCollection() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		map.put("m", VariousPrivilegeApplication.getUserData("m"));
		// Requests the current page at 10 rows per page; the size must match the 10 checked in
		// onAfterUIRun to detect the last page.
		map.put("current_page", "" + page);
		map.put("page_size", "10");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean
				.setUrl("http://www.shop-server.example/index.php/UserJSON/shoppingCollection"
						+ Common.getContent(map));
		exchangeBean.setAction("HTTP_SHOPPINGCOLLECTION");
		// The request type is set on the shared exchangeBase just before each start call.
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * 商场删除收藏
	 */
	private void getdeleteCollection(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

		map.put("id", id);
		map.put("type", "shop");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop-server.example/index.php/UserJSON/deleteCollection"
				+ Common.getContent(map));
		exchangeBean.setAction("HTTP_DELETECOLLECTION");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * Row whose delete is in flight; it is overwritten by each delete tap, so a later tap before
	 * the response changes which row gets removed.
	 */
	private MallsBean selectedMall;

	/**
	 * 删除全部商场收藏
	 */
	public void getdeleteCollectionAll() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "");
		map.put("type", "shop");
		map.put("tokenID",
				VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop-server.example/index.php/UserJSON/deleteCollection"
				+ Common.getContent(map));
		// Uses the same endpoint as a single delete, but a separate action so the response clears
		// the whole list instead of one row.
		exchangeBean.setAction("HTTP_DELETECOLLECTION_ALL");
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
		try {
			// Responses with no body are ignored and leave the list and footer as they were.
			if (result == null || result.getCallBackContent() == null) {
				return;
			}
			if (result.getAction().equals("HTTP_SHOPPINGCOLLECTION")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				// Only code "0" counts as success; any other code shows the server's msg as a
				// toast and changes nothing.
				if (code.equals("0")) {
					JSONObject jsonObject1 = json.getJSONObject("data");
					JSONArray jsonArray = jsonObject1
							.optJSONArray("collection");

					if (jsonArray != null) {
						for (int j = 0; j < jsonArray.length(); j++) {
							MallsBean mallsBean = new MallsBean();
							JSONObject jsonobject2 = jsonArray.optJSONObject(j);
							mallsBean.setBid(jsonobject2.optString("bid", ""));
							mallsBean.setProvince(jsonobject2.optString(
									"province", ""));
							mallsBean.setCity(jsonobject2.optString("city", ""));
							mallsBean.setDistrict(jsonobject2.optString(
									"distance", ""));
							mallsBean.setAddress(jsonobject2.optString(
									"address", ""));
							mallsBean.setZoneid(jsonobject2
									.optString("zoneid", ""));
							mallsBean.setFloor_price(jsonobject2.optString(
									"floor_price", ""));
							mallsBean.setFloor_discount(jsonobject2.optString(
									"floor_discount", ""));
							mallsBean.setMap_point(jsonobject2.optString(
									"map_point", ""));
							mallsBean.setBrand_name(jsonobject2.optString(
									"fullname", ""));
							mallsBean.setBrand_logo(jsonobject2.optString(
									"brand_logo", ""));
							mallsBean.setCatname(jsonobject2.optString(
									"catname", ""));
							mallsBean
									.setComment(jsonobject2
											.optString("comment", ""));
							mallsList.add(mallsBean);
						}
					}
					Adapter.notifyDataSetChanged();
					System.out.println("---------------" + mallsList.size());
					// A page under 10 rows ends paging. For example, 10 rows move page from 1 to
					// 2; a following page of 4 rows sets isEnd and leaves page at 2.
					if (jsonArray == null || jsonArray.length() < 10) {
						isEnd = true;
						footerView.setState(MyListViewFooter.STATE_zero);
					} else {
						page++;
						isEnd = false;
						footerView.setState(MyListViewFooter.STATE_NORMAL);
					}
					Adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(
							getApplicationContext(), msg);
				}

			} else if (result.getAction().equals("HTTP_DELETECOLLECTION")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				if (code.equals("0")) {
					// Removes the first row whose bid matches the deleted mall; if none matches,
					// for example after a clear-all, the list is unchanged.
					for (int i = 0; i < mallsList.size(); i++) {
						if (selectedMall.getBid().equals(
								mallsList.get(i).getBid())) {
							// Any row left swiped open is closed before its data is removed.
							swipeListViewlist.close();
							mallsList.remove(i);
							Adapter.notifyDataSetChanged();

							break;
						}
					}
				} else {
					ToastUtils.showTextToast(
							getApplicationContext(), msg);
				}
			} else if (result.getAction().equals(
					"HTTP_DELETECOLLECTION_ALL")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				if (code.equals("0")) {
					// Clearing also marks the end, so scrolling to the footer does not request
					// further pages.
					isEnd = true;
					footerView.setState(MyListViewFooter.STATE_zero);
					mallsList.clear();
					Adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(
							getApplicationContext(), msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// getCount includes the footer, so this holds when the footer is the last visible item
			// once scrolling stops.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// A new page is requested only while more may exist and exchangeBase reports no
				// connection in progress, which keeps repeated scroll stops from sending the same
				// page twice.
				if (!isEnd && exchangeBase.getConnectCount() == 0) {
					// The dialog flag is turned off before the paging request is made.
					setDialogIsShow(false);
					// The footer shows loading until the response sets it to normal or end.
					footerView.setState(MyListViewFooter.STATE_LOADING);
					shoppingCollection();
				}
			}
			break;
		}
	}
}
