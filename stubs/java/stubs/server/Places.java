// Stand-in: part of the replacement backend that serves the app here (see StubServer and the README).
package stubs.server;

import org.json.JSONObject;

/**
 * 酒店, 餐厅, 商场共用: 坐标与距离 (请求的 m 为 "lng-lat", 种子的 map_point 为 "lng,lat"),
 * common.json 里城市, 区与商圈的名称.
 */
public class Places {

	/** "lng-lat" 或 "lng,lat" -> {lng, lat}; 不是坐标时为 null */
	static double[] point(String text) {
		int at = text == null ? -1 : text.indexOf(',') >= 0 ? text.indexOf(',') : text.indexOf('-', 1);
		if (at < 0) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(text.substring(0, at).trim()),
					Double.parseDouble(text.substring(at + 1).trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 从 from {lng, lat} 到对象 map_point 的球面距离 (米); 有一头不知道时为 -1 */
	static double metres(double[] from, JSONObject place) {
		double[] to = point(place.optString("map_point"));
		if (from == null || to == null) {
			return -1;
		}
		double lat1 = Math.toRadians(from[1]), lat2 = Math.toRadians(to[1]);
		double dLat = lat2 - lat1, dLng = Math.toRadians(to[0] - from[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** 回复里的距离: 米, 取整; 不知道 (负数) 时为 "" */
	static String text(double metres) {
		return metres < 0 ? "" : String.valueOf(Math.round(metres));
	}

	/** 从请求的 m 到对象的距离文字 */
	static String distance(String m, JSONObject place) {
		return text(metres(point(m), place));
	}

	/** 城市 (list "cities") 或区 ("regions") 的名称, 没有时为 "" */
	static String regionName(StubServer s, String list, String code) throws Exception {
		JSONObject c = s.seed().find("common", list, "region_code", code);
		return c == null ? "" : c.optString("region_name");
	}

	/** 商圈的名称, 没有时为 "" */
	static String zoneName(StubServer s, String zoneid) throws Exception {
		JSONObject z = s.seed().find("common", "zones", "zoneid", zoneid);
		return z == null ? "" : z.optString("zonename");
	}
}
