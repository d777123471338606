/*
 * Shows a payment countdown as text that ticks once a second on the view's own message queue.
 * setTimes turns day, hour, minute and second into the four fields and paints the first text.
 * beginRun schedules run, which subtracts one second, repaints and reschedules itself until zero,
 * then shows a timeout message. stopRun and detaching from the window both cancel the pending
 * tick.
 */
package com.lanlalor.variousprivilege.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时 TextView（订单支付剩余时间），每秒减一秒，到 0 时提示已超时并停止
 */
public class TimerTextView extends TextView implements Runnable {

	/**
	 * setTotalSeconds keeps these normalized, so hour stays below 24 and minute and second stay
	 * below 60.
	 */
	private long mDay, mHour, mMin, mSecond;
	private boolean run = false;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置剩余时间
	 * @param times {天, 时, 分, 秒}
	 */
	public void setTimes(long[] times) {
		long total = 0;
		if (times != null && times.length >= 4) {
			// Example: {1, 2, 3, 4} gives ((24+2)*60+3)*60+4 = 93784 seconds. A null array or one
			// shorter than 4 leaves total at 0.
			total = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
		}
		setTotalSeconds(total < 0 ? 0 : total);
		showTime();
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		// Removing any pending tick first stops repeated calls from queuing two ticks, which would
		// run the clock twice as fast.
		removeCallbacks(this);
		postDelayed(this, 1000);
	}

	public void stopRun() {
		run = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		// A tick already dequeued when stopRun was called would otherwise still count down.
		if (!run) {
			return;
		}
		long total = getTotalSeconds() - 1;
		// Reaching 0, for example from 1 second left, ends the countdown at once instead of
		// showing 00:00:00.
		if (total <= 0) {
			setTotalSeconds(0);
			stopRun();
			setText("您已超过支付时间！");
			return;
		}
		setTotalSeconds(total);
		showTime();
		postDelayed(this, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopRun();
		super.onDetachedFromWindow();
	}

	private long getTotalSeconds() {
		return ((mDay * 24 + mHour) * 60 + mMin) * 60 + mSecond;
	}

	private void setTotalSeconds(long total) {
		// Example: 93784 gives 1 day; 93784 % 86400 = 7384, / 3600 = 2 hours; 7384 % 3600 = 184, /
		// 60 = 3 minutes; 4 seconds.
		mDay = total / (24 * 60 * 60);
		mHour = total % (24 * 60 * 60) / (60 * 60);
		mMin = total % (60 * 60) / 60;
		mSecond = total % 60;
	}

	private void showTime() {
		StringBuilder sb = new StringBuilder("剩余支付时间：");
		// Days appear only when nonzero, for example "1天02:03:04" or just "02:03:04".
		if (mDay > 0) {
			sb.append(mDay).append("天");
		}
		sb.append(two(mHour)).append(":").append(two(mMin)).append(":").append(two(mSecond));
		setText(sb.toString());
	}

	private static String two(long n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
