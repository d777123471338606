/*
 * Collects a star rating and a review text for one item and posts them to the food or shopping
 * comment endpoint, chosen by come_from. onClick checks for a login token and non-empty text, and
 * only then does comment build the form body. onAfterUIRun matches the reply by the endpoint URL,
 * which also serves as the action. On code "0" it returns bid and oid with RESULT_OK. The typed
 * length is mirrored into a counter as the user edits.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.exchange.Common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 发表评价：come_from=food 评价饭店，come_from=shopping 评价商品。
 * 成功返回 RESULT_OK，带 bid、oid
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private RelativeLayout title_rl;
	private TextView back_text, submit_text, name_text, edit_num_text;
	private RatingBar star_bar;
	private EditText evaluation_edit;
	/**
	 * Read once from the intent. Any come_from other than "shopping", null included, takes the
	 * food colours and endpoint. bid and oid are sent with the review and echoed back on success.
	 */
	private String come_from, bid, oid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_layout);

		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		back_text = (TextView) findViewById(R.id.back_text);
		submit_text = (TextView) findViewById(R.id.submit_text);
		name_text = (TextView) findViewById(R.id.name_text);
		star_bar = (RatingBar) findViewById(R.id.star_bar);
		evaluation_edit = (EditText) findViewById(R.id.evaluation_edit);
		edit_num_text = (TextView) findViewById(R.id.edit_num_text);

		come_from = getIntent().getStringExtra("come_from");
		bid = getIntent().getStringExtra("bid");
		oid = getIntent().getStringExtra("oid");
		if ("shopping".equals(come_from)) {
			setTitleBarType(R.color.text_purple);
			title_rl.setBackgroundResource(R.color.text_purple);
		} else {
			setTitleBarType(R.color.food);
			title_rl.setBackgroundResource(R.color.food);
		}
		name_text.setText(getIntent().getStringExtra("name"));

		back_text.setOnClickListener(this);
		submit_text.setOnClickListener(this);
		evaluation_edit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.submit_text:
			// The token comes from application user data; without one the user is sent to login
			// and nothing is posted.
			if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
				ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			String content = evaluation_edit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入评价内容");
				return;
			}
			// The cast drops any fraction of the rating, so 3.5 stars is sent as "3".
			comment((int) star_bar.getRating() + "", content);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评价
	 */
	private void comment(String star, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		params.put("bid", bid);
		params.put("oid", oid);
		params.put("star", star);
		params.put("content", content);
		// The URL is also set as the action, so onAfterUIRun can recognise the reply with equals.
		String url = "shopping".equals(come_from) ? Common.HTTP_SHOPPING_COMMENT : Common.HTTP_FOOD_COMMENT;
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl(url);
		exchangeBean.setAction(url);
		exchangeBean.setPostContent(Common.getPostContent(params));
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// An empty or missing reply is ignored, so a failed request shows nothing.
		if (result == null || TextUtils.isEmpty(result.getCallBackContent())) {
			return;
		}
		if (result.getAction().equals(Common.HTTP_FOOD_COMMENT)
				|| result.getAction().equals(Common.HTTP_SHOPPING_COMMENT)) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				// The server message is toasted for every code, success or not.
				ToastUtils.showTextToast(getApplicationContext(), json.optString("msg", ""));
				if (code.equals("0")) {
					Intent data = new Intent();
					data.putExtra("bid", bid);
					data.putExtra("oid", oid);
					setResult(RESULT_OK, data);
					finish();
				} else if (code.equals("1001")) {
					startActivity(new Intent(this, LoginActivity.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, 12 typed characters show "12/200"; the limit appears only in this text.
		edit_num_text.setText(s.length() + "/200");
	}
}
