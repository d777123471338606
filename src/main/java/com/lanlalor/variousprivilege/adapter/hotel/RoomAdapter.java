/*
 * Binds the rooms of a hotel to rows with image, name, area, bed and breakfast tags, a prepay
 * marker, the price and a rebate note. The caller passes one click listener, which this adapter
 * attaches to both the image and the book button. The listener tells them apart through their
 * tags: the image holds its path under the R.id.hotel_room_img key, and the book button holds the
 * whole HotelProducts.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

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
import com.lanlalor.variousprivilege.bean.HotelProducts;

import java.util.ArrayList;

/**
 * 房间的适配器
 * 
 */
public class RoomAdapter extends BaseAdapter {
	private ArrayList<HotelProducts> productlist;
	private View.OnClickListener itemsOnClick;
	private BaseActivity act;
	public RoomAdapter(BaseActivity act,View.OnClickListener itemsOnClick,ArrayList<HotelProducts> productlist){
		this.itemsOnClick = itemsOnClick;
		this.productlist = productlist;
		this.act= act;
	}
	
	@Override
	public int getCount() {
		return productlist ==null ? 0:productlist.size();
	}

	@Override
	public Object getItem(int position) {
		return productlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_item,null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.area_text = (TextView) convertView.findViewById(R.id.area_text);
			holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
			holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
			holder.integra_text = (TextView) convertView.findViewById(R.id.integra_text);
			holder.book_text = (TextView) convertView.findViewById(R.id.book_text);
			holder.prepay_text = (TextView) convertView.findViewById(R.id.prepay_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		HotelProducts p = productlist.get(position);
		// The URL is the fixed host prefix plus the room's image path. It is loaded at 300×300
		// with a one-tenth-size preview and the img_no drawable as placeholder and error image.
		Glide.with(act).load("http://www.img-host.example" + p.getImg()).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).override(300, 300).crossFade().into(holder.item_img);
		holder.name_text.setText(p.getProductname());
		// Area text is set only when an area is present. With no area, a recycled row keeps the
		// area text of the room it showed before.
		if (!TextUtils.isEmpty(p.getArea())) {
			holder.area_text.setText("面积：" + p.getArea() + "m²");
		}
		// Builds tags like "[bed][breakfast]". For example, bed "King" with has_breakfast "2"
		// gives "[King][双早]", and "0" gives "[King][无早]". An empty bed leaves only the breakfast
		// tag.
		String bed = "";
		if (!TextUtils.isEmpty(p.getBed())) {
			bed = "["+p.getBed() + "]";
		}
		if (!TextUtils.isEmpty(p.getHas_breakfast())) {
			if (p.getHas_breakfast().equals("0")) {
				bed += "[无早";
			} else if (p.getHas_breakfast().equals("1")) {
				bed += "[单早";
			} else if (p.getHas_breakfast().equals("2")) {
				bed += "[双早";
			}
			bed += "]";
		}
		holder.distance_text.setText(bed);
		// The marker is shown only for prepay "1", and getPrepay must not be null. Both branches
		// are needed because rows are recycled.
		if(p.getPrepay().equals("1")){
			holder.prepay_text.setVisibility(View.VISIBLE);
		}else{
			holder.prepay_text.setVisibility(View.GONE);
		}
		holder.money_text.setText(p.getPrice());
		// Uses the same rules as the day list: a part is added only when it is not exactly "0".
		// For example, return "15" with integral "0" gives "（可返￥15）". When both are "0", the text
		// is cleared.
		if(!p.getReturn_money().equals("0") ||  !p.getIntegral().equals("0")){
		   String return_money = "（";
			if(!p.getReturn_money().equals("0")){
		       return_money +=  "可返￥" + p.getReturn_money();
			}
			if(!p.getIntegral().equals("0")){
			   return_money += " 可返" + p.getIntegral() + "积分";
			}
		    return_money += "）";
		    holder.integra_text.setText(return_money);
		}else{
			holder.integra_text.setText("");
		}
		// The keyed tag lets the image carry its path without using the view's plain tag.
		holder.item_img.setTag(R.id.hotel_room_img,p.getImg());//缩略图
		holder.item_img.setOnClickListener(itemsOnClick);
		// Both tags and listeners are reset on every bind, so a click on a recycled row gives the
		// product now at that position.
		holder.book_text.setTag(p);
		holder.book_text.setOnClickListener(itemsOnClick);
		return convertView;
	}
	
	class Holder{
		ImageView item_img;
        TextView name_text,area_text,distance_text,money_text,integra_text,book_text, prepay_text;
	}

}
