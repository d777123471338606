/*
 * Gives a list or grid that sits inside a scrolling parent a fixed height equal to all its
 * content, so the parent scrolls it as one block. Every adapter row is inflated and measured once
 * with an unspecified height. Heights are summed with dividers or grid spacing plus padding, and
 * the total is written to the view's layout params.
 */
package com.lanlalor.variousprivilege.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的列表：按子项高度之和设置列表高度
 */
public class Utility {

	/**
	 * ListView 为各行高度加分割线，GridView 按行（每行取最高的一项）加行间距。
	 * 还没有 adapter 时不做处理。
	 */
	public static void setListViewHeightBasedOnChildren(AbsListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int widthSpec;
		// With a known width, rows are measured AT_MOST that width so wrapping text gets its real
		// height; before the first layout the width is 0 and rows measure at their natural width.
		if (listView.getWidth() > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		} else {
			widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		int totalHeight = 0;
		if (listView instanceof GridView) {
			GridView gridView = (GridView) listView;
			int columns = gridView.getNumColumns();
			if (columns < 1) {
				columns = 1;
			}
			int columnWidth = gridView.getColumnWidth();
			if (columnWidth > 0) {
				widthSpec = View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.AT_MOST);
			}
			int rows = 0;
			// Worked example: 7 items in 3 columns give rows starting at 0, 3 and 6, the last
			// holding one item, and two vertical spacings are added between the three rows.
			for (int start = 0; start < count; start += columns) {
				int rowHeight = 0;
				for (int i = start; i < start + columns && i < count; i++) {
					View item = adapter.getView(i, null, listView);
					item.measure(widthSpec, heightSpec);
					rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
				}
				totalHeight += rowHeight;
				rows++;
			}
			if (rows > 1) {
				totalHeight += gridView.getVerticalSpacing() * (rows - 1);
			}
		} else {
			for (int i = 0; i < count; i++) {
				View item = adapter.getView(i, null, listView);
				item.measure(widthSpec, heightSpec);
				totalHeight += item.getMeasuredHeight();
			}
			if (listView instanceof ListView && count > 1) {
				totalHeight += ((ListView) listView).getDividerHeight() * (count - 1);
			}
		}
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
