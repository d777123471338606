/*
 * Binds meal beans to list rows showing an image, name, monthly sales and price. The list comes in
 * through the constructor and is read by position. getView reuses convertView through a Holder
 * tag. For meals with an image path it loads the image through Glide from a fixed host; otherwise
 * it shows the img_no resource.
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

public class RecommendedFoodAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FoodMealsBean> FoodMeals_arrayList;

	public RecommendedFoodAdapter(Context context, ArrayList<FoodMealsBean> FoodMeals_arrayList) {

		this.context = context;
		this.FoodMeals_arrayList = FoodMeals_arrayList;

	}

	@Override
	public int getCount() {
		return FoodMeals_arrayList == null ? 0 : FoodMeals_arrayList.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.recommended_food_item_layout, null);

			holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.month_sale_text = (TextView) convertView.findViewById(R.id.month_sale_text);
			holder.account_text = (TextView) convertView.findViewById(R.id.account_text);
			holder.price_text = (TextView) convertView.findViewById(R.id.price_text);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.name_text.setText(FoodMeals_arrayList.get(position).getMealname().trim());
		// The price is trimmed before parsing. A price containing a dot that is not a decimal
		// number makes BigDecimal throw NumberFormatException.
		String money = FoodMeals_arrayList.get(position).getPrice().trim();
		// Drops trailing zeros: "36.00" becomes "36", "12.50" becomes "12.5".
		if(money.contains(".")){
			money = new BigDecimal(money).stripTrailingZeros().toPlainString();
		}
		holder.price_text.setText(money);
		// Monthly sales go into account_text, followed by a unit suffix.
		holder.account_text.setText(FoodMeals_arrayList.get(position).getMonth_sell() + "份");
		// An image path counts only when it is non-null and non-empty. It is appended straight to
		// the host, so it must begin with a slash, as in "/a.jpg".
		if (FoodMeals_arrayList.get(position).getImg() != null && FoodMeals_arrayList.get(position).getImg().length() > 0) {
			// Glide crops to the center, resizes to 300 by 300, shows img_no while loading and on
			// failure, and cross-fades the loaded image in.
			Glide.with(parent.getContext())
					.load("http://www.foodmall.example" + FoodMeals_arrayList.get(position).getImg()).centerCrop()
					.placeholder(R.mipmap.img_no).error(R.mipmap.img_no).override(300, 300)
					.crossFade().into(holder.food_img);
		} else {
			// Cancels any pending load and clears a recycled row's previously loaded foreground
			// image, leaving img_no as the background.
			Glide.clear(holder.food_img);
			holder.food_img.setImageDrawable(null);
			holder.food_img.setBackgroundResource(R.mipmap.img_no);
		}

		return convertView;
	}

	private class Holder {

		private ImageView food_img;
		private TextView name_text, month_sale_text, account_text, price_text;

	}

}
