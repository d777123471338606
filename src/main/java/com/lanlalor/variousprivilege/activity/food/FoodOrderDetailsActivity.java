/*
 * Shows one catering order fetched from a server and lets the user cancel it, pay for it, review
 * it, book again or call the merchant. onCreate binds the views, reads the order id from the
 * launching intent and requests the details. Each request (details, ordered meals, cancellation)
 * is tagged with an action string and sent through exchangeBase, and onAfterUIRun routes the
 * response by that tag. The details response fills the text views and picks one of the setBtn*
 * layouts, which stores a buttonStatus in btnStutas; taps on the two status buttons pass through
 * btnEvent to btnEvent1 or btnEvent2, which act on that stored state. Fields such as oid, bid,
 * order_sn, map_point and status carry response values into later requests, intents and the back
 * result.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.activity.mine.EvaluationActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodMakeAdapter;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;
import com.lanlalor.variousprivilege.bean.FoodOrderBean;
import com.lanlalor.variousprivilege.bean.FoodOrderDetailsBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodOrderDetailsAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so a single onClick handles every view registered here and
 * also the popup's confirm button, because the popup is built with this activity as its listener.
 */
public class FoodOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView table_type_text;
    private UpdatePopupWindow popupWindow;

    /**
     * Button layouts the order screen can show; the setBtn* methods assign CANCEL_CONTINUE,
     * CANCEL_TO_PAYE, CONTINUE and EVALUATION_CONTINUE, and btnEvent1 and btnEvent2 switch on
     * these.
     */
    enum buttonStatus {
        CANCEL,//取消
        CONTINUE,//继续预订
        EVALUATION,//评论
        TO_PAY,
        CANCEL_CONTINUE,
        CANCEL_TO_PAYE,
        EVALUATION_CONTINUE
    }

    /**
     * Set by the setBtn* methods when a details or cancel response arrives; the button handlers
     * switch on it, so they rely on a details response having set it first.
     */
    private buttonStatus btnStutas;

    /**
     * Action tags: each request method stamps one onto its ExchangeBean, and onAfterUIRun compares
     * result.getAction() against the same field to tell which response arrived.
     */
    private String ORDERMEALS = "ORDERMEALS";
    private String ORDERDETAILS = "ORDERDETAILS";
    private String CANCELORDER = "CANCELORDER";

    private RelativeLayout navigation_drawer;
    private DrawerLayout mDrawerLayout;
    private FoodMakeAdapter makeAdapter;
    private ArrayList<FoodMealsBean> orderMeals_list;
    private TextView back_text;
    private TextView telephone_text;

    private TextView phone_text;
    private TextView pay_way_text;
    private TextView state_text;
    private TextView order_way_text;
    private TextView dining_text;
    private TextView address_text;
    private TextView contact_text;
    private TextView ordered_all_num_text;
    private TextView ordered_all_money_text;
    private TextView return_money_text;
    private TextView use_integral_text;
    private TextView real_pay_money_text;
    private TextView time_text;
    private TextView dining_num_text;
    private TextView table_num_text;
    private TextView status_one_text;
    private TextView status_two_text;
    private ListView order_listview;
    private TextView close_text;
    private TextView ordered_all_money_drawer_text;
    private TextView ordered_all_num_drawer_text;
    private RelativeLayout ordered_rl;
    private RelativeLayout center_rl;
    /**
     * Order id taken from the "Order_id" intent extra; sent with all three requests and handed
     * back to the caller when leaving through back_text.
     */
    private String oid;
    private String bid;
    /**
     * Server status string from the details response; the cancel response overwrites it with "-1",
     * so the back result reports the order as cancelled.
     */
    private String status;
    private String order_sn;
    private String map_point;
    private FoodOrderDetailsBean resultbean;
    private FoodOrderBean bean;
    /**
     * Merchant phone from the details response; while it stays empty, tapping phone_text shows a
     * toast instead of opening the dialer.
     */
    private String Ydtel;
    /**
     * Customer mobile, stored only when the response gives exactly 11 characters.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.food_order_details_layout);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
        setTitleBarType(R.color.food);
        back_text = (TextView) findViewById(R.id.back_text);
        phone_text = (TextView) findViewById(R.id.phone_text);
        pay_way_text = (TextView) findViewById(R.id.pay_way_text);
        state_text = (TextView) findViewById(R.id.state_text);
        order_way_text = (TextView) findViewById(R.id.order_way_text);
        dining_text = (TextView) findViewById(R.id.dining_text);
        address_text = (TextView) findViewById(R.id.address_text);
        contact_text = (TextView) findViewById(R.id.contact_text);
        ordered_all_num_text = (TextView) findViewById(R.id.ordered_all_num_text);
        ordered_all_money_text = (TextView) findViewById(R.id.ordered_all_money_text);
        return_money_text = (TextView) findViewById(R.id.return_money_text);
        use_integral_text = (TextView) findViewById(R.id.use_integral_text);
        real_pay_money_text = (TextView) findViewById(R.id.real_pay_money_text);
        telephone_text = (TextView) findViewById(R.id.telephone_text);
        time_text = (TextView) findViewById(R.id.time_text);
        dining_num_text = (TextView) findViewById(R.id.dining_num_text);
        table_type_text = (TextView) findViewById(R.id.table_type_text);
        table_num_text = (TextView) findViewById(R.id.table_num_text);
        status_one_text = (TextView) findViewById(R.id.status_one_text);
        status_two_text = (TextView) findViewById(R.id.status_two_text);
        order_listview = (ListView) findViewById(R.id.order_listview);
        close_text = (TextView) findViewById(R.id.close_text);
        ordered_all_money_drawer_text = (TextView) findViewById(R.id.ordered_all_money_drawer_text);
        ordered_all_num_drawer_text = (TextView) findViewById(R.id.ordered_all_num_drawer_text);
        ordered_rl = (RelativeLayout) findViewById(R.id.ordered_rl);
        center_rl = (RelativeLayout) findViewById(R.id.center_rl);

        // From KitKat on, the drawer's top padding equals the status bar height, so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            navigation_drawer.setPadding(0, Utils.getStatusHeight(this), 0, 0);

        }
        // Clicks on the drawer panel reach onClick, which has no case for its id, so they are
        // absorbed there and do not fall through to the content underneath.
        navigation_drawer.setEnabled(false);
        navigation_drawer.setOnClickListener(this);

        // This list instance is shared with the adapter; the meals response clears and refills
        // this same object and then notifies the adapter, so it must not be reassigned.
        orderMeals_list = new ArrayList<FoodMealsBean>();

        // Locked closed so a swipe cannot open the drawer; it opens only programmatically when
        // ordered_rl is tapped, and close_text closes it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        makeAdapter = new FoodMakeAdapter(this);
        makeAdapter.setList(orderMeals_list);
        order_listview.setAdapter(makeAdapter);

        phone_text.setOnClickListener(this);
        back_text.setOnClickListener(this);
        status_one_text.setOnClickListener(this);
        status_two_text.setOnClickListener(this);
        close_text.setOnClickListener(this);
        ordered_rl.setOnClickListener(this);

        // The popup gets this activity as its click listener, so its confirm button arrives in
        // onClick as sure_text.
        popupWindow = new UpdatePopupWindow(this, this);
        oid = getIntent().getStringExtra("Order_id");
        // An empty id only raises a toast; the details request below is still sent with that
        // value.
        if (TextUtils.isEmpty(oid)) {
            ToastUtils.showTextToast(this, "订单id不能为空");

        }
        // The response comes back asynchronously in onAfterUIRun, which fills the screen and
        // chooses the button layout.
        getOrderDetails();
    }
    /*
    根据返回的数据判定状态，执行相应的逻辑
     */
    private void btnEvent1() {
        // Left button: both cancellable states show the popup at the bottom with flag
        // "cancle_food_order", and the actual cancel is sent only when its confirm button comes
        // back to onClick. In EVALUATION_CONTINUE a true getIsCanComment shows a toast, false
        // opens EvaluationActivity, and null does nothing. Other states do nothing.
        switch (btnStutas) {
            case CANCEL_CONTINUE:
                if (popupWindow != null) {
                    popupWindow.setFlag("cancle_food_order");
                    popupWindow.showAtLocation(back_text, Gravity.BOTTOM, 0, 0);
                }
                break;
            case CANCEL_TO_PAYE:
                if (popupWindow != null) {
                    popupWindow.setFlag("cancle_food_order");
                    popupWindow.showAtLocation(back_text, Gravity.BOTTOM, 0, 0);
                }
                break;
            case EVALUATION_CONTINUE:
                if (resultbean != null && resultbean.getIsCanComment() != null) {
                    if (resultbean.getIsCanComment()) {
                        ToastUtils.showTextToast(this, "已经评论过了，不能重复评论");
                    } else {
                        Intent intent = new Intent(this, EvaluationActivity.class);
                        intent.putExtra("bid", bid);
                        intent.putExtra("oid", oid);
                        intent.putExtra("come_from", "food");
                        intent.putExtra("name", resultbean.getFullname());
                        // Request code 1 is what onActivityResult checks before refetching the
                        // details after the review screen returns.
                        startActivityForResult(intent, 1);
                    }
                }
                break;
        }
    }

    /**
     * Right button: CANCEL_TO_PAYE opens the payment screen, while CANCEL_CONTINUE,
     * EVALUATION_CONTINUE and CONTINUE all open MainActivity with flag 1; other states do nothing.
     */
    private void btnEvent2() {
        switch (btnStutas) {
            case CANCEL_CONTINUE:
                startActivity(new Intent(this, MainActivity.class).putExtra("flag", 1));
                break;
            case CANCEL_TO_PAYE:
                // Name and amount are read back from the views, so the amount passed is the
                // displayed text with its "￥" prefix as written by onAfterUIRun.
                Intent intent = new Intent(this, FoodToPayActivity.class);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("name", dining_text.getText().toString());
                intent.putExtra("money", real_pay_money_text.getText().toString());
                intent.putExtra("map_point", map_point);
                startActivity(intent);
                break;
            case EVALUATION_CONTINUE:
                startActivity(new Intent(this, MainActivity.class).putExtra("flag", 1));
                break;
            case CONTINUE:
                startActivity(new Intent(this, MainActivity.class).putExtra("flag", 1));
                break;
        }
    }

    private void btnEvent(View v) {
        // Selects the left or right handler by the tapped view's id; ids other than the two status
        // buttons are ignored.
        switch (v.getId()) {
            case R.id.status_one_text:
                btnEvent1();
                break;
            case R.id.status_two_text:
                btnEvent2();

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the screen's views and the popup's confirm button.
        switch (v.getId()) {
            case R.id.status_one_text:
                btnEvent(v);

                break;
            case R.id.status_two_text:
                btnEvent(v);
                break;
            case R.id.back_text:
                // Returns the order id and current status to the caller as RESULT_OK before
                // finishing; after a successful cancel the status sent is "-1".
                Intent intent = new Intent();
                intent.putExtra("id", oid);
                intent.putExtra("status", status);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // The cancel request is sent before the popup is dismissed; the success toast and the
            // button change arrive later in onAfterUIRun, and a response whose code is not "0"
            // changes nothing.
            case R.id.sure_text:
                getCancelOrder();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.close_text:
                mDrawerLayout.closeDrawer(navigation_drawer);
                break;
            case R.id.ordered_rl:
                // Meals are fetched again on every tap; the drawer opens at once and the list
                // refreshes when the response arrives, and an already open drawer is left as it
                // is.
                getOrderMeals();
                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                    mDrawerLayout.openDrawer(navigation_drawer);
                }
                break;
            case R.id.phone_text:
                // TextUtils.isEmpty covers both null and "", so a merchant without a stored number
                // gets the toast.
                if (TextUtils.isEmpty(Ydtel)) {
                    ToastUtils.showTextToast(FoodOrderDetailsActivity.this, "该商家没有预留电话信息！");
                } else {
                    callPhone(Ydtel);
                }
                break;
        }
    }

    /**
     * pay_status here is a selector passed by the caller, not the server field: "1" shows the
     * pending-review badge and "2" the booking-success badge, and any other value leaves
     * state_text unchanged. Callers pass "1" for status "0" and "2" for a seat booking with status
     * "1".
     */
    private void setBtnCancelContinue(String pay_status) {
        btnStutas = buttonStatus.CANCEL_CONTINUE;
        if(pay_status.equals("1")){
            state_text.setText("待审核");
            state_text.setBackgroundResource(R.drawable.bg_hotel_corners);
        }else if(pay_status.equals("2")){
            state_text.setText("预订成功");
            state_text.setBackgroundResource(R.drawable.bg_food_corners);
        }
        center_rl.setVisibility(View.GONE);
        pay_way_text.setVisibility(View.GONE);
        status_one_text.setVisibility(View.VISIBLE);
        status_two_text.setVisibility(View.VISIBLE);
        status_one_text.setText("取消订单");
        status_two_text.setText("继续预订");
    }

    /**
     * Selector values: "1" cancelled with center_rl hidden, "2" cancelled with center_rl shown
     * (used after a successful cancel), "3" booking failed with center_rl and pay_way_text hidden,
     * "4" paid with center_rl shown. In every case only the right "book again" button remains.
     */
    private void setBtnContinue(String pay_status) {
        btnStutas = buttonStatus.CONTINUE;
        if(pay_status.equals("1")){
            state_text.setText("已取消");
            state_text.setBackgroundResource(R.drawable.bg_gray_corners);
            center_rl.setVisibility(View.GONE);
        }else if(pay_status.equals("2")){
            state_text.setText("已取消");
            state_text.setBackgroundResource(R.drawable.bg_gray_corners);
            center_rl.setVisibility(View.VISIBLE);
        }else if(pay_status.equals("3")){
            center_rl.setVisibility(View.GONE);
            pay_way_text.setVisibility(View.GONE);
            state_text.setText("预订失败");
            state_text.setBackgroundResource(R.drawable.bg_black_corners);

        }else if(pay_status.equals("4")){
            center_rl.setVisibility(View.VISIBLE);
            state_text.setText("已支付");
            state_text.setBackgroundResource(R.drawable.bg_food_corners);
        }

        status_one_text.setVisibility(View.GONE);
        status_two_text.setVisibility(View.VISIBLE);
        status_two_text.setText("继续预订");
    }

    /**
     * "0" hides center_rl and "1" shows it; every caller in this class passes "0". The left label
     * follows getIsCanComment (true gives "已评价", false gives "去评价") and stays as it was when that
     * value or resultbean is null.
     */
    private void setBtnEvaluationContinue(String pay_status) {
        btnStutas = buttonStatus.EVALUATION_CONTINUE;
        if(pay_status.equals("0")){
            center_rl.setVisibility(View.GONE);
        }else if(pay_status.equals("1")){
            center_rl.setVisibility(View.VISIBLE);
        }
        state_text.setText("已完成");
        state_text.setBackgroundResource(R.drawable.bg_gray_corners);
        status_one_text.setVisibility(View.VISIBLE);
        status_two_text.setVisibility(View.VISIBLE);
        if (resultbean != null && resultbean.getIsCanComment() != null) {
            if (resultbean.getIsCanComment()) {
                status_one_text.setText("已评价");
            } else {
                status_one_text.setText("去评价");
            }
        }

        status_two_text.setText("继续预订");
    }

    /**
     * Awaiting payment: center_rl shown, left button cancels and right button leads to payment.
     */
    private void setBtnToPayContinue() {
        btnStutas = buttonStatus.CANCEL_TO_PAYE;
        center_rl.setVisibility(View.VISIBLE);
        state_text.setText("待支付");
        state_text.setBackgroundResource(R.drawable.bg_red_corners);
        status_one_text.setVisibility(View.VISIBLE);
        status_two_text.setVisibility(View.VISIBLE);
        status_one_text.setText("取消订单");
        status_two_text.setText("去支付");
    }

    /**
     * 获取订单详情列表
     */
    public void getOrderDetails() {
        // The query string comes from Common.getContent over the token and oid (key "oid", whereas
        // the meals and cancel requests send the id as "id"), appended to the details endpoint.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(ORDERDETAILS);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        maps.put("oid", oid);

        bean.setUrl("http://www.shop-portal.example/index.php/CateringJSON/showOrder" + Common.getContent(maps));
        // exchangeBase is shared by all three requests, so the request type is set again just
        // before each start.
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }

    /**
     * 获取商家下订单点菜内容
     */
    public void getOrderMeals() {
        // Tagged ORDERMEALS; the response refills orderMeals_list for the drawer.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(ORDERMEALS);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("id", oid);
        maps.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

        bean.setUrl("http://www.shop-portal.example/index.php/CateringJSON/orderMeal" + Common.getContent(maps));

        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }

    /**
     * 取消订单接口
     */
    public void getCancelOrder() {
        // Tagged CANCELORDER; only reached from the popup's confirm button.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(CANCELORDER);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("id", oid);
        maps.put("tokenID", VariousPrivilegeApplication.getUserData("token"));

        bean.setUrl("http://www.shop-portal.example/index.php/CateringJSON/cancelOrder" + Common.getContent(maps));

        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        // Only responses whose "code" is "0" are handled; a missing code defaults to "-1" and is
        // ignored, as is a null body. A JSONException is printed and the screen keeps its current
        // state.
        super.onAfterUIRun(result);
        String callBackContent = result.getCallBackContent();
        try {
            if (callBackContent != null) {
                // The body is trimmed before parsing, so leading or trailing whitespace around the
                // JSON does not break it.
                JSONObject json = new JSONObject(result.getCallBackContent().trim());
                String code = json.optString("code", "-1");
                if (code.equals("0")) {
                    if (result.getAction().equals(ORDERDETAILS)) {
                        // The details body is parsed a second time into a typed bean by
                        // FoodOrderDetailsAPI; nothing is shown unless both result layers are
                        // non-null.
                        ResultBean resultBean = FoodOrderDetailsAPI.getFoodOrderDetails(result.getCallBackContent().trim());
                        if (resultBean != null && resultBean.getFoodOrderDetailsBean() != null) {
                            resultbean = resultBean.getFoodOrderDetailsBean();
                            if (resultbean != null) {
                                order_sn = resultbean.getOrder_sn();
                                map_point = resultbean.getMap_point();
                                // Kept for the back result and overwritten by a later cancel.
                                status = resultbean.getStatus();
                                // 点餐订单
                                if (resultbean.getDing_type().equals("1")) {
                                    order_way_text.setText("点菜预付");
                                    pay_way_text.setVisibility(View.VISIBLE);
                                    if (resultbean.getPay_status().equals("0")) {
                                        if (resultbean.getStatus().equals("0")) {
                                            btnStutas = buttonStatus.CANCEL_CONTINUE;
                                            setBtnCancelContinue("1");
                                        } else if (resultbean.getStatus().equals("1")) {
                                            btnStutas = buttonStatus.CANCEL_TO_PAYE;
                                            setBtnToPayContinue();
                                        } else if (resultbean.getStatus().equals("-1")) {
                                            btnStutas = buttonStatus.CONTINUE;
                                            setBtnContinue("1");
                                        } else if (resultbean.getStatus().equals("-2")) {
                                            //-2是已预订失败
                                            btnStutas = buttonStatus.CONTINUE;
                                            setBtnContinue("3");
                                        } else if (resultbean.getStatus().equals("9")) {//已完成
                                            btnStutas = buttonStatus.EVALUATION_CONTINUE;
                                            setBtnEvaluationContinue("0");
                                        }
                                        } else if (resultbean.getPay_status().equals("2")) {
                                            if (resultbean.getStatus().equals("0")) {
                                                btnStutas = buttonStatus.CANCEL_CONTINUE;
                                                setBtnCancelContinue("1");
                                            } else if (resultbean.getStatus().equals("1")) {
                                                btnStutas = buttonStatus.CONTINUE;
                                                setBtnContinue("4");
                                            } else if (resultbean.getStatus().equals("-1")) {
                                                btnStutas = buttonStatus.CONTINUE;
                                                setBtnContinue("1");
                                            } else if (resultbean.getStatus().equals("-2")) {
                                                //-2是已预订失败
                                                btnStutas = buttonStatus.CONTINUE;
                                                setBtnContinue("3");
                                            } else if (resultbean.getStatus().equals("9")) {//9是订单完成
                                                btnStutas = buttonStatus.EVALUATION_CONTINUE;
                                                setBtnEvaluationContinue("0");
                                            }
                                    }
                                } else if (resultbean.getDing_type().equals("3")) {
                                    //订座消费
                                    order_way_text.setText("预订位子");
                                    pay_way_text.setVisibility(View.GONE);
                                    // Status "0" uses the pending-review badge and "1" the
                                    // booking-success badge, and both stay cancellable.
                                    if (resultbean.getStatus().equals("0")) {
                                        btnStutas = buttonStatus.CANCEL_CONTINUE;
                                        setBtnCancelContinue("1");
                                    } else if (resultbean.getStatus().equals("1")) {
                                        btnStutas = buttonStatus.CANCEL_CONTINUE;
                                        setBtnCancelContinue("2");
                                    } else if (resultbean.getStatus().equals("-1")) {
                                        btnStutas = buttonStatus.CONTINUE;
                                        setBtnContinue("1");
                                    } else if (resultbean.getStatus().equals("-2")) {
                                        //-2是已预订失败
                                        btnStutas = buttonStatus.CONTINUE;
                                        setBtnContinue("3");
                                    } else if (resultbean.getStatus().equals("9")) {//9是订单完成
                                        btnStutas = buttonStatus.EVALUATION_CONTINUE;
                                        setBtnEvaluationContinue("0");
                                    }

                                }
                                // Stored for the review screen's "bid" extra.
                                bid = resultbean.getBid();
                                dining_text.setText(resultbean.getFullname().trim());
                                address_text.setText(resultbean.getAddress().trim());
                                return_money_text.setText(resultbean.getDiscount().trim());
                                use_integral_text.setText(resultbean.getIntegral().trim());
                                contact_text.setText(resultbean.getConsignee().trim());
                                ordered_all_num_text.setText("共计:" + resultbean.getGoods_number().trim() + "份");
                                ordered_all_money_text.setText("总计:" + resultbean.getGoods_amount().trim() + "元");

                                // The amount paid is goods_amount minus integral, one for one.
                                // Example: "58.50" and "8" give 58.5 - 8 = 50.5, shown "￥50.5";
                                // "60.00" and "10" strip to 6E+1, and 6E+1 - 10 prints as "50"
                                // through toPlainString. Null or empty strings count as zero.
                                int intergral_int = 0;
                                String integral = resultbean.getIntegral();
                                if (integral != null && !integral.equals("")) {
                                    intergral_int = Integer.valueOf(integral);
                                }
                                BigDecimal goods_amount_int = BigDecimal.ZERO;
                                String goods_amount = resultbean.getGoods_amount();
                                if (goods_amount != null && !goods_amount.equals("")) {
                                    if (goods_amount.contains(".")) {
                                        goods_amount_int = new BigDecimal(goods_amount).stripTrailingZeros();
                                    } else {
                                        goods_amount_int = new BigDecimal(goods_amount);
                                    }
                                }
                                BigDecimal real_payt = goods_amount_int.subtract(new BigDecimal(intergral_int));
                                real_pay_money_text.setText("￥" + real_payt.toPlainString());

                                // Only an 11-character mobile is shown, formatted by
                                // Utils.parPhone, and kept in phone; any other length blanks the
                                // field.
                                if (resultbean.getMobile().trim().length() == 11) {
                                    telephone_text.setText(Utils.parPhone(resultbean.getMobile().trim()));
                                    phone = resultbean.getMobile().trim();
                                } else {
                                    telephone_text.setText("");
                                }

                                // Overwritten only when non-empty, so a refetch with no number
                                // keeps any earlier value.
                                if (!TextUtils.isEmpty(resultbean.getYdtel())) {
                                    Ydtel = resultbean.getYdtel();
                                }

                                time_text.setText(resultbean.getBeing_time().trim());
                                dining_num_text.setText(resultbean.getPnumber().trim() + "人");
                                // Keeps the text before the first "a" and appends "散座", or failing
                                // that before the first "b" and appends "包间"; for example "2a"
                                // becomes "2散座". Text containing neither letter is shown
                                // unchanged.
                                String content = resultbean.getTable_type();
                                if (content.contains("a")) {
                                    content = content.substring(0, content.indexOf("a")) + "散座";
                                } else if (content.contains("b")) {
                                    content = content.substring(0, content.indexOf("b")) + "包间";
                                }
                                table_type_text.setText(content);
                                table_num_text.setText(resultbean.getTnumber() + "桌");
                                // The drawer's totals repeat the counts shown on the main view.
                                ordered_all_num_drawer_text.setText("共计:" + resultbean.getGoods_number().trim() + "份");
                                ordered_all_money_drawer_text.setText("总计:" + resultbean.getGoods_amount().trim() + "元");
                            }
                        }
                    } else if (result.getAction().equals(ORDERMEALS)) {
                        // The list is cleared only when data.meals is a non-empty array, so a
                        // missing or empty array keeps the previous meals; the adapter is notified
                        // whenever "data" is present. Missing title gives "", and missing number
                        // or price gives "0".
                        if(json.has("data")){
                            JSONObject data = json.optJSONObject("data");
                            if(data!=null&&data.has("meals")) {
                                JSONArray meals = data.optJSONArray("meals");
                                if(meals!=null&&meals.length()>0){
                                    orderMeals_list.clear();
                                    for (int i = 0; i < meals.length(); i++) {
                                        FoodMealsBean bean =new FoodMealsBean();
                                        // A non-object element throws JSONException, which ends
                                        // the loop and skips the notify, leaving the list filled
                                        // up to that point.
                                        JSONObject mealJson = meals.getJSONObject(i);
                                        bean.setMealname(mealJson.optString("title",""));
                                        bean.setNum(mealJson.optString("number", "0"));
                                        bean.setPrice(mealJson.optString("price", "0"));
                                        orderMeals_list.add(bean);
                                    }
                                }
                            }
                            makeAdapter.notifyDataSetChanged();
                        }
                    } else if (result.getAction().equals(CANCELORDER)) {
                        // The order is not fetched again: status becomes "-1" for the back result,
                        // and setBtnContinue("2") shows it as cancelled with center_rl visible.
                        ToastUtils.showTextToast(this, "订单取消成功");
                        status = "-1";
                        setBtnContinue("2");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + phoneNum));
        startActivity(intentPhone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for request code 1 (the review screen) returning RESULT_OK with data; it
        // refetches the details so the review state and the left button label are refreshed.
        if (data != null && requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getStringExtra("bid") != null) {
                String bid = data.getStringExtra("bid");
            }
            String oid = data.getStringExtra("oid");
            getOrderDetails();
        }
    }
}
