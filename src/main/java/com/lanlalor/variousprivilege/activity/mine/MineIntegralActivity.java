/*
 * Shows the user's point balance and point history. onCreate binds an empty list to the adapter
 * and requests the history with the stored token. onParseDataRun has MineAPI parse the reply, and
 * then onAfterUIRun puts the balance in the header, appends the history entries to the shared list
 * and notifies the adapter. A nonzero result code shows the server message instead.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.mine.MineIntegralAdapter;
import com.lanlalor.variousprivilege.bean.IntegralBean;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class MineIntegralActivity extends BaseActivity implements View.OnClickListener {

    private TextView back_text, now_integral_text;

    private ListView recyclerView;

    private MineIntegralAdapter adapter;
    private ArrayList<IntegralBean> integralBeanArrayList;

    private MineAPI mineAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_integral_layout);
        setTitleBarType(R.color.hotel);

        back_text = (TextView) findViewById(R.id.back_text);
        now_integral_text = (TextView) findViewById(R.id.now_integral_text);

        recyclerView = (ListView) findViewById(R.id.recyclerView);

        // The adapter holds this same list object, so entries appended later show up after
        // notifyDataSetChanged.
        integralBeanArrayList = new ArrayList<>();
        adapter = new MineIntegralAdapter(integralBeanArrayList);
        recyclerView.setAdapter(adapter);

        back_text.setOnClickListener(this);

        mineAPI = new MineAPI(exchangeBase, this);

        // Sent once per onCreate; the reply comes through the two ExchangeBean callbacks below.
        mineAPI.getPointHistory(VariousPrivilegeApplication.getUserData("token"));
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
    public void onParseDataRun(ExchangeBean exchangeBean) {
        super.onParseDataRun(exchangeBean);
        try {
            if (exchangeBean.getAction().equals("http://www.deals-api.example/index.php/UserJSON/getPointHistory")) {
                // MineAPI stores the parsed result on the ExchangeBean, and onAfterUIRun reads it
                // back with getParseBeanClass.
                mineAPI.parsePointHistory(exchangeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null) {
            // Replies without callback content are ignored, so nothing changes on screen.
            if (result.getCallBackContent() != null) {
                try {
                    if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/getPointHistory")) {
                        ResultBean resultBean = (ResultBean) result.getParseBeanClass();
                        if (resultBean != null) {
                            if (resultBean.getCode().equals("0")) {
                                HashMap<String, String> hashMap = resultBean.getResultMap();
                                if (hashMap != null) {
                                    // The balance comes from the result map's "point" key,
                                    // separate from the list entries.
                                    now_integral_text.setText("当前积分：" + hashMap.get("point"));
                                }

                                ArrayList<IntegralBean> integralArrayList = resultBean.getIntegralBeanArrayList();

                                if (integralArrayList != null) {
                                    // The list starts empty and is filled from this one request,
                                    // so appending gives the full history.
                                    integralBeanArrayList.addAll(integralArrayList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the reply, including a null action or code, is
                    // only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        }
    }
}
