/*
 * Screen that turns a dish selection passed in the starting Intent into a table reservation. It
 * shows the chosen dishes and totals, collects date and time, table type, table count, party size
 * and contact details, and lets reward points reduce the amount to pay. Four server requests go
 * through the inherited exchangeBase, each tagged with an action string, and every answer comes
 * back through onAfterUIRun, which dispatches on that tag. The point balance and the table limit
 * are fetched at startup, table types when their row is tapped, and the reservation only after
 * onClick has checked every field. A successful reservation passes the order number and the shown
 * amount to FoodToPayActivity and closes this screen.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodMakeAdapter;
import com.lanlalor.variousprivilege.bean.FoodAllBean;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;
import com.lanlalor.variousprivilege.bean.FoodTablesBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodTablesAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.base.FoodTableTypePopupWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every tappable view, as the item listener of the dish list,
 * and as the TextWatcher for the points field; the table-count field has a separate watcher in
 * textWatcher.
 */
public class FoodMakeOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    private DrawerLayout                           mDrawerLayout;
    private TextView                               back_text, name_text, ordered_all_num_text,
            ordered_all_money_text, now_integral_text, equivalent_money_text, time_edit, table_type_edit,
            add_text, subtract_text, pay_money_text, sure_order_text, pay_online_text;
    private ClearEditText                          contact_edit, telephone_edit, dining_num_edit;
    private EditText                               use_integral_edit, order_table_num_text, order_instructions_edit;
    private ListView                               order_listview;
    private RelativeLayout                         navigation_drawer, ordered_rl, time_rl, table_type_rl;
    private FoodTableTypePopupWindow               popupWindow;
    private FoodMakeAdapter                        makeAdapter;

    /**
     * Working copy of the table count; add and subtract reload it from the field before posting a
     * message, and mHandler changes it and writes it back.
     */
    private int                                    order_table_num     = 0;
    /**
     * Message codes that mHandler tells apart; only their being distinct matters to the code.
     */
    private static final int                       MSG_MINUS           = 4660, MSG_ADD = 1193046;

    /**
     * Action tags set on each ExchangeBean; onAfterUIRun compares result.getAction() against them
     * to decide how to read a response.
     */
    private String                                 FOODTABLES          = "FOODTABLES";
    private ArrayList<FoodTablesBean>              foodTablesBeansList = null;
    private ResultBean                             resultBean          = null;

    private String                                 ORDERRESERVE        = "ORDERRESERVE";
    private String                                 INTEGRAL            = "INTEGRAL";
    /** 拥有的积分 */
    private int                                    integral            = 0;
    /** 所有订单总钱数 */
    private BigDecimal                             all_money           = BigDecimal.ZERO;
    /** 支付订单 可使用积分一半 */
    private int                                    half_all_money      = 0;
    /** 所有订单总数量 */
    private int                                    order_all_num       = 0;

    /**
     * Restaurant name, restaurant id and map_point come from the Intent; bid is needed both for
     * loading table types and for submitting, and map_point is only passed on to the pay screen.
     */
    private String                                 fullname, bid, map_point;
    /**
     * Reservation values read from the form in onClick just before orderReserve sends them; time
     * and table_type are instead set by the time dialog and the table-type popup and stay null
     * until then, which blocks submission.
     */
    private String                                 consignee, mobile, tnumber, postscript, pnumber, table_type, mealInfoStr, time;
    private int                                    useing_integral     = 0;

    /**
     * Full menu as passed in; only entries with a positive count are copied into meals_List.
     */
    private ArrayList<FoodAllBean>                 all_List;

    private String                                 BIGORDERTABLE       = "BIGORDERTABLE";
    // 最多预定多少桌
    private int                                    order_table_num_big = 0;
    private int                                    number              = 1;

    private TextView                               ordered_all_num_drawer_text, ordered_all_money_drawer_text, close_text;

    /**
     * Dishes with a positive count; this list feeds both the drawer adapter and the meal string
     * sent with the order.
     */
    private ArrayList<FoodMealsBean>               meals_List;

    /**
     * Point balance reported by the server; it stays 0 until the points response arrives.
     */
    private int                                    point               = 0;

    // 使用几个积分
    private int                                    usepoint            = 0;

    private int                                    return_money        = 0;

    /**
     * Total minus the entered points, one point per yuan; afterTextChanged writes it to
     * pay_money_text.
     */
    private BigDecimal                             actual_pay;

    private int                                    price               = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_make_order_layout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
        setTitleBarType(R.color.food);
        back_text = (TextView) findViewById(R.id.back_text);
        name_text = (TextView) findViewById(R.id.name_text);
        pay_online_text = (TextView) findViewById(R.id.pay_online_text);
        contact_edit = (ClearEditText) findViewById(R.id.contact_edit);
        telephone_edit = (ClearEditText) findViewById(R.id.telephone_edit);
        ordered_rl = (RelativeLayout) findViewById(R.id.ordered_rl);
        ordered_all_num_text = (TextView) findViewById(R.id.ordered_all_num_text);
        ordered_all_money_text = (TextView) findViewById(R.id.ordered_all_money_text);

        now_integral_text = (TextView) findViewById(R.id.now_integral_text);
        use_integral_edit = (EditText) findViewById(R.id.use_integral_edit);
        equivalent_money_text = (TextView) findViewById(R.id.equivalent_money_text);

        time_edit = (TextView) findViewById(R.id.time_edit);
        dining_num_edit = (ClearEditText) findViewById(R.id.dining_num_edit);
        table_type_rl = (RelativeLayout) findViewById(R.id.table_type_rl);
        table_type_edit = (TextView) findViewById(R.id.table_type_edit);

        subtract_text = (TextView) findViewById(R.id.subtract_text);
        add_text = (TextView) findViewById(R.id.add_text);
        order_table_num_text = (EditText) findViewById(R.id.order_table_num_text);

        order_instructions_edit = (EditText) findViewById(R.id.order_instructions_edit);
        pay_money_text = (TextView) findViewById(R.id.pay_money_text);
        sure_order_text = (TextView) findViewById(R.id.sure_order_text);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);

        order_listview = (ListView) findViewById(R.id.order_listview);
        close_text = (TextView) findViewById(R.id.close_text);
        ordered_all_money_drawer_text = (TextView) findViewById(R.id.ordered_all_money_drawer_text);
        ordered_all_num_drawer_text = (TextView) findViewById(R.id.ordered_all_num_drawer_text);
        // The popup receives this activity as listener, and onClick's sure_text case reads the
        // popup's list to take the chosen table type.
        popupWindow = new FoodTableTypePopupWindow(this, this);
        // From KitKat on, the drawer is padded by the status bar height so its content starts
        // below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_drawer.setPadding(0, Utils.getStatusHeight(this), 0, 0);
        }
        navigation_drawer.setEnabled(false);
        navigation_drawer.setOnClickListener(this);
        order_listview.setOnItemClickListener(this);

        // Locked closed so a swipe cannot open the drawer; it opens only from the ordered_rl tap
        // and closes from close_text.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        makeAdapter = new FoodMakeAdapter(this);
        order_listview.setAdapter(makeAdapter);

        foodTablesBeansList = new ArrayList<FoodTablesBean>();

        // The points field uses this activity's own watcher methods, while the table-count field
        // uses textWatcher, which enforces the table limit.
        use_integral_edit.addTextChangedListener(this);
        order_table_num_text.addTextChangedListener(textWatcher);
        close_text.setOnClickListener(this);
        back_text.setOnClickListener(this);
        pay_online_text.setOnClickListener(this);
        sure_order_text.setOnClickListener(this);
        table_type_rl.setOnClickListener(this);

        ordered_rl.setOnClickListener(this);
        time_rl.setOnClickListener(this);
        add_text.setOnClickListener(this);
        subtract_text.setOnClickListener(this);

        fullname = getIntent().getStringExtra("fullname");
        bid = getIntent().getStringExtra("bid");
        // The total arrives as a BigDecimal; half_all_money is half its whole-yuan part under
        // integer division, so 57.80 gives 57 and then 28.
        all_money = (BigDecimal) getIntent().getSerializableExtra("money");
        half_all_money = all_money.intValue() / 2;
        order_all_num = getIntent().getIntExtra("num", 0);
        map_point = getIntent().getStringExtra("map_point");
        System.out.println("=========map_point=6======" + map_point);

        all_List = (ArrayList<FoodAllBean>) getIntent().getSerializableExtra("all_List");
        meals_List = new ArrayList<FoodMealsBean>();

        if (fullname != null && fullname.length() > 0) {
            name_text.setText(fullname);
        } else {
            name_text.setText("");
        }

        // The header shows totals straight from the Intent, and pay_money_text starts at the full
        // total until points are entered.
        ordered_all_money_text.setText("总计:" + all_money + "元");
        ordered_all_num_text.setText("共计:" + order_all_num + "份");
        pay_money_text.setText(all_money + "");

        // Collects dishes whose count parses to a positive number; entries with a null or empty
        // count, or a count of 0, are left out.
        if (all_List != null && all_List.size() > 0) {
            for (int i = 0; i < all_List.size(); i++) {
                if (all_List.get(i).getMeals_list() != null && all_List.get(i).getMeals_list().size() > 0) {
                    for (int j = 0; j < all_List.get(i).getMeals_list().size(); j++) {
                        if (all_List.get(i).getMeals_list().get(j).getNum() != null && !all_List.get(i).getMeals_list().get(j).getNum().equals("")) {
                            int num = Integer.valueOf(all_List.get(i).getMeals_list().get(j).getNum().trim());
                            if (num > 0 && meals_List != null) {
                                meals_List.add(all_List.get(i).getMeals_list().get(j));
                            }
                        }
                    }
                }
            }
        }
        makeAdapter.setList(meals_List);
        makeAdapter.notifyDataSetChanged();
        // Both startup requests answer later; until BIGORDERTABLE returns, order_table_num_big
        // stays 0 and the add button refuses every increase.
        getIntegral();

        getBigOrderTable();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_text:
            finish();
            break;
        // Confirm in the table-type popup: the raw type is kept in table_type for the request,
        // while the label replaces the text from the first "a" with 散座 or from the first "b" with
        // 包间, so a type of 4a shows as 4散座. If several entries are flagged chosen, the last one
        // wins.
        case R.id.sure_text:
            if (popupWindow != null) {
                ArrayList<FoodTablesBean> list = popupWindow.getList();
                String content;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isIs_choose()) {
                            content = list.get(i).getType();
                            table_type = content;
                            if (content.contains("a")) {
                                content = content.substring(0, content.indexOf("a")) + "散座";
                            } else if (content.contains("b")) {
                                content = content.substring(0, content.indexOf("b")) + "包间";
                            }
                            table_type_edit.setText(content);
                        }
                    }
                }
                // The popup is dismissed even when nothing was chosen, which leaves table_type as
                // it was.
                popupWindow.dismiss();
            }
            break;
        // Submission reads the form, then requires a stored login token before any field check;
        // without one it opens LoginActivity. Checks run in a fixed order and only the first
        // failure is shown, so orderReserve runs only when every field is filled and the mobile
        // number passes MobileUtils.checkMobile.
        case R.id.sure_order_text:
            MobileUtils utils = new MobileUtils();
            consignee = contact_edit.getText().toString().trim();
            mobile = telephone_edit.getText().toString().trim();
            tnumber = order_table_num_text.getText().toString().trim();
            postscript = order_instructions_edit.getText().toString().trim();
            pnumber = dining_num_edit.getText().toString().trim();
            if (VariousPrivilegeApplication.getUserData("token") != null && !VariousPrivilegeApplication.getUserData("token").equals("")) {
                if (bid == null || bid.equals("")) {
                    ToastUtils.showTextToast(this, "餐馆id不能为空");
                }

                else if (consignee == null || consignee.equals("")) {
                    ToastUtils.showTextToast(this, "联系人不能为空");
                } else if (mobile == null || mobile.equals("")) {
                    ToastUtils.showTextToast(this, "手机号码不能为空");
                } else if (!utils.checkMobile(mobile)) {
                    ToastUtils.showTextToast(this, "手机号码格式错误，请重新输入");
                }

                else if (tnumber == null || tnumber.equals("")) {
                    ToastUtils.showTextToast(this, "桌位数量不能为空");
                } else if (time == null || time.equals("")) {
                    ToastUtils.showTextToast(this, "用餐时间不能为空");
                } else if (pnumber == null || pnumber.equals("")) {
                    ToastUtils.showTextToast(this, "用餐人数不能为空");
                } else if (table_type == null || table_type.equals("")) {
                    ToastUtils.showTextToast(this, "桌型不能为空");
                } else if (tnumber == null || tnumber.equals("")) {
                    ToastUtils.showTextToast(this, "桌位数量不能为空");
                } else {
                    orderReserve();
                }
            } else {
                ToastUtils.showTextToast(this, "token不能为空，请先登录");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            break;
        // The count is read again from the field because the user may have typed it; the decrement
        // itself happens in mHandler and only while the count is above 0.
        case R.id.subtract_text:
            if (order_table_num_text.getText().toString().trim().length() > 0) {
                order_table_num = Integer.valueOf(order_table_num_text.getText().toString().trim());
            } else {
                order_table_num = 0;
            }
            if (order_table_num > 0) {
                mHandler.sendEmptyMessage(MSG_MINUS);
            }
            break;
        // An increase is allowed only below the server limit; with a limit of 5 and 5 in the
        // field, the limit toast shows instead.
        case R.id.add_text:
            if (order_table_num_text.getText().toString().trim().length() > 0) {
                order_table_num = Integer.valueOf(order_table_num_text.getText().toString().trim());
            } else {
                order_table_num = 0;
            }

            if (order_table_num < order_table_num_big) {
                mHandler.sendEmptyMessage(MSG_ADD);
            } else {
                ToastUtils.showTextToast(this, "最多可以预订" + order_table_num_big + "桌");
            }
            break;
        case R.id.close_text:
            mDrawerLayout.closeDrawer(navigation_drawer);
            break;
        // Refreshes the drawer's totals from the same values as the header before opening it.
        case R.id.ordered_rl:
            ordered_all_num_drawer_text.setText("共计:" + order_all_num + "份");
            ordered_all_money_drawer_text.setText("总计:" + all_money + "元");

            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                mDrawerLayout.openDrawer(navigation_drawer);
            }
            break;
        case R.id.time_rl:
            showDateDialog();

            break;
        // Table types are fetched again on every tap; the popup appears only when the response
        // holds at least one type.
        case R.id.table_type_rl:
            if (bid != null && !bid.equals("")) {
                getFoodTables(bid);
            } else {
                ToastUtils.showTextToast(this, "餐馆id不能为空");
            }

            break;
        default:
            break;
        }
    }

    /**
     * Registered on the dish list, but a tap on a dish takes no action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Requests the user's point balance with the stored token as tokenID; the reply sets point and
     * caps half_all_money in onAfterUIRun.
     */
    public void getIntegral() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setAction(INTEGRAL);
        exchangeBase.setRequestType("1");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // 必须的参数
        hashMap.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        exchangeBean.setUrl("http://www.server.example/index.php/CateringJSON/order_two" + Common.getContent(hashMap));
        exchangeBase.start(this, exchangeBean);
    }

    /**
     * Requests the table types of restaurant bid, with the parameters added to the URL through
     * Common.getContent.
     */
    public void getFoodTables(String bid) {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setAction(FOODTABLES);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("bid", bid);
        exchangeBean.setUrl("http://www.server.example/index.php/CateringJSON/getTables" + Common.getContent(hashMap));
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    /**
     * Requests the table limit; this call sends no parameters.
     */
    public void getBigOrderTable() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setAction(BIGORDERTABLE);
        exchangeBean.setUrl("http://www.server.example/index.php/CateringJSON/getTableLimit");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    /**
     * Sends the reservation with request type 3, passing the fields as post content built by
     * Common.getPostContent instead of in the URL. use_point is the raw text of the points field,
     * already clamped by afterTextChanged, and the other fields were filled by onClick right
     * before this call.
     */
    public void orderReserve() {

        if (meals_List != null && meals_List.size() > 0) {
            mealInfoStr = getMealInfoStr(meals_List);
        } else {
            mealInfoStr = "";
        }

        ExchangeBean exchangeBean = new ExchangeBean();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // 必须的参数
        hashMap.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        hashMap.put("mealInfoStr", mealInfoStr);
        hashMap.put("consignee", consignee);
        hashMap.put("mobile", mobile);

        hashMap.put("postscript", postscript);
        hashMap.put("pnumber", pnumber);
        hashMap.put("tnumber", tnumber);
        hashMap.put("time", time);
        hashMap.put("table_type", table_type);
        hashMap.put("use_point", use_integral_edit.getText().toString());
        System.out.println("=================" + use_integral_edit.getText().toString());
        exchangeBean.setUrl("http://www.server.example/index.php/CateringJSON/order?");
        exchangeBean.setPostContent(Common.getPostContent(hashMap));
        exchangeBase.setRequestType("3");
        exchangeBean.setAction(ORDERRESERVE);
        exchangeBase.start(this, exchangeBean);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        JSONObject object;
        // An empty response is ignored without any message, and a body that is not valid JSON is
        // only logged.
        if (result.getCallBackContent() != null && result.getCallBackContent().length() > 0) {
            try {
                object = new JSONObject(result.getCallBackContent().trim());

                // Server code "0" means success; any other code shows one general failure toast
                // whatever the action.
                if (object.optString("code", "").equals("0")) {
                    if (result.getAction().equals(FOODTABLES)) {
                        resultBean = FoodTablesAPI.getFoodTables(result.getCallBackContent().trim());
                        foodTablesBeansList.clear();
                        ArrayList<FoodTablesBean> list = resultBean.getFoodTables_arraylist();
                        if (list != null && list.size() > 0) {
                            foodTablesBeansList.addAll(list);
                        }
                        if (foodTablesBeansList.size() > 0) {
                            popupWindow.setList(foodTablesBeansList);
                            popupWindow.showAtLocation(table_type_rl, Gravity.BOTTOM, 0, 0);
                        }
                    } else if (result.getAction().equals(ORDERRESERVE)) {
                        // order_sn comes from the data object; the pay screen gets the amount as
                        // the text now shown in pay_money_text, so the points deduction is
                        // included.
                        String order_sn = object.optJSONObject("data").optString("order_sn", "");

                        Intent intent = new Intent(this, FoodToPayActivity.class);
                        intent.putExtra("name", fullname);
                        intent.putExtra("order_sn", order_sn);
                        intent.putExtra("money", pay_money_text.getText());
                        intent.putExtra("map_point", map_point);

                        startActivity(intent);
                        // Closing this screen means going back from the pay screen does not return
                        // to a form already submitted.
                        finish();

                    } else if (result.getAction().equals(INTEGRAL)) {
                        // The usable points are the smaller of the balance and half the whole-yuan
                        // total: with half_all_money 28 and a balance of 10, the else branch
                        // lowers half_all_money to 10, while with a balance of 40 it stays 28.
                        String pointString = object.optJSONObject("data").optString("point", "0");
                        point = Integer.parseInt(pointString);
                        now_integral_text.setText("当前可使用积分" + point + "分");

                        if (half_all_money < point) {
                            now_integral_text.setText("当前总积分：" + point + "分，当前订单可使用：" + half_all_money + "分");
                        } else {
                            half_all_money = point;
                            now_integral_text.setText("当前总积分：" + point + "分，当前订单可使用：" + point + "分");
                        }

                    } else if (result.getAction().equals(BIGORDERTABLE)) {
                        if (object.has("data")) {
                            // A missing limit reads as 0, which blocks the add button and makes
                            // textWatcher clear any positive typed count.
                            order_table_num_big = object.optJSONObject("data").optInt("limit", 0);
                        }
                    }
                } else {
                    ToastUtils.showTextToast(FoodMakeOrderActivity.this, "请求服务器失败");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Applies the step chosen in onClick on the main thread and writes the new count back to the
     * field, which in turn runs textWatcher.afterTextChanged.
     */
    Handler              mHandler          = new Handler() {
                                           public void handleMessage(Message msg) {
                                               switch (msg.what) {
                                               case MSG_MINUS:
                                                   order_table_num--;
                                                   order_table_num_text.setText(order_table_num + "");
                                                   break;
                                               case MSG_ADD:
                                                   order_table_num++;
                                                   order_table_num_text.setText(order_table_num + "");
                                                   break;
                                               }
                                           };
                                       };

    /**
     * Watcher attached to the table-count field only.
     */
    private TextWatcher  textWatcher       = new TextWatcher() {

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                   // The toast fires when the trimmed instructions text
                                                   // is exactly 50 characters, checked each time the
                                                   // table-count field changes.
                                                   if (order_instructions_edit.getText().toString().trim().length() == 50) {
                                                       ToastUtils.showTextToast(FoodMakeOrderActivity.this, "预订说明不能超过50字");

                                                   }
                                               }

                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                   // Clears the field when the typed count is above
                                                   // order_table_num_big; with a limit of 3, typing 4
                                                   // empties it, and that clearing runs this method
                                                   // again with empty text, which passes.
                                                   String ding_num = order_table_num_text.getText().toString().trim();
                                                   if (ding_num != null && !ding_num.equals("")) {
                                                       int ding_num_int = Integer.valueOf(ding_num);
                                                       if (ding_num_int > order_table_num_big) {
                                                           order_table_num_text.setText("");
                                                           ToastUtils.showTextToast(FoodMakeOrderActivity.this, "最多可以预订定" + order_table_num_big + "桌");
                                                       }
                                                   }

                                               }
                                           };

    /**
     * 菜单对数据库的meal_id和num
     */
    public String getMealInfoStr(ArrayList<FoodMealsBean> meals_List) {
        // Builds id:count pairs joined by commas with no trailing comma; dishes 12 with count 2
        // and 15 with count 1 give 12:2,15:1, and a null or empty list gives an empty string.
        String mealInfoStr = "";
        if (meals_List != null && meals_List.size() > 0) {
            for (int i = 0; i < meals_List.size(); i++) {
                if (i < meals_List.size() - 1) {
                    mealInfoStr += meals_List.get(i).getMealid() + ":" + meals_List.get(i).getNum() + ",";
                } else {
                    mealInfoStr += meals_List.get(i).getMealid() + ":" + meals_List.get(i).getNum();
                }
            }
        }
        return mealInfoStr;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Points count as yuan one for one. A value above half_all_money is replaced by
        // half_all_money, and that setText runs this method again, which then takes the else
        // branch and sets actual_pay; with a total of 57.80 and a cap of 28, typing 30 rewrites
        // the field to 28 and shows 29.80.
        String p = s.toString();
        usepoint = 0;

        if (TextUtils.isEmpty(p)) {
            usepoint = 0;
        } else {
            usepoint = Integer.parseInt(p);
        }
        if (usepoint > half_all_money) {
            use_integral_edit.setText(half_all_money + "");
            pay_money_text.setText(all_money.subtract(new BigDecimal(half_all_money)) + "");
            equivalent_money_text.setText("￥" + half_all_money + "元");
        } else {
            // Within the cap but above the balance, no discount applies and the full total shows;
            // because the points reply lowers the cap to at most the balance, this branch is
            // reached only before that reply.
            if (usepoint <= point) {
                equivalent_money_text.setText("￥" + usepoint + "元");
                actual_pay = all_money.subtract(new BigDecimal(usepoint));
            } else {
                equivalent_money_text.setText("￥0元");
                actual_pay = all_money;
            }
            // Moves the cursor to the end, since the field may just have been rewritten.
            use_integral_edit.setSelection(use_integral_edit.getText().toString().length());
            pay_money_text.setText(actual_pay + "");
        }
    }

    private void showDateDialog() {

        // First of two dialogs: the shared layout shows only the date picker, and confirming
        // passes the chosen day to showTimeDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        timePicker.setVisibility(View.GONE);
        builder.setView(view);
        builder.setTitle("请选择用餐时间");

        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    showTimeDialog(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Dialog dialog = builder.create();
        dialog.show();

    }

    private void showTimeDialog(final int year, final int month, final int day) {

        // Second dialog shows only the time picker and combines the chosen time with the day from
        // showDateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        datePicker.setVisibility(View.GONE);
        builder.setView(view);
        builder.setTitle("请选择用餐时间");

        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    Calendar cal = Calendar.getInstance();
                    // Date takes the year minus 1900 and a zero-based month, matching DatePicker's
                    // month; cal_now holds the chosen moment and cal holds the current one.
                    Date d = new Date(year - 1900, month, day, timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                    Calendar cal_now = Calendar.getInstance();
                    cal_now.setTime(d);

                    // Only a moment later than now is accepted. Both strings add 1 to the month
                    // and do not pad with zeros, so 18:05 is stored as 18:5, and time is the
                    // string orderReserve sends.
                    if (cal.before(cal_now)) {
                        String time_text = year + "年" + (month + 1) + "月" + day + "日" + timePicker.getCurrentHour() + ":"
                                + timePicker.getCurrentMinute();
                        time = year + "-" + (month + 1) + "-" + day + " " + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
                        time_edit.setText(time_text + "");
                    } else {
                        ToastUtils.showTextToast(FoodMakeOrderActivity.this, "订餐时间要大于当前时间");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Dialog dialog = builder.create();
        dialog.show();

    }

}
