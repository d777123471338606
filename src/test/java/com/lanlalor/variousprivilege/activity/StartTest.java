/*
 * Runs the app's start the way a user meets it, using the shared test server and helpers from
 * StubTest. The single test drives the first launch through the three-page guide to the home
 * screen. It checks the home page's news slider against the server's seeded news and opens the
 * first article. It then starts the splash again, and that second start relies on what the first
 * left in the app's state, so the steps must run in this order.
 */
package com.lanlalor.variousprivilege.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.view.imageslider.SliderLayout;

/** The start as a user meets it: splash, the guide on the first start only, then the home screen with the news. */
public class StartTest extends StubTest {

	/**
	 * Builds the splash screen, then polls the main looper until it has started its next screen
	 * and finished itself; the one-slot array lets the lambda keep the intent, since
	 * getNextStartedActivity hands each started intent out only once.
	 */
	private Intent afterSplash() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = next(welcome)) != null);
		waitFor(welcome::isFinishing);
		return next[0];
	}

	@Test
	public void firstStartShowsTheGuideThenHomeWithTheNewsAndASecondStartGoesHome() throws Exception {
		// Checks that the app singleton is the application Robolectric runs the activities in.
		assertTrue(VariousPrivilegeApplication.getInstance() == org.robolectric.RuntimeEnvironment.getApplication());
		Intent guide = afterSplash();
		assertEquals(NavigationActivity.class.getName(), guide.getComponent().getClassName());
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, guide).setup().get();
		ViewPager guidePages = (ViewPager) nav.findViewById(R.id.navigation_viewpager);
		assertEquals(3, guidePages.getAdapter().getCount());
		// Jumps straight to the last of the three pages (index 2) before tapping experience_btn.
		guidePages.setCurrentItem(2, false);
		click(nav, R.id.experience_btn);
		Intent home = next(nav);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// Waits until every request the home screen started has been delivered, so the city and
		// the news are in place.
		settle(main);
		assertEquals("深圳市", text(main.getWindow().getDecorView(), R.id.destination_text));
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
		List<JSONObject> news = server.seed().list("common", "news");
		// Newest first by addtime, compared as strings, which matches time order only when every
		// stamp has the same fixed-width format.
		Collections.sort(news, (a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
		assertEquals(news.size(), pager.getAdapter().getCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < news.size(); i++) {
			// Each page is made current before it is read, so current finds it laid out at its own
			// offset.
			pager.setCurrentItem(i, false);
			titles.add(text(current(pager, i), R.id.description));
		}
		for (int i = 0; i < news.size(); i++) {
			assertEquals(news.get(i).getString("title"), titles.get(i));
		}

		pager.setCurrentItem(0, false);
		assertTrue(current(pager, 0).performClick());
		Intent article = next(main);
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		// The article screen is started with the news item's id as the extra "id".
		assertEquals(news.get(0).getString("id"), article.getStringExtra("id"));
		NewsActivity read = Robolectric.buildActivity(NewsActivity.class, article).setup().get();
		assertEquals(news.get(0).getString("content"), org.robolectric.Shadows
				.shadowOf((android.webkit.WebView) read.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data);

		Intent again = afterSplash();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		// The default -1 tells a missing flag apart from the expected 0.
		assertEquals(0, again.getIntExtra("flag", -1));

		// back on the splash before it moves on: the app stays closed
		WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		left.onBackPressed();
		// Gives the splash's pending work real time to run, then drains the main looper; no
		// started activity afterwards means the back press stopped the move on.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next(left));
	}

	// the page the pager shows at position i
	private static View current(ViewPager pager, int i) {
		// Lays the pager out 480 wide so page i starts at left i * 480, e.g. page 2 at 960; the
		// child found at that offset is the page for position i.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 200);
		for (int c = 0; c < pager.getChildCount(); c++) {
			View v = pager.getChildAt(c);
			if (v.getLeft() == i * 480) {
				return v;
			}
		}
		// A position the pager has no child for, such as one outside its loaded pages, fails the
		// test here.
		throw new AssertionError("no page " + i);
	}
}
