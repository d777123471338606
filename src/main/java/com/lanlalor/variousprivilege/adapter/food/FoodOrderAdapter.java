/*
 * Renders each food order as a list row. The caller hands in the order list through setList, and
 * getCount and getView then read that same list by position. getView inflates a row once, caches
 * its five text views in a Holder tag, and fills each bind with name, time, amount, order kind and
 * a colored status badge. The badge is chosen from the order's type, payment status and status
 * codes.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodOrderBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FoodOrderAdapter extends BaseAdapter {

	/**
	 * Held by reference. setList does not call notifyDataSetChanged, so a new list appears only
	 * after the adapter is refreshed.
	 */
	private ArrayList<FoodOrderBean> order_list;

	public void setList(ArrayList<FoodOrderBean> order_list) {
		this.order_list = order_list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setList is called.
		return order_list == null ? 0 : order_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers that need the order must index the
		// list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// views are looked up once. Otherwise the cached Holder saves repeated findViewById calls.
		if (convertView == null) {

			holder = new Holder();

			convertView = View.inflate(parent.getContext(),
					R.layout.food_order_item_layout, null);

			holder.name_text = (TextView) convertView
					.findViewById(R.id.name_text);
			holder.class_text = (TextView) convertView
					.findViewById(R.id.class_text);
			holder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			holder.state_text = (TextView) convertView
					.findViewById(R.id.state_text);
			holder.money_text = (TextView) convertView
					.findViewById(R.id.money_text);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();

		}

		// Guards against a null or empty list, even though getCount already reports zero rows in
		// that case.
		if (order_list != null && order_list.size() > 0) {

			holder.name_text.setText(order_list.get(position).getFullname());

			holder.time_text.setText("用餐时间" + order_list.get(position).getBeing_time());
			
			// Drops trailing zeros, so "128.50" shows as "￥128.5"; a null amount shows a bare "￥".
			String money = "";

			// Only strings containing a dot go through BigDecimal. "100" is left as is, while
			// "100.00" strips to 1E+2 and toPlainString turns it back into "100".
			if (order_list.get(position).getGoods_amount() != null) {
				money = order_list.get(position).getGoods_amount();
				if (money.contains(".")) {
					money = new BigDecimal(money).stripTrailingZeros().toPlainString();
				}
			}

			holder.money_text.setText("￥" + money);

			// Order type "1" shows the amount and picks its badge from the payment status and then
			// the status. Type "3" hides the amount and picks its badge from the status alone.
			if (order_list.get(position).getDing_type().equals("1")) {

				holder.class_text.setText("点菜预付");
				
				// Visibility is set in both type branches because a reused row may still be GONE
				// from an earlier type "3" order.
				holder.money_text.setVisibility(View.VISIBLE);
				
				// Pay statuses "0" and "2" differ only in the label for status "1". Backgrounds
				// are shared: status "0" uses deep hotel corners, "1" food corners, "-1" and "9"
				// deep gray, and "-2" black.
				if (order_list.get(position).getPay_status().equals("0")) {
					if (order_list.get(position).getStatus().equals("0")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_deep_hotel_corners);
						holder.state_text.setText("待审核");
					} else if (order_list.get(position).getStatus().equals("1")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_food_corners);
						holder.state_text.setText("待支付");
					} else if (order_list.get(position).getStatus()
							.equals("-1")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_deep_gray_corners);
						holder.state_text.setText("已取消");
					} else if (order_list.get(position).getStatus()
							.equals("-2")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_black_corners);
						holder.state_text.setText("预订失败");
					} else if (order_list.get(position).getStatus()
							.equals("9")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_deep_gray_corners);
						holder.state_text.setText("已完成");
					}
				} else if (order_list.get(position).getPay_status().equals("2")) {
					if (order_list.get(position).getStatus().equals("0")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_deep_hotel_corners);
						holder.state_text.setText("待审核");
					} else if (order_list.get(position).getStatus().equals("1")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_food_corners);
						holder.state_text.setText("已支付");
					} else if (order_list.get(position).getStatus()
							.equals("-1")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_deep_gray_corners);
						holder.state_text.setText("已取消");
					} else if (order_list.get(position).getStatus()
							.equals("-2")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_black_corners);
						holder.state_text.setText("预订失败");
					} else if (order_list.get(position).getStatus()
							.equals("9")) {
						holder.state_text
								.setBackgroundResource(R.drawable.bg_deep_gray_corners);
						holder.state_text.setText("已完成");
					}
				}
			} else if (order_list.get(position).getDing_type().equals("3")) {

				holder.class_text.setText("预订位子");
				
				holder.money_text.setVisibility(View.GONE);
				
				if (order_list.get(position).getStatus().equals("0")) {
					holder.state_text
							.setBackgroundResource(R.drawable.bg_deep_hotel_corners);
					holder.state_text.setText("待审核");
				} else if (order_list.get(position).getStatus().equals("1")) {
					holder.state_text
							.setBackgroundResource(R.drawable.bg_food_corners);
					holder.state_text.setText("预订成功");
				} else if (order_list.get(position).getStatus().equals("-1")) {
					holder.state_text
							.setBackgroundResource(R.drawable.bg_deep_gray_corners);
					holder.state_text.setText("已取消");
				} else if (order_list.get(position).getStatus().equals("-2")) {
					holder.state_text
							.setBackgroundResource(R.drawable.bg_black_corners);
					holder.state_text.setText("预订失败");
				} else if (order_list.get(position).getStatus().equals("9")) {
					holder.state_text
							.setBackgroundResource(R.drawable.bg_deep_gray_corners);
					holder.state_text.setText("已完成");
				}
			}
		}

		return convertView;
	}

	private class Holder {
		private TextView name_text, class_text, time_text, state_text,
				money_text;
	}
}
