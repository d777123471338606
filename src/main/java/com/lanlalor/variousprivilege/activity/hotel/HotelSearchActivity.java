/*
 * Serves as the hotel search entry screen. It keeps a history of recent keywords in a JSON text
 * file under SD_BASE_PATH and shows it in a list, and it shows the server's hot keywords as tags
 * in a flow layout. onCreate loads the history from the file before asking HotelAPI for hot
 * searches. The search button, the Enter key, a history row and a hot tag each open
 * HotelSearchResultActivity with the "search" and "loca" extras. After the button, Enter or a
 * clear, getJsonData rewrites the whole file from searchList, so the list in memory is the source
 * of truth.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.FileUtils;
import com.teltetra.common.utils.StringUtil;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.shopping.SearchAdapter;
import com.lanlalor.variousprivilege.exchange.HotelAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.Utility;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.base.FlowLayout;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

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

public class HotelSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private FlowLayout hot_search_fl;
	private TextView back_text;
	private TextView search_text;
	private TextView clean_text;
	private ClearEditText search_edit;
	private RelativeLayout clean_rl;
	private NonScrollListView search_list;
	private SearchAdapter searchadapter = null;
	/**
	 * Holds the history newest first and is shared with searchadapter, so every change is followed
	 * by notifyDataSetChanged. A new entry goes in at index 0, and when the list already holds 10
	 * the last (oldest) one is dropped first.
	 */
	private ArrayList<String> searchList;
	/**
	 * Not used on this screen except to pass on to the result screen as "loca".
	 */
	private String location;// 定位
	private HotelAPI hotelAPI;

	// 读写文件
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarType(R.color.hotel);
		setContentView(R.layout.hotel_search_layout);

		hot_search_fl = (FlowLayout) findViewById(R.id.hot_search_fl);
		back_text = (TextView) findViewById(R.id.back_text);
		search_text = (TextView) findViewById(R.id.search_text);
		clean_text = (TextView) findViewById(R.id.clean_text);

		search_edit = (ClearEditText) findViewById(R.id.search_edit);
		clean_rl = (RelativeLayout) findViewById(R.id.clean_rl);

		search_list = (NonScrollListView) findViewById(R.id.search_list);

		String filePath = VariousPrivilegeApplication.SD_BASE_PATH + "h_search.txt";
		file = new File(filePath); // 创建文件，文件路径

		location = getIntent().getStringExtra("loca");
		searchList = new ArrayList<String>();

		searchadapter = new SearchAdapter(this, searchList);
		search_list.setAdapter(searchadapter);

		// This must run after searchadapter is created, because reading notifies the adapter, and
		// before the label is chosen from the list size.
		getJsonDataRead();
		if (searchList.size() == 0) {
			clean_text.setText("无搜索历史记录");
		} else {
			clean_text.setText("清空历史记录");
		}
		clean_rl.setVisibility(View.VISIBLE);
		// The list height is computed from its rows once here, so the list is sized to the history
		// loaded at startup.
		Utility.setListViewHeightBasedOnChildren(search_list);
		back_text.setOnClickListener(this);
		search_text.setOnClickListener(this);
		clean_rl.setOnClickListener(this);
		search_list.setOnItemClickListener(this);

		hotelAPI = new HotelAPI(exchangeBase, this);
		// The reply is handled in onParseDataRun and onAfterUIRun by its action string.
		hotelAPI.gethotSearch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.search_text:
			// Only a non-empty keyword that is not already in the history is added, and an
			// existing keyword keeps its position. For example, with 10 entries, searching "x"
			// removes the last entry and puts "x" at index 0, so the size stays 10.
			if (!searchList.contains(search_edit.getText().toString())) {
				if (search_edit.getText().toString() != null
						&& !search_edit.getText().toString().equals("")) {
					if (searchList.size() == 10) {
						// 去掉最旧的一条
						searchList.remove(searchList.size() - 1);
						searchList
								.add(0, search_edit.getText().toString());
					} else {
						searchList.add(0, search_edit.getText()
								.toString());
					}
					searchadapter.notifyDataSetChanged();
					if (searchList.size() == 0) {
						clean_text.setText("无搜索历史记录");
					} else {
						clean_text.setText("清空历史记录");
					}
				}
			}
			// Navigation does not depend on the history step: any non-empty text opens the
			// results, and empty text only shows a toast.
			if (TextUtils.isEmpty(search_edit.getText().toString())) {
				ToastUtils.showTextToast(this, "请输入搜索关键字！");
			} else {
				Intent intent = new Intent(this,
						HotelSearchResultActivity.class);
				intent.putExtra("search", search_edit.getText().toString());
				intent.putExtra("loca", location);
				startActivity(intent);
			}
			searchadapter.notifyDataSetChanged();
			// The file is rewritten on every press, even when the history did not change.
			getJsonData();
			break;
		case R.id.clean_rl:
			// Clearing empties the list in memory, and getJsonData then writes an empty array, so
			// the history is also empty on the next launch.
			searchList.clear();
			searchadapter.notifyDataSetChanged();
			clean_text.setText("无搜索历史记录");
			getJsonData();
			break;
		}
	}

	/**
	 * Serializes searchList in order into the shape getJsonDataRead expects. For example,
	 * ["a","b"] becomes {"vallage":[{"name":"a"},{"name":"b"}]}.
	 */
	public void getJsonData() {
		try {
			StringBuilder json = new StringBuilder();
			JSONArray ary = new JSONArray();
			// 将数据转化为JSON串
			String keyword = null;
			for (int i = 0; i < searchList.size(); i++) {
				keyword = searchList.get(i);
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("name", keyword);
				ary.put(jsonobj);
			}
			JSONStringer s = new JSONStringer()
					.object()
					.key("vallage")
					.value(ary)
					.endObject();
			String sjson = s.toString();
			writeData(sjson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 开始写入
	private void writeData(String result) {
		try {
			// Copies the string into the file in chunks of up to 1024 chars. FileWriter(File)
			// truncates any existing content first.
			BufferedReader br = new BufferedReader(new StringReader(result));
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			char[] buf = new char[1024]; // 字符缓冲区
			int len;
			while ((len = br.read(buf)) != -1) {
				bw.write(buf, 0, len);
			}
			bw.flush();
			bw.close();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getJsonDataRead() {
		try {
			// On first launch this creates the parent folder (one level, via mkdir) and an empty
			// file, so the read below finds no content and adds nothing.
			if (!file.exists()) {
				try {
					File dir = file.getParentFile();
					if (!dir.exists()) {
						dir.mkdir();
					}
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String fileurl = null;
			try {
				fileurl = FileUtils.readFileToString(file.getAbsolutePath());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Empty content is skipped. Malformed JSON or a missing "vallage" key throws a
			// JSONException that is caught below, keeping any names added before the failure.
			// optString turns a missing "name" into "".
			if(!StringUtil.isNull(fileurl)){
				JSONObject json = new JSONObject(fileurl);
				JSONArray villagejson = json.getJSONArray("vallage");
				for (int i = 0; i < villagejson.length(); i++) {
					JSONObject villageObj = villagejson.getJSONObject(i);
					searchList.add(villageObj
							.optString("name"));
					searchadapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A history row fills the edit box and opens the results without reordering the history.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		search_edit.setText(searchList.get(position));
		Intent intent = new Intent(this, HotelSearchResultActivity.class);
		intent.putExtra("search", searchList.get(position));
		intent.putExtra("loca", location);
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes the screen for both its down and up events and consumes them. Enter on
		// ACTION_DOWN repeats the search button's history, navigation and save steps after hiding
		// the keyboard, while every other event, Enter's up event included, goes to super.
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) // enter 键
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
			if (!searchList.contains(search_edit.getText().toString())) {
				if (search_edit.getText().toString() != null
						&& !search_edit.getText().toString().equals("")) {
					if (searchList.size() == 10) {
						searchList.remove(searchList.size() - 1);
						searchList
								.add(0, search_edit.getText().toString());
					} else {
						searchList.add(0, search_edit.getText()
								.toString());
					}
					searchadapter.notifyDataSetChanged();
					if (searchList.size() == 0) {
						clean_text.setText("无搜索历史记录");
					} else {
						clean_text.setText("清空历史记录");
					}
				}
			}
			if (TextUtils.isEmpty(search_edit.getText().toString())) {
				ToastUtils.showTextToast(this, "请输入搜索关键字！");
			} else {
				Intent intent = new Intent(this,
						HotelSearchResultActivity.class);
				intent.putExtra("search", search_edit.getText().toString());
				intent.putExtra("loca", location);
				startActivity(intent);
			}
			getJsonData();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Only the hot search action is parsed here; a JSONException is printed and nothing is
			// shown.
			if(result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/hotSearch")){
				hotelAPI.parsehotSearch(result);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if(result != null && result.getAction().equals("http://www.hotel-app.example/index.php/HotelJSON/hotSearch")){
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (null != bean) {
				// On code "0" the tags are appended to the flow layout; any other code shows the
				// server's message as a toast.
				if (bean.getCode().equals("0")) {
					ArrayList<String> hot_list = bean.getStringList();
					if(hot_list != null){
						// A selected title tag is added first, only when there is at least one
						// keyword, with no left margin so it starts the row. Keyword tags get a
						// 20px left and 15px top margin.
						if (hot_list.size() > 0) {
							View hotitem = View.inflate(this,
									R.layout.hot_item, null);
							// 添加"热门搜索"标题
							TextView item_text = (TextView) hotitem
									.findViewById(R.id.item_text);
							item_text.setText("热门搜索");
							item_text.setSelected(true);
							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							ll.setMargins(0, 15, 0, 0);
							hotitem.setLayoutParams(ll);
							hot_search_fl.addView(hotitem);
						}
						for (int i = 0; i < hot_list.size(); i++) {
							View hotitem = View.inflate(this,
									R.layout.hot_item, null);
							TextView item_text = (TextView) hotitem
									.findViewById(R.id.item_text);
							item_text.setText(hot_list.get(i));
							// The keyword is stored as the view's tag so the click listener can
							// read back which tag was pressed.
							item_text.setTag(hot_list.get(i));
							item_text.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String tag = (String) v.getTag();
									search_edit.setText(tag);
									Intent intent = new Intent(HotelSearchActivity.this,
											HotelSearchResultActivity.class);
									intent.putExtra("search", tag);
									intent.putExtra("loca", location);
									startActivity(intent);
								}
							});
							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							ll.setMargins(20, 15, 0, 0);
							hotitem.setLayoutParams(ll);
							hot_search_fl.addView(hotitem);
						}
					}
				} else {
					ToastUtils.showTextToast(getApplicationContext(),
							bean.getMsg());
				}
			}
		}
	}

}
