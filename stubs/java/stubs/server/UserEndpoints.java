package stubs.server;

/**
 * 账号: 登录, 第三方登录, 注册, 短信验证码, 头像上传, 重置密码
 */
public class UserEndpoints {

	public static void register(final StubServer s) {
	}
}
