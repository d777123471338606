/*
 * BaseAdapter for product reviews whose getCount is fixed at 0, so a list view never requests a
 * row. getView would inflate the review row, attach the caller's click listener to evaluation_rl
 * once for each new row, and cache that view in a Holder tag.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.lanlalor.variousprivilege.R;

/*
 * 商品评价列表的适配器。
 * 调用方没有传入商品数据，所以列表没有行；行布局的 evaluation_rl 点击交给传入的监听。
 */
public class ShoppingEvaluationAdaper extends BaseAdapter {
	/**
	 * Used to inflate rows.
	 */
	private Context context;
	/**
	 * One listener shared by every row's evaluation_rl.
	 */
	private View.OnClickListener mOnClickListener;

	public ShoppingEvaluationAdaper(Context context, View.OnClickListener onClickListener) {
		this.context = context;
		this.mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns the index, not a review object.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_evaluation_item_layout, null);
			holder.evaluation_rl = (RelativeLayout) convertView.findViewById(R.id.evaluation_rl);
			// Attached only when a row is first inflated, so recycled rows keep the same listener.
			// It can tell rows apart only through the clicked view.
			holder.evaluation_rl.setOnClickListener(mOnClickListener);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		return convertView;
	}

	class Holder {
		RelativeLayout evaluation_rl;
	}
}
