// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONObject;

/**
 * 支付宝下单与到账通知. 订单都在 store 的 "orders:hotel" / "orders:food" / "orders:shop" 表里,
 * 每条至少有 order_sn, uid, amount (应付金额), title, pay_status ("0" 未付, "1" 已付).
 */
public class PayEndpoints {
	static final String[] KINDS = { "hotel", "food", "shop" };
	static final String NOTIFY_URL = "http://www.server.example/index.php/PayMobile/notify";

	public static void register(final StubServer s) {
		// 按订单号生成待签名的支付串 (支付宝替身从 out_trade_no 认订单, 付款后通知 notify_url)
		s.registerSignedIn("PayMobile/createAlipayOrder", (r, user) -> {
			JSONObject order = find(s.store(), r.get("sn"));
			if (order == null || !user.optString("uid").equals(order.optString("uid"))) {
				return fail("订单不存在");
			}
			if ("1".equals(order.optString("pay_status"))) {
				return fail("订单已支付");
			}
			// Carries no sign or sign_type, unlike a real Alipay pay string.
			String payInfo = "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + order.optString("order_sn")
					+ "\"&subject=\"" + order.optString("title") + "\"&body=\"" + order.optString("title")
					+ "\"&total_fee=\"" + order.optString("amount") + "\"&notify_url=\"" + NOTIFY_URL
					+ "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
			return ok(new JSONObject().put("payInfo", payInfo));
		});

		// 支付宝的到账通知: 订单记为已付
		s.register("PayMobile/notify", r -> {
			JSONObject order = find(s.store(), r.get("out_trade_no"));
			// Unlike Alipay notifies, no sign is checked.
			if (order == null || !"TRADE_SUCCESS".equals(r.get("trade_status"))) {
				return fail("fail");
			}
			synchronized (s.store()) {
				order.put("pay_status", "1");
			}
			return ok(new JSONObject());
		});
	}

	/** 按订单号在三类订单里找 */
	static JSONObject find(Store store, String sn) {
		synchronized (store) {
			for (String kind : KINDS) {
				for (JSONObject o : store.list("orders:" + kind)) {
					if (o.optString("order_sn").equals(sn)) {
						return o;
					}
				}
			}
		}
		return null;
	}
}
