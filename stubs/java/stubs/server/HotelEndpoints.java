// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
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
				cities.put(CommonEndpoints.city(c));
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
					zones.put(Seed.copy(z, "zoneid", "zonename"));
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
				if (r.accepts("city", h, "city") && r.accepts("star", h, "star")) {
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
					if (h.optString("brand_id").equals(b.optString("brand_id")) && r.accepts("star", h, "star")) {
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
			double[] from = Places.point(r.get("m"));
			double[] range = priceRange(r.get("p"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject h : s.seed().list("hotel", "hotels")) {
				JSONObject item = summary(s, h, from);
				double price = item.getDouble("floor_price");
				if (!r.accepts("city", h, "city") || !r.accepts("r", h, "region") || !r.accepts("z", h, "zoneid")
						|| !r.accepts("s", h, "star") || !r.accepts("b", h, "brand_id")
						|| (r.has("w") && !matches(s, h, r.get("w").trim()))
						|| (range != null && (price < range[0] || price >= range[1]))
						|| (from != null && r.getInt("d", 0) > 0 && item.getInt("distance") > r.getInt("d", 0))) {
					continue;
				}
				found.add(item);
			}
			String o = r.get("o");
			if (o.equals("price") || o.equals("star") || from != null) {
				String key = o.equals("price") ? "floor_price" : o.equals("star") ? "star_level" : "distance";
				Collections.sort(found, r.order(Comparator.comparingDouble((JSONObject h) -> h.optDouble(key))));
			}
			return ok(new JSONObject().put("hotels", new JSONArray(r.page(found))));
		});

		// 详情: i 酒店, m 坐标
		s.register("hotelJSON/show", r -> {
			JSONObject h = hotel(s, r.get("i"));
			if (h == null) {
				return fail("酒店不存在");
			}
			JSONObject hotel = Seed.copyInto(summary(s, h, Places.point(r.get("m"))), h, DETAIL);
			hotel.put("region_name", h.optString("district"));
			JSONObject city = new JSONObject().put("region_code", h.optString("city")).put("region_name",
					Places.regionName(s, "cities", h.optString("city")));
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
				rooms.put(Seed.copy(room, ROOM).put("price", money(stayPrice(room, nights) / nights.size())));
			}
			return ok(new JSONObject().put("rooms", rooms));
		});

		// 评价: i 酒店; comment 为平均星级
		s.register("HotelJSON/getComments", r -> {
			JSONObject h = hotel(s, r.get("i"));
			if (h == null) {
				return fail("酒店不存在");
			}
			return ok(Reviews.reply(comments(s, h), "star", "content", "add_time", "nickname", "user_name"));
		});

		// 预订第一步: 房型 pid 在 start 到 end 每晚的价格, 用户的积分
		s.registerSignedIn("HotelJSON/order_one", (r, user) -> {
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
		s.registerSignedIn("HotelJSON/order", (r, user) -> {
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
			double amount = stayPrice(room, nights) * number;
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
				String now = Store.now();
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
				s.store().addPoints(user, -usePoint, "酒店订单" + order.optString("order_sn") + "积分抵扣");
			}
			return ok(view(s, order), "预订成功");
		});

		// 我的酒店订单, 新的在前
		s.registerSignedIn("HotelJSON/showOrders", (r, user) -> {
			List<JSONObject> mine = s.store().records(ORDERS, user);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (JSONObject o : r.page(mine)) {
				list.put(view(s, o));
			}
			return ok(new JSONObject().put("list", list));
		});

		// 订单详情: oid 订单 id
		s.registerSignedIn("HotelJSON/showOrder", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_id", r.get("oid"));
			return o == null ? fail("订单不存在") : ok(new JSONObject().put("order", view(s, o)));
		});

		// 按订单号查订单 (支付后)
		s.registerSignedIn("HotelJSON/showOrderBySN", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_sn", r.get("sn"));
			return o == null ? fail("订单不存在") : ok(new JSONObject().put("order", view(s, o)));
		});

		// 取消订单: id 订单 id; 只有待确认与待支付的可取消, 退还抵扣的积分
		s.registerSignedIn("HotelJSON/cancelOrder", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_id", r.get("id"));
			if (o == null) {
				return fail("订单不存在");
			}
			synchronized (s.store()) {
				String state = state(o);
				if (!state.equals("0") && !state.equals("2")) {
					return fail("该订单不能取消");
				}
				o.put("status", "-1");
				s.store().addPoints(user, o.optInt("use_point"), "酒店订单" + o.optString("order_sn") + "取消, 退还积分");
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
				JSONObject n = s.seed().find("common", "news", "id", bid);
				if (n != null) {
					share = share(n.optString("title"), n.optString("content"), n.optString("imgurl"), n.optString("url"));
				}
			} else if (type.equals("goods")) {
				JSONObject g = ShopEndpoints.goods(s, bid);
				if (g != null) {
					share = share(g.optString("siName"), g.optString("summary"), g.optString("img"), SHARE_URL + "goods/" + bid);
				}
			} else if (!type.isEmpty()) {
				return fail("分享类型错误");
			} else if (hotel(s, bid) != null) {
				JSONObject h = hotel(s, bid);
				share = share(h.optString("fullname"), h.optString("intro"), h.optString("img"), SHARE_URL + "hotel/" + bid);
			} else if (FoodEndpoints.rest(s, bid) != null) {
				JSONObject f = FoodEndpoints.rest(s, bid);
				share = share(f.optString("fullname"), f.optString("intro"), f.optString("img"), SHARE_URL + "food/" + bid);
			} else if (ShopEndpoints.mall(s, bid) != null) {
				JSONObject m = ShopEndpoints.mall(s, bid);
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

	static JSONObject hotel(StubServer s, String bid) throws Exception {
		return s.seed().find("hotel", "hotels", "bid", bid);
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
		JSONObject item = Seed.copy(h, SUMMARY);
		item.put("floor_price", floorPrice(h));
		item.put("city", Places.regionName(s, "cities", h.optString("city")));
		double d = Places.metres(from, h);
		item.put("distance", d < 0 ? "0" : String.valueOf(Math.round(d)));
		item.put("comment", score(s, h));
		return item;
	}

	/** 起价: 最低房价, 没有房型时为 "" */
	static String floorPrice(JSONObject h) {
		JSONArray rooms = h.optJSONArray("rooms");
		double min = -1;
		for (int i = 0; rooms != null && i < rooms.length(); i++) {
			double price = rooms.optJSONObject(i).optDouble("price", -1);
			if (price >= 0 && (min < 0 || price < min)) {
				min = price;
			}
		}
		return min < 0 ? "" : money(min);
	}

	// 关键字: 名称, 地址, 关键字, 区, 商圈或品牌里含有 w
	private static boolean matches(StubServer s, JSONObject h, String w) throws Exception {
		StringBuilder text = new StringBuilder(h.optString("fullname")).append(' ').append(h.optString("address"))
				.append(' ').append(h.optString("district"));
		JSONArray k = h.optJSONArray("keywords");
		for (int i = 0; k != null && i < k.length(); i++) {
			text.append(' ').append(k.optString(i));
		}
		text.append(' ').append(Places.zoneName(s, h.optString("zoneid")));
		JSONObject b = s.seed().find("hotel", "brands", "brand_id", h.optString("brand_id"));
		if (b != null) {
			text.append(' ').append(b.optString("brand_name"));
		}
		return text.toString().contains(w);
	}

	// 种子里的评价 (酒店的 comments) 与运行中写下的 ("reviews:hotel", bid 相同), 新的在前
	private static List<JSONObject> comments(StubServer s, JSONObject h) {
		return Reviews.of(s, h.optJSONArray("comments"), "reviews:hotel", "bid", h.optString("bid"));
	}

	/** 评分: 评价的平均星级 */
	static String score(StubServer s, JSONObject h) {
		return Reviews.score(comments(s, h));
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

	// 住这几晚一间房的房价
	private static double stayPrice(JSONObject room, List<String> nights) throws Exception {
		double total = 0;
		for (String night : nights) {
			total += nightPrice(room, night);
		}
		return total;
	}

	// 一晚的房价: 周五, 周六晚用周末价
	private static double nightPrice(JSONObject room, String night) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(night));
		int day = c.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY;
		return room.optDouble(weekend ? "weekend_price" : "price");
	}

	// 金额: 整数不带小数, 否则两位
	static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
	}
}
