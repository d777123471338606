package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.ClassifyLeftAdapter;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.exchange.CityAPI;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 收货地址选择地区：左边城市，右边城市下的区。
 * 返回 resultCode 1，带 addressString（城市 区）和 region（区的编码）
 */
public class MineAraeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView back_text;
	private ListView classes_list, more_classes_list;
	private ArrayList<Regions> cityList, regionList;
	private ClassifyLeftAdapter leftAdapter, rightAdapter;
	private HotelAPI hotelApi;
	// 城市加载完后再取第一个城市的区
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hotelApi.getRegions((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.mine_area_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);

		cityList = new ArrayList<Regions>();
		leftAdapter = new ClassifyLeftAdapter(cityList, "");
		classes_list.setAdapter(leftAdapter);

		regionList = new ArrayList<Regions>();
		rightAdapter = new ClassifyLeftAdapter(regionList, "");
		rightAdapter.setIndex(-1);
		more_classes_list.setAdapter(rightAdapter);

		back_text.setOnClickListener(this);
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);

		hotelApi = new HotelAPI(exchangeBase, this);
		getCities();
	}

	/**
	 * 获取城市列表
	 */
	private void getCities() {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl(Common.HTTP_GETCITIES);
		exchangeBean.setAction(Common.HTTP_GETCITIES);
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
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
		switch (parent.getId()) {
		case R.id.classes_list:
			leftAdapter.setIndex(position);
			leftAdapter.notifyDataSetChanged();
			Regions city = (Regions) leftAdapter.getItem(position);
			hotelApi.getRegions(city.getRegion_code());
			break;
		case R.id.more_classes_list:
			Regions c = (Regions) leftAdapter.getItem(leftAdapter.getIndex());
			Regions r = (Regions) rightAdapter.getItem(position);
			String region = TextUtils.isEmpty(r.getRegion_code()) ? r.getRegion_id() : r.getRegion_code();
			Intent data = new Intent();
			data.putExtra("addressString", c.getRegion_name() + " " + r.getRegion_name());
			data.putExtra("region", region);
			setResult(1, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().endsWith("/HotelJSON/getRegions")) {
				hotelApi.parseRegions(result);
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
		if (result.getAction().equals(Common.HTTP_GETCITIES)) {
			if (TextUtils.isEmpty(result.getCallBackContent())) {
				return;
			}
			try {
				JSONObject object = new JSONObject(result.getCallBackContent().trim());
				if (object.optString("code", "").equals("0")) {
					ArrayList<CityBean> list = CityAPI.getCity(result.getCallBackContent().trim()).getCity_arrayList();
					cityList.clear();
					if (list != null) {
						for (CityBean b : list) {
							Regions r = new Regions();
							r.setRegion_code(b.getRegion_code());
							r.setRegion_name(b.getRegion_name());
							cityList.add(r);
						}
					}
					leftAdapter.setIndex(0);
					leftAdapter.notifyDataSetChanged();
					// 默认加载第一个城市的区
					if (cityList.size() > 0) {
						Message msg = new Message();
						msg.obj = cityList.get(0).getRegion_code();
						handler.sendMessage(msg);
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(), object.optString("msg", ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (result.getAction().endsWith("/HotelJSON/getRegions")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					regionList.clear();
					ArrayList<Regions> list = bean.getRegionList();
					if (list != null) {
						regionList.addAll(list);
					}
					rightAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}
	}
}
