/*
 * Displays one hotel order, fetched by id with showOrder, and lets the user cancel or pay it. Each
 * showOrder reply redraws the fields and chooses the status label and its colour. It shows cancel
 * for status 0 or 2, shows pay for status 2 with online payment, and stores the status as this
 * activity's result. Cancelling goes through a confirmation popup. A successful cancel, or a
 * RESULT_OK return from the payment page, fetches the order again, so the screen and the result
 * follow the server's latest state.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;

import org.json.JSONException;

import java.util.HashMap;

/**
 * 酒店订单详情：显示订单，待确认/待支付的订单可取消，待支付的在线支付订单可去支付。
 * 返回 RESULT_OK，带 id（订单id）和 status（最新状态）
 */
public class HotelOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_text, state_text, order_sn_text, name_text, room_text, start_text, end_text, room_num_text,
			order_price_text, actual_pay_text, pay_type_text, consignee_text, mobile_text, time_text,
			postscript_text, cancel_text, pay_text;
	private UpdatePopupWindow popupWindow;
	private HotelAPI hotelApi;
	/**
	 * Order id from the "id" extra; every request and the returned result use it.
	 */
	private String oid;
	/**
	 * Last order shown; it stays null until the first successful showOrder reply, and until then
	 * the pay button does nothing.
	 */
	private HashMap<String, String> orderMap;
	// 取消成功后重新获取订单
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Refetches with the current token; the message is sent from onAfterUIRun after a
			// cancel reply with code 0.
			hotelApi.getshowOrder(VariousPrivilegeApplication.getUserData("token"), oid);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_order_details_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		state_text = (TextView) findViewById(R.id.state_text);
		order_sn_text = (TextView) findViewById(R.id.order_sn_text);
		name_text = (TextView) findViewById(R.id.name_text);
		room_text = (TextView) findViewById(R.id.room_text);
		start_text = (TextView) findViewById(R.id.start_text);
		end_text = (TextView) findViewById(R.id.end_text);
		room_num_text = (TextView) findViewById(R.id.room_num_text);
		order_price_text = (TextView) findViewById(R.id.order_price_text);
		actual_pay_text = (TextView) findViewById(R.id.actual_pay_text);
		pay_type_text = (TextView) findViewById(R.id.pay_type_text);
		consignee_text = (TextView) findViewById(R.id.consignee_text);
		mobile_text = (TextView) findViewById(R.id.mobile_text);
		time_text = (TextView) findViewById(R.id.time_text);
		postscript_text = (TextView) findViewById(R.id.postscript_text);
		cancel_text = (TextView) findViewById(R.id.cancel_text);
		pay_text = (TextView) findViewById(R.id.pay_text);

		oid = getIntent().getStringExtra("id");

		// onClick handles sure_text, which is not looked up from this layout; with this activity
		// passed to the popup, the popup's confirm button reports its clicks there.
		popupWindow = new UpdatePopupWindow(this, this);
		popupWindow.setFlag("cancle_order");

		back_text.setOnClickListener(this);
		cancel_text.setOnClickListener(this);
		pay_text.setOnClickListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);
		hotelApi.getshowOrder(VariousPrivilegeApplication.getUserData("token"), oid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.cancel_text:
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sure_text:
			// 确定取消订单
			popupWindow.dismiss();
			hotelApi.getcancelOrder(VariousPrivilegeApplication.getUserData("token"), oid);
			break;
		case R.id.pay_text:
			if (orderMap != null) {
				Intent intent = new Intent(this, HotelToPayActivity.class);
				intent.putExtra("name", orderMap.get("fullname"));
				// Uses actualPay when the order has one, and otherwise the full goods_amount.
				intent.putExtra("pay", TextUtils.isEmpty(orderMap.get("actualPay")) ? orderMap.get("goods_amount")
						: orderMap.get("actualPay"));
				intent.putExtra("oid", orderMap.get("order_sn"));
				intent.putExtra("id", oid);
				// Request code 1 is matched in onActivityResult to refresh the status after
				// payment.
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付后重新获取订单状态
		if (requestCode == 1 && resultCode == RESULT_OK) {
			hotelApi.getshowOrder(VariousPrivilegeApplication.getUserData("token"), oid);
		}
	}

	/**
	 * 显示订单，并按状态显示按钮：0=待确认 可取消；2=待支付 可取消、在线支付的可去支付
	 */
	private void showOrder(HashMap<String, String> map) {
		orderMap = map;
		// A missing status or prepay becomes "", which matches no label and hides both buttons.
		String status = map.get("status") == null ? "" : map.get("status");
		String prepay = map.get("prepay") == null ? "" : map.get("prepay");
		order_sn_text.setText(map.get("order_sn"));
		name_text.setText(map.get("fullname"));
		room_text.setText(map.get("title"));
		start_text.setText(map.get("start"));
		end_text.setText(map.get("end"));
		room_num_text.setText(map.get("goods_number"));
		order_price_text.setText("￥" + map.get("goods_amount"));
		// An order with no actualPay shows an empty field instead of a currency sign with nothing
		// after it.
		actual_pay_text.setText(TextUtils.isEmpty(map.get("actualPay")) ? "" : "￥" + map.get("actualPay"));
		pay_type_text.setText(prepay.equals("1") ? "在线支付" : "到店支付");
		consignee_text.setText(map.get("consignee"));
		mobile_text.setText(map.get("mobile"));
		time_text.setText(map.get("time"));
		postscript_text.setText(map.get("postscript"));

		if (status.equals("0")) {
			state_text.setText(R.string.order_status1);
			state_text.setBackgroundResource(R.drawable.bg_hotel_corners);
		} else if (status.equals("1")) {
			// Status 1 uses different labels for online payment and for payment at the hotel.
			state_text.setText(prepay.equals("1") ? R.string.order_status7 : R.string.order_status3);
			state_text.setBackgroundResource(R.drawable.bg_food_corners);
		} else if (status.equals("-1")) {
			state_text.setText(R.string.order_status2);
			state_text.setBackgroundResource(R.drawable.bg_gray_corners2);
		} else if (status.equals("-2")) {
			state_text.setText(R.string.order_status4);
			state_text.setBackgroundResource(R.drawable.bg_black_corners);
		} else if (status.equals("2")) {
			state_text.setText(R.string.order_status6);
			state_text.setBackgroundResource(R.drawable.bg_red_corners);
		} else if (status.equals("9")) {
			state_text.setText(R.string.order_status5);
			state_text.setBackgroundResource(R.drawable.bg_gray_corners2);
		}
		// Cancel is offered only for status 0 and 2; pay needs both status 2 and online payment.
		cancel_text.setVisibility(status.equals("0") || status.equals("2") ? View.VISIBLE : View.GONE);
		pay_text.setVisibility(status.equals("2") && prepay.equals("1") ? View.VISIBLE : View.GONE);

		// 把最新状态交给订单列表
		Intent data = new Intent();
		data.putExtra("id", oid);
		data.putExtra("status", status);
		// Set on every successful refresh, so after several cancels or payments the caller still
		// receives the latest status.
		setResult(RESULT_OK, data);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// The action suffix tells the order fetch from the cancel request; other actions are
			// ignored.
			if (result.getAction().endsWith("/HotelJSON/showOrder")) {
				hotelApi.parseshowOrder(result);
			} else if (result.getAction().endsWith("/HotelJSON/cancelOrder")) {
				hotelApi.parsecancelOrder(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result == null) {
			return;
		}
		if (result.getAction().endsWith("/HotelJSON/showOrder")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					if (bean.getResultMap() != null) {
						showOrder(bean.getResultMap());
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
					// Code 1001 also opens the login page after the message is shown.
					if (bean.getCode().equals("1001")) {
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
			}
		} else if (result.getAction().endsWith("/HotelJSON/cancelOrder")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				// The server message is shown for success and failure alike; only code 0 triggers
				// the refetch.
				ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				if (bean.getCode().equals("0")) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
}
