/*
 * Shows the summary of a just-booked hotel order and, below it, a list of nearby restaurants or
 * shopping places. Order details come from a HashMap passed as the "map" extra. How the order is
 * paid decides which rows are shown. onCreate puts a header view on the ListView and attaches the
 * food adapter. It then calls recommend, which sends a restaurant search and a shopping search
 * through HotelAPI around map_point. onParseDataRun has HotelAPI parse each reply by its action
 * URL. onAfterUIRun copies the parsed lists into the two backing lists, and the two tabs swap
 * which adapter the ListView shows.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodNearAdapter;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingsNearAdapter;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 文件描述：酒店确认订单预定成功界面
 */

public class HotelBookSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys read from it: order_sn, fullname, prepay, integral, return_money, goods_number, days,
     * goods_amount and actualPay.
     */
    private HashMap<String ,String> map;

    protected TextView  hotel_name_text,order_price_text,actual_pay_text,pay_state_text,back_shop_text,check_order_text;

    private TextView room_num_text,stay_day_text,user_integral_text,return_money_text;

    private ListView recommend_listview;

    private TextView shopping_text, food_text;

    private RadioButton shopping_btn, food_btn;

    private LinearLayout integral_ll,return_ll;

    private ArrayList<RestsBean> arrayList;
    private FoodNearAdapter adapter;

    private ArrayList<MallsBean> mallsList;
    private ShoppingsNearAdapter sadapter;

    /**
     * Built on exchangeBase; its get* calls start requests whose replies come back through
     * onParseDataRun and then onAfterUIRun.
     */
    protected HotelAPI hotelApi;

    private TextView home_text,pay_tip_text;

    private String order_id, location;

    /**
     * Nothing in this class changes page, so each search asks for page 1 and each reply replaces
     * the list instead of appending.
     */
    private int page = 1;
    /**
     * Sent as the search radius in both recommendation requests.
     */
    private String radius = "3000";

    private String map_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.hotel);
        setContentView(R.layout.hotel_paysuccess_layout);
        // The header is inflated without a parent, so its views are found through view rather than
        // the activity's findViewById.
        View view = View.inflate(this, R.layout.hotel_paysuccess_head, null);

        recommend_listview = (ListView) findViewById(R.id.recommend_listview);
        home_text = (TextView) findViewById(R.id.home_text);

        hotel_name_text = (TextView) view.findViewById(R.id.hotel_name_text);
        order_price_text = (TextView) view.findViewById(R.id.order_price_text);
        actual_pay_text = (TextView) view.findViewById(R.id.actual_pay_text);
        pay_state_text = (TextView) view.findViewById(R.id.pay_state_text);
        back_shop_text = (TextView) view.findViewById(R.id.back_shop_text);
        check_order_text = (TextView) view.findViewById(R.id.check_order_text);
        food_text = (TextView) view.findViewById(R.id.food_text);
        shopping_text = (TextView) view.findViewById(R.id.shopping_text);
        food_btn = (RadioButton) view.findViewById(R.id.food_btn);
        shopping_btn = (RadioButton) view.findViewById(R.id.shopping_btn);
        pay_tip_text = (TextView) view.findViewById(R.id.pay_tip_text);

        room_num_text = (TextView) view.findViewById(R.id.room_num_text);
        stay_day_text = (TextView) view.findViewById(R.id.stay_day_text);
        user_integral_text = (TextView) view.findViewById(R.id.user_integral_text);
        return_money_text = (TextView) view.findViewById(R.id.return_money_text);
        integral_ll = (LinearLayout) view.findViewById(R.id.integral_ll);
        return_ll = (LinearLayout) view.findViewById(R.id.return_ll);

        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        order_id = map.get("order_sn");
        hotel_name_text.setText(map.get("fullname"));

        String prepay = map.get("prepay");

        map_point = getIntent().getStringExtra("map_point");

        // Only "0" (pay at hotel) and "1" (online) are handled; any other value leaves the header
        // rows as the layout defines them.
        if (prepay.equals("0")){
            pay_state_text.setText("[到店支付]");
            pay_tip_text.setVisibility(View.GONE);

            integral_ll.setVisibility(View.GONE);
            return_ll.setVisibility(View.GONE);
        }else if (prepay.equals("1")){
            pay_state_text.setText("在线支付");
            pay_tip_text.setVisibility(View.VISIBLE);

            integral_ll.setVisibility(View.VISIBLE);
            return_ll.setVisibility(View.VISIBLE);

            user_integral_text.setText(map.get("integral"));
            return_money_text.setText(map.get("return_money"));
        }
        // Room count, nights, order amount and actual payment are set whatever prepay holds.
        room_num_text.setText(map.get("goods_number"));
        stay_day_text.setText(map.get("days"));
        order_price_text.setText(map.get("goods_amount"));
        actual_pay_text.setText(map.get("actualPay"));


        // The header is added before any adapter is set, because older Android releases only
        // accept headers in that order. It stays in place when the adapter is later swapped.
        recommend_listview.addHeaderView(view);

        // The food adapter is attached first; the shopping adapter is filled in the background but
        // only attached when its tab is tapped.
        arrayList = new ArrayList<RestsBean>();
        adapter = new FoodNearAdapter(this);
        adapter.setlist(arrayList);
        recommend_listview.setAdapter(adapter);

        mallsList = new ArrayList<MallsBean>();
        sadapter = new ShoppingsNearAdapter(this);
        sadapter.setList(mallsList);

        home_text.setOnClickListener(this);
        back_shop_text.setOnClickListener(this);
        check_order_text.setOnClickListener(this);
        food_text.setOnClickListener(this);
        shopping_text.setOnClickListener(this);

        hotelApi = new HotelAPI(exchangeBase, this);

        //-------------------------推荐餐饮/购物--------------------------------->
        recommend(map_point);
    }

    // 推荐 map_point 附近的餐饮和购物
    protected void recommend(String map_point) {
        // The point must split into exactly two parts on ","; for example "12.5,34.6" becomes
        // location "12.5-34.6", and any other shape sends no request.
        String[] loc = map_point.split(",");
        if (loc!=null && loc.length==2) {

            location = loc[0] + "-" + loc[1];

            // Both searches start together, each for page 1 with 5 results; the restaurant call
            // takes the page as a string, the shopping call as an int.
            hotelApi.getSearchALLlist(location, radius, "", "", "", "", "", "", "", "", page + "", "5");

            hotelApi.getShoppingSearch(location, radius, "", "", "", "", "", "", page, 5);
        }

    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()){
            case R.id.food_text:
                // The adapter is swapped only when the tab was not already checked, so tapping the
                // active tab does nothing.
                if(!food_btn.isChecked()){
                    food_btn.setChecked(true);
                    recommend_listview.setAdapter(adapter);
                }
                break;
            case R.id.shopping_text:
                if(!shopping_btn.isChecked()){
                    shopping_btn.setChecked(true);
                    recommend_listview.setAdapter(sadapter);
                }
                break;
            case R.id.home_text:
                it = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task; flag
                // 0 is passed to it as an extra.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("flag",0);
                startActivity(it);
                break;
            case R.id.back_shop_text:
                finish();
                break;
            case R.id.check_order_text:
                // Opens the hotel order list and closes this screen, so back does not return here.
                it = new Intent(this, HotelOrderActivity.class);
                startActivity(it);
                finish();
                break;
        }
    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
        try {
            // The action is the full endpoint URL. Parsing happens here, and onAfterUIRun later
            // reads the parsed bean through getParseBeanClass; a JSONException is only logged.
            if (result.getAction().equals("http://www.hotel-app.example/index.php/cateringJSON/search")){

                hotelApi.parseSearchALLlist(result);

            }else if (result.getAction().equals("http://www.hotel-app.example/index.php/shoppingJSON/search")){

                hotelApi.parseShoppingSearch(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        // A null parsed bean shows nothing; a code other than "0" toasts the server message and
        // leaves the list as it was.
        if(result!=null) {
            if (result.getAction().equals("http://www.hotel-app.example/index.php/cateringJSON/search")) {
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    if (bean.getCode().equals("0")) {
                        // <-----------------------获取所有商户的数据--------------------------
                        ArrayList<RestsBean> list = bean.getRests_arrayList();
                        // Since page is 1, the old entries are cleared, so each reply replaces the
                        // list.
                        if (page == 1) {
                            arrayList.clear();
                        }
                        if (list != null)
                            arrayList.addAll(list);

                        // Notified even when the reply list is null, so a cleared list redraws
                        // empty.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
                    }
                }
            } else if (result.getAction().equals("http://www.hotel-app.example/index.php/shoppingJSON/search")) {

                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    if (bean.getCode().equals("0")) {
                        ArrayList<MallsBean> list = bean.getMallsList();
                        if (page == 1) {
                            mallsList.clear();
                        }
                        if (list != null)
                            mallsList.addAll(list);

                        // The shopping adapter is notified even while it is not attached; the data
                        // is ready when its tab is chosen.
                        sadapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
                    }
                }
            }
        }
    }
}
