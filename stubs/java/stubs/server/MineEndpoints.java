// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员中心: 资料, 积分, 收藏, 收货地址, 设置, 订单概览.
 * 收藏在表 "collections" {uid, type (hotel / catering / shop / goods, 即 app 发来的), id, addtime},
 * 收货地址在表 "addresses" {aid, uid, addressee, mobile, tel, zipcode, region, detailed_location, isDefault, addtime},
 * 积分记录在表 "points" {uid, point (+/-), reason, addtime}, 意见反馈在表 "feedback" {content, addtime}.
 */
public class MineEndpoints {
	static final Pattern ZIPCODE = Pattern.compile("\\d{6}");
	static final Pattern TEL = Pattern.compile("[\\d-]{7,20}");
	static final Pattern BIRTHDAY = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}");
	static final int FEEDBACK_MAX = 200;
	// 收藏的种类 (app 发来的 type) -> 种子文件, 数组, 编号字段
	static final String[][] KINDS = { { "hotel", "hotel", "hotels", "bid" }, { "catering", "food", "restaurants", "bid" },
			{ "shop", "shopping", "malls", "bid" }, { "goods", "shopping", "goods", "siId" } };

	public static void register(final StubServer s) {
		final Store store = s.store();

		// 会员资料
		s.registerSignedIn("UserJSON/getUser", (r, user) -> {
			synchronized (store) {
				return ok(new JSONObject().put("user", Seed.copy(user, "uid", "user_name", "business_type", "email", "mobile",
						"sex", "real_name", "point", "birthday", "address", "hometown", "icon")));
			}
		});

		// 修改资料: 没发来的字段不变; fid 为先上传的头像
		s.registerSignedIn("UserJSON/updateUser", (r, user) -> {
			String email = r.get("email").trim();
			if (!email.isEmpty() && !UserEndpoints.EMAIL.matcher(email).matches()) {
				return fail("邮箱格式错误");
			}
			String sex = r.get("sex");
			if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) {
				return fail("性别只能是男或女");
			}
			String birthday = r.get("birthday");
			if (!birthday.isEmpty() && !BIRTHDAY.matcher(birthday).matches()) {
				return fail("生日格式错误");
			}
			synchronized (store) {
				if (!email.isEmpty()) {
					JSONObject other = store.findUser("email", email);
					if (other != null && other != user) {
						return fail("该邮箱已被使用");
					}
				}
				String icon = null;
				if (r.has("fid")) {
					JSONObject upload = UserEndpoints.upload(store, r.get("fid"));
					if (upload == null || !upload.optString("uid").equals(user.optString("uid"))) {
						return fail("头像不存在, 请重新上传");
					}
					icon = upload.optString("url");
				}
				if (!email.isEmpty()) {
					user.put("email", email);
				}
				String[][] fields = { { "realname", "real_name" }, { "sex", "sex" }, { "birthday", "birthday" },
						{ "address", "address" }, { "hometown", "hometown" } };
				for (String[] f : fields) {
					if (r.has(f[0])) {
						user.put(f[1], r.get(f[0]).trim());
					}
				}
				if (icon != null) {
					user.put("icon", icon);
				}
			}
			return ok(new JSONObject(), "保存成功");
		});

		// 绑定手机: 验证码要对得上, 号码不能是别人的
		s.registerSignedIn("UserJSON/bindMobile", (r, user) -> {
			String mobile = r.get("mobile").trim();
			if (!UserEndpoints.MOBILE.matcher(mobile).matches()) {
				return fail("手机号码格式错误");
			}
			synchronized (store) {
				JSONObject other = store.findUser("mobile", mobile);
				if (other != null && other != user) {
					return fail("该手机号已被绑定");
				}
				if (!store.checkSms(mobile, r.get("smscode"))) {
					return fail("验证码错误");
				}
				user.put("mobile", mobile);
			}
			return ok(new JSONObject().put("mobile", mobile), "绑定成功");
		});

		// 当前积分
		s.registerSignedIn("UserJSON/getPoint", (r, user) -> {
			synchronized (store) {
				return ok(new JSONObject().put("point", user.optString("point", "0")));
			}
		});

		// 积分记录, 新的在前
		s.registerSignedIn("UserJSON/getPointHistory", (r, user) -> {
			JSONArray history = new JSONArray();
			synchronized (store) {
				for (JSONObject p : newestFirst(store.records("points", user))) {
					int point = p.optInt("point");
					history.put(new JSONObject().put("time", p.optString("addtime"))
							.put("desc", p.optString("reason")).put("point", (point > 0 ? "+" : "") + point));
				}
				return ok(new JSONObject().put("point", user.optString("point", "0")).put("history", history));
			}
		});

		// 收藏数
		s.registerSignedIn("UserJSON/collection", (r, user) -> {
			JSONObject data = new JSONObject();
			synchronized (store) {
				data.put("hotel_count", collected(store, user, "hotel").size());
				data.put("rest_count", collected(store, user, "catering").size());
				data.put("shop_count", collected(store, user, "shop").size());
			}
			return ok(data);
		});

		// 是否已收藏
		s.registerSignedIn("UserJSON/isCollection", (r, user) -> {
			if (kind(r.get("type")) == null) {
				return fail("收藏类型错误");
			}
			synchronized (store) {
				return ok(new JSONObject().put("isCollection", find(store, user, r.get("type"), r.get("id")) != null));
			}
		});

		// 收藏: 要收藏的须在种子里; 已收藏的不重复记
		s.registerSignedIn("UserJSON/addCollection", (r, user) -> {
			String type = r.get("type");
			if (kind(type) == null) {
				return fail("收藏类型错误");
			}
			if (place(s, type, r.get("id")) == null) {
				return fail("收藏的对象不存在");
			}
			synchronized (store) {
				if (find(store, user, type, r.get("id")) == null) {
					store.list("collections").add(new JSONObject().put("uid", user.getString("uid")).put("type", type)
							.put("id", r.get("id")).put("addtime", Store.now()));
				}
			}
			return ok(new JSONObject().put("isCollection", true), "收藏成功");
		});

		// 取消收藏: 没有 id 时清空这一类
		s.registerSignedIn("UserJSON/deleteCollection", (r, user) -> {
			String type = r.get("type");
			if (kind(type) == null) {
				return fail("收藏类型错误");
			}
			synchronized (store) {
				if (!r.has("id")) {
					store.list("collections").removeAll(collected(store, user, type));
					return ok(new JSONObject(), "已清空");
				}
				JSONObject c = find(store, user, type, r.get("id"));
				if (c == null) {
					return fail("没有收藏过");
				}
				store.list("collections").remove(c);
			}
			return ok(new JSONObject().put("isCollection", false), "已取消收藏");
		});

		// 收藏的酒店 (分页)
		s.registerSignedIn("UserJSON/hotelCollection", (r, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject h : r.page(places(s, user, "hotel"))) {
				list.put(Seed.copy(h, "bid", "fullname", "star_level", "map_point", "img")
						.put("floor_price", HotelEndpoints.floorPrice(h)).put("distance", Places.distance(r.get("m"), h))
						.put("comment", HotelEndpoints.score(s, h)));
			}
			return ok(new JSONObject().put("collection", list));
		});

		// 收藏的餐厅
		s.registerSignedIn("UserJSON/restCollection", (r, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : places(s, user, "catering")) {
				// 列表把 cuisineids 当分类文字显示: 给菜系名
				list.put(Seed.copy(f, "bid", "fullname", "img")
						.put("cuisineids", FoodEndpoints.cuisineName(s, f.optString("cuisineid")))
						.put("comment", FoodEndpoints.score(s, f.optString("bid"))).put("distance", Places.distance(r.get("m"), f)));
			}
			return ok(new JSONObject().put("collection", list).put("city", CommonEndpoints.cityMap(s)));
		});

		// 收藏的商场 (分页)
		s.registerSignedIn("UserJSON/shoppingCollection", (r, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : r.page(places(s, user, "shop"))) {
				String city = Places.regionName(s, "cities", m.optString("city"));
				list.put(Seed.copy(m, "bid", "address", "zoneid", "floor_discount", "map_point", "fullname", "brand_logo",
						"catname").put("province", city).put("city", city)
						.put("district", Places.regionName(s, "regions", m.optString("region")))
						.put("floor_price", ShopEndpoints.floorPrice(s, m)).put("comment", m.optString("rating"))
						.put("distance", Places.distance(r.get("m"), m)));
			}
			return ok(new JSONObject().put("collection", list));
		});

		// 收藏的商品 (分页)
		s.registerSignedIn("UserJSON/goodsCollection", (r, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject g : r.page(places(s, user, "goods"))) {
				list.put(Seed.copy(g, "siId", "siName", "marketPrice", "memberPrice", "discount", "img"));
			}
			return ok(new JSONObject().put("collection", list));
		});

		// 收货地址, 默认的在前
		s.registerSignedIn("UserJSON/getAddresses", (r, user) -> {
			JSONArray list = new JSONArray();
			synchronized (store) {
				List<JSONObject> mine = newestFirst(store.records("addresses", user));
				Collections.sort(mine, (a, b) -> b.optString("isDefault").compareTo(a.optString("isDefault")));
				for (JSONObject a : mine) {
					list.put(addressRow(a));
				}
			}
			return ok(new JSONObject().put("addresses", list));
		});

		// 默认收货地址
		s.registerSignedIn("UserJSON/getDefaultAddress", (r, user) -> {
			synchronized (store) {
				for (JSONObject a : store.records("addresses", user)) {
					if ("1".equals(a.optString("isDefault"))) {
						return ok(new JSONObject().put("address", addressRow(a)));
					}
				}
			}
			return fail("请添加收货地址");
		});

		// 添加收货地址: 用户的第一个地址为默认
		s.registerSignedIn("UserJSON/insertAddress", (r, user) -> {
			String error = checkAddress(r);
			if (error != null) {
				return fail(error);
			}
			synchronized (store) {
				JSONObject a = new JSONObject().put("aid", String.valueOf(store.nextId("address")))
						.put("uid", user.getString("uid")).put("addtime", Store.now())
						.put("isDefault", store.records("addresses", user).isEmpty() ? "1" : "0");
				fillAddress(a, r);
				store.list("addresses").add(a);
			}
			return ok(new JSONObject(), "添加成功");
		});

		// 修改收货地址
		s.registerSignedIn("UserJSON/updateAddress", (r, user) -> {
			String error = checkAddress(r);
			if (error != null) {
				return fail(error);
			}
			synchronized (store) {
				JSONObject a = store.record("addresses", user, "aid", r.get("id"));
				if (a == null) {
					return fail("地址不存在");
				}
				fillAddress(a, r);
			}
			return ok(new JSONObject(), "修改成功");
		});

		// 删除收货地址 (默认地址不能删, 与 app 相同)
		s.registerSignedIn("UserJSON/delAddress", (r, user) -> {
			synchronized (store) {
				JSONObject a = store.record("addresses", user, "aid", r.get("id"));
				if (a == null) {
					return fail("地址不存在");
				}
				if ("1".equals(a.optString("isDefault"))) {
					return fail("默认地址不能被删除");
				}
				store.list("addresses").remove(a);
			}
			return ok(new JSONObject(), "删除成功");
		});

		// 设为默认地址
		s.registerSignedIn("UserJSON/setDefaultAddress", (r, user) -> {
			synchronized (store) {
				JSONObject a = store.record("addresses", user, "aid", r.get("id"));
				if (a == null) {
					return fail("地址不存在");
				}
				for (JSONObject other : store.records("addresses", user)) {
					other.put("isDefault", other == a ? "1" : "0");
				}
			}
			return ok(new JSONObject(), "已设为默认地址");
		});

		// 省和直辖市
		s.register("UserJSON/getProvinces", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : s.seed().list("common", "provinces")) {
				list.put(Seed.copy(p, "region_code", "region_name"));
			}
			return ok(new JSONObject().put("provinces", list));
		});

		// 省下的城市: id 为省的 region_code
		s.register("UserJSON/getCities", r -> {
			JSONObject province = null;
			for (JSONObject p : s.seed().list("common", "provinces")) {
				if (p.optString("region_code").equals(r.get("id"))) {
					province = p;
				}
			}
			if (province == null) {
				return fail("省份不存在");
			}
			JSONArray codes = province.optJSONArray("cities");
			JSONArray list = new JSONArray();
			for (JSONObject c : s.seed().list("common", "cities")) {
				for (int i = 0; codes != null && i < codes.length(); i++) {
					if (codes.optString(i).equals(c.optString("region_code"))) {
						list.put(Seed.copy(c, "region_code", "region_name").put("parent_id", r.get("id")));
					}
				}
			}
			return ok(new JSONObject().put("cities", list));
		});

		// 城市下的区县: id 为城市的 region_code
		s.register("UserJSON/getRegions", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject d : s.seed().list("common", "regions")) {
				if (d.optString("parent_id").equals(r.get("id"))) {
					list.put(Seed.copy(d, "region_id", "region_code", "region_name", "parent_id", "zipcode"));
				}
			}
			return ok(new JSONObject().put("regions", list));
		});

		// 最新版本: version 为整数版本号, url 为安装包路径
		s.register("UserJSON/getVersion", r -> ok(new JSONObject(s.seed().object("common", "version").toString())));

		// 意见反馈 (不需登录)
		s.register("UserJSON/feedback", r -> {
			String content = r.get("f").trim();
			if (content.isEmpty()) {
				return fail("请输入反馈内容");
			}
			if (content.length() > FEEDBACK_MAX) {
				return fail("反馈内容不能超过" + FEEDBACK_MAX + "字");
			}
			synchronized (store) {
				store.list("feedback").add(new JSONObject().put("content", content).put("addtime", Store.now()));
			}
			return ok(new JSONObject(), "感谢您的反馈");
		});

		// 关于
		s.register("UserJSON/getAbout", r -> ok(new JSONObject(s.seed().object("common", "about").toString())));

		// 订单概览: 用户三类订单的数目
		s.registerSignedIn("UserJSON/orderIndex", (r, user) -> {
			JSONObject data = new JSONObject();
			synchronized (store) {
				data.put("hotel_count", store.records("orders:hotel", user).size());
				data.put("rest_count", store.records("orders:food", user).size());
				data.put("shop_count", store.records("orders:shop", user).size());
			}
			return ok(data);
		});
	}

	/**
	 * 新版安装包 (GET 版本信息里的 url): 一个 zip, 里面是版本信息; 路径不是当前版本的 url 时为 null
	 */
	public static byte[] apk(StubServer s, String path) throws Exception {
		JSONObject version = s.seed().object("common", "version");
		if (!path.equalsIgnoreCase(version.optString("url"))) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.json"));
		zip.write(version.toString().getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	/** 按 addtime 新的在前, 同一时间后加的在前 */
	static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(list);
		Collections.reverse(sorted);
		Collections.sort(sorted, (a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
		return sorted;
	}

	static String[] kind(String type) {
		for (String[] k : KINDS) {
			if (k[0].equals(type)) {
				return k;
			}
		}
		return null;
	}

	/** 种子里的酒店 / 餐厅 / 商场 / 商品; 没有时为 null */
	static JSONObject place(StubServer s, String type, String id) throws Exception {
		String[] k = kind(type);
		return k == null || id.isEmpty() ? null : s.seed().find(k[1], k[2], k[3], id);
	}

	/** 用户这一类的收藏 (在 store 上加锁后调用) */
	static List<JSONObject> collected(Store store, JSONObject user, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : store.records("collections", user)) {
			if (c.optString("type").equals(type)) {
				list.add(c);
			}
		}
		return list;
	}

	static JSONObject find(Store store, JSONObject user, String type, String id) {
		for (JSONObject c : collected(store, user, type)) {
			if (c.optString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** 用户收藏的这一类对象, 新收藏的在前 */
	static List<JSONObject> places(StubServer s, JSONObject user, String type) throws Exception {
		List<JSONObject> ids;
		synchronized (s.store()) {
			ids = newestFirst(collected(s.store(), user, type));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : ids) {
			JSONObject p = place(s, type, c.optString("id"));
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	/** 收货人, 手机, 地区, 详细地址必填; 邮编与电话可空 */
	static String checkAddress(Request r) {
		if (r.get("name").trim().isEmpty()) {
			return "请输入收货人姓名";
		}
		if (!UserEndpoints.MOBILE.matcher(r.get("mobile").trim()).matches()) {
			return "手机号码格式错误";
		}
		if (r.get("region").trim().isEmpty()) {
			return "请选择所在地区";
		}
		if (r.get("address").trim().isEmpty()) {
			return "请输入详细地址";
		}
		if (r.has("zipcode") && !ZIPCODE.matcher(r.get("zipcode").trim()).matches()) {
			return "邮编格式错误";
		}
		if (r.has("tel") && !TEL.matcher(r.get("tel").trim()).matches()) {
			return "电话号码格式错误";
		}
		return null;
	}

	static void fillAddress(JSONObject a, Request r) throws Exception {
		a.put("addressee", r.get("name").trim()).put("mobile", r.get("mobile").trim()).put("region", r.get("region").trim())
				.put("detailed_location", r.get("address").trim()).put("tel", r.get("tel").trim())
				.put("zipcode", r.get("zipcode").trim());
	}

	static JSONObject addressRow(JSONObject a) throws Exception {
		return Seed.copy(a, "aid", "addressee", "mobile", "tel", "zipcode", "region", "detailed_location", "isDefault");
	}
}
