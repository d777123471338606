/*
 * Lists the price of each date as rows with the date, a ￥-prefixed price and an optional rebate
 * note in full-width brackets. The note is built from the return money and the integral. Each part
 * is added only when its string is not exactly "0".
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.HotelDay;

import java.util.ArrayList;

/**
 * 
 * 日期价格的适配器
 */
public class DayAdapter extends BaseAdapter {
	private ArrayList<HotelDay> daylist;

	public DayAdapter(ArrayList<HotelDay> daylist) {
		this.daylist = daylist;
	}

	@Override
	public int getCount() {
		return daylist == null ? 0 : daylist.size();
	}

	@Override
	public Object getItem(int position) {
		return daylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelDay d = daylist.get(position);
		holder.datetext.setText(d.getDate());
		holder.pricetext.setText("￥" + d.getPrice());
		// Both getters must return non-null strings. The test is an exact match with "0", so a
		// value like "0.00" still counts as a rebate. For example, return "20" with integral "0"
		// gives "（可返￥20）". Return "20" with integral "50" gives "（可返￥20 可返50积分）".
		if (!d.getReturn_money().equals("0") || !d.getIntegral().equals("0")) {
			String return_money = "（";
			if (!d.getReturn_money().equals("0")) {
				return_money += "可返￥" + d.getReturn_money();
			}
			if (!d.getIntegral().equals("0")) {
				return_money += " 可返" + d.getIntegral() + "积分";
			}
			return_money += "）";
			holder.returntext.setText(return_money);
		} else {
			// Clears the note so a recycled row does not show the rebate of an earlier date.
			holder.returntext.setText("");
		}
		return convertView;
	}

	public class ViewHolder {
		public final View root;
		public final TextView datetext, returntext, pricetext;// 日期,返的价格,房间价格

		/**
		 * Finds the three text views once for each inflated row, so rebinding a recycled row skips
		 * those lookups.
		 */
		public ViewHolder(View root) {
			datetext = (TextView) root.findViewById(R.id.date_text);
			returntext = (TextView) root.findViewById(R.id.return_text);
			pricetext = (TextView) root.findViewById(R.id.price_text);
			this.root = root;
		}
	}
}
