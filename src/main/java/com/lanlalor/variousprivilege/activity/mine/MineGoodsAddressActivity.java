/*
 * Shows the signed-in user's shipping addresses and lets the user add, edit, delete or mark one as
 * default. When opened from the order flow, tapping an address instead picks it and returns it to
 * the caller. Fetching, setting the default and deleting are each a POST carrying the stored
 * token, started through the inherited exchangeBase. Each reply comes back to onAfterUIRun and is
 * routed by its action string. The list field is shared with the adapter, so replies change it in
 * place and then notify the adapter; deletion takes two taps, with the id and position remembered
 * between them.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.mine.MineGoodsAddressAdapter;
import com.lanlalor.variousprivilege.bean.AddressInfoBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 商城 我的收货地址
 */
public class MineGoodsAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delete-confirmation popup; because this activity is passed as its listener, its sure_text
     * button is handled in onClick below.
     */
    private UpdatePopupWindow popupWindow;
    private TextView back_text, add_address_text;
    private ListView listview;
    private MineGoodsAddressAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing old rows.
     */
    private ArrayList<AddressInfoBean> list;
    /**
     * Id of the row last tapped to become default, used only when the page was not opened for
     * picking.
     */
    private String DefaultID;
    private String EditPosition;
    /**
     * Read from the launching intent; the value "makeorder" turns row taps into pick-and-return
     * instead of set-default.
     */
    private String come_from;

    /**
     * delId and DelPosition are written on the delete tap and read later, when the popup is
     * confirmed and when the delete reply arrives, so they must survive that gap.
     */
    private String delId;
    private int DelPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_goods_address);
        setTitleBarType(R.color.text_purple);
        back_text = (TextView) findViewById(R.id.back_text);
        add_address_text = (TextView) findViewById(R.id.add_address_text);
        listview = (ListView) findViewById(R.id.listview);
        list = new ArrayList<>();

        // Also reused for the delete prompt; setFlag chooses its content before each show.
        popupWindow = new UpdatePopupWindow(this, this);

        // Row buttons (delete_text, edit_text, left_rl) also report to this activity, each
        // carrying its AddressInfoBean as the view tag.
        adapter = new MineGoodsAddressAdapter(this, this, list);
        listview.setAdapter(adapter);

        // 获取跳转来源
        come_from = getIntent().getStringExtra("come_from");

        back_text.setOnClickListener(this);
        add_address_text.setOnClickListener(this);

        // The list stays empty until the HTTP_GETADDRESSES reply fills it.
        getAddresses();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                this.finish();
                break;
            // Comes from the popup, not a row; it sends the delete for the id saved by the earlier
            // delete tap.
            case R.id.sure_text:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    delAddress(delId);
                }
                break;
            case R.id.delete_text:// 删除
                // The row index is stored under its own tag key, and the bean is stored under the
                // plain tag.
                DelPosition = (int) v.getTag(R.id.address_del_position);
                AddressInfoBean delBean = (AddressInfoBean) v.getTag();
                delId = delBean.getAddressID();
                String isdefault = delBean.getIsDefault();

                // An isDefault value of "1" marks the default row; that case only shows a toast,
                // so no popup and no request.
                if (isdefault.equals("1")) {
                    ToastUtils.showTextToast(getBaseContext(), "默认地址不能被删除！");
                } else {
                    popupWindow.setFlag("clean_address");
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.add_address_text://添加地址
                Intent intent = new Intent(this, MineEditGoodsAddressActivity.class);
                // The request code is not checked on return; onActivityResult refreshes for any
                // code.
                startActivityForResult(intent, 1);
                break;
            case R.id.left_rl:
                // Picking mode: the chosen address goes back as result code 6 with keys such as
                // "aid" and "detailed_location", which differ from the keys sent to the edit
                // screen below.
                if (come_from.equals("makeorder")) {//是从提交订单页进入页面
                    AddressInfoBean picked = (AddressInfoBean) v.getTag();

                    Intent intent1 = new Intent();
                    intent1.putExtra("aid", picked.getAddressID());
                    intent1.putExtra("addressee", picked.getAddressee());
                    intent1.putExtra("region", picked.getRegion());
                    intent1.putExtra("detailed_location", picked.getDetailed_location());
                    intent1.putExtra("mobile", picked.getMobile());
                    intent1.putExtra("tel", picked.getTel());
                    intent1.putExtra("zipcode", picked.getZipcode());

                    setResult(6, intent1);
                    finish();
                } else {///走的网络请求
                    AddressInfoBean defaultBean = (AddressInfoBean) v.getTag();
                    DefaultID = defaultBean.getAddressID();
                    // Outside picking mode a row tap makes it default on the server; rows are
                    // refetched only after a success reply.
                    setDefaultAddress(DefaultID);
                }
                break;
            case R.id.edit_text://编辑
                AddressInfoBean EditBean = (AddressInfoBean) v.getTag();
                Intent intent2 = new Intent(this, MineEditGoodsAddressActivity.class);
                intent2.putExtra("id", EditBean.getAddressID());
                intent2.putExtra("mobile", EditBean.getMobile());
                intent2.putExtra("name", EditBean.getAddressee());
                intent2.putExtra("region", EditBean.getRegion());
                intent2.putExtra("address", EditBean.getDetailed_location());
                intent2.putExtra("tel", EditBean.getTel());
                intent2.putExtra("zipcode", EditBean.getZipcode());
                // The edit screen receives the current values under "id", "name", "address" and
                // the other keys shown.
                startActivityForResult(intent2, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refetches whatever the request code, result code or data, so adding, editing and
        // cancelling all end with a fresh list from the server.
        getAddresses();
    }

    private void getAddresses() {
        HashMap<String, String> map = new HashMap<String, String>();
        // All three requests send the stored token as tokenID.
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/getAddresses");
        exchangeBean.setPostContent(Common.getPostContent(map));

        // onAfterUIRun matches this exact string to route the reply, so the two must stay
        // identical.
        exchangeBean.setAction("HTTP_GETADDRESSES");
        // All three calls set the same request type, "3", before start.
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }

    private void setDefaultAddress(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/setDefaultAddress");
        exchangeBean.setPostContent(Common.getPostContent(map));

        exchangeBean.setAction("HTTP_SETDEFAULTADDRESS");
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }

    private void delAddress(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/delAddress");
        exchangeBean.setPostContent(Common.getPostContent(map));

        exchangeBean.setAction("HTTP_DELADDRESS");
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        try {
            // Replies with no result or no content are ignored without any message.
            if (result != null && result.getCallBackContent() != null) {
                if (result.getAction().equals("HTTP_GETADDRESSES")) {
                    JSONObject json = new JSONObject(result.getCallBackContent());
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    // Code "0" means success; any other code shows the server's msg and leaves the
                    // list unchanged.
                    if (code.equals("0")) {
                        // Cleared first so repeated fetches, for example after each returning
                        // child screen, do not duplicate rows.
                        list.clear();

                        JSONObject data = json.optJSONObject("data");
                        JSONArray addresses = data.getJSONArray("addresses");
                        for (int i = 0; i < addresses.length(); i++) {
                            JSONObject addressObject = addresses.getJSONObject(i);
                            AddressInfoBean addressbean = new AddressInfoBean();
                            addressbean.setAddressee(addressObject.optString("addressee", ""));
                            // The server's "aid" becomes the address id; optString turns any
                            // missing field into an empty string.
                            addressbean.setAddressID(addressObject.optString("aid", ""));
                            addressbean.setDetailed_location(addressObject.optString("detailed_location", ""));
                            addressbean.setIsDefault(addressObject.optString("isDefault", ""));
                            addressbean.setMobile(addressObject.optString("mobile", ""));
                            addressbean.setRegion(addressObject.optString("region", ""));
                            addressbean.setTel(addressObject.optString("tel", ""));
                            addressbean.setZipcode(addressObject.optString("zipcode", ""));
                            list.add(addressbean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                    }
                } else if (result.getAction().equals("HTTP_SETDEFAULTADDRESS")) {
                    JSONObject json = new JSONObject(result.getCallBackContent());
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    // The server message is shown for both success and failure.
                    ToastUtils.showTextToast(getApplicationContext(), msg);
                    if (code.equals("0")) {
                        // On success the whole list is fetched again through mHandler rather than
                        // one row being patched, so every row's isDefault flag comes from the
                        // server.
                        Message msg1 = new Message();
                        msg1.what = 1;
                        mHandler.sendMessage(msg1);
                    }
                } else if (result.getAction().equals("HTTP_DELADDRESS")) {
                    JSONObject json = new JSONObject(result.getCallBackContent());
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    ToastUtils.showTextToast(getApplicationContext(), msg);
                    if (code.equals("0")) {
                        // Removes by the position saved at the delete tap, not by id, so it
                        // assumes the list has not been reloaded since that tap.
                        list.remove(DelPosition);
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showTextToast(getBaseContext(),msg);
                    }
                }
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged; the list keeps its previous rows.
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // setDialogIsShow(false) runs for every message before the switch; what 1 is sent
            // after a default is set and triggers a refetch.
            setDialogIsShow(false);
            switch (msg.what) {
                case 1:
                    getAddresses();
                    break;
            }
        }
    };
}
