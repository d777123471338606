/*
 * Binds a list of meal beans to list rows that show each meal's name, price, ordered count and
 * image. The add, subtract and image clicks all go to one listener supplied by the caller. Each
 * row stores its position in view tags so that listener can tell which meal was clicked. The meal
 * list is held by reference, and getCount yields zero when it is null.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FoodAllTwoClassAdapter extends BaseAdapter {

	private View.OnClickListener clickListener;
	private Context context;
	private ArrayList<FoodMealsBean> meals_List;

	public FoodAllTwoClassAdapter(Context context, View.OnClickListener clickListener, ArrayList<FoodMealsBean> meals_List) {
		super();
		this.context = context;
		this.clickListener = clickListener;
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
		// 每次都重新创建条目视图，点击标签中的位置随之更新
		if (true) {
			{
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.food_all_two_class_item_layout, null);
				holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
				holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
				holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
				holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
				holder.order_num_text = (TextView) convertView.findViewById(R.id.order_num_text);
				holder.subtract_text = (TextView) convertView.findViewById(R.id.subtract_text);
				holder.add_text = (TextView) convertView.findViewById(R.id.add_text);

				holder.add_text.setOnClickListener(clickListener);
				// The add and subtract buttons carry the position as their plain tag, so the
				// listener reads it with getTag().
				holder.add_text.setTag(position);

				holder.subtract_text.setOnClickListener(clickListener);
				holder.subtract_text.setTag(position);

				holder.food_img.setOnClickListener(clickListener);
				// The image stores the position under a keyed tag instead, so it must be read with
				// getTag(R.id.all_food_img).
				holder.food_img.setTag(R.id.all_food_img, position);

				convertView.setTag(holder);
			}
		} else {
			holder = (Holder) convertView.getTag();

		}

		holder.name_text.setText(meals_List.get(position).getMealname().trim());
		String money = meals_List.get(position).getPrice().trim();
		if (money.contains(".")) {
			// Trailing zeros are stripped, so "12.50" becomes "12.5" and "12.00" becomes "12".
			// Prices without a dot are shown unchanged.
			money = new BigDecimal(money).stripTrailingZeros().toPlainString();
		}
		holder.money_text.setText(money);
		// When num is null, the freshly inflated row keeps whatever text its layout defines.
		if (meals_List.get(position).getNum() != null) {
			holder.order_num_text.setText(meals_List.get(position).getNum().trim());
		}
		// The image path is appended to a fixed host prefix. The placeholder and the error image
		// are the same drawable, and the image is decoded at 300 by 300 pixels.
		Glide.with(parent.getContext())
				.load("http://www.vendor.example" + meals_List.get(position).getImg())
				.centerCrop()
				.placeholder(R.mipmap.img_no)
				.error(R.mipmap.img_no)
				.override(300, 300)
				.crossFade()
				.into(holder.food_img);

		return convertView;
	}

	private class Holder {

		ImageView food_img;
		TextView money_text;
		TextView add_text, subtract_text, order_num_text;
		private TextView name_text, num_text;
	}

}
