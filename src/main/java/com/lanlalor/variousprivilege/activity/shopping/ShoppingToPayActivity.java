/*
 * Shows an order's amount, asks the server for an Alipay payment string, runs the Alipay SDK on a
 * worker thread, and on success loads the order and opens the success screen. A tap on the pay row
 * sends the createAlipayOrder request. Its response reaches onAfterUIRun under the action
 * HTTP_CREATEALIPAYORDER, which passes payInfo to pay. The SDK result comes back to mHandler on
 * the main thread, where status "9000" posts message 5. Message 5 sends the showOrderBySN request,
 * whose response opens ShoppingPaySuccessActivity and closes this screen. Both requests carry the
 * order serial and the stored token.
 */
package com.lanlalor.variousprivilege.activity.shopping;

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
import com.lanlalor.variousprivilege.pay.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 *
 */
public class ShoppingToPayActivity extends BaseActivity implements
        View.OnClickListener {

    // 商户PID
    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    /**
     * Message type for the raw result string that the pay thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * mHandler shows msg.obj for this type in a toast.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private TextView back_text, name_text, money_text;// 支付
    private RelativeLayout pay_rl;

    /**
     * Replaced in onCreate by the "pay" extra and shown as text only; no request reads it.
     */
    private String pay = "0";// 订单总价
    /**
     * Order serial taken from the "order_sn" extra and sent as "sn" in both server requests.
     */
    private String order_on = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_to_pay_layout);
        setTitleBarType(R.color.text_purple);
        back_text = (TextView) findViewById(R.id.back_text);
        name_text = (TextView) findViewById(R.id.name_text);
        money_text = (TextView) findViewById(R.id.money_text);
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        // getExtras() must not be null here, so whoever starts this screen has to supply the "pay"
        // and "order_sn" extras.
        pay = getIntent().getExtras().getString("pay");
        order_on = getIntent().getExtras().getString("order_sn");
        money_text.setText(pay);
        back_text.setOnClickListener(this);
        pay_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;

            case R.id.pay_rl:

                System.out.println("=======" + order_on);
                createAlipayOrder();
                break;
            default:
                break;
        }

    }

    private void createAlipayOrder() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("sn", order_on);
        parameter.put("tokenID", VariousPrivilegeApplication
                .getUserData("token"));

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.vendor.example/index.php/PayMobile/createAlipayOrder");
        exchangeBean.setPostContent(Common.getPostContent(parameter));
        exchangeBean.setAction("HTTP_CREATEALIPAYORDER");
        // The request type is set on the shared exchangeBase right before start, so each call sets
        // it again rather than relying on an earlier value.
        exchangeBase.setRequestType("3");
        // The reply comes back through onAfterUIRun, which picks its branch by the action string
        // set above.
        exchangeBase.start(this, exchangeBean);

    }

    /**
     * 请求网络获取订单详情页面数据
     */
    private void showOrderBySN() {

        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("sn", order_on);
        parameter.put("tokenID", VariousPrivilegeApplication
                .getUserData("token"));
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.vendor.example/index.php/ShoppingJSON/showOrderBySN");
        exchangeBean.setPostContent(Common.getPostContent(parameter));
        exchangeBean.setAction("HTTP_SHOWORDERBYSN");
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }

    /**
     * A no-arg Handler binds to the looper of the thread that builds the activity (the main
     * thread), so toasts and the follow-up request run there even though the pay result is
     * produced on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The string from PayTask.pay is parsed here to read resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    System.out.println("=======" + payResult.toString());

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        Toast.makeText(ShoppingToPayActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();

                        // The order lookup is queued as message 5 rather than called directly, so
                        // it runs after this message finishes. Only status "9000" reaches it;
                        // "8000" and failures only show a toast.
                        Message message = new Message();
                        message.what = 5;
                        mHandler.sendMessage(message);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ShoppingToPayActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ShoppingToPayActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                    Toast.makeText(ShoppingToPayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Message 5 is sent only from the "9000" branch above.
                case 5:
                    showOrderBySN();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);

        // A null result or an empty reply body is ignored without any message to the user.
        if (result != null && result.getCallBackContent() != null) {
            try {
                if (result.getAction().equals(
                        "HTTP_CREATEALIPAYORDER")) {

                    JSONObject json = new JSONObject(result.getCallBackContent());
                    // optString defaults to "", so a reply without "code" falls to the else branch
                    // and toasts msg, which may also be "".
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    if (code.equals("0")) {
                        // getJSONObject throws if "data" is missing. The catch below then swallows
                        // it, so the user sees nothing and no payment starts.
                        JSONObject order = json.getJSONObject("data");
                        String payInfo = order.optString("payInfo", "");
                        // 客户端支付
                        pay(back_text, payInfo);
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                        // Besides the toast, code "1001" also opens LoginActivity, and this screen
                        // stays on the back stack.
                        if (code.equals("1001")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                } else if (result.getAction().equals(
                        "HTTP_SHOWORDERBYSN")) {
                    JSONObject json = new JSONObject(result.getCallBackContent());
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    if (code.equals("0")) {
                        // Unlike the create reply, the order fields sit one level deeper, under
                        // data.order.
                        JSONObject order = json.getJSONObject("data")
                                .getJSONObject("order");
                        String add_time = order.optString("add_time", "");
                        String goods_amount = order.optString("goods_amount", "");
                        String actualPay = order.optString("actualPay", "");

                        Intent intent = new Intent();
                        intent.setClass(this, ShoppingPaySuccessActivity.class);
                        intent.putExtra("add_time", add_time);
                        intent.putExtra("goods_amount", goods_amount);
                        intent.putExtra("actualPay", actualPay);
                        startActivity(intent);
                        // Finishing means Back from the success screen skips this pay screen.
                        finish();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                        if (code.equals("1001")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    public void pay(View v, String Info) {
        // A final local lets the anonymous Runnable capture the payment string.
        final String payInfo = Info;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ShoppingToPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // The SDK call blocks the worker thread until the user finishes paying. Its result
                // is then handed to mHandler under SDK_PAY_FLAG.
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
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     *
     */
    public String getOutTradeNo() {
        // Builds a 15-character number: the ten-digit MMddHHmmss timestamp, then the first five
        // characters of a random int's text, which may start with a minus sign. For example,
        // "0315142530" plus -123456789 gives "0315142530-1234". substring needs the joined text to
        // be at least 15 characters long.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Signs with the RSA_PRIVATE constant through SignUtils, so the key used is fixed at
        // compile time.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Returns the parameter text sign_type="RSA", with the value in literal double quotes.
        String getSignType = "sign_type=\"" + "RSA" + "\"";
        return getSignType;
    }
}
