package com.lanlalor.variousprivilege.view.mylistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 列表的下拉刷新头部。可视高度改的是内部布局的高度（初始为0，收起不占位），
 * 里面的mylistview_header_layout保持原高，MyListView用它的高度作为刷新的界限。
 */
public class MyListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;// 下拉刷新
	public final static int STATE_READY = 1;// 松开刷新
	public final static int STATE_REFRESHING = 2;// 正在刷新

	//头部布局，高度随手指变化
	private LinearLayout cLinearLayoutHeader;
	private ProgressBar cProgressBar;
	private TextView cTextViewHint;
	//上次刷新时间，由MyListView设置
	public TextView cTextViewTime;
	private int cState = -1;

	public MyListViewHeader(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		cLinearLayoutHeader = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mylistview_header, null);
		addView(cLinearLayoutHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		cProgressBar = (ProgressBar) findViewById(R.id.mylistview_header_progressbar);
		cTextViewHint = (TextView) findViewById(R.id.mylistview_header_hint);
		cTextViewTime = (TextView) findViewById(R.id.mylistview_header_time);
		setState(STATE_NORMAL);
	}

	/**
	 * 设置当前状态：0下拉刷新，1松开刷新，2正在刷新
	 */
	public void setState(int state) {
		if (state == cState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			cProgressBar.setVisibility(View.VISIBLE);
			cTextViewHint.setText("正在刷新...");
		} else if (state == STATE_READY) {
			cProgressBar.setVisibility(View.GONE);
			cTextViewHint.setText("松开刷新数据");
		} else {
			cProgressBar.setVisibility(View.GONE);
			cTextViewHint.setText("下拉刷新");
		}
		cState = state;
	}

	/**
	 * 设置可视高度，小于0按0处理
	 */
	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) cLinearLayoutHeader.getLayoutParams();
		lp.height = height;
		cLinearLayoutHeader.setLayoutParams(lp);
	}

	/**
	 * 得到可视高度
	 */
	public int getVisiableHeight() {
		return cLinearLayoutHeader.getLayoutParams().height;
	}
}
