// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 服务运行期间的状态 (只在内存里): 用户, 登录令牌, 短信验证码, 编号计数, 按名称的记录表 (订单, 收藏, 积分 ...).
 * 请求由一个线程依次处理; 方法加锁, 测试线程也可以读.
 */
public class Store {
	// uid -> 用户 (uid, user_name, password, mobile, email, icon, point ...)
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	// tokenID -> uid
	private final Map<String, String> tokens = new HashMap<String, String>();
	// 手机号 -> 最近一次发出的验证码
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();
	// 按名称的记录表: "orders:hotel", "orders:food", "orders:shop", "collections", "addresses", "points", "cart", "reviews:hotel" ...
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Random random = new Random();

	/** 下一个编号 (按种类各自从 1 数起), 如 nextId("user") */
	public synchronized int nextId(String kind) {
		Integer n = counters.get(kind);
		n = n == null ? 1 : n + 1;
		counters.put(kind, n);
		return n;
	}

	/** 名为 name 的记录表 (没有则新建); 读写时在 store 上加锁 */
	public synchronized List<JSONObject> list(String name) {
		List<JSONObject> l = lists.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			lists.put(name, l);
		}
		return l;
	}

	/** 表 name 里这个用户 (uid 相同) 的记录, 按加入的顺序 */
	public synchronized List<JSONObject> records(String name, JSONObject user) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : list(name)) {
			if (o.optString("uid").equals(user.optString("uid"))) {
				mine.add(o);
			}
		}
		return mine;
	}

	/** 表 name 里这个用户 key 为 value 的记录 (订单, 地址, 购物车行 ...), 没有则 null */
	public synchronized JSONObject record(String name, JSONObject user, String key, String value) {
		for (JSONObject o : records(name, user)) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** 改用户积分 (+/-) 并在表 "points" 记一条; change 为 0 时不记 */
	public synchronized void addPoints(JSONObject user, int change, String reason) throws Exception {
		if (change == 0) {
			return;
		}
		user.put("point", user.optInt("point") + change);
		list("points").add(new JSONObject().put("uid", user.optString("uid")).put("point", change)
				.put("reason", reason).put("addtime", now()));
	}

	/** 记录的时间, 如 "2016-05-03 18:05:00" */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 新用户: 分配 uid 后保存并返回 */
	public synchronized JSONObject addUser(JSONObject user) throws Exception {
		String uid = String.valueOf(nextId("user"));
		user.put("uid", uid);
		users.put(uid, user);
		return user;
	}

	public synchronized JSONObject userById(String uid) {
		return users.get(uid);
	}

	/** 按某个字段 (user_name, mobile, email ...) 找用户, 没有则 null */
	public synchronized JSONObject findUser(String field, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JSONObject u : users.values()) {
			if (value.equals(u.optString(field))) {
				return u;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> users() {
		return new ArrayList<JSONObject>(users.values());
	}

	/** 登录: 给用户发一个新令牌 */
	public synchronized String newToken(String uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, uid);
		return token;
	}

	/** 令牌对应的用户, 未登录或令牌无效时为 null */
	public synchronized JSONObject userByToken(String token) {
		String uid = token == null ? null : tokens.get(token);
		return uid == null ? null : users.get(uid);
	}

	/** 短信网关: 生成 6 位验证码, 记下并打印 */
	public synchronized String sendSms(String mobile) {
		// No text message is sent. The code is only kept in smsCodes and printed to stdout, and
		// tests read it back through lastSmsCode.
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[stub sms] to " + mobile + ": 验证码 " + code);
		return code;
	}

	/** 最近发给该手机号的验证码, 没有则 null (测试用) */
	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** 验证码是否与最近发给该手机号的一致 */
	public synchronized boolean checkSms(String mobile, String code) {
		String sent = smsCodes.get(mobile);
		return sent != null && sent.equals(code);
	}
}
