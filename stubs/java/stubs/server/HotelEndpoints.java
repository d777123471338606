package stubs.server;

/**
 * 酒店 (hotel.json): 城市, 商圈, 搜索, 详情, 房间, 预订, 订单, 评价
 */
public class HotelEndpoints {

	public static void register(final StubServer s) {
	}
}
