/*
 * Shows hot search terms in a RecyclerView. The first cell is a fixed header with a highlighted
 * background and white text, and the other cells show the list entry at the same index in black on
 * white. Clicks go from each ViewHolder's onClick to a shared OnRecyclerItemListener, which the
 * adapter copies into a holder each time it binds it.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.OnRecyclerItemListener;

import java.util.ArrayList;

public class FoodSearchHotAdapter extends RecyclerView.Adapter<FoodSearchHotAdapter.ViewHolder> {

	private ArrayList<String> list;
	
	private Context mContext;
	
	private OnRecyclerItemListener mOnRecyclerItemListener;
	
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	
	public FoodSearchHotAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		
		// The listener is copied at bind time, so a listener set after binding reaches a row only
		// once that row is bound again.
		holder.mOnRecyclerItemListener = mOnRecyclerItemListener;
		
		// Position 0 always shows the fixed header text, so list entry 0 is skipped. For example,
		// a list of 4 items yields the header plus entries 1 to 3.
		if(position==0){
			holder.name_text.setBackgroundResource(R.drawable.btn_food_select);
			holder.name_text.setText("热门搜索");
			holder.name_text.setTextColor(mContext.getResources().getColor(android.R.color.white));
		}else{
			
			holder.name_text.setBackgroundResource(R.drawable.btn_white_select);
			
			holder.name_text.setText(list.get(position));
			
			holder.name_text.setTextColor(mContext.getResources().getColor(android.R.color.black));
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		// Falls back to the parent's context when the constructor got null, because
		// onBindViewHolder needs a context to resolve colors.
		if(mContext==null)
			mContext = parent.getContext();
		
		View view = View.inflate(parent.getContext(), R.layout.search_hot_item_layout, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView name_text;

		public OnRecyclerItemListener mOnRecyclerItemListener;

		public ViewHolder(View itemView) {
			super(itemView);
			name_text = (TextView) itemView.findViewById(R.id.name_text);
			name_text.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mOnRecyclerItemListener != null) {
				// Reports the position from getPosition, so index 0 is the header cell.
				mOnRecyclerItemListener.onItemClick(v, getPosition());
				
			}
		}
	}

	public void setmOnRecyclerItemListener(OnRecyclerItemListener mOnRecyclerItemListener){
		this.mOnRecyclerItemListener = mOnRecyclerItemListener;
	}

	

}
