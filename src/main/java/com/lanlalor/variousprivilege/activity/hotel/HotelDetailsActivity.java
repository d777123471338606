/*
 * Shows one hotel's detail screen with its room list, check-in and check-out dates, favourite
 * toggle, sharing and booking. onCreate reads the hotel id and location from the intent, defaults
 * the stay to today through tomorrow, and sends requests for the details, the rooms for those
 * dates and, when a login token exists, the favourite state. Each reply passes through
 * onParseDataRun, which hands it to the matching API parser by action URL, and then onAfterUIRun,
 * which fills the views and the shared fields hotelMap, imgList, productlist and iscollect.
 * onClick handles every tap, including room-row and share-popup buttons. Favourite, share and
 * booking need a login, so those taps open the login screen with request code 1 or 2, and
 * onActivityResult carries on after a successful login.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.ImageActivity;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.hotel.RoomAdapter;
import com.lanlalor.variousprivilege.bean.HotelProducts;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.SharePlatform;
import com.lanlalor.variousprivilege.utils.ShareUtils;
import com.lanlalor.variousprivilege.utils.Utility;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.base.SharePopupWindow;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/** 酒店详情 */
@SuppressLint("SimpleDateFormat")
public class HotelDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView back_text, collect_text, share_text, name_text, business_text, telephone_text, remark_text, address_text, nearby_food_text, nearby_shopping_text;
	/**
	 * imgList holds the hotel's gallery from the details reply and stays null until that reply
	 * arrives; roomImglist is refilled with a single entry on each room-image tap.
	 */
	private ArrayList<HashMap<String, String>> imgList, roomImglist;
	private ArrayList<HotelProducts> productlist;
	private ImageView info_img;
	private RatingBar allEvaBar;
	private RelativeLayout remark_rl, address_rl, facility_rl, start_time_rl, end_time_rl;
	private HashMap<String, String> hotelMap;
	private SharePopupWindow sharepopwindow;
	private NonScrollListView room_listview;
	private RoomAdapter adapter;
	/**
	 * startTime and endTime are yyyy-MM-dd strings for the chosen stay and are sent with every
	 * room request; minstartTime is the earliest check-in the date dialog accepts.
	 */
	private String bid, location, share_type, startTime, endTime, minstartTime;
	private TextView start_time_text, end_time_text;
	private SimpleDateFormat format;
	/**
	 * Mirrors the server's favourite state and decides whether a tap on collect_text sends an add
	 * or a delete request.
	 */
	private boolean iscollect = false;
	private ShareUtils shareUtils;
	private HotelAPI hotelApi;
	private MineAPI mineAPI;
	/**
	 * Room product from the last book tap, kept so booking can resume in onActivityResult after
	 * the user logs in with request code 2.
	 */
	private HotelProducts p;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_details_layout);
		back_text = (TextView) findViewById(R.id.back_text);
		collect_text = (TextView) findViewById(R.id.collect_text);
		share_text = (TextView) findViewById(R.id.share_text);
		name_text = (TextView) findViewById(R.id.name_text);
		business_text = (TextView) findViewById(R.id.business_text);
		telephone_text = (TextView) findViewById(R.id.telephone_text);
		remark_text = (TextView) findViewById(R.id.remark_text);
		address_text = (TextView) findViewById(R.id.address_text);
		nearby_food_text = (TextView) findViewById(R.id.nearby_food_text);
		nearby_shopping_text = (TextView) findViewById(R.id.nearby_shopping_text);
		info_img = (ImageView) findViewById(R.id.info_img);
		allEvaBar = (RatingBar) findViewById(R.id.allEvaBar);
		remark_rl = (RelativeLayout) findViewById(R.id.remark_rl);
		address_rl = (RelativeLayout) findViewById(R.id.address_rl);
		facility_rl = (RelativeLayout) findViewById(R.id.facility_rl);
		start_time_rl = (RelativeLayout) findViewById(R.id.start_time_rl);
		end_time_rl = (RelativeLayout) findViewById(R.id.end_time_rl);
		room_listview = (NonScrollListView) findViewById(R.id.room_listview);
		start_time_text = (TextView) findViewById(R.id.start_time_text);
		end_time_text = (TextView) findViewById(R.id.end_time_text);
		bid = getIntent().getStringExtra("id");
		location = getIntent().getStringExtra("location");
		// The single formatter for all date strings in this screen; the date dialogs parse those
		// strings back through Utils.str2data.
		format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		startTime = format.format(cal.getTime());
		// Calendar is lenient here, so adding a day rolls over the month and year: on 31 December
		// the check-out becomes 1 January of the next year.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
		endTime = format.format(cal.getTime());
		start_time_text.setText(" 入住  " + startTime);
		end_time_text.setText(" 离店  " + endTime);
		// cal already holds tomorrow, so subtracting two days gives yesterday. For example, opened
		// on the 10th, the stay is the 10th to the 11th and minstartTime is the 9th.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 2);
		minstartTime = format.format(cal.getTime());
		sharepopwindow = new SharePopupWindow(this, this);
		shareUtils = new ShareUtils(this);
		roomImglist = new ArrayList<HashMap<String, String>>();
		productlist = new ArrayList<HotelProducts>();
		// The activity is also passed as the second argument; onClick has cases for the row ids
		// item_img and book_text, which are not registered anywhere in onCreate.
		adapter = new RoomAdapter(this, this, productlist);
		room_listview.setAdapter(adapter);
		back_text.setOnClickListener(this);
		collect_text.setOnClickListener(this);
		share_text.setOnClickListener(this);
		telephone_text.setOnClickListener(this);
		nearby_food_text.setOnClickListener(this);
		nearby_shopping_text.setOnClickListener(this);
		remark_rl.setOnClickListener(this);
		address_rl.setOnClickListener(this);
		facility_rl.setOnClickListener(this);
		start_time_rl.setOnClickListener(this);
		end_time_rl.setOnClickListener(this);
		info_img.setOnClickListener(this);
		shareUtils.setOnShareSDKCallBack(new mOnShareSDKCallBack());
		hotelApi = new HotelAPI(exchangeBase, this);
		mineAPI = new MineAPI(exchangeBase, this);
		// The three requests run independently, and their replies are told apart later by action
		// URL rather than by the order in which they arrive.
		hotelApi.getDetails(bid, location);
		hotelApi.getRoomsByCalendar(bid, startTime, endTime);
		// The favourite state is asked for only when a login token exists; a guest sees
		// collect_text unselected until they log in.
		if (!TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
			hotelApi.getisCollection(bid, VariousPrivilegeApplication.getUserData("token"));
		}
	}
	/**
	 * Request code 1 comes from the favourite or share tap and refreshes the favourite state after
	 * login; request code 2 comes from a book tap and opens the order screen for the remembered
	 * room p.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (!TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
				hotelApi.getisCollection(bid, VariousPrivilegeApplication.getUserData("token"));
			}
		}else if (requestCode == 2 && resultCode==Activity.RESULT_OK) {
			if (p!=null) {
				Intent intent = new Intent(this, HotelMakeOrderActivity.class);
				// NO_HISTORY keeps the order screen out of the back stack once the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("id", p.getPid());
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				intent.putExtra("name", name_text.getText().toString());
				intent.putExtra("roomname", p.getProductname());
				intent.putExtra("prepay", p.getPrepay());
				// detail() returns null when the details reply has not arrived, so the order
				// screen may receive no map point.
				intent.putExtra("map_point", detail("map_point"));
				startActivity(intent);
			}
		}
	}

	/** A value of the details reply, or null before it has arrived. */
	private String detail(String key) {
		return hotelMap == null ? null : hotelMap.get(key);
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_text:
			// When this screen is the only one in its task, it starts MainActivity with flag 0
			// instead of finishing, so leaving does not empty the task; this activity itself is
			// not finished on that path.
			if (isTaskRoot()) {
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}else {
				finish();
			}
			break;
		case R.id.nearby_food_text:
			// The nearby-food and nearby-shopping screens need the hotel's map_point; without it,
			// whether the details are missing or the hotel has no coordinates, the user only sees
			// a toast.
			String str_map = detail("map_point");
			if (!TextUtils.isEmpty(str_map)) {
				intent = new Intent(this, HotelNearFoodActivity.class);
				intent.putExtra("map_point", str_map);
				startActivity(intent);
			}else {
				ToastUtils.showTextToast(getApplicationContext(), "该酒店缺少坐标信息!");
			}
			break;
		case R.id.nearby_shopping_text:
			String mapPoint = detail("map_point");
			if (!TextUtils.isEmpty(mapPoint)) {
				intent = new Intent(this, HotelNearShoppingActivity.class);
				intent.putExtra("map_point", mapPoint);
				startActivity(intent);
			}else {
				ToastUtils.showTextToast(getApplicationContext(), "该酒店缺少坐标信息!");
			}
			break;
		case R.id.collect_text:
			// With no token, the user is sent to log in with request code 1 and the tap is
			// dropped; onActivityResult then reloads the favourite state, but the toggle itself is
			// not repeated.
			if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
				ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
				return;
			}
			// The request is sent based on the local flag, but the flag and the selected look
			// change only when the add or delete reply returns code 0.
			if (iscollect) {
				hotelApi.getdeleteCollection(bid, VariousPrivilegeApplication.getUserData("token"));
			}else {
				hotelApi.getaddCollection(bid, VariousPrivilegeApplication.getUserData("token"));
			}
			break;
		case R.id.item_img:
			// The image viewer takes a list of maps keyed by uri, so a single room image is
			// wrapped in a one-item list built from the view's hotel_room_img tag.
			roomImglist.clear();
			intent = new Intent(this, ImageActivity.class);
			HashMap<String, String> map = new HashMap<String, String>();
			String img=(String) v.getTag(R.id.hotel_room_img);
			map.put("uri",img);
			roomImglist.add(map);
			intent.putExtra("list", roomImglist);
			startActivity(intent);
			break;
		case R.id.address_rl:
			// The map screen receives the whole details map and is opened only when map_point is
			// non-empty.
			intent = new Intent(this, HotelMapActivity.class);
			if (TextUtils.isEmpty(detail("map_point"))) {
				ToastUtils.showTextToast(getApplicationContext(), "该酒店缺少坐标信息!");
			}else {
				intent.putExtra("map", hotelMap);
				startActivity(intent);
			}
			break;
		case R.id.telephone_text:
			// The number is the ydtel tag set when the details arrive; before that, or when the
			// reply has no ydtel, the tag is null and the tap does nothing. ACTION_DIAL only opens
			// the dialer and needs no call permission.
			String tel=(String) v.getTag();
			if (!TextUtils.isEmpty(tel)) {
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				startActivity(intent);
			}
			break;
		case R.id.share_text:
			// Sharing needs a login; after a successful login, request code 1 only refreshes the
			// favourite state, so the user must tap share again.
			if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
				ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}else {
				sharepopwindow.setBackColor("hotel");
				sharepopwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.info_img:
			// A null list means the details reply has not arrived yet, and an empty list means the
			// hotel has no gallery; both cases show the same toast.
			if (imgList == null) {
				ToastUtils.showTextToast(getApplicationContext(), "没有更多的图片");
				return;
			}
			if (imgList.size() == 0) {
				ToastUtils.showTextToast(getApplicationContext(), "没有更多的图片");
				return;
			}
			intent = new Intent(this, ImageActivity.class);
			intent.putExtra("list", imgList);
			startActivity(intent);
			break;
		case R.id.remark_rl:
			intent = new Intent(this, HotelReviewActivity.class);
			intent.putExtra("id", bid);
			// The review and facility screens may get a null name or map when they are opened
			// before the details arrive.
			intent.putExtra("name", detail("fullname"));
			startActivity(intent);
			break;
		case R.id.facility_rl:
			intent = new Intent(this, HotelFacilityActivity.class);
			intent.putExtra("map", hotelMap);
			startActivity(intent);
			break;
		case R.id.start_time_rl:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.date_time_dialog, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			view.findViewById(R.id.timepicker).setVisibility(View.GONE);
			builder.setView(view);
			Calendar cal = Calendar.getInstance();
			// The picker opens on the current check-in date, parsed back from its string form.
			cal.setTime(Utils.str2data(startTime));
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
			builder.setTitle("请选择入住时间");
			builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The deprecated Date constructor counts years from 1900, hence the offset;
					// the result is local midnight of the picked day.
					Date d = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					Calendar minstart = Calendar.getInstance();
					minstart.setTime(Utils.str2data(minstartTime));
					try {
						// A check-in before minstartTime is ignored. An accepted check-in that
						// reaches or passes the check-out pushes the check-out to the day after
						// it: with a stay from the 10th to the 11th, picking the 12th gives the
						// 12th to the 13th.
						if (!c.before(minstart)) {
							startTime = format.format(c.getTime());
							start_time_text.setText(" 入住  " + startTime);
							Calendar end = Calendar.getInstance();
							end.setTime(Utils.str2data(endTime));
							if (!end.after(c)) {
								c.add(Calendar.DAY_OF_MONTH, 1);
								endTime = format.format(c.getTime());
								end_time_text.setText(" 离店  " + endTime);
							}
						}
						// Rooms are requested again even when the pick was rejected, so the list
						// simply reloads for the unchanged dates.
						hotelApi.getRoomsByCalendar(bid, startTime, endTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Dialog dialog = builder.create();
			dialog.show();
			break;
		case R.id.end_time_rl:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			View view2 = View.inflate(this, R.layout.date_time_dialog, null);
			final DatePicker datePicker2 = (DatePicker) view2.findViewById(R.id.date_picker);
			view2.findViewById(R.id.timepicker).setVisibility(View.GONE);
			builder2.setView(view2);
			Calendar cal2 = Calendar.getInstance();
			// The check-out picker opens on the current check-out date.
			cal2.setTime(Utils.str2data(endTime));
			datePicker2.init(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), null);
			builder2.setTitle("请选择离店时间");
			builder2.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
					Date d = new Date(datePicker2.getYear() - 1900, datePicker2.getMonth(), datePicker2.getDayOfMonth());
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					Calendar start = Calendar.getInstance();
					start.setTime(Utils.str2data(startTime));
					try {
						// A check-out is accepted only when it is strictly after the check-in;
						// otherwise the old check-out stays and the same dates are requested
						// again.
						if (c.after(start)) {
							endTime = format.format(c.getTime());
							end_time_text.setText("离店 " + endTime);
						}
						hotelApi.getRoomsByCalendar(bid, startTime, endTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Dialog dialog2 = builder2.create();
			dialog2.show();
			break;
		case R.id.book_text:
			// The room is stored before the login check so that it survives the round trip through
			// the login screen with request code 2.
			p=(HotelProducts) v.getTag();
			if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
				ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 2);
				return;
			}
			if (p!=null) {
				intent = new Intent(this, HotelMakeOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("id", p.getPid());
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				intent.putExtra("name", name_text.getText().toString());
				intent.putExtra("roomname", p.getProductname());
				intent.putExtra("prepay", p.getPrepay());
				intent.putExtra("map_point", detail("map_point"));
				startActivity(intent);
			}
			break;
		case R.id.qq_btn:
			// Only the target platform is chosen here; the share itself starts when the share
			// reply for this hotel arrives in onAfterUIRun, which reads share_type.
			share_type = QQ.NAME;
			mineAPI.getshare(bid);
			sharepopwindow.dismiss();
			break;
		case R.id.wechat_btn:
			share_type = Wechat.NAME;
			mineAPI.getshare(bid);
			sharepopwindow.dismiss();
			break;
		case R.id.sina_btn:
			share_type = SinaWeibo.NAME;
			mineAPI.getshare(bid);
			sharepopwindow.dismiss();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Runs the API parser that matches the reply's action URL, and the parsed bean is then read
	 * back in onAfterUIRun through getParseBeanClass. JSON errors are printed and otherwise
	 * ignored, and unknown actions are left unparsed.
	 */
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/show")) {
				hotelApi.parseDetails(result);
			}else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getRoomsByCalendar")) {
				hotelApi.parseRoomsByCalendar(result);
			}else if (result.getAction().equals("http://www.hotel-app.example/index.php/UserJSON/isCollection")) {
				hotelApi.parseisCollection(result);
			}else if (result.getAction().equals("http://www.hotel-app.example/index.php/UserJSON/addCollection")) {
				hotelApi.parseaddCollection(result);
			}else if (result.getAction().equals("http://www.hotel-app.example/index.php/UserJSON/deleteCollection")) {
				hotelApi.parsedeleteCollection(result);
			}else if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/share")) {
				mineAPI.parseShare(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// A null result ends the update with no toast; every branch below also skips a null bean.
		if (result == null) {
			return;
		}
		if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/show")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean!=null) {
				// Code "0" marks success; any other code shows the server's message instead.
				if (bean.getCode().equals("0")) {
					hotelMap=bean.getResultMap();
					if(hotelMap!=null){
						if (hotelMap.containsKey("fullname")) {
							name_text.setText(hotelMap.get("fullname"));
						}
						if (hotelMap.containsKey("star_level")) {
							// star_level must be an integer string, because parseInt throws on
							// anything else; the value goes straight into the rating bar's
							// progress.
							int level=Integer.parseInt(hotelMap.get("star_level"));
							allEvaBar.setProgress(level);
						}
						if (hotelMap.containsKey("ydtel")) {
							telephone_text.setTag(hotelMap.get("ydtel"));
						}
						if (hotelMap.containsKey("address")) {
							address_text.setText(hotelMap.get("address"));
						}
						if (hotelMap.containsKey("comment")) {
							remark_text.setText("网友点评("+hotelMap.get("comment")+"分)");
						}
						if (hotelMap.containsKey("region_name")) {
							business_text.setText("["+hotelMap.get("region_name")+"]");
						}
						if (hotelMap.containsKey("img")) {
							// The image path in the reply is relative, so the server host is
							// prefixed; a tiny thumbnail loads first, and img_no stands in while
							// loading and on error.
							Glide.with(this).load("http://www.hotel-service.example"+hotelMap.get("img")).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).override(300, 300).crossFade().into(info_img);
						}
					}
					// The gallery list is stored even when the result map is null, which enables
					// the info_img tap.
					imgList=bean.getResultList();
				}else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getRoomsByCalendar")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean!=null) {
				if (bean.getCode().equals("0")) {
					ArrayList<HotelProducts> products=bean.getProductlist();
					// A null product list keeps the previous rooms on screen, while a non-null one
					// replaces them in place so the adapter's list stays the same object.
					if (products!=null) {
						productlist.clear();
						productlist.addAll(products);
						adapter.notifyDataSetChanged();
						// The list view is not scrollable, so its height is recomputed from its
						// rows after each data change to show every room.
						Utility.setListViewHeightBasedOnChildren(room_listview);
					}
					// This toast checks the list after the update, so it also appears when a null
					// reply leaves an already empty list.
					if (productlist.size()==0) {
						ToastUtils.showTextToast(getApplicationContext(), "未查询到房源");
					}
				}else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}else if (result.getAction().equals("http://www.hotel-app.example/index.php/UserJSON/isCollection")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean!=null) {
				if (bean.getCode().equals("0")) {
					// On code "0", isSuccess carries whether the hotel is a favourite, and the
					// button's selected look follows it; other codes leave the state unchanged and
					// silent.
					iscollect=bean.isSuccess();
					if (iscollect) {
						collect_text.setSelected(true);
					}else {
						collect_text.setSelected(false);
					}
				}
			}
		}else if (result.getAction().equals("http://www.hotel-app.example/index.php/UserJSON/addCollection")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean!=null) {
				// The server message is shown whether the add worked or not, and local state
				// changes only on success; the delete branch below works the same way.
				ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				if (bean.getCode().equals("0")) {
					collect_text.setSelected(true);
					iscollect=true;
				}
			}
		}else if (result.getAction().equals("http://www.hotel-app.example/index.php/UserJSON/deleteCollection")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean!=null) {
				ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				if (bean.getCode().equals("0")) {
					collect_text.setSelected(false);
					iscollect=false;
				}
			}
		}else if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/share")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean!=null) {
				if (bean.getCode().equals("0")) {
					final HashMap<String, String> map=bean.getResultMap();
					if (map!=null) {
						final String title=map.get("title");
						final String content=map.get("content");
						String img=map.get("img");
						final String url=map.get("url");
						// The share image is downloaded as a 300x300 bitmap, because the share
						// call needs a local file path rather than a URL.
						Glide.with(this).load("http://www.hotel-service.example"+img).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap arg0,GlideAnimation<? super Bitmap> arg1) {
								// Saving failures yield an empty path, in which case nothing is
								// shared and no message is shown.
								String path=ImageUtils.saveFile(arg0, VariousPrivilegeApplication.getResPath("share", "img"));
								if (!TextUtils.isEmpty(path)) {
									// Uses share_type from the last platform button tap, and
									// passes the share URL for both link arguments.
									shareUtils.share(true,share_type,path, false,title, content, url, url);
								}
							}
						});
					}
				}else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}
	}

	/**
	 * Reports the share outcome with a toast on success or failure; a cancelled share shows
	 * nothing.
	 */
	private class mOnShareSDKCallBack implements ShareUtils.onShareSDKCallBack {
		public void onShareOK(SharePlatform sp) {
			ToastUtils.showTextToast(getApplicationContext(), "分享成功");
		}

		public void onShareError(SharePlatform sp) {
			ToastUtils.showTextToast(getApplicationContext(), "分享失败");
		}

		public void onShareCancel(SharePlatform sp) {
		}
	}
}
