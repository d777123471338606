// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美食 (food.json): 搜索, 详情, 菜品, 点菜, 订座, 订单, 评价.
 * 订单在 store 的 "orders:food" 表 (ding_type "1" 点菜预付, "3" 预订位子), 记下的 status 为 "1" (已接单) 或 "-1" (已取消),
 * pay_status 为 "0"/"1"; 回复里的状态由它们和用餐时间算出 (status(), payStatus()). 评价在 "reviews:food" 表.
 */
public class FoodEndpoints {
	static final String ORDERS = "orders:food";
	static final String REVIEWS = "reviews:food";
	static final String MOBILE = "1[3-9]\\d{9}";

	public static void register(final StubServer s) {
		// 找餐厅: 城市 city, 区域 r, 商圈 z, 菜系 cs, 品牌 b, 关键字 w, 位置 m=经度-纬度 与距离 d (米);
		// 排序 o: "" 近的在前 (没有位置时按编号), "sale" 按折扣, "good" 按评分, desc=1 为从大到小; 分页 current_page (或 page) / page_size
		s.register("cateringJSON/search", r -> {
			double[] me = Places.point(r.get("m"));
			int d = r.getInt("d", 0);
			String w = r.get("w").trim();
			List<JSONObject> found = new ArrayList<JSONObject>();
			Map<String, Double> rating = new HashMap<String, Double>();
			for (JSONObject rest : s.seed().list("food", "restaurants")) {
				if (!r.accepts("city", rest, "city") || !r.accepts("r", rest, "region") || !r.accepts("z", rest, "zoneid")
						|| !r.accepts("cs", rest, "cuisineid") || !r.accepts("b", rest, "brand_id")
						|| (!w.isEmpty() && !matches(s, rest, w)) || (d > 0 && Places.metres(me, rest) > d)) {
					continue;
				}
				found.add(rest);
				rating.put(rest.optString("bid"), Double.valueOf(score(s, rest.optString("bid"))));
			}
			Comparator<JSONObject> by = (a, b) -> 0;
			if ("sale".equals(r.get("o"))) {
				by = Comparator.comparing((JSONObject a) -> new BigDecimal(a.optString("discount", "10")));
			} else if ("good".equals(r.get("o"))) {
				by = Comparator.comparing((JSONObject a) -> rating.get(a.optString("bid")));
			}
			Collections.sort(found, r.order(by).thenComparingDouble(a -> Places.metres(me, a)));
			JSONArray rests = new JSONArray();
			for (JSONObject rest : r.page(found, r.getInt("current_page", r.getInt("page", 1)))) {
				rests.put(restInfo(s, rest).put("distance", Places.text(Places.metres(me, rest))));
			}
			return ok(new JSONObject().put("filter", r.echo("o", "r", "z", "cs", "b", "d", "w", "m")).put("rests", rests)
					.put("city", CommonEndpoints.cityMap(s)));
		});

		// 菜系
		s.register("CateringJSON/getCuisines", r -> {
			JSONArray cuisines = new JSONArray();
			for (JSONObject c : s.seed().list("food", "cuisines")) {
				cuisines.put(Seed.copy(c, "cuisineid", "cuisinename"));
			}
			return ok(new JSONObject().put("cuisines", cuisines).put("city", CommonEndpoints.cityMap(s)));
		});

		// 某菜系 (id, 没有则全部) 的品牌
		s.register("CateringJSON/getBrandsByCuisine", r -> {
			JSONArray brands = new JSONArray();
			for (JSONObject b : s.seed().list("food", "brands")) {
				if (r.accepts("id", b, "cuisineid")) {
					brands.put(Seed.copy(b, "brand_id", "brand_name"));
				}
			}
			return ok(new JSONObject().put("brands", brands).put("city", CommonEndpoints.cityMap(s)));
		});

		// 某菜系 (id, 没有则全部) 的关键字
		s.register("CateringJSON/getKeywordsByCuisine", r -> {
			Set<String> words = new LinkedHashSet<String>();
			for (JSONObject c : s.seed().list("food", "cuisines")) {
				if (r.accepts("id", c, "cuisineid")) {
					JSONArray k = c.optJSONArray("keywords");
					for (int i = 0; k != null && i < k.length(); i++) {
						words.add(k.optString(i));
					}
				}
			}
			return ok(new JSONObject().put("keywords", new JSONArray(words)).put("city", CommonEndpoints.cityMap(s)));
		});

		// 热门搜索
		s.register("CateringJSON/hotSearch", r -> ok(new JSONObject().put("hotkeys", s.seed().array("food", "hotkeys"))
				.put("city", CommonEndpoints.cityMap(s))));

		// 餐厅详情 i=bid: 餐厅, 推荐菜, 图片
		s.register("cateringJSON/show", r -> {
			JSONObject rest = rest(s, r.get("i"));
			if (rest == null) {
				return fail("餐厅不存在");
			}
			JSONObject info = restInfo(s, rest);
			info.put("cuisineids", rest.optString("cuisineid"));
			info.put("cuisines", cuisineName(s, rest.optString("cuisineid")));
			Seed.copyInto(info, rest, "yytime", "per_consu", "intro").put("mapcode", "");
			JSONArray meals = new JSONArray();
			for (JSONObject[] cm : meals(rest)) {
				if ("1".equals(cm[1].optString("special"))) {
					meals.put(meal(cm[1]).put("catid", cm[0].optString("catid")));
				}
			}
			JSONArray imgs = new JSONArray();
			JSONArray uris = rest.optJSONArray("imgs");
			for (int i = 0; uris != null && i < uris.length(); i++) {
				imgs.put(new JSONObject().put("uri", uris.optString(i)));
			}
			return ok(new JSONObject().put("rest", info).put("meals", meals).put("imgs", imgs)
					.put("city", CommonEndpoints.cityMap(s)));
		});

		// 菜单 id=bid: 特色菜与按分类的全部菜
		s.register("CateringJSON/getMealsByRestID", r -> {
			JSONObject rest = rest(s, r.get("id"));
			if (rest == null) {
				return fail("餐厅不存在");
			}
			JSONArray special = new JSONArray();
			JSONArray infos = new JSONArray();
			JSONArray cates = rest.optJSONArray("mealcates");
			for (int i = 0; cates != null && i < cates.length(); i++) {
				JSONObject cate = cates.getJSONObject(i);
				JSONArray meals = new JSONArray();
				JSONArray list = cate.optJSONArray("meals");
				for (int j = 0; list != null && j < list.length(); j++) {
					meals.put(meal(list.getJSONObject(j)));
					if ("1".equals(list.getJSONObject(j).optString("special"))) {
						special.put(meal(list.getJSONObject(j)));
					}
				}
				infos.put(new JSONObject().put("catid", cate.optString("catid")).put("catname", cate.optString("catname"))
						.put("meals", meals));
			}
			return ok(new JSONObject().put("specialMeals", special).put("mealInfos", infos)
					.put("city", CommonEndpoints.cityMap(s)));
		});

		// 下单前: 用户的积分
		s.registerSignedIn("CateringJSON/order_two", (r, user) -> {
			synchronized (s.store()) {
				return ok(new JSONObject().put("point", String.valueOf(user.optInt("point"))));
			}
		});

		// 一次最多可订的桌数
		s.register("CateringJSON/getTableLimit", r -> ok(new JSONObject().put("limit", tableLimit(s))));

		// 餐厅的桌型, 如 "4a" 四人散座, "10b" 十人包间
		s.register("CateringJSON/getTables", r -> {
			JSONObject rest = rest(s, r.get("bid"));
			if (rest == null) {
				return fail("餐厅不存在");
			}
			JSONArray tables = rest.optJSONArray("tables");
			return ok(new JSONObject().put("tables", tables == null ? new JSONArray() : tables));
		});

		// 点菜预付: mealInfoStr = "mealid:份数,..." (菜决定餐厅), 联系人, 手机, 时间, 人数, 桌数, 桌型, 抵扣积分 use_point (1 分抵 1 元, 至多一半)
		s.registerSignedIn("CateringJSON/order", (r, user) -> {
			JSONObject rest = null;
			JSONArray ordered = new JSONArray();
			BigDecimal amount = BigDecimal.ZERO;
			int number = 0;
			for (String item : r.get("mealInfoStr").split(",")) {
				if (item.trim().isEmpty()) {
					continue;
				}
				String[] kv = item.split(":");
				int num = kv.length == 2 ? toInt(kv[1]) : 0;
				JSONObject[] found = findMeal(s, kv[0].trim());
				if (found == null || num <= 0) {
					return fail("菜品有误");
				}
				if (rest != null && !rest.optString("bid").equals(found[0].optString("bid"))) {
					return fail("一次只能点一家餐厅的菜");
				}
				rest = found[0];
				BigDecimal price = new BigDecimal(found[1].optString("price", "0"));
				ordered.put(new JSONObject().put("mealid", found[1].optString("mealid"))
						.put("title", found[1].optString("mealname")).put("number", String.valueOf(num))
						.put("price", money(price)));
				amount = amount.add(price.multiply(new BigDecimal(num)));
				number += num;
			}
			if (rest == null) {
				return fail("请先点菜");
			}
			String error = checkBooking(s, r, rest);
			if (error != null) {
				return fail(error);
			}
			int use = r.has("use_point") ? toInt(r.get("use_point")) : 0;
			JSONObject order;
			synchronized (s.store()) {
				if (use < 0 || use > user.optInt("point")) {
					return fail("积分不足");
				}
				if (new BigDecimal(use).multiply(new BigDecimal(2)).compareTo(amount) > 0) {
					return fail("积分最多抵扣订单金额的一半");
				}
				order = newOrder(s, user, rest, r, "1");
				order.put("goods_amount", money(amount));
				order.put("goods_number", String.valueOf(number));
				order.put("integral", String.valueOf(use));
				order.put("amount", money(amount.subtract(new BigDecimal(use))));
				// 返利: 按餐厅折扣 (如 8.8 折返 12%)
				BigDecimal rate = BigDecimal.TEN.subtract(new BigDecimal(rest.optString("discount", "10")));
				order.put("discount", money(amount.multiply(rate).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)));
				order.put("meals", ordered);
				s.store().addPoints(user, -use, "美食订单" + order.optString("order_sn") + "抵扣");
				s.store().list(ORDERS).add(order);
			}
			return ok(new JSONObject().put("order_sn", order.optString("order_sn")).put("order_id",
					order.optString("order_id")), "下单成功");
		});

		// 预订位子 (不点菜)
		s.registerSignedIn("CateringJSON/reserve", (r, user) -> {
			JSONObject rest = rest(s, r.get("bid"));
			if (rest == null) {
				return fail("餐厅不存在");
			}
			String error = checkBooking(s, r, rest);
			if (error != null) {
				return fail(error);
			}
			JSONObject order;
			synchronized (s.store()) {
				order = newOrder(s, user, rest, r, "3");
				for (String key : new String[] { "goods_amount", "amount", "integral", "discount", "goods_number" }) {
					order.put(key, "0");
				}
				order.put("meals", new JSONArray());
				s.store().list(ORDERS).add(order);
			}
			return ok(new JSONObject().put("bid", rest.optString("bid")).put("order_sn", order.optString("order_sn")),
					"预订成功");
		});

		// 按订单号看订单 (支付后)
		s.registerSignedIn("CateringJSON/showOrderBySN", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_sn", r.get("sn"));
			if (o == null) {
				return fail("订单不存在");
			}
			JSONObject order = view(s, o);
			order.put("actualPay", o.optString("amount"));
			return ok(new JSONObject().put("order", order));
		});

		// 我的美食订单, 新的在前
		s.registerSignedIn("CateringJSON/showOrders", (r, user) -> {
			List<JSONObject> mine = s.store().records(ORDERS, user);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (JSONObject o : r.page(mine)) {
				list.put(view(s, o));
			}
			return ok(new JSONObject().put("list", list).put("city", CommonEndpoints.cityMap(s)));
		});

		// 订单详情 oid
		s.registerSignedIn("CateringJSON/showOrder", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_id", r.get("oid"));
			if (o == null) {
				return fail("订单不存在");
			}
			JSONObject order = view(s, o);
			synchronized (s.store()) {
				Seed.copyInto(order, o, "mobile", "discount", "integral", "consignee", "goods_number", "table_type", "tnumber",
						"pnumber", "bid");
			}
			JSONObject rest = rest(s, o.optString("bid"));
			order.put("ydtel", rest == null ? "" : rest.optString("ydtel"));
			order.put("map_point", rest == null ? "" : rest.optString("map_point"));
			// app 把 isCanComment 为 true 读作"已评价" (显示"已评价"并不再打开评价页)
			order.put("isCanComment", reviewed(s, o));
			return ok(new JSONObject().put("order", order).put("city", CommonEndpoints.cityMap(s)));
		});

		// 订单里的菜 id=order_id
		s.registerSignedIn("CateringJSON/orderMeal", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_id", r.get("id"));
			if (o == null) {
				return fail("订单不存在");
			}
			synchronized (s.store()) {
				JSONArray meals = o.optJSONArray("meals");
				return ok(new JSONObject().put("meals", meals == null ? new JSONArray() : new JSONArray(meals.toString())));
			}
		});

		// 取消订单 id=order_id: 已付、已取消、已完成或已失败的不能取消; 退回抵扣的积分
		s.registerSignedIn("CateringJSON/cancelOrder", (r, user) -> {
			JSONObject o = s.store().record(ORDERS, user, "order_id", r.get("id"));
			if (o == null) {
				return fail("订单不存在");
			}
			synchronized (s.store()) {
				if (paid(o)) {
					return fail("已支付的订单不能取消");
				}
				if (!"1".equals(status(o))) {
					return fail("该订单不能取消");
				}
				o.put("status", "-1");
				s.store().addPoints(user, toInt(o.optString("integral")), "美食订单" + o.optString("order_sn") + "取消, 退回积分");
			}
			return ok(new JSONObject(), "订单已取消");
		});

		// 餐厅的评价 i=bid: 总评分与全部评价 (新的在前; 按星级分组由 app 做)
		s.register("CateringJSON/getComments", r -> {
			String bid = r.get("i");
			if (rest(s, bid) == null) {
				return fail("餐厅不存在");
			}
			return ok(Reviews.reply(reviews(s, bid), "star", "content", "add_time", "nickname", "user_name"));
		});

		// 发表评价: bid, oid (可无), star 1-5, content; 带 oid 时该订单须已完成且未评价
		s.registerSignedIn("CateringJSON/comment", (r, user) -> {
			int star = r.getInt("star", 0);
			if (star < 1 || star > 5) {
				return fail("请选择1到5星");
			}
			if (r.get("content").trim().isEmpty()) {
				return fail("请输入评价内容");
			}
			String bid = r.get("bid");
			if (r.has("oid")) {
				JSONObject o = s.store().record(ORDERS, user, "order_id", r.get("oid"));
				if (o == null || (!bid.isEmpty() && !bid.equals(o.optString("bid")))) {
					return fail("订单不存在");
				}
				if (!"9".equals(status(o))) {
					return fail("订单完成后才能评价");
				}
				if (reviewed(s, o)) {
					return fail("已经评价过了");
				}
				bid = o.optString("bid");
			}
			if (rest(s, bid) == null) {
				return fail("餐厅不存在");
			}
			synchronized (s.store()) {
				String name = user.optString("user_name");
				s.store().list(REVIEWS).add(new JSONObject().put("uid", user.optString("uid")).put("bid", bid)
						.put("oid", r.get("oid")).put("star", String.valueOf(star)).put("content", r.get("content").trim())
						.put("add_time", Store.now()).put("nickname", user.optString("nickname", name)).put("user_name", name));
			}
			return ok(new JSONObject(), "评价成功");
		});
	}

	/** 种子里的餐厅, 没有则 null */
	static JSONObject rest(StubServer s, String bid) throws Exception {
		return s.seed().find("food", "restaurants", "bid", bid);
	}

	/** 列表与详情共有的餐厅字段 */
	static JSONObject restInfo(StubServer s, JSONObject rest) throws Exception {
		JSONObject item = Seed.copy(rest, "bid", "fullname", "ydtel", "mainpro", "specdesc", "province", "address", "zoneid",
				"map_point", "img");
		item.put("city", Places.regionName(s, "cities", rest.optString("city")));
		item.put("district", Places.regionName(s, "regions", rest.optString("region")));
		item.put("floor_price", floorPrice(rest));
		item.put("floor_discount", rest.optString("discount"));
		// 列表把 cuisineids 当分类文字显示: 给菜系名
		item.put("cuisineids", cuisineName(s, rest.optString("cuisineid")));
		item.put("comment", score(s, rest.optString("bid")));
		return item;
	}

	// 关键字: 店名、地址、菜系、品牌或餐厅的关键字包含它
	private static boolean matches(StubServer s, JSONObject rest, String w) throws Exception {
		if (rest.optString("fullname").contains(w) || rest.optString("address").contains(w)
				|| cuisineName(s, rest.optString("cuisineid")).contains(w)) {
			return true;
		}
		JSONObject b = s.seed().find("food", "brands", "brand_id", rest.optString("brand_id"));
		if (b != null && b.optString("brand_name").contains(w)) {
			return true;
		}
		JSONArray k = rest.optJSONArray("keywords");
		for (int i = 0; k != null && i < k.length(); i++) {
			if (k.optString(i).contains(w)) {
				return true;
			}
		}
		return false;
	}

	static String cuisineName(StubServer s, String id) throws Exception {
		JSONObject c = s.seed().find("food", "cuisines", "cuisineid", id);
		return c == null ? "" : c.optString("cuisinename");
	}

	// 全部菜品: {分类, 菜}
	private static List<JSONObject[]> meals(JSONObject rest) throws Exception {
		List<JSONObject[]> all = new ArrayList<JSONObject[]>();
		JSONArray cates = rest.optJSONArray("mealcates");
		for (int i = 0; cates != null && i < cates.length(); i++) {
			JSONArray list = cates.getJSONObject(i).optJSONArray("meals");
			for (int j = 0; list != null && j < list.length(); j++) {
				all.add(new JSONObject[] { cates.getJSONObject(i), list.getJSONObject(j) });
			}
		}
		return all;
	}

	// 回复里的一道菜
	private static JSONObject meal(JSONObject m) throws Exception {
		return Seed.copy(m, "mealid", "mealname", "img", "price", "intro", "month_sell");
	}

	// 按编号找菜: {餐厅, 菜}
	private static JSONObject[] findMeal(StubServer s, String mealid) throws Exception {
		for (JSONObject rest : s.seed().list("food", "restaurants")) {
			for (JSONObject[] cm : meals(rest)) {
				if (cm[1].optString("mealid").equals(mealid)) {
					return new JSONObject[] { rest, cm[1] };
				}
			}
		}
		return null;
	}

	// 最低的菜价
	private static String floorPrice(JSONObject rest) throws Exception {
		BigDecimal min = null;
		for (JSONObject[] cm : meals(rest)) {
			BigDecimal p = new BigDecimal(cm[1].optString("price", "0"));
			if (min == null || p.compareTo(min) < 0) {
				min = p;
			}
		}
		return min == null ? "" : money(min);
	}

	private static int tableLimit(StubServer s) throws Exception {
		return toInt(s.seed().file("food").optString("table_limit", "0"));
	}

	// 种子里的与用户写的评价, 新的在前
	private static List<JSONObject> reviews(StubServer s, String bid) throws Exception {
		return Reviews.of(s, s.seed().array("food", "reviews"), REVIEWS, "bid", bid);
	}

	/** 评分: 全部评价星级的平均, 一位小数 */
	static String score(StubServer s, String bid) throws Exception {
		return Reviews.score(reviews(s, bid));
	}

	// 订座与点菜共同的检查, 不通过时返回提示
	private static String checkBooking(StubServer s, Request r, JSONObject rest) throws Exception {
		if (r.get("consignee").trim().isEmpty()) {
			return "联系人不能为空";
		}
		if (!r.get("mobile").trim().matches(MOBILE)) {
			return "手机号码格式错误";
		}
		Date time = parseTime(r.get("time"));
		if (time == null) {
			return "用餐时间不能为空";
		}
		if (!time.after(new Date())) {
			return "用餐时间要晚于当前时间";
		}
		if (toInt(r.get("pnumber")) <= 0) {
			return "用餐人数不能为空";
		}
		int tables = toInt(r.get("tnumber"));
		if (tables <= 0 || tables > tableLimit(s)) {
			return "桌位数量应为1到" + tableLimit(s) + "桌";
		}
		JSONArray types = rest.optJSONArray("tables");
		for (int i = 0; types != null && i < types.length(); i++) {
			if (types.optString(i).equals(r.get("table_type"))) {
				return null;
			}
		}
		return "该餐厅没有这种桌型";
	}

	// 新订单 (调用者持有 store 的锁)
	private static JSONObject newOrder(StubServer s, JSONObject user, JSONObject rest, Request r, String dingType)
			throws Exception {
		int id = s.store().nextId("order:food");
		JSONObject o = new JSONObject();
		o.put("order_id", String.valueOf(id));
		o.put("order_sn", "F" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
		o.put("uid", user.optString("uid"));
		o.put("bid", rest.optString("bid"));
		o.put("title", rest.optString("fullname"));
		o.put("ding_type", dingType);
		o.put("consignee", r.get("consignee").trim());
		o.put("mobile", r.get("mobile").trim());
		o.put("postscript", r.get("postscript"));
		o.put("pnumber", String.valueOf(toInt(r.get("pnumber"))));
		o.put("tnumber", String.valueOf(toInt(r.get("tnumber"))));
		o.put("table_type", r.get("table_type"));
		o.put("being_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(parseTime(r.get("time"))));
		o.put("pay_status", "0");
		o.put("status", "1");
		o.put("addtime", Store.now());
		return o;
	}

	/** 列表与详情共有的订单字段, 状态按 status()/payStatus() 算出 */
	static JSONObject view(StubServer s, JSONObject o) throws Exception {
		JSONObject rest = rest(s, o.optString("bid"));
		JSONObject v = new JSONObject();
		synchronized (s.store()) {
			Seed.copyInto(v, o, "order_id", "order_sn", "goods_amount", "being_time", "ding_type", "pnumber", "bid");
			v.put("status", status(o));
			v.put("pay_status", payStatus(o));
		}
		v.put("fullname", rest == null ? o.optString("title") : rest.optString("fullname"));
		v.put("address", rest == null ? "" : rest.optString("address"));
		return v;
	}

	static boolean paid(JSONObject o) {
		return "1".equals(o.optString("pay_status"));
	}

	/** app 的付款状态: "2" 已付, "0" 未付 */
	static String payStatus(JSONObject o) {
		return paid(o) ? "2" : "0";
	}

	/**
	 * 订单状态: "-1" 已取消; 用餐时间过后, 订座或已付的点菜为 "9" 已完成, 未付的点菜为 "-2" 预订失败; 其余 "1"
	 * (点菜待支付 / 已支付, 订座成功)
	 */
	static String status(JSONObject o) {
		String st = o.optString("status");
		if (!"1".equals(st)) {
			return st;
		}
		Date time = parseTime(o.optString("being_time"));
		if (time != null && time.before(new Date())) {
			return "3".equals(o.optString("ding_type")) || paid(o) ? "9" : "-2";
		}
		return st;
	}

	// 该订单是否已评价
	private static boolean reviewed(StubServer s, JSONObject o) {
		synchronized (s.store()) {
			for (JSONObject c : s.store().list(REVIEWS)) {
				if (c.optString("oid").equals(o.optString("order_id")) && c.optString("uid").equals(o.optString("uid"))) {
					return true;
				}
			}
		}
		return false;
	}

	// app 发的时间如 "2016-5-3 18:5"; 存的是 "2016-05-03 18:05"
	static Date parseTime(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:m");
			f.setLenient(false);
			return f.parse(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 金额文字: 去掉小数末尾的 0, 如 "120", "12.5" */
	static String money(BigDecimal v) {
		return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
	}
}
