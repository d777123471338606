/*
 * Shows one row each for hotel, food and shopping orders and opens the matching order list when a
 * row is tapped. On setup it requests the order counts with the stored token. MainAPI parses the
 * reply in onParseDataRun, and onAfterUIRun writes each count into its row label. Both callbacks
 * recognise the reply only by the orderIndex endpoint URL as its action.
 */
package com.lanlalor.variousprivilege.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.food.FoodOrderActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelOrderActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingOrderActivity;
import com.lanlalor.variousprivilege.exchange.MainAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.HashMap;

import org.json.JSONException;

/** 我的订单 */
public class OrdersActivity extends BaseActivity implements OnClickListener {
	private TextView back_text;
	private RelativeLayout hotel_rl, food_rl, shopping_rl;
	private TextView hotel_num_text, food_num_text, shopping_num_text;
	private MainAPI mainAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.orders_layout);
		init();
	}

	private void init() {
		back_text = (TextView) findViewById(R.id.back_text);
		hotel_num_text = (TextView) findViewById(R.id.hotel_num_text);
		food_num_text = (TextView) findViewById(R.id.food_num_text);
		shopping_num_text = (TextView) findViewById(R.id.shopping_num_text);

		hotel_rl = (RelativeLayout) findViewById(R.id.hotel_rl);
		food_rl = (RelativeLayout) findViewById(R.id.food_rl);
		shopping_rl = (RelativeLayout) findViewById(R.id.shopping_rl);

		back_text.setOnClickListener(this);
		hotel_rl.setOnClickListener(this);
		food_rl.setOnClickListener(this);
		shopping_rl.setOnClickListener(this);

		mainAPI = new MainAPI(exchangeBase, this);
		// Sent right away; the labels keep their layout text until the reply arrives.
		mainAPI.getorderindex(VariousPrivilegeApplication.getUserData("token"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.hotel_rl:
			startActivity(new Intent(this, HotelOrderActivity.class));
			break;
		case R.id.food_rl:
			startActivity(new Intent(this, FoodOrderActivity.class));
			break;
		case R.id.shopping_rl:
			startActivity(new Intent(this, ShoppingOrderActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {
		super.onParseDataRun(exchangeBean);
		String action = exchangeBean.getAction();
		try {
			// Only the orderIndex reply is parsed; onAfterUIRun later reads the result through
			// getParseBeanClass.
			if (action.equals("http://www.deals-api.example/index.php/UserJSON/orderIndex")) {
				mainAPI.parseOrderindex(exchangeBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		super.onAfterUIRun(exchangeBean);
		if (exchangeBean != null
				&& exchangeBean.getAction().equals(
						"http://www.deals-api.example/index.php/UserJSON/orderIndex")) {
			// If nothing was parsed, the labels stay unchanged and no message appears.
			ResultBean result = (ResultBean) exchangeBean.getParseBeanClass();
			if (result != null) {
				// Code "0" means success; any other code shows the server's msg as a toast.
				if (result.getCode().equals("0")) {
					HashMap<String, String> map = result.getResultMap();
					if (map != null) {
						// Each count is applied only if its key is present, so a partial reply
						// updates just those rows; for example, hotel_count "3" gives 酒店(3), while
						// a missing rest_count leaves the food label as it was.
						if (map.containsKey("hotel_count")) {
							hotel_num_text.setText("酒店("
									+ map.get("hotel_count") + ")");
						}
						if (map.containsKey("rest_count")) {
							food_num_text.setText("美食("
									+ map.get("rest_count") + ")");
						}
						if (map.containsKey("shop_count")) {
							shopping_num_text.setText("购物("
									+ map.get("shop_count") + ")");
						}
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							result.getMsg());
				}
			}

		}
	}

}
