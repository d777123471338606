package com.lanlalor.variousprivilege.view.imageslider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 图片轮播：用ViewPager逐页显示addSlider加入的页，底部一排圆点指示当前页，
 * startAutoCycle后每隔duration毫秒翻到下一页（最后一页之后回到第一页）。
 */
public class SliderLayout extends RelativeLayout {
	private ViewPager mViewPager;
	private LinearLayout mIndicator;// 页码圆点
	private ArrayList<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private SliderAdapter mAdapter;
	private BaseAnimationInterface mCustomAnimation;
	private long mDuration = 4000;// 翻页间隔（毫秒）
	private boolean mAutoCycle;// 正在自动翻页
	private boolean mStarted;// 自动翻页启动过
	private int mLastPosition;// 上一次选中的页
	private Handler mHandler = new Handler();

	/**
	 * 切页效果
	 */
	public enum Transformer {
		Accordion// 手风琴：页面从一边压缩、另一边展开
	}

	/**
	 * 页码圆点的位置
	 */
	public enum PresetIndicators {
		Center_Bottom// 底部居中
	}

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewPager = new ViewPager(context);
		mAdapter = new SliderAdapter();
		mViewPager.setAdapter(mAdapter);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicator = new LinearLayout(context);
		mIndicator.setOrientation(LinearLayout.HORIZONTAL);
		mIndicator.setVisibility(View.GONE);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 切页开始：准备离开的页和进入的页
				if (mCustomAnimation != null) {
					mCustomAnimation.onPrepareCurrentItemLeaveScreen(getPageView(mLastPosition));
					mCustomAnimation.onPrepareNextItemShowInScreen(getPageView(position));
				}
				updateIndicator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 停稳后：离开的页消失，进入的页出现
				int current = mViewPager.getCurrentItem();
				if (state == ViewPager.SCROLL_STATE_IDLE && current != mLastPosition) {
					if (mCustomAnimation != null) {
						mCustomAnimation.onCurrentItemDisappear(getPageView(mLastPosition));
						mCustomAnimation.onNextItemAppear(getPageView(current));
					}
					mLastPosition = current;
				}
			}
		});
	}

	private float dp2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 加入一页
	 */
	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		addIndicatorDot();
		updateIndicator(mViewPager.getCurrentItem());
	}

	/**
	 * 设置切页效果
	 */
	public void setPresetTransformer(Transformer transformer) {
		if (transformer == Transformer.Accordion) {
			mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					// position：当前页为0，左边一页为-1，右边一页为1
					page.setPivotX(position < 0 ? 0 : page.getWidth());
					page.setScaleX(position < 0 ? 1f + position : 1f - position);
				}
			});
		}
	}

	/**
	 * 设置页码圆点的位置并显示
	 */
	public void setPresetIndicator(PresetIndicators presetIndicator) {
		LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
		if (presetIndicator == PresetIndicators.Center_Bottom) {
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.addRule(CENTER_HORIZONTAL);
			lp.bottomMargin = (int) dp2px(8);
		}
		mIndicator.setLayoutParams(lp);
		mIndicator.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置切页时页内控件（如说明文字）的动画
	 */
	public void setCustomAnimation(BaseAnimationInterface animation) {
		mCustomAnimation = animation;
	}

	/**
	 * 设置自动翻页的间隔（毫秒）
	 */
	public void setDuration(long duration) {
		if (duration > 0) {
			mDuration = duration;
		}
	}

	/**
	 * 开始自动翻页（可在加入页之前调用）
	 */
	public void startAutoCycle() {
		mHandler.removeCallbacks(mCycleRunnable);
		mAutoCycle = true;
		mStarted = true;
		mHandler.postDelayed(mCycleRunnable, mDuration);
	}

	/**
	 * 停止自动翻页
	 */
	public void stopAutoCycle() {
		mAutoCycle = false;
		mHandler.removeCallbacks(mCycleRunnable);
	}

	/**
	 * 是否已有页并启动过自动翻页（停止后仍为true），调用者据此决定重新开始翻页还是重新取数据
	 */
	public boolean isStart() {
		return mStarted && mSliders.size() > 0;
	}

	/**
	 * 离开窗口（如页面关闭）时暂停翻页，免得一直持有页面；回到窗口时若仍在自动翻页则继续
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mCycleRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoCycle) {
			mHandler.removeCallbacks(mCycleRunnable);
			mHandler.postDelayed(mCycleRunnable, mDuration);
		}
	}

	private Runnable mCycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mAutoCycle) {
				return;
			}
			if (mSliders.size() > 1) {
				int next = (mViewPager.getCurrentItem() + 1) % mSliders.size();
				mViewPager.setCurrentItem(next, true);
			}
			mHandler.postDelayed(this, mDuration);
		}
	};

	/**
	 * 某一页当前的View（不在ViewPager里时为null）
	 */
	private View getPageView(int position) {
		if (position < 0 || position >= mSliders.size()) {
			return null;
		}
		return mViewPager.findViewWithTag(mSliders.get(position));
	}

	private void addIndicatorDot() {
		View dot = new View(getContext());
		int size = (int) dp2px(6);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.leftMargin = (int) dp2px(3);
		lp.rightMargin = (int) dp2px(3);
		mIndicator.addView(dot, lp);
	}

	/**
	 * 选中页的圆点为白色，其余为半透明白色
	 */
	private void updateIndicator(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? 0xffffffff : 0x80ffffff);
			mIndicator.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	/**
	 * 每页的View由对应的BaseSliderView建出，以该对象为tag
	 */
	private class SliderAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseSliderView slider = mSliders.get(position);
			View v = slider.getView();
			v.setTag(slider);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
