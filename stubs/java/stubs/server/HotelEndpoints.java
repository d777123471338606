package stubs.server;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 酒店 (hotel.json): 城市, 商圈, 搜索, 详情, 房间, 预订, 订单, 评价.
 * 订单在 store 的 "orders:hotel" 表, 状态由 status 与 pay_status 算出 (见 state).
 */
public class HotelEndpoints {
	static final String ORDERS = "orders:hotel";
	private static final String[] SUMMARY = { "bid", "fullname", "star_level", "ydtel", "province", "district",
			"address", "zoneid", "map_point", "floor_discount", "img" };
	private static final String[] DETAIL = { "net", "cart_park", "service", "room", "dining", "entertainment",
			"meeting", "yytime", "per_consu", "intro" };
	private static final String[] ROOM = { "pid", "productname", "return_money", "integral", "prepay", "discount",
			"has_breakfast", "can_cancel", "bed", "img", "area" };

	public static void register(final StubServer s) {
		// 城市列表 (热门的 isHot 为 "1")
		s.register("hotelJSON/getCities", r -> {
			JSONArray cities = new JSONArray();
			for (JSONObject c : s.seed().list("common", "cities")) {
				cities.put(new JSONObject().put("region_code", c.optString("region_code"))
						.put("region_name", c.optString("region_name")).put("ename", c.optString("ename"))
						.put("isHot", c.optString("isHot", "0")));
			}
			return ok(new JSONObject().put("cities", cities).put("city", CommonEndpoints.cityMap(s)));
		});

		// 城市 city 下的区
		s.register("HotelJSON/getRegions", r -> {
			JSONArray regions = new JSONArray();
			for (JSONObject g : s.seed().list("common", "regions")) {
				if (g.optString("parent_id").equals(r.get("city"))) {
					regions.put(g);
				}
			}
			return ok(new JSONObject().put("regions", regions));
		});

		// 商圈: 区 rid 下的, 没有 rid 时为城市 city 的全部
		s.register("HotelJSON/getZones", r -> {
			JSONArray zones = new JSONArray();
			for (JSONObject z : s.seed().list("common", "zones")) {
				if (z.optString("city").equals(r.get("city")) && (!r.has("rid") || z.optString("rid").equals(r.get("rid")))) {
					zones.put(new JSONObject().put("zoneid", z.optString("zoneid")).put("zonename", z.optString("zonename")));
				}
			}
			return ok(new JSONObject().put("zones", zones));
		});

		s.register("HotelJSON/getStars", r -> ok(new JSONObject().put("stars", s.seed().array("hotel", "stars"))));
		s.register("HotelJSON/getPrices", r -> ok(new JSONObject().put("prices", s.seed().array("hotel", "prices"))));
		s.register("HotelJSON/getDistances",
				r -> ok(new JSONObject().put("distances", s.seed().array("hotel", "distances"))));
		s.register("HotelJSON/hotSearch", r -> ok(new JSONObject().put("hotkeys", s.seed().array("hotel", "hotkeys"))));

		// 城市 city (及星级 star) 的酒店用到的关键字
		s.register("HotelJSON/getKeywordsByStar", r -> {
			Set<String> keywords = new LinkedHashSet<String>();
			for (JSONObject h : s.seed().list("hotel", "hotels")) {
				if ((!r.has("city") || h.optString("city").equals(r.get("city")))
						&& (!r.has("star") || h.optString("star").equals(r.get("star")))) {
					JSONArray k = h.optJSONArray("keywords");
					for (int i = 0; k != null && i < k.length(); i++) {
						keywords.add(k.optString(i));
					}
				}
			}
			return ok(new JSONObject().put("keywords", new JSONArray(keywords)));
		});

		// 有该星级酒店的品牌, 没有 star 时为全部品牌
		s.register("HotelJSON/getBrandsByStar", r -> {
			JSONArray brands = new JSONArray();
			for (JSONObject b : s.seed().list("hotel", "brands")) {
				for (JSONObject h : s.seed().list("hotel", "hotels")) {
					if (h.optString("brand_id").equals(b.optString("brand_id"))
							&& (!r.has("star") || h.optString("star").equals(r.get("star")))) {
						brands.put(b);
						break;
					}
				}
			}
			return ok(new JSONObject().put("brands", brands));
		});

		// 搜索: city 城市, r 区, z 商圈, w 关键字, s 星级, p 价格区间, b 品牌, m 坐标 "lng-lat" 与 d 距离 (米);
		// o 排序 (price / star, 空为综合: 有坐标时由近到远), desc "1" 为降序; 按 current_page / page_size 分页
		s.register("hotelJSON/search", r -> {
			final double[] from = point(r.get("m"), "-");
			double[] range = priceRange(r.get("p"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject h : s.seed().list("hotel", "hotels")) {
				JSONObject item = summary(s, h, from);
				double price = item.getDouble("floor_price");
				if ((r.has("city") && !h.optString("city").equals(r.get("city")))
						|| (r.has("r") && !h.optString("region").equals(r.get("r")))
						|| (r.has("z") && !h.optString("zoneid").equals(r.get("z")))
						|| (r.has("s") && !h.optString("star").equals(r.get("s")))
						|| (r.has("b") && !h.optString("brand_id").equals(r.get("b")))
						|| (r.has("w") && !matches(s, h, r.get("w").trim()))
						|| (range != null && (price < range[0] || price >= range[1]))
						|| (from != null && r.getInt("d", 0) > 0 && item.getInt("distance") > r.getInt("d", 0))) {
					continue;
				}
				found.add(item);
			}
			final String o = r.get("o");
			final int sign = "1".equals(r.get("desc")) ? -1 : 1;
			if (o.equals("price") || o.equals("star") || from != null) {
				final String key = o.equals("price") ? "floor_price" : o.equals("star") ? "star_level" : "distance";
				Collections.sort(found, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return sign * Double.compare(a.optDouble(key), b.optDouble(key));
					}
				});
			}
			return ok(new JSONObject().put("hotels", page(found, r)));
		});

		// 详情: i 酒店, m 坐标
		s.register("hotelJSON/show", r -> {
			JSONObject h = hotel(s, r.get("i"));
			if (h == null) {
				return fail("酒店不存在");
			}
			JSONObject hotel = summary(s, h, point(r.get("m"), "-"));
			for (String key : DETAIL) {
				hotel.put(key, h.optString(key));
			}
			hotel.put("region_name", h.optString("district"));
			JSONObject city = new JSONObject().put("region_code", h.optString("city")).put("region_name",
					CommonEndpoints.cityMap(s).optString(h.optString("city")));
			JSONArray imgs = h.optJSONArray("imgs");
			return ok(new JSONObject().put("hotel", hotel).put("city", city).put("imgs", imgs == null ? new JSONArray() : imgs));
		});

		// 酒店 i 在 start 到 end 之间的房型, price 为每晚均价
		s.register("HotelJSON/getRoomsByCalendar", r -> {
			JSONObject h = hotel(s, r.get("i"));
			List<String> nights = nights(r.get("start"), r.get("end"));
			if (h == null) {
				return fail("酒店不存在");
			}
			if (nights == null) {
				return fail("离店日期须晚于入住日期");
			}
			JSONArray rooms = new JSONArray();
			JSONArray list = h.getJSONArray("rooms");
			for (int i = 0; i < list.length(); i++) {
				JSONObject room = list.getJSONObject(i);
				double total = 0;
				for (String night : nights) {
					total += nightPrice(room, night);
				}
				JSONObject item = copy(room, ROOM);
				item.put("price", money(total / nights.size()));
				rooms.put(item);
			}
			return ok(new JSONObject().put("rooms", rooms));
		});

		// 评价: i 酒店; comment 为平均星级
		s.register("HotelJSON/getComments", r -> {
			JSONObject h = hotel(s, r.get("i"));
			if (h == null) {
				return fail("酒店不存在");
			}
			List<JSONObject> comments = comments(s, h);
			return ok(new JSONObject().put("comment", score(comments)).put("comments", new JSONArray(comments)));
		});

		// 预订第一步: 房型 pid 在 start 到 end 每晚的价格, 用户的积分
		s.register("HotelJSON/order_one", r -> {
			JSONObject user = s.store().userByToken(r.get("tokenID"));
			if (user == null) {
				return fail("1001", "请先登录");
			}
			JSONObject room = room(s, r.get("pid"));
			List<String> nights = nights(r.get("start"), r.get("end"));
			if (room == null) {
				return fail("房型不存在");
			}
			if (nights == null) {
				return fail("离店日期须晚于入住日期");
			}
			JSONArray prices = new JSONArray();
			for (String night : nights) {
				prices.put(new JSONObject().put("date", night).put("price", money(nightPrice(room, night)))
						.put("integral", room.optString("integral", "0"))
						.put("return_money", room.optString("return_money", "0")));
			}
			synchronized (s.store()) {
				return ok(new JSONObject().put("pid", room.optString("pid")).put("point", user.optInt("point"))
						.put("prices", prices));
			}
		});

		// 预订第二步: 下单. 在线支付 (prepay "1") 可用积分抵扣, 不超过用户积分和订单金额的一半 (1 积分抵 1 元)
		s.register("HotelJSON/order", r -> {
			JSONObject user = s.store().userByToken(r.get("tokenID"));
			if (user == null) {
				return fail("1001", "请先登录");
			}
			JSONObject room = room(s, r.get("pid"));
			List<String> nights = nights(r.get("start"), r.get("end"));
			int number = r.getInt("number", 0);
			int usePoint = r.getInt("use_point", 0);
			if (room == null) {
				return fail("房型不存在");
			}
			if (nights == null) {
				return fail("离店日期须晚于入住日期");
			}
			if (!r.has("consignee")) {
				return fail("入住人不能为空");
			}
			if (!UserEndpoints.MOBILE.matcher(r.get("mobile")).matches()) {
				return fail("手机号码格式错误");
			}
			if (number < 1) {
				return fail("房间数不正确");
			}
			JSONObject h = hotelOfRoom(s, room.optString("pid"));
			String prepay = room.optString("prepay");
			double amount = 0;
			for (String night : nights) {
				amount += nightPrice(room, night);
			}
			amount *= number;
			if (usePoint < 0 || (usePoint > 0 && !"1".equals(prepay))) {
				return fail("该房型不能使用积分");
			}
			JSONObject order;
			synchronized (s.store()) {
				if (usePoint > user.optInt("point")) {
					return fail("积分不足");
				}
				if (usePoint > amount / 2) {
					return fail("积分抵扣不能超过订单金额的一半");
				}
				String now = now();
				int id = s.store().nextId("order:hotel");
				order = new JSONObject().put("order_id", String.valueOf(id))
						.put("order_sn", "H" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format("%05d", id))
						.put("uid", user.optString("uid")).put("title", room.optString("productname"))
						.put("amount", money(amount - usePoint)).put("pay_status", "0").put("status", "0")
						.put("addtime", now).put("bid", h.optString("bid")).put("fullname", h.optString("fullname"))
						.put("pid", room.optString("pid")).put("prepay", prepay).put("start", r.get("start"))
						.put("end", r.get("end")).put("days", String.valueOf(nights.size()))
						.put("goods_number", String.valueOf(number)).put("goods_amount", money(amount))
						.put("actualPay", money(amount - usePoint)).put("use_point", String.valueOf(usePoint))
						.put("integral", String.valueOf(room.optInt("integral") * nights.size() * number))
						.put("return_money", money(room.optDouble("return_money", 0) * nights.size() * number))
						.put("consignee", r.get("consignee")).put("mobile", r.get("mobile")).put("time", r.get("time"))
						.put("postscript", r.get("postscript"));
				s.store().list(ORDERS).add(order);
				points(s, user, -usePoint, "酒店订单" + order.optString("order_sn") + "积分抵扣", now);
			}
			return ok(view(s, order), "预订成功");
		});

		// 我的酒店订单, 新的在前
		s.register("HotelJSON/showOrders", r -> {
			JSONObject user = s.store().userByToken(r.get("tokenID"));
			if (user == null) {
				return fail("1001", "请先登录");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (s.store()) {
				for (JSONObject o : s.store().list(ORDERS)) {
					if (o.optString("uid").equals(user.optString("uid"))) {
						mine.add(0, view(s, o));
					}
				}
			}
			return ok(new JSONObject().put("list", page(mine, r)));
		});

		// 订单详情: oid 订单 id
		s.register("HotelJSON/showOrder", r -> {
			JSONObject user = s.store().userByToken(r.get("tokenID"));
			if (user == null) {
				return fail("1001", "请先登录");
			}
			JSONObject o = order(s, user, "order_id", r.get("oid"));
			return o == null ? fail("订单不存在") : ok(new JSONObject().put("order", view(s, o)));
		});

		// 按订单号查订单 (支付后)
		s.register("HotelJSON/showOrderBySN", r -> {
			JSONObject user = s.store().userByToken(r.get("tokenID"));
			if (user == null) {
				return fail("1001", "请先登录");
			}
			JSONObject o = order(s, user, "order_sn", r.get("sn"));
			return o == null ? fail("订单不存在") : ok(new JSONObject().put("order", view(s, o)));
		});

		// 取消订单: id 订单 id; 只有待确认与待支付的可取消, 退还抵扣的积分
		s.register("HotelJSON/cancelOrder", r -> {
			JSONObject user = s.store().userByToken(r.get("tokenID"));
			if (user == null) {
				return fail("1001", "请先登录");
			}
			JSONObject o = order(s, user, "order_id", r.get("id"));
			if (o == null) {
				return fail("订单不存在");
			}
			synchronized (s.store()) {
				String state = state(o);
				if (!state.equals("0") && !state.equals("2")) {
					return fail("该订单不能取消");
				}
				o.put("status", "-1");
				points(s, user, o.optInt("use_point"), "酒店订单" + o.optString("order_sn") + "取消, 退还积分", now());
			}
			return ok(new JSONObject(), "订单已取消");
		});

		registerShare(s);
	}

	/**
	 * 分享内容 UserJSON/share: bid 与 type; type "news" 为新闻, "goods" 为商品 (siId), 没有 type 时 bid 是酒店,
	 * 餐厅或商场 (三者的编号不重叠: 酒店 1001 起, 餐厅 101 起, 商场 1 起). 回复 title, content, img, url.
	 */
	static void registerShare(final StubServer s) {
		s.register("UserJSON/share", r -> {
			String bid = r.get("bid");
			String type = r.get("type");
			JSONObject share = null;
			if (type.equals("news")) {
				JSONObject n = find(s.seed().list("common", "news"), "id", bid);
				if (n != null) {
					share = share(n.optString("title"), n.optString("content"), n.optString("imgurl"), n.optString("url"));
				}
			} else if (type.equals("goods")) {
				JSONObject g = find(s.seed().list("shopping", "goods"), "siId", bid);
				if (g != null) {
					share = share(g.optString("siName"), g.optString("summary"), g.optString("img"), SHARE_URL + "goods/" + bid);
				}
			} else if (!type.isEmpty()) {
				return fail("分享类型错误");
			} else if (hotel(s, bid) != null) {
				JSONObject h = hotel(s, bid);
				share = share(h.optString("fullname"), h.optString("intro"), h.optString("img"), SHARE_URL + "hotel/" + bid);
			} else if (find(s.seed().list("food", "restaurants"), "bid", bid) != null) {
				JSONObject f = find(s.seed().list("food", "restaurants"), "bid", bid);
				share = share(f.optString("fullname"), f.optString("intro"), f.optString("img"), SHARE_URL + "food/" + bid);
			} else if (find(s.seed().list("shopping", "malls"), "bid", bid) != null) {
				JSONObject m = find(s.seed().list("shopping", "malls"), "bid", bid);
				share = share(m.optString("fullname"), m.optString("intro"), m.optString("brand_logo"), SHARE_URL + "mall/" + bid);
			}
			return share == null ? fail("分享的内容不存在") : ok(share);
		});
	}

	private static final String SHARE_URL = "http://www.shop.example/share/";

	// 分享内容, 正文去掉 HTML 标签
	private static JSONObject share(String title, String content, String img, String url) throws Exception {
		return new JSONObject().put("title", title).put("content", content.replaceAll("<[^>]*>", "").trim())
				.put("img", img).put("url", url);
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** 订单状态: -1 已取消; 在线支付的 2 待支付, 1 已支付 (看 pay_status); 到店支付的 0 待确认 */
	static String state(JSONObject o) {
		if (o.optString("status").equals("-1")) {
			return "-1";
		}
		if (o.optString("prepay").equals("1")) {
			return o.optString("pay_status").equals("1") ? "1" : "2";
		}
		return "0";
	}

	// 回复里的订单: 记录的副本, 带算出的状态
	private static JSONObject view(StubServer s, JSONObject o) throws Exception {
		synchronized (s.store()) {
			JSONObject v = new JSONObject(o.toString());
			v.put("status", state(o));
			v.remove("uid");
			return v;
		}
	}

	private static JSONObject order(StubServer s, JSONObject user, String key, String value) {
		synchronized (s.store()) {
			for (JSONObject o : s.store().list(ORDERS)) {
				if (o.optString(key).equals(value) && o.optString("uid").equals(user.optString("uid"))) {
					return o;
				}
			}
		}
		return null;
	}

	// 改用户积分并记一条历史 (调用者已锁 store)
	private static void points(StubServer s, JSONObject user, int change, String reason, String now) throws Exception {
		if (change == 0) {
			return;
		}
		user.put("point", user.optInt("point") + change);
		s.store().list("points").add(new JSONObject().put("uid", user.optString("uid")).put("point", change)
				.put("reason", reason).put("addtime", now));
	}

	static JSONObject hotel(StubServer s, String bid) throws Exception {
		for (JSONObject h : s.seed().list("hotel", "hotels")) {
			if (h.optString("bid").equals(bid)) {
				return h;
			}
		}
		return null;
	}

	private static JSONObject hotelOfRoom(StubServer s, String pid) throws Exception {
		for (JSONObject h : s.seed().list("hotel", "hotels")) {
			JSONArray rooms = h.getJSONArray("rooms");
			for (int i = 0; i < rooms.length(); i++) {
				if (rooms.getJSONObject(i).optString("pid").equals(pid)) {
					return h;
				}
			}
		}
		return null;
	}

	private static JSONObject room(StubServer s, String pid) throws Exception {
		JSONObject h = hotelOfRoom(s, pid);
		if (h == null) {
			return null;
		}
		JSONArray rooms = h.getJSONArray("rooms");
		for (int i = 0; i < rooms.length(); i++) {
			if (rooms.getJSONObject(i).optString("pid").equals(pid)) {
				return rooms.getJSONObject(i);
			}
		}
		return null;
	}

	// 列表里的一家酒店: 起价为最低房价, 距离 (米) 从 from 算起, 评分为评价的平均星级
	private static JSONObject summary(StubServer s, JSONObject h, double[] from) throws Exception {
		JSONObject item = copy(h, SUMMARY);
		double floor = Double.MAX_VALUE;
		JSONArray rooms = h.getJSONArray("rooms");
		for (int i = 0; i < rooms.length(); i++) {
			floor = Math.min(floor, rooms.getJSONObject(i).optDouble("price"));
		}
		item.put("floor_price", money(floor));
		item.put("city", CommonEndpoints.cityMap(s).optString(h.optString("city")));
		double[] at = point(h.optString("map_point"), ",");
		item.put("distance", from == null || at == null ? "0" : String.valueOf(Math.round(metres(from, at))));
		item.put("comment", score(comments(s, h)));
		return item;
	}

	// 关键字: 名称, 地址, 关键字, 区, 商圈或品牌里含有 w
	private static boolean matches(StubServer s, JSONObject h, String w) throws Exception {
		StringBuilder text = new StringBuilder(h.optString("fullname")).append(' ').append(h.optString("address"))
				.append(' ').append(h.optString("district"));
		JSONArray k = h.optJSONArray("keywords");
		for (int i = 0; k != null && i < k.length(); i++) {
			text.append(' ').append(k.optString(i));
		}
		for (JSONObject z : s.seed().list("common", "zones")) {
			if (z.optString("zoneid").equals(h.optString("zoneid"))) {
				text.append(' ').append(z.optString("zonename"));
			}
		}
		for (JSONObject b : s.seed().list("hotel", "brands")) {
			if (b.optString("brand_id").equals(h.optString("brand_id"))) {
				text.append(' ').append(b.optString("brand_name"));
			}
		}
		return text.toString().contains(w);
	}

	// 种子里的评价与运行中写下的 ("reviews:hotel", bid 相同), 新的在前
	private static List<JSONObject> comments(StubServer s, JSONObject h) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray seed = h.optJSONArray("comments");
		for (int i = 0; seed != null && i < seed.length(); i++) {
			list.add(seed.getJSONObject(i));
		}
		synchronized (s.store()) {
			for (JSONObject c : s.store().list("reviews:hotel")) {
				if (c.optString("bid").equals(h.optString("bid"))) {
					list.add(new JSONObject(c.toString()));
				}
			}
		}
		Collections.sort(list, (a, b) -> b.optString("add_time").compareTo(a.optString("add_time")));
		return list;
	}

	// 平均星级, 一位小数; 没有评价时为 "0"
	private static String score(List<JSONObject> comments) {
		if (comments.isEmpty()) {
			return "0";
		}
		double sum = 0;
		for (JSONObject c : comments) {
			sum += c.optDouble("star", 0);
		}
		return String.format(Locale.US, "%.1f", sum / comments.size());
	}

	// 价格区间 "a-b", "a以下", "a以上" -> [下限, 上限); 没有或不认识时为 null
	private static double[] priceRange(String p) {
		try {
			if (p.matches("\\d+-\\d+")) {
				String[] ab = p.split("-");
				return new double[] { Double.parseDouble(ab[0]), Double.parseDouble(ab[1]) };
			}
			if (p.endsWith("以下")) {
				return new double[] { 0, Double.parseDouble(p.substring(0, p.length() - 2)) };
			}
			if (p.endsWith("以上")) {
				return new double[] { Double.parseDouble(p.substring(0, p.length() - 2)), Double.MAX_VALUE };
			}
		} catch (NumberFormatException e) {
		}
		return null;
	}

	// "lng<sep>lat" -> {lng, lat}; 不是坐标时为 null
	static double[] point(String text, String sep) {
		String[] parts = text.split(sep);
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 两点 {lng, lat} 间的球面距离 (米) */
	static double metres(double[] a, double[] b) {
		double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// 入住 start 到离店 end 的每一晚 (yyyy-MM-dd); 日期不对或 end 不晚于 start 时为 null
	private static List<String> nights(String start, String end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			Date from = f.parse(start), to = f.parse(end);
			List<String> nights = new ArrayList<String>();
			Calendar c = Calendar.getInstance();
			for (c.setTime(from); c.getTime().before(to); c.add(Calendar.DATE, 1)) {
				nights.add(f.format(c.getTime()));
			}
			return nights.isEmpty() ? null : nights;
		} catch (ParseException e) {
			return null;
		}
	}

	// 一晚的房价: 周五, 周六晚用周末价
	private static double nightPrice(JSONObject room, String night) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(night));
		int day = c.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY;
		return room.optDouble(weekend ? "weekend_price" : "price");
	}

	private static JSONArray page(List<JSONObject> list, Request r) {
		int size = Math.max(1, r.getInt("page_size", 10));
		int from = (Math.max(1, r.getInt("current_page", 1)) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < list.size() && i < from + size; i++) {
			out.put(list.get(i));
		}
		return out;
	}

	private static JSONObject copy(JSONObject from, String[] keys) throws Exception {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.optString(key));
		}
		return to;
	}

	// 金额: 整数不带小数, 否则两位
	static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
