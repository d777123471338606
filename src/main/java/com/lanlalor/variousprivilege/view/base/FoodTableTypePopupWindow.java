/*
 * Full-screen dimmed popup listing table types for single choice. setList stores the caller's list
 * and a new adapter. Tapping a row sets is_choose true on that row and false on all others, then
 * refreshes. The confirm text goes to the caller's listener, which reads the choice through
 * getList; cancel and taps above pop_layout close the popup. setList must be called before any row
 * can be tapped, since the item listener reads list and adapter.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.food.FoodTableTypeItemAdapter;
import com.lanlalor.variousprivilege.bean.FoodTablesBean;

import java.util.ArrayList;

/**
 * 选择桌型的底部弹窗：列表单选（改写每个桌型的is_choose），确定（sure_text）交给调用者的监听器，
 * 调用者用getList()找出选中的桌型；取消只关闭弹窗。
 */
public class FoodTableTypePopupWindow extends PopupWindow {
	private View mMenuView;
	private Context context;
	private ListView table_type_list;
	private TextView sure_text, cancel_btn;
	private ArrayList<FoodTablesBean> list;
	private FoodTableTypeItemAdapter adapter;

	public FoodTableTypePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.food_table_type_popupwindow_layout, null);
		table_type_list = (ListView) mMenuView.findViewById(R.id.table_type_list);
		sure_text = (TextView) mMenuView.findViewById(R.id.sure_text);
		cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_btn);
		sure_text.setOnClickListener(itemsOnClick);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 单选：点中的一项选中，其余取消
		table_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping position 2 of 4 leaves only item 2 chosen, so after any tap
				// exactly one item is chosen.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIs_choose(i == position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击列表区以上的遮罩时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				// Only the area above the box's top edge counts as outside; taps beside or below
				// it do not close.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Returning true makes the backdrop consume all touches.
				return true;
			}
		});
	}

	/**
	 * 设置桌型列表（保存的是调用者的列表本身，选择结果写在其中的对象上）
	 */
	public void setList(ArrayList<FoodTablesBean> list) {
		this.list = list;
		// A new adapter is made on each call, so the ListView always shows the latest list.
		adapter = new FoodTableTypeItemAdapter(context, list);
		table_type_list.setAdapter(adapter);
	}

	public ArrayList<FoodTablesBean> getList() {
		return list;
	}
}
