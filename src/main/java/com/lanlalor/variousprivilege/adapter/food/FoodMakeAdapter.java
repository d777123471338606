/*
 * Shows the dishes of an order as rows of name, count (as "x" plus the number) and price (after
 * "￥"). The list comes in through setList; until then getCount reports no rows. Each row view
 * keeps its three text views in a Holder stored as its tag, so a recycled row skips the lookups.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 已点菜品适配器：菜名、份数、单价
 */
public class FoodMakeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly on every getCount and getView call, so the adapter shows the caller's list
	 * itself, not a copy of it.
	 */
	private ArrayList<FoodMealsBean> meals_List;

	public FoodMakeAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(ArrayList<FoodMealsBean> meals_List) {
		this.meals_List = meals_List;
	}

	@Override
	public int getCount() {
		return meals_List == null ? 0 : meals_List.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.food_make_item_layout, null);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
			holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FoodMealsBean bean = meals_List.get(position);
		holder.name_text.setText(bean.getMealname() == null ? "" : bean.getMealname().trim());
		// A missing count shows as "x0"; the value is trimmed but not checked to be a number.
		holder.num_text.setText("x" + (bean.getNum() == null ? "0" : bean.getNum().trim()));
		// 价格去掉小数末尾的 0，与菜单一致
		String money = bean.getPrice() == null ? "" : bean.getPrice().trim();
		// Only a price with a decimal point is rewritten, and it must then parse as a decimal:
		// "7.50" becomes "7.5" and "40.00" becomes "40", while "40" is shown as it stands.
		if (money.contains(".")) {
			money = new BigDecimal(money).stripTrailingZeros().toPlainString();
		}
		holder.money_text.setText("￥" + money);
		return convertView;
	}

	private class Holder {
		private TextView name_text, num_text, money_text;
	}

}
