/*
 * Builds a hotel room order in two requests. onCreate reads the room, dates and payment type from
 * the intent and asks order_one for the nightly prices and the user's points. That reply fills the
 * day list, sums one room's prices into dayTotal and sets point. updateMoney derives the payable
 * amount from dayTotal, the room count and the points typed into use_integral_edit, whose
 * TextWatcher calls it on every edit. Submitting checks the login and the contact fields, then
 * sends the order. On success, the reply map, with blanks filled from this page, goes to the
 * payment page for online payment and to the booking-success page otherwise.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.adapter.hotel.DayAdapter;
import com.lanlalor.variousprivilege.bean.HotelDay;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;
import com.lanlalor.variousprivilege.utils.Utility;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

import org.json.JSONException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 酒店填写订单：第一步 order_one 取每日房价和可用积分，第二步 order 提交订单。
 * 到店支付进入预订成功页，在线支付进入支付页。
 */
public class HotelMakeOrderActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private TextView back_text, name_text, room_text, date_text, pay_type_text, subtract_text, number_text, add_text,
			time_text, now_integral_text, pay_money_text, sure_order_text;
	private ClearEditText consignee_edit, mobile_edit;
	private EditText postscript_edit, use_integral_edit;
	private RelativeLayout time_rl;
	private LinearLayout integral_ll;
	private NonScrollListView day_listview;
	private ArrayList<HotelDay> daylist;
	private DayAdapter dayAdapter;
	private HotelAPI hotelApi;

	// 房型id、入住、离店、酒店名、房型名、是否在线支付（1=在线支付）、酒店坐标
	private String pid, startTime, endTime, name, roomname, prepay, map_point;
	/**
	 * Room count; the minus button stops at 1, and the plus button has no upper bound here.
	 */
	private int number = 1;
	/** 一间房所有日期的房价合计 */
	private double dayTotal = 0;
	/** 拥有的积分 */
	private int point = 0;
	/** 本单可用积分（不超过订单金额的一半） */
	private int canUsePoint = 0;
	/**
	 * Points the user typed, parsed in afterTextChanged; 0 when the field is empty or not a
	 * number.
	 */
	private int usePoint = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_make_order_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		name_text = (TextView) findViewById(R.id.name_text);
		room_text = (TextView) findViewById(R.id.room_text);
		date_text = (TextView) findViewById(R.id.date_text);
		pay_type_text = (TextView) findViewById(R.id.pay_type_text);
		day_listview = (NonScrollListView) findViewById(R.id.day_listview);
		subtract_text = (TextView) findViewById(R.id.subtract_text);
		number_text = (TextView) findViewById(R.id.number_text);
		add_text = (TextView) findViewById(R.id.add_text);
		consignee_edit = (ClearEditText) findViewById(R.id.consignee_edit);
		mobile_edit = (ClearEditText) findViewById(R.id.mobile_edit);
		time_rl = (RelativeLayout) findViewById(R.id.time_rl);
		time_text = (TextView) findViewById(R.id.time_text);
		postscript_edit = (EditText) findViewById(R.id.postscript_edit);
		integral_ll = (LinearLayout) findViewById(R.id.integral_ll);
		now_integral_text = (TextView) findViewById(R.id.now_integral_text);
		use_integral_edit = (EditText) findViewById(R.id.use_integral_edit);
		pay_money_text = (TextView) findViewById(R.id.pay_money_text);
		sure_order_text = (TextView) findViewById(R.id.sure_order_text);

		pid = getIntent().getStringExtra("id");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		name = getIntent().getStringExtra("name");
		roomname = getIntent().getStringExtra("roomname");
		prepay = getIntent().getStringExtra("prepay");
		map_point = getIntent().getStringExtra("map_point");
		// prepay "1" means online payment; a missing extra is treated as "0", pay at the hotel,
		// which also hides the points section below.
		if (prepay == null) {
			prepay = "0";
		}
		if (map_point == null) {
			map_point = "";
		}

		name_text.setText(name);
		room_text.setText(roomname);
		date_text.setText("入住 " + startTime + "  离店 " + endTime);
		if (prepay.equals("1")) {
			pay_type_text.setText("在线支付");
			integral_ll.setVisibility(View.VISIBLE);
		} else {
			pay_type_text.setText("到店支付");
			integral_ll.setVisibility(View.GONE);
		}

		daylist = new ArrayList<HotelDay>();
		dayAdapter = new DayAdapter(daylist);
		day_listview.setAdapter(dayAdapter);

		back_text.setOnClickListener(this);
		subtract_text.setOnClickListener(this);
		add_text.setOnClickListener(this);
		time_rl.setOnClickListener(this);
		sure_order_text.setOnClickListener(this);
		use_integral_edit.addTextChangedListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);
		// The token may be null or empty here; a reply code of 1001 opens the login page in
		// onAfterUIRun.
		hotelApi.getOrderOne(pid, startTime, endTime, VariousPrivilegeApplication.getUserData("token"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.subtract_text:
			if (number > 1) {
				number--;
				number_text.setText(number + "");
				updateMoney();
			}
			break;
		case R.id.add_text:
			number++;
			number_text.setText(number + "");
			updateMoney();
			break;
		case R.id.time_rl:
			showTimeDialog();
			break;
		case R.id.sure_order_text:
			submitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 到店时间
	 */
	private void showTimeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		// Reuses the date-and-time layout with its date picker hidden, so only the time picker
		// shows.
		view.findViewById(R.id.date_picker).setVisibility(View.GONE);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		builder.setView(view);
		builder.setTitle("请选择到店时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				// Pads hour and minute to two digits, for example 9 and 5 become "09:05"; whatever
				// time_text holds is what submitOrder sends.
				time_text.setText((hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute);
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void submitOrder() {
		String token = VariousPrivilegeApplication.getUserData("token");
		// Login is checked first, so an empty token opens LoginActivity before any field is
		// validated.
		if (TextUtils.isEmpty(token)) {
			ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		String consignee = consignee_edit.getText().toString().trim();
		String mobile = mobile_edit.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			ToastUtils.showTextToast(getApplicationContext(), "入住人不能为空");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showTextToast(getApplicationContext(), "手机号码不能为空");
			return;
		}
		if (!new MobileUtils().checkMobile(mobile)) {
			ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
			return;
		}
		// Without a successful order_one reply there are no prices, so the order is not sent.
		if (daylist.size() == 0) {
			ToastUtils.showTextToast(getApplicationContext(), "未查询到房价");
			return;
		}
		// Points are sent only for online payment and only when positive; otherwise an empty
		// string is sent.
		String use_point = prepay.equals("1") && usePoint > 0 ? usePoint + "" : "";
		hotelApi.getOrderTwo(pid, token, consignee, mobile, time_text.getText().toString(),
				postscript_edit.getText().toString().trim(), startTime, endTime, number + "", use_point);
	}

	/**
	 * 房价合计 × 房间数，在线支付时减去使用的积分
	 */
	private void updateMoney() {
		// Example: nights summing to 300 with 2 rooms give a total of 600; with 1000 points owned,
		// canUsePoint is min(1000, 300) = 300.
		double total = dayTotal * number;
		// Half the total is truncated to whole points, so a total of 201 allows at most 100
		// points.
		canUsePoint = Math.min(point, (int) (total / 2));
		// Points above the cap are replaced by the cap; setText re-enters this method through
		// afterTextChanged with the new usePoint, so returning here avoids drawing the figures
		// twice.
		if (usePoint > canUsePoint) {
			// 触发 afterTextChanged 重新计算
			use_integral_edit.setText(canUsePoint + "");
			return;
		}
		if (prepay.equals("1")) {
			now_integral_text.setText("当前总积分：" + point + "分，当前订单可使用：" + canUsePoint + "分");
			// Points come off the money one for one, so 600 with 300 points shows "300".
			pay_money_text.setText(formatMoney(total - usePoint));
		} else {
			// Payment at the hotel ignores points entirely.
			pay_money_text.setText(formatMoney(total));
		}
	}

	private String formatMoney(double money) {
		// "0.##" keeps at most two decimals and drops trailing zeros: 600.0 shows "600" and 12.5
		// shows "12.5".
		return new DecimalFormat("0.##").format(money);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Non-numeric text, or a number too large for int, falls back to 0 instead of
			// throwing.
			usePoint = TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			usePoint = 0;
		}
		updateMoney();
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// The action suffix selects the parser for each of the two requests.
			if (result.getAction().endsWith("/HotelJSON/order_one")) {
				hotelApi.parseOrderOne(result);
			} else if (result.getAction().endsWith("/HotelJSON/order?")) {
				hotelApi.parseOrderTwo(result);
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
		if (result.getAction().endsWith("/HotelJSON/order_one")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					ArrayList<HotelDay> list = bean.getDaylist();
					daylist.clear();
					// Reset before summing so that a repeated reply does not add to an old total;
					// a price that fails to parse is left out of the sum instead of aborting.
					dayTotal = 0;
					if (list != null) {
						daylist.addAll(list);
						for (HotelDay d : list) {
							try {
								dayTotal += Double.parseDouble(d.getPrice());
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					dayAdapter.notifyDataSetChanged();
					Utility.setListViewHeightBasedOnChildren(day_listview);
					// The night count is the number of price rows returned, so 3 rows show "共3晚".
					date_text.setText("入住 " + startTime + "  离店 " + endTime + "  共" + daylist.size() + "晚");
					HashMap<String, String> map = bean.getResultMap();
					// point keeps its previous value when the reply has no "point" entry, and
					// becomes 0 if that entry is not a number.
					if (map != null && map.get("point") != null) {
						try {
							point = Integer.parseInt(map.get("point"));
						} catch (NumberFormatException e) {
							point = 0;
						}
					}
					// Called last so that the cap and the payable amount use both the new dayTotal
					// and the new point.
					updateMoney();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
					if (bean.getCode().equals("1001")) {
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
			}
		} else if (result.getAction().endsWith("/HotelJSON/order?")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					HashMap<String, String> map = bean.getResultMap();
					if (map == null) {
						map = new HashMap<String, String>();
					}
					// 返回里没有的项用本页已知的值补上
					if (TextUtils.isEmpty(map.get("fullname"))) {
						map.put("fullname", name);
					}
					if (TextUtils.isEmpty(map.get("prepay"))) {
						map.put("prepay", prepay);
					}
					if (TextUtils.isEmpty(map.get("goods_number"))) {
						map.put("goods_number", number + "");
					}
					if (TextUtils.isEmpty(map.get("days"))) {
						map.put("days", daylist.size() + "");
					}
					if (TextUtils.isEmpty(map.get("actualPay"))) {
						// Falls back to the amount shown on this page, which for online payment is
						// already net of points.
						map.put("actualPay", pay_money_text.getText().toString());
					}
					Intent intent;
					// prepay cannot be empty here because a blank value was filled from this page;
					// order_sn and order_id come only from the reply.
					if (map.get("prepay").equals("1")) {
						// 在线支付
						intent = new Intent(this, HotelToPayActivity.class);
						intent.putExtra("name", map.get("fullname"));
						intent.putExtra("pay", map.get("actualPay"));
						intent.putExtra("oid", map.get("order_sn"));
						intent.putExtra("id", map.get("order_id"));
					} else {
						// 到店支付
						intent = new Intent(this, HotelBookSuccessActivity.class);
						intent.putExtra("map", map);
						intent.putExtra("map_point", map_point);
					}
					startActivity(intent);
					// Closes the form after handing off, so going back does not return to an order
					// that was already submitted.
					finish();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
					if (bean.getCode().equals("1001")) {
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
			}
		}
	}
}
