/*
 * Shows the user's collected hotels in a swipeable list, pages through them from HotelAPI, and
 * lets the user open a hotel, delete one entry or clear them all. Requests go out through
 * hotelAPI, and each response comes back twice: first to onParseDataRun, which picks a parser by
 * its action string, then to onAfterUIRun, which updates hotelList, the adapter and the footer for
 * that same action. The paging fields page and isEnd are shared by onAfterUIRun and the scroll
 * listener. The scroll listener asks for the next page when the list stops at its last row.
 * pendingDeleteHotel carries the hotel from a delete click to the matching delete response.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.mine.MineCollectHotelAdapter;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;
import com.lanlalor.variousprivilege.view.mylistview.MyListViewFooter;
import com.lanlalor.variousprivilege.view.utils.SwipeListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 酒店收藏
 */
public class HotelCollectActivity extends BaseActivity implements
		OnClickListener, OnScrollListener {
	private TextView backtext, cleantext;
	private SwipeListView swipeListViewlist;
	private HotelAPI hotelAPI;
	private ArrayList<Hotel> hotelList;
	private MineCollectHotelAdapter hotelAdapter;
	/** *底部刷新 */
	private MyListViewFooter footerView;
	/**
	 * The next page to request; it advances only after a full page of 10 arrives, so a short page
	 * is never requested twice.
	 */
	private int page = 1;
	/**
	 * Blocks scroll-triggered loads once a short or empty page arrives or clear-all succeeds.
	 */
	private boolean isEnd = false;
	/**
	 * Set by a delete click and read when the single-delete response arrives; a second click
	 * before that response replaces it.
	 */
	private Hotel pendingDeleteHotel;
	private UpdatePopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_collect_layout);
		initView();

		popupWindow = new UpdatePopupWindow(this, this);
		popupWindow.setFlag("clean_hotel");

		hotelList = new ArrayList<Hotel>();
		hotelAdapter = new MineCollectHotelAdapter(hotelList, this);
		swipeListViewlist.setAdapter(hotelAdapter);
		footerView = new MyListViewFooter(this);
		swipeListViewlist.addFooterView(footerView);

		// Loads the first page; its result returns through onParseDataRun and onAfterUIRun.
		hotelAPI = new HotelAPI(exchangeBase, this);
		hotelAPI.getcollect(VariousPrivilegeApplication.getUserData("token"),
				page,VariousPrivilegeApplication.getUserData("m"));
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
			HotelCollectActivity.this.finish();
			break;
		case R.id.clean_text:
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		// The sure_text id is not wired in initView; this branch dismisses the popup and requests
		// deletion of every collected hotel for the token.
		case R.id.sure_text:
			popupWindow.dismiss();
			hotelAPI.getdeleteCollectionAll(VariousPrivilegeApplication.getUserData("token"));
			break;
		case R.id.item_rl:
			// The Hotel is read from the clicked row's view tag, and its bid is sent as id with an
			// empty location.
			Hotel hotel = (Hotel) v.getTag();
			Intent intent = new Intent(HotelCollectActivity.this,
					HotelDetailsActivity.class);
			intent.putExtra("id", hotel.getBid());
			intent.putExtra("location", "");
			startActivity(intent);
			break;
		case R.id.delete_rl:
			pendingDeleteHotel = (Hotel) v.getTag();
			// No request is made when the tag holds no hotel or no bid, though pendingDeleteHotel
			// is still overwritten.
			if (pendingDeleteHotel != null && pendingDeleteHotel.getBid() != null) {
				hotelAPI.getdeleteCollection(pendingDeleteHotel.getBid(),
						VariousPrivilegeApplication.getUserData("token"));
			}
			break;
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Single deletion and clear-all share parsedeleteCollection, and a JSONException is
			// only printed.
			if (result.getAction().equals(
					"http://www.hotel-app.example/index.php/UserJSON/hotelCollection")) {
				hotelAPI.parsecollect(result);
			} else if (result
					.getAction()
					.equals("http://www.hotel-app.example/index.php/UserJSON/deleteCollection")) {
				hotelAPI.parsedeleteCollection(result);
			} else if (result.getAction()
					.equals("HTTP_DELETECOLLECTION_ALL")) {
				hotelAPI.parsedeleteCollection(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			if (result
					.getAction()
					.equals("http://www.hotel-app.example/index.php/UserJSON/hotelCollection")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					if (bean.getCode().equals("0")) {
						ArrayList<Hotel> list = bean.getHotelList();
						if (list != null) {
							hotelList.addAll(list);
						}

						// A page of fewer than 10 items, or none, ends paging; for example 10
						// items move page from 1 to 2 and keep loading on, while 7 items set isEnd
						// and show STATE_zero.
						if (list == null || list.size() < 10) {
							isEnd = true;
							footerView.setState(MyListViewFooter.STATE_zero);
						} else {
							page++;
							isEnd = false;
							footerView.setState(MyListViewFooter.STATE_NORMAL);
						}
						hotelAdapter.notifyDataSetChanged();
					} else {
						// A non-"0" code only shows the message, leaving page and isEnd unchanged
						// so a later scroll retries.
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
			} else if (result
					.getAction()
					.equals("http://www.hotel-app.example/index.php/UserJSON/deleteCollection")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					ToastUtils
							.showTextToast(getApplicationContext(), bean.getMsg());
					if (bean.getCode().equals("0")) {
						// Only the first row whose bid matches the pending hotel is removed, and
						// any open swipe row is closed first.
						for (int i = 0; i < hotelList.size(); i++) {
							if (pendingDeleteHotel.getBid().equals(hotelList.get(i).getBid())) {
								swipeListViewlist.close();
								hotelList.remove(i);
								hotelAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			} else if (result.getAction()
					.equals("HTTP_DELETECOLLECTION_ALL")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					ToastUtils
							.showTextToast(getApplicationContext(), bean.getMsg());
					if (bean.getCode().equals("0")) {
						// After clear-all, isEnd stops further loads while page keeps its old
						// value.
						isEnd = true;
						footerView.setState(MyListViewFooter.STATE_zero);
						// 清空数据
						hotelList.clear();
						hotelAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/** 收藏列表滑动监听* */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:// 空闲，可能是停在开始、结束或者正在读取数据
			// 得到当前最后一个显示的项目的索引
			int itemLastIndex = view.getLastVisiblePosition();
			// getCount includes the footer, so this fires when the footer is visible, paging has
			// not ended and exchangeBase has no connection open; the last check prevents appending
			// the same page twice from overlapping requests.
			if (itemLastIndex == view.getCount() - 1 && !isEnd && exchangeBase.getConnectCount() == 0) {
				setDialogIsShow(false);
				footerView.setState(MyListViewFooter.STATE_LOADING);
				hotelAPI.getcollect(
						VariousPrivilegeApplication.getUserData("token"), page,VariousPrivilegeApplication.getUserData("m"));
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
