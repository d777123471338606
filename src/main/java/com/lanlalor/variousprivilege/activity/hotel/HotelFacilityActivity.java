/*
 * Shows a hotel's facility details from the serializable "map" extra. Each known field that is
 * present and not empty is added to a text block as a label and its value followed by a blank
 * line. The "intro" value is rendered as HTML in a WebView. The back text closes the screen.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;

import java.util.HashMap;

/**酒店
 * 设施
 *
 */
public class HotelFacilityActivity extends BaseActivity implements
		OnClickListener {
	private TextView back_text;
	private TextView info_text;
	private WebView content_web;
	private HashMap<String, String> facilityMap;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_facility_layout);
		back_text = (TextView) findViewById(R.id.back_text);
		info_text = (TextView) findViewById(R.id.info_text);
		content_web = (WebView) findViewById(R.id.content_web);
		// The extra may be missing; then info stays empty and the WebView loads nothing.
		facilityMap = (HashMap<String, String>) getIntent()
				.getSerializableExtra("map");
		String info = "";
		if (facilityMap != null) {
			// For example, {"net":"免费WiFi"} alone gives the text "上网服务：免费WiFi" followed by two
			// newlines; keys are checked in this fixed order.
			if (facilityMap.containsKey("ydtel")&&!TextUtils.isEmpty(facilityMap.get("ydtel"))) {
				if (!TextUtils.isEmpty(facilityMap.get("ydtel"))) {
					info += "酒店电话：" + facilityMap.get("ydtel") + "\n\n";
				}
			}
			if (facilityMap.containsKey("net")&&!TextUtils.isEmpty(facilityMap.get("net"))) {
				info += "上网服务：" + facilityMap.get("net") + "\n\n";
			}
			if (facilityMap.containsKey("cart_park")&&!TextUtils.isEmpty(facilityMap.get("cart_park"))) {
				info += "停车场：" + facilityMap.get("cart_park") + "\n\n";
			}
			if (facilityMap.containsKey("service")&&!TextUtils.isEmpty(facilityMap.get("service"))) {
				info += "酒店服务：" + facilityMap.get("service") + "\n\n";
			}
			if (facilityMap.containsKey("room")&&!TextUtils.isEmpty(facilityMap.get("room"))) {
				info += "房间设施：" + facilityMap.get("room") + "\n\n";
			}
			if (facilityMap.containsKey("dining")&&!TextUtils.isEmpty(facilityMap.get("dining"))) {
				info += "餐饮设施：" + facilityMap.get("dining") + "\n\n";
			}
			if (facilityMap.containsKey("entertainment")&&!TextUtils.isEmpty(facilityMap.get("entertainment"))) {
				info += "康体娱乐：" + facilityMap.get("entertainment") + "\n\n";
			}
			if (facilityMap.containsKey("meeting")&&!TextUtils.isEmpty(facilityMap.get("meeting"))) {
				info += "会议室：" + facilityMap.get("meeting") + "\n\n";
			}
			// Here and for per_consu, a value that is the literal text "null" is skipped as well
			// as an empty one.
			if (facilityMap.containsKey("yytime")&&!TextUtils.isEmpty(facilityMap.get("yytime"))&&!facilityMap.get("yytime").equals("null")) {
				info += "营业时间：" + facilityMap.get("yytime") + "\n\n";
			}

			if (facilityMap.containsKey("per_consu")&&!TextUtils.isEmpty(facilityMap.get("per_consu"))&&!facilityMap.get("per_consu").equals("null")) {
				info += "人均消费：" + facilityMap.get("per_consu") + "\n\n";
			}
			// The heading is added whenever the key exists, even if its value is empty; the HTML
			// itself goes to the WebView below.
			if (facilityMap.containsKey("intro")) {
				info += "酒店介绍：\n";
			}

			// The settings are applied before the content is loaded so they affect how it is
			// rendered.
			WebSettings webSettings = content_web.getSettings();
			webSettings.setJavaScriptEnabled(true); // 支持JS
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			webSettings.setPluginState(PluginState.ON); // 支持插件
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadWithOverviewMode(true); // 自适应
			webSettings.setDefaultTextEncodingName("UTF-8"); // 默认编码

			String content = facilityMap.get("intro");
			if (!TextUtils.isEmpty(content)) {
				// A null base URL is passed, and the page is loaded only when the intro is not
				// empty.
				content_web.loadDataWithBaseURL(null, content, "text/html",
						"utf-8", null);
			}
		}
		// This sits outside the null check, so the view is given an empty string when there is no
		// map.
		info_text.setText(info);
		back_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// back_text is the only view that uses this listener.
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;

		default:
			break;
		}
	}

}
