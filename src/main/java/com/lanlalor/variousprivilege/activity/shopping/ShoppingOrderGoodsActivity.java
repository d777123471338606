/*
 * Loads the goods of one order and lets the user open a review for any of them. onCreate reads the
 * order id from the intent, binds an empty list to the adapter and calls orderGoods, which sends a
 * tokened request tagged HTTP_ORDERGOODS through the inherited exchangeBase. onAfterUIRun takes
 * the reply, turns each entry of data.goods into a ProdInfoBean in the shared list and refreshes
 * the adapter. The adapter gets this activity as its click listener, so review buttons in rows
 * land in onClick.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.mine.EvaluationActivity;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingOrderGoodsAdaper;
import com.lanlalor.variousprivilege.bean.ProdInfoBean;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingOrderGoodsActivity extends BaseActivity implements View.OnClickListener{
	
	private String oid;
	
	private TextView back_text;// 返回
	
	private ListView goods_list;// 产品列表
	private ShoppingOrderGoodsAdaper adapter;
	private ArrayList<ProdInfoBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_ordergoods_layout);
		setTitleBarType(R.color.text_purple);

		layoutFindViews();
		
		// The adapter and this field share one ArrayList, so rows appended in onAfterUIRun appear
		// after notifyDataSetChanged without handing the adapter a new list.
		list = new ArrayList<ProdInfoBean>();
		adapter = new ShoppingOrderGoodsAdaper(this, list,this);
		goods_list.setAdapter(adapter);
		
		Bundle b = getIntent().getExtras();
		// The starting intent must carry the order id under "oid"; it is used both as the request
		// id and as the order passed to the review screen.
		oid = b.getString("oid");
		
		orderGoods();
		
	}
	
	private void layoutFindViews() {
		back_text = (TextView) findViewById(R.id.back_text);
		back_text.setOnClickListener(this);
		goods_list = (ListView) findViewById(R.id.goods_list);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
			
		case R.id.go_review_text:
			
			// The clicked review view's tag is read as that row's ProdInfoBean; its siId goes out
			// as "bid" and its name as "name".
			ProdInfoBean bean=(ProdInfoBean) v.getTag();
			
			Intent m = new Intent(this, EvaluationActivity.class);
			m.putExtra("come_from", "shopping");
			m.putExtra("name", bean.getSiName());
			m.putExtra("oid", oid);
			m.putExtra("bid", bean.getSiId());
			startActivity(m);
			
			finish();
			break;

		default:
			break;
		}

	}
	
	// 订单明细
	public void orderGoods () {

		HashMap<String, String> map = new HashMap<String, String>();
		// Common.getContent builds the query string from the order id and the stored login token.
		map.put("id", oid);
		map.put("tokenID",
				VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean
				.setUrl("http://www.mall.example/index.php/ShoppingJSON/orderGoods"
						+ Common.getContent(map));
		exchangeBean.setAction("HTTP_ORDERGOODS");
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

		
		// 临时变量
		JSONObject json;
		// Only replies with a body are parsed; a missing "data" object throws JSONException, which
		// is caught below, so nothing is added.
		if (result != null && result.getCallBackContent() != null)
			try {

				if (result.getAction().equals("HTTP_ORDERGOODS")) {
					json = new JSONObject(result.getCallBackContent());
					String code = json.optString("code", "");
					String msg = json.optString("msg", "");
					if (code.equals("0")) {// 成功数据
						JSONObject ob = json.getJSONObject("data");
						
						JSONArray pics = ob.optJSONArray("goods");
						// A missing "goods" array gives zero passes, yet the adapter is still
						// notified; entries are only appended, never cleared here.
						for (int i = 0; pics != null && i < pics.length(); i++) {
							JSONObject goodsobject = pics.getJSONObject(i);
							ProdInfoBean goodBean = new ProdInfoBean();
							goodBean.setSiId(goodsobject.optString("siId",""));
							goodBean.setSiName(goodsobject.optString("title",""));
							goodBean.setMarketPrice(goodsobject.optString("marketPrice",""));
							goodBean.setMemberPrice(goodsobject.optString("memberPrice",""));
							goodBean.setDiscount(goodsobject.optString("discout",""));
							goodBean.setImg(goodsobject.optString("img",""));
							list.add(goodBean);
						}
						
						adapter.notifyDataSetChanged();
					} else {
						// Any code other than "0" shows the server's msg as a toast.
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}
		}

}
