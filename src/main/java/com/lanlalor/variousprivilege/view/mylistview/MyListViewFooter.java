/*
 * Footer view for a list that inflates a layout holding a progress bar and a hint text, then lets
 * callers collapse or expand it, change its bottom margin and switch it among the STATE_
 * constants. Height and margin changes edit the inflated layout's LayoutParams in place and set
 * them back so the layout is measured again. setState picks which child is visible and what hint
 * text it shows.
 */
package com.lanlalor.variousprivilege.view.mylistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

public class MyListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_OK = 3;
    public final static int STATE_zero = 4;
    private LinearLayout cLinearLayoutFooter;
    private ProgressBar cProgressBar;
    private TextView cTextViewLoadMore;

    private AnimationDrawable loadAnimation;

    public MyListViewFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with no parent, so it gets explicit MATCH_PARENT/WRAP_CONTENT
        // params here; the later casts of getLayoutParams to LinearLayout.LayoutParams depend on
        // this.
        cLinearLayoutFooter = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
        addView(cLinearLayoutFooter);
        cLinearLayoutFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // These lookups search this container's children, so they only find the views after
        // addView has run.
        cProgressBar = (ProgressBar) findViewById(R.id.mylistview_footer_progressbar);
        cTextViewLoadMore = (TextView) findViewById(R.id.mylistview_footer_hint);
    }

    public void showLoadMore() {
        LayoutParams lp = (LayoutParams) cLinearLayoutFooter.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        cLinearLayoutFooter.setLayoutParams(lp);
    }

    /**
     * Zero height keeps the footer attached but invisible; showLoadMore restores WRAP_CONTENT to
     * bring it back.
     */
    public void hideLoadMore() {
        LayoutParams lp = (LayoutParams) cLinearLayoutFooter.getLayoutParams();
        lp.height = 0;
        cLinearLayoutFooter.setLayoutParams(lp);
    }

    public void loading() {
        cProgressBar.setVisibility(View.VISIBLE);
        loadAnimation.start();
        cTextViewLoadMore.setVisibility(View.GONE);
    }

    public void nomal() {
        cProgressBar.setVisibility(View.GONE);
        loadAnimation.stop();
        cTextViewLoadMore.setVisibility(View.VISIBLE);
    }

    /**
     * 设置下面与屏幕底部的高度
     */
    public void setBottomMargin(int height) {
        // Negative values are ignored and the old margin stays, so -5 leaves the margin unchanged.
        if (height >= 0) {
            LayoutParams lp = (LayoutParams) cLinearLayoutFooter.getLayoutParams();
            lp.bottomMargin = height;
            cLinearLayoutFooter.setLayoutParams(lp);
        }
    }

    /**
     * 得到底部高度
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) cLinearLayoutFooter.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置当前状态
     */
    public void setState(int state) {
        // Both children are hidden first so each branch only turns on what it needs. Any value
        // without its own branch, including STATE_NORMAL, falls to the last branch.
        cProgressBar.setVisibility(View.GONE);
        cTextViewLoadMore.setVisibility(View.GONE);
        if (state == STATE_READY) {
            cTextViewLoadMore.setVisibility(View.VISIBLE);
            cTextViewLoadMore.setText("松开载入更多...");
        } else if (state == STATE_LOADING) {
            cProgressBar.setVisibility(View.VISIBLE);
        } else if (state == STATE_OK) {
            cTextViewLoadMore.setVisibility(View.VISIBLE);
            cTextViewLoadMore.setText("主人，真的没有更多记录了");
        } else if (state == STATE_zero) {
            cTextViewLoadMore.setVisibility(View.GONE);
            cTextViewLoadMore.setText("没有数据...");
        } else {
            cTextViewLoadMore.setVisibility(View.VISIBLE);
            cTextViewLoadMore.setText("加载更多...");
        }
    }
}
