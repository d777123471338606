/*
 * Shows a swipeable gallery built from the "list" extra, with one ImageView page for each map
 * whose "uri" is not empty. Glide loads each page's image, showing the img_no picture while it
 * loads and if loading fails. The pages go to ImageBrowsePagerAdapter, and this activity listens
 * for page changes so that page_text keeps showing "current/total".
 */
package com.lanlalor.variousprivilege.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltetra.adapter.ImageBrowsePagerAdapter;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.exchange.Common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片浏览：extra list 为图片列表，每项的 uri 是图片的相对路径，左右滑动切换
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView back_text, page_text;
	private ViewPager image_viewpager;
	/**
	 * Holds one view per non-empty uri, in list order; its size is the total shown in the counter.
	 */
	private ArrayList<View> views;
	private ImageBrowsePagerAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.black);
		setContentView(R.layout.image_layout);

		back_text = (TextView) findViewById(R.id.back_text);
		page_text = (TextView) findViewById(R.id.page_text);
		image_viewpager = (ViewPager) findViewById(R.id.image_viewpager);

		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("list");
		views = new ArrayList<View>();
		if (list != null) {
			for (HashMap<String, String> map : list) {
				String uri = map.get("uri");
				// Entries with a null or empty uri are skipped, so the page count can be smaller
				// than the list size.
				if (TextUtils.isEmpty(uri)) {
					continue;
				}
				// ImageBrowsePagerAdapter 按 id 100 找每页的图片
				ImageView imageView = new ImageView(this);
				imageView.setId(100);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// A relative path such as "a/b.jpg" becomes Common.IMG_URL + "a/b.jpg"; anything
				// starting with "http", including https, is loaded unchanged.
				String url = uri.startsWith("http") ? uri : Common.IMG_URL + uri;
				Glide.with(this).load(url).placeholder(R.mipmap.img_no).error(R.mipmap.img_no).into(imageView);
				views.add(imageView);
			}
		}
		adapter = new ImageBrowsePagerAdapter(views);
		image_viewpager.setAdapter(adapter);
		image_viewpager.setOnPageChangeListener(this);
		// Sets the counter for the first page, since onPageSelected is only called when the page
		// changes.
		showPage(0);

		back_text.setOnClickListener(this);
	}

	private void showPage(int position) {
		// Position is zero-based, so the first of three pages shows "1/3"; with no pages the
		// counter reads "0/0" instead of "1/0".
		if (views.size() > 0) {
			page_text.setText((position + 1) + "/" + views.size());
		} else {
			page_text.setText("0/0");
		}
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
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		showPage(position);
	}
}
