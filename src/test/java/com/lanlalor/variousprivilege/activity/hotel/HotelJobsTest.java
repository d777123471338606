/*
 * Drives the hotel screens end to end under Robolectric, starting every flow from MainActivity and
 * turning each Intent a screen fires into a freshly built activity. Plain navigation goes through
 * follow, and picker screens go through asked and answer, which hand the picker's result code and
 * data back to the screen that asked. Lists are read through their adapters, with header and
 * footer rows skipped where a pull list adds them. Results are checked against the seed data and
 * the store of the StubTest server, and the store is read under its own lock.
 */
package com.lanlalor.variousprivilege.activity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.activity.DestinationActivity;
import com.lanlalor.variousprivilege.activity.ImageActivity;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.activity.OrdersActivity;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;
import com.teltetra.WWBaseActivity;

/** Hotel jobs from the home screen: pickers, finding hotels, details, favourites, booking, paying, orders. */
public class HotelJobsTest extends StubTest {

	/**
	 * The relocation test sets these properties, and clearing them after every test keeps later
	 * tests from starting at the moved position.
	 */
	@After
	public void backHome() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	/**
	 * setup runs create, start and resume with the given intent. settle then lets the screen's
	 * first requests finish, so assertions see filled views instead of empty ones.
	 */
	private static <T extends WWBaseActivity> T open(Class<T> c, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		settle(a);
		return a;
	}

	private static MainActivity home() throws Exception {
		// An empty Intent is what the launcher would send, so the home screen takes its default
		// path.
		return open(MainActivity.class, new Intent());
	}

	// the screen the activity opened, started as Android would
	private static <T extends WWBaseActivity> T follow(Activity from, Class<T> c) throws Exception {
		// Fails at once if the tapped view opened some other screen, rather than building the
		// wrong activity from the intent.
		Intent intent = next(from);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return open(c, intent);
	}

	private static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	// taps the row with that data index (a pull list's header shifts positions; the id is the data index)
	private static void tap(AdapterView<?> list, int index) {
		// A pull list's header takes adapter position 0, so with one header view data index 0
		// becomes position 1. A GridView or other non-ListView adapter has no headers, so there
		// the position equals the index. The item id passed is the adapter's own id at that
		// position.
		int pos = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
	}

	private static int indexOf(AdapterView<?> list, String item) {
		// The match uses String.valueOf on each item, so it works for String items and for items
		// whose toString gives the shown name. The first match wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				return i;
			}
		}
		// An AssertionError that names the missing item fails the test with a readable message
		// instead of tapping at index -1.
		throw new AssertionError("no " + item);
	}

	// the hotels a pull list shows
	private static List<String> hotels(Activity a) {
		MyListView l = (MyListView) a.findViewById(R.id.hotel_listview);
		List<String> names = new ArrayList<String>();
		// The wrapped adapter's count includes header and footer views. For example, 1 header, 10
		// hotels and 1 footer give a count of 12, so i runs from 1 to 10. Every row between them
		// is cast to Hotel.
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			names.add(((Hotel) l.getAdapter().getItem(i)).getFullname());
		}
		return names;
	}

	private static View row(AdapterView<?> list, int index) {
		// Builds a fresh row with no convertView, so the texts read do not depend on what is
		// scrolled into view. The index is an adapter position, not a data index: on a pull list,
		// position 1 is the first hotel.
		return list.getAdapter().getView(index, null, (ViewGroup) list);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	// the result a picker screen gives back, handed to the screen that asked for it
	private static void answer(Activity asker, IntentForResult asked, Activity picker) {
		// The picker must have called finish before its result is read. Otherwise the result code
		// and intent would still be unset.
		assertTrue(picker.isFinishing());
		// The request intent recorded at start time is passed back, so the asker sees the same
		// request it made.
		shadowOf(asker).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static IntentForResult asked(Activity a, Class<?> c) {
		// Pops the next startActivityForResult record, so each call consumes one request. It fails
		// if that request targets another class.
		IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(c.getName(), f.intent.getComponent().getClassName());
		return f;
	}

	private static void pickCity(MainActivity main, String name) throws Exception {
		click(main, R.id.destination_rl);
		IntentForResult asked = asked(main, DestinationActivity.class);
		// A round trip: open the city picker, tap the named city, then deliver its result so the
		// home screen shows the new destination.
		DestinationActivity dest = open(DestinationActivity.class, asked.intent);
		AdapterView<?> cities = list(dest, R.id.mainlist);
		tap(cities, indexOf(cities, name));
		answer(main, asked, dest);
	}

	private static HotelActivity findHotels(MainActivity main) throws Exception {
		click(main, R.id.find_hotel_text);
		return follow(main, HotelActivity.class);
	}

	// the details of a hotel near me, opened from the home screen
	private static HotelDetailsActivity details(String name) throws Exception {
		// Reached through the nearby list, so hotel positions follow distance from the default
		// location.
		MainActivity main = home();
		click(main, R.id.nearby_hotel_text);
		HotelActivity near = follow(main, HotelActivity.class);
		tap(list(near, R.id.hotel_listview), hotels(near).indexOf(name));
		return follow(near, HotelDetailsActivity.class);
	}

	@Test
	public void pickTheDestinationCityFromTheHotAndLetteredListOrByKeyword() throws Exception {
		MainActivity main = home();
		click(main, R.id.destination_rl);
		IntentForResult asked = asked(main, DestinationActivity.class);
		DestinationActivity dest = open(DestinationActivity.class, asked.intent);
		// The current-city line comes from the default location, before any city is picked.
		assertEquals("当前城市：北京市", text(dest, R.id.now_localtion_text));
		AdapterView<?> cities = list(dest, R.id.mainlist);
		// The adapter holds exactly one entry per seed city.
		assertEquals(server.seed().list("common", "cities").size(), cities.getAdapter().getCount());
		// hot cities first, then the others under their letters
		assertEquals("热门城市", text(row(cities, 0), R.id.letter_text));
		int chengdu = indexOf(cities, "成都市");
		// Index 5 is where the C group starts after the hot cities and the B group.
		assertEquals(5, chengdu);
		assertEquals("C", text(row(cities, chengdu), R.id.letter_text));
		// the side bar's C (全部, B, C, … of 12) jumps to the C section
		View bar = ((ViewGroup) dest.findViewById(R.id.bar_rl)).getChildAt(0);
		// The bar is split into 12 equal bands. C is the third band, from 2/12 to 3/12 of the
		// height, and y = 2.5/12 of the height touches its middle.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() * 2.5f / 12, 0));
		assertEquals(chengdu, cities.getSelectedItemPosition());
		// a keyword finds by name or pinyin
		type(dest, R.id.search_edit, "xia");
		click(dest, R.id.sure_text);
		// settle lets the keyword search's result arrive before the rows are counted.
		settle(dest);
		assertEquals(2, cities.getAdapter().getCount());
		type(dest, R.id.search_edit, "火星");
		click(dest, R.id.sure_text);
		settle(dest);
		assertEquals("未搜索到该城市", toast());
		// and the list keeps no row of the last search
		assertEquals(0, cities.getCount());
		type(dest, R.id.search_edit, "上海");
		click(dest, R.id.sure_text);
		settle(dest);
		// After the search the first row is the matching city.
		tap(cities, 0);
		answer(main, asked, dest);
		assertEquals("上海市", text(main, R.id.destination_text));
	}

	@Test
	public void pickABusinessAreaThenFindItsHotels() throws Exception {
		MainActivity main = home();
		click(main, R.id.business_rl);
		IntentForResult asked = asked(main, HotelBusinessActivity.class);
		HotelBusinessActivity area = open(HotelBusinessActivity.class, asked.intent);
		AdapterView<?> regions = list(area, R.id.classes_list);
		AdapterView<?> zones = list(area, R.id.more_classes_list);
		// 深圳 by default: all regions, and all zones of the city
		assertEquals(3, regions.getAdapter().getCount());
		assertEquals(4, zones.getAdapter().getCount());
		tap(regions, 1);
		settle(area);
		// Picking a region narrows the zones to that region. The zone items are maps, read by
		// their name key.
		assertEquals("福田区", text(row(regions, 1), R.id.class_name));
		assertEquals(3, zones.getAdapter().getCount());
		assertEquals("华强北", ((HashMap<?, ?>) zones.getAdapter().getItem(1)).get("name"));
		tap(zones, 1);
		// The exact result code is checked, so the value that the home screen matches on cannot
		// change unnoticed.
		assertEquals(3, shadowOf(area).getResultCode());
		answer(main, asked, area);
		assertEquals("福田区 华强北", text(main, R.id.business_text));
		// The search uses both the area and the city. Only one seed hotel lies in that zone.
		List<String> found = hotels(findHotels(main));
		assertEquals(1, found.size());
		assertEquals("京华福田酒店", found.get(0));
		// another city drops the area of the last one
		pickCity(main, "上海市");
		// Changing the city must clear the area, since an area from another city would match
		// nothing.
		assertEquals("", text(main, R.id.business_text));
	}

	@Test
	public void pickAKeywordWithItsStarAndAPriceThenFindHotels() throws Exception {
		MainActivity main = home();
		// The keywords offered depend on the city and star level, so the city is fixed first.
		pickCity(main, "北京市");
		click(main, R.id.antistop_rl);
		IntentForResult asked = asked(main, HotelKeyActivity.class);
		HotelKeyActivity key = open(HotelKeyActivity.class, asked.intent);
		AdapterView<?> stars = list(key, R.id.classes_list);
		AdapterView<?> keywords = list(key, R.id.more_classes_list);
		assertEquals(5, stars.getAdapter().getCount());
		tap(stars, indexOf(stars, "三星级"));
		settle(key);
		// "全部" and the keywords of the city's three-star hotels
		assertEquals("[全部, 亲子, 近地铁, 商务]", keywordsOf(keywords).toString());
		tap(keywords, 1);
		// As with the area picker, the keyword and price pickers each answer with their own result
		// code, which the test pins.
		assertEquals(2, shadowOf(key).getResultCode());
		answer(main, asked, key);
		assertEquals("亲子", text(main, R.id.antistop_text));

		click(main, R.id.price_rl);
		asked = asked(main, HotelPriceActivity.class);
		HotelPriceActivity price = open(HotelPriceActivity.class, asked.intent);
		AdapterView<?> prices = list(price, R.id.price_gridview);
		tap(prices, indexOf(prices, "200-400"));
		assertEquals(4, shadowOf(price).getResultCode());
		answer(main, asked, price);
		assertEquals("200-400", text(main, R.id.price_text));

		HotelActivity found = findHotels(main);
		// The search combines the three-star keyword and the 200-400 price band. Only these three
		// Beijing hotels pass all filters.
		assertEquals("[悦居东直门酒店, 悦居国贸公寓酒店, 悦居五道口酒店]", hotels(found).toString());
	}

	/**
	 * Casts every item to String and skips no headers. It is meant for plain string lists such as
	 * the keyword list.
	 */
	private static List<String> keywordsOf(AdapterView<?> l) {
		List<String> k = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			k.add((String) l.getAdapter().getItem(i));
		}
		return k;
	}

	@Test
	public void findHotelsOfACityTenAPageSortedAndFilteredByBrandAndPrice() throws Exception {
		MainActivity main = home();
		pickCity(main, "北京市");
		HotelActivity found = findHotels(main);
		// The first page holds 10 hotels.
		assertEquals(10, hotels(found).size());
		((MyListView) found.findViewById(R.id.hotel_listview)).startLoadMore();
		settle(found);
		// Loading more appends the second page, which has the remaining 3 of Beijing's 13 hotels.
		assertEquals(13, hotels(found).size());
		// price: high to low, then low to high
		click(found, R.id.price_rl);
		settle(found);
		assertEquals("华庭国贸大酒店", hotels(found).get(0));
		click(found, R.id.price_rl);
		settle(found);
		assertEquals("如归快捷酒店（西单店）", hotels(found).get(0));
		// star: five-star first, then the economy ones
		click(found, R.id.star_rl);
		settle(found);
		// The three five-star hotels share a level, so their order among themselves is not fixed.
		// The check is only that they fill the first three places.
		assertTrue(hotels(found).subList(0, 3).containsAll(java.util.Arrays.asList("北京华庭王府井酒店", "京华西单大饭店",
				"华庭国贸大酒店")));
		click(found, R.id.star_rl);
		settle(found);
		assertTrue(hotels(found).get(0).startsWith("如归快捷酒店"));
		// the drawer: a brand and a price range
		click(found, R.id.screening_rl);
		click(found, R.id.brand_rl);
		IntentForResult asked = asked(found, HotelBrandActivity.class);
		HotelBrandActivity brand = open(HotelBrandActivity.class, asked.intent);
		AdapterView<?> brands = list(brand, R.id.more_classes_list);
		tap(list(brand, R.id.classes_list), indexOf(list(brand, R.id.classes_list), "五星级"));
		settle(brand);
		// After a star level is picked, the brand list holds only that level's brands.
		assertEquals(3, brands.getAdapter().getCount());
		tap(brands, 1);
		answer(found, asked, brand);
		AdapterView<?> prices = list(found, R.id.price_gridview);
		tap(prices, indexOf(prices, "700以上"));
		click(found, R.id.complete_text);
		settle(found);
		// Five-star brand plus the top price band leaves these two hotels.
		assertEquals("[北京华庭王府井酒店, 华庭国贸大酒店]", hotels(found).toString());
	}

	@Test
	public void hotelsNearMeNearestFirstWithinADistanceAndAfterRelocating() throws Exception {
		MainActivity main = home();
		click(main, R.id.nearby_hotel_text);
		HotelActivity near = follow(main, HotelActivity.class);
		// The address line comes from the default location before any relocation.
		assertEquals("北京市东城区东长安街", text(near, R.id.local_text));
		List<String> found = hotels(near);
		assertEquals(10, found.size());
		assertEquals("如归快捷酒店（王府井店）", found.get(0));
		// Position 1, because position 0 of this pull list's adapter is its header.
		View first = row(list(near, R.id.hotel_listview), 1);
		assertEquals("[距：0.7km] [评：4.0分]", text(first, R.id.distance_text));
		AdapterView<?> distances = list(near, R.id.distance_gridview);
		// The last distance option removes the limit.
		assertEquals("不限", distances.getAdapter().getItem(distances.getAdapter().getCount() - 1));
		tap(distances, indexOf(distances, "1000"));
		click(near, R.id.complete_text);
		settle(near);
		// A 1000 m limit keeps only the two hotels within a kilometre of the default location.
		assertEquals("[如归快捷酒店（王府井店）, 北京华庭王府井酒店]", hotels(near).toString());
		// moved to the Bund
		System.setProperty("stub.location.latitude", "31.242");
		System.setProperty("stub.location.longitude", "121.49");
		click(near, R.id.reloca_text);
		// Relocating runs asynchronously, so the test waits for the list to settle at the single
		// hotel near the new point instead of settling once.
		waitFor(() -> hotels(near).size() == 1);
		assertEquals("华庭外滩酒店", hotels(near).get(0));
	}

	@Test
	public void searchHotelsByATypedOrHotKeywordKeepingTheHistory() throws Exception {
		MainActivity main = home();
		click(main, R.id.nearby_hotel_text);
		HotelActivity near = follow(main, HotelActivity.class);
		click(near, R.id.search_text);
		HotelSearchActivity search = follow(near, HotelSearchActivity.class);
		ViewGroup chips = (ViewGroup) search.findViewById(R.id.hot_search_fl);
		// a title and the hot keys
		assertEquals(server.seed().array("hotel", "hotkeys").length() + 1, chips.getChildCount());
		type(search, R.id.search_edit, "如归");
		click(search, R.id.search_text);
		HotelSearchResultActivity result = follow(search, HotelSearchResultActivity.class);
		// The typed keyword matches four hotel names.
		assertEquals(4, hotels(result).size());
		// nearest first from where the search was opened
		assertEquals("如归快捷酒店（王府井店）", hotels(result).get(0));
		// Child 0 is the title, so child 2 is the second hot key, and clicking its first child
		// starts a search for that key.
		assertTrue(((ViewGroup) chips.getChildAt(2)).getChildAt(0).performClick());
		assertEquals("[悦居国贸公寓酒店, 华庭国贸大酒店]", hotels(follow(search, HotelSearchResultActivity.class)).toString());
		// the typed keyword is remembered
		click(near, R.id.search_text);
		HotelSearchActivity again = follow(near, HotelSearchActivity.class);
		// The newest typed keyword heads the history list when the search screen opens again.
		assertEquals("如归", list(again, R.id.search_list).getAdapter().getItem(0));
	}

	@Test
	public void hotelDetailsRoomsForChosenDatesGalleryFacilitiesReviewsMapAndPhone() throws Exception {
		HotelDetailsActivity d = details("北京华庭王府井酒店");
		assertEquals("北京华庭王府井酒店", text(d, R.id.name_text));
		assertEquals("网友点评(4.5分)", text(d, R.id.remark_text));
		AdapterView<?> rooms = list(d, R.id.room_listview);
		assertEquals(3, rooms.getAdapter().getCount());
		// Thursday to Saturday: a weekday night and a weekend night
		Calendar thu = Calendar.getInstance();
		// Steps forward at least one day, so the result is the next Thursday after today, never
		// today itself. Starting at today + 1 keeps the date pickable.
		do {
			thu.add(Calendar.DATE, 1);
		} while (thu.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY);
		pickDate(d, R.id.start_time_rl, thu);
		// Thursday + 2 days is Saturday, so the stay covers the Thursday and Friday nights.
		thu.add(Calendar.DATE, 2);
		pickDate(d, R.id.end_time_rl, thu);
		// After the dates change the room price is re-quoted, so the first room's total covers
		// both nights.
		assertEquals("1030", text(row(rooms, 0), R.id.money_text));

		click(d, R.id.info_img);
		Intent gallery = next(d);
		assertEquals(ImageActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery receives the hotel's image list as a serializable extra under the key
		// "list".
		assertEquals(3, ((ArrayList<?>) gallery.getSerializableExtra("list")).size());
		click(d, R.id.facility_rl);
		HotelFacilityActivity facility = follow(d, HotelFacilityActivity.class);
		assertTrue(text(facility, R.id.info_text).contains("上网服务：全部客房免费无线上网"));
		click(d, R.id.remark_rl);
		HotelReviewActivity reviews = follow(d, HotelReviewActivity.class);
		assertEquals("4.5", text(reviews, R.id.score_text));
		// The middle and bad tabs filter the reviews. An empty tab shows its blank message instead
		// of rows.
		click(reviews, R.id.middle_text);
		assertEquals("共1条中评", text(reviews, R.id.all_review_text));
		click(reviews, R.id.bad_text);
		assertEquals("尚未有人差评！", text(reviews, R.id.blank_text));
		click(d, R.id.address_rl);
		HotelMapActivity map = follow(d, HotelMapActivity.class);
		// The hotel's own marker is the first overlay added.
		assertEquals("hotel", markers(map).get(0));
		click(d, R.id.telephone_text);
		assertEquals("tel:010-65550001", next(d).getDataString());
	}

	private static void pickDate(HotelDetailsActivity d, int row, Calendar day) throws Exception {
		click(d, row);
		// The dialog is read from the latest AlertDialog, so nothing else may open a dialog
		// between the click and this line.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date triggers a room reload, which settle waits for before the price is
		// read.
		settle(d);
	}

	// the "type" of each marker on the map
	private static List<String> markers(HotelMapActivity map) throws Exception {
		// mBaiduMap is a private field, read by reflection. Renaming that field breaks this
		// helper.
		java.lang.reflect.Field f = HotelMapActivity.class.getDeclaredField("mBaiduMap");
		f.setAccessible(true);
		List<String> types = new ArrayList<String>();
		// Every overlay is cast to Marker, and its extra bundle must carry a type string. Any
		// other overlay kind would throw here.
		for (Overlay o : ((com.baidu.mapapi.map.BaiduMap) f.get(map)).getOverlays()) {
			types.add(((Marker) o).getExtraInfo().getString("type"));
		}
		return types;
	}

	@Test
	public void favouriteAndUnfavouriteAHotelAndShareItOnceLoggedIn() throws Exception {
		HotelDetailsActivity d = details("北京华庭王府井酒店");
		click(d, R.id.collect_text);
		// Without a login, favouriting only shows a toast and asks for the login screen for a
		// result.
		assertEquals("请先登录！", toast());
		IntentForResult login = asked(d, LoginActivity.class);
		JSONObject user = loggedIn("13900000004");
		// Logs the user in on the server side, then delivers RESULT_OK as the login screen would,
		// so the details screen rechecks the login.
		shadowOf(d).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		settle(d);
		click(d, R.id.collect_text);
		settle(d);
		assertEquals("收藏成功", toast());
		// The button's selected state mirrors the store, and the count below confirms the server
		// really holds exactly one hotel favourite.
		assertTrue(d.findViewById(R.id.collect_text).isSelected());
		assertEquals(1, collections(user));
		click(d, R.id.collect_text);
		settle(d);
		assertEquals("已取消收藏", toast());
		assertFalse(d.findViewById(R.id.collect_text).isSelected());
		assertEquals(0, collections(user));
		// share to QQ: the server gives the text and the picture
		click(d, R.id.share_text);
		// The share sheet is a popup window on the application, and its QQ button starts the
		// share.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.qq_btn).performClick());
		// Sharing finishes asynchronously, so the test waits for the success toast.
		waitFor(() -> "分享成功".equals(toast()));
	}

	private static int collections(JSONObject user) {
		int n = 0;
		// The store is shared with the server thread, so it is read under its lock to avoid a
		// concurrent modification while the list is walked.
		synchronized (server.store()) {
			for (JSONObject c : server.store().list("collections")) {
				// Counts only this user's favourites of type hotel. Favourites of other users or
				// types are ignored.
				n += c.optString("uid").equals(user.optString("uid")) && c.optString("type").equals("hotel") ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void restaurantsAndMallsNearAHotelNearestFirstAndOnItsMap() throws Exception {
		HotelDetailsActivity d = details("北京华庭王府井酒店");
		// The hotel's map point as {lng, lat}, the order near and metres expect.
		double[] at = { 116.415, 39.914 };
		click(d, R.id.nearby_food_text);
		HotelNearFoodActivity food = follow(d, HotelNearFoodActivity.class);
		// The list first opens with a 3000 m radius. Choosing 1000 narrows it to the same seed
		// places within one kilometre.
		assertEquals(near("food", "restaurants", at, 3000), shown(food));
		AdapterView<?> distances = list(food, R.id.distance_listview);
		tap(distances, indexOf(distances, "1000"));
		settle(food);
		assertEquals(near("food", "restaurants", at, 1000), shown(food));
		click(d, R.id.nearby_shopping_text);
		HotelNearShoppingActivity malls = follow(d, HotelNearShoppingActivity.class);
		assertEquals(near("shopping", "malls", at, 3000), shown(malls));
		// a mall's details get the hotel's point as "lng-lat"
		tap(list(malls, R.id.recommend_listview), 0);
		// The hotel's point is passed on as lng and lat joined by a hyphen, as in
		// "116.415-39.914", not in the comma form of the seed data.
		assertEquals("116.415-39.914", next(malls).getStringExtra("location"));
		// the map: the hotel, then the restaurants or the malls around it
		click(d, R.id.address_rl);
		HotelMapActivity map = follow(d, HotelMapActivity.class);
		map.findViewById(R.id.food_text).performClick();
		settle(map);
		// One page of ten restaurants is drawn, and the hotel marker stays first.
		assertEquals(10, java.util.Collections.frequency(markers(map), "food"));
		assertEquals("hotel", markers(map).get(0));
		map.findViewById(R.id.shopping_text).performClick();
		settle(map);
		assertEquals(10, java.util.Collections.frequency(markers(map), "shopping"));
		// Switching to malls replaces the restaurant markers rather than adding to them.
		assertFalse(markers(map).contains("food"));
	}

	// names of the seed's places within d metres of a point {lng, lat}, nearest first, one page of ten
	private static List<String> near(String file, String key, final double[] at, int d) throws Exception {
		List<JSONObject> places = new ArrayList<JSONObject>();
		for (JSONObject p : server.seed().list(file, key)) {
			// The distance test is inclusive, so a place exactly d metres away is kept.
			if (metres(at, p) <= d) {
				places.add(p);
			}
		}
		// Collections.sort is stable, so places at equal distance keep their seed order.
		java.util.Collections.sort(places, (a, b) -> Double.compare(metres(at, a), metres(at, b)));
		List<String> names = new ArrayList<String>();
		// Cuts to the first ten, matching the one page a near list shows.
		for (JSONObject p : places.subList(0, Math.min(10, places.size()))) {
			names.add(p.optString("fullname"));
		}
		return names;
	}

	private static double metres(double[] at, JSONObject place) {
		// The seed stores map_point as "lng,lat", so p[0] is the longitude and p[1] the latitude.
		String[] p = place.optString("map_point").split(",");
		double lat1 = Math.toRadians(at[1]), lat2 = Math.toRadians(Double.parseDouble(p[1]));
		double dLng = Math.toRadians(Double.parseDouble(p[0]) - at[0]);
		// The haversine term for the two points. For example, 0.01° of latitude on the same
		// meridian is about 0.0001745 rad, which times 6371000 gives about 1112 m.
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		// 6371000 m is the Earth's mean radius. The distance is 2R·asin(√h).
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// the names a near list shows
	private static List<String> shown(Activity a) {
		ListView l = (ListView) a.findViewById(R.id.recommend_listview);
		List<String> names = new ArrayList<String>();
		// Reads each shown row's name_text, skipping the header and footer positions, so it
		// compares the screen with near().
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			names.add(text(row(l, i), R.id.name_text));
		}
		return names;
	}

	// books a room of the hotel's details screen as the logged-in user
	private static Intent book(HotelDetailsActivity d, int room, String guest, String mobile, String points)
			throws Exception {
		// The book button lives inside a row built off-screen. performClick still reaches the
		// listener that getView attached.
		assertTrue(row(list(d, R.id.room_listview), room).findViewById(R.id.book_text).performClick());
		HotelMakeOrderActivity order = follow(d, HotelMakeOrderActivity.class);
		type(order, R.id.consignee_edit, guest);
		type(order, R.id.mobile_edit, mobile);
		if (points != null) {
			type(order, R.id.use_integral_edit, points);
		}
		click(order, R.id.sure_order_text);
		settle(order);
		// Returns the next started Intent, or null when the order screen refused the input and
		// started nothing.
		return next(order);
	}

	private static JSONObject lastOrder() {
		synchronized (server.store()) {
			List<JSONObject> orders = server.store().list("orders:hotel");
			// Orders are appended, so the last entry is the newest booking.
			return orders.get(orders.size() - 1);
		}
	}

	// pays with the Alipay stand-in: paid (the screen goes on) or not (it says so)
	private static void pay(HotelToPayActivity toPay, boolean paid) throws Exception {
		// Clears earlier toasts, so an old message cannot satisfy the wait for the failure toast.
		ShadowToast.reset();
		click(toPay, R.id.alipay);
		// Payment completes asynchronously. A successful payment finishes the screen, and a failed
		// one shows a toast.
		waitFor(() -> paid ? toPay.isFinishing() : toast() != null);
	}

	@Test
	public void bookARoomToPayAtTheHotelOrOnlineWithPoints() throws Exception {
		JSONObject user = loggedIn("13900000001");
		HotelDetailsActivity d = details("锦程东单商务酒店");
		// pay at the hotel
		Intent done = book(d, 1, "张三", "13900000001", null);
		assertEquals(HotelBookSuccessActivity.class.getName(), done.getComponent().getClassName());
		HotelBookSuccessActivity booked = open(HotelBookSuccessActivity.class, done);
		assertEquals("[到店支付]", text(booked, R.id.pay_state_text));
		// A pay-at-hotel booking records no prepayment.
		assertEquals("0", lastOrder().getString("prepay"));
		// online, 50 points off; unpaid first, then paid
		Intent toPay = book(d, 0, "张三", "13900000001", "50");
		HotelToPayActivity pay = open(HotelToPayActivity.class, toPay);
		JSONObject order = lastOrder();
		assertEquals(order.getString("order_sn"), toPay.getStringExtra("oid"));
		// Points count one-to-one against the price. For example, goods_amount 300 with 50 points
		// gives actualPay 250.
		assertEquals(Integer.parseInt(order.getString("goods_amount")) - 50, Integer.parseInt(order.getString("actualPay")));
		// The booking deducts the 50 points from the user's balance, leaving 50.
		assertEquals(50, user.getInt("point"));
		pay(pay, false);
		// The first payment attempt fails and the order stays unpaid.
		assertEquals("支付失败", toast());
		assertEquals("0", order.getString("pay_status"));
		// Only after setPaid for this order does the next payment attempt succeed.
		PayTask.setPaid(order.getString("order_sn"));
		pay(pay, true);
		assertEquals("1", order.getString("pay_status"));
		Intent success = next(pay);
		assertEquals(HotelPaySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(order.getString("actualPay"), success.getStringExtra("actualPay"));
		assertEquals("支付成功", text(open(HotelPaySuccessActivity.class, success), R.id.pay_state_text));
	}

	@Test
	public void bookingRefusesAnEmptyGuestOrABadMobile() throws Exception {
		loggedIn("13900000002");
		HotelDetailsActivity d = details("如归快捷酒店（王府井店）");
		int before = server.store().list("orders:hotel").size();
		// An empty guest starts no screen, so book returns null and only the toast reports the
		// error.
		assertEquals(null, book(d, 0, "", "13900000002", null));
		assertEquals("入住人不能为空", toast());
		assertEquals(null, book(d, 0, "李四", "1390000", null));
		assertEquals("手机号码格式错误，请重新输入", toast());
		// Neither refused attempt created an order in the store.
		assertEquals(before, server.store().list("orders:hotel").size());
	}

	@Test
	public void hotelOrdersCancelOneAndPayAnother() throws Exception {
		JSONObject user = loggedIn("13900000003");
		HotelDetailsActivity d = details("京华西单大饭店");
		book(d, 0, "王五", "13900000003", "20");
		JSONObject cancelled = lastOrder();
		book(d, 0, "王五", "13900000003", null);
		JSONObject paid = lastOrder();
		// Only the first booking used points (20).
		assertEquals(80, user.getInt("point"));

		MainActivity main = home();
		click(main, R.id.order_rl);
		OrdersActivity orders = follow(main, OrdersActivity.class);
		click(orders, R.id.hotel_rl);
		HotelOrderActivity list = follow(orders, HotelOrderActivity.class);
		AdapterView<?> rows = list(list, R.id.order_listview);
		// The adapter count includes two rows besides the orders, so 2 orders leave a count of 4.
		assertEquals(2, rows.getAdapter().getCount() - 2);
		// Position 2 is data index 1, the older booking, since the newest is listed first. It is
		// still waiting for payment.
		assertEquals("待支付", text(row(rows, 2), R.id.state_text));
		// the older one: cancelled, its points given back
		tap(rows, 1);
		IntentForResult asked = asked(list, HotelOrderDetailsActivity.class);
		HotelOrderDetailsActivity detail = open(HotelOrderDetailsActivity.class, asked.intent);
		assertEquals(cancelled.getString("order_sn"), text(detail, R.id.order_sn_text));
		click(detail, R.id.cancel_text);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sure_text).performClick());
		settle(detail);
		assertEquals("已取消", text(detail, R.id.state_text));
		// Cancelling returns the 20 points the order used, bringing the balance back to 100.
		assertEquals(100, user.getInt("point"));
		// Going back finishes the details screen with its result. Handing that result to the list
		// makes it reload, and the row then shows the cancelled state.
		detail.onBackPressed();
		answer(list, asked, detail);
		assertEquals("已取消", text(row(rows, 2), R.id.state_text));
		// the newer one: paid
		tap(rows, 0);
		asked = asked(list, HotelOrderDetailsActivity.class);
		detail = open(HotelOrderDetailsActivity.class, asked.intent);
		click(detail, R.id.pay_text);
		IntentForResult toPay = asked(detail, HotelToPayActivity.class);
		// Marking the order paid before the pay screen opens makes the first payment attempt
		// succeed.
		PayTask.setPaid(paid.getString("order_sn"));
		HotelToPayActivity pay = open(HotelToPayActivity.class, toPay.intent);
		pay(pay, true);
		answer(detail, toPay, pay);
		settle(detail);
		assertEquals("已支付", text(detail, R.id.state_text));
		// A paid order hides the pay button.
		assertEquals(View.GONE, detail.findViewById(R.id.pay_text).getVisibility());
	}
}
