/*
 * Drives the home screen, where one of three categories (hotel, food, shopping) is picked, its
 * search criteria are filled in, and list or detail screens are launched. Each category keeps its
 * criteria in its own fields: city, region, business-area map and keyword, plus price and star for
 * hotels and a cuisine for food. The destination, business-area and keyword TextViews are shared,
 * and setBtnSelect refills them from the active category's fields. Picker screens are started with
 * startActivityForResult, and their answers come back through onActivityResult, keyed by request
 * code and result code. On every resume it refreshes the cart badge when a token exists, loads or
 * resumes the news carousel and starts location updates; network replies arrive through
 * onParseDataRun and onAfterUIRun, routed by the action string of each ExchangeBean.
 */
package com.lanlalor.variousprivilege.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.food.FoodCuisineActivity;
import com.lanlalor.variousprivilege.activity.food.FoodKeyActivity;
import com.lanlalor.variousprivilege.activity.food.FoodNearActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelBusinessActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelKeyActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelPriceActivity;
import com.lanlalor.variousprivilege.activity.mine.MinePersonCenterActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingCarActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingKeyActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingsNearActivity;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.CuisinesBean;
import com.lanlalor.variousprivilege.bean.NewBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.MainAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.LocationUtils;
import com.lanlalor.variousprivilege.view.imageslider.BaseSliderView;
import com.lanlalor.variousprivilege.view.imageslider.DefaultSliderView;
import com.lanlalor.variousprivilege.view.imageslider.DescriptionAnimation;
import com.lanlalor.variousprivilege.view.imageslider.SliderLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationUtils.OnLocationListener {
	/**
	 * Built in onCreate from the inherited exchangeBase; it issues the news request and parses its
	 * reply, which is later turned into slides.
	 */
	private MainAPI mainApi;
	private TextView hotel_text, shopping_car_text, find_hotel_text,
			destination_text, antistop_text, business_text, price_text,
			location_text, nearby_hotel_text,
			find_shopping_text, find_food_text, food_text,
			shopping_text, nearby_food_text, nearby_shopping_text,cuisines_text,icon_text;
	private RadioButton hotel_btn, food_btn, shopping_btn;
	/**
	 * Kept in step with flag: every place that sets one sets the other. The destination, keyword
	 * and business-area taps read it to decide which category's screen and fields to use.
	 */
	private String choose_class = "hotel";// hotel=酒店food=美食shopping=购物
	// 用来区分进入首页是从哪个地点进入的 0=hotel 1=food 2=shopping
	private int flag = 0;

	/**
	 * Rows of the search form; price_rl is shown only for hotels, cuisines_rl only for food and
	 * shopping_car_rl only for shopping, as switched in setBtnSelect.
	 */
	private RelativeLayout price_rl, shopping_car_rl,cuisines_rl,
			personalcentre_rl, order_rl, destination_rl, antistop_rl,
			business_rl;
	private SliderLayout slider;
	/**
	 * Stays empty until HotelPriceActivity returns a non-empty price, and is passed to the hotel
	 * search as "price".
	 */
	private String hotelPrice = "";

	/**
	 * All three start as the same default city in onCreate, each as its own CityBean, so picking a
	 * city for one category leaves the others untouched. They only become null if a picker returns
	 * no "data" extra.
	 */
	private CityBean hotelcity;
	private CityBean foodcity;
	private CityBean shoppingcity;

	/**
	 * Business-area selection per category, shown through its "name" entry. It is set to null
	 * together with the matching Regions field whenever that category's destination changes.
	 */
	private HashMap<String, String> hotelmap = null;
	private HashMap<String, String> food_map = null;
	private HashMap<String, String> shoppingmap = null;
	private Regions hotelRegion,foodRegion,shoppingRegion;
	/**
	 * Null until FoodCuisineActivity returns one; passed to the food search as "cuisinesBean".
	 */
	private CuisinesBean cuisinesBean;
	/**
	 * Returned alongside the hotel keyword. Unlike the keyword, it is overwritten even when the
	 * returned value is empty or missing.
	 */
	private String hotelstar = "";
	private String hotelKey = "";
	private String foodKey = "";
	private String shoppingKey = "";

	/**
	 * Reports fixes to onReceiveLocation; started on every resume and stopped only in onDestroy.
	 */
	private LocationUtils location;
	/**
	 * Last fix received, which may still be null before the first callback; handed as-is to the
	 * three nearby screens.
	 */
	private BDLocation loca;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView so the map SDK is initialised before the layout is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.activity_main);
		hotel_text = (TextView) findViewById(R.id.hotel_text);
		shopping_car_text = (TextView) findViewById(R.id.shopping_car_text);
		food_text = (TextView) findViewById(R.id.food_text);
		shopping_text = (TextView) findViewById(R.id.shopping_text);
		hotel_btn = (RadioButton) findViewById(R.id.hotel_btn);
		food_btn = (RadioButton) findViewById(R.id.food_btn);
		shopping_btn = (RadioButton) findViewById(R.id.shopping_btn);
		location_text = (TextView) findViewById(R.id.location_text);
		nearby_hotel_text = (TextView) findViewById(R.id.nearby_hotel_text);
		nearby_food_text = (TextView) findViewById(R.id.nearby_food_text);
		nearby_shopping_text = (TextView) findViewById(R.id.nearby_shopping_text);
		find_hotel_text = (TextView) findViewById(R.id.find_hotel_text);
		find_food_text = (TextView) findViewById(R.id.find_food_text);
		find_shopping_text = (TextView) findViewById(R.id.find_shopping_text);
		price_rl = (RelativeLayout) findViewById(R.id.price_rl);
		shopping_car_rl = (RelativeLayout) findViewById(R.id.shopping_car_rl);
		cuisines_rl = (RelativeLayout) findViewById(R.id.cuisines_rl);
		destination_rl = (RelativeLayout) findViewById(R.id.destination_rl);
		antistop_rl = (RelativeLayout) findViewById(R.id.antistop_rl);
		business_rl = (RelativeLayout) findViewById(R.id.business_rl);
		order_rl = (RelativeLayout) findViewById(R.id.order_rl);
		personalcentre_rl = (RelativeLayout) findViewById(R.id.personalcentre_rl);
		slider = (SliderLayout) findViewById(R.id.slider);
		destination_text = (TextView) findViewById(R.id.destination_text);
		antistop_text = (TextView) findViewById(R.id.antistop_text);
		business_text = (TextView) findViewById(R.id.business_text);
		price_text = (TextView) findViewById(R.id.price_text);
		cuisines_text=(TextView) findViewById(R.id.cuisines_text);
		icon_text = (TextView) findViewById(R.id.icon_text);
		mainApi = new MainAPI(exchangeBase, this);

		// 默认选择在深圳
		hotelcity = new CityBean();
		// Default destination for hotels; food and shopping get identical but separate beans
		// below.
		hotelcity.setRegion_name("深圳市");
		hotelcity.setRegion_code("440300");
		hotelcity.setEname("Shenzhen Shi");

		//food
		foodcity = new CityBean();
		foodcity.setRegion_name("深圳市");
		foodcity.setRegion_code("440300");
		foodcity.setEname("Shenzhen Shi");
		
		shoppingcity = new CityBean();
		shoppingcity.setRegion_name("深圳市");
		shoppingcity.setRegion_code("440300");
		shoppingcity.setEname("Shenzhen Shi");

		// Only the hotel city is written here; setBtnSelect rewrites this text whenever the
		// category changes.
		destination_text.setText(hotelcity.getRegion_name());

		// The "flag" extra picks the starting category, e.g. 1 gives "food", 2 gives "shopping"
		// and 0 or any other value gives "hotel"; setBtnSelect changes nothing for a value outside
		// 0 to 2.
		flag = getIntent().getIntExtra("flag", 0);
		choose_class = flag == 1 ? "food" : flag == 2 ? "shopping" : "hotel";
		// The activity is passed both as the context and as the OnLocationListener that receives
		// fixes.
		location = new LocationUtils(this, this);
		hotel_text.setOnClickListener(this);
		food_text.setOnClickListener(this);
		shopping_text.setOnClickListener(this);
		destination_rl.setOnClickListener(this);
		antistop_rl.setOnClickListener(this);
		business_rl.setOnClickListener(this);
		price_rl.setOnClickListener(this);
		cuisines_rl.setOnClickListener(this);
		find_hotel_text.setOnClickListener(this);
		find_food_text.setOnClickListener(this);
		find_shopping_text.setOnClickListener(this);
		shopping_car_rl.setOnClickListener(this);
		order_rl.setOnClickListener(this);
		personalcentre_rl.setOnClickListener(this);
		nearby_food_text.setOnClickListener(this);
		nearby_hotel_text.setOnClickListener(this);
		nearby_shopping_text.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setBtnSelect does nothing when the matching button is already checked, so returning from
		// a picker does not overwrite the text onActivityResult has just set.
		setBtnSelect(flag);
		// The cart count is requested only when a non-empty token is stored; otherwise the badge
		// is hidden and the label reset.
		if(!TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))){
			cartNumber();
		}else{
			icon_text.setVisibility(View.GONE);
			shopping_car_text.setText("购物车");
		}
		
		// When slides are already running, cycling just resumes. Otherwise the news is requested,
		// and its reply fills the slider in onAfterUIRun.
		if (slider.isStart()) {
			slider.startAutoCycle();
		} else {
			mainApi.getNews();
		}
		// Restarted on every resume while stop waits for onDestroy, so updates keep arriving while
		// the activity is paused.
		location.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cycling is paused while the screen is hidden; onResume restarts it.
		slider.stopAutoCycle();
	}

	/**
	 * Opens NewsActivity with the "id" and "content" that onAfterUIRun stored in each slide's
	 * bundle.
	 */
	private BaseSliderView.OnSliderClickListener mOnSliderClickListener = new BaseSliderView.OnSliderClickListener() {

		@Override
		public void onSliderClick(BaseSliderView slider) {
			String id = slider.getBundle().getString("id");
			String content = slider.getBundle().getString("content");
			Intent intent = new Intent(MainActivity.this, NewsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		// The three tab cases change choose_class, flag and the visible rows together. Picker
		// cases use startActivityForResult so onActivityResult can store the answer; search cases
		// only read the stored fields.
		switch (v.getId()) {
		case R.id.hotel_text:
			choose_class = "hotel";
			flag = 0;
			setBtnSelect(0);
			break;
		case R.id.food_text:
			choose_class = "food";
			flag = 1;
			setBtnSelect(1);
			break;
		case R.id.shopping_text:
			choose_class = "shopping";
			flag = 2;
			setBtnSelect(2);
			break;
		case R.id.order_rl:
			// 跳转至订单
			if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
				// Without a token, a toast is shown and LoginActivity is started with request code
				// 1; with a token, the orders screen opens directly.
				ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
				Intent intent=new Intent(MainActivity.this,LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(MainActivity.this,
						OrdersActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.personalcentre_rl:
			// 跳转至会员中心
			Intent intent = new Intent(MainActivity.this,
					MinePersonCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.nearby_hotel_text:
			// 附近酒店
			Intent intent_near_hotel = new Intent(MainActivity.this,
					HotelActivity.class);
			intent_near_hotel.putExtra("come_from", "near");
			// loca may still be null if no fix has arrived yet; it is passed anyway.
			intent_near_hotel.putExtra("location", loca);
			startActivity(intent_near_hotel);
			break;
		case R.id.nearby_food_text:
			// 附近美食
			Intent intent_near_food = new Intent(MainActivity.this,
					FoodNearActivity.class);
			intent_near_food.putExtra("come_from", "near");
			intent_near_food.putExtra("location", loca);
			startActivity(intent_near_food);
			break;
		case R.id.nearby_shopping_text:
			// 附近购物
			Intent intent_near_shopping = new Intent(MainActivity.this,
					ShoppingsNearActivity.class);
			intent_near_shopping.putExtra("come_from", "near");
			intent_near_shopping.putExtra("location", loca);
			startActivity(intent_near_shopping);
			break;
		case R.id.destination_rl:
			// 目的地

			Intent intent_destination = new Intent(MainActivity.this,
					DestinationActivity.class);
			// Request codes 0, 1 and 2 stand for hotel, food and shopping. With RESULT_OK they
			// decide which city field onActivityResult replaces.
			intent_destination.putExtra("come_from", choose_class);
			// 0=hotel 1=food 2=shopping
			if (choose_class.equals("hotel")) {
				startActivityForResult(intent_destination, 0);
			} else if (choose_class.equals("food")) {
				startActivityForResult(intent_destination, 1);
			} else if (choose_class.equals("shopping")) {
				startActivityForResult(intent_destination, 2);
			}
			break;
		case R.id.antistop_rl:
			// 关键字
			if (choose_class.equals("hotel")) {
				// All three keyword screens use request code 0. onActivityResult tells their
				// results apart only by result code: 2 for hotel, 5 for food and 7 for shopping.
				if (hotelcity == null) {
					ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
				} else {
					Intent intent_Key = new Intent(MainActivity.this,
							HotelKeyActivity.class);
					intent_Key.putExtra("city",hotelcity);
					startActivityForResult(intent_Key,0);
				}

			} else if (choose_class.equals("food")) {
				if (foodcity == null) {
					ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
				} else {
					Intent intent_Key = new Intent(MainActivity.this,
							FoodKeyActivity.class);
					intent_Key.putExtra("city",foodcity);
					startActivityForResult(intent_Key, 0);
				}
			} else if (choose_class.equals("shopping")) {
				if (shoppingcity == null) {
					ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
				} else {
					Intent intent_Key = new Intent(MainActivity.this,
							ShoppingKeyActivity.class);
					intent_Key.putExtra("city", shoppingcity);
					startActivityForResult(intent_Key, 0);
				}
			}
			break;
		case R.id.business_rl:
			// 商圈
			Intent intent_business = new Intent(MainActivity.this,
					HotelBusinessActivity.class);
			// One screen serves all three categories, told apart by "type". The request code (0, 1
			// or 2), together with result code 3, routes the returned map and region to the
			// matching category.
			intent_business.putExtra("type", choose_class);
			if (choose_class.equals("hotel")) {
				if (hotelcity == null) {
					ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
				} else {
					intent_business.putExtra("city", hotelcity);
					startActivityForResult(intent_business, 0);
				}
			} else if (choose_class.equals("food")) {
				if (foodcity == null) {
					ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
				} else {
					intent_business.putExtra("city", foodcity);
					startActivityForResult(intent_business, 1);
				}
			} else if (choose_class.equals("shopping")) {
				if (shoppingcity == null) {
					ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
				} else {
					intent_business.putExtra("city", shoppingcity);
					startActivityForResult(intent_business, 2);
				}
			}
			break;
		case R.id.price_rl:
			// 酒店价格
			Intent intent_price = new Intent(MainActivity.this,
					HotelPriceActivity.class);
			startActivityForResult(intent_price, 0);
			break;
		case R.id.cuisines_rl:
			//菜系选择
			Intent intent_cuisines=new Intent(MainActivity.this,
					FoodCuisineActivity.class);
			// Passes the cuisine text currently displayed, which is the trimmed name of the last
			// picked cuisine or the layout's initial text.
			intent_cuisines.putExtra("choose_Cuisineid", cuisines_text.getText().toString());
			// Request code 1 is shared with the food destination: result code 1 means a cuisine
			// was picked, and RESULT_OK means a food city was picked.
			startActivityForResult(intent_cuisines, 1);
			break;
		case R.id.find_hotel_text:
			// 查找酒店
			if (hotelcity == null) {
				ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
			}else{//（business=商圈 city=所选城市 price=价格 key=关键字）
				Intent intent_near = new Intent(MainActivity.this,
						HotelActivity.class);
				intent_near.putExtra("come_from", "find");
				// The business map and region may be null when no area was chosen or the city
				// changed since; price, key and star default to "".
				intent_near.putExtra("business", hotelmap);
				intent_near.putExtra("region", hotelRegion);
				intent_near.putExtra("city", hotelcity);
				intent_near.putExtra("price", hotelPrice);
				intent_near.putExtra("key", hotelKey);
				intent_near.putExtra("star", hotelstar);
				startActivity(intent_near);
			}
			break;
		case R.id.find_food_text:
			// 查找美食
			if (foodcity == null) {
				ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
			}else{
				Intent intent_find_food = new Intent(MainActivity.this,
						FoodNearActivity.class);
				intent_find_food.putExtra("come_from", "find");
				intent_find_food.putExtra("business", food_map);
				// The food search uses different extra names ("foodcity", "foodRegion", "keyword")
				// from the hotel and shopping searches, so the receiving screen must read these.
				intent_find_food.putExtra("foodcity", foodcity);
				intent_find_food.putExtra("foodRegion", foodRegion);
				intent_find_food.putExtra("cuisinesBean", cuisinesBean);
				intent_find_food.putExtra("keyword",foodKey);
				startActivity(intent_find_food);
			}
			break;
		case R.id.find_shopping_text:
			// 查找购物
			if (shoppingcity == null) {
				ToastUtils.showTextToast(getApplicationContext(), "请先选择目的地");
			}else{
				
				Intent intent_find_shopping = new Intent(MainActivity.this,
						ShoppingsNearActivity.class);
				intent_find_shopping.putExtra("come_from", "find");
				intent_find_shopping.putExtra("business", shoppingmap);
				intent_find_shopping.putExtra("region", shoppingRegion);
				intent_find_shopping.putExtra("city", shoppingcity);
				intent_find_shopping.putExtra("key", shoppingKey);
				startActivity(intent_find_shopping);
			}
			break;
		case R.id.shopping_car_rl:
			// 购物车
			Intent intent_car = new Intent(MainActivity.this,
					ShoppingCarActivity.class);
			startActivity(intent_car);
			break;
		default:
			break;
		}
	}

	// 接收各选择页面返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the pair of request code and result code. For example, a food destination
		// returns (1, RESULT_OK) and replaces foodcity, while a picked cuisine returns (1, 1). Any
		// unmatched pair, including RESULT_CANCELED, changes nothing.
		if (requestCode == 1 && resultCode == 1) {
			cuisinesBean=(CuisinesBean) data.getSerializableExtra("data");
			//设置菜系
			if(cuisinesBean!=null){
				if(cuisinesBean.getCuisinename()!=null){
					cuisines_text.setText(cuisinesBean.getCuisinename().trim());
				}
			}
		}else if (requestCode == 0 && resultCode == RESULT_OK) {
			// 目的地
			if (data != null) {
				// A null city leaves the destination text unchanged, but later taps on that
				// category's search show the "choose a destination first" toast.
				hotelcity = (CityBean) data.getSerializableExtra("data");
				// The old business area belonged to the previous city, so the map, region and
				// business text are all cleared.
				hotelmap = null;
				hotelRegion = null;
				business_text.setText("");
				if (hotelcity != null) {
					destination_text.setText(hotelcity.getRegion_name());
				}

			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// 目的地美食
			if (data != null) {
				foodcity = (CityBean) data.getSerializableExtra("data");
				food_map = null;
				foodRegion = null;
				business_text.setText("");
				if (foodcity != null) {
					destination_text.setText(foodcity.getRegion_name());
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// 目的地 购物
			if (data != null) {
				shoppingcity = (CityBean) data.getSerializableExtra("data");
				shoppingmap = null;
				shoppingRegion = null;
				business_text.setText("");
				if (shoppingcity != null) {
					destination_text.setText(shoppingcity.getRegion_name());
				}
			}
		} else if (requestCode == 0 && resultCode == 3) {
			// 酒店 点商圈
			if (data != null) {
				// The text is updated only when both map and region are present. It shows the
				// region name, a space and the map's "name", e.g. region "A" with name "B" gives
				// "A B".
				hotelmap = (HashMap<String, String>) data
						.getSerializableExtra("map");
				hotelRegion = (Regions) data.getSerializableExtra("region");
				if (hotelmap != null&&hotelRegion!=null) {
					business_text.setText(hotelRegion.getRegion_name() + " " + hotelmap.get("name"));
				
				}
			}
		} else if (requestCode == 1 && resultCode == 3) {
			// 美食 点商圈
			if (data != null) {
				food_map = (HashMap<String, String>) data
						.getSerializableExtra("map");
				foodRegion = (Regions) data.getSerializableExtra("region");
				if (food_map != null&&foodRegion!=null) {
					business_text.setText(foodRegion.getRegion_name()+ " " + food_map.get("name"));
				}
			}
		} else if (requestCode == 2 && resultCode == 3) {
			// 购物 点商圈
			if (data != null) {
				shoppingmap = (HashMap<String, String>) data
						.getSerializableExtra("map");
				shoppingRegion = (Regions) data.getSerializableExtra("region");
				if (shoppingmap != null&&shoppingRegion!=null) {
					business_text.setText(shoppingRegion.getRegion_name() + " " + shoppingmap.get("name"));
				}
			}
		} else if (requestCode == 0 && resultCode == 4) {
			// 价格
			if (data != null) {
				// An empty or missing price leaves the previous price and its text in place.
				String price = data.getStringExtra("price");
				if (!TextUtils.isEmpty(price)) {
					hotelPrice = price;
					price_text.setText(price);
				}
			}
		} else if (requestCode == 0 && resultCode == 2) {
			// 酒店关键字
			if (data != null) {
				String key = data.getStringExtra("key");
				// The star is stored before the key is checked, so an empty key still replaces
				// hotelstar.
				hotelstar = data.getStringExtra("star");
				if (!TextUtils.isEmpty(key)) {
					hotelKey = key;
					antistop_text.setText(key);
				}
			}
		} else if (requestCode == 0 && resultCode == 5) {
			// 美食关键字
			if (data != null) {
				String key = data.getStringExtra("key");
				if (!TextUtils.isEmpty(key)) {
					foodKey = key;
					antistop_text.setText(key);
				}
			}
		} else if (requestCode == 0 && resultCode == 7) {
			// 购物关键字
			if (data != null) {
				String key = data.getStringExtra("key");
				if (!TextUtils.isEmpty(key)) {
					shoppingKey = key;
					antistop_text.setText(key);
				}
			}
		}
	}

	// 选择三个按钮中的一个
	private void setBtnSelect(int flag) {
		// Each case runs only when its RadioButton isn't already checked. It shows that category's
		// search rows, hides the others, and refills the shared destination, business and keyword
		// texts from that category's fields, with a placeholder when the city is null.
		switch (flag) {
		case 0:// hotel
			if (!hotel_btn.isChecked()) {
				hotel_btn.setChecked(true);
				nearby_hotel_text.setVisibility(View.VISIBLE);
				find_hotel_text.setVisibility(View.VISIBLE);
				price_rl.setVisibility(View.VISIBLE);
				nearby_food_text.setVisibility(View.GONE);
				nearby_shopping_text.setVisibility(View.GONE);
				find_food_text.setVisibility(View.GONE);
				find_shopping_text.setVisibility(View.GONE);
				shopping_car_rl.setVisibility(View.GONE);
				cuisines_rl.setVisibility(View.GONE);
				if (hotelmap != null&&hotelRegion!=null) {
					business_text.setText(hotelRegion.getRegion_name() + " " + hotelmap.get("name"));
				} else {
					business_text.setText("");
				}
				if (hotelcity != null) {
					destination_text.setText(hotelcity.getRegion_name());
				} else {
					destination_text.setText("必选");
				}
				// The keyword text is replaced even with "", so the previous category's keyword
				// does not stay on screen.
				antistop_text.setText(hotelKey);
			}
			break;
		case 1:// food
			if (!food_btn.isChecked()) {
				food_btn.setChecked(true);
				nearby_hotel_text.setVisibility(View.GONE);
				nearby_shopping_text.setVisibility(View.GONE);
				find_hotel_text.setVisibility(View.GONE);
				find_shopping_text.setVisibility(View.GONE);
				shopping_car_rl.setVisibility(View.GONE);
				price_rl.setVisibility(View.GONE);
				cuisines_rl.setVisibility(View.VISIBLE);
				nearby_food_text.setVisibility(View.VISIBLE);
				find_food_text.setVisibility(View.VISIBLE);
				if (food_map != null&&foodRegion!=null) {
					business_text.setText(foodRegion.getRegion_name()
							+ " " + food_map.get("name"));
				} else {
					business_text.setText("");
				}
				if (foodcity != null) {
					destination_text.setText(foodcity.getRegion_name());
				} else {
					destination_text.setText("必选");
				}
				antistop_text.setText(foodKey);
			}
			break;
		case 2:// shopping
			if (!shopping_btn.isChecked()) {
				shopping_btn.setChecked(true);
				nearby_shopping_text.setVisibility(View.VISIBLE);
				find_shopping_text.setVisibility(View.VISIBLE);
				shopping_car_rl.setVisibility(View.VISIBLE);
				nearby_hotel_text.setVisibility(View.GONE);
				nearby_food_text.setVisibility(View.GONE);
				find_hotel_text.setVisibility(View.GONE);
				find_food_text.setVisibility(View.GONE);
				price_rl.setVisibility(View.GONE);
				cuisines_rl.setVisibility(View.GONE);
				if (shoppingmap != null&&shoppingRegion!=null) {
					business_text.setText(shoppingRegion.getRegion_name()
							+ " " + shoppingmap.get("name"));
				} else {
					business_text.setText("");
				}
				if (shoppingcity != null) {
					destination_text.setText(shoppingcity.getRegion_name());
				} else {
					destination_text.setText("必选");
				}
				antistop_text.setText(shoppingKey);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the superclass tears the activity down.
		location.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stored before any check, so the nearby screens receive even a fix that has no address.
		loca = location;
		if (loca != null && loca.hasAddr()) {
			// Saved as longitude, a hyphen, then latitude, e.g. 120.1 and 30.2 give "120.1-30.2".
			// It is cleared to "" when the fix is null or has no address.
			VariousPrivilegeApplication.setUserData("m",loca.getLongitude()+"-"+loca.getLatitude() );
			if (TextUtils.isEmpty(loca.getAddrStr())) {
				location_text.setText("未知地点");
			} else {
				location_text.setText(loca.getAddrStr());
			}
		} else {
			location_text.setText("未知地点");
			VariousPrivilegeApplication.setUserData("m","");
		}
	}

	
	/**
	 * True from the first back press until mHandler clears it 2 seconds later.
	 */
	boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 keeps a held key from counting as the second press. Returning false
		// without calling super means back presses never reach the default handling; exit decides
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// The first press arms the flag and shows a toast. A second press while the flag is still
		// set finishes the activity.
		if (!isExit) {
			isExit = true;
			ToastUtils.showTextToast(this, "再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);// 如果2秒钟内没有再次点击返回，则重置退出标记
		} else {
			finish();
		}
	}

	/**
	 * Any message clears isExit; the only message sent is the delayed one from exit.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	
/**获取购物车商品数量
 * */
private void cartNumber() {
	// The stored token goes out as "tokenID"; Common.getContent turns this map into text appended
	// to the endpoint address.
	HashMap<String, String> param= new HashMap<String, String>();
	param.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
	ExchangeBean bean = new ExchangeBean();
	bean.setUrl("http://www.app-server.example/index.php/ShoppingJSON/cartNumber"
			+ Common.getContent(param));
	// This action string is how onAfterUIRun recognises the cart-count reply.
	bean.setAction("HTTP_CARTNUMBER");
	// The request type is set on the shared exchangeBase just before start.
	exchangeBase.setRequestType("1");
	exchangeBase.start(this, bean);
}
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Only replies whose action equals the news endpoint string are parsed here, through
			// MainAPI. A JSONException is printed and not rethrown.
			if (result.getAction().equals("http://www.deals-api.example/index.php/NewsJSON/index")) {
				mainApi.parseNews(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null) {
			// Reads the ResultBean from getParseBeanClass. Code "0" turns each NewBean into a
			// slide; any other code shows the server's msg as a toast.
			if (result.getAction().equals("http://www.deals-api.example/index.php/NewsJSON/index")) {
				ResultBean bean = (ResultBean) result.getParseBeanClass();
				if (bean != null) {
					if (bean.getCode().equals("0")) {
						ArrayList<NewBean> list = bean.getNewslist();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								NewBean n = list.get(i);
								// 为每条新闻创建一个轮播页
								DefaultSliderView textSliderView = new DefaultSliderView(
										MainActivity.this);
								// The image address is the server host prefix plus the item's
								// relative imgurl, and the title becomes the caption.
								textSliderView
										.image(
												"http://www.app-server.example"
														+ n.getImgurl())
										.description(n.getTitle())
										.setOnSliderClickListener(
												mOnSliderClickListener);

								// The id and content go into the slide's bundle so
								// mOnSliderClickListener can pass them to NewsActivity.
								textSliderView.getBundle().putString("id",
										n.getId());
								textSliderView.getBundle().putString("content",
										n.getContent());
								slider.addSlider(textSliderView);
							}
							// The transformer, indicator, animation and duration are applied once,
							// after all slides are added, and then cycling starts.
							slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
							slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
							// 示例动画样式
							slider.setCustomAnimation(new DescriptionAnimation());
							slider.setDuration(4000);
							slider.startAutoCycle();
						}
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								bean.getMsg());
					}
				}
			}else if (result.getAction().equals("HTTP_CARTNUMBER")) {
				try {
					// The cart reply is parsed here directly rather than through MainAPI. The
					// "data" object is read before the code is checked, so a reply without it
					// throws JSONException, which is caught below and leaves the badge as it was.
					JSONObject json = new JSONObject(result.getCallBackContent());
					String code = json.optString("code", "");
					json.optString("msg", "");
					JSONObject data=json.getJSONObject("data");
					if (code.equals("0")) {
					
							// 商品数量
							String count = data.optString("count", "0");
							icon_text.setVisibility(View.VISIBLE);
							// For example, count "150" shows a "99+" badge with 150 in the label,
							// "0" hides the badge, and "7" shows 7 in both. A missing count
							// defaults to "0".
							if(Integer.parseInt(count)>99){
								icon_text.setText("99+");
								shopping_car_text.setText("购物车（"+count+"）");
							}else{
								if(Integer.parseInt(count)==0){
									icon_text.setVisibility(View.GONE);
									shopping_car_text.setText("购物车"+"(0)");
								}else{
									shopping_car_text.setText("购物车（"+count+"）");
									icon_text.setText(""+count);
								}
								
							}
							
						
					} else {
						// 失败
						icon_text.setVisibility(View.GONE);
						// A non-zero code hides the badge and resets the label, the same as when
						// no token is stored.
						shopping_car_text.setText("购物车");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
