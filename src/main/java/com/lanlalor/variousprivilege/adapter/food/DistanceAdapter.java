/*
 * Feeds a list widget with distance or price filter options held as strings, one of which can be
 * shown as chosen. The caller gives the options through setList and the chosen row through
 * setIndex, and getView builds each row from both. The constructor's source tag picks the row
 * background, and the chosen row gets white text while the rest get black. Strings that parse as
 * integers are shown through MobileUtils.getKM with a "km" suffix; any other string is shown as it
 * is.
 */
package com.lanlalor.variousprivilege.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.utils.MobileUtils;

import java.util.ArrayList;

public class DistanceAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * -1 matches no position, because positions start at 0, so no row is shown as chosen until
	 * setIndex is called.
	 */
	private int index = -1;
	/**
	 * Any tag other than "food", "hotel" or "shopping" leaves the layout's own background, because
	 * none of the branches below match it.
	 */
	private String comefrom = "hotel";
	private ArrayList<String> distanceList = null;

	public DistanceAdapter(Context context, String comefrom) {
		super();
		this.context = context;
		this.comefrom = comefrom;
	}

	public void setList(ArrayList<String> distanceList) {
		this.distanceList = distanceList;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row.
		return distanceList == null ? 0 : distanceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the option string, so callers read the text from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// 每次都重新创建条目视图
		if (true) {
			{
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.distance_item_layout, null);
				holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
				//根据请求数据来源区分条素的背景
				if (comefrom.equals("food")) {
					holder.distance_text.setBackgroundResource(R.drawable.btn_distance_select);
				} else if (comefrom.equals("hotel")) {
					holder.distance_text.setBackgroundResource(R.drawable.btn_price_select);
				} else if (comefrom.equals("shopping")) {

					holder.distance_text.setBackgroundResource(R.drawable.btn_shopping_distance_select);
				}
				convertView.setTag(holder);
			}
		} else {
			holder = (Holder) convertView.getTag();

		}
		//根据选中的条素缺点选中时的字体颜色
		if (position == index) {
			holder.distance_text.setSelected(true);
			holder.distance_text.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.distance_text.setSelected(false);
			holder.distance_text.setTextColor(context.getResources().getColor(R.color.black));
		}
		//货铺根据距离和价格区分显示的字段
		if (distanceList != null && distanceList.size() > 0) {
			// "500" parses, so it is shown as getKM("500") plus "km". "1.5", an empty string or a
			// number beyond int range fails to parse and is shown unchanged.
			if (isNumber(distanceList.get(position))) {
				holder.distance_text.setText(MobileUtils.getKM(distanceList.get(position)) + "km");
			} else {
				holder.distance_text.setText(distanceList.get(position));
			}
		}
		return convertView;
	}

	/**
	 * True only if Integer.parseInt accepts the string, which allows a leading sign. Null, blanks,
	 * decimals and out-of-range values all land in the catch and return false.
	 */
	private boolean isNumber(String str) {
		boolean result = false;
		try {
			Integer.parseInt(str);
			result = true;
		} catch (Exception e) {

		}
		return result;
	}

	private class Holder {
		TextView distance_text;
	}

}
