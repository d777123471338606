package stubs.server;

/**
 * 购物 (shopping.json): 商场, 商品, 购物车, 订单, 退换货, 评价
 */
public class ShopEndpoints {

	public static void register(final StubServer s) {
	}
}
