/*
 * Lets the user pick a brand from two lists loaded from the server: cuisines on the left and the
 * brands of the selected cuisine on the right. Both requests share onAfterUIRun and are told apart
 * by the ONECLASS or TWOCLASS action set on each ExchangeBean. Each list is headed by a "全部" entry
 * with an empty id, added first whenever a reply is parsed. Tapping a brand returns result code 1
 * with the selected cuisine and brand beans and closes the screen.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.shopping.ClassAdaper;
import com.lanlalor.variousprivilege.adapter.shopping.ClassTwoAdaper;
import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;
import com.lanlalor.variousprivilege.exchange.BrandAPI;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌分类
 */
public class FoodBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView back_text;
    private ListView classes_list;
    private ListView more_classes_list;
    private ArrayList<GoodClassOneBean> OneList;
    private ArrayList<BrandClassInfoBean> Twolist;
    private ClassAdaper adapter;
    private ClassTwoAdaper adapter_two;
    private RelativeLayout title_rl;
    private TextView tltle_text;
    /**
     * Action tags for the cuisine and brand requests; onAfterUIRun compares the reply's action
     * with these to know which list to fill.
     */
    private String ONECLASS = "ONECLASS";
    private String TWOCLASS = "TWOCLASS";
    /**
     * Position of the cuisine whose brands are shown, "全部" (0) included.
     */
    private int one_position = 0;//大类点击的位置
    /**
     * Message 83 is sent after cuisines load; it asks for brands of the first entry only when that
     * entry's catid is non-empty.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 83:
                    if (OneList.get(0).getCatid() != null && !OneList.get(0).getCatid().equals("")) {
                        getBrands(OneList.get(0).getCatid());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_classes_layout);
        setTitleBarType(R.color.food);
        classes_list = (ListView) findViewById(R.id.classes_list);
        more_classes_list = (ListView) findViewById(R.id.more_classes_list);
        back_text = (TextView) findViewById(R.id.back_text);
        title_rl = (RelativeLayout) findViewById(R.id.title_rl);
        tltle_text = (TextView) findViewById(R.id.tltle_text);
        title_rl.setBackgroundResource(R.color.food);
        back_text.setBackgroundResource(R.drawable.btn_food_select2);
        tltle_text.setText("品牌");

        OneList = new ArrayList<>();
        adapter = new ClassAdaper(FoodBrandActivity.this, OneList, "food");
        classes_list.setAdapter(adapter);

        Twolist = new ArrayList<>();
        adapter_two = new ClassTwoAdaper(FoodBrandActivity.this, Twolist, "food");
        more_classes_list.setAdapter(adapter_two);

        back_text.setOnClickListener(this);

        classes_list.setOnItemClickListener(this);
        more_classes_list.setOnItemClickListener(this);

        // Both requests start together; each reply is routed by its action tag to its own list.
        getCuisines();
        getBrands("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (parent.getId()) {
            case R.id.classes_list:  //大类列表
                // An empty id, as on the "全部" entry, asks for brands with an empty id.
                if (OneList.get(position).getCatid() != null && !OneList.get(position).getCatid().equals("")) {
                    one_position = position;
                    adapter.setIndex(position);
                    adapter.notifyDataSetChanged();
                    getBrands(OneList.get(position).getCatid());
                    // The old brands are cleared and shown as empty until the new reply refills
                    // Twolist, with "全部" first.
                    Twolist.clear();
                    adapter_two.notifyDataSetChanged();
                } else {
                    one_position = position;
                    adapter.setIndex(position);
                    adapter.notifyDataSetChanged();
                    getBrands("");
                    Twolist.clear();
                    adapter_two.notifyDataSetChanged();
                }

                break;
            case R.id.more_classes_list://小类列表
                //返回页面
                if (Twolist != null && Twolist.get(position) != null) {
                    Intent data = new Intent();
                    // one_position is checked against OneList's size, so an index past the end
                    // gives a null "one" extra instead of an exception.
                    data.putExtra("one", one_position < OneList.size() ? OneList.get(one_position) : null);
                    data.putExtra("two", Twolist.get(position));
                    // The caller receives result code 1, not RESULT_OK.
                    setResult(1, data);
                    finish();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
        }
    }

    //    获取大分类
    public void getCuisines() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/CateringJSON/getCuisines");
        exchangeBean.setAction(ONECLASS);
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    //    获取品牌分类
    public void getBrands(String id) {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setAction(TWOCLASS);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        exchangeBean.setUrl("http://www.shop.example/index.php/CateringJSON/getBrandsByCuisine" + Common.getContent(hashMap));
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        // Only a null reply is skipped; an empty string reaches the JSON parser and ends as a
        // printed JSONException, and any code other than "0" shows the toast.
        if (result.getCallBackContent() != null) {
            try {
                JSONObject jsonObject = new JSONObject(result.getCallBackContent().trim());
                String code_result = jsonObject.optString("code", "");
                if (code_result.equals("0")) {
                    if (result.getAction().equals(ONECLASS)) {
                        OneList.clear();
                        // The "全部" entry is added even when BrandAPI returns nothing, but the
                        // selection reset and message 83 follow only when real cuisines arrived.
                        GoodClassOneBean allbean = new GoodClassOneBean();
                        allbean.setCatid("");
                        allbean.setCatname("全部");
                        OneList.add(allbean);
                        ResultBean resultBean = BrandAPI.getCuisines(result.getCallBackContent().trim());
                        if (resultBean != null) {
                            ArrayList<GoodClassOneBean> list = resultBean.getOneCuisinesArrayList();
                            if (list != null && list.size() > 0) {
                                OneList.addAll(list);
                                adapter.setIndex(0);
                                adapter.notifyDataSetChanged();
                                // Sent through the handler, so the brand request is made from the
                                // message queue of the thread that created the activity, after
                                // this message is handled.
                                handler.sendEmptyMessage(83);
                            }
                        }

                    } else if (result.getAction().equals(TWOCLASS)) {
                        Twolist.clear();
                        BrandClassInfoBean allbean = new BrandClassInfoBean();
                        allbean.setBrand_id("");
                        allbean.setBrand_name("全部");
                        Twolist.add(allbean);
                        // Notified once with only "全部", so the list updates even when parsing
                        // yields no brands.
                        adapter_two.notifyDataSetChanged();
                        ResultBean bean = BrandAPI.getBrand(result.getCallBackContent().trim());
                        if (bean != null) {
                            ArrayList<BrandClassInfoBean> list = bean.getBrands_arrayList();
                            if (list != null && list.size() > 0) {
                                Twolist.addAll(list);
                                adapter_two.notifyDataSetChanged();
                            }
                        }

                    }
                } else {
                    ToastUtils.showTextToast(FoodBrandActivity.this, "请求服务器失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
