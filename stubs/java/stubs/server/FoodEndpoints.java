package stubs.server;

/**
 * 美食 (food.json): 搜索, 详情, 菜品, 点菜, 订座, 订单, 评价
 */
public class FoodEndpoints {

	public static void register(final StubServer s) {
	}
}
