/*
 * Drives the account screens end to end against the in-process test server: phone login, QQ and
 * WeChat sign-in, registration with SMS code and avatar, password reset, the agreement and refusal
 * messages. Each test reaches a screen through the intent the previous one started, types and
 * clicks, and waits on the main looper until replies are handled. It then checks toasts, result
 * codes, the user data the app saved and the server's store. Third-party accounts come from JVM
 * system properties, which the @After method clears.
 */
package com.lanlalor.variousprivilege.activity;

import static android.app.Activity.RESULT_OK;
import static com.lanlalor.variousprivilege.VariousPrivilegeApplication.getUserData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.activity.mine.MinePersonCenterActivity;

/** Account jobs: log in, QQ / WeChat log in, register, reset the password, read the agreement. */
public class AccountJobsTest extends StubTest {

	/**
	 * System properties are JVM-wide, so a userId left set would make a later test's QQ or WeChat
	 * sign-in succeed instead of reporting an error.
	 */
	@After
	public void noThirdPartyAccount() {
		for (String p : new String[] { "QQ", "Wechat" }) {
			for (String k : new String[] { "userId", "token", "nickname", "gender", "icon" }) {
				System.clearProperty("stub.sharesdk." + p + "." + k);
			}
		}
	}

	/**
	 * Puts the account straight into the server store, skipping registration; the tests pass
	 * distinct mobile numbers so no two accounts share one.
	 */
	private static JSONObject user(String mobile, String password) throws Exception {
		return server.store().addUser(new JSONObject().put("user_name", "u" + mobile).put("password", password)
				.put("mobile", mobile).put("point", 0));
	}

	// the member center (logged out) opens the login and register screens
	private static LoginActivity loginScreen() {
		MinePersonCenterActivity center = Robolectric.buildActivity(MinePersonCenterActivity.class).setup().get();
		click(center, R.id.login_text);
		// Built from the intent the center started, so the login screen gets the same extras a
		// real tap would give it.
		return Robolectric.buildActivity(LoginActivity.class, next(center)).setup().get();
	}

	// as screens that need a login open it (no extras)
	private static LoginActivity anotherLoginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static RegisterActivity registerScreen() {
		MinePersonCenterActivity center = Robolectric.buildActivity(MinePersonCenterActivity.class).setup().get();
		click(center, R.id.register_text);
		return Robolectric.buildActivity(RegisterActivity.class, next(center)).setup().get();
	}

	/**
	 * Waits until every request the click started has been handled, then returns the same screen
	 * so callers can check whether it finished.
	 */
	private static LoginActivity logIn(LoginActivity login, String account, String password) throws Exception {
		type(login, R.id.username_edit, account);
		type(login, R.id.password_edit, password);
		click(login, R.id.login_text);
		settle(login);
		return login;
	}

	/**
	 * JSONObject does not override equals, so the last check passes only if the saved token maps
	 * to the very object the store holds for this user.
	 */
	private static void assertSignedInAs(JSONObject user) throws Exception {
		assertEquals(user.getString("uid"), getUserData("uid"));
		assertEquals(user.getString("user_name"), getUserData("user_name"));
		assertEquals(user, server.store().userByToken(getUserData("token")));
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		JSONObject u = user("13800000001", "secret1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(main);
		click(main, R.id.order_rl);
		IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
		LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get(),
				"13800000001", "secret1");
		assertTrue(login.isFinishing());
		assertEquals(RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("登录成功", toast());
		assertSignedInAs(u);
		assertEquals("13800000001", getUserData("phone"));
		// The alias given to JPush, the saved pushtag and the user's rid on the server must all be
		// the same value.
		assertEquals(getUserData("pushtag"), JPushInterface.getAlias());
		assertEquals(getUserData("pushtag"), u.getString("rid"));
		// the account is prefilled next time
		LoginActivity again = anotherLoginScreen();
		assertEquals("13800000001", text(again.getWindow().getDecorView(), R.id.username_edit));
	}

	// signs in through a platform of the ShareSDK stand-in
	private static void thirdLogin(final LoginActivity login, String platform, int button, String openid,
			String nickname) throws Exception {
		// Platform.showUser reads these properties; gender "f" is saved by the app as 女, as the QQ
		// test checks.
		String p = "stub.sharesdk." + platform + ".";
		System.setProperty(p + "userId", openid);
		System.setProperty(p + "token", "tk-" + openid);
		System.setProperty(p + "nickname", nickname);
		System.setProperty(p + "gender", "f");
		System.setProperty(p + "icon", "/images/" + openid + ".png");
		click(login, button);
		// Sign-in reports on a worker thread and the login request starts only after that, so the
		// request count can still be zero; waiting for the screen to finish avoids settling too
		// early.
		waitFor(login::isFinishing);
		assertEquals(RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void logInWithQqOrWechatMakesThenFindsTheUser() throws Exception {
		thirdLogin(loginScreen(), "QQ", R.id.qq_login_rl, "qq-1", "小企鹅");
		JSONObject qq = server.store().findUser("qq_openid", "qq-1");
		assertEquals("小企鹅", qq.getString("user_name"));
		assertEquals("女", qq.getString("sex"));
		assertEquals("/images/qq-1.png", qq.getString("icon"));
		assertSignedInAs(qq);
		// next time (from a screen that needs a login) the same user; WeChat makes another
		thirdLogin(anotherLoginScreen(), "QQ", R.id.qq_login_rl, "qq-1", "小企鹅");
		assertSignedInAs(qq);
		thirdLogin(anotherLoginScreen(), "Wechat", R.id.wechat_login_rl, "wx-1", "微信用户");
		JSONObject wx = server.store().findUser("wechat_openid", "wx-1");
		assertNotEquals(qq.getString("uid"), wx.getString("uid"));
		assertSignedInAs(wx);
	}

	@Test
	public void registerWithSmsCodeAndAvatarThenLogIn() throws Exception {
		final RegisterActivity reg = registerScreen();
		type(reg, R.id.phone_edit, "13800000003");
		click(reg, R.id.code_text);
		settle(reg);
		assertFalse(reg.findViewById(R.id.code_text).isEnabled());
		// Sending a code disables the button, which then shows a countdown from 60.
		assertEquals("已发送(60)", text(reg.getWindow().getDecorView(), R.id.code_text));
		String code = server.store().lastSmsCode("13800000003");
		// Picks a code that cannot match: if the issued code is 000000 the test types 111111,
		// otherwise 000000.
		type(reg, R.id.code_edit, "000000".equals(code) ? "111111" : "000000");
		type(reg, R.id.username_edit, "newbie");
		type(reg, R.id.password_edit, "abcdef");
		// the avatar: from the gallery, cropped
		click(reg, R.id.user_img);
		PopupWindow photos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(photos.getContentView().findViewById(R.id.scene_photo_btns).performClick());
		// Answering the gallery pick with an image URI makes the screen start a crop, whose reply
		// carries a 200×200 bitmap as "data".
		IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
		shadowOf(reg).receiveResult(pick.intent, RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		IntentForResult crop = shadowOf(reg).getNextStartedActivityForResult();
		shadowOf(reg).receiveResult(crop.intent, RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// the agreement must be accepted
		reg.findViewById(R.id.protocol_check).performClick();
		// One click on the agreement box disables register, so the box starts checked; the next
		// click restores it.
		assertFalse(reg.findViewById(R.id.register_text).isEnabled());
		reg.findViewById(R.id.protocol_check).performClick();
		// refused for the wrong code, then registered with the avatar already uploaded
		click(reg, R.id.register_text);
		// The wrong code is refused with a toast and the screen stays open, so the real code can
		// be typed into the same form.
		waitFor(() -> "验证码错误".equals(toast()));
		type(reg, R.id.code_edit, code);
		click(reg, R.id.register_text);
		waitFor(reg::isFinishing);
		assertEquals(RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("注册成功", toast());
		JSONObject u = server.store().findUser("mobile", "13800000003");
		assertSignedInAs(u);
		JSONObject upload = null;
		// Locked on the store while iterating, since the server may change the list from another
		// thread.
		synchronized (server.store()) {
			for (JSONObject f : server.store().list("uploads")) {
				if (f.getString("url").equals(u.getString("icon"))) {
					upload = f;
				}
			}
		}
		// The avatar upload is recorded under the new user's uid and holds some bytes.
		assertEquals(u.getString("uid"), upload.getString("uid"));
		assertTrue(upload.getInt("size") > 0);
		// the new account logs in
		assertTrue(logIn(anotherLoginScreen(), "13800000003", "abcdef").isFinishing());
		assertSignedInAs(u);
	}

	@Test
	public void resetThePasswordWithSmsCode() throws Exception {
		JSONObject u = user("13800000004", "oldpass");
		LoginActivity login = loginScreen();
		click(login, R.id.forget_password_text);
		final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next(login)).setup().get();
		type(find, R.id.phone_edit, "13800000004");
		click(find, R.id.code_text);
		settle(find);
		assertEquals("验证码已发送", toast());
		type(find, R.id.password_edit, "newpass");
		type(find, R.id.code_edit, server.store().lastSmsCode("13800000004"));
		click(find, R.id.change_text);
		waitFor(find::isFinishing);
		assertEquals("密码修改成功", toast());
		// the old password stops working, the new one logs in
		assertFalse(logIn(login, "13800000004", "oldpass").isFinishing());
		assertEquals("密码错误", toast());
		assertTrue(logIn(login, "13800000004", "newpass").isFinishing());
		assertSignedInAs(u);
	}

	@Test
	public void registerScreenShowsTheAgreement() throws Exception {
		RegisterActivity reg = registerScreen();
		click(reg, R.id.protocol_text);
		UserProtocolActivity terms = Robolectric.buildActivity(UserProtocolActivity.class, next(reg)).setup().get();
		settle(terms);
		// The agreement text shown must equal the agreement field of the server's seeded common
		// file.
		assertEquals(server.seed().file("common").getString("agreement"),
				text(terms.getWindow().getDecorView(), R.id.protocol_content_text));
	}

	@Test
	public void loginRefusesEmptyAccountEmptyOrShortPasswordAndAWrongOne() throws Exception {
		user("13800000005", "secret1");
		LoginActivity login = loginScreen();
		// Each row is account, password and expected toast. Five characters are refused for length
		// while six pass, as abcdef logs in after registration.
		String[][] cases = { { "", "secret1", "请输入账号" }, { "13800000005", "", "请输入密码" },
				{ "13800000005", "12345", "密码必须大于6位" }, { "13800000005", "secret2", "密码错误" },
				{ "13800000099", "secret1", "账号不存在" } };
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertEquals(c[2], toast());
			assertFalse(login.isFinishing());
		}
		// None of the refused attempts left a login token saved.
		assertEquals("", getUserData("token"));
	}

	@Test
	public void codesRefuseABadMobileAWrongCodeAndATakenPhone() throws Exception {
		JSONObject taken = user("13800000006", "secret1");
		RegisterActivity reg = registerScreen();
		type(reg, R.id.phone_edit, "12345");
		click(reg, R.id.code_text);
		// A malformed number is refused on the screen itself: no code was ever issued for it.
		assertEquals("手机号码格式错误，请重新输入", toast());
		assertNull(server.store().lastSmsCode("12345"));
		type(reg, R.id.phone_edit, "13800000007");
		click(reg, R.id.code_text);
		settle(reg);
		String wrong = "000000".equals(server.store().lastSmsCode("13800000007")) ? "111111" : "000000";
		type(reg, R.id.username_edit, "other");
		type(reg, R.id.password_edit, "abcdef");
		type(reg, R.id.code_edit, wrong);
		click(reg, R.id.register_text);
		settle(reg);
		assertEquals("验证码错误", toast());
		// The code field still holds the wrong code, yet the taken phone is what is reported.
		type(reg, R.id.phone_edit, "13800000006");
		click(reg, R.id.register_text);
		settle(reg);
		assertEquals("该手机号已被注册", toast());
		assertFalse(reg.isFinishing());
		assertNull(server.store().findUser("user_name", "other"));

		// resetting with a wrong code
		LoginActivity login = loginScreen();
		click(login, R.id.forget_password_text);
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next(login)).setup().get();
		type(find, R.id.phone_edit, "13800000006");
		click(find, R.id.code_text);
		settle(find);
		type(find, R.id.password_edit, "newpass");
		type(find, R.id.code_edit, "000000".equals(server.store().lastSmsCode("13800000006")) ? "111111" : "000000");
		click(find, R.id.change_text);
		settle(find);
		assertEquals("验证码错误", toast());
		assertFalse(find.isFinishing());
		// The refused reset leaves the old password in place.
		assertEquals("secret1", taken.getString("password"));
	}
}
