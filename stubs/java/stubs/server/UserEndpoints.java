// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import java.util.Base64;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 账号: 登录, 第三方登录, 注册, 短信验证码, 头像上传, 重置密码.
 * 用户在 store 里 (uid, user_name, password, mobile, email, icon, sex, point, rid ...);
 * 上传的头像在表 "uploads" {fid, uid, name, url, size, data (base64), addtime},
 * url 为图片路径 (StubServer 按它送回原文件), 用户的 icon 指向它.
 */
public class UserEndpoints {
	// 与 app 注册页的规则相同: 国内手机号, 可带国际区号
	static final Pattern MOBILE = Pattern.compile("(\\+\\d+)?1[34578]\\d{9}");
	static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	// 第三方平台 (login3 的 type): 0 QQ, 1 微信
	static final String[] PLATFORMS = { "qq", "wechat" };

	public static void register(final StubServer s) {
		final Store store = s.store();

		// 账号 (用户名或手机号) 加密码登录; rid 为推送别名
		s.register("userJSON/login", r -> {
			String account = r.get("user_name").trim();
			JSONObject user = store.findUser("mobile", account);
			if (user == null) {
				user = store.findUser("user_name", account);
			}
			if (user == null) {
				return fail("账号不存在");
			}
			String password = r.get("password");
			if (password.isEmpty() || !password.equals(user.optString("password"))) {
				return fail("密码错误");
			}
			return signedIn(store, user, r.get("rid"), "登录成功");
		});

		// QQ / 微信登录: 按平台和 openid 找用户, 没有则新建
		s.register("UserJSON/login3", r -> {
			int type = r.getInt("type", -1);
			if (type < 0 || type >= PLATFORMS.length) {
				return fail("不支持的登录方式");
			}
			if (!r.has("openid") || !r.has("token")) {
				return fail("第三方授权失败");
			}
			String key = PLATFORMS[type] + "_openid";
			JSONObject user;
			synchronized (store) {
				user = store.findUser(key, r.get("openid"));
				if (user == null) {
					String name = r.get("nickname").trim();
					if (name.isEmpty() || store.findUser("user_name", name) != null) {
						name = PLATFORMS[type] + "_" + r.get("openid");
					}
					user = store.addUser(new JSONObject().put("user_name", name).put("password", "")
							.put("mobile", "").put("point", 0).put(key, r.get("openid")).put("sex", r.get("sex"))
							.put("icon", r.get("icon")).put("addtime", Store.now()));
				}
				user.put(PLATFORMS[type] + "_token", r.get("token"));
			}
			return signedIn(store, user, r.get("rid"), "登录成功");
		});

		// 短信验证码 (注册, 找回密码, 绑定手机共用): 网关即 store, 验证码记下并打印
		s.register("UserJSON/send_mobile_code", r -> {
			String mobile = r.get("mobile").trim();
			if (!MOBILE.matcher(mobile).matches()) {
				return fail("手机号码格式错误");
			}
			store.sendSms(mobile);
			return ok(new JSONObject(), "验证码已发送");
		});

		// 注册: 有手机号时要对得上验证码; 没有手机号时要邮箱; fid 为先上传的头像
		s.register("userJSON/register", r -> {
			String name = r.get("user_name").trim();
			String pwd = r.get("user_pwd");
			String mobile = r.get("mobile").trim();
			String email = r.get("email").trim();
			if (name.isEmpty()) {
				return fail("请输入用户名");
			}
			if (pwd.length() < 6 || pwd.length() > 20) {
				return fail("请输入6到20位的密码");
			}
			if (!pwd.equals(r.get("repassword"))) {
				return fail("两次输入的密码不一致");
			}
			if (!"1".equals(r.get("agreement"))) {
				return fail("请同意注册协议");
			}
			if (mobile.isEmpty() && email.isEmpty()) {
				return fail("请输入手机号码或邮箱");
			}
			if (!mobile.isEmpty() && !MOBILE.matcher(mobile).matches()) {
				return fail("手机号码格式错误");
			}
			if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
				return fail("邮箱格式错误");
			}
			JSONObject user;
			synchronized (store) {
				if (store.findUser("user_name", name) != null) {
					return fail("用户名已被注册");
				}
				if (store.findUser("mobile", mobile) != null) {
					return fail("该手机号已被注册");
				}
				if (store.findUser("email", email) != null) {
					return fail("该邮箱已被注册");
				}
				if (!mobile.isEmpty() && !store.checkSms(mobile, r.get("mobile_code"))) {
					return fail("验证码错误");
				}
				String icon = "";
				if (r.has("fid")) {
					JSONObject upload = upload(store, r.get("fid"));
					if (upload == null) {
						return fail("头像不存在, 请重新上传");
					}
					icon = upload.optString("url");
				}
				user = store.addUser(new JSONObject().put("user_name", name).put("password", pwd)
						.put("mobile", mobile).put("email", email).put("icon", icon).put("point", 0)
						.put("addtime", Store.now()));
				if (!icon.isEmpty()) {
					upload(store, r.get("fid")).put("uid", user.getString("uid"));
				}
			}
			return signedIn(store, user, r.get("rid"), "注册成功");
		});

		// 重置密码: 手机号已注册且验证码对得上
		s.register("UserJSON/resetpwd", r -> {
			String mobile = r.get("mobile").trim();
			String password = r.get("password");
			synchronized (store) {
				JSONObject user = store.findUser("mobile", mobile);
				if (user == null) {
					return fail("该手机号未注册");
				}
				if (!store.checkSms(mobile, r.get("verify"))) {
					return fail("验证码错误");
				}
				if (password.length() < 6 || password.length() > 20) {
					return fail("请输入6到20位的密码");
				}
				user.put("password", password);
			}
			return ok(new JSONObject(), "密码修改成功");
		});

		// 上传头像 (multipart, 任意文件字段): 注册时 ISREG=1 不需登录 (注册时带 fid),
		// 否则头像直接给 tokenID 的用户
		s.register("UserJSON/uploadIcon", r -> {
			boolean reg = "1".equals(r.get("ISREG"));
			JSONObject user = store.userByToken(r.get("tokenID"));
			if (!reg && user == null) {
				return fail("1001", "请先登录");
			}
			if (r.file == null || r.file.length == 0) {
				return fail("请选择图片");
			}
			String fid = String.valueOf(store.nextId("upload"));
			String url = "/images/upload/" + fid + ".jpg";
			synchronized (store) {
				store.list("uploads").add(new JSONObject().put("fid", fid).put("uid", reg ? "" : user.getString("uid"))
						.put("name", r.fileName).put("url", url).put("size", r.file.length)
						.put("data", Base64.getEncoder().encodeToString(r.file)).put("addtime", Store.now()));
				if (!reg) {
					user.put("icon", url);
				}
			}
			return ok(new JSONObject().put("fid", fid).put("icon", url), "上传成功");
		});
	}

	/** 登录成功: 记下推送别名, 发令牌, 回复 uid, user_name, token */
	static JSONObject signedIn(Store store, JSONObject user, String rid, String msg) throws Exception {
		synchronized (store) {
			if (!rid.isEmpty()) {
				user.put("rid", rid);
			}
		}
		String token = store.newToken(user.getString("uid"));
		return ok(new JSONObject().put("uid", user.getString("uid")).put("user_name", user.getString("user_name"))
				.put("token", token), msg);
	}

	/** 按 fid 找上传的文件, 没有则 null */
	static JSONObject upload(Store store, String fid) {
		synchronized (store) {
			for (JSONObject u : store.list("uploads")) {
				if (u.optString("fid").equals(fid)) {
					return u;
				}
			}
		}
		return null;
	}

	/** 上传过的文件 (按它的 url 取), 不是则 null */
	static byte[] uploaded(StubServer s, String path) {
		synchronized (s.store()) {
			for (JSONObject u : s.store().list("uploads")) {
				if (u.optString("url").equals(path)) {
					return Base64.getDecoder().decode(u.optString("data"));
				}
			}
		}
		return null;
	}
}
