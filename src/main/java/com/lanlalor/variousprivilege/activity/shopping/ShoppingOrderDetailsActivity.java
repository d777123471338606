/*
 * Shows one shop order and lets the user act on it according to its status. onCreate binds the
 * views, reads the order id from the intent and calls showOrder. Each request method builds a
 * tokenized query URL, tags it with an action string and starts the shared exchangeBase.
 * onAfterUIRun then matches that tag to parse the JSON reply and update the views. Status-driven
 * button labels set there are read back in onClick to decide what each tap does, and every
 * successful cancel or refund reloads the order through the handler.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.shopping.OrderGoodsAdapter;
import com.lanlalor.variousprivilege.bean.ShoppingCartBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.utils.TimerTextView;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.base.ReturnPopupWindow;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 订单详情
 */
public class ShoppingOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView phone_text, state_text, add_detile_text,
			address_text;
	private ListView goods_list;
	private ArrayList<ShoppingCartBean> list;
	private OrderGoodsAdapter Adapter;
	private TextView price_text, pricegoods_text, return_money_text,
			use_integral_text, need_pay_text;
	private TextView contact_name_text, mob_text;
	private TextView status_text, status_one_text, status_two_text,
			stroe_text;
	/**
	 * Order id taken from the "id" intent extra; it is sent as "oid" or "id" depending on the
	 * endpoint, and returned to the caller when leaving.
	 */
	private String oid;
	private String bid = "";
	private UpdatePopupWindow popWindow;
	private TextView complete_text, back_text;
	private RelativeLayout price_rl;
	private TimerTextView time_over_text;
	/**
	 * Order creation time as "yyyy-MM-dd HH:mm:ss" text; it is the start point of the 24-hour
	 * payment countdown.
	 */
	private String add_time;
	/**
	 * Merchant phone number from the order reply; an empty value makes the phone button show a
	 * toast instead of opening the dialer.
	 */
	private String ydtel;
	/**
	 * Last status code received from showOrder. It picks the button layout and is put into the
	 * result intent on back.
	 */
	private String status = "";
	/**
	 * Written as a side effect of stringDaysBetween and read immediately after that call in the
	 * unpaid branch.
	 */
	private boolean payTimeExpired = false;
	/**
	 * Order serial number, forwarded to the payment screen together with the displayed amount.
	 */
	private String order_sn;

	private DrawerLayout mDrawerLayout;
	private RelativeLayout navigation_drawer;

	private ReturnPopupWindow ReturnPopWindow;
	private String Agreement;
	private String prepay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order_details_layout);
		setTitleBarType(R.color.text_purple);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);

		back_text = (TextView) findViewById(R.id.back_text);

		phone_text = (TextView) findViewById(R.id.phone_text);
		state_text = (TextView) findViewById(R.id.state_text);
		address_text = (TextView) findViewById(R.id.address_text);
		return_money_text = (TextView) findViewById(R.id.return_money_text);
		use_integral_text = (TextView) findViewById(R.id.use_integral_text);

		status_text = (TextView) findViewById(R.id.status_text);
		status_one_text = (TextView) findViewById(R.id.status_one_text);
		status_two_text = (TextView) findViewById(R.id.status_two_text);
		stroe_text = (TextView) findViewById(R.id.stroe_text);
		address_text = (TextView) findViewById(R.id.address_text);
		price_text = (TextView) findViewById(R.id.price_text);
		pricegoods_text = (TextView) findViewById(R.id.pricegoods_text);
		return_money_text = (TextView) findViewById(R.id.return_money_text);
		use_integral_text = (TextView) findViewById(R.id.use_integral_text);
		need_pay_text = (TextView) findViewById(R.id.need_pay_text);

		contact_name_text = (TextView) findViewById(R.id.contact_name_text);
		add_detile_text = (TextView) findViewById(R.id.add_detile_text);
		mob_text = (TextView) findViewById(R.id.mob_text);

		time_over_text = (TimerTextView) findViewById(R.id.time_over_text);

		goods_list = (ListView) findViewById(R.id.goods_list);
		list = new ArrayList<ShoppingCartBean>();
		Adapter = new OrderGoodsAdapter(list);
		goods_list.setAdapter(Adapter);
		popWindow = new UpdatePopupWindow(this, this);

		price_rl = (RelativeLayout) findViewById(R.id.price_rl);

		// On KitKat and later the drawer content is pushed down by the status bar height, so its
		// top is not covered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navigation_drawer.setPadding(0, Utils.getStatusHeight(this), 0, 0);
		}

		// Locked closed, so the drawer cannot be opened by swiping. It opens only through the
		// price row click, which also fetches the goods.
		navigation_drawer.setEnabled(false);
		navigation_drawer.setOnClickListener(this);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		complete_text = (TextView) findViewById(R.id.complete_text);
		complete_text.setOnClickListener(this);

		phone_text.setOnClickListener(this);
		back_text.setOnClickListener(this);
		status_text.setOnClickListener(this);
		status_one_text.setOnClickListener(this);
		status_two_text.setOnClickListener(this);
		price_rl.setOnClickListener(this);

		// Without this extra oid is null, and that null is what every request sends.
		oid = getIntent().getStringExtra("id");
		showOrder();
	}

	/**
	 * @Description 查看订单
	 */
	public void showOrder() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oid", oid);
		params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/ShoppingJSON/showOrder"
				+ Common.getContent(params));
		bean.setAction("HTTP_SHOP_SHOWORDER");
		// exchangeBase is shared by all requests, so the request type is set again before every
		// start.
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, bean);
	}

	/**
	 * @Description 取消订单
	 */
	public void cancelOrder() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", oid);
		params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/ShoppingJSON/cancelOrder"
				+ Common.getContent(params));
		bean.setAction("HTTP_CANCELORDER");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, bean);
	}

	/**
	 * @Description 订单商品信息
	 */
	public void orderGoods() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", oid);
		params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/ShoppingJSON/orderGoods"
				+ Common.getContent(params));
		bean.setAction("HTTP_ORDERGOODS");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, bean);
	}

	/**
	 * @Description 申请退款
	 */
	public void refund() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oid", oid);
		params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/ShoppingJSON/refund"
				+ Common.getContent(params));
		bean.setAction("HTTP_REFUND");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, bean);
	}

	/**
	 * @Description 获取退款协议
	 */
	public void refundAgreement() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/ShoppingJSON/refundAgreement"
				+ Common.getContent(params));
		bean.setAction("HTTP_REFUNDAGREEMENT");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, bean);
	}

	@Override
	public void onParseDataRun(ExchangeBean mBean) {
		super.onParseDataRun(mBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean mBean) {
		super.onAfterUIRun(mBean);
		if (mBean != null && mBean.getCallBackContent() != null) {
			try {
				if (mBean.getAction().equals("HTTP_SHOP_SHOWORDER")) {
					JSONObject responseJson = new JSONObject(
							mBean.getCallBackContent());
					String code = responseJson.optString("code", "");
					String msg = responseJson.optString("msg", "");
					// getJSONObject throws if "data" or "order" is missing, which ends in the
					// catch below with nothing updated.
					if (code.equals("0")) {
						JSONObject jsonObject = responseJson
								.getJSONObject("data");
						JSONObject orderObject = jsonObject
								.getJSONObject("order");
						orderObject.optString("order_id", "");
						order_sn = orderObject.optString("order_sn", "");
						bid = orderObject.optString("bid", "");
						status = orderObject.optString("status", "");
						orderObject.optString("pay_status", "");
						String fullname = orderObject.optString("fullname", "");
						String address = orderObject.optString("address", "");
						String goods_amount = orderObject.optString(
								"goods_amount", "");
						String mobile = orderObject.optString("mobile", "");
						String integral = orderObject.optString("integral", "");
						String consignee = orderObject.optString("consignee",
								"");
						String actualPay = orderObject.optString("actualPay",
								"");
						String goods_number = orderObject.optString(
								"goods_number", "");
						ydtel = orderObject.optString("ydtel", "");
						String delivery = orderObject.optString("delivery", "");
						add_time = orderObject.optString("add_time", "");
						Boolean isCanComment = orderObject.optBoolean(
								"isCanComment", false);

						// All order fields are shown as raw server strings. The same count and
						// amount line goes into both price_text and pricegoods_text.
						stroe_text.setText(fullname);
						address_text.setText(address);
						price_text.setText("共" + goods_number + "件  共："
								+ goods_amount + "元");
						pricegoods_text.setText("共" + goods_number + "件  共："
								+ goods_amount + "元");
						// The return amount is always shown as "0", whatever the server sends.
						return_money_text.setText("0");
						use_integral_text.setText("-" + integral);
						contact_name_text.setText(consignee);
						need_pay_text.setText(actualPay);
						mob_text.setText(mobile);
						add_detile_text.setText(delivery);

						// Each known code sets the state label and the visibility and text of the
						// three action buttons. An unknown or empty code leaves the buttons
						// exactly as the layout or the previous load left them.
						if (!TextUtils.isEmpty(status)) {
							// Status "0" (awaiting payment) shows cancel and pay buttons and a
							// countdown to 24 hours after add_time.
							if (status.equals("0")) {
								state_text.setText("待支付");
								state_text
										.setBackgroundResource(R.drawable.bg_red_corners);

								status_text.setVisibility(View.VISIBLE);
								status_one_text.setVisibility(View.GONE);
								status_two_text.setVisibility(View.VISIBLE);

								status_text.setText("取消订单");

								status_two_text.setText("去支付");
								time_over_text.setVisibility(View.VISIBLE);

								// The current time is formatted in the same pattern as add_time,
								// so stringDaysBetween can parse both strings the same way.
								SimpleDateFormat sDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date curDate = new Date(System
										.currentTimeMillis());// 获取当前时间
								String Nowdate = sDateFormat.format(curDate);
								long[] times = new long[4];
								// If parsing fails, times stays the zeroed array and
								// payTimeExpired keeps its previous value, false on the first
								// load.
								try {
									times = stringDaysBetween(add_time, Nowdate);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								// payTimeExpired was just set by stringDaysBetween. Past 24 hours
								// the pay button is disabled instead of running the timer.
								if (payTimeExpired) {
									time_over_text.setText("您已超过支付时间！");
									status_two_text.setEnabled(false);
								} else {
									time_over_text.setTimes(times);

									// showOrder runs again after every cancel, refund or returned
									// activity, so the guard keeps the timer from being started
									// twice.
									if (!time_over_text.isRun()) {
										time_over_text.beginRun();
									}
								}
								System.out.println("========times====="
										+ times[0] + times[1] + times[2]
										+ times[3]);
							} else if (status.equals("1")) {
								state_text.setText("已支付");
								state_text
										.setBackgroundResource(R.drawable.bg_food_corners);

								status_text.setVisibility(View.VISIBLE);
								status_one_text.setVisibility(View.VISIBLE);
								status_two_text.setVisibility(View.VISIBLE);

								status_text
										.setBackgroundResource(R.color.deep_purple);
								status_one_text
										.setBackgroundResource(R.color.deep_purple);

								status_text.setText("我要换货");
								status_one_text.setText("我要退款");

								status_text.setTextColor(getResources()
										.getColor(R.color.white));
								status_one_text.setTextColor(getResources()
										.getColor(R.color.white));

								status_two_text.setText("继续购物");

								time_over_text.setVisibility(View.GONE);
							} else if (status.equals("2")) {
								state_text.setText("换货中");
								state_text
										.setBackgroundResource(R.drawable.bg_food_corners);

								status_text.setVisibility(View.VISIBLE);
								status_one_text.setVisibility(View.VISIBLE);
								status_two_text.setVisibility(View.VISIBLE);

								status_text
										.setBackgroundResource(R.color.deep_purple);
								status_one_text
										.setBackgroundResource(R.color.deep_purple);

								status_text.setText("换货中");
								status_one_text.setText("我要退款");

								status_text.setTextColor(getResources()
										.getColor(R.color.white));
								status_one_text.setTextColor(getResources()
										.getColor(R.color.white));

								status_two_text.setText("继续购物");

								time_over_text.setVisibility(View.GONE);
							} else if (status.equals("3")) {
								state_text.setText("退款中");
								state_text
										.setBackgroundResource(R.drawable.bg_food_corners);

								status_text.setVisibility(View.VISIBLE);
								status_one_text.setVisibility(View.VISIBLE);
								status_two_text.setVisibility(View.VISIBLE);

								status_text
										.setBackgroundResource(R.color.deep_purple);
								status_one_text
										.setBackgroundResource(R.color.deep_purple);

								status_text.setText("我要换货");
								status_one_text.setText("退款中");

								status_text.setTextColor(getResources()
										.getColor(R.color.white));
								status_one_text.setTextColor(getResources()
										.getColor(R.color.white));

								status_two_text.setText("继续购物");

								time_over_text.setVisibility(View.GONE);
							} else if (status.equals("-1")) {
								state_text.setText(R.string.order_status2);
								state_text
										.setBackgroundResource(R.drawable.bg_gray_corners2);

								status_text.setVisibility(View.GONE);
								status_one_text.setVisibility(View.GONE);
								status_two_text.setVisibility(View.VISIBLE);

								status_two_text.setText("继续购物");

								time_over_text.setVisibility(View.GONE);
							} else if (status.equals("9")) {
								state_text.setText(R.string.order_status5);
								state_text
										.setBackgroundResource(R.drawable.bg_gray_corners2);

								status_one_text.setVisibility(View.GONE);
								status_two_text.setVisibility(View.VISIBLE);

								status_text.setText("去评价");
								status_two_text.setText("继续购物");
								time_over_text.setVisibility(View.GONE);

								if (isCanComment) {
									status_text.setVisibility(View.VISIBLE);
								} else {
									status_text.setVisibility(View.GONE);
								}
							}
						}

					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} else if (mBean.getAction().equals(
						"http://www.shop.example/index.php/ShoppingJSON/cancelOrder")) {
					JSONObject responseJson = new JSONObject(
							mBean.getCallBackContent());
					String code = responseJson.optString("code", "");
					String msg = responseJson.optString("msg", "");
					if (code.equals("0")) {
						handler.sendEmptyMessage(0);
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} else if (mBean.getAction().equals("HTTP_ORDERGOODS")) {
					JSONObject responseJson = new JSONObject(
							mBean.getCallBackContent());
					String code = responseJson.optString("code", "");
					String msg = responseJson.optString("msg", "");
					if (code.equals("0")) {
						JSONObject jsonObject = responseJson
								.getJSONObject("data");
						JSONArray goodsArray = jsonObject
								.getJSONArray("goods");
						list.clear();
						for (int i = 0; i < goodsArray.length(); i++) {
							JSONObject goodsObject = goodsArray
									.getJSONObject(i);
							ShoppingCartBean goodBean = new ShoppingCartBean();
							// Server keys are mapped onto the cart bean: title to name, number to
							// amount, img to logo. Missing keys become empty strings.
							goodBean.setSiId(goodsObject.optString("siId", ""));
							goodBean.setSiName(goodsObject
									.optString("title", ""));
							goodBean.setAmount(goodsObject.optString("number",
									""));
							goodBean.setMarketPrice(goodsObject.optString(
									"marketPrice", ""));
							goodBean.setMemberPrice(goodsObject.optString(
									"memberPrice", ""));
							goodBean.setLogo(goodsObject.optString("img", ""));
							list.add(goodBean);
						}
						Adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} else if (mBean.getAction().equals("HTTP_CANCELORDER")) {
					JSONObject responseJson = new JSONObject(
							mBean.getCallBackContent());
					String code = responseJson.optString("code", "");
					String msg = responseJson.optString("msg", "");
					if (code.equals("0")) {
						popWindow.dismiss();
						status_two_text.setEnabled(true);
						handler.sendEmptyMessage(0);
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} else if (mBean.getAction().equals("HTTP_REFUND")) {
					JSONObject responseJson = new JSONObject(
							mBean.getCallBackContent());
					String code = responseJson.optString("code", "");
					String msg = responseJson.optString("msg", "");
					if (code.equals("0")) {
						handler.sendEmptyMessage(0);
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} else if (mBean.getAction()
						.equals("HTTP_REFUNDAGREEMENT")) {
					JSONObject responseJson = new JSONObject(
							mBean.getCallBackContent());
					String code = responseJson.optString("code", "");
					String msg = responseJson.optString("msg", "");
					if (code.equals("0")) {
						JSONObject dataObject = responseJson
								.getJSONObject("data");
						Agreement = dataObject.optString("agreement", "");

						ReturnPopWindow = new ReturnPopupWindow(this, this,
								Agreement);
						ReturnPopWindow.showAtLocation(status_text,
								Gravity.CENTER, 0, 0);
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns {0, hours, minutes, seconds} left until 24 hours after start, and sets
	 * payTimeExpired. Example: start 10:00:00, end 09:30:15 the next day gives 23h30m15s elapsed,
	 * so 29m45s left, giving {0, 0, 29, 45}. Both strings are parsed in the default time zone.
	 */
	public long[] stringDaysBetween(String start, String end)
			throws ParseException, ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(start));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(end));
		long time2 = cal.getTimeInMillis();
		long elapsedMillis = (time2 - time1);
		// 24 * 60 * 60 * 1000 is one day in milliseconds. Exactly one day elapsed or more counts
		// as expired.
		if (elapsedMillis < 24 * 60 * 60 * 1000) {
			System.out.println("=====222222=====");
			payTimeExpired = false;
		} else {
			payTimeExpired = true;
		}
		// Once expired, lefttime is negative, so hour, minute and second all come out zero or
		// negative. The caller does not pass them to the timer in that case.
		long lefttime = 24 * 60 * 60 * 1000 - elapsedMillis;
		long hour = lefttime / (60 * 60 * 1000);
		long min = lefttime % (60 * 60 * 1000) / (60 * 1000);
		long second = lefttime % (60 * 1000) / (1000);
		long times[] = new long[4];
		times[0] = 0;
		times[1] = hour;
		times[2] = min;
		times[3] = second;
		return times;
	}

	/**
	 * @return 距开始时间满24小时的剩余时间 {0, 时, 分, 秒}
	 * @throws ParseException
	 */
	public long[] daysBetween(Date startDate, Date endDate)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The format/parse round trip drops the milliseconds of both dates, so the result matches
		// what stringDaysBetween would give for the same times. Unlike that method, this one does
		// not touch payTimeExpired.
		Date date = sdf.parse(sdf.format(startDate));
		Date date1 = sdf.parse(sdf.format(endDate));
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(date);
		long time1 = calendar.getTimeInMillis();
		calendar.setTime(date1);
		long time2 = calendar.getTimeInMillis();
		long elapsedMillis = (time2 - time1);

		long lefttime = 24 * 60 * 60 * 1000 - elapsedMillis;
		long hour = lefttime / (60 * 60 * 1000);
		long min = lefttime % (60 * 60 * 1000) / (60 * 1000);
		long second = lefttime % (60 * 1000) / (1000);
		long times[] = new long[4];
		times[0] = 0;
		times[1] = hour;
		times[2] = min;
		times[3] = second;
		return times;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text: {
			// Hands the order id and the last status back to the caller. The countdown is stopped
			// before finishing.
			Intent intent = new Intent();
			intent.putExtra("id", oid);
			intent.putExtra("status", status);
			setResult(RESULT_OK, intent);
			if (time_over_text.isRun()) {
				time_over_text.stopRun();
			}
			finish();
			break;
		}
		// Opens the goods drawer only if it is closed, and fetches the goods each time it opens.
		case R.id.price_rl: // 打开抽屉式导航栏
			if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
				mDrawerLayout.openDrawer(navigation_drawer);
				orderGoods();
			}
			break;
		// This id belongs to the update popup, which got this activity as its click listener. The
		// timer is stopped before the cancel request.
		case R.id.sure_text: // 取消订单
			if (time_over_text.isRun()) {
				time_over_text.stopRun();
			}
			cancelOrder();
			break;
		// Comes from the agreement popup, so ReturnPopWindow has already been created by the
		// HTTP_REFUNDAGREEMENT reply.
		case R.id.sure_return_text: // 申请退款
			ReturnPopWindow.dismiss();
			refund();
			break;
		case R.id.complete_text: // 完成
			mDrawerLayout.closeDrawer(navigation_drawer);
			break;
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		case R.id.phone_text:
			if (!TextUtils.isEmpty(ydtel)) {
				Intent phoneIntent = new Intent(
						"android.intent.action.DIAL", Uri.parse("tel:"
								+ ydtel));
				startActivity(phoneIntent);
			} else {
				ToastUtils.showTextToast(getApplicationContext(), "该商家没有留下电话号码！");
			}
			break;
		// With the refund label, the agreement is fetched first; the refund itself is sent only
		// after the popup is confirmed.
		case R.id.status_one_text:
			if (status_one_text.getText().toString().equals("退款中")) {
				ToastUtils
						.showTextToast(getApplicationContext(), "您购买的物品正在退款中，请耐心等待！");
			} else if (status_one_text.getText().toString().equals("我要退款")) {
				refundAgreement();
			}
			break;
		case R.id.status_two_text: // 去支付，继续购物
			// The amount passed on is the text shown in need_pay_text, that is, the actualPay
			// string from the order reply.
			if (status_two_text.getText().toString().equals("去支付")) {
				Intent intent1 = new Intent(this, ShoppingToPayActivity.class);
				intent1.putExtra("pay", need_pay_text.getText().toString());
				intent1.putExtra("order_sn", order_sn);
				startActivity(intent1);
			} else if (status_two_text.getText().toString().equals("继续购物")) {
				Intent intent2 = new Intent(this, MainActivity.class);
				startActivity(intent2);
			}
			break;
		// The cancel label shows the confirm popup, flagged for a shop order cancel. The exchange
		// and comment labels open screens whose return triggers a reload in onActivityResult.
		case R.id.status_text: // 订单状态(取消订单，换货，评价)
			if (status_text.getText().toString().equals("取消订单")) {
				popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				popWindow.setFlag("cancle_shop_order");
			} else if (status_text.getText().toString().equals("我要换货")) {
				Intent intent = new Intent(this, ShoppingChangeActivity.class);
				intent.putExtra("oid", oid);
				startActivityForResult(intent, 6);
			} else if (status_text.getText().toString().equals("换货中")) {
				ToastUtils
						.showTextToast(getApplicationContext(), "您购买的物品正在换货中，请耐心等待！");
			} else if (status_text.getText().toString().equals("去评价")) {
				Intent intent = new Intent(this, ShoppingOrderGoodsActivity.class);
				intent.putExtra("oid", oid);
				startActivityForResult(intent, 2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Ignores the message contents; any message reloads the order on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showOrder();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		showOrder();
	}

}
