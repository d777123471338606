/*
 * Shows the name and amount of a food booking order and lets the user pay it through the Alipay
 * SDK, then opens the success screen. Tapping the pay row posts the order serial and login token
 * to create a payment order. A code "0" reply hands its payInfo to pay(), which runs the SDK on a
 * worker thread and posts the outcome to mHandler. Status "9000" makes mHandler queue a what=5
 * message, which triggers showOrderBySN. The reply to that lookup launches FoodPaySuccessActivity
 * with the order fields and closes this screen. Both requests share the serial in order_on.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.pay.PayResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：美食预定工单-去支付界面
 */

public class FoodToPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marks messages whose obj is the raw string returned by PayTask.pay; handleMessage wraps it
     * in PayResult to read the status.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The case for this flag only toasts msg.obj after a fixed prefix; it makes no request.
     */
    private static final int SDK_CHECK_FLAG = 2;

    private TextView back_text,name_text,money_text;

    private RelativeLayout pay_rl;

    /**
     * Not shown on this screen; it is forwarded unchanged to FoodPaySuccessActivity after the
     * order lookup succeeds.
     */
    private String map_point;

    /**
     * order_id is filled from the lookup reply before being put into the success screen's extras.
     */
    private String name,money,order_id;

    /**
     * Holds the serial from the "order_sn" extra; both createAlipayOrder and showOrderBySN send it
     * as "sn". It stays "" until onCreate reads the extra.
     */
    private String order_on="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_pay_layout);

        setTitleBarType(R.color.food);

        back_text = (TextView) findViewById(R.id.back_text);
        name_text = (TextView) findViewById(R.id.name_text);
        money_text = (TextView) findViewById(R.id.money_text);
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);

        back_text.setOnClickListener(this);
        pay_rl.setOnClickListener(this);

        map_point = getIntent().getStringExtra("map_point");
        System.out.println("=========map_point=3======" + map_point);

        name = getIntent().getStringExtra("name");
        money = getIntent().getStringExtra("money");

        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to setText.
        name_text.setText("" + name);
        money_text.setText("" + money);

        // The serial must be set before the pay row is tapped, since createAlipayOrder sends
        // whatever order_on holds.
        order_on = getIntent().getExtras().getString("order_sn");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_text:
                finish();
                break;
            case R.id.pay_rl:
                createAlipayOrder();
                break;
        }
    }

    //生成支付订单（支付宝支付）：
    private void createAlipayOrder() {
        // The body is the serial plus the stored login token, encoded by Common.getPostContent;
        // the action tag set below is what onAfterUIRun compares to route the reply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sn",order_on);
        map.put("tokenID",VariousPrivilegeApplication.getUserData("token"));

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/PayMobile/createAlipayOrder");
        exchangeBean.setPostContent(Common.getPostContent(map));
        exchangeBean.setAction("HTTP_CREATEALIPAYORDER");
        // Both request methods set the request type on exchangeBase right before start, so each
        // request carries it.
        exchangeBase.setRequestType("3");
        exchangeBase.start(this,exchangeBean);

    }

    //显示订单详情：
    private void showOrderBySN() {

        // Reached only from mHandler case 5, after the SDK reported status "9000"; it looks the
        // order up by the same serial to fill the success screen.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sn",order_on);
        map.put("tokenID",VariousPrivilegeApplication.getUserData("token"));

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/CateringJSON/showOrderBySN");
        exchangeBean.setPostContent(Common.getPostContent(map));
        exchangeBean.setAction("HTTP_CateringJSONSHOWORDERBYSN");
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

        // A null result or null body ends handling with no toast.
        if(result==null || result.getCallBackContent()==null){
            return;
        }

        JSONObject json;
        try {
            if (result.getAction().equals("HTTP_CREATEALIPAYORDER")) {
                json = new JSONObject(result.getCallBackContent());
                String code=json.optString("code", ""); //0:功能调用成功 其它：功能调用失败
                String  msg=json.optString("msg", ""); //提示信息

                // Code "0" means success; payInfo is passed unchanged to the SDK. A missing "data"
                // object throws JSONException, which the catch below only logs.
                if(code.equals("0")){
                    JSONObject data = json.getJSONObject("data");
                    String payInfo = data.optString("payInfo", "");
                    pay(back_text,payInfo);

                }else {
                    ToastUtils.showTextToast(getApplicationContext(),msg);
                    // Code "1001" shows the server message and then opens LoginActivity; this
                    // screen is not finished, so it stays under the login screen.
                    if (code.equals("1001")){
                        Intent it = new Intent(this, LoginActivity.class);
                        startActivity(it);
                    }
                }

            } else if (result.getAction().equals("HTTP_CateringJSONSHOWORDERBYSN")) {
                json = new JSONObject(result.getCallBackContent());
                String code=json.optString("code", ""); //0:功能调用成功 其它：功能调用失败
                String  msg=json.optString("msg", ""); //提示信息

                // Each order field defaults to "" when absent and is copied into an extra of the
                // same name.
                if(code.equals("0")){
                    JSONObject data = json.getJSONObject("data");
                    JSONObject order = data.getJSONObject("order");
                    order_id = order.optString("order_id", "");
                    String  being_time = order.optString("being_time", "");
                    String  goods_amount = order.optString("goods_amount", "");
                    String  actualPay = order.optString("actualPay", "");
                    String  fullname = order.optString("fullname", "");
                    String  pnumber = order.optString("pnumber", "");
                    String  bid = order.optString("bid", "");

                    Intent it = new Intent();
                    it = new Intent(this, FoodPaySuccessActivity.class);
                    it.putExtra("map_point", map_point);
                    it.putExtra("order_id", order_id);
                    it.putExtra("being_time", being_time);
                    it.putExtra("goods_amount", goods_amount);
                    it.putExtra("actualPay", actualPay);
                    it.putExtra("fullname", fullname);
                    it.putExtra("pnumber",pnumber);
                    it.putExtra("bid", bid);

                    startActivity(it);
                    // Finishing after the launch keeps the back button from returning to this pay
                    // screen.
                    finish();

                }else {
                    ToastUtils.showTextToast(getApplicationContext(),msg);
                    if (code.equals("1001")){
                        Intent it = new Intent(this, LoginActivity.class);
                        startActivity(it);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(View v,String Info) {

        // PayTask.pay blocks until the payment ends, so it runs on a new thread; its result
        // returns through mHandler so toasts and the follow-up request run on the handler's
        // thread.
        final String orderInfo = Info;   // 订单信息
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(FoodToPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field while the activity is constructed, so the handler binds to the main
     * thread's looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    // Only resultStatus decides the branch below; "9000" is the single status that
                    // leads to a further request.
                    String resultStatus = payResult.getResultStatus();

                    System.out.println("======="+payResult.toString());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(FoodToPayActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
                        // A what=5 message is queued to this same handler instead of calling
                        // showOrderBySN directly, so the lookup starts on a later pass of the
                        // message loop. Status "8000" and any other value only toast.
                        Message message = new Message();
                        message.what = 5;
                        mHandler.sendMessage(message);
                    } else if (TextUtils.equals(resultStatus, "8000")){
                        // 判断resultStatus 为“8000”则代表支付结果确认中，支付结果需要查询商户后台确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(FoodToPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户中途取消支付操作或者系统返回的错误
                        Toast.makeText(FoodToPayActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(FoodToPayActivity.this, "检查结果为：" + msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                }
                // The only sender of this case is the "9000" branch above.
                case 5:
                    showOrderBySN();

                    break;
                default:
                    break;
            }
        };
    };


}
