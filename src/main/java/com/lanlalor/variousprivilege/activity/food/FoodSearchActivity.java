/*
 * Keeps a search history of at most ten keywords, both in memory and in a JSON file on external
 * storage, and shows it in a list. It also loads hot keywords from the server into a flow layout,
 * and opens FoodSearchResultActivity with the chosen keyword plus the "loca" extra it received. On
 * create, the history file is read into searchList, which the list adapter shares. Each change to
 * that list, whether a search from ENTER or the search label or clearing, is followed by
 * getJsonData, which rewrites the whole file. The hot keywords arrive later: getKeyWords starts
 * the request, and onAfterUIRun builds a header tag plus one tag per keyword.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.FileUtils;
import com.teltetra.common.utils.StringUtil;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.adapter.shopping.SearchAdapter;
import com.lanlalor.variousprivilege.exchange.KeywordsAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.base.FlowLayout;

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
 * 食品搜索
 */
public class FoodSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView search_list = null;
	private TextView search_text, clean_text, back_text;
	private ClearEditText search_edit;
	/**
	 * searchList holds history keywords with the oldest first; the same instance backs
	 * searchadapter, so every change needs notifyDataSetChanged before it shows.
	 */
	private ArrayList<String> searchList, hot_list;
	/**
	 * The history file is read once in onCreate and replaced whole by writeData after each change.
	 */
	private File file;
	private SearchAdapter searchadapter = null;
	/**
	 * location comes from the "loca" extra and is forwarded unchanged to every result screen this
	 * activity opens.
	 */
	private String location, hot_name;
	private FlowLayout food_search_fl;
	/**
	 * Reassigned for each inflated hot tag, so after onAfterUIRun it refers only to the last tag
	 * built.
	 */
	private TextView item_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_search_layout);
		setTitleBarType(R.color.food);

		search_text = (TextView) findViewById(R.id.search_text);
		clean_text = (TextView) findViewById(R.id.clean_text);
		search_list = (ListView) findViewById(R.id.search_list);
		search_edit = (ClearEditText) findViewById(R.id.search_edit);
		back_text = (TextView) findViewById(R.id.back_text);
		food_search_fl = (FlowLayout) findViewById(R.id.food_search_fl);

		search_list.setOnItemClickListener(this);
		back_text.setOnClickListener(mOnClickListener);
		search_text.setOnClickListener(mOnClickListener);
		clean_text.setOnClickListener(mOnClickListener);

		// The path is joined by plain concatenation, so SD_BASE_PATH must end with a separator for
		// the file to land inside that folder.
		file = new File(VariousPrivilegeApplication.SD_BASE_PATH
				+ "f_search.txt");

		searchList = new ArrayList<String>();
		searchadapter = new SearchAdapter(FoodSearchActivity.this, searchList);
		search_list.setAdapter(searchadapter);

		// Must run after the adapter is attached, because reading appends to searchList and
		// notifies the adapter; the label text below depends on what was loaded.
		getJsonDataRead();
		location = getIntent().getStringExtra("loca");

		if (searchList.size() == 0) {
			clean_text.setText("无搜索历史记录");
		} else {
			clean_text.setText("清空历史记录");
		}
		// Only starts the request; the reply is handled in onAfterUIRun.
		getKeyWords();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tapped history entry is neither moved nor saved again; it only fills the box and opens
		// the results.
		search_edit.setText(searchList.get(position));
		Intent intent = new Intent(FoodSearchActivity.this,
				FoodSearchResultActivity.class);
		intent.putExtra("searchName", searchList.get(position));
		intent.putExtra("loca", location);
		startActivity(intent);
	}

	/**
	 * BACK always finishes the activity, even with the soft keyboard open. ENTER is handled only
	 * on key down, so one press starts only one search.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
			// A keyword already in the history is not added again, which keeps entries unique; an
			// empty box adds nothing but still reaches the toast below.
			if (!searchList.contains(search_edit.getText().toString())) {
				if (search_edit.getText().toString() == null
						|| search_edit.getText().toString().equals("")) {
				} else {
					// Caps the history at ten. When the list is full, index 0, the oldest entry,
					// is dropped before appending, so ten entries plus a new word still gives ten,
					// with the new word last.
					if (searchList.size() == 10) {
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
			if (TextUtils.isEmpty(search_edit.getText().toString())) {
				ToastUtils.showTextToast(FoodSearchActivity.this, "请输入搜索关键字！");
			} else {
				Intent intent = new Intent(FoodSearchActivity.this,
						FoodSearchResultActivity.class);
				intent.putExtra("searchName", search_edit.getText().toString());
				intent.putExtra("loca", location);
				startActivity(intent);
			}
			// The history is saved on every ENTER key-down, even when nothing was added.
			getJsonData();

		} else {
			// Other keys, and ENTER key-up, get the normal dispatch, and its result is returned as
			// whether the event was consumed.
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	/**
	 * One handler serves the back, search and clean-history labels, switching on the view id. The
	 * search branch follows the same add-then-open steps as ENTER in dispatchKeyEvent.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_text:
				finish();
				break;
			case R.id.search_text:
				if (!searchList.contains(search_edit.getText().toString())) {
					if (search_edit.getText().toString() == null
							|| search_edit.getText().toString().equals("")) {

						ToastUtils.showTextToast(FoodSearchActivity.this,
								"请输入关键字");
					} else {
						if (searchList.size() == 10) {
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
				if (!TextUtils.isEmpty(search_edit.getText().toString())) {
					Intent intent = new Intent(FoodSearchActivity.this,
							FoodSearchResultActivity.class);
					intent.putExtra("searchName", search_edit.getText()
							.toString());
					intent.putExtra("loca", location);
					startActivity(intent);
				}

				searchadapter.notifyDataSetChanged();
				getJsonData();
				break;
			case R.id.clean_search_img:
				search_edit.setText("");
				break;
			// Clearing also writes an empty "vallage" array to the file, so the history stays
			// empty after a restart.
			case R.id.clean_text:
				searchList.clear();
				searchadapter.notifyDataSetChanged();
				clean_text.setText("无搜索历史记录");
				getJsonData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 保存本地数据-----------
	 */
	public void getJsonData() {
		try {
			// Builds {"vallage":[{"name":...},...]} in list order; for example, history [a, b]
			// becomes {"vallage":[{"name":"a"},{"name":"b"}]}. This is the shape getJsonDataRead
			// parses.
			StringBuilder builder = new StringBuilder();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < searchList.size(); i++) {
				String keyword = searchList.get(i);
				JSONObject jsonObjectbase = new JSONObject();
				jsonObjectbase.put("name", keyword);
				jsonArray.put(jsonObjectbase);
			}
			String jsonstr = new JSONStringer().object()
					.key("vallage").value(jsonArray)
					.endObject().toString();
			System.out.println(jsonstr);
			writeData(jsonstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 存入文件
	private void writeData(String jsonstr) {
		try {
			BufferedReader br = new BufferedReader(new StringReader(jsonstr));
			// FileWriter opened without append truncates the file, so each call replaces the
			// previous history completely.
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			char[] xchar = new char[1024];
			int i;
			// Copies the string in chunks of up to 1024 chars until read returns -1.
			while ((i = br.read(xchar)) != -1) {
				out.write(xchar, 0, i);
			}
			out.flush();
			out.close();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地数据---------------
	 */
	public void getJsonDataRead() {
		try {
			// A missing file is created empty, so a first run has nothing to parse. mkdir creates
			// only the immediate parent folder, not a chain of folders.
			if (!file.exists()) {
				try {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdir();
					}
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String fileurl = null;
			try {
				fileurl = FileUtils.readFileToString(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A null or empty read skips parsing and leaves searchList empty. A file without a
			// "vallage" array throws JSONException, which is caught and printed.
			if (!StringUtil.isNull(fileurl)) {
				JSONObject object = new JSONObject(fileurl);
				JSONArray jsonArray = object
						.getJSONArray("vallage");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray
							.getJSONObject(i);
					// optString returns an empty string for an entry without "name", so such an
					// entry still adds a blank row.
					searchList.add(jsonObject.optString("name"));
					searchadapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 热门搜索
	 */
	public void getKeyWords() {
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("http://www.shop.example/index.php/CateringJSON/hotSearch");
		exchangeBase.setRequestType("1");
		exchangeBase.start(FoodSearchActivity.this, bean);
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);

		// Tags are built only when "code" is "0"; a missing code defaults to "-1" and the reply is
		// ignored.
		if (result.getCallBackContent() != null) {
			try {
				JSONObject dataObj = new JSONObject(result.getCallBackContent()
						.trim());

				if (dataObj.optString("code", "-1").equals("0")) {
					ResultBean resultBean = KeywordsAPI.getHotwords(result
							.getCallBackContent().trim());

					if (resultBean != null) {
						ArrayList<String> foodHotList = resultBean
								.getDistance_arrayList();
						if (foodHotList != null && foodHotList.size() > 0) {
							hot_list = new ArrayList<String>();
							hot_list.addAll(foodHotList);
							// Loops one past the keyword count. i = 0 is the "热门搜索" header tag and
							// each i >= 1 shows keyword i-1, so 3 keywords give 4 tags.
							for (int i = 0; i < foodHotList.size() + 1; i++) {
								
								View view = View.inflate(
										FoodSearchActivity.this, R.layout.hot_item, null);
								item_text =(TextView) view.findViewById(R.id.item_text);
								item_text.setOnClickListener(mOnClickListener);
								if (i == 0) {
									item_text.setText("热门搜索");
									item_text.setBackgroundResource(R.drawable.bg_food_corners);
								}else {
									
									final int index_i = i-1;
									item_text.setBackgroundResource(R.drawable.bg_white_corners);
									item_text.setText(foodHotList.get(index_i));
									// The keyword is stored as the view's tag so the listener
									// below reads it back from whichever view was clicked.
									item_text.setTag(foodHotList.get(index_i));
									item_text.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											// Tapping a hot keyword opens results directly and
											// does not add it to the history.
											String index_String = (String) v.getTag();
											search_edit.setText(index_String);
											Intent intent = new Intent(FoodSearchActivity.this,
													FoodSearchResultActivity.class);
											intent.putExtra("searchName", index_String);
											intent.putExtra("loca", location);
											startActivity(intent);
										}
									});
								}
								LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// Margins are raw pixels (left 10, top 15), not density-scaled
								// units.
								ll.setMargins(10, 15, 0, 0);
								view.setLayoutParams(ll);
								// Tags are appended to the layout, so each successful reply adds
								// another full set.
								food_search_fl.addView(view);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
