/*
 * RecyclerView adapter that shows a location path as a row of text items. The first item is a
 * heading tinted with titleColor and has its arrow hidden; each later item shows its arrow and
 * uses black text. The public constructor fixes the hotel color, and the protected one lets
 * subclasses pass their own.
 */
package com.lanlalor.variousprivilege.adapter.hotel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 酒店列表-当前区域（区域 > 城市 > 区县 > 商圈）横向显示
 * 
 */
public class HotelNearAddressAdapter extends RecyclerView.Adapter<HotelNearAddressAdapter.ViewHolder> {
	/**
	 * Protected so subclasses can reach it; null yields zero items.
	 */
	protected ArrayList<String> list;
	// 第一项“区域”标题的颜色（板块主色）
	private int titleColor;

	public HotelNearAddressAdapter(ArrayList<String> list) {
		this(list, R.color.text_hotel);
	}

	protected HotelNearAddressAdapter(ArrayList<String> list, int titleColor) {
		this.list = list;
		this.titleColor = titleColor;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with false applies the parent's layout params without attaching the view;
		// RecyclerView attaches it itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_address_item_layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 第一项是“区域”标题，用板块主色，其余项前面加箭头
		if (position == 0) {
			// Both branches set visibility and color because holders are recycled. A holder that
			// showed item 0 can later bind item 2 and would otherwise keep the hidden arrow and
			// the title color.
			holder.arrow_text.setVisibility(View.GONE);
			holder.name_text.setTextColor(holder.name_text.getResources().getColor(titleColor));
		} else {
			holder.arrow_text.setVisibility(View.VISIBLE);
			holder.name_text.setTextColor(holder.name_text.getResources().getColor(R.color.text_black));
		}
		holder.name_text.setText(list.get(position));
	}

	/**
	 * Looks up the arrow and name views once for each inflated item.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView arrow_text, name_text;

		public ViewHolder(View itemView) {
			super(itemView);
			arrow_text = (TextView) itemView.findViewById(R.id.arrow_text);
			name_text = (TextView) itemView.findViewById(R.id.name_text);
		}
	}
}
