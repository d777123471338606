/*
 * Shows an HTML article from the launching intent in a WebView and lets the user share it to one
 * of three platforms. A platform button records its name in share_type and sends a share request
 * with the article id. The reply gives a title, text, image path and link. The image is fetched,
 * saved to a file and only then passed with the text to ShareUtils, whose callback shows a toast.
 */
package com.lanlalor.variousprivilege.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.SharePlatform;
import com.lanlalor.variousprivilege.utils.ShareUtils;
import com.lanlalor.variousprivilege.utils.ShareUtils.onShareSDKCallBack;
import com.lanlalor.variousprivilege.view.base.SharePopupWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements OnClickListener {
	private TextView back_text, share_text;
	private WebView content_web;
	/**
	 * bid is sent as the request's bid parameter and content is the HTML to render; both are
	 * intent extras and are null if the caller left them out.
	 */
	private String bid, content;
	/**
	 * Its qq_btn, wechat_btn and sina_btn clicks are handled in this activity's onClick, and each
	 * of those cases dismisses the popup.
	 */
	private SharePopupWindow sharepopwindow;
	private ShareUtils shareUtils;
	private MineAPI mineAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.news_layout);
		init();
	}

	private void init() {
		back_text = (TextView) findViewById(R.id.back_text);
		share_text = (TextView) findViewById(R.id.share_text);
		content_web = (WebView) findViewById(R.id.content_web);
		bid = getIntent().getStringExtra("id");
		content = getIntent().getStringExtra("content");

		sharepopwindow = new SharePopupWindow(this, this);
		shareUtils = new ShareUtils(this);

		back_text.setOnClickListener(this);
		share_text.setOnClickListener(this);
		shareUtils.setOnShareSDKCallBack(new mOnShareSDKCallBack());
		mineAPI = new MineAPI(exchangeBase, this);

		WebSettings ws = content_web.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setPluginState(PluginState.ON);
		ws.setAllowFileAccess(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDefaultTextEncodingName("UTF-8");
		// A null base URL makes the WebView use about:blank as the page origin.
		content_web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/**
	 * Success and failure each show a toast; a cancelled share is ignored.
	 */
	private class mOnShareSDKCallBack implements onShareSDKCallBack {

		@Override
		public void onShareOK(SharePlatform sp) {
			ToastUtils.showTextToast(getApplicationContext(), "分享成功");
		}

		@Override
		public void onShareError(SharePlatform sp) {
			ToastUtils.showTextToast(getApplicationContext(), "分享失败");
		}

		@Override
		public void onShareCancel(SharePlatform sp) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.share_text:
			// Only opens the popup at the bottom; no request is sent until a platform is picked.
			sharepopwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.qq_btn:
			// The name must be stored before share(), because it is only read later, when the
			// reply's image has been loaded.
			share_type = QQ.NAME;
			share();
			sharepopwindow.dismiss();
			break;
		case R.id.wechat_btn:
			share_type = Wechat.NAME;
			share();
			sharepopwindow.dismiss();
			break;
		case R.id.sina_btn:
			share_type = SinaWeibo.NAME;
			share();
			sharepopwindow.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the article id and the fixed type "news", added to the endpoint URL by
	 * Common.getContent. The action tag "HTTP_SHARE" is what onAfterUIRun matches to recognise the
	 * reply.
	 */
	private void share() {
		HashMap<String, String> params = new HashMap<String, String>(); // 参数类
		params.put("bid", bid);
		params.put("type", "news");
		ExchangeBean eb = new ExchangeBean();
		eb.setUrl("http://www.shop.example/index.php/UserJSON/share"
				+ Common.getContent(params));
		eb.setAction("HTTP_SHARE");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, eb);

	}

	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {
		super.onParseDataRun(exchangeBean);
		String action = exchangeBean.getAction();
		try {
			if (action.equals("http://www.shop.example/index.php/UserJSON/share")) {
				mineAPI.parseShare(exchangeBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until a platform button is pressed, and overwritten by each press, so a slow reply is
	 * shared to whichever platform was picked last.
	 */
	private String share_type;

	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		super.onAfterUIRun(exchangeBean);
		if (exchangeBean != null) {
			try {
				// The reply is parsed here straight from the callback text. Code "0" means
				// success; any other code shows the server's msg.
				if (exchangeBean.getAction().equals("HTTP_SHARE")) {
					JSONObject result = new JSONObject(
							exchangeBean.getCallBackContent());
					String code = result.optString("code", "");
					String msg = result.optString("msg", "");
					if (code.equals("0")) {
						// getJSONObject throws if "data" is missing or is not an object; the catch
						// below takes it, and nothing is shared.
						JSONObject map = result.getJSONObject("data");
						if (map != null) {
							final String title = map.optString("title", "");
							final String content = map.optString("content",
									"");
							final String img = map.optString("img", "");
							final String url = map.optString("url", "");
							// 获取img的bitmap对象
							Glide.with(this)
									.load("http://www.shop.example" + img)
									.asBitmap().override(300, 300)
									.into(new SimpleTarget<Bitmap>() {
										// The bitmap is requested at 300 by 300 and written under
										// the "share"/"img" resource path, because
										// ShareUtils.share takes a file path.
										@Override
										public void onResourceReady(
												Bitmap resource,
												GlideAnimation<? super Bitmap> glideAnimation) {
											// 保存图片
											String path = ImageUtils
													.saveFile(
															resource,
															VariousPrivilegeApplication
																	.getResPath(
																			"share",
																			"img"));
											// An empty path skips sharing without any message; url
											// fills both of the last two arguments.
											if (!TextUtils.isEmpty(path)) {
												// 分享
												shareUtils
														.share(true,
																share_type,
																path,
																false,
																title,
																content,
																url,
																url);
											}
										}
									});
						}
					} else {
						ToastUtils.showTextToast(getApplicationContext(),
								msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
