// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import static stubs.server.StubServer.ok;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共数据的接口 (common.json): 首页新闻, 注册协议, 城市搜索
 */
public class CommonEndpoints {

	public static void register(final StubServer s) {
		// 首页轮播新闻, 新的在前
		s.register("NewsJSON/index", r -> {
			List<JSONObject> list = s.seed().list("common", "news");
			Collections.sort(list, (a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
			JSONArray news = new JSONArray();
			for (JSONObject n : list) {
				news.put(Seed.copy(n, "id", "title", "imgurl", "addtime", "author", "content"));
			}
			return ok(new JSONObject().put("news", news));
		});

		// 注册协议
		s.register("UserJSON/regAgreement", r -> ok(new JSONObject().put("agreement",
				s.seed().file("common").optString("agreement"))));

		// 按关键字 w 找城市: 名称包含 w, 或拼音 / 拼音首字母以 w 开头; 没有 w 时为全部
		s.register("UserJSON/getCityByKeyword", r -> {
			String w = r.get("w").trim().toLowerCase();
			JSONArray cities = new JSONArray();
			for (JSONObject c : s.seed().list("common", "cities")) {
				if (w.isEmpty() || c.optString("region_name").contains(w) || c.optString("ename").startsWith(w)
						|| c.optString("short_ename").startsWith(w)) {
					cities.put(city(c));
				}
			}
			return ok(new JSONObject().put("cities", cities).put("city", cityMap(s)));
		});
	}

	/** 城市列表里的一个城市 (热门的 isHot 为 "1") */
	static JSONObject city(JSONObject c) throws Exception {
		return Seed.copy(c, "region_code", "region_name", "ename").put("isHot", c.optString("isHot", "0"));
	}

	/** 全部城市的 code -> 名称 (多数回复里的 data.city) */
	public static JSONObject cityMap(StubServer s) throws Exception {
		JSONObject map = new JSONObject();
		for (JSONObject c : s.seed().list("common", "cities")) {
			map.put(c.optString("region_code"), c.optString("region_name"));
		}
		return map;
	}
}
