/*
 * Lists user reviews of one restaurant, identified by the bid extra, with tabs for all, good,
 * middle and bad reviews. onCreate fetches the reviews once through getComments. onAfterUIRun
 * parses the reply, shows the overall score, appends the reviews to comments_list and rebuilds the
 * three star-based sub-lists from it. Tapping a tab points the single adapter at the matching
 * list, updates the count text and moves a quarter-width cursor under that tab. The three
 * sub-lists stay null until the first successful reply.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.food.FoodReviewAdapter;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;
import com.lanlalor.variousprivilege.exchange.CommentsAPI;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐馆详情 - 用户评论
 *
 */
public class FoodReviewActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout all_rl, high_praise_rl, middle_praise_rl,
	bad_praise_rl;
	private TextView back_text, name_text, all_review_text, score_text;
	private ImageView mark_img;// 游标
	private int screenWidth;
	private int offset = 0;// 动画图片偏移量
	private int bmpW = 0;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	private String name, bid;
	private ListView review_listview;
	private FoodReviewAdapter adapter;
	private ArrayList<FoodCommentsBean> comments_list, good_list, middle_list,
	bad_list;
	/**
	 * Overall score text taken from the reply's result map; empty when the "comment" key is
	 * absent.
	 */
	private String comment;//总得分

	/**
	 * Action tag set on the request and matched again in onAfterUIRun to recognise the reply.
	 */
	private String COMMENTS = "COMMENTS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_review_layout);
		setTitleBarType(R.color.food);
		back_text = (TextView) findViewById(R.id.back_text);
		name_text = (TextView) findViewById(R.id.name_text);
		score_text = (TextView) findViewById(R.id.score_text);

		all_rl = (RelativeLayout) findViewById(R.id.all_rl);
		high_praise_rl = (RelativeLayout) findViewById(R.id.high_praise_rl);
		middle_praise_rl = (RelativeLayout) findViewById(R.id.middle_praise_rl);
		bad_praise_rl = (RelativeLayout) findViewById(R.id.bad_praise_rl);

		mark_img = (ImageView) findViewById(R.id.mark_img);
		review_listview = (ListView) findViewById(R.id.review_listview);
		all_review_text = (TextView) findViewById(R.id.all_review_text);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams mar_lp = (RelativeLayout.LayoutParams) mark_img
				.getLayoutParams();
		// Four tabs, so the cursor is a quarter of the screen wide; e.g. 1080 px gives bmpW 270
		// and offset (270 - 270) / 4 = 0.
		mar_lp.width = screenWidth / 4;
		mark_img.setLayoutParams(mar_lp);
		bmpW = mar_lp.width;
		offset = (screenWidth / 4 - bmpW) / 4;
		adapter = new FoodReviewAdapter(this);
		comments_list = new ArrayList<FoodCommentsBean>();
		// The all tab is shown first; the adapter starts on comments_list, which the reply fills
		// in place.
		adapter.setList(comments_list);
		review_listview.setAdapter(adapter);

		back_text.setOnClickListener(this);
		all_rl.setOnClickListener(this);
		high_praise_rl.setOnClickListener(this);
		middle_praise_rl.setOnClickListener(this);
		bad_praise_rl.setOnClickListener(this);
		name = getIntent().getStringExtra("name");
		bid = getIntent().getStringExtra("bid");
		// A null name and an empty name both show as empty text.
		if (name != null && !name.equals("")) {
			name_text.setText(name);
		} else {
			name_text.setText("");
		}
		// Without a bid no request is sent, so every tab stays empty.
		if (bid != null && bid.length() > 0) {
			getComments(bid);
		} else {
			ToastUtils.showTextToast(this, "餐馆id不能为空");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;

		case R.id.all_rl:
			// Each tab shows its list size as the count, or 0 when that list is null or empty.
			if (comments_list != null && comments_list.size() > 0) {
				all_review_text.setText("共" + comments_list.size() + "条评价");
			} else {
				all_review_text.setText("共0条评价");
			}
			adapter.setList(comments_list);
			adapter.notifyDataSetChanged();
			currIndex = 0;
			animation();
			break;
		case R.id.high_praise_rl:// 好评
			if (good_list != null && good_list != null && good_list.size() > 0) {
				all_review_text.setText("共" + good_list.size() + "条好评");
			} else {
				all_review_text.setText("共0条好评");
			}
			adapter.setList(good_list);
			adapter.notifyDataSetChanged();
			currIndex = 1;
			animation();
			break;
		case R.id.middle_praise_rl:// 中评
			if (middle_list != null && middle_list.size() > 0) {
				all_review_text.setText("共" + middle_list.size() + "条中评");
			} else {
				all_review_text.setText("共0条中评");
			}
			adapter.setList(middle_list);
			adapter.notifyDataSetChanged();
			currIndex = 2;
			animation();
			break;
		case R.id.bad_praise_rl:// 差评
			if (bad_list != null && bad_list.size() > 0) {
				all_review_text.setText("共" + bad_list.size() + "条差评");
			} else {
				all_review_text.setText("共0条差评");
			}
			adapter.setList(bad_list);
			adapter.notifyDataSetChanged();
			currIndex = 3;
			animation();
			break;
		default:
			break;
		}
	}

	/**
	 * 动画
	 */
	private void animation() {
		// Width of one tab; with offset 0 it equals bmpW, e.g. the bad tab (3) lands at 3 * 270 =
		// 810 on a 1080 px screen.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		// From and to X are equal, so the cursor jumps straight to the tab instead of sliding.
		Animation animation = new TranslateAnimation(currIndex * one, currIndex
				* one, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mark_img.startAnimation(animation);
	}

	/**
	 * 餐馆评论
	 */
	public void getComments(String bid) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction(COMMENTS);
		HashMap<String, String> map = new HashMap<String, String>();
		// The restaurant id goes under the key "i", and Common.getContent builds the text that is
		// appended to the URL from this map.
		map.put("i", bid);
		exchangeBean
		.setUrl("http://www.dealsite.example/index.php/CateringJSON/getComments" + Common.getContent(map));
		// The request type is set on the shared exchangeBase, not on exchangeBean, just before the
		// request starts.
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getCallBackContent() != null) {
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(result.getCallBackContent());
				// A missing code defaults to "1", so only an explicit "0" is handled as success;
				// any other code leaves the screen unchanged.
				String infocode = jsonObject.optString("code", "1");
				if (infocode.equals("0")) {// 请求成功
					if (result.getAction().equals(COMMENTS)) {
						ResultBean resultBean = CommentsAPI.getComments(result
								.getCallBackContent().trim());// 评论
						if (resultBean.getResultMap() != null && resultBean.getResultMap().containsKey("comment")) {
							comment = resultBean.getResultMap().get("comment");
						}else {
							comment = "";
						}
						score_text.setText(comment+"");
						ArrayList<FoodCommentsBean> list = resultBean
								.getComments_list();
						if (list != null && list.size() > 0) {
							// Reviews are appended, not replaced; onCreate sends the only request
							// in this class.
							comments_list.addAll(list);
							adapter.notifyDataSetChanged();
							if (comments_list != null
									&& comments_list.size() > 0) {
								// The sub-lists are rebuilt from the whole comments_list each
								// time, so they stay in step with the all tab.
								good_list = new ArrayList<FoodCommentsBean>();
								middle_list = new ArrayList<FoodCommentsBean>();
								bad_list = new ArrayList<FoodCommentsBean>();
								all_review_text.setText("共"
										+ comments_list.size() + "评论");
								for (int i = 0; i < comments_list.size(); i++) {
									// Star is compared as a string: "5" is good, "2" to "4" is
									// middle and "1" is bad, while any other value counts only in
									// the all tab. E.g. stars 5, 3, 1 and 0 give 1 good, 1 middle,
									// 1 bad and 4 in total.
									if (comments_list.get(i).getStar()
											.equals("5")) {// 好评
										good_list.add(comments_list.get(i));
									} else if (comments_list.get(i).getStar()
											.equals("2")
											|| comments_list.get(i).getStar()
											.equals("3")
											|| comments_list.get(i).getStar()
											.equals("4")) {// 中评
										middle_list.add(comments_list.get(i));
									} else if (comments_list.get(i).getStar()
											.equals("1")) {// 差评
										bad_list.add(comments_list.get(i));
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
