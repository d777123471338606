/*
 * Shows a three-page first-run guide in a ViewPager, with a row of three radio buttons that
 * follows the current page. The first two pages are plain images; the third is inflated from a
 * layout and holds the button that opens MainActivity. The back key does the same, and both finish
 * this screen with the top slide animation. onStart writes the FIRST_INTO and ispush preferences
 * each time the activity starts.
 */
package com.lanlalor.variousprivilege.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.teltetra.utils.LogUtil;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.view.base.NaviagtionPagerAdapter;

import java.util.ArrayList;

/**  
 *  第一次登录的导航页
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class NavigationActivity extends BaseActivity implements OnPageChangeListener {
	private RadioButton[] btnList;
	private ViewPager navigation_viewpager;
	private NaviagtionPagerAdapter adapter;
	private ArrayList<View> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and navigation bars are requested only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.navigation_layout);
		navigation_viewpager = (ViewPager) findViewById(R.id.navigation_viewpager);
		// The three buttons must match the three pages added to list, because onPageSelected
		// indexes this array by page position.
		btnList = new RadioButton[3];
		btnList[0] = (RadioButton) findViewById(R.id.btn1);
		btnList[1] = (RadioButton) findViewById(R.id.btn2);
		btnList[2] = (RadioButton) findViewById(R.id.btn3);
		// Memory and disk caching are off, and RGB_565 decodes at 2 bytes per pixel instead of
		// ARGB_8888's 4, which lowers memory use for full-screen images.
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		list = new ArrayList<View>();

        ImageView navigation_img_one = new ImageView(this);
        navigation_img_one.setScaleType(ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("drawable://2130903104", navigation_img_one, options);
		list.add(navigation_img_one);
		
        ImageView navigation_img_two = new ImageView(this);
        navigation_img_two.setScaleType(ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("drawable://2130903105", navigation_img_two, options);
		list.add(navigation_img_two);
		
		// This page is inflated rather than built in code because it carries the start button as
		// well as the image.
		View navigation_img_three = LayoutInflater.from(this).inflate(R.layout.navigation_item, null);
		ImageView navigation_img = (ImageView)navigation_img_three.findViewById(R.id.navigation_img);
		ImageLoader.getInstance().displayImage("drawable://2130903106", navigation_img, options);
		TextView start_btn = (TextView)navigation_img_three.findViewById(R.id.experience_btn);
		start_btn.setOnClickListener(new mOnClickListener());
		list.add(navigation_img_three);
		
		adapter = new NaviagtionPagerAdapter(list);
		navigation_viewpager.setAdapter(adapter);
		navigation_viewpager.setOnPageChangeListener(this);
		
		// The pager opens on page 0, so the first indicator is checked by hand; onPageSelected
		// handles later pages.
		btnList[0].setChecked(true);
	}

	@Override
	protected void onDestroy() {
		// Clears and drops the page list before the activity is destroyed.
		list.clear();
		list = null;
		super.onDestroy();
	}

	/**
	 * 捕捉返回事件按钮
	 * 
	 * 按返回键时进入主页并关闭导航页
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 means only the initial press of a held back key triggers navigation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			Intent intent = new Intent(NavigationActivity.this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_top_in,
					R.anim.push_top_out);
			finish();

		}

		return false;

	}

	
	

	/* 体验 */
	private class mOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NavigationActivity.this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_top_in,
					R.anim.push_top_out);
			finish();
		
		}

	}

	/**
	 * 第一次 进入软件保存的数据
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// commit writes synchronously and returns whether it succeeded. It runs on every onStart,
		// not only the first time.
		SharedPreferences.Editor editor = VariousPrivilegeApplication.sp.edit();
		editor.putString("FIRST_INTO", "1");
		editor.putBoolean("ispush", true);
		boolean b = editor.commit();
		if (b) {
			LogUtil.d("shared_pref", "第一次进入软件保存数据成成功");
		} else {
			LogUtil.e("shared_pref", "第一次进入软件保存数据失败");
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position runs 0 to 2 and maps directly onto btnList.
		btnList[position].setChecked(true);
	}
}
