package com.lanlalor.variousprivilege.adapter.food;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

import java.util.ArrayList;

/**
 * 附近美食-当前区域（区域 > 城市 > 区县 > 商圈）横向显示
 */
public class FoodNearAddressAdapter extends RecyclerView.Adapter<FoodNearAddressAdapter.ViewHolder> {

	private ArrayList<String> list;

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_address_item_layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 第一项是“区域”标题，用美食主色，其余项前面加箭头
		if (position == 0) {
			holder.arrow_text.setVisibility(View.GONE);
			holder.name_text.setTextColor(holder.name_text.getResources().getColor(R.color.text_food));
		} else {
			holder.arrow_text.setVisibility(View.VISIBLE);
			holder.name_text.setTextColor(holder.name_text.getResources().getColor(R.color.text_black));
		}
		holder.name_text.setText(list.get(position));
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView arrow_text, name_text;

		public ViewHolder(View itemView) {
			super(itemView);
			arrow_text = (TextView) itemView.findViewById(R.id.arrow_text);
			name_text = (TextView) itemView.findViewById(R.id.name_text);
		}
	}

}
