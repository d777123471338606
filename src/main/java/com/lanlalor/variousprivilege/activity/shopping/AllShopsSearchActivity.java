/*
 * Shop search entry screen with a persisted search history and a server-provided list of hot
 * keywords. History lives in searchList, which is shared with the list adapter. It is loaded from
 * s_search.txt as JSON when the screen starts and rewritten to the file through getJsonData and
 * writeData after each search, clear or load. New entries come from the enter key or the search
 * button; duplicates and empty text are skipped, and the list holds at most 100 entries, dropping
 * the oldest. Hot keywords are requested with getBrandCates and, when the reply arrives, added as
 * chips to a FlowLayout. Each way of searching opens ShoppingSearchResultActivity with the
 * "search" text and the "loca" extra this screen received.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.annotation.SuppressLint;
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
import com.lanlalor.variousprivilege.view.base.FlowLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 描述 ：优商行搜索界面
 */
public class AllShopsSearchActivity extends BaseActivity {
	private TextView search_text;		   // 正常搜索(带搜索)
	private TextView clean_text;	       // 清除历史
	private ListView search_list = null;   // 搜索历史列表
	private EditText search_edit;          // 搜索编辑框
	private SearchAdapter searchadapter = null;// 适配器
	private TextView item_text;
	private TextView back_text;
	private ImageView clean_search_img;
	/**
	 * Taken from the incoming "loca" extra and forwarded unchanged with every search.
	 */
	private String location;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_seach_layout);
		setTitleBarType(R.color.text_purple);
		search_text = (TextView)findViewById(R.id.search_text);
		clean_text = (TextView)findViewById(R.id.clean_text);	
		search_list = (ListView)findViewById(R.id.search_list);
		search_edit = (EditText)findViewById(R.id.search_edit);
		back_text = (TextView)findViewById(R.id.back_text);
		clean_search_img = (ImageView)findViewById(R.id.clean_search_img);
		
		search_list.setOnItemClickListener(mOnItemClickListener);
		back_text.setOnClickListener(mOnClickListener);
		search_text.setOnClickListener(mOnClickListener);
		clean_search_img.setOnClickListener(mOnClickListener);
		clean_text.setOnClickListener(mOnClickListener);
		search_edit.addTextChangedListener(new mTextWatcher());
		
		// file and searchList must be set before getJsonDataRead runs, and the adapter wraps the
		// same list, so later add or clear calls followed by notifyDataSetChanged update the view.
		file = new File(VariousPrivilegeApplication.SD_BASE_PATH + "s_search.txt");
		searchList = new ArrayList<String>();
		searchadapter = new SearchAdapter(this, searchList);
		search_list.setAdapter(searchadapter);
		
		getJsonDataRead();
		// Writes the loaded history straight back, which leaves the file in the {"vallage":[...]}
		// form even if it was just created empty.
		getJsonData();
		
		location=getIntent().getStringExtra("loca");
	
		if (searchList.size() == 0) {
			clean_text.setText("无搜索历史记录");
		} else {
			clean_text.setText("清空历史记录");
		}
		
		// Assigned before the hot-search request starts, so it is in place when onAfterUIRun adds
		// chips.
		search_flow = (FlowLayout) findViewById(R.id.search_flow);
		
		
		getBrandCates();
	
	}
	//热门搜索请求数据
	private void getBrandCates() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.shop.example/index.php/ShoppingJSON/hotSearch");//发请求
		// The action string tags the reply so that onAfterUIRun can recognise it; request type "1"
		// is set on the shared exchangeBase before start.
		exchangeBean.setAction("HTTP_SHOPPING_HOTSEARCH");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
	
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null && result.getCallBackContent() != null) {
			
			try {
				
				// Expected reply: {code, msg, data:{hotkeys:[strings]}}. A missing data object or
				// hotkeys array throws JSONException, which is caught below, so no chips are
				// added.
				if(result.getAction().equals("HTTP_SHOPPING_HOTSEARCH")){ 
					JSONObject json = new JSONObject(result.getCallBackContent());
					String code = json.optString("code", "");		// 请求返回值
					String msg = json.optString("msg", "");			// 返回值说明
					JSONObject data = json.getJSONObject("data");
					hot_list = new ArrayList<String>();
					
					if(code.equals("0")){
						JSONArray keywords = data.getJSONArray("hotkeys");																			
						for(int i = 0; i < keywords.length(); i++){
							String key = keywords.getString(i);
							hot_list.add(key);
						}
												
						
					// Runs hot_list.size()+1 times: i == 0 is the "hot search" header chip and i ≥
					// 1 shows hot_list[i-1]. For example, 3 keywords give 4 chips.
					for (int i = 0; i < hot_list.size()+1; i++) {
						View view = View.inflate(AllShopsSearchActivity.this, R.layout.hot_item, null);
						  item_text = (TextView) view.findViewById(R.id.item_text);
						  // The shared listener has no case for item_text, so for the header chip
						  // a click does nothing; keyword chips replace it below.
						  item_text.setOnClickListener(mOnClickListener);
						if(i==0){
							item_text.setText("热门搜索");
							item_text.setTextColor(getResources().getColor(android.R.color.white));
							item_text.setBackgroundResource(R.drawable.bg_purple_corners);
							item_text.setSelected(true);
						}else{
							int index=i-1;
							item_text.setTextColor(getResources().getColor(android.R.color.black));
							item_text.setBackgroundResource(R.drawable.bg_white_corners);
							item_text.setText(hot_list.get(index));
							item_text.setTag(hot_list.get(index));
							// The keyword is carried in the tag; a chip click fills the edit box
							// and opens results without adding the keyword to history.
							item_text.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String s=(String) v.getTag();
									search_edit.setText(s);
									Intent intent = new Intent(AllShopsSearchActivity.this,
											ShoppingSearchResultActivity.class);
									intent.putExtra("search", s);
									intent.putExtra("loca", location);
									startActivity(intent);
								}
							});	
						
						}
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Margins are given in pixels, not dp.
						params.setMargins(10, 15, 0, 0);
						view.setLayoutParams(params);							
						search_flow.addView(view);
					}
				
				}else{
					ToastUtils.showTextToast(getApplicationContext(), msg);
				}
			}
					
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	
	private File file;
	private ArrayList<String> searchList; // 搜索历史记录
	private FlowLayout search_flow;
	/**
	 * Rebuilt on each hot-search reply.
	 */
	private ArrayList<String> hot_list;
	private String hot_name;
	

	
	
	/**
	 * Only shows the clear-text icon while the edit box has text.
	 */
	private class mTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {   
			if(TextUtils.isEmpty(search_edit.getText())){
				clean_search_img.setVisibility(View.GONE);
			}else{
				clean_search_img.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 监听返回键和软键盘回车键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 是否触发按键为back键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is consumed for each of its events, including ACTION_DOWN and ACTION_UP, so
			// super never sees it.
			finish();// 退 出
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 点击到软键盘的回车键

			// 隐藏软键盘
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				// Enter is handled only on ACTION_DOWN; other Enter actions fall through to super.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							AllShopsSearchActivity.this.getCurrentFocus()
									.getWindowToken(),
							0);
				}
				// Entries already in the history are not re-added or moved; empty text is never
				// stored.
				if (!searchList.contains(search_edit.getText().toString())
						&& search_edit.getText().toString() != null && !search_edit.getText().toString().equals("")) {

					// At the cap, index 0 (the oldest) is dropped before appending, so the size
					// stays 100. For example, with 100 entries, a search for "tea" drops the first
					// entry and puts "tea" at index 99.
					if (searchList.size() == 100) {// 最多保存100条历史记录
						searchList.remove(0);
						searchList.add(search_edit.getText().toString());
					} else
						searchList.add(search_edit.getText().toString());
					searchadapter.notifyDataSetChanged();

					if (searchList.size() == 0)
						clean_text.setText("无搜索历史记录");
					else
						clean_text.setText("清空历史记录");

				}
				// Empty text only shows a toast; the history is still rewritten below.
				if (TextUtils.isEmpty(search_edit.getText().toString())) {
					ToastUtils.showTextToast(this,"请输入搜索关键字！");
				} else {
					Intent intent = new Intent(this,
							ShoppingSearchResultActivity.class);					
					intent.putExtra("search", search_edit.getText().toString());
					intent.putExtra("loca", location);
					startActivity(intent);
				}
				// Persists the history on every Enter press, even when nothing was added.
				getJsonData();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.search_list:
				// position indexes searchList directly because the adapter was built on that same
				// list.
				search_edit.setText(searchList.get(position));
				Intent intent = new Intent(AllShopsSearchActivity.this,
						ShoppingSearchResultActivity.class);
				intent.putExtra("search", search_edit.getText().toString());
				intent.putExtra("loca", location);
				startActivity(intent);
				break;

			}
		}
	};
	
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_text:
				finish();
				break;
			case R.id.search_text:// 搜索添加功能
				// Same history rules as the Enter-key path; unlike that path, empty text here
				// opens nothing and shows no toast.
				if (!searchList.contains(search_edit.getText().toString())
						&& search_edit.getText().toString() != null && !search_edit.getText().toString().equals("")) {

					if (searchList.size() == 100) {// 最多保存100条历史记录
						searchList.remove(0);
						searchList.add(search_edit.getText().toString());
					} else
						searchList.add(search_edit.getText().toString());
					searchadapter.notifyDataSetChanged();

					if (searchList.size() == 0)
						clean_text.setText("无搜索历史记录");
					else
						clean_text.setText("清空历史记录");

				}
				if (!TextUtils.isEmpty(search_edit.getText().toString())) {
					Intent intent = new Intent(AllShopsSearchActivity.this,
							ShoppingSearchResultActivity.class);
					intent.putExtra("search", search_edit.getText().toString());
					intent.putExtra("loca", location);
					startActivity(intent);
				}
				
				// Rewrites the file after every search-button press.
				getJsonData();
				break;
			case R.id.clean_search_img:// 清空搜索框里的数值
				search_edit.setText("");

				break;
			case R.id.clean_text:// 清空历史搜索数据
				// Clearing the list and then calling getJsonData writes an empty "vallage" array,
				// so the file is emptied too.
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
	 * 把搜索内容存起来
	 */
	public void getJsonData() {
		try {
			// 建立StringBuilder对象
			StringBuilder builder = new StringBuilder();

			// 建立存放搜索记录的JSONArray
			JSONArray array = new JSONArray();

			// Builds {"vallage":[{"name":keyword},...]} in list order, the exact shape
			// getJsonDataRead parses back.
			for (int i = 0; i < searchList.size(); i++) {
				// 获取每条搜索记录
				String keyword = searchList.get(i);
				// 使用一个新的JSONObject对象存放该搜索记录
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", keyword);
				// 将每个JSONObject对象存入到JSONArray对象
				array.put(jsonObject);
			}

			// 将JSONArray对象转换为一个JSONStringer对象
			JSONStringer stringer = new JSONStringer().object()
					.key("vallage").value(array).endObject();

			String jsonData = stringer.toString();

			System.out.println(jsonData);
			writeData(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把字符串写入缓存文件
	 * 
	 * @param jsonData
	 */
	private void writeData(String jsonData) {
		try {
			// 将字符串jsonData使用字符流读取
			BufferedReader reader = new BufferedReader(new StringReader(
					jsonData));
			// 使用字符流写入文件
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));

			// Copies the text in 1024-char chunks. FileWriter truncates the file, so it always
			// holds just the current list.
			char[] buffer = new char[1024];

			int len = -1;

			while ((len = reader.read(buffer)) != -1) {
				// 写入文件内容
				writer.write(buffer, 0, len);
			}
			writer.flush();
			writer.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void getJsonDataRead() {
		try {
			// Creates the parent directory (one level only) and an empty file on first use.
			if (!file.exists()) {
				try {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdir();
					}
					file.createNewFile();// 如果不存在就创建新的文件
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
			// An empty or unreadable file skips parsing and leaves the list empty. Entries are
			// appended in file order, and an entry without "name" becomes "" through optString.
			if (!StringUtil.isNull(fileurl)) {
				// 通过字符串带入创建一个jsonObject的对象
				JSONObject jsonObject = new JSONObject(fileurl);

				// 在这个json里得到vallage对应的数组
				JSONArray jsonArray = jsonObject.getJSONArray("vallage");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					searchList.add(json.optString("name"));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
