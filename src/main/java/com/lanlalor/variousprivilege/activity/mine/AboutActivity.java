/*
 * Fetches the about-us record once in onCreate and fills a fixed set of text views from it.
 * MineAPI.parseAbout runs in onParseDataRun, and onAfterUIRun reads the parsed ResultBean back and
 * copies the values of its result map into the views by key.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import org.json.JSONException;

import java.util.HashMap;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_text, name_text, intro_text, web_text, url_text, tel_text, hotline_text, email_text;
	private MineAPI mineAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.about_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		name_text = (TextView) findViewById(R.id.name_text);
		intro_text = (TextView) findViewById(R.id.intro_text);
		web_text = (TextView) findViewById(R.id.web_text);
		url_text = (TextView) findViewById(R.id.url_text);
		tel_text = (TextView) findViewById(R.id.tel_text);
		hotline_text = (TextView) findViewById(R.id.hotline_text);
		email_text = (TextView) findViewById(R.id.email_text);

		back_text.setOnClickListener(this);

		mineAPI = new MineAPI(exchangeBase, this);
		mineAPI.getabout();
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
			// Only the getAbout reply is parsed; the parsed bean is what onAfterUIRun later reads
			// through getParseBeanClass.
			if (result.getAction().endsWith("/UserJSON/getAbout")) {
				mineAPI.parseAbout(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null && result.getAction().endsWith("/UserJSON/getAbout")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				if (bean.getCode().equals("0")) {
					HashMap<String, String> map = bean.getResultMap();
					if (map != null) {
						// The name is only overwritten when the reply has one, so otherwise the
						// layout's own text stays. The other fields are set even when missing, and
						// setText(null) leaves them blank.
						if (!TextUtils.isEmpty(map.get("name"))) {
							name_text.setText(map.get("name"));
						}
						intro_text.setText(map.get("intro"));
						web_text.setText(map.get("web"));
						url_text.setText(map.get("url"));
						tel_text.setText(map.get("tel"));
						hotline_text.setText(map.get("hotline"));
						email_text.setText(map.get("email"));
					}
				} else {
					// A non-"0" code leaves every view as it was and only shows the server
					// message.
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
				}
			}
		}
	}
}
