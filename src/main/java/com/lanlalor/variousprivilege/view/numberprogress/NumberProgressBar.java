package com.lanlalor.variousprivilege.view.numberprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanlalor.variousprivilege.R;

/**
 * 带百分比数字的水平进度条：左边已完成的一段，中间"n%"，右边未完成的一段。
 * 进度可以在下载线程里设置（用postInvalidate重绘）。
 */
public class NumberProgressBar extends View {
	private int mMax = 100;
	private int mProgress = 0;

	private Paint mReachedPaint;// 已完成部分
	private Paint mUnreachedPaint;// 未完成部分
	private Paint mTextPaint;// 百分比文字

	private float mReachedBarHeight;
	private float mUnreachedBarHeight;
	private float mTextOffset;// 文字两边的空隙

	private OnProgressBarListener mListener;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int reachedColor = getResources().getColor(R.color.hotel);
		int unreachedColor = getResources().getColor(R.color.gray);
		mReachedBarHeight = dp2px(2f);
		mUnreachedBarHeight = dp2px(1.5f);
		mTextOffset = dp2px(3f);

		mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedPaint.setColor(reachedColor);
		mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnreachedPaint.setColor(unreachedColor);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(reachedColor);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
				getResources().getDisplayMetrics()));
	}

	private float dp2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度取文字和进度条中较高的一个
		float textHeight = mTextPaint.descent() - mTextPaint.ascent();
		int wantHeight = (int) Math.ceil(Math.max(textHeight, Math.max(mReachedBarHeight, mUnreachedBarHeight)))
				+ getPaddingTop() + getPaddingBottom();
		int wantWidth = (int) mTextPaint.measureText("100%") + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = (mMax > 0 ? mProgress * 100 / mMax : 0) + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		float usable = right - left - textWidth - mTextOffset * 2;
		if (usable < 0) {
			usable = 0;
		}
		// 已完成部分
		float reachedEnd = left + (mMax > 0 ? usable * mProgress / mMax : 0);
		if (reachedEnd > left) {
			canvas.drawRect(left, centerY - mReachedBarHeight / 2f, reachedEnd, centerY + mReachedBarHeight / 2f,
					mReachedPaint);
		}
		// 百分比文字紧跟在已完成部分后面
		float textStart = reachedEnd > left ? reachedEnd + mTextOffset : left;
		float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		canvas.drawText(text, textStart, textBaseline, mTextPaint);
		// 未完成部分
		float unreachedStart = textStart + textWidth + mTextOffset;
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - mUnreachedBarHeight / 2f, right,
					centerY + mUnreachedBarHeight / 2f, mUnreachedPaint);
		}
	}

	public int getMax() {
		return mMax;
	}

	/**
	 * 设置总量，必须大于0
	 */
	public void setMax(int max) {
		if (max > 0) {
			mMax = max;
			postInvalidate();
		}
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * 设置进度（0到总量之间，超出的值不生效），并通知监听器
	 */
	public void setProgress(int progress) {
		if (progress <= mMax && progress >= 0) {
			mProgress = progress;
			postInvalidate();
			if (mListener != null) {
				mListener.onProgressChange(mProgress, mMax);
			}
		}
	}

	/**
	 * 进度增加by
	 */
	public void incrementProgressBy(int by) {
		if (by > 0) {
			setProgress(Math.min(mProgress + by, mMax));
		}
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		mListener = listener;
	}
}
