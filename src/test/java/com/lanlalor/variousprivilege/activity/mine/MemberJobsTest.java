/*
 * Exercises the member-center screens: login state, profile and mobile binding, points,
 * favourites, addresses, settings, feedback, about and the orders overview. Each test seeds the
 * shared server store under its lock and reaches its screen from a fresh MainActivity. The local
 * open helper clicks a view, checks the target class of the started Intent and builds that
 * activity. Screens that return a result are finished, and their result code and data are handed
 * back to the opener through receiveResult, as Android would deliver them. Popups and dialogs are
 * reached through Robolectric's latest-popup and latest-dialog records, so each helper acts on the
 * one shown most recently.
 */
package com.lanlalor.variousprivilege.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.MainActivity;
import com.lanlalor.variousprivilege.activity.OrdersActivity;
import com.lanlalor.variousprivilege.activity.RegisterActivity;
import com.lanlalor.variousprivilege.activity.food.FoodDetailsActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelCollectActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelOrderActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingCollectActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingGoodsCollectActivity;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.view.numberprogress.NumberProgressBar;
import com.teltetra.WWBaseActivity;
import com.teltetra.common.utils.FileUtils;

/** The member jobs, each reached from the home screen as a user reaches it. */
public class MemberJobsTest extends StubTest {

	// ---- member center

	@Test
	public void memberCenterOffersLogInThenShowsTheUserAndLogOutClearsTheAccountAndPushAlias() throws Exception {
		MinePersonCenterActivity out = center();
		assertEquals(View.VISIBLE, out.findViewById(R.id.login_rl).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.name_text).getVisibility());
		// nextOf only reads the target of the started Intent and does not build that screen.
		assertEquals(LoginActivity.class.getName(), nextOf(out, R.id.login_text));
		assertEquals(RegisterActivity.class.getName(), nextOf(out, R.id.register_text));
		// While logged out, opening favourites goes to the login screen and shows a toast instead.
		assertEquals(LoginActivity.class.getName(), nextOf(out, R.id.collect_rl));
		assertEquals("请先登录", toast());

		JSONObject user = loggedIn("13800000601");
		synchronized (server.store()) {
			// The store is shared with the server thread, so seeding happens under its lock.
			user.put("point", 120);
			// One cart entry with amount 2 shows as a cart count of 2, so the badge counts the
			// amounts, not the entries.
			server.store().list("cart").add(new JSONObject().put("cid", "601").put("uid", user.getString("uid"))
					.put("siId", "1").put("amount", 2));
		}
		VariousPrivilegeApplication.setUserData("pushtag", "device601");
		// A push alias is set first, so the logout below can be seen clearing it.
		JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), "device601", null, null);
		// A new center is opened because the screen reads the login state when it is built.
		final MinePersonCenterActivity in = center();
		assertEquals(View.GONE, in.findViewById(R.id.login_rl).getVisibility());
		assertEquals(user.getString("user_name"), text(in, R.id.name_text));
		assertEquals("积分：120", text(in, R.id.integral_text));
		assertEquals("购物车（2）", text(in, R.id.shopping_car_text));

		click(in, R.id.cancel_text);
		// Logging out asks for confirmation in a popup.
		popupClick(R.id.sure_text);
		assertTrue(in.isFinishing());
		for (String key : new String[] { "uid", "user_name", "token", "pushtag" }) {
			// Every session key is emptied, along with the push tag.
			assertEquals("", VariousPrivilegeApplication.getUserData(key));
		}
		assertEquals("", JPushInterface.getAlias());
		// The phone number is kept after logout.
		assertEquals("13800000601", VariousPrivilegeApplication.getUserData("phone"));
	}

	// ---- profile

	@Test
	public void editTheProfileWithANewAvatarUploadedFirst() throws Exception {
		final JSONObject user = loggedIn("13800000602");
		MineInformationActivity info = open(center(), R.id.head_rl, MineInformationActivity.class);
		type(info, R.id.name_edit, "张三");
		type(info, R.id.email_edit, "zhang602@example.com");
		type(info, R.id.address_edit, "北京市东城区1号");
		type(info, R.id.home_edit, "昆明");
		click(info, R.id.sex_rl);
		popupClick(R.id.man_btn);
		click(info, R.id.birthday_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(1990, 4, 6);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's queued tasks, so the dialog's confirm handler has written the
		// birthday before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-5-6", text(info, R.id.birthday_text));
		// a picture from the gallery, cropped
		click(info, R.id.head_img);
		popupClick(R.id.scene_photo_btns);
		// The first result answers the gallery pick with a content Uri. The screen then starts a
		// crop, whose result carries the bitmap in the data extra.
		shadowOf(info).receiveResult(next(info), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = next(info);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		click(info, R.id.save_text);
		// Saving uploads the avatar before sending the profile, so the test waits for the final
		// toast.
		waitFor(() -> "保存成功".equals(toast()));
		synchronized (server.store()) {
			assertEquals("张三", user.getString("real_name"));
			assertEquals("男", user.getString("sex"));
			assertEquals("1990-5-6", user.getString("birthday"));
			assertEquals("zhang602@example.com", user.getString("email"));
			assertEquals("北京市东城区1号", user.getString("address"));
			assertEquals("昆明", user.getString("hometown"));
			JSONObject upload = null;
			for (JSONObject u : server.store().list("uploads")) {
				// Keeps the last upload by this user, which is the avatar just sent. The profile's
				// icon must point at its URL.
				upload = u.getString("uid").equals(user.getString("uid")) ? u : upload;
			}
			assertEquals(upload.getString("url"), user.getString("icon"));
		}
	}

	@Test
	public void bindAMobileWithAnSmsCode() throws Exception {
		final JSONObject user = loggedIn("13800000603");
		MineInformationActivity info = open(center(), R.id.head_rl, MineInformationActivity.class);
		final MineBindingTelephoneActivity bind = open(info, R.id.telephone_rl, MineBindingTelephoneActivity.class);
		type(bind, R.id.phone_edit, "13900000603");
		click(bind, R.id.code_text);
		settle(bind);
		// lastSmsCode gives the code the server sent to that number, so the test types the right
		// code without reading a real message.
		type(bind, R.id.code_edit, server.store().lastSmsCode("13900000603"));
		click(bind, R.id.bind_text);
		// Binding finishes the screen with RESULT_OK.
		waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		synchronized (server.store()) {
			assertEquals("13900000603", user.getString("mobile"));
		}
		// The bind screen's own starting intent serves as the request. Delivering its result
		// updates the number shown on the profile screen.
		shadowOf(info).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertEquals("13900000603", text(info, R.id.telephone_text));
	}

	@Test
	public void profileRulesRefuseABadEmailAWrongSmsCodeAndAMobileOfAnotherUser() throws Exception {
		loggedIn("13800000604");
		// The second login becomes the current user, so the first account's mobile belongs to
		// someone else.
		loggedIn("13800000605");
		MineInformationActivity info = open(center(), R.id.head_rl, MineInformationActivity.class);
		type(info, R.id.email_edit, "not-an-email");
		click(info, R.id.save_text);
		settle(info);
		assertEquals("邮箱格式错误", toast());

		MineBindingTelephoneActivity bind = open(info, R.id.telephone_rl, MineBindingTelephoneActivity.class);
		type(bind, R.id.phone_edit, "13800000604");
		click(bind, R.id.code_text);
		settle(bind);
		type(bind, R.id.code_edit, server.store().lastSmsCode("13800000604"));
		click(bind, R.id.bind_text);
		settle(bind);
		// Binding a mobile that another user holds is refused, even with the right code.
		assertEquals("该手机号已被绑定", toast());
		type(bind, R.id.phone_edit, "13900000605");
		click(bind, R.id.code_text);
		settle(bind);
		// Picks a code that surely differs from the one sent: "111111" if the sent code is
		// "000000", otherwise "000000".
		type(bind, R.id.code_edit, "000000".equals(server.store().lastSmsCode("13900000605")) ? "111111" : "000000");
		click(bind, R.id.bind_text);
		settle(bind);
		assertEquals("验证码错误", toast());
		// A refused bind leaves the screen open.
		assertFalse(bind.isFinishing());
	}

	// ---- points

	@Test
	public void pointsHistoryNewestFirst() throws Exception {
		JSONObject user = loggedIn("13800000606");
		synchronized (server.store()) {
			user.put("point", 150);
			List<JSONObject> points = server.store().list("points");
			// The older record is added first. The screen must still list the later one first.
			points.add(new JSONObject().put("uid", user.getString("uid")).put("point", 80).put("reason", "酒店订单完成")
					.put("addtime", "2016-03-01 10:00:00"));
			points.add(new JSONObject().put("uid", user.getString("uid")).put("point", -30).put("reason", "购物抵扣")
					.put("addtime", "2016-03-05 10:00:00"));
		}
		MineIntegralActivity integral = open(center(), R.id.mine_integral_rl, MineIntegralActivity.class);
		assertEquals("当前积分：150", text(integral, R.id.now_integral_text));
		ListView rows = (ListView) integral.findViewById(R.id.recyclerView);
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		// A negative change shows with its minus sign and a positive one with a plus.
		assertEquals("-30", text(first, R.id.integral_num_text));
		assertEquals("购物抵扣", text(first, R.id.status_text));
		assertEquals("日期：2016-03-05 10:00:00", text(first, R.id.time_text));
		assertEquals("+80", text(rows.getAdapter().getView(1, null, rows), R.id.integral_num_text));
	}

	// ---- favourites

	@Test
	public void favouriteCountsAndTheFoodListOpenDeleteOneAndClearAll() throws Exception {
		JSONObject user = loggedIn("13800000611");
		JSONObject rest = seed("food", "restaurants", 0);
		collect(user, "hotel", seed("hotel", "hotels", 0).getString("bid"));
		collect(user, "catering", rest.getString("bid"));
		collect(user, "catering", seed("food", "restaurants", 1).getString("bid"));
		collect(user, "shop", seed("shopping", "malls", 0).getString("bid"));
		MineCollectActivity counts = open(center(), R.id.collect_rl, MineCollectActivity.class);
		// Each favourite type is counted on its own: hotel, catering and shop.
		assertEquals("酒店(1)", text(counts, R.id.hotel_num_text));
		assertEquals("美食(2)", text(counts, R.id.food_num_text));
		assertEquals("购物(1)", text(counts, R.id.shopping_num_text));

		MineCollectClassActivity food = open(counts, R.id.food_rl, MineCollectClassActivity.class);
		ListView rows = (ListView) food.findViewById(R.id.swipeListView_list);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is the first restaurant. Collected second, it got minute 01, while restaurant 1
		// got minute 02 and, being newer, sits at row 0.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals(rest.getString("fullname"), text(row, R.id.name_text));
		// Distance and score are shown in a fixed bracket format. Only the shape is checked, since
		// the distance depends on the location.
		assertTrue(text(row, R.id.distance_text).matches("\\[距：[0-9.]+km\\]\\[评：[0-9.]+分\\]"));
		click(row, R.id.item_rl);
		Intent details = next(food);
		assertEquals(FoodDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Opening the row passes the restaurant to the food details screen as a RestsBean with the
		// same bid.
		assertEquals(rest.getString("bid"), ((RestsBean) details.getSerializableExtra("restsBean")).getBid());

		click(row, R.id.delete_rl);
		settle(food);
		assertEquals("删除成功", toast());
		assertEquals(1, rows.getAdapter().getCount());
		click(food, R.id.clean_text);
		popupClick(R.id.sure_text);
		settle(food);
		assertEquals(0, rows.getAdapter().getCount());
		synchronized (server.store()) {
			// Deleting one and clearing the rest removes only the two catering favourites. The
			// hotel and shop favourites remain.
			assertEquals(2, count("collections", user));
		}
	}

	@Test
	public void favouriteHotelsMallsAndGoodsListDeleteOneAndClearAll() throws Exception {
		JSONObject user = loggedIn("13800000612");
		collect(user, "hotel", seed("hotel", "hotels", 0).getString("bid"));
		collect(user, "shop", seed("shopping", "malls", 0).getString("bid"));
		collect(user, "shop", seed("shopping", "malls", 1).getString("bid"));
		collect(user, "goods", seed("shopping", "goods", 0).getString("siId"));
		MineCollectActivity counts = open(center(), R.id.collect_rl, MineCollectActivity.class);

		HotelCollectActivity hotels = open(counts, R.id.hotel_rl, HotelCollectActivity.class);
		ListView rows = (ListView) hotels.findViewById(R.id.swipeListView_list);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(seed("hotel", "hotels", 0).getString("fullname"), text(row, R.id.name_text));
		click(row, R.id.delete_rl);
		settle(hotels);
		// The footer is subtracted, so 0 means no hotel rows are left.
		assertEquals(0, rows.getAdapter().getCount() - rows.getFooterViewsCount());

		ShoppingCollectActivity malls = open(counts, R.id.shopping_rl, ShoppingCollectActivity.class);
		rows = (ListView) malls.findViewById(R.id.swipeListView_list);
		assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		// Mall 1 was collected after mall 0 and so is listed first.
		assertEquals(seed("shopping", "malls", 1).getString("fullname"),
				text(rows.getAdapter().getView(0, null, rows), R.id.name_text));
		assertEquals("[距：1.2km] [评：4.5分]", text(rows.getAdapter().getView(0, null, rows), R.id.distance_text));
		click(malls, R.id.clean_text);
		popupClick(R.id.sure_text);
		settle(malls);
		assertEquals(0, rows.getAdapter().getCount() - rows.getFooterViewsCount());

		ShoppingGoodsCollectActivity goods = open(counts, R.id.good_collect_rl, ShoppingGoodsCollectActivity.class);
		rows = (ListView) goods.findViewById(R.id.swipeListView_list);
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals(seed("shopping", "goods", 0).getString("siName"), text(row, R.id.name_text));
		click(row, R.id.delete_rl);
		settle(goods);
		assertEquals(0, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		synchronized (server.store()) {
			// Every favourite of this user is gone from the store, not only from the lists.
			assertEquals(0, count("collections", user));
		}
	}

	// ---- delivery addresses

	@Test
	public void addAnAddressPickingTheAreaThenEditEveryField() throws Exception {
		loggedIn("13800000607");
		MineGoodsAddressActivity list = open(center(), R.id.shopping_address_rl, MineGoodsAddressActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertEquals(0, rows.getAdapter().getCount());

		MineEditGoodsAddressActivity add = open(list, R.id.add_address_text, MineEditGoodsAddressActivity.class);
		// The area picker returns province, city and district. For this area the field shows the
		// city and district only.
		pickArea(add, "北京市", "北京市", "朝阳区");
		assertEquals("北京市 朝阳区", text(add, R.id.address_text));
		type(add, R.id.names_edit, "李四");
		type(add, R.id.phone_edit, "13900000607");
		type(add, R.id.telephone_edit, "010-65550607");
		type(add, R.id.postalcode_edit, "100020");
		type(add, R.id.address_details_edit, "建国路1号");
		finishWith(list, add, R.id.save_text);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("李四", text(row, R.id.name_text));
		assertEquals("13900000607", text(row, R.id.phone_text));

		// editing shows every field again, phone and postcode included
		click(row, R.id.edit_text);
		// The click lands on a row view, not on an Activity, so the edit screen is built straight
		// from the started Intent without the open helper.
		MineEditGoodsAddressActivity edit = Robolectric.buildActivity(MineEditGoodsAddressActivity.class, next(list))
				.setup().get();
		assertEquals("010-65550607", text(edit, R.id.telephone_edit));
		assertEquals("100020", text(edit, R.id.postalcode_edit));
		assertEquals("北京市 朝阳区", text(edit, R.id.address_text));
		pickArea(edit, "上海市", "上海市", "徐汇区");
		type(edit, R.id.names_edit, "王五");
		type(edit, R.id.phone_edit, "13700000607");
		type(edit, R.id.telephone_edit, "021-64640607");
		type(edit, R.id.postalcode_edit, "200030");
		type(edit, R.id.address_details_edit, "漕溪北路2号");
		finishWith(list, edit, R.id.save_text);
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals("王五", text(row, R.id.name_text));
		assertEquals("13700000607", text(row, R.id.phone_text));
		click(row, R.id.edit_text);
		edit = Robolectric.buildActivity(MineEditGoodsAddressActivity.class, next(list)).setup().get();
		assertEquals("上海市 徐汇区", text(edit, R.id.address_text));
		assertEquals("漕溪北路2号", text(edit, R.id.address_details_edit));
		assertEquals("021-64640607", text(edit, R.id.telephone_edit));
		assertEquals("200030", text(edit, R.id.postalcode_edit));
	}

	@Test
	public void setAnotherAddressAsDefaultThenDeleteTheOldOne() throws Exception {
		JSONObject user = loggedIn("13800000608");
		// The first address is stored as the default.
		addAddress(user, "甲", "1");
		addAddress(user, "乙", "0");
		MineGoodsAddressActivity list = open(center(), R.id.shopping_address_rl, MineGoodsAddressActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertEquals("甲", text(rows.getAdapter().getView(0, null, rows), R.id.name_text));
		// left_rl makes that row the default, and the list reloads with the new default first.
		click(rows.getAdapter().getView(1, null, rows), R.id.left_rl);
		settle(list);
		assertEquals("乙", text(rows.getAdapter().getView(0, null, rows), R.id.name_text));

		// Row 1 is now the old address, no longer the default, so it can be deleted after
		// confirmation.
		click(rows.getAdapter().getView(1, null, rows), R.id.delete_text);
		popupClick(R.id.sure_text);
		settle(list);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("乙", text(rows.getAdapter().getView(0, null, rows), R.id.name_text));
		synchronized (server.store()) {
			assertEquals(1, count("addresses", user));
		}
	}

	@Test
	public void addressRulesRefuseABadMobileAndDeletingTheDefault() throws Exception {
		JSONObject user = loggedIn("13800000609");
		addAddress(user, "丙", "1");
		MineGoodsAddressActivity list = open(center(), R.id.shopping_address_rl, MineGoodsAddressActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Deleting the default is refused at once with a toast and no confirmation popup.
		click(rows.getAdapter().getView(0, null, rows), R.id.delete_text);
		assertEquals("默认地址不能被删除！", toast());

		MineEditGoodsAddressActivity add = open(list, R.id.add_address_text, MineEditGoodsAddressActivity.class);
		pickArea(add, "云南省", "昆明市", "五华区");
		type(add, R.id.names_edit, "丁");
		// A seven-digit mobile fails the local check. The screen stays open and no address is
		// stored.
		type(add, R.id.phone_edit, "1380000");
		type(add, R.id.address_details_edit, "东风西路3号");
		click(add, R.id.save_text);
		assertEquals("请输入正确的手机号码！", toast());
		assertFalse(add.isFinishing());
		synchronized (server.store()) {
			assertEquals(1, count("addresses", user));
		}
	}

	// ---- settings, feedback, about

	@Test
	public void settingsSwitchPushClearTheCachesAndDownloadTheNewerVersion() throws Exception {
		// the app keeps the storage root it met first (FileUtils caches it): the device's storage stays there
		ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.getSDPATH()).toPath());
		// Tapping the push switch stops push for the app.
		final SetttingActivity settings = open(center(), R.id.setting_rl, SetttingActivity.class);
		settings.findViewById(R.id.is_push_check).performClick();
		assertTrue(JPushInterface.isPushStopped(settings));
		// A fresh settings screen reads the stopped state back, showing the choice persists.
		SetttingActivity reopened = open(center(), R.id.setting_rl, SetttingActivity.class);
		assertFalse(((ToggleButton) reopened.findViewById(R.id.is_push_check)).isChecked());
		reopened.findViewById(R.id.is_push_check).performClick();
		// isPushStopped takes a Context, and the first settings screen serves as well as the
		// reopened one.
		assertFalse(JPushInterface.isPushStopped(settings));

		click(settings, R.id.clean_cache_rl);
		popupClick(R.id.sure_text);
		// Clearing the caches runs in the background, so the test waits for the toast.
		waitFor(() -> "清除成功!".equals(toast()));

		click(settings, R.id.update_rl);
		settle(settings);
		// The update check finds a newer version and asks before downloading.
		assertEquals("检查到最新版本，是否现在更新？", text(latestPopup().getContentView(), R.id.content_text));
		popupClick(R.id.sure_text);
		// Confirming replaces the question with a progress popup. The bar is read from that newer
		// popup.
		final NumberProgressBar bar = (NumberProgressBar) latestPopup().getContentView().findViewById(R.id.numberbar);
		final Intent[] install = new Intent[1];
		// The download runs asynchronously. The one-element array lets the lambda keep the install
		// Intent it finds.
		waitFor(() -> (install[0] = next(settings)) != null);
		// The bar stands at 100 once the install Intent is started.
		assertEquals(100, bar.getProgress());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded package is written under the app's resource folder, and it must not be
		// empty.
		File apk = new File(VariousPrivilegeApplication.getResPath("resource", "updata"), "VariousPrivilege.apk");
		assertTrue(apk.length() > 0);
	}

	@Test
	public void sendFeedback() throws Exception {
		SetttingActivity settings = open(center(), R.id.setting_rl, SetttingActivity.class);
		final OpinnionBackActivity feedback = open(settings, R.id.opinion_back_rl, OpinnionBackActivity.class);
		type(feedback, R.id.opinion_back_edit, "订单页希望能按时间筛选");
		// The counter shows typed characters over the 200 limit. The 11 Chinese characters typed
		// give 11/200.
		assertEquals("11/200", text(feedback, R.id.edit_num_text));
		click(feedback, R.id.submit_text);
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
		synchronized (server.store()) {
			List<JSONObject> all = server.store().list("feedback");
			// The newest feedback entry in the store holds the submitted text.
			assertEquals("订单页希望能按时间筛选", all.get(all.size() - 1).getString("content"));
		}
	}

	@Test
	public void feedbackRulesRefuseEmptyAndBlankText() throws Exception {
		SetttingActivity settings = open(center(), R.id.setting_rl, SetttingActivity.class);
		OpinnionBackActivity feedback = open(settings, R.id.opinion_back_rl, OpinnionBackActivity.class);
		click(feedback, R.id.submit_text);
		assertEquals("请输入反馈内容！", toast());
		// Empty text is refused before any request is sent.
		assertEquals(0, feedback.exchangeBase.getConnectCount());
		type(feedback, R.id.opinion_back_edit, "   ");
		click(feedback, R.id.submit_text);
		settle(feedback);
		// Blank text gets past the empty-text check. Its refusal, with a different message, is
		// read after settling, and the screen stays open.
		assertEquals("请输入反馈内容", toast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutShowsTheServersText() throws Exception {
		SetttingActivity settings = open(center(), R.id.setting_rl, SetttingActivity.class);
		AboutActivity about = open(settings, R.id.about_rl, AboutActivity.class);
		JSONObject seed = server.seed().object("common", "about");
		assertEquals(seed.getString("name"), text(about, R.id.name_text));
		assertEquals(seed.getString("intro"), text(about, R.id.intro_text));
		assertEquals(seed.getString("hotline"), text(about, R.id.hotline_text));
		assertEquals(seed.getString("email"), text(about, R.id.email_text));
		assertEquals(seed.getString("web"), text(about, R.id.web_text));
		// Unlike the other fields, the URL line is a fixed text, not taken from the seed.
		assertEquals("www.shop.example", text(about, R.id.url_text));
	}

	// ---- orders overview

	@Test
	public void ordersOverviewCountsTheUsersOrdersAndOpensAList() throws Exception {
		JSONObject user = loggedIn("13800000610");
		String[][] orders = { { "hotel", "H1" }, { "hotel", "H2" }, { "food", "F1" } };
		synchronized (server.store()) {
			for (String[] o : orders) {
				// Orders are kept in one list per kind under the key "orders:" plus the kind, so
				// each overview count reads its own list. Shopping has none.
				server.store().list("orders:" + o[0]).add(new JSONObject().put("order_sn", "610" + o[1])
						.put("order_id", "610" + o[1]).put("uid", user.getString("uid")).put("amount", "100")
						.put("title", o[1]).put("pay_status", "0").put("status", "0").put("addtime", "2016-03-01 10:00:00"));
			}
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrdersActivity overview = open(main, R.id.order_rl, OrdersActivity.class);
		assertEquals("酒店(2)", text(overview, R.id.hotel_num_text));
		assertEquals("美食(1)", text(overview, R.id.food_num_text));
		assertEquals("购物(0)", text(overview, R.id.shopping_num_text));
		assertEquals(HotelOrderActivity.class.getName(), nextOf(overview, R.id.hotel_rl));
	}

	// ---- helpers

	/** home personalcentre_rl → member center */
	private static MinePersonCenterActivity center() throws Exception {
		// A new home screen each time, so the center reflects the current login and store.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return open(main, R.id.personalcentre_rl, MinePersonCenterActivity.class);
	}

	/** clicks id on from, starts the screen it opens and waits for its requests */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
		click(from, id);
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, intent).setup().get();
		// The cast means open works only for screens built on WWBaseActivity, even though T is any
		// Activity.
		settle((WWBaseActivity) a);
		return a;
	}

	private static String nextOf(Activity from, int id) {
		click(from, id);
		return next(from).getComponent().getClassName();
	}

	/** the edit screen saves and closes; its result goes back to the list, which reloads */
	private static void finishWith(MineGoodsAddressActivity list, final MineEditGoodsAddressActivity edit, int id)
			throws Exception {
		click(edit, id);
		waitFor(edit::isFinishing);
		// The edit screen's starting intent is passed as the request, matching what the list
		// screen started.
		shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		settle(list);
	}

	/** address_rl → MineAraeActivity: province, city, district; its result goes back to the edit screen */
	private static void pickArea(MineEditGoodsAddressActivity edit, String province, String city, String district)
			throws Exception {
		final MineAraeActivity area = open(edit, R.id.address_rl, MineAraeActivity.class);
		// Each choose settles before the next level is read, because picking a province or city
		// loads the next list.
		choose(area, R.id.classes_list, province);
		choose(area, R.id.more_classes_list, city);
		choose(area, R.id.district_list, district);
		waitFor(area::isFinishing);
		// The area picker finishes by itself after the district is chosen and answers with result
		// code 1.
		assertEquals(1, shadowOf(area).getResultCode());
		shadowOf(edit).receiveResult(area.getIntent(), shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
	}

	private static void choose(MineAraeActivity area, int list, String name) throws Exception {
		ListView rows = (ListView) area.findViewById(list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows are matched by their shown class_name text, and the position and id are both
			// the adapter index. This assumes these lists have no header rows.
			if (name.equals(text(rows.getAdapter().getView(i, null, rows), R.id.class_name))) {
				rows.performItemClick(null, i, i);
				settle(area);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Acts on the most recent popup, so it must follow the click that opened the intended one.
	 */
	private static void popupClick(int id) {
		assertTrue(latestPopup().getContentView().findViewById(id).performClick());
	}

	private static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void addAddress(JSONObject user, String name, String isDefault) throws Exception {
		synchronized (server.store()) {
			// nextId gives each address its own aid. isDefault is the string "1" or "0".
			server.store().list("addresses").add(new JSONObject().put("aid", String.valueOf(server.store().nextId("address")))
					.put("uid", user.getString("uid")).put("addressee", name).put("mobile", "13900000000")
					.put("tel", "").put("zipcode", "").put("region", "北京市 东城区").put("detailed_location", "王府井1号")
					.put("isDefault", isDefault).put("addtime", "2016-03-01 10:00:00"));
		}
	}

	/** a favourite as the details screens of the other areas add it (one a minute, the newest listed first) */
	private static void collect(JSONObject user, String type, String id) throws Exception {
		synchronized (server.store()) {
			List<JSONObject> all = server.store().list("collections");
			// The minute is the list size mod 60, so each favourite is one minute newer than the
			// one before. After 60 entries the minutes wrap to 00, so this order holds only while
			// the store has fewer than 60 favourites.
			all.add(new JSONObject().put("uid", user.getString("uid")).put("type", type).put("id", id)
					.put("addtime", String.format("2016-03-01 10:%02d:00", all.size() % 60)));
		}
	}

	private static JSONObject seed(String file, String list, int i) throws Exception {
		return server.seed().list(file, list).get(i);
	}

	/**
	 * Takes no lock itself. The callers here call it inside synchronized blocks on the store.
	 * getString throws if an entry has no uid.
	 */
	private static int count(String list, JSONObject user) throws Exception {
		int n = 0;
		for (JSONObject o : server.store().list(list)) {
			if (o.getString("uid").equals(user.getString("uid"))) {
				n++;
			}
		}
		return n;
	}
}
