/*
 * Shows a grid of hotel price options loaded from the server and hands the tapped one back to the
 * caller. onCreate binds an empty list to PriceAdapter and requests getPrices. onParseDataRun
 * passes the matching response to HotelAPI.parsePrices, and onAfterUIRun reads the parsed
 * ResultBean back through getParseBeanClass. It then refills the shared priceList in place so the
 * same adapter redraws. A tap marks the cell, puts its text in the "price" extra and closes the
 * screen.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.PriceAdapter;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 酒店价格选择，返回 resultCode 4，带 price
 */
public class HotelPriceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView back_text;
	private GridView price_gridview;
	/**
	 * Owned by this activity and shared with priceAdapter; it is cleared and refilled but never
	 * replaced, so the adapter always sees the current prices.
	 */
	private ArrayList<String> priceList;
	private PriceAdapter priceAdapter;
	private HotelAPI hotelApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_price_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		price_gridview = (GridView) findViewById(R.id.price_gridview);

		priceList = new ArrayList<String>();
		priceAdapter = new PriceAdapter(priceList);
		price_gridview.setAdapter(priceAdapter);

		back_text.setOnClickListener(this);
		price_gridview.setOnItemClickListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);
		hotelApi.getPrices();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		priceAdapter.setIndex(position);
		priceAdapter.notifyDataSetChanged();
		Intent data = new Intent();
		// getItem reads the same priceList, so every item is a String and the cast holds.
		data.putExtra("price", (String) priceAdapter.getItem(position));
		setResult(4, data);
		finish();
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Replies are told apart only by the end of their action path, so any reply whose
			// action ends with this suffix is parsed here.
			if (result.getAction().endsWith("/HotelJSON/getPrices")) {
				hotelApi.parsePrices(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null && result.getAction().endsWith("/HotelJSON/getPrices")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				// Only code "0" refreshes the grid; any other code keeps the old prices and toasts
				// the server message. A success with a null list still clears the grid.
				if (bean.getCode().equals("0")) {
					priceList.clear();
					ArrayList<String> list = bean.getPriceList();
					if (list != null) {
						priceList.addAll(list);
					}
					priceAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}
	}
}
