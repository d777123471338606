/*
 * Lets the user add a new goods delivery address or edit an existing one, and the mode depends on
 * whether the launching intent carries an "id" extra. onCreate sets the mode and fills the fields
 * from the intent. Tapping the region row opens MineAraeActivity, and onActivityResult stores the
 * chosen region and addressString. Saving validates the inputs in order, then insertAddress or
 * updateAddress posts the form through exchangeBase. onAfterUIRun reads the JSON reply and closes
 * the screen when its code is "0".
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或修改我的商品收货地址
 *
 */
public class MineEditGoodsAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_text,save_text,address_text;
	private EditText names_edit,phone_edit,telephone_edit,address_details_edit,postalcode_edit;
	private RelativeLayout address_rl;
	
	/**
	 * 状态
	 */
	private String typeString;
	
	/**
	 * ID
	 */
	private String idString;
	
	/**
	 * 总的收货地址
	 */
	private String addressString;
	
	/**
	 * 所在地区
	 */
	private String region;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_edit_goods_address_layout);
		setTitleBarType(R.color.text_purple);
		
		back_text=(TextView)findViewById(R.id.back_text);
		save_text=(TextView)findViewById(R.id.save_text);
		address_rl=(RelativeLayout)findViewById(R.id.address_rl);
		names_edit=(EditText)findViewById(R.id.names_edit);
		phone_edit=(EditText)findViewById(R.id.phone_edit);
		telephone_edit=(EditText)findViewById(R.id.telephone_edit);
		address_details_edit=(EditText)findViewById(R.id.address_details_edit);
		postalcode_edit=(EditText)findViewById(R.id.postalcode_edit);
		address_text=(TextView)findViewById(R.id.address_text);
		back_text.setOnClickListener(this);
		save_text.setOnClickListener(this);
		address_rl.setOnClickListener(this);
		// An empty or absent "id" means add mode; any non-empty id means edit mode, and the other
		// extras fill the form.
		idString=getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(idString)){
			//添加
			typeString="add";
		}else{
			//编辑
			typeString="edit";
			// region is kept apart from the label text because saving checks region, not the
			// label, to tell whether an area was chosen.
			region=getIntent().getStringExtra("region");
			address_text.setText(region);
			names_edit.setText(getIntent().getStringExtra("name"));
			phone_edit.setText(getIntent().getStringExtra("mobile"));
			address_details_edit.setText(getIntent().getStringExtra("address"));
			telephone_edit.setText(getIntent().getStringExtra("tel"));
			postalcode_edit.setText(getIntent().getStringExtra("zipcode"));
		}
		// Seeds addressString from the label so that an edit that never reopens the area picker
		// still sends the filled-in region text.
		addressString=address_text.getText().toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.address_rl:
			Intent intent1=new Intent(MineEditGoodsAddressActivity.this, MineAraeActivity.class);
			// Request code 1 must match the check in onActivityResult.
			startActivityForResult(intent1, 1);
			break;
		case R.id.save_text:
			// The checks run in a fixed order, and the first failing one shows its toast and
			// returns, so each tap shows only one message; for example, an empty name with a bad
			// phone number reports only the name.
			if(TextUtils.isEmpty(names_edit.getText().toString())){
				ToastUtils.showTextToast(this, "请输入收货人姓名！");
				return;
			}else if(TextUtils.isEmpty(phone_edit.getText().toString())){
				ToastUtils.showTextToast(this, "请输入手机号码！");
				return;
			}
			
			MobileUtils mobileUtils=new MobileUtils();
			if(!mobileUtils.checkMobile(phone_edit.getText().toString())){
				ToastUtils.showTextToast(this, "请输入正确的手机号码！");
				return;
			}else if(TextUtils.isEmpty(region)){
				ToastUtils.showTextToast(this, "请选择您的所在地区！");
				return;
			}else if(TextUtils.isEmpty(address_details_edit.getText().toString())){
				ToastUtils.showTextToast(this, "请输入您的详细信息！");
				return;
			}
			
			// typeString is fixed in onCreate, so one screen never switches between add and
			// update.
			if(typeString.equals("add")){
				// addressString, not region, is passed in the region slot, so the server receives
				// the full area text from the picker.
				insertAddress(phone_edit.getText().toString(), names_edit.getText().toString(), addressString,
						address_details_edit.getText().toString(), postalcode_edit.getText().toString(), telephone_edit.getText().toString());
			}else{
				updateAddress(idString,phone_edit.getText().toString(), names_edit.getText().toString(), addressString,
						address_details_edit.getText().toString(), postalcode_edit.getText().toString(), telephone_edit.getText().toString());
			}
			
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the picker is taken; any other code leaves the previous region
		// and label unchanged.
		if (requestCode == 1 && resultCode == 1) {

			addressString = (String) data.getExtras().get("addressString");
			region = (String) data.getExtras().get("region");
			address_text.setText(addressString);
		}
	}

	/*--------------添加收货地址--------------------*/

	private void insertAddress(String mobile, String name, String region, String address, String zipcode,
			String tel) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("name", name);
		map.put("region", region);
		map.put("address", address);
		map.put("zipcode", zipcode);
		map.put("tel", tel);
		// The token comes from stored user data, and both insert and update requests carry it as
		// tokenID.
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/UserJSON/insertAddress");
		bean.setPostContent(Common.getPostContent(map));
		// This action string is how onAfterUIRun tells the insert reply from the update reply.
		bean.setAction("HTTP_INSERTADDRESS");
		// The shared exchangeBase has its request type set again before each start.
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, bean);
	}

	/*--------------修改收货地址--------------------*/

	private void updateAddress(String id, String mobile, String name, String region, String address, String zipcode,
			String tel) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The id from the launching intent selects which stored address the server changes.
		map.put("id", id);
		map.put("mobile", mobile);
		map.put("name", name);
		map.put("region", region);
		map.put("address", address);
		map.put("zipcode", zipcode);
		map.put("tel", tel);
		map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/UserJSON/updateAddress");
		bean.setPostContent(Common.getPostContent(map));
		bean.setAction("HTTP_UPDATEADDRESS");
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, bean);
	}

	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {
		super.onParseDataRun(exchangeBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		super.onAfterUIRun(exchangeBean);
		// A null bean or reply is ignored, so the screen stays open with no message.
		if (exchangeBean != null && exchangeBean.getCallBackContent() != null) {
			try {
				if (exchangeBean.getAction().equals("HTTP_INSERTADDRESS")) {
					JSONObject jsonObject = new JSONObject(exchangeBean.getCallBackContent());
					String code = jsonObject.optString("code", "");
					String msg = jsonObject.optString("msg", "");
					// optString defaults to "", so a missing code never equals "0" and the screen
					// stays open; the server message is shown either way, even after finish.
					if (code.equals("0")) {
						finish();
					}
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}else if (exchangeBean.getAction().equals("HTTP_UPDATEADDRESS")) {
					JSONObject jsonObject = new JSONObject(exchangeBean.getCallBackContent());
					String code = jsonObject.optString("code", "");
					String msg = jsonObject.optString("msg", "");
					// Unlike insert, the update reply shows no toast; success simply closes the
					// screen.
					if (code.equals("0")) {
						finish();
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, so the user sees nothing and the screen stays
				// open.
				e.printStackTrace();
			}
		}
	}

}
