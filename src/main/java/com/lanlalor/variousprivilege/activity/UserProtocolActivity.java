/*
 * Shows the registration agreement text fetched from the server as soon as the screen opens.
 * MainAPI sends the request; the parse step handles the reply, and onAfterUIRun reads the parsed
 * ResultBean to display its "agreement" entry or the server's message.
 */
package com.lanlalor.variousprivilege.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.exchange.MainAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 注册协议
 */
public class UserProtocolActivity extends BaseActivity implements View.OnClickListener {

    private TextView back_text, protocol_content_text;
    private MainAPI mainAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarType(R.color.hotel);
        setContentView(R.layout.user_protocol_layout);

        back_text = (TextView) findViewById(R.id.back_text);
        protocol_content_text = (TextView) findViewById(R.id.protocol_content_text);

        back_text.setOnClickListener(this);

        mainAPI = new MainAPI(exchangeBase, this);
        // The request starts immediately; its reply comes back through the two callbacks below.
        mainAPI.getRegAgreement();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
        try {
            // Only the agreement reply is parsed. A JSON error is printed and leaves nothing for
            // onAfterUIRun to show.
            if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/regAgreement")) {
                mainAPI.parseRegAgreement(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null) {
            if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/regAgreement")) {
                ResultBean resultBean = (ResultBean) result.getParseBeanClass();
                if (resultBean != null) {
                    // Code "0" fills the text view only if the map has "agreement"; any other code
                    // shows the server's msg.
                    if (resultBean.getCode().equals("0")) {
                        HashMap<String, String> map = resultBean.getResultMap();
                        if (map.containsKey("agreement")) {
                            protocol_content_text.setText(map.get("agreement"));
                        }
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
                    }
                }
            }
        }
    }
}
