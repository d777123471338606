// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 酒店, 餐厅, 商品共用的评价: 种子里的加上运行中写下的 (表 "reviews:hotel" / "reviews:food" / "reviews:shop"),
 * 每条有 star, content, add_time, nickname, user_name.
 */
public class Reviews {

	/**
	 * 一个对象的评价, 新的在前: 种子里的 seed (没有 key 字段的都算, 有的要等于 value) 与表 list 里 key 为 value
	 * 的 (记录本身, 只读)
	 */
	static List<JSONObject> of(StubServer s, JSONArray seed, String list, String key, String value) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject c = seed.optJSONObject(i);
			if (!c.has(key) || c.optString(key).equals(value)) {
				all.add(c);
			}
		}
		synchronized (s.store()) {
			for (JSONObject c : s.store().list(list)) {
				if (c.optString(key).equals(value)) {
					all.add(c);
				}
			}
		}
		Collections.sort(all, (a, b) -> b.optString("add_time").compareTo(a.optString("add_time")));
		return all;
	}

	/** 平均星级, 没有评价时为 0 */
	static double average(List<JSONObject> reviews) {
		double sum = 0;
		for (JSONObject c : reviews) {
			sum += c.optDouble("star", 0);
		}
		return reviews.isEmpty() ? 0 : sum / reviews.size();
	}

	/** 评价接口的 data: comment 为评分, comments 为每条评价的这几个字段 (新的在前) */
	static JSONObject reply(List<JSONObject> reviews, String... keys) throws Exception {
		JSONArray comments = new JSONArray();
		for (JSONObject c : reviews) {
			comments.put(Seed.copy(c, keys));
		}
		return new JSONObject().put("comment", score(reviews)).put("comments", comments);
	}

	/** 评分: 平均星级, 一位小数; 没有评价时为 "0" */
	static String score(List<JSONObject> reviews) {
		return reviews.isEmpty() ? "0" : String.format(Locale.US, "%.1f", average(reviews));
	}
}
