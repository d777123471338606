/*
 * Shows an HTML string passed in the "introduce" extra in a WebView, with a back button that
 * closes the screen. layout() chooses the content view, so a subclass reuses all of this setup
 * with another layout.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;

/**
 * 商场简介（商场详情接口返回的 intro，HTML）
 */
public class CommodityWebActivity extends BaseActivity implements
		OnClickListener {
	private TextView back_text;
	private WebView content_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.text_purple);
		// layout() is called before the views are looked up, so any layout it returns must contain
		// back_text and content_web.
		setContentView(layout());
		back_text = (TextView) findViewById(R.id.back_text);
		content_web = (WebView) findViewById(R.id.content_web);
		back_text.setOnClickListener(this);

		WebSettings webSettings = content_web.getSettings();
		webSettings.setLoadWithOverviewMode(true); // 自适应
		webSettings.setDefaultTextEncodingName("UTF-8"); // 默认编码

		String introduce = getIntent().getStringExtra("introduce");
		if (!TextUtils.isEmpty(introduce)) {
			// The HTML is loaded as UTF-8 with a null base URL; a missing or empty extra leaves
			// the page blank.
			content_web.loadDataWithBaseURL(null, introduce, "text/html",
					"utf-8", null);
		}
	}

	// 页面布局（标题不同）
	protected int layout() {
		return R.layout.commodity_web_layout;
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

}
