/*
 * Binds hotel orders to rows with the hotel name, a ￥-prefixed amount, room title and count, stay
 * dates, a marker for prepay "0" and a status badge. Status and prepay are compared as exact
 * strings, and getView calls equals on them, so they must not be null. The badge text and
 * background both come from the status. For status "1", the text also depends on prepay.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.HotelOrder;

import java.util.ArrayList;

/**
 * 
 * 酒店订单的适配器
 * 
 *
 */
public class HotelOrderAdapter extends BaseAdapter{
    
	private ArrayList<HotelOrder> orderlist;
	
	public HotelOrderAdapter(ArrayList<HotelOrder> orderlist) {
		this.orderlist = orderlist;
	}
	
	@Override
	public int getCount() {
		return orderlist == null ? 0 : orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_order_item_layout, null);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
			holder.room_text = (TextView) convertView.findViewById(R.id.room_text);
			holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.pay_type_text= (TextView) convertView.findViewById(R.id.pay_type_text);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		HotelOrder o = orderlist.get(position);
		holder.name_text.setText(o.getFullname());
		holder.money_text.setText("￥" + o.getGoods_amount());
		// The title and count are joined with no space. For example, title "Deluxe" with
		// goods_number "2" gives "Deluxe2间".
		holder.room_text.setText(o.getTitle() + (o.getGoods_number()) + "间");
		// The check-in and check-out values are shown as given, with two spaces between the parts.
		holder.time_text.setText("入住 " + o.getStart() +	"  离店 " + o.getEnd());
		// The marker is shown only for prepay "0" and hidden for every other value. Both branches
		// are needed because rows are recycled.
		if(o.getPrepay().equals("0")){
			holder.pay_type_text.setVisibility(View.VISIBLE);
		}else{
			holder.pay_type_text.setVisibility(View.GONE);
		}
		// 按订单状态设置文字和背景
		if (o.getStatus().equals("0")) {
			holder.state_text.setText(R.string.order_status1);
			holder.state_text.setBackgroundResource(R.drawable.bg_hotel_corners);
		} else if (o.getStatus().equals("1")) {
			if(o.getPrepay().equals("0")){
				holder.state_text.setText(R.string.order_status3);
			}else if(o.getPrepay().equals("1")){
				holder.state_text.setText(R.string.order_status7);
			}
			
			holder.state_text.setBackgroundResource(R.drawable.bg_food_corners);
		} else if (o.getStatus().equals("-1")) {
			holder.state_text.setText(R.string.order_status2);
			holder.state_text.setBackgroundResource(R.drawable.bg_gray_corners2);
		} else if (o.getStatus().equals("-2")) {
			holder.state_text.setText(R.string.order_status4);
			holder.state_text.setBackgroundResource(R.drawable.bg_black_corners);
		} else if (o.getStatus().equals("2")) {
			holder.state_text.setText(R.string.order_status6);
			holder.state_text.setBackgroundResource(R.drawable.bg_red_corners);
		} else if (o.getStatus().equals("9")) {
			holder.state_text.setText(R.string.order_status5);
			holder.state_text.setBackgroundResource(R.drawable.bg_gray_corners2);
		}
		return convertView;
	}

	private class Holder {
		private TextView name_text, money_text, room_text, time_text, state_text,pay_type_text;
	}
}
