/*
 * Drives the app's shopping screens end to end under Robolectric. Every flow starts from
 * MainActivity and follows the intents each screen starts, checking both what the screens show and
 * what server.store() holds afterwards. open and start build each next screen from the intent its
 * predecessor started and let its requests settle. back hands a closed screen's result to its
 * opener, so screens chain in the order a user reaches them. Store reads and writes take the
 * store's own lock, and the helpers at the end turn adapters into rows and texts and pick rows by
 * their shown text, counting list headers.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.activity.OrdersActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelBusinessActivity;
import com.lanlalor.variousprivilege.activity.mine.EvaluationActivity;
import com.lanlalor.variousprivilege.utils.TimerTextView;
import com.lanlalor.variousprivilege.view.base.FlowLayout;
import com.teltetra.WWBaseActivity;

/** The shopping jobs, each reached as the app reaches it: MainActivity's shopping tab or its cart button. */
public class ShoppingJobsTest extends StubTest {

	// ---- malls near me, and in the home screen's city with a picked keyword or area

	@Test
	public void mallsNearMeByDistanceTenAPageThenByDiscountThenWithinADistanceOfAPickedBrand() throws Exception {
		// The nearby list opens sorted by distance with a first page of ten rows, and the seed's
		// nearest mall is expected on top.
		ShoppingsNearActivity near = open(home(), R.id.nearby_shopping_text, ShoppingsNearActivity.class);
		ListView list = (ListView) near.findViewById(R.id.recyclerView);
		assertEquals(10, texts(list, R.id.name_text).size());
		assertEquals("京华百货（王府井店）", texts(list, R.id.name_text).get(0));
		// kms reads the figure out of each row's distance text, and assertAscending accepts ties,
		// so two malls at the same distance still pass.
		assertAscending(kms(list));
		((com.lanlalor.variousprivilege.view.mylistview.MyListView) list).startLoadMore();
		settle(near);
		// After one load-more the list holds every seeded mall, so the two pages together cover
		// the whole seed.
		assertEquals(server.seed().list("shopping", "malls").size(), texts(list, R.id.name_text).size());

		// a sort starts again at the first page, and the next page keeps its order
		click(near, R.id.discount_text);
		settle(near);
		assertEquals(10, texts(list, R.id.discount_num_text).size());
		((com.lanlalor.variousprivilege.view.mylistview.MyListView) list).startLoadMore();
		settle(near);
		List<Double> discounts = new ArrayList<Double>();
		// Discounts are parsed as doubles so the order check compares numbers, not strings; a text
		// that is not a number fails the test here.
		for (String d : texts(list, R.id.discount_num_text)) {
			discounts.add(Double.parseDouble(d));
		}
		assertEquals(server.seed().list("shopping", "malls").size(), discounts.size());
		assertAscending(discounts);

		// The screening panel holds both the distance grid and the brand row; the 3km pick stays
		// set while the brand screen is open and takes effect on complete_text.
		click(near, R.id.screening_text);
		pick((AdapterView<?>) near.findViewById(R.id.distance_gridview), R.id.item_text, "3km");
		CommodityClassesActivity brands = open(near, R.id.brand_rl, CommodityClassesActivity.class);
		// The brand screen has two levels: picking a class loads its brands into
		// more_classes_list, which is why it settles before the second pick.
		pick((AdapterView<?>) brands.findViewById(R.id.classes_list), R.id.class_name, "服装鞋帽");
		settle(brands);
		pick((AdapterView<?>) brands.findViewById(R.id.more_classes_list), R.id.class_name, "简衣坊");
		// back hands the brand screen's result to the nearby screen, which shows the chosen brand
		// before the filter is applied.
		back(near, brands);
		assertEquals("简衣坊", text(near, R.id.brand_text));
		click(near, R.id.complete_text);
		settle(near);
		assertEquals(Arrays.asList("简衣坊（王府井店）"), texts(list, R.id.name_text));
		// Only one mall matches, so checking its distance against the 3km pick is enough to show
		// both filters held together.
		assertTrue(kms(list).get(0) <= 3);
	}

	@Test
	public void mallsInTheHomeCityInAPickedAreaOrWithAPickedOrTypedKeyword() throws Exception {
		// One MainActivity is kept for the whole test so the keyword it shows carries into each
		// new find screen.
		MainActivity main = home();
		ShoppingsNearActivity find = open(main, R.id.find_shopping_text, ShoppingsNearActivity.class);
		ListView list = (ListView) find.findViewById(R.id.recyclerView);
		// The find screen lists malls of the home screen's city, so only the two seeded there
		// appear, unlike the nearby list.
		assertEquals(Arrays.asList("新天地百货（华强北店）", "动力运动（海岸城店）"), texts(list, R.id.name_text));
		click(find, R.id.screening_text);
		// The area picker is the hotel module's business screen; its two levels work like the
		// brand picker above.
		HotelBusinessActivity area = open(find, R.id.business_rl, HotelBusinessActivity.class);
		pick((AdapterView<?>) area.findViewById(R.id.classes_list), R.id.class_name, "南山区");
		settle(area);
		pick((AdapterView<?>) area.findViewById(R.id.more_classes_list), R.id.class_name, "海岸城");
		back(find, area);
		click(find, R.id.complete_text);
		settle(find);
		assertEquals(Arrays.asList("动力运动（海岸城店）"), texts(list, R.id.name_text));

		// The keyword screen is opened from the home screen itself, so its result is delivered
		// back to main, not to a find screen.
		ShoppingKeyActivity keys = open(main, R.id.antistop_rl, ShoppingKeyActivity.class);
		pick((AdapterView<?>) keys.findViewById(R.id.more_classes_list), R.id.class_name, "百货");
		back(main, keys);
		assertEquals("百货", text(main, R.id.antistop_text));
		// A new find screen is opened rather than reusing the last one, so each check sees the
		// keyword as main holds it after back.
		find = open(main, R.id.find_shopping_text, ShoppingsNearActivity.class);
		assertEquals(Arrays.asList("新天地百货（华强北店）"), texts((ListView) find.findViewById(R.id.recyclerView), R.id.name_text));

		// a typed keyword comes back as the shopping keyword, not the hotel's
		keys = open(main, R.id.antistop_rl, ShoppingKeyActivity.class);
		type(keys, R.id.search_edit, "运动");
		click(keys, R.id.search_text);
		back(main, keys);
		assertEquals("运动", text(main, R.id.antistop_text));
		find = open(main, R.id.find_shopping_text, ShoppingsNearActivity.class);
		assertEquals(Arrays.asList("动力运动（海岸城店）"), texts((ListView) find.findViewById(R.id.recyclerView), R.id.name_text));
	}

	// ---- search malls by keyword

	@Test
	public void searchMallsByAHotKeyOrATypedWordKeptInTheHistoryAndOpenAResult() throws Exception {
		ShoppingsNearActivity near = open(home(), R.id.nearby_shopping_text, ShoppingsNearActivity.class);
		AllShopsSearchActivity search = open(near, R.id.search_rl, AllShopsSearchActivity.class);
		FlowLayout hot = (FlowLayout) search.findViewById(R.id.search_flow);
		JSONArray hotkeys = server.seed().array("shopping", "hotkeys");
		// The flow layout holds one child more than there are hot keys, so child 2 shows hot key
		// 1: with hot keys [a, b, c] there are four children and child 2 reads b.
		assertEquals(hotkeys.length() + 1, hot.getChildCount());
		assertEquals(hotkeys.getString(1), text(hot.getChildAt(2), R.id.item_text));
		// performClick returns true only if a click listener ran, so this also checks that the
		// chip is tappable.
		assertTrue(hot.getChildAt(2).findViewById(R.id.item_text).performClick());
		// start takes the next intent the search screen started, so the tap must have opened the
		// result screen.
		ShoppingSearchResultActivity result = start(search, ShoppingSearchResultActivity.class);
		ListView list = (ListView) result.findViewById(R.id.hotel_listview);
		assertEquals(Arrays.asList("简衣坊（王府井店）", "简衣坊（三里屯店）", "简衣坊（陆家嘴店）"), texts(list, R.id.name_text));
		// Row 1 rather than 0 checks that the tapped position, not just the first row, decides
		// which mall opens.
		pick(list, 1);
		ShoppingDetailsActivity mall = start(result, ShoppingDetailsActivity.class);
		assertEquals("简衣坊（三里屯店）", text(mall, R.id.name_text));

		// The same search screen is reused, and the word now goes through the search box instead
		// of a hot key.
		type(search, R.id.search_edit, "手机");
		click(search, R.id.search_text);
		result = start(search, ShoppingSearchResultActivity.class);
		assertEquals(Arrays.asList("数码港（东直门店）", "数码港（徐家汇店）"),
				texts((ListView) result.findViewById(R.id.hotel_listview), R.id.name_text));
		// A new search screen shows the typed word in its history list, so the word was kept
		// beyond the screen that typed it.
		search = open(near, R.id.search_rl, AllShopsSearchActivity.class);
		assertTrue(texts((ListView) search.findViewById(R.id.search_list), R.id.name_text).contains("手机"));
	}

	// ---- a mall's details

	@Test
	public void mallDetailsWithItsBestSellersPhoneIntroFavouriteAndShare() throws Exception {
		// loggedIn gives the user's record, whose uid the collection counts below match against.
		JSONObject user = loggedIn("13800000903");
		ShoppingDetailsActivity mall = mall("京华百货（王府井店）");
		assertEquals("[ 百货商场 ]", text(mall, R.id.class_text));
		assertEquals("东城区王府井大街255号", text(mall, R.id.address_text));
		assertEquals("营业时间：10:00-22:00", text(mall, R.id.time_text));
		assertEquals(Arrays.asList("纯棉圆领T恤", "轻薄羽绒服", "保湿精华液", "羊毛混纺大衣"),
				texts((ListView) mall.findViewById(R.id.goods_list), R.id.name_text));

		click(mall, R.id.telephone_img);
		// next(mall) is the intent the phone icon started; its data is the mall's number as a tel:
		// URI.
		assertEquals("tel:010-65120001", next(mall).getDataString());
		CommodityWebActivity intro = open(mall, R.id.introduc_rl, CommodityWebActivity.class);
		// The intro page receives the intro text as the introduce extra, which must equal the
		// intro of the seed's first mall.
		assertEquals(server.seed().list("shopping", "malls").get(0).getString("intro"), intro.getIntent().getStringExtra("introduce"));

		// Collecting toggles: the first tap selects the view and adds one store row, the second
		// unselects it and removes that row, so two taps leave no duplicate.
		click(mall, R.id.collect_text);
		settle(mall);
		assertTrue(mall.findViewById(R.id.collect_text).isSelected());
		assertEquals(1, collections(user, "shop", "1"));
		click(mall, R.id.collect_text);
		settle(mall);
		assertFalse(mall.findViewById(R.id.collect_text).isSelected());
		assertEquals(0, collections(user, "shop", "1"));
		click(mall, R.id.share_text);
		popupClick(R.id.qq_btn);
		// Sharing answers later, so the toast is waited for rather than read at once.
		waitFor(() -> "分享成功".equals(toast()));
	}

	// ---- all goods of a mall

	@Test
	public void allGoodsOfAMallSortedByPriceBothWaysAndByCategory() throws Exception {
		ShoppingAllGoodsActivity all = open(mall("京华百货（王府井店）"), R.id.looking_all_rl, ShoppingAllGoodsActivity.class);
		ListView list = (ListView) all.findViewById(R.id.goods_list);
		assertEquals(6, texts(list, R.id.name_text).size());
		// The first price tap after the sales sort lists cheapest first; a second tap on the same
		// header flips it, so the dearest comes first.
		click(all, R.id.sales_rl);
		settle(all);
		click(all, R.id.price_rl);
		settle(all);
		assertEquals(Arrays.asList("纯棉圆领T恤", "双肩旅行背包", "保湿精华液", "轻薄羽绒服", "真皮休闲鞋", "羊毛混纺大衣"),
				texts(list, R.id.name_text));
		click(all, R.id.price_rl);
		settle(all);
		assertEquals("羊毛混纺大衣", texts(list, R.id.name_text).get(0));

		// all_rl opens the category grid, whose first chip is the unfiltered choice.
		click(all, R.id.all_rl);
		settle(all);
		AdapterView<?> chips = (AdapterView<?>) all.findViewById(R.id.scale_gridview);
		assertEquals(Arrays.asList("全部", "女装", "男装", "鞋靴", "化妆品", "箱包"), texts(chips, R.id.item_text));
		pick(chips, R.id.item_text, "女装");
		settle(all);
		// Of the six goods only two are in the picked category, still dearest first as the last
		// price sort left them.
		assertEquals(Arrays.asList("羊毛混纺大衣", "轻薄羽绒服"), texts(list, R.id.name_text));
	}

	// ---- goods details

	@Test
	public void goodsDetailsWithSpecStockParamsIntroRecommendedReviewsFavouriteAndShare() throws Exception {
		JSONObject user = loggedIn("13800000905");
		ShoppingGoodDetileActivity goods = goods("京华百货（王府井店）", "羊毛混纺大衣");
		// The discount is price over original price to one decimal: 899 / 1299 ≈ 0.692, shown as
		// 6.9折.
		assertEquals("899.00", text(goods, R.id.price_text));
		assertEquals("原价：￥1299.00", text(goods, R.id.before_text));
		assertEquals("[6.9折]", text(goods, R.id.discount_text));
		assertEquals(Arrays.asList("S", "M", "L"), texts((AdapterView<?>) goods.findViewById(R.id.parameter1_gridview), R.id.item_text));
		// Stock is kept per size and colour: S with one colour has 2 left, M with another 7, so
		// the shown stock follows the last spec picked.
		spec(goods, "S", "驼色");
		assertEquals("库存 2 件", text(goods, R.id.amount_num_text));
		spec(goods, "M", "黑色");
		assertEquals("库存 7 件", text(goods, R.id.amount_num_text));
		// the mall's other best sellers
		assertEquals(Arrays.asList("纯棉圆领T恤", "轻薄羽绒服", "保湿精华液", "双肩旅行背包"),
				texts((ListView) goods.findViewById(R.id.goods_list), R.id.name_text));

		// The parameters and intro screens are opened one after another from the still open goods
		// screen; each check only reads what was passed or loaded.
		ShoppingDrawActivity params = open(goods, R.id.data_rl, ShoppingDrawActivity.class);
		assertTrue(text(params, R.id.info_text).contains("羊毛60% 聚酯纤维40%"));
		ProductStandardWebActivity intro = open(goods, R.id.goodname_rl, ProductStandardWebActivity.class);
		assertTrue(intro.getIntent().getStringExtra("introduce").contains("<h3>羊毛混纺大衣</h3>"));
		// The review screen loads the goods' average score and its two seeded reviews.
		ShoppingReviewActivity reviews = open(goods, R.id.review_rl, ShoppingReviewActivity.class);
		assertEquals("4.5", text(reviews, R.id.score_text));
		assertEquals(2, rows((ListView) reviews.findViewById(R.id.review_listview)).size());

		click(goods, R.id.collect_text);
		settle(goods);
		assertTrue(goods.findViewById(R.id.collect_text).isSelected());
		// The goods favourite is stored with type goods, apart from shop favourites, so the same
		// id 1 does not clash with a mall's.
		assertEquals(1, collections(user, "goods", "1"));
		click(goods, R.id.share_text);
		popupClick(R.id.qq_btn);
		waitFor(() -> "分享成功".equals(toast()));
	}

	// ---- the cart, and the home screen's cart badge

	@Test
	public void addToTheCartSeeTheBadgesChangeTheQuantityThenDelete() throws Exception {
		JSONObject user = loggedIn("13800000906");
		ShoppingGoodDetileActivity goods = goods("京华百货（王府井店）", "轻薄羽绒服");
		spec(goods, "M", "粉色");
		// The quantity starts at 1, so one tap on + makes 2, which becomes the cart badge.
		click(goods, R.id.add_text);
		click(goods, R.id.shopping_car_text);
		settle(goods);
		assertEquals("已加入购物车", toast());
		assertEquals("2", text(goods, R.id.icon_text));

		// A new home screen is built so the badge and cart label are read as loaded, not as the
		// goods screen left them.
		MainActivity main = home();
		assertEquals("2", text(main, R.id.icon_text));
		assertEquals("购物车（2）", text(main, R.id.shopping_car_text));
		ShoppingCarActivity cart = open(main, R.id.shopping_car_rl, ShoppingCarActivity.class);
		ListView list = (ListView) cart.findViewById(R.id.goods_list);
		View row = rows(list).get(0);
		assertEquals("轻薄羽绒服", text(row, R.id.name_text));
		// The spec text joins each label and value, with no separator between the specs.
		assertEquals("尺码:M颜色:粉色", text(row, R.id.class_text));
		assertTrue(row.findViewById(R.id.add_text).performClick());
		// The row's + raises the quantity to 3, and checking it counts it in the total: 3 × 499
		// gives 1497.0, so the unit price is 499.
		assertTrue(row.findViewById(R.id.check_text).performClick());
		assertEquals("共计 3 件商品，总价：￥", text(cart, R.id.num_good_text));
		assertEquals("1497.0", text(cart, R.id.pay_text));
		// Leaving the cart saves the changed quantity; the store row shows 3 once the screen is
		// finishing.
		click(cart, R.id.back_text);
		waitFor(cart::isFinishing);
		assertEquals(3, cartRows(user).get(0).getInt("amount"));

		final ShoppingCarActivity again = open(home(), R.id.shopping_car_rl, ShoppingCarActivity.class);
		list = (ListView) again.findViewById(R.id.goods_list);
		// The reopened cart loads the saved quantity into the row's edit field.
		assertEquals("3", text(rows(list).get(0), R.id.editText));
		assertTrue(rows(list).get(0).findViewById(R.id.check_text).performClick());
		click(again, R.id.delete_text);
		// Deleting answers later; the empty view shows once the last row is gone.
		waitFor(() -> again.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);
		assertEquals(0, cartRows(user).size());
		// With no rows left the home badge is hidden, not shown as 0.
		assertEquals(View.GONE, home().findViewById(R.id.icon_text).getVisibility());
	}

	// ---- place an order

	@Test
	public void placeAnOrderByBuyNowWithTheDefaultAddressPointsAndARemarkAndOneFromTheCart() throws Exception {
		JSONObject user = loggedIn("13800000907");
		// The address is stored before the make-order screen opens, since that screen shows the
		// default address as soon as it starts.
		address(user, "李雷");
		ShoppingGoodDetileActivity goods = goods("京华百货（王府井店）", "羊毛混纺大衣");
		spec(goods, "L", "黑色");
		ShoppingMakeOrderActivity make = open(goods, R.id.buy_now_text, ShoppingMakeOrderActivity.class);
		assertEquals("李雷", text(make, R.id.name_infotext));
		assertEquals("王府井1号", text(make, R.id.address_details_text));
		// All 100 points are usable because half the order, 899 / 2 = 449.5, is more than the user
		// holds.
		assertEquals("当前总积分：100分，当前订单可使用：100分", text(make, R.id.available_text));
		type(make, R.id.integral_edit, "30");
		// Each point takes one off the price: 899 − 30 = 869.0.
		assertEquals("869.0", text(make, R.id.money_text));
		type(make, R.id.remark_edit, "请周末送货");
		ShoppingToPayActivity pay = confirm(make);
		assertEquals("869.00", text(pay, R.id.money_text));
		JSONObject order = order(pay);
		assertEquals("李雷", order.getString("consignee"));
		assertEquals("北京市 东城区王府井1号", order.getString("address"));
		assertEquals("请周末送货", order.getString("postscript"));
		// goods_amount keeps the price before points, while the points leave the user: 100 − 30 =
		// 70.
		assertEquals("899.00", order.getString("goods_amount"));
		assertEquals("颜色:黑色", order.getJSONArray("goods").getJSONObject(0).getString("p2"));
		assertEquals(70, user.getInt("point"));

		// from the cart: the chosen rows become the order and leave the cart
		goods = goods("邻家超市（东直门店）", "原木抽纸24包");
		// no specs: "+" goes on up to the stock
		click(goods, R.id.add_text);
		// + stays enabled at 2, so this goods has more than two in stock.
		assertTrue(goods.findViewById(R.id.add_text).isEnabled());
		click(goods, R.id.subtract_text);
		// an emptied quantity counts from 0 again
		type(goods, R.id.editText, "");
		click(goods, R.id.add_text);
		// From an empty field + gives 1, not 2.
		assertEquals("1", text(goods, R.id.editText));
		click(goods, R.id.shopping_car_text);
		settle(goods);
		ShoppingCarActivity cart = open(home(), R.id.shopping_car_rl, ShoppingCarActivity.class);
		// Select all checks every cart row, here the single one just added, so buy now orders it.
		click(cart, R.id.select_all_rl);
		click(cart, R.id.buy_now_text);
		settle(cart);
		make = start(cart, ShoppingMakeOrderActivity.class);
		// One item at 59.0 makes the total line; the quantity 1 comes from the emptied and then
		// raised field above.
		assertEquals("共计 1 份    总计：59.0元", text(make, R.id.price_text));
		pay = confirm(make);
		assertEquals("59.00", order(pay).getString("amount"));
		// The ordered rows are gone from the store's cart once the order is placed.
		assertEquals(0, cartRows(user).size());
	}

	// ---- pay

	@Test
	public void payAnOrderUnpaidStaysUnpaidThenPaidShowsTheSuccessPageWhoseHomeIsTheHomeScreen() throws Exception {
		JSONObject user = loggedIn("13800000908");
		address(user, "韩梅梅");
		// buyNow returns the pay screen of a new unpaid order of this user.
		final ShoppingToPayActivity pay = buyNow("特级初榨橄榄油1L");
		JSONObject order = order(pay);
		click(pay, R.id.pay_rl);
		// With no paid answer set for this order_sn the attempt fails and the store keeps
		// pay_status 0.
		waitFor(() -> "支付失败".equals(toast()));
		assertEquals("0", order.getString("pay_status"));

		// Once this order_sn is marked paid the next tap succeeds; the pay screen finishes and the
		// store shows pay_status 1.
		PayTask.setPaid(order.getString("order_sn"));
		click(pay, R.id.pay_rl);
		waitFor(pay::isFinishing);
		assertEquals("1", order.getString("pay_status"));
		ShoppingPaySuccessActivity done = start(pay, ShoppingPaySuccessActivity.class);
		// The success screen repeats the amount with 元 and uses the order's addtime as its date.
		assertEquals("119.00元", text(done, R.id.actual_need_pay_text));
		assertEquals(order.getString("addtime"), text(done, R.id.order_date_text));
		click(done, R.id.home_text);
		// Its home button starts MainActivity rather than only finishing.
		assertEquals(MainActivity.class.getName(), next(done).getComponent().getClassName());
	}

	// ---- orders: list, details, cancel, refund, exchange

	@Test
	public void ordersListAndDetailsCancelRefundAndExchangeEachShownInTheList() throws Exception {
		JSONObject user = loggedIn("13800000909");
		address(user, "张三");
		JSONObject unpaid = order(buyNow("有机大米5kg"));
		// paid settles the second order before it is read, so one order is unpaid and one paid.
		JSONObject paid = order(paid(buyNow("深层洁净洗衣液3kg")));
		ShoppingOrderActivity orders = orders();
		ListView list = (ListView) orders.findViewById(R.id.order_listview);
		// Orders are listed newest first, so the paid order bought second is row 0 and the unpaid
		// one row 1.
		assertEquals(Arrays.asList("已支付", "待支付"), texts(list, R.id.state_text));

		// unpaid: the 24 h countdown, the goods drawer (its rows once however often it opens), cancel
		pick(list, 1);
		ShoppingOrderDetailsActivity details = start(orders, ShoppingOrderDetailsActivity.class);
		assertEquals("待支付", text(details, R.id.state_text));
		// isRun shows the countdown running for an order still inside its payment window.
		assertTrue(((TimerTextView) details.findViewById(R.id.time_over_text)).isRun());
		// Opening and closing the goods drawer twice must not add its rows twice; one row is
		// expected after both rounds.
		for (int i = 0; i < 2; i++) {
			click(details, R.id.price_rl);
			settle(details);
			click(details, R.id.complete_text);
		}
		assertEquals(Arrays.asList("有机大米5kg"), texts((ListView) details.findViewById(R.id.goods_list), R.id.name_text));
		click(details, R.id.status_text);
		// On an unpaid order status_text cancels after the popup's confirm, and the store status
		// becomes -1.
		popupClick(R.id.sure_text);
		settle(details);
		assertEquals("已取消", text(details, R.id.state_text));
		assertEquals("-1", unpaid.getString("status"));
		click(details, R.id.back_text);
		// back delivers the details screen's result, and the list row for that order refreshes to
		// the cancelled state.
		back(orders, details);
		assertEquals("已取消", texts(list, R.id.state_text).get(1));

		// paid: refund with the agreement
		pick(list, 0);
		details = start(orders, ShoppingOrderDetailsActivity.class);
		assertEquals("已支付", text(details, R.id.state_text));
		// On a paid order status_one_text opens the refund agreement popup; its confirm sets store
		// status 3, shown as 退款中.
		click(details, R.id.status_one_text);
		settle(details);
		popupClick(R.id.sure_return_text);
		settle(details);
		assertEquals("退款中", text(details, R.id.state_text));
		click(details, R.id.back_text);
		back(orders, details);
		assertEquals("退款中", texts(list, R.id.state_text).get(0));
		assertEquals("3", paid.getString("status"));

		// paid: exchange with a reason
		JSONObject other = order(paid(buyNow("原木抽纸24包")));
		// The list is rebuilt so the newly paid order shows first, at row 0.
		orders = orders();
		list = (ListView) orders.findViewById(R.id.order_listview);
		pick(list, 0);
		details = start(orders, ShoppingOrderDetailsActivity.class);
		// On a paid order status_text opens the exchange screen, whereas on the unpaid order it
		// cancelled.
		ShoppingChangeActivity change = open(details, R.id.status_text, ShoppingChangeActivity.class);
		click(change, R.id.arrow_rl);
		// arrow_rl opens the reason list; the picked reason is stored on the order as
		// change_reason.
		pick((AdapterView<?>) change.findViewById(R.id.agency_list), R.id.name_text, "发错货");
		type(change, R.id.content_edit, "收到的是另一款");
		click(change, R.id.submit_text);
		settle(change);
		assertTrue(change.isFinishing());
		// The exchange screen's result returns to details, which reloads and shows 換 state 换货中.
		back(details, change);
		settle(details);
		assertEquals("换货中", text(details, R.id.state_text));
		assertEquals("发错货", other.getString("change_reason"));
		click(details, R.id.back_text);
		back(orders, details);
		assertEquals("换货中", texts(list, R.id.state_text).get(0));

		// an unpaid order of yesterday can no longer be paid
		JSONObject old = order(buyNow("有机大米5kg"));
		synchronized (server.store()) {
			// addtime is moved 25 h back (25 × 3600 × 1000 = 90,000,000 ms), past the 24 h payment
			// window, in the store's date format.
			old.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L)));
		}
		orders = orders();
		pick((ListView) orders.findViewById(R.id.order_listview), 0);
		details = start(orders, ShoppingOrderDetailsActivity.class);
		// The details screen reads addtime when it opens, finds the window over and shows the
		// expiry text in place of the countdown, with status_two_text disabled.
		assertEquals("您已超过支付时间！", text(details, R.id.time_over_text));
		assertFalse(details.findViewById(R.id.status_two_text).isEnabled());
	}

	// ---- review bought goods

	@Test
	public void reviewTheGoodsOfACompletedOrderThenTheReviewShowsWithTheGoods() throws Exception {
		JSONObject user = loggedIn("13800000910");
		address(user, "王五");
		JSONObject order = order(paid(buyNow("有机大米5kg")));
		// Status 9 is written straight into the store, under the lock the other store writes take,
		// so the order shows as completed.
		synchronized (server.store()) {
			order.put("status", "9"); // 商家发货, 买家签收
		}
		ShoppingOrderActivity orders = orders();
		pick((ListView) orders.findViewById(R.id.order_listview), 0);
		ShoppingOrderDetailsActivity details = start(orders, ShoppingOrderDetailsActivity.class);
		assertEquals("已完成", text(details, R.id.state_text));
		// On a completed order status_text opens the list of its goods to review.
		ShoppingOrderGoodsActivity goods = open(details, R.id.status_text, ShoppingOrderGoodsActivity.class);
		View row = rows((ListView) goods.findViewById(R.id.goods_list)).get(0);
		assertEquals("有机大米5kg", text(row, R.id.name_text));
		assertTrue(row.findViewById(R.id.go_review_text).performClick());
		EvaluationActivity review = start(goods, EvaluationActivity.class);
		assertEquals("有机大米5kg", text(review, R.id.name_text));
		((RatingBar) review.findViewById(R.id.star_bar)).setRating(4);
		type(review, R.id.evaluation_edit, "米很香，包装完好");
		click(review, R.id.submit_text);
		settle(review);
		assertTrue(review.isFinishing());
		// The review finishes with RESULT_OK; back(details, goods) then needs the goods list to be
		// finishing too, and details hides status_text, so an order is reviewed once.
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
		back(details, goods);
		settle(details);
		assertEquals(View.GONE, details.findViewById(R.id.status_text).getVisibility());

		ShoppingReviewActivity reviews = open(goods("邻家超市（东直门店）", "有机大米5kg"), R.id.review_rl, ShoppingReviewActivity.class);
		View first = rows((ListView) reviews.findViewById(R.id.review_listview)).get(0);
		// The new review is the first row, so reviews are listed newest first.
		assertEquals("米很香，包装完好", text(first, R.id.content_text));
	}

	// ---- rules: no address, stock, points

	@Test
	public void anOrderIsRefusedWithoutAnAddressBeyondTheStockOrWithTooManyPoints() throws Exception {
		JSONObject user = loggedIn("13800000911");
		ShoppingGoodDetileActivity goods = goods("京华百货（王府井店）", "纯棉圆领T恤");
		spec(goods, "M", "白色");
		ShoppingMakeOrderActivity make = open(goods, R.id.buy_now_text, ShoppingMakeOrderActivity.class);
		// Opening the make-order screen with no address gives one toast at once; confirming gives
		// a second, different one.
		assertEquals("请添加收货地址", toast());
		click(make, R.id.make_order_text);
		settle(make);
		popupClick(R.id.sure_text);
		settle(make);
		assertEquals("请先添加收货地址", toast());

		// the stock of M/白色 (2 left): three are refused in the cart and by buy now; two are taken
		address(user, "赵六");
		// The quantity is typed on the goods screen still open, so the M/白色 spec picked above
		// still holds.
		type(goods, R.id.editText, "3");
		click(goods, R.id.shopping_car_text);
		settle(goods);
		assertEquals("库存不足, 仅剩2件", toast());
		make = open(goods, R.id.buy_now_text, ShoppingMakeOrderActivity.class);
		// Buy now passes the typed quantity as the num extra without refusing it; the stock is
		// checked when the order is placed.
		assertEquals("3", make.getIntent().getStringExtra("num"));
		confirmRefused(make, "纯棉圆领T恤库存不足, 仅剩2件");

		// points: at most half the order (79 × 2 → 79) and not more than one has
		type(goods, R.id.editText, "2");
		make = open(goods, R.id.buy_now_text, ShoppingMakeOrderActivity.class);
		type(make, R.id.integral_edit, "100");
		// The points field caps itself at half the order: 79 × 2 = 158, half is 79, so the typed
		// 100 reads back as 79.
		assertEquals("79", text(make, R.id.integral_edit));
		synchronized (server.store()) {
			// Dropping the user's points to 50 under the store lock makes the 79 entered more than
			// they hold.
			user.put("point", 50);
		}
		confirmRefused(make, "积分不足");
		type(make, R.id.integral_edit, "50");
		ShoppingToPayActivity pay = confirm(make);
		// 158 − 50 points leaves 108.00 to pay.
		assertEquals("108.00", order(pay).getString("amount"));
		goods = goods("京华百货（王府井店）", "纯棉圆领T恤");
		spec(goods, "M", "白色");
		// The two bought took the last of M/白色, so a fresh goods screen shows 0 left.
		assertEquals("库存 0 件", text(goods, R.id.amount_num_text));
	}

	// ---- the mall on a map with hotels and restaurants near it (needs the hotel and food areas' searches)

	@Test
	public void aMallOnTheMapWithTheHotelsAndRestaurantsNearIt() throws Exception {
		ShoppingDetailsActivity mall = mall("京华百货（王府井店）");
		ShoppingMapActivity map = open(mall, R.id.address_rl, ShoppingMapActivity.class);
		// The map screen gets the mall's position as a comma-joined pair in the map extra.
		assertEquals("116.412,39.915", map.getIntent().getStringExtra("map"));
		map.findViewById(R.id.food_text).performClick(); // 周边酒店
		settle(map);
		assertTrue(markers(map, "hotel") > 0);
		map.findViewById(R.id.shopping_text).performClick(); // 周边美食
		settle(map);
		assertTrue(markers(map, "food") > 0);
		// Exactly one shopping marker, the mall itself, stays while the hotel and food markers are
		// added.
		assertEquals(1, markers(map, "shopping"));
	}

	// ---- helpers

	/** the home screen on its shopping tab */
	private static MainActivity home() throws Exception {
		// setup runs the activity through create, start and resume; the shopping tab is tapped
		// only after the home screen's requests settle.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(main);
		click(main, R.id.shopping_text);
		return main;
	}

	/** home → near me → the mall of that name */
	private static ShoppingDetailsActivity mall(String name) throws Exception {
		ShoppingsNearActivity near = open(home(), R.id.nearby_shopping_text, ShoppingsNearActivity.class);
		// Picks the mall by its shown name; pick fails, listing the names seen, if it is absent.
		pick((AdapterView<?>) near.findViewById(R.id.recyclerView), R.id.name_text, name);
		return start(near, ShoppingDetailsActivity.class);
	}

	/** home → near me → the mall → one of its goods */
	private static ShoppingGoodDetileActivity goods(String mall, String name) throws Exception {
		ShoppingDetailsActivity details = mall(mall);
		pick((AdapterView<?>) details.findViewById(R.id.goods_list), R.id.name_text, name);
		return start(details, ShoppingGoodDetileActivity.class);
	}

	/** picks the size and colour in the spec drawer */
	private static void spec(ShoppingGoodDetileActivity goods, String size, String colour) throws Exception {
		// standard_rl opens the drawer and complete_text closes it after both picks, size from the
		// first grid and colour from the second.
		click(goods, R.id.standard_rl);
		pick((AdapterView<?>) goods.findViewById(R.id.parameter1_gridview), R.id.item_text, size);
		pick((AdapterView<?>) goods.findViewById(R.id.parameter2_gridview), R.id.item_text, colour);
		click(goods, R.id.complete_text);
	}

	/** buys one of a 邻家超市（东直门店） goods (no specs) at once, up to the pay screen */
	private static ShoppingToPayActivity buyNow(String name) throws Exception {
		// That mall's goods carry no specs, so buy now needs no spec pick first.
		ShoppingGoodDetileActivity goods = goods("邻家超市（东直门店）", name);
		return confirm(open(goods, R.id.buy_now_text, ShoppingMakeOrderActivity.class));
	}

	/** the purchase agreement, then its confirm button: the order is placed, the pay screen follows */
	private static ShoppingToPayActivity confirm(ShoppingMakeOrderActivity make) throws Exception {
		click(make, R.id.make_order_text);
		settle(make);
		// The agreement popup must show the seeded buy_agreement text before it is confirmed.
		assertEquals(server.seed().file("shopping").getString("buy_agreement"), text(latestPopup().getContentView(), R.id.agreement_text));
		popupClick(R.id.sure_text);
		settle(make);
		// The pay screen must be the next screen started, or start fails.
		return start(make, ShoppingToPayActivity.class);
	}

	/**
	 * Goes through the same agreement and confirm as confirm, but expects a refusal toast and no
	 * new screen.
	 */
	private static void confirmRefused(ShoppingMakeOrderActivity make, String why) throws Exception {
		click(make, R.id.make_order_text);
		settle(make);
		popupClick(R.id.sure_text);
		settle(make);
		assertEquals(why, toast());
		// next returning null means the make-order screen started nothing, so no pay screen
		// followed.
		assertEquals(null, next(make));
	}

	/** pays on the pay screen (the Alipay stand-in told to answer paid) */
	private static ShoppingToPayActivity paid(final ShoppingToPayActivity pay) throws Exception {
		PayTask.setPaid(order(pay).getString("order_sn"));
		click(pay, R.id.pay_rl);
		// The pay screen finishes on success, so waiting for that waits for the paid answer.
		waitFor(pay::isFinishing);
		return pay;
	}

	/** home → orders → shopping orders */
	private static ShoppingOrderActivity orders() throws Exception {
		OrdersActivity all = open(home(), R.id.order_rl, OrdersActivity.class);
		return open(all, R.id.shopping_rl, ShoppingOrderActivity.class);
	}

	/** the server's order behind a pay screen */
	private static JSONObject order(ShoppingToPayActivity pay) throws Exception {
		// The pay screen's order_sn extra is the key into the store's orders:shop list.
		String sn = pay.getIntent().getStringExtra("order_sn");
		// The scan holds the store's lock, as every store access in this class does; the object
		// returned is the record in the list itself, so later reads see later changes.
		synchronized (server.store()) {
			for (JSONObject o : server.store().list("orders:shop")) {
				if (o.getString("order_sn").equals(sn)) {
					return o;
				}
			}
		}
		// No match means the pay screen's order was never stored.
		throw new AssertionError("no order " + sn);
	}

	/** a default delivery address as the member screens keep it */
	private static void address(JSONObject user, String name) throws Exception {
		synchronized (server.store()) {
			// nextId gives the address a fresh aid; isDefault 1 makes it the one the make-order
			// screen shows, and region joins detailed_location into the order address: 北京市 东城区 +
			// 王府井1号.
			server.store().list("addresses").add(new JSONObject().put("aid", String.valueOf(server.store().nextId("address")))
					.put("uid", user.getString("uid")).put("addressee", name).put("mobile", "13900000000").put("tel", "")
					.put("zipcode", "100006").put("region", "北京市 东城区").put("detailed_location", "王府井1号")
					.put("isDefault", "1").put("addtime", "2016-03-01 10:00:00"));
		}
	}

	/**
	 * Gathers this user's cart rows by uid under the store lock; the list holds the store's own
	 * objects.
	 */
	private static List<JSONObject> cartRows(JSONObject user) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		synchronized (server.store()) {
			for (JSONObject c : server.store().list("cart")) {
				if (c.getString("uid").equals(user.getString("uid"))) {
					rows.add(c);
				}
			}
		}
		return rows;
	}

	/**
	 * Counts favourites matching user, type and id; the toggling tests expect 1 or 0, so a second
	 * row for the same item fails them.
	 */
	private static int collections(JSONObject user, String type, String id) throws Exception {
		int n = 0;
		synchronized (server.store()) {
			for (JSONObject c : server.store().list("collections")) {
				if (c.getString("uid").equals(user.getString("uid")) && c.getString("type").equals(type)
						&& c.getString("id").equals(id)) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Counts the map's overlays whose extra info has this type; overlays without extra info are
	 * skipped.
	 */
	private static int markers(ShoppingMapActivity map, String type) {
		int n = 0;
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
			if (o.getExtraInfo() != null && type.equals(o.getExtraInfo().getString("type"))) {
				n++;
			}
		}
		return n;
	}

	/** clicks id on from, starts the screen it opens and waits for its requests */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
		// The click must start exactly the screen of type, or start fails.
		click(from, id);
		return start(from, type);
	}

	/** the screen from has just started, once its requests are delivered */
	private static <T extends Activity> T start(Activity from, Class<T> type) throws Exception {
		// next(from) is the intent from has just started; null or another class fails here.
		Intent intent = next(from);
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from that same intent, so its extras reach it as the app sent them.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		// The cast limits start to screens built on WWBaseActivity; any other activity throws
		// ClassCastException.
		settle((WWBaseActivity) a);
		return a;
	}

	/** the screen closed: its result goes back to the one that opened it */
	private static void back(Activity to, Activity closed) throws Exception {
		// receiveResult looks up the request to made with closed's intent, so the result reaches
		// the onActivityResult of the screen that opened it.
		assertTrue(closed.isFinishing());
		shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	/** the rows a list or grid shows (without its header and footer) */
	private static List<View> rows(AdapterView<?> list) {
		// Lists with headers or footers wrap their adapter in HeaderViewListAdapter; unwrapping
		// counts only data rows.
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is a new view from the adapter with no recycled view passed in, bound as
			// the list would bind it, so its listeners answer clicks.
			rows.add(a.getView(i, null, (ViewGroup) list));
		}
		return rows;
	}

	/** the text of view id in every row */
	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/** taps row i as the user does */
	private static void pick(AdapterView<?> list, int i) {
		// performItemClick's position counts the headers while the id stays the data index; with
		// one header, row 0 is position 1.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		((AbsListView) list).performItemClick(null, i + headers, i);
	}

	/** taps the row whose view id shows text */
	private static void pick(AdapterView<?> list, int id, String text) {
		// indexOf takes the first row with that text, so among duplicates the earliest wins.
		int i = texts(list, id).indexOf(text);
		// The failure message lists every text seen, showing what was there instead.
		assertTrue("no " + text + " in " + texts(list, id), i >= 0);
		pick(list, i);
	}

	private static String text(Activity a, int id) {
		// Searches the whole window, so anything attached to the activity's decor view is found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static PopupWindow latestPopup() {
		// The latest popup the app showed from anywhere, so popupClick right after an action
		// relies on that action showing the last popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void popupClick(int id) {
		// performClick is true only when a listener ran, so a button with none fails.
		assertTrue(latestPopup().getContentView().findViewById(id).performClick());
	}

	/** the km of each mall row's "[距：1.2km]  [评：4.5分]" */
	private static List<Double> kms(ListView list) {
		List<Double> kms = new ArrayList<Double>();
		for (String d : texts(list, R.id.distance_text)) {
			// For 距：1.2km the group is 1.2; a row without a km figure fails with its text as the
			// message.
			Matcher m = Pattern.compile("距：([0-9.]+)km").matcher(d);
			assertTrue(d, m.find());
			kms.add(Double.parseDouble(m.group(1)));
		}
		return kms;
	}

	private static void assertAscending(List<Double> values) {
		// A sorted copy is compared with the original, so the list passes when non-decreasing:
		// [1.0, 1.0, 2.0] passes, [2.0, 1.0] fails.
		List<Double> sorted = new ArrayList<Double>(values);
		Collections.sort(sorted);
		assertEquals(sorted, values);
	}
}
