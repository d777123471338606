/*
 * A RecyclerView adapter that lists cuisine entries by name, with a check image shown when the
 * entry's is_choose flag is set. The list comes from setRrrayList and the click listener from
 * setmOnRecyclerItemListener. onBindViewHolder copies the listener into each holder, and a tap on
 * the row layout then reports the view and position to it. The adapter never changes is_choose
 * itself, so a check mark changes only after the bean changes and the row is bound again.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.CuisinesBean;
import com.lanlalor.variousprivilege.bean.OnRecyclerItemListener;

import java.util.ArrayList;

public class FoodCuisineAdapter extends
        RecyclerView.Adapter<FoodCuisineAdapter.ViewHolder> {
    private ArrayList<CuisinesBean> arrayList = null;
    private Context mContext;

    private OnRecyclerItemListener mOnRecyclerItemListener;

    /**
     * Sets the list without notifying observers, so the caller must trigger a refresh afterwards.
     */
    public void setRrrayList(ArrayList<CuisinesBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The listener is copied at bind time, so a listener set later reaches a holder only once
        // that holder is bound again. Until then, taps on it are ignored.
        holder.mOnRecyclerItemListener = mOnRecyclerItemListener;

        // Prefixing "" turns a null name into the text "null" instead of passing null to setText.
        holder.name_text.setText("" + arrayList.get(position).getCuisinename());
        if (arrayList.get(position).is_choose()) {
            holder.choose_img.setVisibility(View.VISIBLE);
        } else {
            holder.choose_img.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent and then reused for every later inflate.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Inflating with no root means the parent's layout params are not applied to the item's
        // root view.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.food_cuisine_item_layout, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setmOnRecyclerItemListener(
            OnRecyclerItemListener mOnRecyclerItemListener) {
        this.mOnRecyclerItemListener = mOnRecyclerItemListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private TextView name_text;
        private ImageView choose_img;// 勾选图片
        private RelativeLayout item_rl;// 整体
        public OnRecyclerItemListener mOnRecyclerItemListener;

        public ViewHolder(View itemView) {
            super(itemView);
            item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            choose_img = (ImageView) itemView.findViewById(R.id.choose_img);
            // Only the whole-row layout listens for taps; the name and the check image do not have
            // listeners of their own.
            item_rl.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mOnRecyclerItemListener != null) {
                // getPosition gives the adapter position this holder is bound to, which the
                // listener uses to find the entry.
                mOnRecyclerItemListener.onItemClick(v, getPosition());
            }

        }
    }
}
