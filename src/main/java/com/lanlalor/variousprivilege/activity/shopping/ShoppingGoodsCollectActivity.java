/*
 * Shows the user's favourited goods as a paged swipe list, supporting single-item deletion and
 * clear-all. Each user action builds a query map and starts a request through exchangeBase, tagged
 * with an action string. The reply arrives in onAfterUIRun, which dispatches on that string and
 * updates the shared List that the adapter also reads. Paging state (page, isEnd) is advanced only
 * by load replies and by scrolling to the bottom. A single delete remembers its row in
 * pendingDeleteBean until the reply arrives.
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
import com.lanlalor.variousprivilege.adapter.mine.MineCollectGoodAdapter;
import com.lanlalor.variousprivilege.bean.ProdInfoBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;
import com.lanlalor.variousprivilege.view.mylistview.MyListViewFooter;
import com.lanlalor.variousprivilege.view.utils.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingGoodsCollectActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private TextView backtext, cleantext, tltle_text;
	private HotelAPI hotelAPI;
	/**
	 * The adapter is given this same instance, so all changes are made in place here and followed
	 * by notifyDataSetChanged rather than by replacing the list.
	 */
	private ArrayList<ProdInfoBean> List;
	/**
	 * One-based number of the next page to request; it is increased only after a full page
	 * arrives, so a short or failed reply keeps the same page.
	 */
	private int page = 1;
	/**
	 * Once true, scrolling to the bottom requests nothing more; it is set when a page returns
	 * fewer than 10 items or after clear-all succeeds.
	 */
	private boolean isEnd = false;
	private SwipeListView swipeListViewlist;
	private MineCollectGoodAdapter Adapter;
	private UpdatePopupWindow popupWindow;
	private MyListViewFooter footerView;
	
	// 待删除的bean
	private ProdInfoBean pendingDeleteBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.shopping_collect_layout);
		tltle_text = (TextView) findViewById(R.id.tltle_text);
		tltle_text.setText("我的收藏-商品");
		initView();
		popupWindow = new UpdatePopupWindow(this, this);
		popupWindow.setFlag("clean_shopping");
		// The list must exist before the adapter is built because the adapter holds this
		// reference.
		List = new ArrayList<ProdInfoBean>();
		Adapter = new MineCollectGoodAdapter(this, this, List);
		swipeListViewlist.setAdapter(Adapter);
		footerView = new MyListViewFooter(this);
		swipeListViewlist.addFooterView(footerView);
		
		// Loads page 1 at start; later pages come only from onScrollStateChanged.
		goodsCollection();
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
			finish();
			break;
		case R.id.clean_text:
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		// The confirm click for clear-all is handled here: the popup is dismissed first and then
		// the clear-all request is sent.
		case R.id.sure_text:
			popupWindow.dismiss();
			getdeleteCollectionAll();
			break;
		case R.id.item_rl:
			// The row view's tag is read as its ProdInfoBean, and only its siId is passed to the
			// detail screen.
			ProdInfoBean goods = (ProdInfoBean) v.getTag();
			Intent intent1 = new Intent(this, ShoppingGoodDetileActivity.class);
			intent1.putExtra("siId", goods.getSiId());
			intent1.putExtra("location", "");
			startActivity(intent1);
			break;
		case R.id.delete_rl:
			// Kept in a field so the delete reply can find the row. A second delete started before
			// the first reply overwrites it, so the first reply would then match the second bean.
			pendingDeleteBean = (ProdInfoBean) v.getTag();
			if (pendingDeleteBean != null && pendingDeleteBean.getSiId() != null) {
				getdeleteCollection(pendingDeleteBean.getSiId());
				
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 商品收藏列表
	 */
	private void goodsCollection() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		map.put("m", VariousPrivilegeApplication.getUserData("m"));
		map.put("current_page", page + "");
		// The page size of 10 must match the "< 10" end check in onAfterUIRun, or paging stops
		// early or runs on.
		map.put("page_size", "10");
		
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.mall.example/index.php/UserJSON/goodsCollection" + Common.getContent(map));
		exchangeBean.setAction("HTTP_GOODSCOLLECTION");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * 删除收藏商品
	 */
	private void getdeleteCollection(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		map.put("id", id);
		map.put("type", "goods");

		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.mall.example/index.php/UserJSON/deleteCollection" + Common.getContent(map));
		exchangeBean.setAction("HTTP_DELETECOLLECTION");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	/**
	 * 删除所有收藏
	 */
	public void getdeleteCollectionAll() {
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty id with type goods is what distinguishes clear-all from a single delete on the
		// same endpoint; only the action string tells their replies apart.
		map.put("id", "");
		map.put("type", "goods");
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.mall.example/index.php/UserJSON/deleteCollection" + Common.getContent(map));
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
		if (result != null) {
			if (result.getCallBackContent() != null) {
				try {
					
					// Every branch treats code "0" as success and otherwise toasts msg.
					if (result.getAction().equals("HTTP_GOODSCOLLECTION")) {
						JSONObject json = new JSONObject(result.getCallBackContent());
						String code = json.optString("code", "");
						String msg = json.optString("msg", "");
						if (code.equals("0")) {
							// getJSONObject throws if "data" is missing; the catch below then only
							// logs it, leaving the list and footer unchanged.
							JSONArray malls = json.getJSONObject("data").optJSONArray("collection");
							if (malls != null) {
								for (int i = 0; i < malls.length(); i++) {
									JSONObject prodObject = malls.getJSONObject(i);
									ProdInfoBean AllBean = new ProdInfoBean();
									AllBean.setSiId(prodObject.optString("siId", ""));
									AllBean.setSiName(prodObject.optString("siName", ""));
									AllBean.setMarketPrice(prodObject.optString("marketPrice", ""));
									AllBean.setMemberPrice(prodObject.optString("memberPrice", ""));
									AllBean.setDiscount(prodObject.optString("discount", ""));
									AllBean.setImg(prodObject.optString("img", ""));
									List.add(AllBean);
								}
							}
							Adapter.notifyDataSetChanged();
							// After a successful load that leaves the list empty (usually page 1
							// with no items), the user gets the "no favourites" toast.
							if (Adapter.getCount() == 0) {
								ToastUtils.showTextToast(getApplicationContext(), "您还没有收藏的商品");
							}
							// Example: a reply with 10 items moves page from 1 to 2 and keeps
							// loading enabled; a reply with 7 items, or with no collection array,
							// sets isEnd and shows the end footer.
							if (malls == null || malls.length() < 10) {
								isEnd = true; // 如果isEnd为true 就不能再加载了
								footerView.setState(MyListViewFooter.STATE_zero);
							} else {
								page++;
								isEnd = false;
								footerView.setState(MyListViewFooter.STATE_NORMAL);
							}
							Adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showTextToast(getApplicationContext(), msg);
						}
					} else if (result.getAction().equals("HTTP_DELETECOLLECTION")) {
						JSONObject json = new JSONObject(result.getCallBackContent());
						String code = json.optString("code", "");
						String msg = json.optString("msg", "");
						if (code.equals("0")) {
							// Matches by siId and removes only the first match. The open swipe row
							// is closed before removal so the list is not left showing a slid row
							// at the shifted position.
							for (int i = 0; i < List.size(); i++) {
								if (pendingDeleteBean.getSiId().equals(List.get(i).getSiId())) {
									swipeListViewlist.close();
									List.remove(i);
									Adapter.notifyDataSetChanged();
									break;
								}
							}

						} else {
							ToastUtils.showTextToast(getApplicationContext(), msg);
						}
					} else if (result.getAction().equals("HTTP_DELETECOLLECTION_ALL")) {
						JSONObject json = new JSONObject(result.getCallBackContent());
						String code = json.optString("code", "");
						String msg = json.optString("msg", "");
						if (code.equals("0")) {
							// Setting isEnd stops a later scroll from requesting the now-deleted
							// pages; page is not reset, so reloading would continue from the old
							// page number.
							isEnd = true;
							footerView.setState(MyListViewFooter.STATE_zero);
							List.clear();
							Adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showTextToast(getApplicationContext(), msg);
						}
					}
					
				} catch (JSONException e) {
					// Malformed JSON is only logged; the user sees no message.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 数据滑动结束的时候触发
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// getCount includes the footer, so this holds when the footer is the last visible row.
			// Requiring getConnectCount() to be 0 keeps a second load from starting while a
			// request is still in flight.
			if ((view.getLastVisiblePosition() == view.getCount() - 1) && (!isEnd) && exchangeBase.getConnectCount() == 0) { // 判断滚动到底部并且没有加载过了
				// Hides the global request spinner, since the footer shows its own loading state
				// instead.
				setDialogIsShow(false); // 隐藏掉网络请求的加载圆圈
				footerView.setState(MyListViewFooter.STATE_LOADING);
				goodsCollection();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
}
