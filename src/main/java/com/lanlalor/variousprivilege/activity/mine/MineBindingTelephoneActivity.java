/*
 * Binds a phone number to the logged-in account in two steps: request an SMS code, then submit the
 * number and the code. A code request starts a 60-second countdown on code_text through handler
 * messages. A successful send sets getcode, and only then is a bind accepted. The bind reply is
 * parsed by MineAPI in onParseDataRun and read back in onAfterUIRun, which returns the number with
 * RESULT_OK on code "0". onDestroy drops any pending countdown message.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;
import com.lanlalor.variousprivilege.view.base.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号：获取短信验证码后绑定，成功返回 RESULT_OK，带 telephone
 */
public class MineBindingTelephoneActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_text, code_text, bind_text;
	private ClearEditText phone_edit, code_edit;
	private MineAPI mineAPI;
	/**
	 * Seconds left on the resend countdown; the handler shows it and decrements it.
	 */
	private int btnTime = 0;
	// 验证码发送成功后置 1
	private int getcode = 0;
	// 绑定的手机号
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.binding_telephone_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		code_text = (TextView) findViewById(R.id.code_text);
		bind_text = (TextView) findViewById(R.id.bind_text);
		phone_edit = (ClearEditText) findViewById(R.id.phone_edit);
		code_edit = (ClearEditText) findViewById(R.id.code_edit);

		back_text.setOnClickListener(this);
		code_text.setOnClickListener(this);
		bind_text.setOnClickListener(this);

		mineAPI = new MineAPI(exchangeBase, this);
	}

	@Override
	public void onClick(View v) {
		MobileUtils utils = new MobileUtils();
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.code_text:
			String phone = phone_edit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入手机号码");
				return;
			}
			if (!utils.checkMobile(phone)) {
				ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
				return;
			}
			// The countdown and the disabled button start as soon as the request is sent, whatever
			// the reply. A failed send still waits 60 seconds, but getcode stays 0.
			getcode(phone);
			code_text.setEnabled(false);
			btnTime = 60;
			handler.sendEmptyMessage(0);
			break;
		case R.id.bind_text:
			String phone1 = phone_edit.getText().toString().trim();
			String code = code_edit.getText().toString().trim();
			if (TextUtils.isEmpty(phone1)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入手机号码");
				return;
			}
			if (!utils.checkMobile(phone1)) {
				ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
				return;
			}
			// Once set to 1, getcode stays 1 even if the number is changed afterwards.
			if (getcode == 0) {
				ToastUtils.showTextToast(getApplicationContext(), "请获取验证码");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入验证码");
				return;
			}
			// The number is saved now, so the returned extra matches what was submitted even if
			// the field is edited while the reply is pending.
			mobile = phone1;
			mineAPI.getbindMobile(VariousPrivilegeApplication.getUserData("token"), phone1, code);
			break;
		default:
			break;
		}
	}

	// 验证码按钮倒计时
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Trace: 60 shows "(60)", schedules the next tick and becomes 59. At 1 it shows
				// "(1)" and becomes 0. The next tick, about 60 seconds after the start, re-enables
				// the button with the resend text.
				if (btnTime > 0) {
					code_text.setText("已发送(" + String.valueOf(btnTime) + ")");
					handler.sendEmptyMessageDelayed(0, 1000);
					btnTime--;
				} else {
					code_text.setEnabled(true);
					code_text.setText("重发验证码");
				}
			}
		}
	};

	private void getcode(String mobile) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl(Common.HTTP_SEND_MODILE_CODE);
		// The number is put into the form body as typed, after trimming.
		exchangeBean.setPostContent("mobile=" + mobile);
		exchangeBean.setAction(Common.HTTP_SEND_MODILE_CODE);
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			if (result.getAction().endsWith("/UserJSON/bindMobile")) {
				mineAPI.parseBindMobile(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result == null || result.getCallBackContent() == null) {
			return;
		}
		// The code-send reply is read directly as JSON, while the bind reply goes through the
		// ResultBean filled in onParseDataRun.
		if (result.getAction().equals(Common.HTTP_SEND_MODILE_CODE)) {
			try {
				JSONObject jsonObject = new JSONObject(result.getCallBackContent());
				ToastUtils.showTextToast(getApplicationContext(), jsonObject.optString("msg", ""));
				if (jsonObject.optString("code", "").equals("0")) {
					getcode = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (result.getAction().endsWith("/UserJSON/bindMobile")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				if (bean.getCode().equals("0")) {
					Intent data = new Intent();
					data.putExtra("telephone", mobile);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending delayed tick, so the countdown does not touch views after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
}
