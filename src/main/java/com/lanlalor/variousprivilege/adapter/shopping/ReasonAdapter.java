/*
 * Lists exchange reasons by showing each MyDistributorBean's distributor name in the reason row's
 * name_text view. It passes 0 to TextItemAdapter where other adapters pass a select drawable.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.TextItemAdapter;
import com.lanlalor.variousprivilege.bean.MyDistributorBean;

import java.util.ArrayList;

/*换货原因的适配器*/
public class ReasonAdapter extends TextItemAdapter<MyDistributorBean> {

	public ReasonAdapter(Context context, ArrayList<MyDistributorBean> list) {
		super(list, R.layout.reason_item_layout, R.id.name_text, 0);
	}

	@Override
	protected String getText(MyDistributorBean item) {
		// The distributor name is the visible label.
		return item.getDistributorName();
	}
}
