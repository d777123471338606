/*
 * Lists the user's favourite restaurants in a swipe list and lets them be deleted one at a time or
 * all at once. Three kinds of request share one onAfterUIRun and are told apart by the action
 * string set on each ExchangeBean. FOOD_COLLECT loads the list, while FOOD_DELETE_ITEM and
 * FOOD_DELETE_ALL remove rows locally only after the server answers with code "0". food_list is
 * the adapter's backing list, so it is changed in place and each change is followed by
 * notifyDataSetChanged.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.food.FoodDetailsActivity;
import com.lanlalor.variousprivilege.adapter.mine.MineCollectFoodAdapter;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.CollectAPI;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;
import com.lanlalor.variousprivilege.view.utils.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏  美食
 * 
 */
public class MineCollectClassActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_text, clean_text, tltle_text;
	// 收藏列表
	private SwipeListView swipeListView_list;
	// 收藏美食列表
	private ArrayList<RestsBean> food_list;
	private MineCollectFoodAdapter foodAdapter;
	private RelativeLayout title_rl;
	/**
	 * Holds the row tapped last. The FOOD_DELETE_ITEM reply uses its bid to find the row to
	 * remove, so it must still be the deleted row when that reply arrives.
	 */
	private RestsBean bean;
	private UpdatePopupWindow popupWindow;
	
	/**
	 * These action tags are matched with equals in onAfterUIRun, so each must stay distinct.
	 */
	private String FOOD_COLLECT="FOOD_COLLECT";
	private String FOOD_DELETE_ITEM="FOOD_DELETE_ITEM";
	private String FOOD_DELETE_ALL="FOOD_DELETE_ALL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_collect_class_layout);
		
		back_text=(TextView)findViewById(R.id.back_text);
		clean_text=(TextView)findViewById(R.id.clean_text);
		tltle_text=(TextView)findViewById(R.id.tltle_text);
		swipeListView_list=(SwipeListView)findViewById(R.id.swipeListView_list);
		title_rl=(RelativeLayout)findViewById(R.id.title_rl);
		
		title_rl.setBackgroundResource(R.color.food);
		setTitleBarType(R.color.food);
		back_text.setBackgroundResource(R.drawable.btn_food_select);
		tltle_text.setText("我的收藏-美食");
		
		food_list=new ArrayList<RestsBean>();
		// The adapter gets this activity as its second argument. Clicks on item_rl and delete_rl
		// come back to onClick with the row's RestsBean in the view tag.
		foodAdapter=new MineCollectFoodAdapter(this, this);
		// The adapter is given this same list instance, so later clear, addAll and remove calls on
		// food_list change what it shows.
		foodAdapter.setList(food_list);
		swipeListView_list.setAdapter(foodAdapter);
		// The list loads once, in onCreate, so coming back from FoodDetailsActivity does not
		// reload it.
		getFoodCollect();
		
		// The popup is built with this activity as its listener, so its confirm button arrives
		// here as R.id.sure_text.
		popupWindow = new UpdatePopupWindow(this, this);
		back_text.setOnClickListener(this);
		clean_text.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.clean_text:
			popupWindow.setFlag("clean_food");
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sure_text:
			if (popupWindow != null) {
				// The popup is dismissed before the request is sent, so it does not stay open
				// while the reply is awaited.
				popupWindow.dismiss();
			}
			getDelete("",FOOD_DELETE_ALL);
			break;
		case R.id.item_rl:
			bean=(RestsBean)view.getTag();
			if(bean!=null && bean.getBid()!=null){
				Intent intent = new Intent(this, FoodDetailsActivity.class);
				intent.putExtra("restsBean", bean);
				startActivity(intent);
			}
			break;
		case R.id.delete_rl:
			bean=(RestsBean)view.getTag();
			// Refusing an empty bid stops a single-row delete from sending the empty id that
			// getDelete treats as delete-all.
			if(bean!=null && bean.getBid()!=null && !bean.getBid().equals("")){
				getDelete(bean.getBid(),FOOD_DELETE_ITEM);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 美食的收藏列表
	 */
	public void getFoodCollect(){
		ExchangeBean exchangeBean=new ExchangeBean();
		exchangeBean.setAction(FOOD_COLLECT);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("m", VariousPrivilegeApplication.getUserData("m"));
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/restCollection"+Common.getContent(map));
		exchangeBase.setRequestType("1");
		exchangeBase.start(this,exchangeBean);
	}
	
	/**
	 * 删除收藏美食
	 * @param bid  收藏的美食 id，为空时删除全部
	 */
	public void getDelete(String bid,String action){
		ExchangeBean exchangeBean=new ExchangeBean();
		exchangeBean.setAction(action);
		HashMap<String, String> map=new HashMap<String, String>();
		// The type is always catering, so every delete from this screen targets only restaurant
		// favourites.
		map.put("type", "catering");
		map.put("id", bid);
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/deleteCollection"+ Common.getContent(map));
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		super.onAfterUIRun(exchangeBean);
		try {
			if(exchangeBean!=null){
				JSONObject jsonObject=new JSONObject(exchangeBean.getCallBackContent().trim());
				String code=jsonObject.optString("code", "");
				// Only replies with code "0" change the list. Other codes, or a missing code
				// (which defaults to ""), leave it unchanged and show no message.
				if(code.equals("0")){
					//美食收藏列表
					if(exchangeBean.getAction().equals(FOOD_COLLECT)){
						// The list is cleared before the reply is parsed, so a reload replaces the
						// rows instead of adding to them.
						food_list.clear();
						// The raw reply is parsed a second time, by CollectAPI, to build the
						// RestsBean rows.
						ResultBean resultBean=CollectAPI.getFoodCollect(exchangeBean.getCallBackContent());
						if(resultBean!=null){
							if(resultBean.getRests_arrayList()!=null && resultBean.getRests_arrayList().size()>0){
								ArrayList<RestsBean> list=resultBean.getRests_arrayList();
								food_list.addAll(list);
								foodAdapter.notifyDataSetChanged();
							}
						}
						
					}else if(exchangeBean.getAction().equals(FOOD_DELETE_ITEM)){ // 美食删除一条
						if(food_list!=null && food_list.size()>0){
							for(int i=0;i<food_list.size();i++){
								// The row is matched by bid, not by position. If bean's bid is
								// "12", the first row with bid "12" is removed and break stops the
								// loop after that one removal. Any open swipe row is closed first
								// so its state does not carry over to the rows that shift up.
								if(bean.getBid().equals(food_list.get(i).getBid())){
									swipeListView_list.close();
									food_list.remove(i);
									foodAdapter.notifyDataSetChanged();
									ToastUtils.showTextToast(this, "删除成功");
									break;
								}
							}
						}
					}else if(exchangeBean.getAction().equals(FOOD_DELETE_ALL)){  // 美食删除全部
						// Clear-all acts only when rows exist, and unlike the single delete it
						// shows no toast.
						if(food_list!=null && food_list.size()>0){
							swipeListView_list.close();
							food_list.clear();
							foodAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the list stays as it was.
			e.printStackTrace();
		}
	}

}
