package com.lanlalor.variousprivilege.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 城市列表右侧的字母索引条：字母（如"全部"、"A"、"B"…）自上而下平均排开，
 * 手指按下或滑过某个字母时把它的序号报给监听器。
 */
public class MySideBar extends View {
	private ArrayList<String> letters;// 索引条上的字母
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;// 当前按住的字母序号，-1为未按住
	private float textSize;

	public MySideBar(Context context, ArrayList<String> letters) {
		super(context);
		this.letters = letters;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f,
				getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
		// 加入父布局时占满（父布局决定索引条的位置和大小）
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters == null || letters.size() == 0) {
			return;
		}
		int width = getWidth();
		float itemHeight = (float) getHeight() / letters.size();
		// 字母多、控件矮时缩小字号，避免互相重叠
		paint.setTextSize(Math.min(textSize, itemHeight * 0.8f));
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == choose ? getResources().getColor(R.color.hotel)
					: getResources().getColor(R.color.deep_gray));
			paint.setFakeBoldText(i == choose);
			float baseline = itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(letters.get(i), width / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters == null || letters.size() == 0 || getHeight() == 0) {
			return false;
		}
		int index = (int) (event.getY() / getHeight() * letters.size());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 按住时加深背景；滑到新的字母才通知一次
			setBackgroundColor(0x22000000);
			if (index != choose && index >= 0 && index < letters.size()) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(index);
				}
				invalidate();
			}
			break;
		default:
			// 抬起或取消：恢复原样
			setBackgroundColor(0x00000000);
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 按到的字母变化时回调，index为字母在列表中的序号
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(int index);
	}
}
