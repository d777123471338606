/*
 * Feedback form: updates a character counter as the user types and, on submit, sends non-empty
 * text through MineAPI over the inherited exchangeBase. The reply is matched by its action string.
 * onParseDataRun hands it to MineAPI.parseFeedback, and onAfterUIRun toasts the server message and
 * closes the screen when the code is "0".
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import org.json.JSONException;

public class OpinnionBackActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private TextView back_text;
    private TextView submit_text;
    private EditText opinion_back_edit;
    private TextView edit_num_text;
    /**
     * Built in onCreate from the inherited exchangeBase and this activity, and used for both
     * sending and parsing feedback.
     */
    private MineAPI mineAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.hotel);
        setContentView(R.layout.opinion_back_layout);
        back_text = (TextView) findViewById(R.id.back_text);
        submit_text = (TextView) findViewById(R.id.submit_text);
        opinion_back_edit = (EditText) findViewById(R.id.opinion_back_edit);
        edit_num_text = (TextView) findViewById(R.id.edit_num_text);

        back_text.setOnClickListener(this);
        submit_text.setOnClickListener(this);
        opinion_back_edit.addTextChangedListener(this);

        mineAPI = new MineAPI(exchangeBase,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.submit_text:
                String content = opinion_back_edit.getText().toString();
                // Only truly empty text is rejected; whitespace-only input is still sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showTextToast(getApplicationContext(),"请输入反馈内容！");
                    return;
                }
                mineAPI.getfeedback(content);
                break;
                default:
                    break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length out of 200, for example 12 characters gives "12/200". This
        // class only displays the limit and never enforces it.
        edit_num_text.setText(opinion_back_edit.getText().length() + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
        try {
        // The action is compared with the feedback endpoint string, and JSON errors while parsing
        // are only logged.
        if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/feedback")) {
            mineAPI.parseFeedback(result);
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null) {
            if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/feedback")) {
                // The parsed result is cast to ResultBean; if it is null, no toast appears and the
                // screen stays open.
                ResultBean bean = (ResultBean)result.getParseBeanClass();
                if (bean != null) {
                    ToastUtils.showTextToast(getApplicationContext(),bean.getMsg());
                    // On any non-"0" code the screen stays open after the toast so the text can be
                    // edited and resubmitted.
                    if (bean.getCode().equals("0")) {
                        finish();
                    }
                }
            }
        }
    }
}
