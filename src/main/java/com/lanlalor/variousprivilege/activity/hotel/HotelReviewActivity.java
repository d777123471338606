/*
 * Shows the reviews for one hotel, taking the hotel id and display name from the launching
 * intent's "id" and "name" extras. onCreate binds the views, attaches one adapter to the list and
 * requests the comments through HotelAPI. The response is parsed in onParseDataRun, and
 * onAfterUIRun then fills in the score, stores the full list and splits it into good, middle and
 * bad lists by star value. onClick points the adapter at one of these four lists and toggles
 * between the count label with the list and the blank message. The four lists stay null until a
 * successful response arrives, so a tab tapped before then shows the empty state.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.HotelReviewAdapter;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class HotelReviewActivity  extends BaseActivity implements View.OnClickListener{

	private TextView back_text;
	private TextView name_text;
	private TextView score_text;
	private TextView all_text;
	private TextView good_text;
	private TextView middle_text;
	private TextView bad_text;
	private RadioButton all_btn;
	private RadioButton good_btn;
	private RadioButton middle_btn;
	private RadioButton bad_btn;
	private ListView review_listview;
	private TextView all_review_text;
	private TextView blank_text;
	private HotelReviewAdapter adapter;
	/**
	 * The full list from the last successful response. The three lists below are subsets of it,
	 * rebuilt each time it arrives.
	 */
	private ArrayList<FoodCommentsBean> allList;
	private ArrayList<FoodCommentsBean> goodList;
	private ArrayList<FoodCommentsBean> middleList;
	private ArrayList<FoodCommentsBean> badList;
	private HotelAPI hotelApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_review_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		name_text = (TextView) findViewById(R.id.name_text);
		score_text = (TextView) findViewById(R.id.score_text);
		
		all_text = (TextView) findViewById(R.id.all_text);
		good_text = (TextView) findViewById(R.id.good_text);
		middle_text = (TextView) findViewById(R.id.middle_text);
		bad_text = (TextView) findViewById(R.id.bad_text);
		
		all_btn = (RadioButton) findViewById(R.id.all_btn);
		good_btn = (RadioButton) findViewById(R.id.good_btn);
		middle_btn = (RadioButton) findViewById(R.id.middle_btn);
		bad_btn = (RadioButton) findViewById(R.id.bad_btn);
		
		review_listview = (ListView) findViewById(R.id.review_listview);
		all_review_text = (TextView) findViewById(R.id.all_review_text);
		blank_text = (TextView) findViewById(R.id.blank_text);
		
		hotelApi = new HotelAPI(exchangeBase, this);
		// A missing "name" extra is shown as an empty string rather than passed to setText as
		// null.
		name_text.setText(getIntent().getStringExtra("name")==null?"":getIntent().getStringExtra("name"));
		String hotel_id = getIntent().getStringExtra("id");
		
		adapter = new HotelReviewAdapter();
		review_listview.setAdapter(adapter);
		back_text.setOnClickListener(this);
		all_text.setOnClickListener(this);
		good_text.setOnClickListener(this);
		middle_text.setOnClickListener(this);
		bad_text.setOnClickListener(this);
		
		// The reply is handled below in onParseDataRun and onAfterUIRun, which pick it out by its
		// action string.
		hotelApi.getComments(hotel_id);
	}

	@Override
	public void onClick(View v) {
		// Only the text labels have listeners, so each case checks its radio button by hand to
		// mark the chosen tab. Every tab case follows the same pattern: swap the adapter's list,
		// then show the count and the list, or hide both and show a tab-specific blank message
		// when the list is null or empty.
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.all_text:
			all_btn.setChecked(true);
			// The list may still be null here if no successful response has arrived yet.
			adapter.setList(allList);
			adapter.notifyDataSetChanged();
			if(allList != null && allList.size() > 0){
				all_review_text.setText("共"+allList.size()+"条评价");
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
		case R.id.good_text:
			good_btn.setChecked(true);
			adapter.setList(goodList);
			adapter.notifyDataSetChanged();
			if(goodList != null && goodList.size() > 0){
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
		case R.id.middle_text:
			middle_btn.setChecked(true);
			adapter.setList(middleList);
			adapter.notifyDataSetChanged();
			if(middleList != null && middleList.size() > 0){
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
		case R.id.bad_text:
			bad_btn.setChecked(true);
			adapter.setList(badList);
			adapter.notifyDataSetChanged();
			if(badList != null && badList.size() > 0){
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

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Only the comments action is parsed here; a parse failure is printed and leaves
			// nothing for onAfterUIRun to display.
			if(result.getAction().equals(
					"http://www.hotel-app.example/index.php/HotelJSON/getComments")){
				hotelApi.parseComments(result);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// A null result is skipped before its action is read.
		if(result != null && result.getAction().equals(
				"http://www.hotel-app.example/index.php/HotelJSON/getComments")){
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (null != bean) {
				// Only code "0" is treated as success; any other code shows the server's message
				// as a toast and leaves the lists untouched.
				if (bean.getCode().equals("0")) {
					HashMap<String, String> map = bean.getResultMap();
					if(map != null){
						// The score text comes from the "comment" key of the result map.
						score_text.setText(map.get("comment"));
					}
					allList = bean.getComments_list();
					if(allList != null){
						// The adapter shows the full list first, matching the "all" tab.
						adapter.setList(allList);
						
						// Fresh lists are made on every response, so a repeated response does not
						// add duplicates to the tabs.
						goodList = new ArrayList<FoodCommentsBean>();
						middleList = new ArrayList<FoodCommentsBean>();
						badList = new ArrayList<FoodCommentsBean>();
						// Stars are compared as strings. "5" goes to good, "2" to "4" go to middle
						// and "1" goes to bad, while any other value appears only under all. For
						// example, stars 5, 3, 1 and 0 give all = 4, good = 1, middle = 1 and bad
						// = 1.
						for(int i = 0; i < allList.size(); i++){
							FoodCommentsBean chooseBean = allList.get(i);
							if(chooseBean.getStar().equals("5")){
								goodList.add(chooseBean);
							}else if(chooseBean.getStar().equals("2") || chooseBean.getStar().equals("3") || chooseBean.getStar().equals("4")){
								middleList.add(chooseBean);
							}else if(chooseBean.getStar().equals("1")){
								badList.add(chooseBean);
							}
						}
						adapter.notifyDataSetChanged();
					}
					
					// This sets the same visibility toggle as the all tab in onClick, for the
					// first display after loading.
					if(allList != null && allList.size() > 0){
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
							bean.getMsg());
				}
			}
		}
	}

}
