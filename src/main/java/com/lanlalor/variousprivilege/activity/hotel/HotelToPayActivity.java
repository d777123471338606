/*
 * Shows a hotel order's name and amount from the launching intent. Tapping the pay row asks the
 * server to build payment info for the order number, then runs the SDK's PayTask on a background
 * thread. Its result string returns through mHandler on the main thread, and a success status
 * leads to a second request for the same order's details. onAfterUIRun tells the two server
 * replies apart by their action name: the first starts payment, the second opens the success
 * screen with the order's fields and closes this one. A reply code of 1001 shows the message and
 * opens the login screen.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.pay.PayResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelToPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_text;
	private RelativeLayout alipay;
	private String name;
	private TextView name_text;
	private TextView price_text;
	/**
	 * Amount text for price_text; onCreate overwrites it with the "pay" extra, which is null when
	 * the extra is absent.
	 */
	private String pay = "0";

	/**
	 * Order number sent as "sn" in both requests; filled from the "oid" extra, while oid below
	 * takes the "id" extra.
	 */
	private String order_on = "";
	private String oid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_topay_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		name_text = (TextView) findViewById(R.id.name_text);
		price_text = (TextView) findViewById(R.id.price_text);

		alipay = (RelativeLayout) findViewById(R.id.alipay);

		back_text.setOnClickListener(this);
		alipay.setOnClickListener(this);

		// getExtras() is dereferenced for every value, so the launcher must supply a Bundle
		// carrying name, pay, oid and id.
		name = getIntent().getExtras().getString("name");
		pay = getIntent().getExtras().getString("pay");
		name_text.setText(name);
		order_on = getIntent().getExtras().getString("oid");
		oid = getIntent().getExtras().getString("id");
		price_text.setText(pay);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.alipay:
			createAlipayOrder();
			break;
		}

	}

	// 创建支付宝支付信息
	private void createAlipayOrder() {
		// The reply comes back later in onAfterUIRun, matched only by the action string set below.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sn", order_on);
		map.put("tokenID",
				VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.server.example/index.php/PayMobile/createAlipayOrder");
		exchangeBean.setPostContent(Common.getPostContent(map));
		exchangeBean.setAction("HTTP_CREATEALIPAYORDER");
		// exchangeBase is the shared request helper from BaseActivity; both requests here set the
		// same type before starting.
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, exchangeBean);
	}

	// 根据订单编号显示订单信息
	private void showOrderBySN() {
		// Called only from mHandler case 5, which is reached after the SDK reports status 9000.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sn", order_on);
		map.put("tokenID",
				VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.server.example/index.php/HotelJSON/showOrderBySN");
		exchangeBean.setPostContent(Common.getPostContent(map));
		exchangeBean.setAction("HTTP_HotelJSONSHOWORDERBYSN");
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Both branches read "code" and "msg"; "0" proceeds, any other code toasts msg. A missing
		// "data" or "order" object throws JSONException, which is only printed, so the screen
		// stays as it is.
		if (result != null) {
			if (result.getCallBackContent() != null) {
				try {
					if (result.getAction().equals("HTTP_CREATEALIPAYORDER")) {
						JSONObject json = new JSONObject(
								result.getCallBackContent());
						// 错误判断
						String code = json.optString("code", "");
						String msg = json.optString("msg", "");
						if (code.equals("0")) {
							// 取出data信息
							JSONObject data = json.getJSONObject("data");
							// 取出字段
							String payInfo = data.optString("payInfo", "");
							// pay returns at once because the SDK call runs on its own thread.
							pay(back_text, payInfo);
						} else {
							ToastUtils.showTextToast(
									getApplicationContext(), msg);
							if (code.equals("1001")) {
								Intent intent = new Intent(
										HotelToPayActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}
					} else if (result.getAction().equals(
							"HTTP_HotelJSONSHOWORDERBYSN")) {
						JSONObject json = new JSONObject(
								result.getCallBackContent());
						// 错误判断
						String code = json.optString("code", "");
						String msg = json.optString("msg", "");
						if (code.equals("0")) {
							// 取出data信息
							JSONObject data = json.getJSONObject("data");
							JSONObject order = data.getJSONObject("order");
							// 取出字段
							String fullname = order.optString("fullname", "");
							String prepay = order.optString("prepay", "");
							String goods_number = order.optString(
									"goods_number", "");
							String start = order.optString("start", "");
							String end = order.optString("end", "");
							String goods_amount = order.optString(
									"goods_amount", "");
							String integral = order.optString("integral", "");
							String actualPay = order.optString("actualPay", "");
							String bid = order.optString("bid", "");
							String return_money = order.optString(
									"return_money", "");

							// Every order field defaults to an empty string when absent, so the
							// success screen always receives all ten extras.
							Intent intent = new Intent(
									HotelToPayActivity.this,
									HotelPaySuccessActivity.class);
							intent.putExtra("fullname", fullname);
							intent.putExtra("prepay", prepay);
							intent.putExtra("goods_number", goods_number);
							intent.putExtra("start", start);
							intent.putExtra("end", end);
							intent.putExtra("goods_amount", goods_amount);
							intent.putExtra("integral", integral);
							intent.putExtra("actualPay", actualPay);
							intent.putExtra("return_money", return_money);
							intent.putExtra("id", bid);
							HotelToPayActivity.this.startActivityForResult(
									intent, 5);
							// RESULT_OK goes to the activity that started this one, and finish()
							// removes this payment page so going back from the success screen
							// skips it.
							HotelToPayActivity.this.setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils.showTextToast(
									getApplicationContext(), msg);
							if (code.equals("1001")) {
								Intent intent = new Intent(
										HotelToPayActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	// 支付宝支付
	public void pay(View v, String Info) {
		String orderInfo = Info;
		final String payInfo = orderInfo;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(HotelToPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				// The status string alone decides the outcome. For example, "9000" triggers the
				// order lookup, "8000" only toasts, and any other value, including null, counts as
				// failure.
				String resultStatus = payResult.getResultStatus();
				System.out.println("=======" + payResult.toString());
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(HotelToPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// The order lookup is queued as message 5 on this same handler rather than
					// called directly, so it runs on a later pass of the main loop after the toast
					// is shown.
					Message message = new Message();
					message.what = 5;
					mHandler.sendMessage(message);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(HotelToPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(HotelToPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case 5:
				showOrderBySN();
				break;
			case SDK_CHECK_FLAG: {
				Toast.makeText(HotelToPayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

}
