/*
 * Shows the payment-success screen for a food order: order details passed in the Intent fill the
 * text fields, and a two-tab list below shows up to five nearby hotels or shopping malls around
 * the given map point. onCreate binds the views, sizes the tab marker, gives each list field to
 * its adapter and at once requests a hotel search, so the hotel tab is the first one filled.
 * Tapping a tab re-runs that tab's search, moves the marker and swaps the list's adapter. Each
 * reply passes through onParseDataRun, which hands it to the matching API parser by action string,
 * and then onAfterUIRun, which copies the parsed entries into the list fields and refreshes the
 * adapter.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodHotelStarAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodShoppingNearAdapter;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.exchange.ShoppingSearchAPI;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

import java.util.ArrayList;

import org.json.JSONException;

public class FoodPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView home_img;
    private TextView address_text,time_text,home_text,look_order_text,dining_num_text,order_money_text;
    private RelativeLayout  hotel_rl,shop_rl;
    private NonScrollListView listview;
    private ImageView mark_img;
    private TextView actual_need_pay_text,pay_state_text;
    private FoodHotelStarAdapter adapter;
    private FoodShoppingNearAdapter shoppingsNearAdapter;

    private HotelAPI hotelApi;
    private ShoppingSearchAPI searchAPI;

    /**
     * Marker geometry set in onCreate; offset is the gap on each side of the marker inside one
     * tab, and bmpW is the marker width.
     */
    private int offset = 0;
    private int bmpW = 0;
    /**
     * Selected tab: 0 is hotels, 1 is malls; animation() uses it to pick the marker position and
     * colour.
     */
    private int currIndex = 0;
    private int screenWidth;
    /**
     * Page and radius are sent with every search and never change in this class, so each tab
     * always asks for the first page within "3000".
     */
    private int page=1;
    private String map_point;
    private String bid;
    private String location;
    private String radius="3000";
    private String Order_id;

    /**
     * These two list objects are handed to the adapters through setList and are only cleared and
     * refilled, never reassigned.
     */
    private ArrayList<Hotel> hotelList;
    private ArrayList<MallsBean> mallsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_pay_success_layout);
        setTitleBarType(R.color.food);

        home_img=(TextView)findViewById(R.id.home_img);
        address_text=(TextView)findViewById(R.id.address_text);
        time_text=(TextView)findViewById(R.id.time_text);
        home_text=(TextView)findViewById(R.id.home_text);
        look_order_text=(TextView)findViewById(R.id.look_order_text);
        hotel_rl=(RelativeLayout)findViewById(R.id.hotel_rl);
        shop_rl=(RelativeLayout)findViewById(R.id.shop_rl);
        listview=(NonScrollListView)findViewById(R.id.listview);
        mark_img=(ImageView)findViewById(R.id.mark_img);
        dining_num_text=(TextView)findViewById(R.id.dining_num_text);
        order_money_text=(TextView)findViewById(R.id.order_money_text);
        actual_need_pay_text=(TextView)findViewById(R.id.actual_need_pay_text);
        pay_state_text=(TextView)findViewById(R.id.pay_state_text);

        DisplayMetrics dm= getResources().getDisplayMetrics();
        screenWidth=dm.widthPixels;
        // The marker is made half the screen wide, one tab's width; since bmpW equals screenWidth
        // / 2, offset works out to 0, e.g. a 1080 px screen gives bmpW 540 and offset 0.
        RelativeLayout.LayoutParams mar_lp= (RelativeLayout.LayoutParams) mark_img.getLayoutParams();
        mar_lp.width=screenWidth/2;
        mark_img.setLayoutParams(mar_lp);
        bmpW= mar_lp.width;
        offset = (screenWidth / 2 - bmpW) / 2;

        adapter=new FoodHotelStarAdapter(this);
        hotelList=new ArrayList<Hotel>();
        mallsList=new ArrayList<MallsBean>();
        adapter=new FoodHotelStarAdapter(this);
        adapter.setList(hotelList);
        shoppingsNearAdapter=new FoodShoppingNearAdapter(this);
        shoppingsNearAdapter.setList(mallsList);
        // The hotel adapter is attached first, matching currIndex 0 and the hotel search started
        // below.
        listview.setAdapter(adapter);

        hotelApi=new HotelAPI(exchangeBase, this);
        searchAPI=new ShoppingSearchAPI(exchangeBase,this);

        // The map point is expected as two comma-separated parts; "a,b" becomes the location "a-b"
        // for the search APIs.
        map_point = getIntent().getStringExtra("map_point");
        System.out.println("=========map_point=4======"+map_point);
        home_img.setOnClickListener(this);
        home_text.setOnClickListener(this);
        look_order_text.setOnClickListener(this);
        hotel_rl.setOnClickListener(this);
        shop_rl.setOnClickListener(this);

        if(!TextUtils.isEmpty(map_point)){
            // Without a comma, location keeps its previous value, which is null the first time,
            // and the search is still sent.
            if (map_point.contains(",")) {
                String[] loca = map_point.split(",");
                location=loca[0] +"-"+loca[1];
            }
            hotelApi.getSearch(this.location, radius, "", "", "", "", "", "", "", "", "", this.page);
        }else{
            ToastUtils.showTextToast(FoodPaySuccessActivity.this,"无位置信息！");
        }

        // These extras are only shown or forwarded: order_id goes to the order details screen and
        // bid to the details screen.
        Order_id=getIntent().getStringExtra("order_id");
        bid=getIntent().getStringExtra("bid");
        address_text.setText(getIntent().getStringExtra("fullname"));
        time_text.setText(getIntent().getStringExtra("being_time"));
        dining_num_text.setText(getIntent().getStringExtra("pnumber"));
        order_money_text.setText(getIntent().getStringExtra("goods_amount"));
        actual_need_pay_text.setText(getIntent().getStringExtra("actualPay"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each tab tap repeats the search rather than reusing the earlier reply, so the list is
        // rebuilt once the new reply arrives.
        case R.id.shop_rl:
            if(!TextUtils.isEmpty(map_point)){
                if (map_point.contains(",")) {
                    String[] loca = map_point.split(",");
                    location=loca[0] +"-"+loca[1];
                }
                searchAPI.getSearch(location, radius, "", "", "", "", "","", "", page);
            }else{
                ToastUtils.showTextToast(FoodPaySuccessActivity.this,"无位置信息！");
            }

            // currIndex must be set before animation(), which reads it to place and colour the
            // marker.
            currIndex = 1;
            animation();
            // The adapter is swapped before the reply arrives, so the mall list shows whatever the
            // last mall reply left in it until the refresh.
            listview.setAdapter(shoppingsNearAdapter);
            shoppingsNearAdapter.notifyDataSetChanged();
            break;
        case R.id.home_img:
            // Unlike the two buttons below, this one keeps this screen open under the main screen
            // it starts with flag 1.
            startActivity(new Intent(FoodPaySuccessActivity.this,MainActivity.class).putExtra("flag",1));
            break;
        case R.id.home_text:
            Intent intent=new Intent(FoodPaySuccessActivity.this,FoodDetailsActivity.class);
            intent.putExtra("id",bid);
            startActivity(intent);
            finish();
            break;
        case R.id.look_order_text:
            Intent intent1=new Intent(FoodPaySuccessActivity.this,FoodOrderDetailsActivity.class);
            intent1.putExtra("Order_id",Order_id);
            startActivity(intent1);
            finish();
            break;
        // Mirror of the mall tab: same location handling and radius, but with the hotel API, index
        // 0 and the hotel adapter.
        case R.id.hotel_rl:
            if(!TextUtils.isEmpty(map_point)){
                if (map_point.contains(",")) {
                    String[] loca = map_point.split(",");
                    location=loca[0] +"-"+loca[1];
                }
                hotelApi.getSearch(location, radius, "", "", "", "", "", "", "", "", "", page);
            }else{
                ToastUtils.showTextToast(FoodPaySuccessActivity.this,"无位置信息！");
            }
            currIndex = 0;
            animation();
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * Places the marker under the selected tab and recolours it for that tab.
     */
    private void animation() {
        // One tab step is the marker width plus both side gaps; with offset 0 it is just bmpW,
        // e.g. 540 px on a 1080 px screen.
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        // Start and end X are equal, so the marker is not slid but set at currIndex * one, e.g.
        // 540 px for the mall tab; setFillAfter keeps it there after the 300 ms run.
        Animation animation = new TranslateAnimation(currIndex * one, currIndex * one, 0, 0);
        if (currIndex == 0) {
            mark_img.setBackgroundColor(getResources().getColor(R.color.hotel));
        } else if (currIndex == 1) {
            mark_img.setBackgroundColor(getResources().getColor(R.color.text_purple));
        }
        animation.setFillAfter(true);
        animation.setDuration(300);
        mark_img.startAnimation(animation);
    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
        try {
            if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")) {//附近的酒店列表
                hotelApi.parseSearch(result);
            }else if(result.getAction().equals("http://www.shop-service.example/index.php/shoppingJSON/search")){//附近的商场列表
                searchAPI.parseSearch(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        // A null reply changes nothing, so the lists keep their last contents.
        if (result == null) {
        } else {
            ArrayList<Hotel> hotels;
            ArrayList<MallsBean> malls;
            ResultBean bean;
            // The parsed ResultBean read below is taken from the same result object that
            // onParseDataRun parsed.
            if (result.getAction().equals("http://www.hotel-app.example/index.php/hotelJSON/search")) {//附近的酒店列表
                // The list is cleared before the bean check; a reply with no bean shows it empty.
                hotelList.clear();
                bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    hotels=bean.getHotelList();
                    if(hotels!=null&&hotels.size()>0){
                        // At most the first five entries are kept; a reply with 8 hotels adds
                        // indices 0 to 4, and an empty or missing list leaves hotelList empty.
                        if(hotels.size()<=5){
                            hotelList.addAll(hotels);
                        }else{
                            for (int i=0;i<5;i++){
                                hotelList.add(hotels.get(i));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }else if(result.getAction().equals("http://www.shop-service.example/index.php/shoppingJSON/search")){//购物商场
                // Same steps as the hotel branch: clear first, then copy at most five malls from
                // the bean.
                mallsList.clear();
                bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    malls=bean.getMallsList();
                    if(malls!=null&&malls.size()>0){
                        if(malls.size()<=5){
                            mallsList.addAll(malls);
                        }else{
                            for (int i=0;i<5;i++){
                                mallsList.add(malls.get(i));
                            }
                        }
                    }
                }
                // Only the mall adapter is refreshed here, so the hotel list on screen is
                // untouched by a mall reply.
                shoppingsNearAdapter.notifyDataSetChanged();
            }
        }
    }

}
