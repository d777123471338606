/*
 * Fills a list of nearby merchants from MallsBean items. setList swaps in the data and getCount
 * reports its size. getView inflates a row or reuses one, keeps the row's five child views in a
 * Holder stored as the view tag, and then writes the brand name, category, a distance and rating
 * line, the discount and the logo. setList only replaces the reference and does not refresh
 * anything, so the caller must notify the list view after calling it.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

/**
 * 美食-附近商家适配器
 */
public class FoodShoppingNearAdapter extends BaseAdapter {

	/**
	 * Null until setList is called; getCount treats null as an empty list, so getView is not
	 * reached for a null list.
	 */
	private ArrayList<MallsBean> list;
	/**
	 * Used only as the Glide load target context.
	 */
	private BaseActivity context;

	public FoodShoppingNearAdapter(BaseActivity context) {
		super();
		this.context = context;
	}

	public void setList(ArrayList<MallsBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the MallsBean; callers that need the bean
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row inflates the layout and looks up its children once. A reused row gets its
		// Holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppings_near_item_layout, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.class_text = (TextView) convertView.findViewById(R.id.class_text);
			holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
			holder.discount_num_text = (TextView) convertView.findViewById(R.id.discount_num_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field below is reassigned, because a recycled row still shows the previous
		// merchant's values.
		MallsBean m = list.get(position);
		holder.name_text.setText(m.getBrand_name());
		holder.class_text.setText(m.getCatname());
		// 距离（district 字段存的是距离）为空或0时不显示
		String distance = "";
		// District "1500" with comment "4.5" gives "[距：" + getKM("1500") + "km] [评：4.5分]".
		// District "0" with an empty comment gives "", which also clears text left over from a
		// recycled row.
		if (!TextUtils.isEmpty(m.getDistrict()) && !m.getDistrict().equals("0")) {
			distance = "[距：" + MobileUtils.getKM(m.getDistrict()) + "km] ";
		}
		if (!TextUtils.isEmpty(m.getComment())) {
			// The rating is appended even when the distance part is empty, so a rating-only line
			// starts with "[评".
			distance += "[评：" + m.getComment() + "分]";
		}
		holder.distance_text.setText(distance);
		holder.discount_num_text.setText(m.getFloor_discount());
		// The logo path is appended to a fixed host. The placeholder shows while loading, the
		// error image shows on failure, and thumbnail(0.1f) first shows a 10% size version.
		Glide.with(context).load("http://www.shop.example" + m.getBrand_logo()).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).into(holder.item_img);
		return convertView;
	}

	/**
	 * Per-row cache of child views, kept in the row's tag.
	 */
	private class Holder {
		private ImageView item_img;
		private TextView name_text, class_text, distance_text, discount_num_text;
	}

}
