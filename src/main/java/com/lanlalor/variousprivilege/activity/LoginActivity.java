/*
 * Logs a user in either with phone and password or through third-party QQ or WeChat login via
 * ShareUtils. Password login posts user_name, password and pushtag as rid through exchangeBase.
 * onAfterUIRun handles the reply and, on code "0", stores pushtag, the phone and the returned uid,
 * user_name and token in VariousPrivilegeApplication, registers pushtag as the JPush alias, and
 * finishes with RESULT_OK. Third-party results arrive in monThridLoginCallBack, which forwards the
 * token, user ID, LOGIN_TYPE and profile fields to MineAPI.getLogin3. pushtag is created once in
 * onCreate and shared by both paths.
 */
package com.lanlalor.variousprivilege.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.teltetra.common.utils.StringUtil;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.push.ExampleUtil;
import com.lanlalor.variousprivilege.utils.SharePlatform;
import com.lanlalor.variousprivilege.utils.ShareUtils;
import com.lanlalor.variousprivilege.utils.ShareUtils.onThridLoginCallBack;
import com.lanlalor.variousprivilege.view.base.ClearEditText;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 登录页面
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class LoginActivity extends BaseActivity implements OnClickListener{
	
	private TextView forget_password_text,login_text,register_text;
	private ClearEditText username_edit,password_edit;
	private RelativeLayout qq_login_rl,wechat_login_rl;
	private ShareUtils shareUtils;
	private TextView back_text;
	// LOGIN_TYPE is passed to getLogin3 as the platform type: 0 for the QQ button and 1 for
	// WeChat. Password login sets it to ROUTINE_LOGIN, which is also 0.
	private int ROUTINE_LOGIN = 0;
	private int LOGIN_TYPE = ROUTINE_LOGIN;
	// Holds the last result from onLoginOk; it is assigned there and nowhere else in this class.
	private SharePlatform platform;
	private MineAPI mineAPI;
	// Built fresh in each onCreate, so every login screen instance gets its own tag. It is sent as
	// rid and used as the JPush alias.
	private String pushtag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.login_layout);
		forget_password_text = (TextView) findViewById(R.id.forget_password_text);
		login_text = (TextView) findViewById(R.id.login_text);
		register_text = (TextView) findViewById(R.id.register_text);
		username_edit =(ClearEditText) findViewById(R.id.username_edit);
		password_edit =(ClearEditText) findViewById(R.id.password_edit);
		qq_login_rl =(RelativeLayout) findViewById(R.id.qq_login_rl);
		wechat_login_rl =(RelativeLayout) findViewById(R.id.wechat_login_rl);
		back_text = (TextView) findViewById(R.id.back_text);
		back_text.setOnClickListener(this);
		
		// Prefills the phone that the last successful password login stored; when it is non-empty,
		// focus moves to the password field.
		username_edit.setText(VariousPrivilegeApplication.getUserData("phone"));
		
		if(username_edit.getText().length()>0){
			password_edit.requestFocus();
		}
		
		// The tag is ExampleUtil.getImei's value followed by the current time in milliseconds.
		pushtag = ExampleUtil.getImei(getApplicationContext()) + System.currentTimeMillis();
		
		shareUtils = new ShareUtils(this);
		
		forget_password_text.setOnClickListener(this);
		login_text.setOnClickListener(this);
		register_text.setOnClickListener(this);
		qq_login_rl.setOnClickListener(this);
		wechat_login_rl.setOnClickListener(this);
		// MineAPI is bound to the inherited exchangeBase and to this activity, which receives its
		// callbacks.
		shareUtils.setOnThridLoginCallBack(new monThridLoginCallBack());
		mineAPI = new MineAPI(exchangeBase, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.register_text:
			Intent intent = new Intent(this,RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forget_password_text:
			Intent intent1 = new Intent(this,FindPasswordActivity.class);
			startActivity(intent1);
			break;
		case R.id.login_text:
			LOGIN_TYPE = ROUTINE_LOGIN;
			// Both fields are trimmed, so input made only of spaces counts as empty.
			String phone = username_edit.getText().toString().trim();
			String psd = password_edit.getText().toString().trim();
			if(StringUtil.isNull(phone)){
				ToastUtils.showTextToast(getApplicationContext(), "请输入账号");
				return ;
			}
			if(StringUtil.isNull(psd)){
				ToastUtils.showTextToast(getApplicationContext(), "请输入密码");
				return ;
			}
			// Passwords shorter than 6 characters are rejected; exactly 6 passes.
			if(psd.length()<6){
				ToastUtils.showTextToast(getApplicationContext(), "密码必须大于6位");
				return ;
			}
			login(phone,psd);
			break;
		case R.id.qq_login_rl:
			// The assignment inside the argument sets LOGIN_TYPE and passes the same value to
			// thirdLogin.
			shareUtils.thirdLogin(LOGIN_TYPE = 0);
			break;
		case R.id.wechat_login_rl:
			shareUtils.thirdLogin(LOGIN_TYPE = 1);
			break;
		}
	}
	private class monThridLoginCallBack implements onThridLoginCallBack {

		@Override
		public void onLoginOk(SharePlatform sp) {
			platform = sp;
			// getLogin3 is called only when both the token and the user ID are non-empty;
			// otherwise nothing is sent and no toast is shown.
			if (!TextUtils.isEmpty(sp.getToken())
					&& !TextUtils.isEmpty(sp.getUserID())) {
				mineAPI.getLogin3(sp.getToken(), sp.getUserID(),
						LOGIN_TYPE, sp.getNickName(),
						sp.getSex(), sp.getHeadPic(),pushtag);
			}
		}

		@Override
		public void onLoginCancel(SharePlatform sp) {
		}

		@Override
		public void onLoginError(SharePlatform sp) {
			ToastUtils.showTextToast(getApplicationContext(), "登录失败，请重新登录");
		}

	}
	private void login(String user_name,String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("rid", pushtag);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("https://www.members-portal.example/index.php/userJSON/login?");
		exchangeBean.setPostContent(Common.getPostContent(params));
		exchangeBean.setAction("https://www.members-portal.example/index.php/userJSON/login?");
		exchangeBase.setRequestType("3");
		exchangeBase.start(this,exchangeBean);
	}
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Unlike the reset screen, this does not check the action, so any reply with a body is
		// parsed as a login reply and its msg is toasted.
		if(result!=null&&result.getCallBackContent()!=null){
			try {
				
				JSONObject jsonObject = new JSONObject(result.getCallBackContent());
				String code = jsonObject.optString("code", "");
				String msg = jsonObject.optString("msg", "");
				ToastUtils.showTextToast(getApplicationContext(), msg);
				if(code.equals("0")){
					// pushtag is saved before the alias call, so the retry in mAliasCallback can
					// read it back from stored user data.
					VariousPrivilegeApplication.setUserData("pushtag", pushtag);
					// 调用JPush API设置Alias
					JPushInterface.setAliasAndTags(getApplicationContext(), pushtag, null, mAliasCallback);
					
					// The user fields are read from the nested "data" object of the reply.
					JSONObject jsonobject = jsonObject.optJSONObject("data");
					// The phone comes from the input field, not the reply, and onCreate uses it to
					// prefill the next login.
					VariousPrivilegeApplication.setUserData("phone", username_edit.getText().toString().trim());
					VariousPrivilegeApplication.setUserData("uid", jsonobject.optString("uid", ""));
					VariousPrivilegeApplication.setUserData("user_name", jsonobject.optString("user_name", ""));
					VariousPrivilegeApplication.setUserData("token", jsonobject.optString("token", ""));
					// Lets a caller that started this screen for a result know the login
					// succeeded.
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit, including the back button and a successful login, plays the bottom slide
		// animation.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// 超时失败，联网时10秒后重新设置
				if (ExampleUtil.isConnected(getApplicationContext())) {

					// The retry passes the same callback, so it repeats every 10 seconds for as
					// long as the result stays 6002 and the device is connected.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							JPushInterface.setAliasAndTags(getApplicationContext(), VariousPrivilegeApplication.getUserData("pushtag"), null, mAliasCallback);
						}
					}, 10000);
				}
				break;
			default:
				break;
			}

		}

	};
}
