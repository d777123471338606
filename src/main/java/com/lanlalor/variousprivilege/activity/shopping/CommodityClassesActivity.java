/*
 * Shows a two-column brand picker for the mall: the left list holds brand categories and the right
 * list holds brands, each headed by a local "全部" row. onCreate sends two requests through the
 * shared exchangeBase, one for categories and one for all brands. Both replies arrive in
 * onAfterUIRun, which routes them by action string and fills OneList or Twolist behind their
 * adapters. Tapping a category requests that category's brands; tapping a brand hands it back to
 * the caller with result code 1 and closes the screen.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.annotation.SuppressLint;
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
import com.lanlalor.variousprivilege.adapter.shopping.ClassAdaper;
import com.lanlalor.variousprivilege.adapter.shopping.ClassTwoAdaper;
import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商品分类
 */
public class CommodityClassesActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView back_text;
	private ListView classes_list, more_classes_list;
	private ClassAdaper adapter;
	/**
	 * Backs adapter; index 0 is the "全部" row added when the category reply arrives, so ListView
	 * positions map straight to list indices.
	 */
	private ArrayList<GoodClassOneBean> OneList;
	
	private ClassTwoAdaper adapter_two;
	/**
	 * Backs adapter_two; it is rebuilt from scratch on each brand reply, with the "全部" row always
	 * first.
	 */
	private ArrayList<BrandClassInfoBean> Twolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		setContentView(R.layout.commodity_classes_layout);
		
		classes_list = (ListView) findViewById(R.id.classes_list);
		more_classes_list = (ListView) findViewById(R.id.more_classes_list);
		back_text = (TextView) findViewById(R.id.back_text);

		// The lists are given to the adapters once and later changed in place, so every change
		// must be followed by notifyDataSetChanged.
		OneList = new ArrayList<GoodClassOneBean>();
		adapter = new ClassAdaper(this, OneList, "shop");
		classes_list.setAdapter(adapter);

		Twolist = new ArrayList<BrandClassInfoBean>();
		adapter_two = new ClassTwoAdaper(this, Twolist, "shop");
		more_classes_list.setAdapter(adapter_two);

		back_text.setOnClickListener(this);
		
		classes_list.setOnItemClickListener(this);
		more_classes_list.setOnItemClickListener(this);

		// Both requests go out together; their replies are matched by action in onAfterUIRun, not
		// by arrival order.
		getBrandCates(); //品牌聚类
		getBrands(""); // 品牌
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.classes_list:
			// position indexes OneList directly; the "全部" row carries catid "", so choosing it
			// asks for brands with an empty catid, the same request as the initial load.
			GoodClassOneBean bean = OneList.get(position);
			String typeid = bean.getCatid();//分类id
			String classesName = bean.getCatname();//分类名
			if (TextUtils.isEmpty(typeid)) {
				getBrands("");
			} else {
				getBrands(typeid);
			}
			break;
		case R.id.more_classes_list:
			// Picking the "全部" row returns a bean with brand_id "" and brand_name "全部".
			BrandClassInfoBean b = Twolist.get(position);
			Intent data = new Intent();
			data.putExtra("brand", b);
			// The caller receives result code 1 with the chosen bean under the "brand" extra.
			setResult(1, data);
			finish();
			
			
			break;
		default:
			break;
		}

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
	

	/**
	 * 品牌分类
	 */
	private void getBrandCates() {
		HashMap<String, String> map = new HashMap<String, String>();

		ExchangeBean exchangeBean = new ExchangeBean();
		// Sends no query parameters; the action string is what onAfterUIRun uses to route the
		// reply.
		exchangeBean.setUrl("http://www.mall.example/index.php/shoppingJSON/getBrandCates");
		exchangeBean.setAction("HTTP_SHOPPING_GETBRANDCATES");
		exchangeBase.setRequestType("1");
		
		exchangeBase.start(this, exchangeBean);
		
		
	}
	/**
	 * 品牌列表 catid	分类id，默认不填
	 */
	private void getBrands(String catid) {
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("catid", catid); //分类id

		ExchangeBean exchangeBean = new ExchangeBean();
		// Common.getContent turns the catid map into the URL suffix; an empty catid is still put
		// into the map.
		exchangeBean.setUrl("http://www.mall.example/index.php/shoppingJSON/getBrands" + Common.getContent(map));
		exchangeBean.setAction("HTTP_SHOPPING_GETBRANDS");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Replies with null content are ignored, and an action that matches neither string falls
		// through both branches.
		if (result != null && result.getCallBackContent() != null) {
			try {
				if (result.getAction().equals(
						"HTTP_SHOPPING_GETBRANDCATES")) {
					JSONObject json = new JSONObject(result.getCallBackContent());
					String code = json.optString("code", "");
					String msg = json.optString("msg", "");

					//添加一个全部
					GoodClassOneBean totalBean = new GoodClassOneBean();
					totalBean.setCatid("");
					totalBean.setCatname("全部");
					// Added before code is checked, so even a failed reply leaves "全部" at position
					// 0; the category rows are then appended after it.
					OneList.add(totalBean);
					adapter.notifyDataSetChanged();
					// Only code "0" counts as success; any other code, including a missing one
					// (read as ""), shows msg as a toast.
					if (code.equals("0")) {
						// A response with code "0" whose "data" has no "brandCates" array, or a
						// missing "data" object, throws JSONException, which is caught, leaving
						// only the "全部" row.
						JSONArray brandCates = json.getJSONObject("data").getJSONArray("brandCates");
						for (int i = 0; i < brandCates.length(); i++) {
							JSONObject brandObject = brandCates.getJSONObject(i);
								GoodClassOneBean AllBean = new GoodClassOneBean();
								AllBean.setCatid(brandObject.optString("catid", ""));
								AllBean.setCatname(brandObject.optString("catname", ""));
								AllBean.setBid(brandObject.optString("bid", ""));//品牌id
								AllBean.setType(brandObject.optString("type", ""));//商品分类类型
								AllBean.setSort(brandObject.optString("sort", ""));//排序
							
								OneList.add(AllBean);
								
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} else if (result.getAction().equals("HTTP_SHOPPING_GETBRANDS")) {
					// Cleared first, so each category tap replaces the brand rows instead of
					// adding to them.
					Twolist.clear();
					JSONObject json = new JSONObject(result.getCallBackContent());
					String code = json.optString("code", "");
					String msg = json.optString("msg", "");

					//添加一个全部
					BrandClassInfoBean totalBean = new BrandClassInfoBean();
					totalBean.setBrand_id("");
					totalBean.setBrand_name("全部");
					Twolist.add(totalBean);
					adapter_two.notifyDataSetChanged();
					// As with categories, a missing "data" object or "brands" array throws
					// JSONException and leaves only the "全部" row.
					if (code.equals("0")) {
						JSONArray brandCates = json.getJSONObject("data").getJSONArray("brands");
						for (int i = 0; i < brandCates.length(); i++) {
							JSONObject brandObject = brandCates.getJSONObject(i);
								BrandClassInfoBean AllBean = new BrandClassInfoBean();
								AllBean.setBrand_id(brandObject.optString("brand_id", ""));//品牌id
								AllBean.setBrand_name(brandObject.optString("brand_name", ""));//品牌名
								AllBean.setCatid(brandObject.optString("catid", ""));//品牌分类id
								AllBean.setType(brandObject.optString("type", ""));//商品分类下分组
								AllBean.setBrand_tag(brandObject.optString("brand_tag", ""));//品牌标记(E首页显示分组)
								AllBean.setBrand_logo(brandObject.optString("brand_logo", ""));//品牌logo
								AllBean.setBrand_desc(brandObject.optString("brand_desc", ""));//品牌描述
								AllBean.setSite_url(brandObject.optString("site_url", ""));//官网地址
								AllBean.setListorder(brandObject.optString("listorder", ""));//排序
								AllBean.setEnable(brandObject.optString("enable", ""));//是否启用
								AllBean.setIs_hot(brandObject.optString("is_hot", ""));//是否热门
								Twolist.add(AllBean);
						}
						adapter_two.notifyDataSetChanged();
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				} 
			} catch (JSONException e) {
				// A parse failure is only logged; rows added before the error stay in the list.
				e.printStackTrace();
			}
		}
	}
	/**
	 * A message with what 1 and a String obj reloads brands for that catid after hiding the
	 * dialog; other codes only hide the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			setDialogIsShow(false);
			switch (msg.what) {
			case 1:
				getBrands((String)msg.obj);
				break;

			default:
				break;
			}
		};
	};
}
