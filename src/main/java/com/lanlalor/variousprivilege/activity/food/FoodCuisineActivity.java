/*
 * Shows a list of cuisines headed by a "不限" entry with an empty id and returns the one the user
 * taps. The list is filled from the server in onAfterUIRun, which also flags entries whose name
 * matches the choose_Cuisineid extra so the adapter can mark them. A tap flags the row, puts its
 * bean in the "data" extra, sets result code 1 and finishes.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.food.FoodCuisineAdapter;
import com.lanlalor.variousprivilege.bean.CuisinesBean;
import com.lanlalor.variousprivilege.bean.OnRecyclerItemListener;
import com.lanlalor.variousprivilege.exchange.FoodCuisinesAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜系界面
 */
public class FoodCuisineActivity extends BaseActivity implements View.OnClickListener {
    private TextView back_text;
    private CuisinesBean bean;
    private FoodCuisineAdapter adapter;
    private ArrayList<CuisinesBean> arrayList = null;
    private LinearLayoutManager manager;
    private RecyclerView recycler;
    /**
     * Result Intent created in onCreate and filled only when a row is tapped; the back text
     * finishes without setting a result.
     */
    private Intent data = null;
    /**
     * Compared with each cuisine's name, not its id, in onAfterUIRun.
     */
    private String choose_Cuisineid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.food);
        setContentView(R.layout.food_cuisine_layout);
        back_text = (TextView) findViewById(R.id.back_text);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        back_text.setOnClickListener(this);
        choose_Cuisineid = getIntent().getStringExtra("choose_Cuisineid");
        System.out.println("===================+++++++++++++" + choose_Cuisineid);
        bean = new CuisinesBean();
        data = new Intent();
        arrayList = new ArrayList<>();
        // Placeholder at row 0; choosing it returns this bean with its empty id.
        CuisinesBean allbean = new CuisinesBean();
        allbean.setCuisineid("");
        allbean.setCuisinename("不限");
        arrayList.add(allbean);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new FoodCuisineAdapter();
        adapter.setRrrayList(arrayList);
        recycler.setAdapter(adapter);
        adapter.setmOnRecyclerItemListener(new OnRecyclerItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped bean is flagged before it goes into the result, so the caller
                // receives it with is_choose set.
                arrayList.get(position).setIs_choose(true);
                adapter.notifyDataSetChanged();
                data.putExtra("data", arrayList.get(position));
                setResult(1, data);
                finish();
            }
        });
        getCuisines();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
        }
    }

    //  获取菜系的接口
    public void getCuisines() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/CateringJSON/getCuisines");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        // A null reply is ignored without a message; a code other than "0" shows the toast, and a
        // JSON error is only printed.
        if (result.getCallBackContent() != null) {
            try {
                JSONObject jsonObject = new JSONObject(result.getCallBackContent().trim());
                String code_result = jsonObject.optString("code", "");
                if (code_result.equals("0")) {
                    ResultBean resultBean = FoodCuisinesAPI.getCuisines(result.getCallBackContent().trim());
                    if (resultBean != null) {
                        ArrayList<CuisinesBean> list = resultBean.getCuisines_arrayList();
                        if (list != null && list.size() > 0) {
                            // Server cuisines are appended without clearing first, so the "不限"
                            // placeholder stays at position 0.
                            arrayList.addAll(list);
                            if (choose_Cuisineid != null && !choose_Cuisineid.equals("") && arrayList != null && arrayList.size() > 0) {
                                for (int i = 0; i < arrayList.size(); i++) {
                                    // The loop has no break, so every entry whose name equals the
                                    // passed value is flagged; passing "不限" would flag the
                                    // placeholder row.
                                    if (choose_Cuisineid.equals(arrayList.get(i).getCuisinename())) {
                                        arrayList.get(i).setIs_choose(true);
                                        System.out.println("===+++++++++++++++++" + i);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.showTextToast(FoodCuisineActivity.this, "请求服务器失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
