/*
 * Binds hotel search results to rows showing name, star rating, a distance and score line, the
 * floor price and a thumbnail. The star string sets the rating bar's progress. The thumbnail is
 * loaded with Glide, tied to the given activity, so loads follow that activity's lifecycle.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

/**
 * 酒店信息适配器
 *
 */
public class HotelAdapter extends BaseAdapter {
	private ArrayList<Hotel> list;
	private BaseActivity act;

	public HotelAdapter(BaseActivity act, ArrayList<Hotel> list) {
		this.act = act;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item_star_layout, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.allEvaBar = (RatingBar) convertView.findViewById(R.id.allEvaBar);
			holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
			holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Hotel h = list.get(position);
		holder.name_text.setText(h.getFullname());
		// star_level must be an integer string; anything else throws NumberFormatException. Empty
		// values clear the rating.
		if(!TextUtils.isEmpty(h.getStar_level())) {
			holder.allEvaBar.setProgress(Integer.parseInt(h.getStar_level()));
		} else {
			holder.allEvaBar.setProgress(0);
		}
		// The distance part is skipped when it is empty or "0". The score is added only when
		// present, and the text may end up empty. For example, distance "1500" with comment "4.5"
		// gives "[距：" + getKM("1500") + "km] [评：4.5分]".
		String distance = "";
		if(!TextUtils.isEmpty(h.getDistance()) && !h.getDistance().equals("0")) {
			distance = "[距：" + MobileUtils.getKM(h.getDistance()) + "km] ";
		}
		if (!TextUtils.isEmpty(h.getComment())) {
			distance += "[评：" + h.getComment() + "分]";
		}
		holder.distance_text.setText(distance);
		// The floor price is shown as returned, with no currency sign added here.
		holder.money_text.setText(h.getFloor_price());
		// The URL is a fixed host prefix plus the hotel's image path. The same drawable serves as
		// placeholder and error image. Images are scaled to 300×300 and center-cropped, and
		// thumbnail(0.1f) shows a one-tenth-size preview first. Calling into() again on a recycled
		// ImageView replaces that view's earlier request.
		Glide.with(act).load("http://www.img-host.example" + h.getImg()).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).override(300, 300).crossFade().into(holder.item_img);
		return convertView;
	}

	private class Holder {
		private ImageView item_img;
		private TextView name_text, money_text, distance_text;
		private RatingBar allEvaBar;
	}
}
