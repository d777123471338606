/*
 * Shows how many hotels, restaurants and shops the signed-in user has favourited, with rows that
 * open each favourites list. onCreate binds the views and sends every click to onClick. onResume
 * fetches the counts again each time the screen comes back, so deletions made in the child screens
 * show up here. getCollection builds the request, and onAfterUIRun parses the JSON reply into the
 * three labels. Without a token no request is made and only a toast is shown.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.hotel.HotelCollectActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingCollectActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingGoodsCollectActivity;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MineCollectActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_text,hotel_num_text,food_num_text,shopping_num_text;
	private RelativeLayout good_collect_rl,hotel_rl,food_rl,shopping_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_collect_layout);
		setTitleBarType(R.color.hotel);
		
		back_text=(TextView)findViewById(R.id.back_text);
		hotel_num_text=(TextView)findViewById(R.id.hotel_num_text);
		food_num_text=(TextView)findViewById(R.id.food_num_text);
		shopping_num_text=(TextView)findViewById(R.id.shopping_num_text);
		hotel_rl=(RelativeLayout)findViewById(R.id.hotel_rl);
		food_rl=(RelativeLayout)findViewById(R.id.food_rl);
		shopping_rl=(RelativeLayout)findViewById(R.id.shopping_rl);
		good_collect_rl=(RelativeLayout)findViewById(R.id.good_collect_rl);
		good_collect_rl.setOnClickListener(this);
		back_text.setOnClickListener(this);
		hotel_rl.setOnClickListener(this);
		food_rl.setOnClickListener(this);
		shopping_rl.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, not only on creation. A token that is null or the empty
		// string both count as logged out.
		if(VariousPrivilegeApplication.getUserData("token")!=null && !VariousPrivilegeApplication.getUserData("token").equals("")){
			getCollection();
		}else{
			ToastUtils.showTextToast(this, "token不能为空，请先登录");
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.hotel_rl:
			startActivity(new Intent(this,HotelCollectActivity.class));
			break;
		case R.id.food_rl:
			// The food row opens MineCollectClassActivity. The goods row (good_collect_rl) has no
			// count label on this screen.
			startActivity(new Intent(this,MineCollectClassActivity.class));
			break;
		case R.id.shopping_rl:
			startActivity(new Intent(this,ShoppingCollectActivity.class));
			break;
		case R.id.good_collect_rl:
			startActivity(new Intent(this,ShoppingGoodsCollectActivity.class));
			break;
		default:
			break;
		}
	}
	
	public void getCollection(){
		ExchangeBean bean=new ExchangeBean();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		// The token goes out as tokenID through Common.getContent(map), which is appended to the
		// URL. No action is set on this bean, so onAfterUIRun treats every reply the same way.
		bean.setUrl("http://www.shop.example/index.php/UserJSON/collection"+Common.getContent(map));
		exchangeBase.setRequestType("1");
		exchangeBase.start(this,bean);
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		super.onAfterUIRun(exchangeBean);
		if (exchangeBean != null && !exchangeBean.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(exchangeBean.getCallBackContent().trim());
				// A reply counts as a success only when "code" exists and equals the string "0". A
				// missing code falls back to "1", so a failed reply leaves the labels as they
				// were.
				if (jsonObject != null && jsonObject.has("code")
						&& jsonObject.optString("code", "1").equals("0") && jsonObject.has("data")) {
					JSONObject data_object = jsonObject.optJSONObject("data");
					if (data_object != null) {
						// Each count defaults to empty. A missing key shows as "酒店()", while
						// hotel_count 3 shows as "酒店(3)".
						String hotel_count = "", rest_count = "", shop_count = "";
						if (data_object.has("hotel_count")) {
							hotel_count = data_object.optString("hotel_count", "");
						}
						if (data_object.has("rest_count")) {
							rest_count = data_object.optString("rest_count", "");
						}
						if (data_object.has("shop_count")) {
							shop_count = data_object.optString("shop_count", "");
						}
						
						hotel_num_text.setText("酒店("+hotel_count+")");
						food_num_text.setText("美食("+rest_count+")");
						shopping_num_text.setText("购物("+shop_count+")");
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged, and the labels keep their earlier text.
				e.printStackTrace();
			}
		}
	}
}
