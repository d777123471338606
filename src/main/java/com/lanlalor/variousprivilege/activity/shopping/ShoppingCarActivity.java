/*
 * Shows the user's shopping cart and keeps its selection totals in step with what is ticked.
 * onCreate requests the cart, and onAfterUIRun parses each reply by its action name into the one
 * ShoppingCartBean list that the adapter also holds. Delete sends the selected cart ids; a
 * successful reply posts a message to mHandler, which reloads the cart. Back and buy both first
 * send every item's cid:amount through updateGoodsNumber, and the type field, set before that
 * request, decides on reply whether to finish or open ShoppingMakeOrderActivity. Returning from
 * that activity with request code 1 reloads the cart.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingCarAdaper;
import com.lanlalor.variousprivilege.bean.ShoppingCartBean;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页
 */
public class ShoppingCarActivity extends BaseActivity  implements View.OnClickListener {

	private TextView back_text,check_alltext,home_text,my_collect_text,delete_text,buy_now_text,pay_text,num_good_text;
	private RelativeLayout empty_rl,no_empty_rl,select_all_rl;
	private ListView goods_list;
	private ShoppingCarAdaper adapter;
	/**
	 * The one list instance handed to the adapter; reloads clear and refill it in place, so
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private ArrayList<ShoppingCartBean> list;
	/**
	 * Whether the select-all toggle is on; every cart reload resets it to false.
	 */
	private Boolean isALL = false;
	/**
	 * type records which button started updateGoodsNumber ("back" or "gobuy") so the reply handler
	 * knows where to go next; ids collects the selected cart ids for deletion.
	 */
	private String ids,type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcar_layout);
		setTitleBarType(R.color.text_purple);
		

		back_text = (TextView) findViewById(R.id.back_text);
		back_text.setOnClickListener(this);
		
		check_alltext = (TextView) findViewById(R.id.check_alltext);
		empty_rl = (RelativeLayout) findViewById(R.id.empty_rl);
		no_empty_rl = (RelativeLayout) findViewById(R.id.no_empty_rl);
		
		
		home_text = (TextView) findViewById(R.id.home_text);
		home_text.setOnClickListener(this);
		my_collect_text = (TextView) findViewById(R.id.my_collect_text);
		my_collect_text.setOnClickListener(this);
		delete_text = (TextView) findViewById(R.id.delete_text);
		delete_text.setOnClickListener(this);
		buy_now_text = (TextView) findViewById(R.id.buy_now_text);
		buy_now_text.setOnClickListener(this);
		
		select_all_rl = (RelativeLayout) findViewById(R.id.select_all_rl);
		select_all_rl.setOnClickListener(this);
		
		pay_text = (TextView) findViewById(R.id.pay_text);
		num_good_text = (TextView) findViewById(R.id.num_good_text);
		
		goods_list = (ListView) findViewById(R.id.goods_list);
		list = new ArrayList<ShoppingCartBean>();
		// The activity is also passed to the adapter as the third argument; the check_text case in
		// onClick expects the clicked view's tag to be a ShoppingCartBean.
		adapter = new ShoppingCarAdaper(this, list,this);
		goods_list.setAdapter(adapter);
		// The list stays empty until the HTTP_CART reply fills it in onAfterUIRun.
		cart();
	}


	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			
			// Set before the request because the HTTP_UPDATEGOODSNUMBER reply reads it. An empty
			// cart closes at once; otherwise the page closes only after a reply with code "0".
			type = "back";
			if (list == null || list.size()==0) {
				finish();
			} else {
				
				updateGoodsNumber();
			}
			
			break;
			
		case R.id.home_text:
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.delete_text:
			// Each selected cid is appended with a trailing comma, and the substring drops the
			// last one; for example, cids 5 and 9 give "5,9," and send "5,9". An empty result
			// means nothing is selected, so the method returns before the substring.
			ids = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIschoosed().equals("1")) {
					ids = ids + list.get(i).getCid() + ",";
				}
			}
			if (TextUtils.isEmpty(ids)) {
				ToastUtils.showTextToast(this, "请选择您要删除的商品！");
				return;
			}
			delete_goods(ids.substring(0, ids.length() - 1));
			break;
			
		case R.id.buy_now_text:
			// Buying needs at least one selected item. The selection is not sent here; the update
			// reply rebuilds it from list.
			type = "gobuy";
			if (list == null || list.size()==0) {
				ToastUtils.showTextToast(getApplicationContext(), "购物车为空！");
			} else {
				ArrayList<ShoppingCartBean> buyList = new ArrayList<ShoppingCartBean>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIschoosed().equals("1")) {
						buyList.add(list.get(i));
					}
				}
				if(buyList==null || buyList.size()==0){
					ToastUtils.showTextToast(getApplicationContext(), "无所选商品！");
				} else {
					
					updateGoodsNumber();
				}
			}
			break;
			
		// Toggles every item. Clearing zeroes the totals and hides the buy button; selecting
		// recomputes them over the whole list.
		case R.id.select_all_rl:
			if (isALL) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIschoosed("0");
				}
				num_good_text.setText("共计 0 件商品，总价：￥");
				pay_text.setText("0.00");
				check_alltext.setSelected(false);
				buy_now_text.setVisibility(View.GONE);
				isALL = false;
			} else {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIschoosed("1");
				}
				// The total is the sum of amount × memberPrice. For example, amounts 2 and 1 at
				// prices 10.5 and 3 give 24.0, and it is shown as the Double's string form. amount
				// and memberPrice must parse as numbers, or NumberFormatException is thrown from
				// onClick.
				Double allpay = 0.0;
				int j = 0;
				for (j = 0; j < list.size(); j++) {
					Double price = Integer.parseInt(list.get(j).getAmount())
							* Double.parseDouble(list.get(j).getMemberPrice());
					allpay = allpay + price;
				}
				int choNum = 0;
				for (j = 0; j < list.size(); j++) {
					int num = Integer.parseInt(list.get(j).getAmount());
					choNum += num;
				}
				check_alltext.setSelected(true);
				num_good_text.setText("共计 " + choNum + " 件商品，总价：￥");
				pay_text.setText(allpay + "");
				buy_now_text.setVisibility(View.VISIBLE);
				isALL = true;
			}
			adapter.notifyDataSetChanged();
			break;
			
		// A single item's checkbox: its flag flips between "0" and "1", and the count and price
		// are then recomputed over the selected items only, with the same formula as select-all.
		case R.id.check_text:
			ShoppingCartBean BEAN = (ShoppingCartBean) v.getTag();
			if (BEAN.getIschoosed().equals("0")) {
				BEAN.setIschoosed("1");
			} else {
				BEAN.setIschoosed("0");
			}
			adapter.notifyDataSetChanged();

			ArrayList<ShoppingCartBean> chooselist = new ArrayList<ShoppingCartBean>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIschoosed().equals("1")) {
					chooselist.add(list.get(i));
				}
			}
			Double allpay1 = 0.0;
			int j = 0;
			for (j = 0; j < chooselist.size(); j++) {
				Double price = Integer.parseInt(chooselist.get(j).getAmount())
						* Double.parseDouble(chooselist.get(j).getMemberPrice());
				allpay1 = allpay1 + price;
			}
			int checknum = 0;
			for (j = 0; j < chooselist.size(); j++) {
				int cheSingleNum = Integer.parseInt(chooselist.get(j).getAmount());
				checknum += cheSingleNum;
			}
			num_good_text.setText("共计 " + checknum + " 件商品，总价：￥");
			pay_text.setText(allpay1 + "");
			// The buy button is visible only while at least one item is selected.
			if (chooselist.size() == 0) {
				buy_now_text.setVisibility(View.GONE);
			} else {
				buy_now_text.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.my_collect_text:
			Intent intent1 = new Intent(this,ShoppingGoodsCollectActivity.class);
			startActivity(intent1);
			finish();
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used to start ShoppingMakeOrderActivity; whatever the result
		// code, the cart is fetched again so it matches the server.
		if (requestCode == 1) {
			cart();
		}
	}



	



	/**
	 * 
	* @Title: cart 
	* @Description: (购物车列表请求) 
	 */
	private void cart() {
		// The user's token goes in as tokenID, and Common.getContent turns the map into the URL
		// suffix. The action string is the key that onAfterUIRun dispatches on.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop.example/index.php/shoppingJSON/cart" + Common.getContent(map));
		exchangeBean.setAction("HTTP_CART");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
		
	}
	
	/**
	 * 
	* @Title: delete_goods 
	* @Description: (删除商品的请求) 
	* @param ids
	 */
	private void delete_goods(String ids) {
		// ids arrives comma-separated and without a trailing comma.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ids",ids);
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop.example/index.php/shoppingJSON/delete_goods" + Common.getContent(map));
		exchangeBean.setAction("HTTP_DELETE_GOODS");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
		
	}
	
	
	/**
	 * Sends every item's amount, not just the selected ones, as cid:amount pairs; for example,
	 * "5:2,9:1". The substring drops the trailing comma, so the list must not be empty; both
	 * callers check its size first.
	 */
	private void updateGoodsNumber() {
		HashMap<String, String> map = new HashMap<String, String>();
		String infos1 = "";
		for (int i = 0; i < list.size(); i++) {
			String cidString = list.get(i).getCid() + ":" + list.get(i).getAmount() + ",";
			infos1 += cidString;
		}
		map.put("infos", infos1.substring(0, infos1.length() - 1));
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop.example/index.php/ShoppingJSON/updateGoodsNumber" + Common.getContent(map));
		exchangeBean.setAction("HTTP_UPDATEGOODSNUMBER");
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
		// A missing result or an empty reply body is ignored and the screen stays unchanged.
		if (result == null || result.getCallBackContent() == null) {
			return;
		}
		try {
			if (result.getAction().equals("HTTP_CART")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				// Code "0" means success; any other code only shows the server's msg.
				if (code.equals("0")) {
					// Cleared in place rather than replaced, so the adapter keeps the same list.
					list.clear();
					JSONObject jsonObject = json.optJSONObject("data");
					JSONArray goods_list = jsonObject.optJSONArray("goods_list");
					for (int i = 0; i < goods_list.length(); i++) {
						JSONObject goodsJson = goods_list.getJSONObject(i);
						ShoppingCartBean cartBean = new ShoppingCartBean();
						// Fields missing from the reply default to an empty string.
						cartBean.setAmount(goodsJson.optString("amount", ""));
						cartBean.setCid(goodsJson.optString("cid", ""));
						cartBean.setUid(goodsJson.optString("uid", ""));
						cartBean.setSiId(goodsJson.optString("siId", ""));
						cartBean.setLogo(goodsJson.optString("img", ""));
						cartBean.setSiName(goodsJson.optString("siName", ""));
						cartBean.setParameter1(goodsJson.optString("parameter1", ""));
						cartBean.setParameter2(goodsJson.optString("parameter2", ""));
						cartBean.setParameter3(goodsJson.optString("parameter3", ""));
						cartBean.setMarketPrice(goodsJson.optString("marketPrice", ""));
						cartBean.setMemberPrice(goodsJson.optString("memberPrice", ""));
						list.add(cartBean);
					}
					adapter.notifyDataSetChanged();

					// Switches between the empty-cart panel and the list panel, and shows or hides
					// the action buttons with them.
					if (list.size() == 0) {
						empty_rl.setVisibility(View.VISIBLE);
						no_empty_rl.setVisibility(View.GONE);
						delete_text.setVisibility(View.GONE);
						buy_now_text.setVisibility(View.GONE);
					} else {
						empty_rl.setVisibility(View.GONE);
						no_empty_rl.setVisibility(View.VISIBLE);
						delete_text.setVisibility(View.VISIBLE);
						buy_now_text.setVisibility(View.VISIBLE);
					}

					// After each load every item starts unselected, with zero totals, select-all
					// off, and the buy button hidden again, which overrides the visibility set
					// just above.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIschoosed("0");
					}
					num_good_text.setText("共计 0 件商品，总价：￥");
					pay_text.setText("0.00");
					check_alltext.setSelected(false);
					buy_now_text.setVisibility(View.GONE);
					isALL = false;
				} else {
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}
			} else if (result.getAction().equals("HTTP_DELETE_GOODS")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				// Rather than calling cart() directly, a message with what = 1 is posted, and
				// mHandler both closes the dialog and reloads the list.
				if (code.equals("0")) {
					ToastUtils.showTextToast(getApplicationContext(), msg);
					Message msg1 = new Message();
					msg1.what = 1;
					mHandler.sendMessage(msg1);
				} else {
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}
			}else if (result.getAction().equals("HTTP_UPDATEGOODSNUMBER")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				if (code.equals("0")) {
					// Any type other than "back" is handled as a purchase.
					if(type.equals("back")){
						finish();
					}else {
						Intent intent = new Intent(this, ShoppingMakeOrderActivity.class);
						// The purchase list is rebuilt from the current flags. Starting with
						// request code 1 makes onActivityResult reload the cart when the order
						// screen returns.
						ArrayList<ShoppingCartBean> buyList = new ArrayList<ShoppingCartBean>();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getIschoosed().equals("1")) {
								buyList.add(list.get(i));
							}
						}
						intent.putExtra("buylist", buyList);
						intent.putExtra("type", "cart_buy");
						startActivityForResult(intent, 1);
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created when the activity is constructed, so it runs on that thread's looper. Message 1
	 * hides the progress dialog and requests the cart again.
	 */
	private  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setDialogIsShow(false);
			switch (msg.what) {
			case 1:
				cart();
				break;

			}
		}
	};
}
