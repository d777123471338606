/*
 * Shows search-history strings unchanged in the search row's name_text view through
 * TextItemAdapter, with 0 in the drawable slot.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.TextItemAdapter;

import java.util.ArrayList;

/*搜索历史的适配器*/
public class SearchAdapter extends TextItemAdapter<String> {

	public SearchAdapter(Context context, ArrayList<String> list) {
		super(list, R.layout.search_item_layout, R.id.name_text, 0);
	}

	@Override
	protected String getText(String item) {
		// Items are already display strings.
		return item;
	}
}
