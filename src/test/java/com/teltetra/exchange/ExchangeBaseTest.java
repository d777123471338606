/*
 * Checks that requests started through MainAPI from an activity get an answer, are parsed on a
 * background thread, and reach the UI in the order they were sent. It also checks that stopping
 * the exchange, or cancelling the loading dialog, drops deliveries still pending. Page records
 * every bean that reaches onAfterUIRun, along with the connect count at that moment and whether
 * parsing ran off the main looper. Each test builds a Page with Robolectric, starts requests and
 * asserts on those records.
 */
package com.teltetra.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Bundle;

import com.lanlalor.variousprivilege.StubTest;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.MainAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.teltetra.WWBaseActivity;

public class ExchangeBaseTest extends StubTest {

	/** A page as the screens are: it parses in the background and keeps what reached the UI. */
	public static class Page extends WWBaseActivity {
		/**
		 * Created in onCreate only after the loading dialog is set, so tests use it only on a Page
		 * built through page().
		 */
		MainAPI api;
		final List<ExchangeBean> delivered = new ArrayList<ExchangeBean>();
		/**
		 * Holds one entry per delivery. It is read before super.onAfterUIRun, and the tests expect
		 * 0 after a single request and 1 at the first of two, so a finished request is already no
		 * longer counted here.
		 */
		final List<Integer> countAtDelivery = new ArrayList<Integer>();
		boolean parsedOffMainThread;
		/**
		 * When set, the first delivery starts a second request from inside the UI callback.
		 */
		boolean chain;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			setLoadingDialog(new Dialog(this));
			api = new MainAPI(exchangeBase, this);
		}

		@Override
		public void onParseDataRun(ExchangeBean bean) {
			parsedOffMainThread = android.os.Looper.myLooper() != android.os.Looper.getMainLooper();
			try {
				// Every action without the news suffix goes to parseRegAgreement. A parse
				// exception is swallowed, so the bean still reaches onAfterUIRun with no parse
				// result.
				if (bean.getAction().endsWith("NewsJSON/index")) {
					api.parseNews(bean);
				} else {
					api.parseRegAgreement(bean);
				}
			} catch (Exception e) {
				// "" from a failed request is no JSON: nothing parsed
			}
		}

		@Override
		public void onAfterUIRun(ExchangeBean bean) {
			countAtDelivery.add(exchangeBase.getConnectCount());
			delivered.add(bean);
			super.onAfterUIRun(bean);
			// The size check limits the chained request to a single one, which the second delivery
			// would otherwise start again.
			if (chain && delivered.size() == 1) {
				api.getRegAgreement();
			}
		}
	}

	private Page page() {
		return Robolectric.buildActivity(Page.class).setup().get();
	}

	@Test
	public void getReachesTheServerAndTheParserOffTheMainThread() throws Exception {
		Page p = page();
		p.api.getNews();
		// The dialog is already showing right after the call, before any answer has been
		// delivered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		settle(p);
		ResultBean r = (ResultBean) p.delivered.get(0).getParseBeanClass();
		assertEquals("0", r.getCode());
		assertFalse(r.getNewslist().isEmpty());
		assertTrue(p.parsedOffMainThread);
		// Only one request was in flight, so it is no longer counted by the time it is delivered.
		assertEquals(Integer.valueOf(0), p.countAtDelivery.get(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void postSendsTheFormBody() throws Exception {
		Page p = page();
		p.api.getCityByKeyword("上海");
		settle(p);
		org.json.JSONArray cities = new org.json.JSONObject(p.delivered.get(0).getCallBackContent())
				.getJSONObject("data").getJSONArray("cities");
		assertEquals(1, cities.length());
		assertEquals("上海市", cities.getJSONObject(0).getString("region_name"));
	}

	@Test
	public void requestsAreDeliveredInOrderWithTheirOwnBeans() throws Exception {
		Page p = page();
		p.api.getNews();
		p.api.getRegAgreement();
		// Both requests are counted before either one is delivered.
		assertEquals(2, p.exchangeBase.getConnectCount());
		settle(p);
		assertTrue(p.delivered.get(0).getAction().endsWith("NewsJSON/index"));
		assertFalse(((ResultBean) p.delivered.get(1).getParseBeanClass()).getResultMap().get("agreement").isEmpty());
		assertEquals(Integer.valueOf(1), p.countAtDelivery.get(0));
	}

	@Test
	public void aHostThatDoesNotAnswerEndsWithStatusMinusOne() throws Exception {
		Page p = page();
		ExchangeBean bean = new ExchangeBean();
		// The host here will not answer. The action keeps the news suffix, so the parse goes to
		// parseNews and fails on the empty content.
		bean.setUrl("http://www.deals-api.example:9/index.php/NewsJSON/index");
		bean.setAction("http://www.deals-api.example/index.php/NewsJSON/index");
		p.exchangeBase.setRequestType("1");
		p.exchangeBase.start(p, bean);
		settle(p);
		assertEquals("-1", bean.getStatus());
		assertEquals("", bean.getCallBackContent());
		assertNull(bean.getParseBeanClass());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stopCancelsPendingRequests() throws Exception {
		Page p = page();
		p.api.getNews();
		p.exchangeBase.stop();
		assertEquals(0, p.exchangeBase.getConnectCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The sleep gives background work time to finish, and idling the main looper then runs any
		// posted callbacks. An empty list therefore shows the stopped request delivered nothing.
		Thread.sleep(300);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(p.delivered.isEmpty());
	}

	@Test
	public void closingTheLoadingDialogStopsOnlyWhatTheUserLeft() throws Exception {
		Page p = page();
		p.chain = true;
		p.api.getNews();
		// With chain set, the news delivery starts the agreement request, so two deliveries are
		// expected. The count is 0 once both are done.
		waitFor(() -> p.delivered.size() == 2);
		assertEquals(0, p.exchangeBase.getConnectCount());

		p.api.getNews();
		// Cancelling the dialog drops only the request started after the first two were delivered.
		// The count returns to 0 and the earlier deliveries stay.
		ShadowDialog.getLatestDialog().cancel();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, p.exchangeBase.getConnectCount());
		Thread.sleep(300);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, p.delivered.size());
	}

	@Test
	public void emptyValuesAreLeftOutOfGetAndPostContent() {
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("a", "1");
		map.put("b", "");
		map.put("c", null);
		map.put("d", "x y");
		// Both null and "" are skipped, and the space becomes %20. The GET form is /key/value path
		// segments, and the POST form is key=value pairs joined by &.
		assertEquals("/a/1/d/x%20y", Common.getContent(map));
		assertEquals("a=1&d=x%20y", Common.getPostContent(map));
	}
}
