/*
 * Lets the user pick a city and returns the chosen CityBean to the caller as the activity result.
 * Either the full city list or a keyword search is requested, and onAfterUIRun turns the response
 * into one flat list of rows. Hot cities come first, and the other cities are grouped by the first
 * letter of their English name. A side bar of letters jumps to a section, and a header above the
 * list follows the section being scrolled through. city_list, data, letterCharList,
 * letterPositionList and title describe the same rows, so they must be cleared and rebuilt
 * together, as the confirm button does. The city found by location is shown separately.
 */
package com.lanlalor.variousprivilege.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.DestinationAdapter;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.exchange.CityAPI;
import com.lanlalor.variousprivilege.exchange.MainAPI;
import com.lanlalor.variousprivilege.utils.LocationUtils;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.utils.MySideBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 *
 */
public class DestinationActivity extends BaseActivity implements MySideBar.OnTouchingLetterChangedListener, View.OnClickListener, LocationUtils.OnLocationListener {

	/**
	 * Holds one header per section, in list order; the hot section is labelled 热门城市. It stays null
	 * until a non-empty list arrives.
	 */
	private String[] title = null;
	/**
	 * Holds the region names of each section, indexed by section and then by row within the
	 * section.
	 */
	private String[][] ary = null;

	private RelativeLayout title_rl;   // 标题栏
	private TextView back_text;//返回
	private TextView sure_text;//确定
	private ClearEditText search_edit;//搜索
	private TextView now_localtion_text;//定位城市
	private ListView mainList;
	private TextView main_title_text;//列表头部ABCD
	private RelativeLayout bar_rl;

	private LocationUtils location; // 定位
	private String come_from = "";
	private MainAPI mainAPI;
	private ArrayList<CityBean> city_list;//存放城市对象的集合
	private ArrayList<String> city_letter_list;
	private ArrayList<String> city_name_list;
	private ArrayList<String> city_like_num_list;
	private String CITY_LIST = "CITY_LIST";
	/**
	 * Holds the start index of each section in the sorted city_list.
	 */
	private int[] mSectionIndices = null;
	/**
	 * Holds one entry per list row: the section number at the first row of a section, and -1 on
	 * every other row.
	 */
	private List<Integer> letterCharList;
	/**
	 * Holds the row position of the first row of each section; the side bar uses it to scroll.
	 */
	private List<Integer> letterPositionList;
	private List<String> data;
	/**
	 * These counters are used while the sections are flattened into rows; both must be reset to 0
	 * before each rebuild.
	 */
	private int index = 0;
	private int position = 0;
	private Intent intent = null;
	private int lastFirstVisibleItem;// 记录上一次第一个可见项的索引

	private MySideBar sideBar;
	/**
	 * Holds the entries of the side bar: the distinct initials in sorted order, with 全部 in front
	 * for the full list.
	 */
	ArrayList<String> firstStr;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.destination_layout);
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		back_text=(TextView) findViewById(R.id.back_text);
		sure_text = (TextView) findViewById(R.id.sure_text);
		search_edit = (ClearEditText) findViewById(R.id.search_edit);
		now_localtion_text = (TextView) findViewById(R.id.now_localtion_text);
		mainList = (ListView) findViewById(R.id.mainlist);
		main_title_text = (TextView) findViewById(R.id.main_title_text);
		bar_rl = (RelativeLayout) findViewById(R.id.bar_rl);
		// Only "food", "hotel" and "shopping" change the colours; any other value keeps the layout
		// defaults.
		come_from = getIntent().getStringExtra("come_from");
		if (come_from.equals("food")) {
			setTitleBarType(R.color.food);
			title_rl.setBackgroundResource(R.color.food);
			sure_text.setBackgroundResource(R.drawable.bg_food_corners);
			back_text.setBackgroundResource(R.drawable.btn_food_select2);

		} else if (come_from.equals("hotel")) {
			setTitleBarType(R.color.hotel);
			title_rl.setBackgroundResource(R.color.hotel);
			sure_text.setBackgroundResource(R.drawable.bg_hotel_corners);
			back_text.setBackgroundResource(R.drawable.btn_hotel_select2);

		} else if (come_from.equals("shopping")) {
			setTitleBarType(R.color.text_purple);
			title_rl.setBackgroundResource(R.color.text_purple);
			sure_text.setBackgroundResource(R.drawable.bg_purple_corners);
			back_text.setBackgroundResource(R.drawable.btn_purple_select2);
		}
		firstStr=new ArrayList<>();
		location = new LocationUtils(DestinationActivity.this,DestinationActivity.this);
		intent = new Intent();
		city_list = new ArrayList<CityBean>();

		back_text.setOnClickListener(this);
		sure_text.setOnClickListener(this);

		location.start();
		getCity();
		data=new ArrayList<String>();
		letterCharList=new ArrayList<Integer>();
		letterPositionList=new ArrayList<Integer>();
		// This seed 0 marks the first row as the start of section 0, which is why the flattening
		// loop adds nothing for the first row.
		letterCharList.add(index);
		mainAPI = new MainAPI(exchangeBase, this);
	}


	@Override
	public void onTouchingLetterChanged(int entryIndex) {
		// entryIndex is an index into the side bar entries, which also hold "全部" and the letters of hot
		// cities: find the section by its letter; "全部" and hot-only letters go to the first one.
		if(title!=null&&firstStr.size()>entryIndex){
			int section=Arrays.asList(title).indexOf(firstStr.get(entryIndex));
			mainList.setSelection(letterPositionList.get(Math.max(section,0)));
		}

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.back_text:
				finish();
				break;
			case R.id.sure_text:
				String look_city = search_edit.getText().toString().trim();
				// The list is detached first so that it stops reading data, letterCharList and
				// title while they are cleared and rebuilt.
				mainList.setOnScrollListener(null);
				mainList.setAdapter(null);
				city_list.clear();
				data.clear();
				firstStr.clear();
				letterCharList.clear();
				bar_rl.removeAllViews();
				index=0;
				position=0;
				letterPositionList.clear();
				// The list is seeded again, the same way as in onCreate.
				letterCharList.add(index);
				ary=null;
				// An empty search box reloads the full list instead of searching.
				if (TextUtils.isEmpty(look_city)) {
					getCity();
				} else {
					mainAPI.getCityByKeyword(look_city);
				}
				break;
	        default:
				break;
		}

	}
	/**
	 * 获取城市列表
	 */
	public void getCity() {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction(CITY_LIST);
		exchangeBean.setUrl("http://www.shop.example/index.php/hotelJSON/getCities");
		// This overwrites the action set above, so the result carries the URL; onAfterUIRun
		// compares it with the same URL to decide whether to add 全部.
		exchangeBean.setAction("http://www.shop.example/index.php/hotelJSON/getCities");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result)
	{
		super.onAfterUIRun(result);
		// A null or empty response body is ignored; only code "0" is processed further.
		if(result.getCallBackContent() != null &&result.getCallBackContent().length() > 0){
			try {
				JSONObject object=new JSONObject(result.getCallBackContent().trim());
				if(object.optString("code","").equals("0")) {
					ArrayList<CityBean> list=CityAPI
							.getCity(result.getCallBackContent().trim())
							.getCity_arrayList();
					if(list!=null&&list.size()>0) {
						for (int i = 0; i < list.size(); i++) {
							CityBean bean = list.get(i);
							// The initial is taken before a hot city's name is replaced, so every
							// hot city still adds its own letter to the side bar.
							String c=bean.getEname().toUpperCase().substring(0, 1);
							if(!firstStr.contains(c)){
								firstStr.add(c);
							}
							// 热门城市放到最前面
							if (list.get(i).getIsHot().equals("1")) {
								// '#' sorts before 'A' under SortByChar, so hot cities form the
								// first section, which getSectionLetters labels 热门城市.
								bean.setEname("###");
								city_list.add(0,bean);
							}else {
								city_list.add(bean);
							}
						}
						Collections.sort(firstStr, new SortByStr());
						if(result.getAction().equals("http://www.shop.example/index.php/hotelJSON/getCities")) {
							firstStr.add(0,"全部");
						}
						sideBar = new MySideBar(this,firstStr);
						bar_rl.addView(sideBar);
						sideBar.setOnTouchingLetterChangedListener(this);
						// Collections.sort is stable, so cities with the same initial keep the
						// order in which they arrived.
						Collections.sort(city_list, new SortByChar());
						mSectionIndices = getSectionIndices();
						title = getSectionLetters();
						if (title.length > 0) {
							int num = 0;
							ary = new String[title.length][];
							for (int i = 0; i < title.length; i++) {
								// The last section runs to the end of the list. For example, 5
								// cities with section starts {0,2,3} give sections of length 2, 1
								// and 2.
								ary[i] = new String[(i == title.length - 1) ? (city_list.size() - mSectionIndices[i]) : (mSectionIndices[i + 1] - mSectionIndices[i])];
								for (int j = 0; j < ary[i].length; j++) {
									if(num<city_list.size()) {
										ary[i][j] = city_list.get(num).getRegion_name();
										num++;
									}
								}
							}
							// Flattening sections of lengths {2,1} turns letterCharList from [0]
							// into [0,-1,1], and letterPositionList becomes [0,2].
							if(ary!=null&&ary.length>0){
								for (int i = 0; i < ary.length; i++) {
									for (int j = 0; j < ary[i].length; j++) {
										if (i == 0 && j == 0) {
											index++;
											letterPositionList.add(position);
										} else if (j == 0) {
											letterCharList.add(index);
											letterPositionList.add(position);
											index++;
										} else {
											letterCharList.add(-1);
										}
										position++;
										data.add(ary[i][j]);
									}
								}
								DestinationAdapter adapter = new DestinationAdapter(this, data,letterCharList,title);
								mainList.setAdapter(adapter);
								mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
										// The row position equals the index in city_list, because
										// data was filled in city_list order.
										intent.putExtra("data", city_list.get(position));
										setResult(RESULT_OK, intent);
										finish();
									}
								});

								// 监听滚动，更新列表头部显示的分组标题
								mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
									@Override
									public void onScrollStateChanged(AbsListView view, int scrollState) {
									}

									/*firstVisibleItem 为当前列表最上方可见项的索引，
									会随着列表的滚动一直返回不同的第一个可见项的索引*/
									@Override
									public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
										// With rows [0,-1,1], scrolling up so that row 1 becomes
										// first after row 2 shows title[1-1], the header of the
										// first section.
										if (letterCharList.get(firstVisibleItem)>= 0) {
											/* letterCharList 中已将每个分组标题所在的位置进行了标记，
											 这里判断 firstVisibleItem 是否为标题所在的位置，
											 是则显示该分组的标题 */
											main_title_text.setText(title[letterCharList.get(firstVisibleItem)]);
											lastFirstVisibleItem = firstVisibleItem;// 使lastFirstVisibleItem也用于跟踪第一个可见项的索引
										} else if (lastFirstVisibleItem > firstVisibleItem) {
											// 向上滑动离开某个分组时，显示上一个分组的标题
											main_title_text.setText(title[letterCharList.get(lastFirstVisibleItem) - 1]);
										}

									}
								});
							}
						}
					}else{
						// The no-match toast is shown only for the keyword search; an empty full
						// list shows nothing.
						if(result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/getCityByKeyword?")) {
							ToastUtils.showTextToast(getApplicationContext(), "未搜索到该城市");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Records each index where the upper-cased initial changes. For example, "###", "Beijing",
	 * "Baoding" and "Chengdu" give [0,1,3]. It returns null for an empty list.
	 */
	private int[] getSectionIndices() {
		int[] sectionIndices;
		if (city_list!=null&&city_list.size() > 0) {
			ArrayList<Integer> sectionIndicesList = new ArrayList<Integer>();
			String lastFirstStr = city_list.get(0).getEname().toUpperCase().substring(0, 1);
			sectionIndicesList.add(0);
			for (int i = 1; i < city_list.size(); i++) {
				if (!city_list.get(i).getEname().toUpperCase().substring(0, 1).equals(lastFirstStr)) {
					lastFirstStr = city_list.get(i).getEname().toUpperCase().substring(0, 1);
					sectionIndicesList.add(i);
				}
			}
			sectionIndices = new int[sectionIndicesList.size()];
			for (int i = 0; i < sectionIndicesList.size(); i++) {
				sectionIndices[i] = sectionIndicesList.get(i);
			}
		} else {
			sectionIndices = null;
		}
		return sectionIndices;
	}
	private String[] getSectionLetters() {
		String[] letters=null;
		if (city_list!=null&&city_list.size() > 0) {
			letters = new String[mSectionIndices.length];
			for (int i = 0; i < mSectionIndices.length; i++) {
				// The "#" section is the hot cities, renamed in onAfterUIRun.
				if(city_list.get(mSectionIndices[i]).getEname().toUpperCase().substring(0, 1).equals("#")){
					letters[i] = "热门城市";
				}else{
					letters[i] = city_list.get(mSectionIndices[i]).getEname().toUpperCase().substring(0, 1);
				}
			}
		}
		return letters;
	}

	/**
	 * Characters below 128 are skipped, and the first letter of each remaining character is
	 * appended.
	 */
	public String getSpells(String characters) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < characters.length(); i++) {
			char ch = characters.charAt(i);
			if ((ch >> 7) == 0) {
				// 右移7位为0就不是汉字，跳过
			} else {
				char spell = getFirstLetter(ch);
				buffer.append(String.valueOf(spell));
			}
		}
		return buffer.toString();
	}

	/**
	 * 获取一个汉字的首字母
	 *
	 * @param ch
	 *            汉字
	 * @return 首字母
	 */
	public Character getFirstLetter(char ch) {
		// The character is encoded as GBK; a first byte between 1 and 127 is a single-byte
		// character, which gets null.
		byte[] uniCode = null;
		try {
			uniCode = String.valueOf(ch).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (uniCode[0] < 128 && uniCode[0] > 0) { // 非汉字
			return null;
		} else {
			return convert(uniCode);
		}
	}

	/** 取GB2312汉字首字母内部函数 */
	static final int GB_SP_DIFF = 160;
	// 存放国标一级汉字不同读音的起始区位码
	static final int[] secPosValueList = { 1601, 1637, 1833, 2078, 2274, 2302,
			2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027,
			4086, 4390, 4558, 4684, 4925, 5249, 5600 };
	// 存放国标一级汉字不同读音的起始区位码对应读音
	static final char[] firstLetter = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
			'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x',
			'y', 'z' };

	/**
	 * Subtracts 160 from each byte and forms byte0*100+byte1. For example, a signed byte -80
	 * becomes 16, because the compound assignment narrows back to byte. The value is then looked
	 * up in the ranges [list[i], list[i+1]); 1700 lies in [1637,1833), giving 'b'. A value outside
	 * every range returns '-'. The passed array is modified in place.
	 */
	char convert(byte[] bytes) {
		char result = '-';
		int secPosValue = 0;
		int i;
		for (i = 0; i < bytes.length; i++) {
			bytes[i] -= GB_SP_DIFF;
		}
		secPosValue = bytes[0] * 100 + bytes[1];
		// 23 iterations because the 24 bounds enclose 23 ranges, one for each entry of
		// firstLetter.
		for (i = 0; i < 23; i++) {
			if (secPosValue >= secPosValueList[i]
					&& secPosValue < secPosValueList[i + 1]) {
				result = firstLetter[i];
				break;
			}
		}
		return result;
	}
    //a-z升序
	class SortByChar implements Comparator {
		/**
		 * Only the first upper-cased character is compared, so cities with the same initial
		 * compare as equal.
		 */
		public int compare(Object o1, Object o2) {
			CityBean a = (CityBean) o1;
			CityBean b = (CityBean) o2;
			char a1 = a.getEname().toUpperCase().charAt(0);
			char b1 = b.getEname().toUpperCase().charAt(0);
			if (a1 > b1)
				return 1;
			else if (a1 == b1)
				return 0;
			else{
				return -1;
			}
		}
	}
	class SortByStr implements Comparator {
		public int compare(Object o1, Object o2) {
			String a = (String) o1;
			String b = (String) o2;
			// Reduces compareTo to -1, 0 or 1, giving plain string order.
			return a.compareTo(b) < 0 ?-1:a.compareTo(b) > 0?1:0 ;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A missing location, or one without an address, shows the unknown-place text.
		if (null != location && location.hasAddr()) {
			now_localtion_text.setText("当前城市：" + location.getCity());
		} else {
			now_localtion_text.setText("当前城市：未知地点");
		}
	}

	// 界面回收
	@Override
	protected void onDestroy() {
		// Location updates are stopped before the activity is torn down.
		location.stop();
		super.onDestroy();
	}
}
