/*
 * Drives the app's food screens end to end against the test server started by StubTest, checking
 * what the screens show against what that server holds. Each test opens screens with Robolectric,
 * waits with settle until their requests are answered, and follows started intents, so every step
 * sees the replies of the one before. Helpers read list rows through the unwrapped data adapter
 * and tap rows by data index, correcting for pull-list headers. Some tests place orders by posting
 * straight to the server's API and then read the stored orders under the store's lock. Location
 * properties set by the relocation test are cleared after each test.
 */
package com.lanlalor.variousprivilege.activity.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.ImageActivity;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.activity.OrdersActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelBusinessActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelNearShoppingActivity;
import com.lanlalor.variousprivilege.activity.mine.EvaluationActivity;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;
import com.teltetra.WWBaseActivity;

/**
 * Food jobs as the app reaches them from the home screen's food tab: restaurants near me and found by
 * city / cuisine / keyword / brand, search, details, ordering dishes, reserving a table, paying, orders and reviews.
 */
public class FoodJobsTest extends StubTest {

	/**
	 * The relocation test moves the device by setting these properties; clearing them after each
	 * test puts it back where the food tab expects it, at 北京市东城区东长安街.
	 */
	@After
	public void backToBeijing() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	/**
	 * setup runs the activity through create, start and resume; settle then waits until every
	 * request it started has been delivered, so callers see its loaded data.
	 */
	private static <T extends WWBaseActivity> T open(Class<T> c, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		settle(a);
		return a;
	}

	// the screen the activity opened, started as Android would
	private static <T extends WWBaseActivity> T follow(Activity from, Class<T> c) throws Exception {
		// next takes the intent off the activity's queue, so two follows on one screen read two
		// different started screens, in the order they were started.
		Intent intent = next(from);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return open(c, intent);
	}

	private static String txt(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// the adapter of a list without its pull-to-refresh header and footer
	private static ListAdapter data(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		// Pull lists wrap their data adapter with header and footer rows; unwrapping keeps
		// getCount and the indexes to data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	// one row's view of a list (by data index)
	private static View row(AdapterView<?> list, int index) {
		// A fresh view is built with no recycled view, so any row can be read whether or not it is
		// on screen.
		return data(list).getView(index, null, list);
	}

	// the text (view id) of every row of a list
	private static List<String> rows(Activity a, int listId, int id) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < data(list).getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	// taps the row with that data index (a pull list's header shifts the positions)
	private static void tap(AdapterView<?> list, int index) {
		// getItemId is asked of the list's own adapter, whose positions count the header; with one
		// header, data index 0 is position 1.
		int pos = index + (list instanceof MyListView ? ((MyListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
	}

	private static void tap(Activity a, int listId, int rowTextId, String text) {
		List<String> texts = rows(a, listId, rowTextId);
		// On a miss the message shows the whole row list; indexOf taps the first row with that
		// text.
		assertTrue(texts + " has " + text, texts.contains(text));
		tap((AdapterView<?>) a.findViewById(listId), texts.indexOf(text));
	}

	// a picker started for a result answers its caller
	private static void answer(Activity caller, Intent request, Activity picker) {
		// request must be the intent the caller started, so the caller's onActivityResult gets
		// back its own request code along with the picker's result code and data.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static MainActivity foodTab() throws Exception {
		final MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.food_text);
		// The location text shows this address once the location has been resolved; waiting for it
		// keeps later steps from running before the location is known.
		waitFor(() -> "北京市东城区东长安街".equals(txt(main, R.id.location_text)));
		return main;
	}

	private static FoodNearActivity nearMe() throws Exception {
		MainActivity main = foodTab();
		click(main, R.id.nearby_food_text);
		return follow(main, FoodNearActivity.class);
	}

	// the "[距：x km]" of each row
	private static List<Double> kms(Activity a) {
		List<Double> km = new ArrayList<Double>();
		for (String d : rows(a, R.id.food_listview, R.id.distance_text)) {
			// Takes the number between 距： and km, e.g. "[距：0.2km] [评：4.0分]" gives 0.2; a row
			// without it fails the test.
			Matcher m = Pattern.compile("距：([0-9.]+)km").matcher(d);
			assertTrue(d, m.find());
			km.add(Double.valueOf(m.group(1)));
		}
		return km;
	}

	private static void assertNearestFirst(Activity a) {
		List<Double> km = kms(a);
		// Sorting a copy ascending and comparing it with the original passes only when the
		// distances never go down from row to row.
		List<Double> sorted = new ArrayList<Double>(km);
		Collections.sort(sorted);
		assertEquals(sorted, km);
	}

	// the details of the nearest restaurant (全聚德, bid 101), opened from the near-me list
	private static FoodDetailsActivity nearestDetails() throws Exception {
		FoodNearActivity near = nearMe();
		// Data row 0 is the nearest restaurant, given the list's nearest-first order.
		tap((AdapterView<?>) near.findViewById(R.id.food_listview), 0);
		return follow(near, FoodDetailsActivity.class);
	}

	@Test
	public void nearMeNearestFirstTenAPageWithinADistanceAndRelocated() throws Exception {
		final FoodNearActivity near = nearMe();
		List<String> names = rows(near, R.id.food_listview, R.id.name_text);
		// The first page holds ten rows.
		assertEquals(10, names.size());
		assertEquals("全聚德(王府井店)", names.get(0));
		assertNearestFirst(near);
		((MyListView) near.findViewById(R.id.food_listview)).startLoadMore();
		// After loading more, 20 distinct names show that the second page added ten new
		// restaurants rather than repeating the first.
		settle(near);
		names = rows(near, R.id.food_listview, R.id.name_text);
		assertEquals(20, new HashSet<String>(names).size());
		assertNearestFirst(near);

		// the drawer's distances (HotelJSON/getDistances): within 3 km
		click(near, R.id.screening_text);
		settle(near);
		GridView grid = (GridView) near.findViewById(R.id.distance_gridview);
		// The drawer's distance choices end with 不限; 3km is tapped by its index among them.
		List<String> distances = rows(near, R.id.distance_gridview, R.id.distance_text);
		assertEquals("不限", distances.get(distances.size() - 1));
		tap(grid, distances.indexOf("3km"));
		click(near, R.id.complete_text);
		settle(near);
		// Applying the filter reloads the list: five restaurants remain, none farther than 3 km.
		for (double km : kms(near)) {
			assertTrue(km <= 3);
		}
		assertEquals(5, kms(near).size());

		// relocate: the device is now in 上海
		System.setProperty("stub.location.latitude", "31.236");
		System.setProperty("stub.location.longitude", "121.48");
		// With the properties set to the new coordinates, refresh locates again; the wait polls
		// until a row from the new city shows up, and settle then lets the remaining requests
		// finish before the first row is checked.
		click(near, R.id.refresh_img);
		waitFor(() -> rows(near, R.id.food_listview, R.id.name_text).contains("小南国(南京东路店)"));
		settle(near);
		assertEquals("小南国(南京东路店)", rows(near, R.id.food_listview, R.id.name_text).get(0));
	}

	@Test
	public void findByAreaCuisineKeywordAndBrandOfTheHomeCitySortedByRatingAndDiscount() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.food_text);
		// the home screen's city is 深圳 (440300); its area 福田区, any business zone
		click(main, R.id.business_rl);
		// The picker's intent is kept so that answer can hand its result back to the home screen
		// as the reply to this very request.
		Intent request = next(main);
		HotelBusinessActivity area = open(HotelBusinessActivity.class, request);
		tap(area, R.id.classes_list, R.id.class_name, "福田区");
		// Choosing an area loads its business zones into the second list, hence the settle before
		// 全部 is tapped.
		settle(area);
		tap(area, R.id.more_classes_list, R.id.class_name, "全部");
		answer(main, request, area);

		click(main, R.id.cuisines_rl);
		request = next(main);
		FoodCuisineActivity cuisines = open(FoodCuisineActivity.class, request);
		RecyclerView recycler = (RecyclerView) cuisines.findViewById(R.id.recycler);
		// A RecyclerView only has view holders for laid-out positions, so it is measured and laid
		// out tall enough (2000) for every cuisine before they are looked up.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 480, 2000);
		int yue = -1;
		for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
			// The loop keeps the last row reading 粤菜; its item_rl is the view that takes the tap.
			if ("粤菜".equals(text(recycler.findViewHolderForAdapterPosition(i).itemView, R.id.name_text))) {
				yue = i;
			}
		}
		assertTrue(recycler.findViewHolderForAdapterPosition(yue).itemView.findViewById(R.id.item_rl).performClick());
		answer(main, request, cuisines);
		assertEquals("粤菜", txt(main, R.id.cuisines_text));

		click(main, R.id.antistop_rl);
		request = next(main);
		FoodKeyActivity keys = open(FoodKeyActivity.class, request);
		tap(keys, R.id.classes_list, R.id.class_name, "粤菜");
		settle(keys);
		// The keyword list for a cuisine opens with 全部, ahead of that cuisine's own keywords.
		assertEquals(Arrays.asList("全部", "早茶", "虾饺", "烧鹅", "煲仔饭"), rows(keys, R.id.more_classes_list, R.id.class_name));
		tap(keys, R.id.more_classes_list, R.id.class_name, "早茶");
		answer(main, request, keys);

		click(main, R.id.find_food_text);
		FoodNearActivity found = follow(main, FoodNearActivity.class);
		// Area, cuisine and keyword together leave two restaurants in the found list.
		assertEquals(Arrays.asList("点都德(华强北店)", "陶陶居(车公庙店)"), rows(found, R.id.food_listview, R.id.name_text));
		// Two taps on good_text give the two rows in opposite orders, and the discount sort then
		// puts the second one first.
		click(found, R.id.good_text);
		settle(found);
		assertEquals(Arrays.asList("陶陶居(车公庙店)", "点都德(华强北店)"), rows(found, R.id.food_listview, R.id.name_text));
		click(found, R.id.good_text);
		settle(found);
		assertEquals(Arrays.asList("点都德(华强北店)", "陶陶居(车公庙店)"), rows(found, R.id.food_listview, R.id.name_text));
		click(found, R.id.discount_text);
		settle(found);
		assertEquals(Arrays.asList("陶陶居(车公庙店)", "点都德(华强北店)"), rows(found, R.id.food_listview, R.id.name_text));

		// the filter drawer's brand
		click(found, R.id.screening_text);
		click(found, R.id.brand_rl);
		request = next(found);
		FoodBrandActivity brands = open(FoodBrandActivity.class, request);
		tap(brands, R.id.classes_list, R.id.class_name, "粤菜");
		settle(brands);
		// Brands are listed under the chosen cuisine after 全部; switching the left list back to 全部
		// then lets a brand be picked on its own.
		assertEquals(Arrays.asList("全部", "点都德", "陶陶居"), rows(brands, R.id.more_classes_list, R.id.class_name));
		// back to every cuisine: the brand alone
		tap(brands, R.id.classes_list, R.id.class_name, "全部");
		settle(brands);
		tap(brands, R.id.more_classes_list, R.id.class_name, "陶陶居");
		answer(found, request, brands);
		// The brand text is trimmed before comparing, so padding around the name does not matter.
		assertEquals("陶陶居", txt(found, R.id.brand_text).trim());
		click(found, R.id.complete_text);
		settle(found);
		// With the drawer applied, only that brand's restaurant remains.
		assertEquals(Arrays.asList("陶陶居(车公庙店)"), rows(found, R.id.food_listview, R.id.name_text));
	}

	@Test
	public void searchByKeywordWithHotKeysHistoryAndMorePages() throws Exception {
		FoodNearActivity near = nearMe();
		click(near, R.id.search_rl);
		FoodSearchActivity search = follow(near, FoodSearchActivity.class);
		View hot = search.findViewById(R.id.food_search_fl);
		// Hot keys are found by their tag, which is the keyword itself; a tap starts the result
		// screen with it as searchName.
		assertTrue(hot.findViewWithTag("烤鸭").performClick());
		assertEquals("烤鸭", next(search).getStringExtra("searchName"));

		type(search, R.id.search_edit, "北京");
		click(search, R.id.search_text);
		FoodSearchResultActivity result = follow(search, FoodSearchResultActivity.class);
		List<String> names = rows(result, R.id.food_listview, R.id.name_text);
		assertEquals(10, names.size());
		// more appends the next page to the first
		((MyListView) result.findViewById(R.id.food_listview)).startLoadMore();
		settle(result);
		List<String> all = rows(result, R.id.food_listview, R.id.name_text);
		// 13 distinct names in all, with the first ten unchanged, means loading more appended
		// three rows after the first page.
		assertEquals(13, new HashSet<String>(all).size());
		assertEquals(names, all.subList(0, 10));

		// the history is kept in a file: a new search screen shows it
		click(near, R.id.search_rl);
		FoodSearchActivity again = follow(near, FoodSearchActivity.class);
		// Only the typed search is listed; the earlier hot-key tap did not add its keyword to the
		// history.
		assertEquals(Arrays.asList("北京"), rows(again, R.id.search_list, R.id.name_text));
	}

	@Test
	public void restaurantDetailsGalleryIntroReviewsByStarAndPhone() throws Exception {
		FoodDetailsActivity d = nearestDetails();
		assertEquals("全聚德(王府井店)", txt(d, R.id.name_text));
		assertEquals("[京菜]", txt(d, R.id.class_text));
		assertEquals("营业时间：10:00-22:00", txt(d, R.id.time_text));
		// The review line shows the restaurant's average score with one decimal place.
		assertEquals("网友点评(4.5分)", txt(d, R.id.review_text));
		assertEquals(Arrays.asList("挂炉烤鸭", "宫保虾球"), rows(d, R.id.gridview, R.id.name_text));
		tap((AdapterView<?>) d.findViewById(R.id.gridview), 0);
		// Tapping a dish starts a screen with map_point set to longitude and latitude joined by a
		// comma.
		assertEquals("116.4102,39.9165", next(d).getStringExtra("map_point"));

		click(d, R.id.item_img);
		Intent gallery = next(d);
		assertEquals(ImageActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets the image list as a serializable extra, three images here.
		assertEquals(3, ((List<?>) gallery.getSerializableExtra("list")).size());
		click(d, R.id.introduc_rl);
		FoodIntroductionActivity intro = follow(d, FoodIntroductionActivity.class);
		WebView web = (WebView) intro.findViewById(R.id.content_web);
		// The introduction is shown with loadDataWithBaseURL, so its HTML is read back from the
		// WebView's shadow.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("全聚德(王府井店)位于"));

		click(d, R.id.review_rl);
		FoodReviewActivity reviews = follow(d, FoodReviewActivity.class);
		assertEquals("4.5", txt(reviews, R.id.score_text));
		assertEquals(2, rows(reviews, R.id.review_listview, R.id.content_text).size());
		click(reviews, R.id.high_praise_rl);
		// Each filter reports its count in all_review_text: of the two reviews, one is good and
		// none is bad.
		assertEquals("共1条好评", txt(reviews, R.id.all_review_text));
		click(reviews, R.id.bad_praise_rl);
		assertEquals("共0条差评", txt(reviews, R.id.all_review_text));

		click(d, R.id.telephone_img);
		// The phone icon starts an intent whose data is a tel: URI with the restaurant's number.
		assertEquals("tel:010-65253310", next(d).getDataString());
	}

	// picks "yyyy-5-3 18:30" of next year in the screen's date and time dialogs
	private static void pickTime(Activity a, int clickId) {
		// DatePicker months start at 0, so 4 is May, and next year keeps the time in the future.
		// Each dialog is confirmed and the looper drained, which lets the time dialog open after
		// the date one and the choice reach the screen.
		click(a, clickId);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.date_picker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 4,
				3);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) time.findViewById(R.id.timepicker);
		picker.setCurrentHour(18);
		picker.setCurrentMinute(30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// picks a table type in the screen's popup
	private static void pickTable(WWBaseActivity a, int clickId, String shown) throws Exception {
		// The popup's table types may come from a request, so settle runs before the latest popup
		// is read; each label is read from content_text, the one equal to shown is tapped, and
		// sure_text confirms it.
		click(a, clickId);
		settle(a);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		AbsListView types = (AbsListView) content.findViewById(R.id.table_type_list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < data(types).getCount(); i++) {
			texts.add(text(row(types, i), R.id.content_text));
		}
		tap(types, texts.indexOf(shown));
		assertTrue(content.findViewById(R.id.sure_text).performClick());
	}

	// the menu of the nearest restaurant with two roast ducks and one shrimp, then its order screen
	private static FoodMakeOrderActivity orderTwoDucksAndShrimp() throws Exception {
		// The duck row gets two adds and the shrimp row an add, a subtract and an add, so the
		// counts are 2 and 1: three portions for 484. row builds a new view for each click, so the
		// counts last only in the adapter's data.
		FoodDetailsActivity d = nearestDetails();
		click(d, R.id.reservation_order_text);
		FoodAllActivity menu = follow(d, FoodAllActivity.class);
		assertEquals(Arrays.asList("特色美食", "招牌菜", "面食", "凉菜"), rows(menu, R.id.classes_list, R.id.class_name));
		AdapterView<?> dishes = (AdapterView<?>) menu.findViewById(R.id.more_classes_list);
		assertEquals(Arrays.asList("挂炉烤鸭", "宫保虾球"), rows(menu, R.id.more_classes_list, R.id.name_text));
		assertTrue(row(dishes, 0).findViewById(R.id.add_text).performClick());
		assertTrue(row(dishes, 0).findViewById(R.id.add_text).performClick());
		assertTrue(row(dishes, 1).findViewById(R.id.add_text).performClick());
		assertTrue(row(dishes, 1).findViewById(R.id.subtract_text).performClick());
		assertTrue(row(dishes, 1).findViewById(R.id.add_text).performClick());
		assertEquals("共3份", txt(menu, R.id.all_text));
		// the total in the bar (the dish rows have money_text too)
		assertEquals("484", text((View) menu.findViewById(R.id.all_text).getParent(), R.id.money_text));
		// Switching the category shows its dishes while the chosen dishes stay in the order, as
		// the order screen's list later shows.
		tap(menu, R.id.classes_list, R.id.class_name, "面食");
		assertEquals(Arrays.asList("老北京炸酱面", "芝麻烧饼"), rows(menu, R.id.more_classes_list, R.id.name_text));
		click(menu, R.id.sure_order_text);
		return follow(menu, FoodMakeOrderActivity.class);
	}

	@Test
	public void orderDishesWithPointsTablesAndTimeThenToPay() throws Exception {
		JSONObject user = loggedIn("13600080005");
		FoodMakeOrderActivity make = orderTwoDucksAndShrimp();
		// The user starts with 100 points, all of them usable on this 484 order.
		assertEquals("当前总积分：100分，当前订单可使用：100分", txt(make, R.id.now_integral_text));
		assertEquals(Arrays.asList("挂炉烤鸭", "宫保虾球"), rows(make, R.id.order_listview, R.id.name_text));
		type(make, R.id.contact_edit, "张三");
		type(make, R.id.telephone_edit, "13912345678");
		type(make, R.id.use_integral_edit, "50");
		// 50 points take 50 off: 484 − 50 = 434.
		assertEquals("434", txt(make, R.id.pay_money_text));
		click(make, R.id.add_text);
		shadowOf(Looper.getMainLooper()).idle();
		pickTime(make, R.id.time_rl);
		type(make, R.id.dining_num_edit, "4");
		// The table type shows as its label 12包间 and is stored under the code 12b.
		pickTable(make, R.id.table_type_rl, "12包间");
		type(make, R.id.order_table_num_text, "2");
		assertEquals("12包间", txt(make, R.id.table_type_edit));
		click(make, R.id.sure_order_text);
		settle(make);

		Intent pay = next(make);
		assertEquals(FoodToPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("434", pay.getStringExtra("money"));
		// The stored order keeps the dish total 484 in goods_amount and the sum after points, 434,
		// in amount; the picked date comes back zero-padded as -05-03.
		JSONObject order = stored(pay.getStringExtra("order_sn"));
		assertEquals("484", order.getString("goods_amount"));
		assertEquals("434", order.getString("amount"));
		assertEquals("12b", order.getString("table_type"));
		assertEquals("2", order.getString("tnumber"));
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-05-03 18:30", order.getString("being_time"));
		// The 50 points are taken from the user's 100 when the order is placed, before any
		// payment.
		assertEquals(50, server.store().userById(user.getString("uid")).getInt("point"));
		FoodToPayActivity toPay = open(FoodToPayActivity.class, pay);
		assertEquals("全聚德(王府井店)", txt(toPay, R.id.name_text));
	}

	@Test
	public void aDishPriceWithCentsKeepsThemOnTheMenuAndTheOrder() throws Exception {
		loggedIn("13600080016");
		FoodDetailsActivity d = nearestDetails();
		click(d, R.id.reservation_order_text);
		FoodAllActivity menu = follow(d, FoodAllActivity.class);
		tap(menu, R.id.classes_list, R.id.class_name, "面食");
		AdapterView<?> dishes = (AdapterView<?>) menu.findViewById(R.id.more_classes_list);
		// The sesame cake's price keeps its cents as 7.5, both in its row and in the total bar.
		assertEquals("7.5", text(row(dishes, 1), R.id.money_text));
		assertTrue(row(dishes, 1).findViewById(R.id.add_text).performClick());
		assertEquals("7.5", text((View) menu.findViewById(R.id.all_text).getParent(), R.id.money_text));
		click(menu, R.id.sure_order_text);
		FoodMakeOrderActivity make = follow(menu, FoodMakeOrderActivity.class);
		// On a 7.5 order only 3 points are usable, and 7.5 − 3 = 4.5 is left to pay.
		assertEquals("当前总积分：100分，当前订单可使用：3分", txt(make, R.id.now_integral_text));
		type(make, R.id.use_integral_edit, "3");
		assertEquals("4.5", txt(make, R.id.pay_money_text));
	}

	@Test
	public void bookingRefusesAnEmptyNameOrABadMobile() throws Exception {
		JSONObject user = loggedIn("13600080015");
		FoodMakeOrderActivity make = orderTwoDucksAndShrimp();
		click(make, R.id.sure_order_text);
		// The contact name is checked first; a ten-digit mobile is then refused with its own
		// message.
		assertEquals("联系人不能为空", toast());
		type(make, R.id.contact_edit, "张三");
		type(make, R.id.telephone_edit, "1391234567");
		click(make, R.id.sure_order_text);
		assertEquals("手机号码格式错误，请重新输入", toast());
		settle(make);
		// settle lets any request finish, and the user still has no stored order.
		assertEquals(0, ordersOf(user).size());
	}

	@Test
	public void reserveATableWithoutDishes() throws Exception {
		JSONObject user = loggedIn("13600080006");
		FoodDetailsActivity d = nearestDetails();
		click(d, R.id.reservation_address_text);
		FoodReservationActivity reserve = follow(d, FoodReservationActivity.class);
		assertEquals("全聚德(王府井店)", txt(reserve, R.id.name_text));
		type(reserve, R.id.contact_edit, "李四");
		type(reserve, R.id.telephone_edit, "13812345678");
		pickTime(reserve, R.id.time_edit);
		type(reserve, R.id.dining_num_edit, "6");
		// Two add_text taps set the table count to 2, stored as tnumber; 6散座 is stored under the
		// code 6a, and the reservation as ding_type 3.
		click(reserve, R.id.add_text);
		shadowOf(Looper.getMainLooper()).idle();
		click(reserve, R.id.add_text);
		shadowOf(Looper.getMainLooper()).idle();
		pickTable(reserve, R.id.table_type_edit, "6散座");
		click(reserve, R.id.order_sure_text);
		settle(reserve);

		FoodReservationSuccessActivity success = follow(reserve, FoodReservationSuccessActivity.class);
		assertEquals("全聚德(王府井店)", txt(success, R.id.address_text));
		List<JSONObject> orders = ordersOf(user);
		assertEquals(1, orders.size());
		assertEquals("3", orders.get(0).getString("ding_type"));
		assertEquals("2", orders.get(0).getString("tnumber"));
		assertEquals("6a", orders.get(0).getString("table_type"));
		// hotels and malls nearby (the hotel and shopping areas' searches), five at most
		List<String> hotels = rows(success, R.id.listview, R.id.name_text);
		assertTrue(hotels.size() > 0 && hotels.size() <= 5);
		click(success, R.id.shop_rl);
		settle(success);
		List<String> malls = rows(success, R.id.listview, R.id.name_text);
		assertTrue(malls.size() > 0 && malls.size() <= 5);
		// Tapping shop_rl reloads the same list with malls, so its rows change.
		assertNotEquals(hotels, malls);
		// the reservation the screen was given goes on to the orders
		click(success, R.id.look_order_text);
		Intent toOrders = next(success);
		assertEquals(FoodOrderActivity.class.getName(), toOrders.getComponent().getClassName());
		// The success screen passes the reservation it received on to the orders screen as
		// resultBean.
		assertTrue(toOrders.getSerializableExtra("resultBean") instanceof ResultBean);
	}

	// ---- orders placed through the server's API, as the order screens send them ----

	private static String future() {
		// May 3 of next year at 18:30, in the unpadded form the requests send.
		return (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-5-3 18:30";
	}

	private static JSONObject post(String path, String body) throws Exception {
		// The body is written as given, with no encoding step, and the whole reply is read as
		// UTF-8 and parsed as one JSON object; the test server answers for this host.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.api-host.example/index.php/" + path)
				.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}

	// dishes at 全聚德 (two ducks and one shrimp: 484 yuan) with 50 points
	private static JSONObject dishesOrder(String meals) throws Exception {
		// mealInfoStr lists dish id and count pairs, e.g. 10101:2,10102:1 for two ducks and one
		// shrimp; a code other than 0 fails with the whole reply in the message.
		String token = VariousPrivilegeApplication.getUserData("token");
		JSONObject reply = post("CateringJSON/order", "tokenID=" + token + "&mealInfoStr=" + meals + "&consignee=张三"
				+ "&mobile=13912345678&pnumber=4&tnumber=1&table_type=4a&use_point=50&time=" + future());
		assertEquals(reply.toString(), "0", reply.getString("code"));
		return stored(reply.getJSONObject("data").getString("order_sn"));
	}

	// a table for six at the restaurant
	private static JSONObject reservation(String bid) throws Exception {
		// The reservation carries no dishes: only the restaurant id bid, a party of six and one
		// table of type 6a.
		String token = VariousPrivilegeApplication.getUserData("token");
		JSONObject reply = post("CateringJSON/reserve", "tokenID=" + token + "&bid=" + bid + "&consignee=李四"
				+ "&mobile=13812345678&pnumber=6&tnumber=1&table_type=6a&time=" + future());
		assertEquals(reply.toString(), "0", reply.getString("code"));
		return stored(reply.getJSONObject("data").getString("order_sn"));
	}

	private static JSONObject stored(String sn) {
		// The store is locked while its food orders are scanned, the same monitor the tests hold
		// when they edit a stored order in place.
		synchronized (server.store()) {
			for (JSONObject o : server.store().list("orders:food")) {
				if (o.optString("order_sn").equals(sn)) {
					return o;
				}
			}
		}
		// An order number with no stored order fails the test.
		throw new AssertionError("no order " + sn);
	}

	private static List<JSONObject> ordersOf(JSONObject user) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		synchronized (server.store()) {
			for (JSONObject o : server.store().list("orders:food")) {
				// Orders are matched to the user by uid, compared as strings.
				if (o.optString("uid").equals(user.optString("uid"))) {
					mine.add(o);
				}
			}
		}
		return mine;
	}

	// the home screen's orders → food orders
	private static FoodOrderActivity foodOrders() throws Exception {
		// Home's orders entry leads to the order kinds; food_rl then opens the food orders.
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.order_rl);
		OrdersActivity orders = follow(main, OrdersActivity.class);
		click(orders, R.id.food_rl);
		return follow(orders, FoodOrderActivity.class);
	}

	@Test
	public void payAnUnpaidOrderFirstUnpaidThenPaid() throws Exception {
		loggedIn("13600080007");
		// with a sesame cake at 7.5
		JSONObject order = dishesOrder("10101:2,10102:1,10105:1");
		FoodOrderActivity list = foodOrders();
		// The order total adds the cake: 484 + 7.5 = 491.5.
		assertEquals("￥491.5", text(row((AdapterView<?>) list.findViewById(R.id.food_listview), 0), R.id.money_text));
		tap((AdapterView<?>) list.findViewById(R.id.food_listview), 0);
		FoodOrderDetailsActivity details = follow(list, FoodOrderDetailsActivity.class);
		assertEquals("待支付", txt(details, R.id.state_text));
		// 491.5 to order, 50 in points: 441.5 still to pay
		assertEquals("￥441.5", txt(details, R.id.real_pay_money_text));
		click(details, R.id.status_two_text);
		final FoodToPayActivity pay = follow(details, FoodToPayActivity.class);
		assertEquals("￥441.5", txt(pay, R.id.money_text));

		click(pay, R.id.pay_rl);
		// The order is not yet marked paid for the payment task, so the first try fails with a
		// toast and pay_status stays 0.
		waitFor(() -> "支付失败".equals(toast()));
		assertEquals("0", stored(order.getString("order_sn")).getString("pay_status"));

		// setPaid marks this order number, so the next payment attempt succeeds and the server
		// records pay_status 1.
		PayTask.setPaid(order.getString("order_sn"));
		click(pay, R.id.pay_rl);
		final Intent[] done = new Intent[1];
		// Polls until the pay screen starts its next screen, keeping the intent it took.
		waitFor(() -> (done[0] = next(pay)) != null);
		assertEquals(FoodPaySuccessActivity.class.getName(), done[0].getComponent().getClassName());
		assertEquals("1", stored(order.getString("order_sn")).getString("pay_status"));
		FoodPaySuccessActivity success = open(FoodPaySuccessActivity.class, done[0]);
		assertEquals("491.5", txt(success, R.id.order_money_text));
		assertEquals("441.5", txt(success, R.id.actual_need_pay_text));
		click(success, R.id.home_img);
		assertEquals(MainActivity.class.getName(), next(success).getComponent().getClassName());
		click(success, R.id.look_order_text);
		FoodOrderDetailsActivity paid = follow(success, FoodOrderDetailsActivity.class);
		assertEquals("已支付", txt(paid, R.id.state_text));

		// the network is lost: another look at the hotels nearby no longer shows the old rows
		AdapterView<?> near = (AdapterView<?>) success.findViewById(R.id.listview);
		// Running the looper for 100 ms lets the hotel list lay out its rows before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(near.getChildCount() > 0);
		// StubTest's @After starts the server again for the next test.
		server.stop();
		click(success, R.id.hotel_rl);
		settle(success);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After the failed request the list has no rows left on screen.
		assertEquals(0, near.getChildCount());
	}

	@Test
	public void ordersListDetailsDishesCancelAndContinueBookingOnTheFoodTab() throws Exception {
		loggedIn("13600080008");
		dishesOrder("10101:2,10102:1");
		reservation("101");
		FoodOrderActivity list = foodOrders();
		// The reservation, placed later, is listed first; the dishes order is row 1.
		assertEquals(Arrays.asList("预订成功", "待支付"), rows(list, R.id.food_listview, R.id.state_text));
		tap((AdapterView<?>) list.findViewById(R.id.food_listview), 1);
		Intent request = next(list);
		FoodOrderDetailsActivity details = open(FoodOrderDetailsActivity.class, request);
		assertEquals("点菜预付", txt(details, R.id.order_way_text));
		// The ordered dishes load after ordered_rl is tapped, hence the settle.
		click(details, R.id.ordered_rl);
		settle(details);
		assertEquals(Arrays.asList("挂炉烤鸭", "宫保虾球"), rows(details, R.id.order_listview, R.id.name_text));

		click(details, R.id.status_one_text);
		// Cancelling goes through a confirm popup whose sure_text sends the request.
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(confirm.getContentView().findViewById(R.id.sure_text).performClick());
		settle(details);
		assertEquals("订单取消成功", toast());
		assertEquals("已取消", txt(details, R.id.state_text));
		// continue booking: home on the food tab
		click(details, R.id.status_two_text);
		MainActivity home = follow(details, MainActivity.class);
		// Continuing opens home with the food tab checked and its food entries shown.
		assertTrue(((RadioButton) home.findViewById(R.id.food_btn)).isChecked());
		assertEquals(View.VISIBLE, home.findViewById(R.id.nearby_food_text).getVisibility());
		click(home, R.id.antistop_rl);
		assertEquals(FoodKeyActivity.class.getName(), next(home).getComponent().getClassName());
		// back: the list shows the cancelled order
		click(details, R.id.back_text);
		// Handing the details' result back to the list makes it reload and show the cancelled
		// state.
		answer(list, request, details);
		assertEquals(Arrays.asList("预订成功", "已取消"), rows(list, R.id.food_listview, R.id.state_text));

		// the network is lost: loading more ends instead of spinning on
		MyListView orders = (MyListView) list.findViewById(R.id.food_listview);
		// The footer is the adapter's last row, taken before the server stops.
		View footer = orders.getAdapter().getView(orders.getAdapter().getCount() - 1, null, orders);
		server.stop();
		orders.startLoadMore();
		assertEquals(View.VISIBLE, footer.findViewById(R.id.mylistview_footer_progressbar).getVisibility());
		settle(list);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the failed request settles, the footer's progress bar is hidden rather than left
		// spinning.
		assertEquals(View.GONE, footer.findViewById(R.id.mylistview_footer_progressbar).getVisibility());
	}

	@Test
	public void reviewAFinishedOrderThenItShowsInTheRestaurantsReviews() throws Exception {
		loggedIn("13600080009");
		JSONObject order = reservation("105");
		// stored returns the store's own object, so editing it under the store's lock changes what
		// the server sends back for this order.
		synchronized (server.store()) {
			order.put("being_time", "2016-05-03 18:30"); // the meal is over
		}
		FoodOrderActivity list = foodOrders();
		// With its time in the past, the reservation is listed as finished and offers a review.
		assertEquals(Arrays.asList("已完成"), rows(list, R.id.food_listview, R.id.state_text));
		tap((AdapterView<?>) list.findViewById(R.id.food_listview), 0);
		FoodOrderDetailsActivity details = follow(list, FoodOrderDetailsActivity.class);
		assertEquals("去评价", txt(details, R.id.status_one_text));
		click(details, R.id.status_one_text);
		Intent request = next(details);
		EvaluationActivity evaluation = open(EvaluationActivity.class, request);
		((RatingBar) evaluation.findViewById(R.id.star_bar)).setRating(3);
		type(evaluation, R.id.evaluation_edit, "烤鸭不错，等位太久");
		click(evaluation, R.id.submit_text);
		settle(evaluation);
		assertEquals(Activity.RESULT_OK, shadowOf(evaluation).getResultCode());
		// The review screen answers RESULT_OK with the order's order_id as the extra oid.
		assertEquals(order.getString("order_id"), shadowOf(evaluation).getResultIntent().getStringExtra("oid"));
		answer(details, request, evaluation);
		settle(details);
		assertEquals("已评价", txt(details, R.id.status_one_text));
		click(details, R.id.status_one_text);
		// A second tap on the reviewed order only shows a toast.
		assertEquals("已经评论过了，不能重复评论", toast());

		// 大董 had 5 and 4 stars
		FoodDetailsActivity rest = open(FoodDetailsActivity.class, new Intent().putExtra("id", "105"));
		// The new 3 stars bring the average to (5 + 4 + 3) / 3 = 4.0.
		assertEquals("网友点评(4.0分)", txt(rest, R.id.review_text));
		click(rest, R.id.review_rl);
		FoodReviewActivity reviews = follow(rest, FoodReviewActivity.class);
		// The newest review heads the list.
		assertEquals("烤鸭不错，等位太久", rows(reviews, R.id.review_listview, R.id.content_text).get(0));
		click(reviews, R.id.middle_praise_rl);
		// The 3-star review is one of the two middle reviews.
		assertEquals("共2条中评", txt(reviews, R.id.all_review_text));
		assertTrue(rows(reviews, R.id.review_listview, R.id.content_text).contains("烤鸭不错，等位太久"));
	}

	// ---- jobs that also rest on the other areas' endpoints (hotels, malls, favourites, share) ----

	@Test
	public void detailsMapHotelsAndMallsNearbyFavouriteAndShare() throws Exception {
		// One details screen leads to the map, nearby hotels and malls, favourites and sharing,
		// which rest on the hotel, shopping, collection and share endpoints.
		JSONObject user = loggedIn("13600080004");
		FoodDetailsActivity d = nearestDetails();
		click(d, R.id.address_rl);
		FoodMapActivity map = follow(d, FoodMapActivity.class);
		map.findViewById(R.id.shopping_text).performClick();
		settle(map);
		// Each map tap adds markers whose extra info names their kind.
		assertTrue(markers(map).contains("shopping"));
		map.findViewById(R.id.hotel_text).performClick();
		settle(map);
		assertTrue(markers(map).contains("hotel"));

		click(d, R.id.hotal_rl);
		FoodNearHotelActivity hotels = follow(d, FoodNearHotelActivity.class);
		List<String> within3km = rows(hotels, R.id.listview, R.id.name_text);
		assertNotEquals(0, within3km.size());
		// Rows show distance and score; the first hotel is 0.2 km away.
		assertEquals("[距：0.2km] [评：4.0分]", rows(hotels, R.id.listview, R.id.distance_text).get(0));
		// another distance starts again at the first page
		tap(hotels, R.id.distance_listview, R.id.distance_text, "不限");
		settle(hotels);
		tap(hotels, R.id.distance_listview, R.id.distance_text, "3km");
		settle(hotels);
		// Back at 3km the list starts over at page one and matches the first load.
		assertEquals(within3km, rows(hotels, R.id.listview, R.id.name_text));
		click(d, R.id.shop_rl);
		HotelNearShoppingActivity malls = follow(d, HotelNearShoppingActivity.class);
		assertNotEquals(0, data((AdapterView<?>) malls.findViewById(R.id.recommend_listview)).getCount());

		click(d, R.id.collect_text);
		settle(d);
		assertEquals("已收藏", toast());
		// The favourite button turns selected with 已收藏; a second tap removes it, leaving no
		// collection for this user.
		assertTrue(d.findViewById(R.id.collect_text).isSelected());
		click(d, R.id.collect_text);
		settle(d);
		assertEquals("取消收藏", toast());
		synchronized (server.store()) {
			for (JSONObject c : server.store().list("collections")) {
				assertNotEquals(user.getString("uid"), c.optString("uid"));
			}
		}

		click(d, R.id.share_rl);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.getContentView().findViewById(R.id.qq_btn).performClick());
		// Polls until the toast reads 分享成功.
		waitFor(() -> "分享成功".equals(toast()));
	}

	// the "type" of each marker on the map
	private static List<String> markers(FoodMapActivity map) throws Exception {
		// mBaiduMap is private, so it is read by reflection; every overlay is cast to Marker, and
		// its extra info bundle must hold a type string.
		Field f = FoodMapActivity.class.getDeclaredField("mBaiduMap");
		f.setAccessible(true);
		List<String> types = new ArrayList<String>();
		for (Overlay o : ((BaiduMap) f.get(map)).getOverlays()) {
			types.add(((Marker) o).getExtraInfo().getString("type"));
		}
		return types;
	}
}
