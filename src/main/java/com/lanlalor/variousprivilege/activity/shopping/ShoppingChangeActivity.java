/*
 * Lets the user request an exchange for an order. onCreate reads the order id from the intent
 * extras, wires the views and immediately requests the list of exchange reasons. Both server
 * replies arrive in onAfterUIRun, routed by their action string: the reasons reply fills the list
 * shared with the adapter, and a successful submission shows the server message and closes the
 * screen. Tapping the arrow expands the reason panel, and picking an item collapses it and copies
 * that reason into reason_text, with isOpened tracking the panel state. Submitting sends the
 * chosen reason, or an empty one if none was picked, along with the typed description.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.shopping.ReasonAdapter;
import com.lanlalor.variousprivilege.bean.MyDistributorBean;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换货页面
 */
public class ShoppingChangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView back_text, submit_text, status_choose_text, reason_text;
	private RelativeLayout arrow_rl;
	private ListView agency_list;
	private LinearLayout list_ll;
	/**
	 * Backing list shared with the adapter. It is appended to from the reasons reply and indexed
	 * by list position in onItemClick.
	 */
	private ArrayList<MyDistributorBean> List;
	private ReasonAdapter adapter;
	private String oid;
	/**
	 * Becomes true only on the last frame of open and false only on the last frame of close;
	 * onClick expands the panel only while it is false.
	 */
	private boolean isOpened = false;
	private EditText content_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_change_layout);
		setTitleBarType(R.color.text_purple);
		back_text = (TextView) findViewById(R.id.back_text);
		submit_text = (TextView) findViewById(R.id.submit_text);
		status_choose_text = (TextView) findViewById(R.id.status_choose_text);
		reason_text = (TextView) findViewById(R.id.reason_text);
		content_edit = (EditText) findViewById(R.id.content_edit);
		back_text.setOnClickListener(this);
		submit_text.setOnClickListener(this);
		agency_list = (ListView) findViewById(R.id.agency_list);
		arrow_rl = (RelativeLayout) findViewById(R.id.arrow_rl);
		list_ll = (LinearLayout) findViewById(R.id.list_ll);
		arrow_rl.setOnClickListener(this);
		List = new ArrayList<MyDistributorBean>();
		adapter = new ReasonAdapter(this, List);
		agency_list.setAdapter(adapter);
		agency_list.setOnItemClickListener(this);
		// The launching intent must carry extras with "oid", and this order id is sent with both
		// requests.
		oid = getIntent().getExtras().getString("oid");
		// Reasons are requested once per creation, and the reply handler appends to List without
		// clearing it.
		getChangeReason();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
			
		case R.id.submit_text:
			// A reason_text still showing the prompt means no reason was picked. Submission is
			// then blocked only when the description is also empty, so at least one of the two
			// must be given.
			if (reason_text.getText().toString().equals("请选择换货原因")) {
				if (TextUtils.isEmpty(content_edit.getText().toString())) {
					ToastUtils.showTextToast(this, "请选择换货原因！");
					return;
				}
				change();
			} else {
				change();
			}
			break;
			
		case R.id.arrow_rl:
		case R.id.status_choose_text:
			if (!isOpened) {
				open(list_ll);
			}
			break;
		}
	}


	/**
	 * 
	* @Title: getChangeReason 
	* @Description: (获取换货理由的请求) 
	 */
	public void getChangeReason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oid", oid);
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		// The action string set next is what onAfterUIRun matches to route this reply.
		exchangeBean.setUrl("http://www.shop.example/index.php/ShoppingJSON/getChangeReason" + Common.getContent(map));
		exchangeBean.setAction("HTTP_GETCHANGEREASON");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * 
	* @Title: change 
	* @Description: (申请换货的请求) 
	 */
	public void change() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oid", oid);
		// The prompt text is replaced by an empty reason, so the placeholder itself is never sent.
		if(reason_text.getText().toString().equals("请选择换货原因")){
			map.put("reason", "");
		} else {
			map.put("reason", reason_text.getText().toString());
		}
		map.put("desc", content_edit.getText().toString());
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop.example/index.php/ShoppingJSON/change" + Common.getContent(map));
		exchangeBean.setAction("HTTP_CHANGE");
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
		// A missing result or body ends handling silently, with no toast.
		if (result == null || result.getCallBackContent() == null) {
			return;
		}
		try {
			if (result.getAction().equals("HTTP_CHANGE")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				// Code "0" means success, so the message is shown and the screen finishes; any
				// other code shows the message and keeps the form open for another try.
				if (code.equals("0")) {
					ToastUtils.showTextToast(getApplicationContext(), msg);
					finish();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}
			}
			else if (result.getAction().equals("HTTP_GETCHANGEREASON")) {
				JSONObject json = new JSONObject(result.getCallBackContent());
				String code = json.optString("code", "");
				String msg = json.optString("msg", "");
				if (code.equals("0")) {
					JSONObject data = json.getJSONObject("data");
					JSONArray reason = data.optJSONArray("reason");
					// Each reason string becomes a bean whose id is its 1-based position; for
					// example, the third string gets the id "3".
					for (int i = 0; i < reason.length(); i++) {
						MyDistributorBean bean = new MyDistributorBean();
						bean.setDistributorName(reason.getString(i));
						bean.setDistributorId(i+1+ "");
						List.add(bean);
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking a reason collapses the panel first, then shows the picked name in place of the
		// prompt.
		close(list_ll);
		MyDistributorBean bean = List.get(position);
		reason_text.setText(bean.getDistributorName());
		bean.getDistributorId();
	}

	/**
	 * 
	* @Title: open 
	* @Description:  (展开换货原因列表) 
	* @param v
	 */
	private void open(final View v) {
		// Turns the indicator half a turn, and close turns it back from -180 to 0.
		ObjectAnimator.ofFloat(status_choose_text, "rotation", 0, -180).start();
		// Measures the panel's natural height before shrinking it to 0, so the animation has a
		// target height to grow to.
		v.measure(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		final int targetHeight = v.getMeasuredHeight();
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		// Over 200 ms the fraction runs from 0 to 1 and scales the height; for example, a target
		// of 400 px at a fraction of 0.25 gives 100 px.
		final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				if (value == 1) {
					isOpened = true;
				}
				// On the final frame the height returns to WRAP_CONTENT, so the panel can resize
				// later when the list contents change.
				v.getLayoutParams().height = value == 1 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (targetHeight * value);
				v.requestLayout();
			}
		});
	}

	/**
	 * 
	* @Title: close 
	* @Description: (收起换货原因列表) 
	* @param v
	 */
	private void close(final View v) {
		ObjectAnimator.ofFloat(status_choose_text, "rotation", -180, 0).start();
		// Shrinks from the current measured height; for example, 400 px at a fraction of 0.75
		// leaves 100 px.
		final int initialHeight = v.getMeasuredHeight();
		final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				if (value == 1) {
					// On the final frame the panel is hidden with GONE rather than set to height
					// 0, and its layout height is left at the last value.
					v.setVisibility(View.GONE);
					isOpened = false;
				} else {
					v.getLayoutParams().height = initialHeight - (int) (initialHeight * value);
					v.requestLayout();
				}
			}
		});
	}
}
