package com.lanlalor.variousprivilege;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltetra.WWBaseActivity;

import stubs.server.StubServer;

/**
 * Base of the tests: the replacement server runs in-process (hosts file and trust store are set in surefire's argLine),
 * and helpers drive the main looper until a reply has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	/** A test that stopped the server (requests fail as with no network) leaves a running one behind. */
	@After
	public void serverUp() throws Exception {
		server = StubServer.start();
	}

	/** Idles the main looper until the condition holds (requests run on real background threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until every request the activity started has been delivered. */
	protected static void settle(final WWBaseActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.exchangeBase.getConnectCount() == 0;
			}
		});
	}

	/**
	 * A user of the replacement server, logged in as the login screen leaves the app (uid, user_name, token, phone),
	 * for jobs that start behind a login; the login itself is the account tests' job.
	 */
	protected static JSONObject loggedIn(String mobile) throws Exception {
		JSONObject user = server.store().findUser("mobile", mobile);
		if (user == null) {
			user = server.store().addUser(new JSONObject().put("user_name", "user" + mobile).put("password", "123456")
					.put("mobile", mobile).put("point", 100));
		}
		VariousPrivilegeApplication.setUserData("uid", user.getString("uid"));
		VariousPrivilegeApplication.setUserData("user_name", user.getString("user_name"));
		VariousPrivilegeApplication.setUserData("token", server.store().newToken(user.getString("uid")));
		VariousPrivilegeApplication.setUserData("phone", mobile);
		return user;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
