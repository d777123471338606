// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物 (shopping.json): 商场, 商品, 购物车, 订单, 退换货, 评价.
 * 种子: malls[] {bid, fullname, brand_id, catname, city (城市 region_code), region (区), zoneid (商圈), address,
 * map_point "lng,lat", brand_logo, floor_discount, rating, tel, yytime, intro}; goods[] {siId, bid (商场), sgId (商品分类),
 * siName, marketPrice, memberPrice, discount, sales, img, imgs[], intro, summary, unit, integral, return_money, params[],
 * p1_name/p1_arr, p2_name/p2_arr, stock[] {p1, p2, amount}, reviews[]}; brandCates, brands, productCates, keywords,
 * hotkeys, change_reasons, buy_agreement, refund_agreement.
 * 状态 (store): "cart" {cid, uid, siId, amount, p1, p2, p3}; "orders:shop" {order_sn, order_id, uid, amount (应付),
 * title, pay_status, status, addtime, bid, fullname, ydtel, consignee, mobile, address, postscript, integral,
 * goods_amount, goods_number, goods[] {siId, title, number, marketPrice, memberPrice, img, p1, p2, p3}};
 * "reviews:shop" {uid, oid, siId, bid, star, content, add_time, user_name, nickname}; 积分记在 "points".
 * 订单 status: "0" 已下单 (未付款时为待支付, pay_status 为 "1" 时即已支付 "1"), "2" 换货中, "3" 退款中, "-1" 已取消,
 * "9" 已完成 (商家发货、买家签收后由商家置为完成). 规格写成 "名称:值", 如 "尺码:M".
 */
public class ShopEndpoints {
	static final String SEED = "shopping";

	public static void register(final StubServer s) {
		final Store store = s.store();

		// 搜索商场: 城市, 区, 商圈, 品牌, 关键字; m=lng-lat 时给出距离并可按 d (米) 限制; 排序 o, 分页
		s.register("shoppingJSON/search", r -> {
			double[] me = Places.point(r.get("m"));
			double limit = number(r.get("d"), -1);
			String w = sentinel(r.get("w"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject m : s.seed().list(SEED, "malls")) {
				if (!r.accepts("city", m, "city") || !r.accepts("r", m, "region") || !r.accepts("z", m, "zoneid")
						|| !r.accepts("b", m, "brand_id") || (!w.isEmpty() && !matches(s, m, w))) {
					continue;
				}
				double dist = Places.metres(me, m);
				if (limit > 0 && (dist < 0 || dist > limit)) {
					continue;
				}
				JSONObject item = mallItem(s, m, dist);
				item.put("_dist", dist);
				found.add(item);
			}
			// 默认: 有位置时由近到远; 打折 (discount) 折扣由低到高; 好评 (good) 评分由高到低; desc=1 反过来
			String o = r.get("o");
			Comparator<JSONObject> order;
			if ("discount".equals(o)) {
				order = (a, b) -> Double.compare(number(a.optString("floor_discount"), 10), number(b.optString("floor_discount"), 10));
			} else if ("good".equals(o)) {
				order = (a, b) -> Double.compare(number(b.optString("comment"), 0), number(a.optString("comment"), 0));
			} else if (me != null) {
				order = (a, b) -> Double.compare(a.optDouble("_dist"), b.optDouble("_dist"));
			} else {
				order = (a, b) -> Integer.compare(a.optInt("bid"), b.optInt("bid"));
			}
			Collections.sort(found, r.order(order));
			JSONArray malls = new JSONArray();
			for (JSONObject item : r.page(found)) {
				item.remove("_dist");
				malls.put(item);
			}
			return ok(new JSONObject().put("malls", malls).put("filter", r.echo("o", "r", "z", "b", "d", "w", "m"))
					.put("city", CommonEndpoints.cityMap(s)));
		});

		// 品牌分类
		s.register("shoppingJSON/getBrandCates", r -> ok(new JSONObject().put("brandCates", s.seed().array(SEED, "brandCates"))));

		// 品牌, catid 为空时为全部
		s.register("shoppingJSON/getBrands", r -> {
			JSONArray brands = new JSONArray();
			for (JSONObject b : s.seed().list(SEED, "brands")) {
				if (r.accepts("catid", b, "catid")) {
					brands.put(b);
				}
			}
			return ok(new JSONObject().put("brands", brands));
		});

		// 热门搜索与关键字
		s.register("ShoppingJSON/hotSearch", r -> ok(new JSONObject().put("hotkeys", s.seed().array(SEED, "hotkeys"))));
		s.register("shoppingJSON/getKeywords", r -> ok(new JSONObject().put("keywords", s.seed().array(SEED, "keywords"))));

		// 商场详情: 商场与销量最高的几件商品; m (lng-lat 或 lng,lat) 给出距离
		s.register("shoppingJSON/show", r -> {
			JSONObject m = mall(s, r.get("bid"));
			if (m == null) {
				return fail("商场不存在");
			}
			JSONObject mall = mallItem(s, m, Places.metres(Places.point(r.get("m")), m));
			mall.put("ydtel", m.optString("tel")).put("intro", m.optString("intro")).put("yytime", m.optString("yytime"));
			List<JSONObject> goods = goodsOf(s, m);
			Collections.sort(goods, (a, b) -> Integer.compare(sales(s, b), sales(s, a)));
			JSONArray prodInfo = new JSONArray();
			for (int i = 0; i < goods.size() && i < 4; i++) {
				prodInfo.put(prodItem(s, goods.get(i)));
			}
			return ok(new JSONObject().put("mall", mall).put("prodInfo", prodInfo));
		});

		// 商场的全部商品: 分类 tid; 排序 o: 销量 (sale) 由高到低, 价格 (price) 由低到高, 好评 (good) 由高到低, desc=1 反过来
		s.register("shoppingJSON/productlist", r -> {
			JSONObject m = mall(s, r.get("bid"));
			if (m == null) {
				return fail("商场不存在");
			}
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject g : goodsOf(s, m)) {
				if (r.accepts("tid", g, "sgId")) {
					goods.add(g);
				}
			}
			String o = r.get("o");
			Comparator<JSONObject> order;
			if ("sale".equals(o)) {
				order = (a, b) -> Integer.compare(sales(s, b), sales(s, a));
			} else if ("price".equals(o)) {
				order = (a, b) -> Double.compare(number(a.optString("memberPrice"), 0), number(b.optString("memberPrice"), 0));
			} else if ("good".equals(o)) {
				order = (a, b) -> Double.compare(rating(s, b), rating(s, a));
			} else {
				order = (a, b) -> Integer.compare(a.optInt("siId"), b.optInt("siId"));
			}
			Collections.sort(goods, r.order(order));
			JSONArray prodInfo = new JSONArray();
			for (JSONObject g : r.page(goods)) {
				prodInfo.put(prodItem(s, g));
			}
			return ok(new JSONObject().put("prodInfo", prodInfo));
		});

		// 商场里有商品的分类
		s.register("ShoppingJSON/getProductCates", r -> {
			JSONObject m = mall(s, r.get("bid"));
			if (m == null) {
				return fail("商场不存在");
			}
			JSONArray cates = new JSONArray();
			for (JSONObject c : s.seed().list(SEED, "productCates")) {
				for (JSONObject g : goodsOf(s, m)) {
					if (g.optString("sgId").equals(c.optString("sgId"))) {
						cates.put(c);
						break;
					}
				}
			}
			return ok(new JSONObject().put("productCates", cates));
		});

		// 商品详情: 图片, 规格与各规格的剩余库存, 参数, 介绍; 同商场的推荐商品
		s.register("shoppingJSON/proview", r -> {
			JSONObject g = goods(s, r.get("id"));
			if (g == null) {
				return fail("商品不存在");
			}
			JSONObject info = prodItem(s, g);
			for (int n = 1; n <= 3; n++) {
				String name = g.optString("p" + n + "_name");
				info.put("p" + n + "_name", name);
				if (!name.isEmpty()) {
					info.put("p" + n + "_arr", g.optJSONArray("p" + n + "_arr"));
				}
			}
			info.put("params", g.optJSONArray("params") == null ? new JSONArray() : g.optJSONArray("params"));
			JSONArray amounts = new JSONArray();
			JSONArray stock = g.optJSONArray("stock");
			for (int i = 0; stock != null && i < stock.length(); i++) {
				JSONObject e = stock.getJSONObject(i);
				JSONObject a = new JSONObject().put("stock_id", g.optString("siId") + "-" + (i + 1));
				String[] spec = new String[3];
				for (int n = 1; n <= 3; n++) {
					String name = g.optString("p" + n + "_name");
					spec[n - 1] = name.isEmpty() ? "" : e.optString("p" + n);
					a.put("p" + n, name.isEmpty() ? "" : name + ":" + e.optString("p" + n));
				}
				amounts.put(a.put("amount", String.valueOf(remaining(s, g, spec))));
			}
			info.put("amounts", amounts);
			JSONArray imgs = new JSONArray();
			JSONArray list = g.optJSONArray("imgs");
			for (int i = 0; list != null && i < list.length(); i++) {
				imgs.put(new JSONObject().put("uri_thumb", list.getString(i)));
			}
			JSONObject m = mallOf(s, g.optString("siId"));
			List<JSONObject> others = goodsOf(s, m);
			Collections.sort(others, (a, b) -> Integer.compare(sales(s, b), sales(s, a)));
			JSONArray recommond = new JSONArray();
			for (JSONObject o : others) {
				if (recommond.length() < 4 && !o.optString("siId").equals(g.optString("siId"))) {
					JSONObject p = prodItem(s, o);
					recommond.put(new JSONObject().put("siId", p.get("siId")).put("siName", p.get("siName"))
							.put("marketPrice", p.get("marketPrice")).put("memberPrice", p.get("memberPrice"))
							.put("Discount", p.get("Discount")).put("img", p.get("img")));
				}
			}
			return ok(new JSONObject().put("info", info).put("imgs", imgs).put("recommondProd", recommond));
		});

		// 加入购物车: 同一商品同一规格合并; 不超过剩余库存
		s.registerSignedIn("shoppingJSON/add_goods", (r, user) -> {
			JSONObject g = goods(s, r.get("siId"));
			if (g == null) {
				return fail("商品不存在");
			}
			int amount = r.getInt("amount", 0);
			if (amount < 1) {
				return fail("请输入购买数量");
			}
			String[] spec = new String[3];
			String missing = spec(g, r.get("p1"), r.get("p2"), r.get("p3"), spec);
			if (missing != null) {
				return fail("请选择" + missing);
			}
			synchronized (store) {
				JSONObject row = null;
				for (JSONObject c : store.records("cart", user)) {
					if (c.optString("siId").equals(g.optString("siId")) && c.optString("p1").equals(full(g, 1, spec))
							&& c.optString("p2").equals(full(g, 2, spec)) && c.optString("p3").equals(full(g, 3, spec))) {
						row = c;
					}
				}
				int total = amount + (row == null ? 0 : row.optInt("amount"));
				int left = remaining(s, g, spec);
				if (total > left) {
					return fail("库存不足, 仅剩" + left + "件");
				}
				if (row == null) {
					row = new JSONObject().put("cid", String.valueOf(store.nextId("cart"))).put("uid", user.optString("uid"))
							.put("siId", g.optString("siId")).put("p1", full(g, 1, spec)).put("p2", full(g, 2, spec))
							.put("p3", full(g, 3, spec)).put("addtime", Store.now());
					store.list("cart").add(row);
				}
				row.put("amount", total);
			}
			return ok(new JSONObject(), "已加入购物车");
		});

		// 购物车里的商品件数
		s.registerSignedIn("ShoppingJSON/cartNumber", (r, user) -> {
			int count = 0;
			for (JSONObject c : store.records("cart", user)) {
				count += c.optInt("amount");
			}
			return ok(new JSONObject().put("count", String.valueOf(count)));
		});

		// 购物车, 新加的在前
		s.registerSignedIn("shoppingJSON/cart", (r, user) -> {
			JSONArray list = new JSONArray();
			List<JSONObject> rows = store.records("cart", user);
			Collections.reverse(rows);
			for (JSONObject c : rows) {
				JSONObject g = goods(s, c.optString("siId"));
				if (g != null) {
					list.put(new JSONObject().put("amount", c.optString("amount")).put("cid", c.optString("cid"))
							.put("uid", c.optString("uid")).put("siId", c.optString("siId")).put("img", g.optString("img"))
							.put("siName", g.optString("siName")).put("parameter1", c.optString("p1"))
							.put("parameter2", c.optString("p2")).put("parameter3", c.optString("p3"))
							.put("marketPrice", g.optString("marketPrice")).put("memberPrice", g.optString("memberPrice")));
				}
			}
			return ok(new JSONObject().put("goods_list", list));
		});

		// 删除购物车里的商品: ids = cid,cid...
		s.registerSignedIn("shoppingJSON/delete_goods", (r, user) -> {
			List<String> ids = new ArrayList<String>();
			for (String id : r.get("ids").split(",")) {
				ids.add(id.trim());
			}
			int removed = 0;
			synchronized (store) {
				for (Iterator<JSONObject> it = store.list("cart").iterator(); it.hasNext();) {
					JSONObject c = it.next();
					if (c.optString("uid").equals(user.optString("uid")) && ids.contains(c.optString("cid"))) {
						it.remove();
						removed++;
					}
				}
			}
			return removed == 0 ? fail("请选择要删除的商品") : ok(new JSONObject(), "删除成功");
		});

		// 修改购物车数量: infos = cid:数量,cid:数量...; 全部合规才改
		s.registerSignedIn("ShoppingJSON/updateGoodsNumber", (r, user) -> {
			synchronized (store) {
				List<Object[]> changes = new ArrayList<Object[]>();
				for (String info : r.get("infos").split(",")) {
					String[] p = info.split(":");
					JSONObject row = p.length == 2 ? store.record("cart", user, "cid", p[0].trim()) : null;
					if (row == null) {
						return fail("购物车里没有该商品");
					}
					int amount = (int) number(p[1].trim(), 0);
					if (amount < 1) {
						return fail("购买数量至少为1");
					}
					JSONObject g = goods(s, row.optString("siId"));
					int left = g == null ? 0 : remaining(s, g, values(row));
					if (amount > left) {
						return fail((g == null ? "" : g.optString("siName")) + "库存不足, 仅剩" + left + "件");
					}
					changes.add(new Object[] { row, amount });
				}
				for (Object[] c : changes) {
					((JSONObject) c[0]).put("amount", c[1]);
				}
			}
			return ok(new JSONObject());
		});

		// 认购协议 / 退款协议
		s.register("ShoppingJSON/buyAgreement", r -> ok(new JSONObject().put("agreement", s.seed().file(SEED).optString("buy_agreement"))));
		s.register("ShoppingJSON/refundAgreement", r -> ok(new JSONObject().put("agreement", s.seed().file(SEED).optString("refund_agreement"))));

		// 下单: 要收货人, 手机, 地址; 立即购买 (siId, number, p1..p3) 或购物车 (cid = cid:数量,...);
		// 不超过库存; 积分 1 分抵 1 元, 不超过现有积分和订单金额的一半
		s.registerSignedIn("ShoppingJSON/order", (r, user) -> {
			if (!r.has("consignee") || !r.has("mobile") || !r.has("address")) {
				return fail("请先添加收货地址");
			}
			synchronized (store) {
				// 每件: {商品, 数量, 规格值[3]}
				List<Object[]> items = new ArrayList<Object[]>();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				if (r.has("siId")) {
					JSONObject g = goods(s, r.get("siId"));
					if (g == null) {
						return fail("商品不存在");
					}
					String[] spec = new String[3];
					String missing = spec(g, r.get("p1"), r.get("p2"), r.get("p3"), spec);
					if (missing != null) {
						return fail("请选择" + missing);
					}
					items.add(new Object[] { g, r.getInt("number", 0), spec });
				} else if (r.has("cid")) {
					for (String info : r.get("cid").split(",")) {
						String[] p = info.split(":");
						JSONObject row = p.length == 2 ? store.record("cart", user, "cid", p[0].trim()) : null;
						JSONObject g = row == null ? null : goods(s, row.optString("siId"));
						if (g == null) {
							return fail("购物车里没有该商品");
						}
						rows.add(row);
						items.add(new Object[] { g, (int) number(p[1].trim(), 0), values(row) });
					}
				} else {
					return fail("请选择要购买的商品");
				}
				double total = 0;
				int count = 0;
				JSONArray lines = new JSONArray();
				for (Object[] it : items) {
					JSONObject g = (JSONObject) it[0];
					int number = (Integer) it[1];
					String[] spec = (String[]) it[2];
					if (number < 1) {
						return fail("购买数量至少为1");
					}
					int left = remaining(s, g, spec);
					if (number > left) {
						return fail(g.optString("siName") + "库存不足, 仅剩" + left + "件");
					}
					total += number * number(g.optString("memberPrice"), 0);
					count += number;
					lines.put(new JSONObject().put("siId", g.optString("siId")).put("title", g.optString("siName"))
							.put("number", number).put("marketPrice", g.optString("marketPrice"))
							.put("memberPrice", g.optString("memberPrice")).put("img", g.optString("img"))
							.put("p1", full(g, 1, spec)).put("p2", full(g, 2, spec)).put("p3", full(g, 3, spec)));
				}
				int usePoint = r.has("use_point") ? (int) number(r.get("use_point"), -1) : 0;
				if (usePoint < 0) {
					return fail("积分格式错误");
				}
				if (usePoint > user.optInt("point")) {
					return fail("积分不足");
				}
				if (usePoint > (int) total / 2) {
					return fail("积分最多可抵扣订单金额的一半");
				}
				JSONObject first = (JSONObject) items.get(0)[0];
				JSONObject m = mallOf(s, first.optString("siId"));
				String id = String.valueOf(store.nextId("order:shop"));
				String sn = "S" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Integer.parseInt(id));
				String title = first.optString("siName") + (items.size() > 1 ? "等" + count + "件商品" : "");
				JSONObject order = new JSONObject().put("order_sn", sn).put("order_id", id).put("uid", user.optString("uid"))
						.put("amount", money(total - usePoint)).put("title", title).put("pay_status", "0").put("status", "0")
						.put("addtime", Store.now()).put("bid", m.optString("bid")).put("fullname", m.optString("fullname"))
						.put("ydtel", m.optString("tel")).put("consignee", r.get("consignee")).put("mobile", r.get("mobile"))
						.put("address", r.get("address")).put("postscript", r.get("postscript")).put("integral", usePoint)
						.put("goods_amount", money(total)).put("goods_number", count).put("goods", lines);
				store.list("orders:shop").add(order);
				store.addPoints(user, -usePoint, "购物订单" + sn + "抵扣");
				store.list("cart").removeAll(rows);
				return ok(new JSONObject().put("actualPay", order.optString("amount")).put("order_id", id).put("order_sn", sn),
						"下单成功");
			}
		});

		// 按订单号查订单 (付款后)
		s.registerSignedIn("ShoppingJSON/showOrderBySN", (r, user) -> {
			JSONObject o = store.record("orders:shop", user, "order_sn", r.get("sn"));
			return o == null ? fail("订单不存在") : ok(new JSONObject().put("order", orderView(store, o)));
		});

		// 我的购物订单, 新的在前, 分页
		s.registerSignedIn("ShoppingJSON/showOrders", (r, user) -> {
			List<JSONObject> mine = store.records("orders:shop", user);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (JSONObject o : r.page(mine)) {
				list.put(Seed.copy(orderView(store, o), "bid", "order_id", "order_sn", "goods_amount", "address", "goods_number",
						"add_time", "status", "pay_status", "fullname"));
			}
			return ok(new JSONObject().put("list", list));
		});

		// 订单详情
		s.registerSignedIn("ShoppingJSON/showOrder", (r, user) -> {
			JSONObject o = store.record("orders:shop", user, "order_id", r.get("oid"));
			return o == null ? fail("订单不存在") : ok(new JSONObject().put("order", orderView(store, o)));
		});

		// 订单里的商品
		s.registerSignedIn("ShoppingJSON/orderGoods", (r, user) -> {
			JSONObject o = store.record("orders:shop", user, "order_id", r.get("id"));
			if (o == null) {
				return fail("订单不存在");
			}
			JSONArray goods = new JSONArray();
			JSONArray lines = o.optJSONArray("goods");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				goods.put(new JSONObject().put("siId", l.optString("siId")).put("title", l.optString("title"))
						.put("number", l.optString("number")).put("marketPrice", l.optString("marketPrice"))
						.put("memberPrice", l.optString("memberPrice")).put("img", l.optString("img"))
						.put("discout", discount(l.optString("marketPrice"), l.optString("memberPrice")))
						.put("parameter1", l.optString("p1")).put("parameter2", l.optString("p2"))
						.put("parameter3", l.optString("p3")));
			}
			return ok(new JSONObject().put("goods", goods));
		});

		// 取消未付款的订单, 退还抵扣的积分
		s.registerSignedIn("ShoppingJSON/cancelOrder", (r, user) -> {
			synchronized (store) {
				JSONObject o = store.record("orders:shop", user, "order_id", r.get("id"));
				if (o == null) {
					return fail("订单不存在");
				}
				if (!"0".equals(status(o))) {
					return fail("只有待支付的订单可以取消");
				}
				o.put("status", "-1");
				store.addPoints(user, o.optInt("integral"), "购物订单" + o.optString("order_sn") + "取消退还");
			}
			return ok(new JSONObject(), "订单已取消");
		});

		// 申请退款: 已支付或换货中的订单
		s.registerSignedIn("ShoppingJSON/refund", (r, user) -> {
			synchronized (store) {
				JSONObject o = store.record("orders:shop", user, "order_id", r.get("oid"));
				if (o == null) {
					return fail("订单不存在");
				}
				String st = status(o);
				if (!"1".equals(st) && !"2".equals(st)) {
					return fail("该订单不能申请退款");
				}
				o.put("status", "3").put("refund_time", Store.now());
			}
			return ok(new JSONObject(), "退款申请已提交");
		});

		// 换货原因
		s.registerSignedIn("ShoppingJSON/getChangeReason", (r, user) -> {
			if (store.record("orders:shop", user, "order_id", r.get("oid")) == null) {
				return fail("订单不存在");
			}
			return ok(new JSONObject().put("reason", s.seed().array(SEED, "change_reasons")));
		});

		// 申请换货: 已支付的订单, 要有原因或说明
		s.registerSignedIn("ShoppingJSON/change", (r, user) -> {
			if (!r.has("reason") && r.get("desc").trim().isEmpty()) {
				return fail("请选择换货原因");
			}
			synchronized (store) {
				JSONObject o = store.record("orders:shop", user, "order_id", r.get("oid"));
				if (o == null) {
					return fail("订单不存在");
				}
				if (!"1".equals(status(o))) {
					return fail("该订单不能申请换货");
				}
				o.put("status", "2").put("change_reason", r.get("reason")).put("change_desc", r.get("desc")).put("change_time", Store.now());
			}
			return ok(new JSONObject(), "换货申请已提交");
		});

		// 评价已完成订单里的商品 (bid 为商品 siId), 每单每件一次
		s.registerSignedIn("ShoppingJSON/comment", (r, user) -> {
			int star = r.getInt("star", 0);
			if (star < 1 || star > 5) {
				return fail("请选择评分");
			}
			if (r.get("content").trim().isEmpty()) {
				return fail("请输入评价内容");
			}
			synchronized (store) {
				JSONObject o = store.record("orders:shop", user, "order_id", r.get("oid"));
				if (o == null || !bought(o, r.get("bid"))) {
					return fail("订单里没有该商品");
				}
				if (!"9".equals(status(o))) {
					return fail("订单完成后才能评价");
				}
				if (reviewed(store, o, r.get("bid"))) {
					return fail("您已评价过该商品");
				}
				JSONObject m = mallOf(s, r.get("bid"));
				store.list("reviews:shop").add(new JSONObject().put("uid", user.optString("uid")).put("oid", o.optString("order_id"))
						.put("siId", r.get("bid")).put("bid", m == null ? "" : m.optString("bid")).put("star", String.valueOf(star))
						.put("content", r.get("content").trim()).put("add_time", Store.now()).put("user_name", user.optString("user_name"))
						.put("nickname", user.optString("nickname", user.optString("user_name"))));
			}
			return ok(new JSONObject(), "评价成功");
		});

		// 商品的评价: 平均分与评价, 新的在前
		s.register("shoppingJSON/getComments", r -> {
			JSONObject g = goods(s, r.get("i"));
			if (g == null) {
				return fail("商品不存在");
			}
			return ok(Reviews.reply(reviews(s, g), "star", "content", "add_time", "user_name", "nickname"));
		});
	}

	// ---- 种子 ----

	static JSONObject mall(StubServer s, String bid) throws Exception {
		return s.seed().find(SEED, "malls", "bid", bid);
	}

	static JSONObject goods(StubServer s, String siId) throws Exception {
		return s.seed().find(SEED, "goods", "siId", siId);
	}

	/** 卖这件商品的商场 */
	static JSONObject mallOf(StubServer s, String siId) throws Exception {
		JSONObject g = goods(s, siId);
		return g == null ? null : mall(s, g.optString("bid"));
	}

	/** 商场的商品 */
	static List<JSONObject> goodsOf(StubServer s, JSONObject m) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : s.seed().list(SEED, "goods")) {
			if (g.optString("bid").equals(m.optString("bid"))) {
				list.add(g);
			}
		}
		return list;
	}

	/** 关键字: 商场名, 品牌, 分类, 地址, 商圈或所卖商品的名称含 w */
	static boolean matches(StubServer s, JSONObject m, String w) throws Exception {
		JSONObject brand = s.seed().find(SEED, "brands", "brand_id", m.optString("brand_id"));
		if (m.optString("fullname").contains(w) || (brand != null && brand.optString("brand_name").contains(w))
				|| m.optString("catname").contains(w) || m.optString("address").contains(w)
				|| Places.zoneName(s, m.optString("zoneid")).contains(w)) {
			return true;
		}
		for (JSONObject g : goodsOf(s, m)) {
			if (g.optString("siName").contains(w)) {
				return true;
			}
		}
		return false;
	}

	/** 列表与详情里的商场 */
	static JSONObject mallItem(StubServer s, JSONObject m, double dist) throws Exception {
		String city = Places.regionName(s, "cities", m.optString("city"));
		return new JSONObject().put("bid", m.optString("bid")).put("province", city).put("city", city)
				.put("district", Places.regionName(s, "regions", m.optString("region")))
				.put("distance", Places.text(dist)).put("address", m.optString("address"))
				.put("zoneid", m.optString("zoneid")).put("floor_price", floorPrice(s, m))
				.put("floor_discount", m.optString("floor_discount")).put("map_point", m.optString("map_point"))
				.put("brand_name", m.optString("fullname")).put("brand_logo", m.optString("brand_logo"))
				.put("catname", m.optString("catname")).put("comment", m.optString("rating"));
	}

	/** 起价: 商场商品的最低会员价, 没有商品时为 "" */
	static String floorPrice(StubServer s, JSONObject m) throws Exception {
		double floor = -1;
		for (JSONObject g : goodsOf(s, m)) {
			double p = number(g.optString("memberPrice"), -1);
			if (p >= 0 && (floor < 0 || p < floor)) {
				floor = p;
			}
		}
		return floor < 0 ? "" : money(floor);
	}

	/** 商品列表里的一件 (prodInfo) */
	static JSONObject prodItem(StubServer s, JSONObject g) throws Exception {
		JSONObject m = mallOf(s, g.optString("siId"));
		return new JSONObject().put("siId", g.optString("siId")).put("siName", g.optString("siName"))
				.put("sgId", g.optString("sgId")).put("brand_id", m.optString("brand_id"))
				.put("marketPrice", g.optString("marketPrice")).put("memberPrice", g.optString("memberPrice"))
				.put("Discount", g.optString("discount"))
				.put("color", values(g, "颜色")).put("size", values(g, "尺码")).put("img", g.optString("img"))
				.put("introduce", g.optString("intro")).put("integral", g.optString("integral"))
				.put("return_money", g.optString("return_money")).put("summary", g.optString("summary"))
				.put("unit", g.optString("unit")).put("addTime", g.optString("addtime"))
				.put("update_time", g.optString("addtime")).put("sales", String.valueOf(sales(s, g)));
	}

	// 名为 name 的规格的全部值, 逗号分开
	static String values(JSONObject g, String name) {
		for (int n = 1; n <= 3; n++) {
			if (name.equals(g.optString("p" + n + "_name"))) {
				JSONArray a = g.optJSONArray("p" + n + "_arr");
				StringBuilder b = new StringBuilder();
				for (int i = 0; a != null && i < a.length(); i++) {
					b.append(i == 0 ? "" : ",").append(a.optString(i));
				}
				return b.toString();
			}
		}
		return "";
	}

	// ---- 规格与库存 ----

	/**
	 * 请求里的规格 "名称:值" 取出值放进 spec; 商品有而请求没给 (或给 "null") 的规格名返回, 齐全时返回 null
	 */
	static String spec(JSONObject g, String p1, String p2, String p3, String[] spec) {
		String[] given = { p1, p2, p3 };
		for (int n = 1; n <= 3; n++) {
			String name = g.optString("p" + n + "_name");
			spec[n - 1] = "";
			if (name.isEmpty()) {
				continue;
			}
			String v = given[n - 1] == null ? "" : given[n - 1];
			v = v.indexOf(':') >= 0 ? v.substring(v.indexOf(':') + 1) : v;
			JSONArray allowed = g.optJSONArray("p" + n + "_arr");
			boolean ok = false;
			for (int i = 0; allowed != null && i < allowed.length(); i++) {
				ok |= allowed.optString(i).equals(v);
			}
			if (!ok) {
				return name;
			}
			spec[n - 1] = v;
		}
		return null;
	}

	/** 规格写成 "名称:值", 商品没有这一规格时为 "" */
	static String full(JSONObject g, int n, String[] spec) {
		String name = g.optString("p" + n + "_name");
		return name.isEmpty() ? "" : name + ":" + spec[n - 1];
	}

	/** 购物车行或订单行 (p1..p3 为 "名称:值") 的规格值 */
	static String[] values(JSONObject row) {
		String[] spec = new String[3];
		for (int n = 1; n <= 3; n++) {
			String p = row.optString("p" + n);
			spec[n - 1] = p.indexOf(':') >= 0 ? p.substring(p.indexOf(':') + 1) : "";
		}
		return spec;
	}

	/** 某规格的剩余库存: 种子库存减去未取消订单里已买的 */
	static int remaining(StubServer s, JSONObject g, String[] spec) {
		int left = 0;
		JSONArray stock = g.optJSONArray("stock");
		for (int i = 0; stock != null && i < stock.length(); i++) {
			JSONObject e = stock.optJSONObject(i);
			boolean match = true;
			for (int n = 1; n <= 3; n++) {
				if (!g.optString("p" + n + "_name").isEmpty()) {
					match &= e.optString("p" + n).equals(spec[n - 1]);
				}
			}
			if (match) {
				left += e.optInt("amount");
			}
		}
		Store store = s.store();
		synchronized (store) {
			for (JSONObject o : store.list("orders:shop")) {
				if ("-1".equals(o.optString("status"))) {
					continue;
				}
				JSONArray lines = o.optJSONArray("goods");
				for (int i = 0; i < lines.length(); i++) {
					JSONObject l = lines.optJSONObject(i);
					if (l.optString("siId").equals(g.optString("siId")) && Arrays.equals(values(l), spec)) {
						left -= l.optInt("number");
					}
				}
			}
		}
		return Math.max(0, left);
	}

	/** 销量: 种子销量加上已付款订单里卖出的 */
	static int sales(StubServer s, JSONObject g) {
		int n = g.optInt("sales");
		Store store = s.store();
		synchronized (store) {
			for (JSONObject o : store.list("orders:shop")) {
				if ("1".equals(o.optString("pay_status"))) {
					JSONArray lines = o.optJSONArray("goods");
					for (int i = 0; i < lines.length(); i++) {
						if (lines.optJSONObject(i).optString("siId").equals(g.optString("siId"))) {
							n += lines.optJSONObject(i).optInt("number");
						}
					}
				}
			}
		}
		return n;
	}

	// ---- 评价 ----

	/** 种子里的与用户写的评价, 新的在前 */
	static List<JSONObject> reviews(StubServer s, JSONObject g) {
		return Reviews.of(s, g.optJSONArray("reviews"), "reviews:shop", "siId", g.optString("siId"));
	}

	/** 平均星级, 没有评价时为 0 */
	static double rating(StubServer s, JSONObject g) {
		return Reviews.average(reviews(s, g));
	}

	static boolean bought(JSONObject o, String siId) {
		JSONArray lines = o.optJSONArray("goods");
		for (int i = 0; i < lines.length(); i++) {
			if (lines.optJSONObject(i).optString("siId").equals(siId)) {
				return true;
			}
		}
		return false;
	}

	static boolean reviewed(Store store, JSONObject o, String siId) {
		synchronized (store) {
			for (JSONObject c : store.list("reviews:shop")) {
				if (c.optString("oid").equals(o.optString("order_id")) && c.optString("siId").equals(siId)
						&& c.optString("uid").equals(o.optString("uid"))) {
					return true;
				}
			}
		}
		return false;
	}

	// ---- 购物车与订单 ----

	/** 订单状态: 已下单且已付款即为已支付 "1" */
	static String status(JSONObject o) {
		String st = o.optString("status");
		return "0".equals(st) && "1".equals(o.optString("pay_status")) ? "1" : st;
	}

	/** 回复里的订单 */
	static JSONObject orderView(Store store, JSONObject o) throws Exception {
		String st = status(o);
		boolean canComment = false;
		if ("9".equals(st)) {
			JSONArray lines = o.optJSONArray("goods");
			for (int i = 0; i < lines.length(); i++) {
				canComment |= !reviewed(store, o, lines.optJSONObject(i).optString("siId"));
			}
		}
		return new JSONObject().put("order_id", o.optString("order_id")).put("order_sn", o.optString("order_sn"))
				.put("bid", o.optString("bid")).put("status", st).put("pay_status", o.optString("pay_status"))
				.put("fullname", o.optString("fullname")).put("address", o.optString("address"))
				.put("goods_amount", o.optString("goods_amount")).put("mobile", o.optString("mobile"))
				.put("integral", o.optString("integral")).put("consignee", o.optString("consignee"))
				.put("actualPay", o.optString("amount")).put("goods_number", o.optString("goods_number"))
				.put("ydtel", o.optString("ydtel")).put("delivery", "快递配送").put("postscript", o.optString("postscript"))
				.put("add_time", o.optString("addtime")).put("isCanComment", canComment);
	}

	// ---- 工具 ----

	/** app 的 "全部" / "不限" 表示不限 */
	static String sentinel(String v) {
		v = v.trim();
		return "全部".equals(v) || "不限".equals(v) ? "" : v;
	}

	static double number(String v, double def) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** 会员价相对原价的折扣, 如 "6.9" */
	static String discount(String market, String member) {
		double mk = number(market, 0);
		if (mk <= 0) {
			return "10";
		}
		String d = String.format(Locale.US, "%.1f", number(member, 0) * 10 / mk);
		return d.endsWith(".0") ? d.substring(0, d.length() - 2) : d;
	}
}
