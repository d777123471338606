/*
 * Resets an account password with an SMS verification code. Tapping code_text checks the phone
 * number, posts it to the send-code endpoint and starts a 60-second countdown driven by handler.
 * Tapping change_text posts mobile, verify and password to the reset endpoint, but only once a
 * send-code reply has set getcode. Both replies come back to onAfterUIRun, which tells them apart
 * by the action string set on each ExchangeBean, and a successful reset closes the screen.
 */
package com.lanlalor.variousprivilege.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.utils.MobileUtils;
import com.lanlalor.variousprivilege.view.base.ClearEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 修改密码
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class FindPasswordActivity extends BaseActivity implements OnClickListener{
	
	private TextView back_text,code_text,change_text;
	private ClearEditText phone_edit,password_edit,code_edit;
	// Seconds left on the resend countdown; set to 60 on each code request and decremented once
	// per handler tick.
	private int btnTime=0;
	// Stays 0 until a send-code reply returns code "0", then stays 1 for the life of this
	// activity.
	private int getcode =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setTitleBarType(R.color.hotel);
    	 setContentView(R.layout.findpassword_layout);
    	 back_text = (TextView) findViewById(R.id.back_text);
    	 code_text = (TextView) findViewById(R.id.code_text);
    	 change_text = (TextView) findViewById(R.id.change_text);
    	 phone_edit = (ClearEditText) findViewById(R.id.phone_edit);
    	 password_edit = (ClearEditText) findViewById(R.id.password_edit);
    	 code_edit = (ClearEditText) findViewById(R.id.code_edit);
    	 
    	 back_text.setOnClickListener(this);
    	 code_text.setOnClickListener(this);
    	 change_text.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.code_text:
			String phone = phone_edit.getText().toString();
			MobileUtils utils = new MobileUtils();
			// The empty check runs before the format check, so a blank field gets the "enter
			// number" toast rather than the format error.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入手机号码");
				return;
			}
			if (!utils.checkMobile(phone)) {
				ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
				return;
			}
			// The countdown starts whether or not the request later succeeds, so the button stays
			// disabled for the full 60 seconds even if sending fails.
			getcode(phone);
			code_text.setEnabled(false);
			// Example: the first tick shows "已发送(60)" and drops btnTime to 59; after 60 one-second
			// ticks btnTime is 0 and the next tick re-enables the button with the resend label.
			btnTime = 60;
			handler.sendEmptyMessage(0);
			break;
		case R.id.change_text:
			MobileUtils utils1 = new MobileUtils();
			String phone1 = phone_edit.getText().toString();
			String password = password_edit.getText().toString();
			String code = code_edit.getText().toString();
			if (TextUtils.isEmpty(phone1)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入手机号码");
				return;
			}
			if (!utils1.checkMobile(phone1)) {
				ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入密码");
				return;
			}

			// Rejects passwords shorter than 6 characters; exactly 6 passes.
			if (password.length() < 6) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入6到20位的密码");
				return;
			}
		
			// Checked before the code field, so a user who typed a code without requesting one is
			// told to request it first.
			if (getcode == 0) {
				ToastUtils.showTextToast(getApplicationContext(), "请获取验证码");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showTextToast(getApplicationContext(), "请输入验证码");
				return;
			}
			findpsd(phone1,code,password);
			break;
		}
	}
	// Each what==0 message updates the label and reposts itself one second later while btnTime is
	// positive; code_text is disabled during the count, so a second chain cannot start.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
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
		exchangeBean.setUrl("https://www.members-portal.example/index.php/UserJSON/send_mobile_code?");
		// The body is built by hand as "mobile=<number>" rather than through
		// Common.getPostContent.
		String postContent = "mobile="+mobile;
		exchangeBean.setPostContent(postContent);
		// The action is set equal to the URL so that onAfterUIRun can match the reply to this
		// request.
		exchangeBean.setAction("https://www.members-portal.example/index.php/UserJSON/send_mobile_code?");
		exchangeBase.setRequestType("3");
		exchangeBase.start(this,exchangeBean);
	}
	private void findpsd(String mobile,String verify,String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify", verify);
		params.put("password", password);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("https://www.members-portal.example/index.php/UserJSON/resetpwd");
		// The three fields are encoded into the post body by Common.getPostContent.
		exchangeBean.setPostContent(Common.getPostContent(params));
		exchangeBean.setAction("https://www.members-portal.example/index.php/UserJSON/resetpwd");
		exchangeBase.setRequestType("3");
		exchangeBase.start(this,exchangeBean);
	}
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// A null result or a null body is ignored without a toast; a body that is not JSON only
		// prints the JSONException.
		if(result!=null&&result.getCallBackContent()!=null){
			try {
				if(result.getAction().equals("https://www.members-portal.example/index.php/UserJSON/send_mobile_code?")){
					JSONObject jsonObject = new JSONObject(result.getCallBackContent());
					// The server's msg is shown whatever the outcome; only code "0" counts as
					// success.
					String msg = jsonObject.optString("msg", "");
					ToastUtils.showTextToast(getApplicationContext(), msg);
					if(jsonObject.optString("code", "").equals("0")){
						getcode = 1;
					}
				}else if(result.getAction().equals("https://www.members-portal.example/index.php/UserJSON/resetpwd")){
					JSONObject jsonObject = new JSONObject(result.getCallBackContent());
					String msg = jsonObject.optString("msg", "");
					ToastUtils.showTextToast(getApplicationContext(), msg);
					if(jsonObject.optString("code", "").equals("0")){
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued countdown message so the handler does not update views after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

}
