/*
 * Lets the user pick a hotel brand in two lists and returns it to the calling activity. onCreate
 * requests the star levels. Their reply fills the left list with a leading "" entry and then asks
 * for the brands of the first entry through the handler. Tapping a left entry requests the brands
 * for that star string. Each brands reply rebuilds the right list under an "全部" entry with an
 * empty id. Tapping a right entry returns that BrandsBean with result code 1 and closes the
 * screen.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.hotel.BrandLeftAdapter;
import com.lanlalor.variousprivilege.adapter.hotel.BrandRightAdapter;
import com.lanlalor.variousprivilege.bean.BrandsBean;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 酒店品牌
 */
public class HotelBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView back_text;
    private ListView classes_list, more_classes_list;
    private ArrayList<String> leftlist;
    private BrandLeftAdapter leftAdapter;
    private ArrayList<BrandsBean> rightlist;
    private BrandRightAdapter rightAdapter;
    /**
     * msg.obj must be a String star id. hotelApi is assigned in onCreate before the star request
     * is sent, so it is set when this runs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id = (String) msg.obj;
            hotelApi.getBrandsByStar(id);
        }
    };
    private HotelAPI hotelApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.hotel);
        setContentView(R.layout.hotel_brand_layout);

        back_text = (TextView) findViewById(R.id.back_text);
        classes_list = (ListView) findViewById(R.id.classes_list);
        more_classes_list = (ListView) findViewById(R.id.more_classes_list);

        hotelApi = new HotelAPI(exchangeBase, this);

        leftlist = new ArrayList<String>();
        leftAdapter = new BrandLeftAdapter(leftlist);
        classes_list.setAdapter(leftAdapter);

        rightlist = new ArrayList<BrandsBean>();
        rightAdapter = new BrandRightAdapter(rightlist);
        more_classes_list.setAdapter(rightAdapter);

        back_text.setOnClickListener(this);
        classes_list.setOnItemClickListener(this);
        more_classes_list.setOnItemClickListener(this);

        // This is the only request sent at startup; the brand list is requested once the star
        // reply arrives.
        hotelApi.getStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.classes_list:
                // setIndex records the tapped position on the adapter, and the notify redraws the
                // rows so the selection shows.
                leftAdapter.setIndex(position);
                leftAdapter.notifyDataSetChanged();

                String sid = (String) leftAdapter.getItem(position);
                // Position 0 holds the "" entry added in onAfterUIRun, so tapping it requests
                // brands with an empty star id.
                hotelApi.getBrandsByStar(sid);
                break;
            case R.id.more_classes_list:
                BrandsBean b = (BrandsBean) rightAdapter.getItem(position);

                Intent data = new Intent();
                data.putExtra("brand", b);
                // The caller receives result code 1 and the "brand" extra; picking "全部" returns a
                // bean whose brand_id is "".
                setResult(1, data);
                finish();

                break;
        }
    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);

        try {
            if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getStars")) {
                hotelApi.parseStart(result);
            } else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getBrandsByStar")) {
                hotelApi.parseBrandsByStar(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null) {
            if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getStars")) {
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    if (bean.getCode().equals("0")) {
                        // The "" entry goes first. For example, a server list ["a","b"] makes the
                        // left list ["","a","b"].
                        leftlist.add("");
                        ArrayList<String> list = bean.getStringList();
                        if (list != null)
                            leftlist.addAll(list);

                        leftAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
                    }
                }
                // 默认加载第一个星级的品牌
                if (leftlist.size() > 0) {
                    Message msg = new Message();
                    msg.obj = leftlist.get(0);
                    handler.sendMessage(msg);
                }
            } else if (result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/getBrandsByStar")) {
                ResultBean bean = (ResultBean) result.getParseBeanClass();
                if (bean != null) {
                    if (bean.getCode().equals("0")) {
                        // The right list is cleared on each reply, unlike the star list, which is
                        // only appended to.
                        rightlist.clear();
                        // The placeholder always sits at position 0, ahead of the server's brands.
                        BrandsBean b = new BrandsBean();
                        b.setBrand_id("");
                        b.setBrand_name("全部");
                        rightlist.add(b);

                        ArrayList<BrandsBean> list = bean.getBrandsList();
                        if (list != null)
                            rightlist.addAll(list);

                        rightAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
                    }
                }
            }
        }
    }

}
