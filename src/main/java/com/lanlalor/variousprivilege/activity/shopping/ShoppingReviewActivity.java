/*
 * Shows the reviews for one shopping item, named by the intent's "name" and "id" extras. onCreate
 * binds the views and sends a comments request through the inherited exchangeBase, and
 * onAfterUIRun handles the reply. That handler fills the score, builds the full review list and
 * splits it by star value into good, middle and bad lists. onClick then swaps which of the four
 * lists the single adapter shows, updates the count label, and switches between the list and the
 * blank hint. Until a successful reply arrives the lists are null, so tapping a filter shows the
 * blank hint.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.hotel.HotelReviewAdapter;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingReviewActivity extends BaseActivity implements View.OnClickListener{

	private TextView back_text;//返回
	
	private TextView name_text,//标题
	score_text,//评分
	all_text,//全部
	good_text,//好评
	middle_text,//中评
	bad_text;//差评
	
	/**
	 * These are only ever checked from onClick to mirror the chosen filter; the clicks themselves
	 * come from the matching text views.
	 */
	private RadioButton all_btn,//全部
	           good_btn,//好评
				middle_btn,//中评
				bad_btn;//差评
	private ListView review_listview;//评论列表
	private TextView all_review_text,//全部评论，显示评价数量
				blank_text;//空白提示
	
	
	private HotelReviewAdapter adapter;
	
	/**
	 * Rebuilt on each successful reply in onAfterUIRun; the adapter holds whichever of the four
	 * lists was last set.
	 */
	private ArrayList<FoodCommentsBean> allList;//所有评论
	private ArrayList<FoodCommentsBean> goodList;//好评
	private ArrayList<FoodCommentsBean> badList;//差评
	private ArrayList<FoodCommentsBean> middleList;//中评

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_review_layout);
		setTitleBarType(R.color.text_purple);

		back_text=(TextView) findViewById(R.id.back_text);
		name_text=(TextView) findViewById(R.id.name_text);
		score_text=(TextView) findViewById(R.id.score_text);
		all_text=(TextView) findViewById(R.id.all_text);
		good_text=(TextView) findViewById(R.id.good_text);
		middle_text=(TextView) findViewById(R.id.middle_text);
		bad_text=(TextView) findViewById(R.id.bad_text);

		all_btn=(RadioButton) findViewById(R.id.all_btn);
		good_btn=(RadioButton) findViewById(R.id.good_btn);
		middle_btn=(RadioButton) findViewById(R.id.middle_btn);
		bad_btn=(RadioButton) findViewById(R.id.bad_btn);

		review_listview=(ListView) findViewById(R.id.review_listview);
		all_review_text=(TextView) findViewById(R.id.all_review_text);

		blank_text = (TextView) findViewById(R.id.blank_text);
		
		// A missing name extra leaves the title blank instead of passing null to setText.
		String name=getIntent().getStringExtra("name");
		name_text.setText(name==null?"":name);
		// The id is sent to the server as the "i" query parameter.
		String id=getIntent().getStringExtra("id");
		
		getComments(id);
		
		adapter=new HotelReviewAdapter();
		review_listview.setAdapter(adapter);
		
		back_text.setOnClickListener(this);
		all_text.setOnClickListener(this);//全部评论
		good_text.setOnClickListener(this);//好评
		middle_text.setOnClickListener(this);//中评
		bad_text.setOnClickListener(this);//差评
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_text:
			
			finish();
			
			break;
		// Each filter case follows the same pattern, for example 3 good reviews give "共3条好评" with
		// the list shown, while a null or empty list hides both the list and the count and shows
		// the blank hint instead.
		case R.id.all_text://查看全部评论
			
			all_btn.setChecked(true);
			adapter.setList(allList);
			adapter.notifyDataSetChanged();
			if(allList != null && allList.size()>0){
				all_review_text.setText("共"+allList.size()+"评价");
				all_review_text.setVisibility(View.VISIBLE);
				review_listview.setVisibility(View.VISIBLE);
				blank_text.setVisibility(View.GONE);
			}else{
				all_review_text.setText("共0条评价");
				all_review_text.setVisibility(View.GONE);
				review_listview.setVisibility(View.GONE);
				blank_text.setVisibility(View.VISIBLE);
				blank_text.setText(R.string.no_review);
			}
			break;
		case R.id.good_text://查看好评
			
			good_btn.setChecked(true);
			adapter.setList(goodList);
			adapter.notifyDataSetChanged();
			if(goodList != null && goodList.size()>0){
				all_review_text.setText("共"+goodList.size()+"条好评");
				all_review_text.setVisibility(View.VISIBLE);
				review_listview.setVisibility(View.VISIBLE);
				blank_text.setVisibility(View.GONE);
			}else{
				all_review_text.setText("共0条好评");
				all_review_text.setVisibility(View.GONE);
				review_listview.setVisibility(View.GONE);
				blank_text.setVisibility(View.VISIBLE);
				blank_text.setText("尚未有人好评！");
			}
			break;
		case R.id.middle_text://查看中评
			
			middle_btn.setChecked(true);
			adapter.setList(middleList);
			adapter.notifyDataSetChanged();
			if(middleList != null && middleList.size()>0){
				all_review_text.setText("共"+middleList.size()+"条中评");
				all_review_text.setVisibility(View.VISIBLE);
				review_listview.setVisibility(View.VISIBLE);
				blank_text.setVisibility(View.GONE);
			}else{
				all_review_text.setText("共0条中评");
				all_review_text.setVisibility(View.GONE);
				review_listview.setVisibility(View.GONE);
				blank_text.setVisibility(View.VISIBLE);
				blank_text.setText("尚未有人中评！");
			}
			break;
		case R.id.bad_text://查看差评
			
			bad_btn.setChecked(true);
			adapter.setList(badList);
			adapter.notifyDataSetChanged();
			if(badList != null && badList.size()>0){
				all_review_text.setText("共"+badList.size()+"条差评");
				all_review_text.setVisibility(View.VISIBLE);
				review_listview.setVisibility(View.VISIBLE);
				blank_text.setVisibility(View.GONE);
			}else{
				all_review_text.setText("共0条差评");
				all_review_text.setVisibility(View.GONE);
				review_listview.setVisibility(View.GONE);
				blank_text.setVisibility(View.VISIBLE);
				blank_text.setText("尚未有人差评！");
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Builds the query from "i" and the stored "token" user value, and Common.getContent(map)
	 * appends it to the URL. The action string set here is what onAfterUIRun matches on. The
	 * request type is set on the shared exchangeBase before start is called.
	 */
	private void getComments(String i) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("i", i);
		map.put("tokenID",
				VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean
				.setUrl("http://www.mall.example/index.php/"
						+ "shoppingJSON/getComments" + Common.getContent(map));
		exchangeBean.setAction("HTTP_SHOPPING_GETCOMMENTS");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * Adds nothing to the base class; all parsing happens in onAfterUIRun.
	 */
	@Override
	public void onParseDataRun(ExchangeBean result) {

		super.onParseDataRun(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {

		super.onAfterUIRun(result);

		// 临时变量
		JSONObject json;
		// A null result or null content changes nothing, so the views keep their previous state.
		if (result != null && result.getCallBackContent() != null)
			try {

				// Replies for any other action are ignored here.
				if (result.getAction().equals("HTTP_SHOPPING_GETCOMMENTS")) {
					json = new JSONObject(result.getCallBackContent());
					String code = json.optString("code", "");
					String msg = json.optString("msg", "");
					// Only code "0" is treated as success; any other code shows the server's msg
					// as a toast.
					if (code.equals("0")) {// 成功数据
						// getJSONObject throws if "data" is missing; the catch below prints the
						// error and leaves the views unchanged.
						JSONObject ob = json.getJSONObject("data");
						
						score_text.setText(ob.optString("comment", ""));
						
						// A fresh list is built for every reply, so repeated replies replace the
						// reviews instead of appending to them.
						allList = new ArrayList<FoodCommentsBean>();
						
						// If "comments" is missing or is not an array, allList stays empty and the
						// blank hint is shown below.
						if(ob.has("comments")){
							ArrayList<FoodCommentsBean> tList = new ArrayList<FoodCommentsBean>();
							JSONArray pics = ob.optJSONArray("comments");
							if (pics != null) {
								for (int i = 0; i < pics.length(); i++) {

									FoodCommentsBean c = new FoodCommentsBean();
									// If an element is not an object, this throws and ends the
									// loop; allList keeps the items read so far, but the sublists
									// and views are not rebuilt.
									JSONObject item = pics.getJSONObject(i);
									c.setStar(item.optString("star", ""));
									c.setContent(item.optString("content", ""));
									c.setAdd_time(item.optString("add_time", ""));
									 
									c.setUser_name(item.optString("user_name", ""));
									c.setNickname(item.optString("nickname", ""));
									
									allList.add(c);
								}
							}
						}
						
						if(allList != null){
							adapter.setList(allList);
							
							// Split rule: star "5" is good, "2" to "4" is middle, and "1" is bad.
							// Any other value appears only in the full list. Stars 5, 3, 1 and ""
							// give one review in each sublist and four in allList.
							goodList = new ArrayList<FoodCommentsBean>();
							middleList = new ArrayList<FoodCommentsBean>();
							badList = new ArrayList<FoodCommentsBean>();
							for(int i=0;i<allList.size();i++){
								FoodCommentsBean c=allList.get(i);
								if(c.getStar().equals("5")){
									goodList.add(c);
								}else if(c.getStar().equals("2") || c.getStar().equals("3") || 
										c.getStar().equals("4")){
									middleList.add(c);
								}else if(c.getStar().equals("1")){
									badList.add(c);
								}
							}
							// Refreshes the list view, which now shows the full list set just
							// above.
							adapter.notifyDataSetChanged();
						}
						
						// After a reply the full list is displayed, and the radio buttons are left
						// as they were.
						if(allList != null && allList.size()>0){
							all_review_text.setText("共"+allList.size()+"评价");
							all_review_text.setVisibility(View.VISIBLE);
							review_listview.setVisibility(View.VISIBLE);
							blank_text.setVisibility(View.GONE);
						}else{
							all_review_text.setText("共0评价");
							all_review_text.setVisibility(View.GONE);
							review_listview.setVisibility(View.GONE);
							blank_text.setVisibility(View.VISIBLE);
							blank_text.setText(R.string.no_review);
						}
						
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								json.optString("msg", ""));
					}
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
