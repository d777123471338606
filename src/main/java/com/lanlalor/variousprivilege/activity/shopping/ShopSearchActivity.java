/*
 * Keeps a keyword search history for the mall and launches the goods list for a keyword. The
 * history lives in searchList, shown by searchadapter, and is saved to s_search.txt under the
 * app's SD base path as {"vallage":[{"name":...},...]}. onCreate loads the file and then rewrites
 * it at once. Each later change (search button, keyboard Enter, clear) also calls getJsonData to
 * save the whole list. Keywords are kept oldest first, without duplicates or empty strings, and
 * capped at 100. Both the button and Enter open ShoppingAllGoodsActivity with the keyword in the
 * "searchName" extra.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.FileUtils;
import com.teltetra.common.utils.StringUtil;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.shopping.SearchAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 商城商品搜索
 */
public class ShopSearchActivity extends BaseActivity {
	private TextView search_text,clean_text;// 搜索,清空历史记录按钮
	private ImageView clean_search_img;//清空输入框中的信息
	private EditText search_edit;// 输入的内容
	/**
	 * Set in onCreate before any read or write; getJsonDataRead and writeData both use it.
	 */
	private File file;//搜索历史记录文件

	private TextView back_text;// 返回键

	private ListView search_list = null;
	private SearchAdapter searchadapter = null;
	/**
	 * The oldest keyword sits at index 0, and positions in search_list map directly to indices.
	 */
	private ArrayList<String> searchList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_layout);
		setTitleBarType(R.color.text_purple);

		search_text = (TextView) findViewById(R.id.search_text);
		clean_text = (TextView) findViewById(R.id.clean_text);

		search_list = (ListView) findViewById(R.id.search_list);
		search_edit = (EditText) findViewById(R.id.search_edit);

		back_text = (TextView) findViewById(R.id.back_text);
		clean_search_img = (ImageView) findViewById(R.id.clean_search_img);
		search_list.setOnItemClickListener(mOnItemClickListener);
		back_text.setOnClickListener(mOnClickListener);
		search_text.setOnClickListener(mOnClickListener);
		clean_search_img.setOnClickListener(mOnClickListener);
		clean_text.setOnClickListener(mOnClickListener);
		search_edit.addTextChangedListener(new mTextWatcher());

		file = new File(VariousPrivilegeApplication.SD_BASE_PATH + "s_search.txt");
		
		searchList = new ArrayList<String>();
		searchadapter = new SearchAdapter(this, searchList);
		search_list.setAdapter(searchadapter);
		
		// Reading must come first: getJsonData overwrites the file with the current list, so
		// swapping the two calls would erase the stored history.
		getJsonDataRead();//获取本地的历史记录
		getJsonData();//存储数据
		if (searchList.size() == 0) {
			clean_text.setText("无搜索历史记录");
		} else {
			clean_text.setText("清空历史记录");
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_text:// 返回
				finish();
				break;
			case R.id.search_text:// 商品搜索
				// A keyword already present is neither added again nor moved, so the history keeps
				// first-use order.
				if (!searchList.contains(search_edit.getText().toString())) {
					if (search_edit.getText().toString() != null && !search_edit.getText().toString().equals("")) {
						// At the cap the oldest entry is dropped before appending; for example,
						// the 101st distinct keyword evicts index 0 and the size stays 100.
						if (searchList.size() == 100) {
							searchList.remove(0);
							searchList.add(search_edit.getText().toString());
						} else {
							searchList.add(search_edit.getText().toString());
						}
						searchadapter.notifyDataSetChanged();
						if (searchList.size() == 0) {
							clean_text.setText("无搜索历史记录");
						} else {
							clean_text.setText("清空历史记录");
						}
					}
				}
				// Navigation runs even when the keyword was already in the history; only empty
				// text skips it, with no toast on this path.
				if (!TextUtils.isEmpty(search_edit.getText().toString())) {
					Intent intent = new Intent(ShopSearchActivity.this, ShoppingAllGoodsActivity.class);
					intent.putExtra("searchName", search_edit.getText().toString());
					startActivity(intent);
				}
				// Saves on every press, even when the list did not change.
				getJsonData();//存储数据
				break;
			case R.id.clean_search_img: // 清空输入框中的内容
				search_edit.setText("");
				break;
			case R.id.clean_text: // 清空搜索记录
				// Clearing and then saving writes {"vallage":[]}, so the file stays valid JSON for
				// the next read.
				searchList.clear();
				searchadapter.notifyDataSetChanged();
				clean_text.setText("无搜索历史记录");
				
				getJsonData();//存储数据
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			// Only fills the box; the search itself runs when the user taps the button or presses
			// Enter.
			case R.id.search_list:
				// 将选中的历史记录填入搜索框
				search_edit.setText(searchList.get(position));
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 利用键盘的“搜索”键在搜索框搜索内容，并判断搜索内容是否已经存在
	 */
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		boolean isd;
		// Back finishes the screen on any action of that key and is consumed here instead of
		// reaching super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			isd = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Enter is acted on only for ACTION_DOWN, so the matching key-up goes to super and one
			// press searches once.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			
			// Uses the same history rules as the search button: skip duplicates and empty text,
			// and evict index 0 at 100 entries.
			if (!searchList.contains(search_edit.getText().toString())) {
				if (search_edit.getText().toString() != null && !search_edit.getText().toString().equals("")) {
					if (searchList.size() == 100) {
						searchList.remove(0);
						searchList.add(search_edit.getText().toString());
					} else {
						searchList.add(search_edit.getText().toString());
					}
					searchadapter.notifyDataSetChanged();
					if (searchList.size() == 0) {
						clean_text.setText("无搜索历史记录");
					} else {
						clean_text.setText("清空历史记录");
					}
				}
			}
			// An empty box gives a toast here, while the button path does nothing.
			if (TextUtils.isEmpty(search_edit.getText().toString())) {
				ToastUtils.showTextToast(this, "请输入搜索关键字！");
			} else {
				Intent intent = new Intent(this,ShoppingAllGoodsActivity.class);
				intent.putExtra("searchName", search_edit.getText().toString());
				startActivity(intent);
			}
			getJsonData();//存储数据
			isd = true;
		} else {
			// All other keys keep their default handling.
			isd = super.dispatchKeyEvent(event);
		}
		return isd;
	}

	/*
	 * 监听搜索框中的输入信息是否改变，改变则显示隐藏X图标。
	 */
	private class mTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every edit of search_edit and sets the clear icon's visibility from the box
			// text.
			if (ShopSearchActivity.this.search_edit.getText().toString() == null) {
				clean_search_img.setVisibility(View.GONE);
			} else {
				clean_search_img.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	// 将历史记录转为JSON并存储
	public void getJsonData() {
		try {
			StringBuilder strBuilder = new StringBuilder();
			JSONArray array = new JSONArray();
			// Entries are written in list order, so the oldest keyword is still first after a
			// reload.
			for (int i = 0; i < searchList.size(); i++) {
				String keyword = searchList.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", keyword);
				array.put(jsonObject);
			}
			// The "vallage" key must match the key that getJsonDataRead looks up.
			String jsonData = new JSONStringer().object().key("vallage")
					.value(array).endObject().toString();
			System.out.println(jsonData);
			writeData(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 将JSON数据写入文件中，方便之后读取。
	private void writeData(String jsonData) {
		try {
			BufferedReader reader = new BufferedReader(new StringReader(jsonData));
			// FileWriter without append truncates the file, so each save replaces the whole
			// history.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			// Copies in 1024-char chunks until read returns -1 at the end of the string.
			char[] buff = new char[1024];
			int len;
			while ((len = reader.read(buff)) != -1) {
				writer.write(buff, 0, len);
			}
			writer.flush();
			writer.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// 读取存在本地的历史数据
	public void getJsonDataRead(){
		try {
			// 先判断该文件是否存在，不存在则创建
			if (!file.exists()) {
				// A missing file is created empty so later reads and writes find it; a failure
				// here is only logged.
				try {
					// 得到文件所在的文件夹，如果不存在，则建立一个
					if (!file.getParentFile().exists()) {
						// 若文件夹不存在则创建
						file.getParentFile().mkdir();
					}
					file.createNewFile();// 创建文件
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Stays null when the read throws.
			String fileurl = null;
			try {
				// 从文件中得到字符串
				fileurl = FileUtils.readFileToString(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Parsing is skipped when StringUtil.isNull reports the content as absent.
			if (!StringUtil.isNull(fileurl)) {
				// 此处为得到字符串所对应的数组内容
				JSONObject json = new JSONObject(fileurl);
				// Content without the "vallage" array throws JSONException, so no history is
				// loaded.
				JSONArray jsonArray = json.getJSONArray("vallage");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject json1 = jsonArray.getJSONObject(j);
					// An entry without "name" becomes "" through optString.
					searchList.add(json1.optString("name"));
				}
			}
		} catch (JSONException e) {
			// Malformed content is only logged; keywords parsed before the error stay in
			// searchList.
			e.printStackTrace();
		}
	}
}
