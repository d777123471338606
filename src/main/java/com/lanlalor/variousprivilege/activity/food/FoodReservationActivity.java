/*
 * Runs the restaurant booking screen. It shows the restaurant passed in the launching Intent,
 * collects the booking fields and submits them. Startup asks the server for the table-count limit.
 * Tapping the table type fetches the table list and opens a popup, and the date and time dialogs
 * fill `time`. Submit checks the token and fields, then posts the booking. Every server reply
 * arrives in onAfterUIRun, which tells them apart by action tag; a successful booking opens the
 * success screen and closes this one.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.bean.FoodTablesBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodTablesAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.base.FoodTableTypePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：订餐界面
 */
public class FoodReservationActivity extends BaseActivity implements View.OnClickListener {
	/** 返回 */
	private TextView back_text;
	/** 餐厅图片 */
	private ImageView item_img;
	/** 餐厅名称 */
	private TextView name_text;
	/** 餐厅分类 */
	private TextView class_text;
	/** 营业时间 */
	private TextView time_text;
	/** 电话 */
	private ImageView telephone_img;
	/** 联系人 */
	private ClearEditText contact_edit;
	/** 联系电话 */
	private ClearEditText telephone_edit;
	/** 用餐时间 */
	private TextView time_edit;
	/** 用餐人数 */
	private ClearEditText dining_num_edit;
	/** 减号 */
	private TextView subtract_text;
	/** 桌位数量 */
	private EditText order_table_num_text;
	/** 加号 */
	private TextView add_text;
	/** 预订说明 */
	private EditText order_instructions_edit;
	/** 确定预定 */
	private TextView order_sure_text;
	/** 桌型 */
	private TextView table_type_edit;
	/** 桌型列表popupWindow */
	private FoodTableTypePopupWindow popupWindow;

	/**
	 * Current table count, mirrored from order_table_num_text; the plus and minus clicks re-read
	 * the field first, so a typed value is the starting point.
	 */
	private int order_table_num = 0;
	/**
	 * Message codes that mHandler switches on; they only need to differ from each other.
	 */
	private static final int MSG_MINUS = 0x1234;
	private static final int MSG_ADD = 0x123456;
	private int choose_position = 0;

	/**
	 * Restaurant fields from the incoming ResultBean; onCreate reads the keys bid, fullname,
	 * yytime, ydtel, cuisines and img.
	 */
	private HashMap<String, String> hashMap;
	/** 餐馆id */
	private String bid;
	/**
	 * consignee, mobile and the other request fields are copied from the inputs at submit time,
	 * and orderReserve sends those copies.
	 */
	private String consignee;
	private String mobile;
	/** 桌位数量 */
	private String tnumber;
	/** 预订说明 */
	private String postscript;
	/** 用餐人数 */
	private String pnumber;
	/**
	 * Raw type string of the chosen FoodTablesBean, sent unchanged; only the on-screen label is
	 * rewritten.
	 */
	private String table_type;
	/** 地图位置 */
	private String map_point;

	/**
	 * Action tags set on each ExchangeBean; onAfterUIRun compares result.getAction() against them
	 * to route a reply.
	 */
	private String FOODTABLES = "FOODTABLES";
	/** 桌型集合 */
	private ArrayList<FoodTablesBean> foodTablesBeansList = null;
	/**
	 * Holds the incoming bean during onCreate, is then reset to an empty ResultBean, and is
	 * replaced by the parsed table list after a table fetch; whatever it holds on success goes to
	 * the success screen.
	 */
	private ResultBean resultBean = null;
	
	private String ORDERRESERVE = "ORDERRESERVE";
	/** 电话号码 */
	private String phone = "";
	/**
	 * Submit form "year-month-day hour:minute", set only by the time dialog; it stays null until a
	 * future time is picked, and submit refuses null.
	 */
	private String time;
	/** 可预订桌数上限请求 */
	private String BIGORDERTABLE="BIGORDERTABLE";
	/**
	 * Table-count limit from the server; while it is still 0, plus only shows the limit toast and
	 * any typed positive count is cleared.
	 */
	private int order_table_num_big = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_reservation_layout);
		setTitleBarType(R.color.food);

		back_text = (TextView) findViewById(R.id.back_text);
		// 餐厅图片
		item_img = (ImageView) findViewById(R.id.item_img);
		// 餐厅名称
		name_text = (TextView) findViewById(R.id.name_text);
		// 餐厅分类
		class_text = (TextView) findViewById(R.id.class_text);
		// 营业时间
		time_text = (TextView) findViewById(R.id.time_text);
		// 电话
		telephone_img = (ImageView) findViewById(R.id.telephone_img);
		contact_edit = (ClearEditText) findViewById(R.id.contact_edit);
		telephone_edit = (ClearEditText) findViewById(R.id.telephone_edit);
		time_edit = (TextView) findViewById(R.id.time_edit);
		dining_num_edit = (ClearEditText) findViewById(R.id.dining_num_edit);
		subtract_text = (TextView) findViewById(R.id.subtract_text);
		add_text = (TextView) findViewById(R.id.add_text);
		order_table_num_text = (EditText) findViewById(R.id.order_table_num_text);
		order_instructions_edit = (EditText) findViewById(R.id.order_instructions_edit);
		order_sure_text = (TextView) findViewById(R.id.order_sure_text);
		// 桌型
		table_type_edit = (TextView) findViewById(R.id.table_type_edit);

		// The popup is built once and reused; each table fetch only swaps its list.
		popupWindow = new FoodTableTypePopupWindow(this, this);
		
		// One watcher serves both fields, and each callback re-reads both fields whatever changed.
		order_instructions_edit.addTextChangedListener(textWatcher);
		order_table_num_text.addTextChangedListener(textWatcher);

		// Missing keys fall back to empty text; an empty bid later blocks both the table lookup
		// and the submit.
		resultBean = (ResultBean) getIntent().getSerializableExtra("resultBean");
		if (resultBean != null && resultBean.getResultMap() != null) {
			hashMap = resultBean.getResultMap();
			if (hashMap.containsKey("bid")) {
				bid = hashMap.get("bid");
			}else{
				bid = "";
			}
			if (hashMap.containsKey("fullname")) {
				name_text.setText(hashMap.get("fullname"));
			}else{
				name_text.setText("");
			}
			if (hashMap.containsKey("yytime")) {
				time_text.setText("营业时间："+hashMap.get("yytime"));
			}else{
				time_text.setText("营业时间：");
			}
			if (hashMap.containsKey("ydtel")) {
				phone = hashMap.get("ydtel");
			}
			if (hashMap.containsKey("cuisines")) {
				class_text.setText("[" + hashMap.get("cuisines") + "]");
			}
			if (hashMap.containsKey("img")) {
				if(hashMap.get("img")!=null){
					// img holds a path appended to the API host; the placeholder and error images
					// cover loading and failure.
					Glide.with(this).load("http://www.api-host.example"+hashMap.get("img")).centerCrop().placeholder(R.mipmap.img_no)
					.error(R.mipmap.img_no).into(item_img);
				}else{
					item_img.setBackgroundResource(R.mipmap.img_no);
				}
				
			}
		}
		// map_point is not used here; it is only forwarded to the success screen.
		map_point = getIntent().getStringExtra("map_point");
		System.out.println("=========map_point=1======"+map_point);
		foodTablesBeansList = new ArrayList<FoodTablesBean>();
		resultBean = new ResultBean();

		back_text.setOnClickListener(this);
		telephone_img.setOnClickListener(this);
		time_edit.setOnClickListener(this);
		subtract_text.setOnClickListener(this);
		add_text.setOnClickListener(this);
		order_sure_text.setOnClickListener(this);
		table_type_edit.setOnClickListener(this);
		
		// Asks for the limit at once, so the plus button and the watcher have a real cap as soon
		// as the reply lands.
		getBigOrderTable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_text:
			finish();
			break;
		// 确定
		case R.id.sure_text:
			// Scans the popup list and applies every chosen entry, so the last chosen one wins;
			// "4a" is shown as "4散座" and "10b" as "10包间", with "a" checked before "b".
			if(popupWindow!=null){
				ArrayList<FoodTablesBean> list = popupWindow.getList();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isIs_choose()) {
							String content = list.get(i).getType();
							table_type = content;
							if (content.contains("a")) {
								content = content.substring(0, content.indexOf("a"))+"散座";
							}else if (content.contains("b")) {
								content = content.substring(0, content.indexOf("b"))+"包间";
							}
							table_type_edit.setText(content);
						}
					}
				}
				popupWindow.dismiss();
			}
			break;
		// 减号
		case R.id.subtract_text:
			// An empty field counts as 0 before the count is changed.
			if(order_table_num_text.getText().toString().trim().length()>0){
				order_table_num = Integer.valueOf(order_table_num_text.getText().toString().trim());
			}else{
				order_table_num =0;
			}
			
			
			// Minus is sent only above 0, so this button never takes the count below zero.
			if (order_table_num > 0) {
				// The change happens later in mHandler on the main thread, which writes the new
				// value back and so sets off the watcher.
				mHandler.sendEmptyMessage(MSG_MINUS);
			}
			break;
		// 加号
		case R.id.add_text:
			if(order_table_num_text.getText().toString().trim().length()>0){
				order_table_num = Integer.valueOf(order_table_num_text.getText().toString().trim());
			}else{
				order_table_num =0;
			}
			// With a limit of 5, a count of 4 sends the add and becomes 5; at 5 only the toast
			// appears.
			if(order_table_num<order_table_num_big){
				mHandler.sendEmptyMessage(MSG_ADD);
			}else{
				ToastUtils.showTextToast(FoodReservationActivity.this, "最多可以预订"+order_table_num_big+"桌");
			}
			
			break;
		// 电话
		case R.id.telephone_img:
			callPhone(phone);
			break;
		// 用餐时间
		case R.id.time_edit:
			showDateDialog();
			break;
		// 桌型
		case R.id.table_type_edit:
			// The table list is per restaurant, so it is not fetched without a bid.
			if(bid!=null&&!bid.equals("")){
				getFoodTables(bid);
			}else{
				ToastUtils.showTextToast(FoodReservationActivity.this, "餐馆id不能为空");
			}
			break;
		// 预定
		case R.id.order_sure_text:
			MobileUtils utils=new MobileUtils();
			consignee = contact_edit.getText().toString().trim();
			mobile = telephone_edit.getText().toString().trim();
			tnumber = order_table_num_text.getText().toString().trim();
			postscript = order_instructions_edit.getText().toString().trim();
			pnumber = dining_num_edit.getText().toString().trim();
			
			// The token is checked before any field; with none, the login screen opens on top and
			// this screen stays so the user can return.
			if(VariousPrivilegeApplication.getUserData("token")==null||VariousPrivilegeApplication.getUserData("token").equals("")){
				ToastUtils.showTextToast(FoodReservationActivity.this, "token不能为空，请先登录");
				startActivity(new Intent(FoodReservationActivity.this, LoginActivity.class));
				return;
			}
			// Checks run in a fixed order and the first failure shows its toast and stops; the
			// booking note is never required.
			if( bid!=null&&!bid.equals("")){
				if(consignee!=null&&!consignee.equals("")){
					if(mobile==null||mobile.equals("")){
						ToastUtils.showTextToast(FoodReservationActivity.this, "手机号码不能为空");
						return;
					}
					if(!utils.checkMobile(mobile)){
						ToastUtils.showTextToast(FoodReservationActivity.this, "手机号码格式错误，请重新输入");
						return;
					}
					if(time==null||time.equals("")){
						ToastUtils.showTextToast(FoodReservationActivity.this, "用餐时间不能为空");
						return;
					}
					if(pnumber==null||pnumber.equals("")){
						ToastUtils.showTextToast(FoodReservationActivity.this, "用餐人数不能为空");
						return;
					}
					if(table_type==null||table_type.equals("")){
						ToastUtils.showTextToast(FoodReservationActivity.this, "桌型不能为空");
						return;
					}
					if(tnumber==null||tnumber.equals("")){
						ToastUtils.showTextToast(FoodReservationActivity.this, "桌位数量不能为空");
						return;
					}
					orderReserve(VariousPrivilegeApplication.getUserData("token"));
				}else{
					ToastUtils.showTextToast(FoodReservationActivity.this, "联系人不能为空");
				}
			}else{
				ToastUtils.showTextToast(FoodReservationActivity.this, "餐馆id不能为空");
			}
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MINUS:
				order_table_num--;
				order_table_num_text.setText(order_table_num+"");
				break;
			case MSG_ADD:
				order_table_num++;
				order_table_num_text.setText(order_table_num+"");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but places no call; phone is "" when
	 * ydtel was missing.
	 */
	private void callPhone(String phoneNum) {
		Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
		startActivity(intentPhone);
	}

	/**
	 * 
	 * 描述：得到桌型
	 */
	public void getFoodTables(String bid) {

		// Sends the bid as a query string built by Common.getContent and uses request type "1",
		// set on the shared exchangeBase before start.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction(FOODTABLES);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("bid", bid);
		exchangeBean.setUrl("http://www.api-host.example/index.php/CateringJSON/getTables" + Common.getContent(hashMap));
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	
	public void getBigOrderTable() {

		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction(BIGORDERTABLE);
		// Takes no parameters; the reply's data.limit becomes order_table_num_big.
		exchangeBean.setUrl("http://www.api-host.example/index.php/CateringJSON/getTableLimit");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * 
	 * 描述：餐馆预订
	 */
	public void orderReserve(String tokenID) {

		// Sends the fields as a POST body from Common.getPostContent with request type "3"; each
		// field holds what was copied at submit time.
		ExchangeBean exchangeBean = new ExchangeBean();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("tokenID", tokenID);
		hashMap.put("bid", bid);
		hashMap.put("consignee", consignee);
		hashMap.put("mobile", mobile);
		hashMap.put("postscript", postscript);
		hashMap.put("pnumber", pnumber);
		hashMap.put("tnumber", tnumber);
		hashMap.put("time", time);
		hashMap.put("table_type", table_type);
		exchangeBean.setUrl("http://www.api-host.example/index.php/CateringJSON/reserve?");
		exchangeBean.setPostContent(Common.getPostContent(hashMap));
		exchangeBase.setRequestType("3");
		exchangeBean.setAction(ORDERRESERVE);
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Empty replies are ignored; only code "0" counts as success, any other code shows a
		// generic failure toast, and unreadable JSON is only printed.
		if (result.getCallBackContent() != null && result.getCallBackContent().length() > 0) {

			try {
				JSONObject object = new JSONObject(result.getCallBackContent().trim());
				if (object.optString("code", "").equals("0")) {
					if (result.getAction().equals(FOODTABLES)) {
						resultBean = FoodTablesAPI.getFoodTables(result.getCallBackContent().trim());
						// The list is cleared before filling, so stale tables never remain; an
						// empty reply shows no popup.
						foodTablesBeansList.clear();
						ArrayList<FoodTablesBean> list = resultBean.getFoodTables_arraylist();
						if (list != null && list.size() > 0) {
							foodTablesBeansList.addAll(list);
						}
						if (foodTablesBeansList.size() > 0) {
							popupWindow.setList(foodTablesBeansList);
							popupWindow.showAtLocation(table_type_edit, Gravity.BOTTOM, 0, 0);
						}
					}else if(result.getAction().equals(ORDERRESERVE)){
						JSONObject data = object.optJSONObject("data");
						// Saves the returned bid and order_sn in app user data, then opens the
						// success screen; finish keeps Back from returning to the filled form.
						VariousPrivilegeApplication.setUserData("bid", data.optString("bid",""));
						VariousPrivilegeApplication.setUserData("order_sn", data.optString("order_sn",""));
						Intent intent = new Intent(FoodReservationActivity.this, FoodReservationSuccessActivity.class);
						intent.putExtra("name", name_text.getText().toString().trim());
						intent.putExtra("time", time);
						intent.putExtra("resultBean", resultBean);
						intent.putExtra("map_point", map_point);
						startActivity(intent);
						finish();
					}else if(result.getAction().equals(BIGORDERTABLE)){
						if(object.has("data")){
							// A data object without limit sets the cap to 0.
							order_table_num_big = object.optJSONObject("data").optInt("limit",0);
						}
					}
				} else {
					ToastUtils.showTextToast(FoodReservationActivity.this, "请求服务器失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 描述：输入文本框的监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Warns once the note is exactly 50 characters; this also runs on edits to the table
			// field.
			if(order_instructions_edit.getText().toString().trim().length()==50){
				ToastUtils.showTextToast(FoodReservationActivity.this, "预订说明不能超过50字");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clears a count above the limit; the setText("") runs the watcher again, and that
			// pass skips the empty text.
			String bing_string = order_table_num_text.getText().toString().trim();
			if(bing_string!=null&&!bing_string.equals("")){
				int bing_int = Integer.valueOf(bing_string);
				if(bing_int>order_table_num_big){
					order_table_num_text.setText("");
					ToastUtils.showTextToast(FoodReservationActivity.this, "最多可以预订"+order_table_num_big+"桌");
				}
			}
		}
	};
	
	/**
	 * 弹出日期选择对话框
	 */
	private void showDateDialog() {
		// Both dialogs inflate the same layout and hide one picker each; confirming the date opens
		// the time dialog with the chosen day.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		timePicker.setVisibility(View.GONE);
		builder.setView(view);
		builder.setTitle("请选择用餐时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				try {
					int year = datePicker.getYear();
					// DatePicker months are zero-based, so they are passed on unchanged and 1 is
					// added only when the text is built.
					int month = datePicker.getMonth();
					int day = datePicker.getDayOfMonth();

					showTimeDialog(year, month, day);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * 弹出时间选择对话框
	 */
	private void showTimeDialog(final int year, final int month, final int day) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		datePicker.setVisibility(View.GONE);
		builder.setView(view);
		builder.setTitle("请选择用餐时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				try {
					Calendar cal = Calendar.getInstance();
					@SuppressWarnings("deprecation")
					Date d = new Date(year-1900,month,day,timePicker.getCurrentHour(),timePicker.getCurrentMinute());
					Calendar cal_now = Calendar.getInstance();
					cal_now.setTime(d);
					// cal is the current moment; the pick is accepted only if strictly later than
					// now, otherwise time and the label stay as they were.
					if(cal.before(cal_now)){
						// Minutes are not zero-padded, so hour 9 and minute 5 give "9:5" in both
						// the label and the submitted time.
						String time_text = year + "年" + (month + 1) + "月" + day + "日" + timePicker.getCurrentHour()+ ":"
								+ timePicker.getCurrentMinute();
						time = year + "-" + (month + 1) + "-" + day + " "  + timePicker.getCurrentHour()
								+ ":" + timePicker.getCurrentMinute();
						time_edit.setText(time_text+"");
					}else{
						ToastUtils.showTextToast(FoodReservationActivity.this, "订餐时间要大于当前时间");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
}
