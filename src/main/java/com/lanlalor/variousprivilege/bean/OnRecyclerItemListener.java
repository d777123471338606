/*
 * Single-method callback that hands implementers the clicked View together with an int position.
 */
package com.lanlalor.variousprivilege.bean;

import android.view.View;

/**
 * 监听条目点击
 */
public interface OnRecyclerItemListener {
    public void onItemClick(View view, int position);
}
