package stubs.server;

/**
 * 会员中心: 资料, 积分, 收藏, 收货地址, 设置, 订单概览
 */
public class MineEndpoints {

	public static void register(final StubServer s) {
	}
}
