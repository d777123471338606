/*
 * Parses the JSON text of the food home-page response into a ResultBean from four optional
 * sections of "data". "distances" becomes plain strings, "zones" becomes ZonesBean items,
 * "districts" becomes DistrictsBean items, and "city" becomes a key-to-string map. The sections
 * are read in that order and each writes only its own field of the bean, so a JSONException in one
 * leaves the earlier sections set and the later ones unset.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.DistrictsBean;
import com.lanlalor.variousprivilege.bean.ZonesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodMainAPI {

	/**
	 * Each list is stored only when its array is non-empty; an empty array leaves the matching
	 * field unset. Malformed text is caught as JSONException, and the empty bean is returned.
	 */
	public static ResultBean getFoodMain(String callBackContent) {
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_json = new JSONObject(callBackContent);
			// A missing "data" object makes data_json null; an empty result is returned then.
			JSONObject data_json = root_json.optJSONObject("data");
			if (data_json == null) {
				return resultBean;
			}
			if(data_json.has("distances")){
				JSONArray distances_array = data_json.optJSONArray("distances");
				ArrayList<String> distance_arrayList = new ArrayList<String>();
				if (distances_array != null && (distances_array.length() > 0)) {
					for (int i = 0; i < distances_array.length(); i++) {
						// optString converts each element to text, so a number 500 arrives as
						// "500"; callers get strings whatever the JSON type.
						distance_arrayList.add(distances_array.optString(i, ""));
					}
					resultBean.setDistance_arrayList(distance_arrayList);
				}
			}
			if (data_json.has("zones")) {
				JSONArray zones_array = data_json.optJSONArray("zones");
				ArrayList<ZonesBean> zones_arrayList = new ArrayList<ZonesBean>();
				if (zones_array != null && (zones_array.length() > 0)) {
					for (int i = 0; i < zones_array.length(); i++) {
						ZonesBean zonesBean = new ZonesBean();
						JSONObject zones_json = zones_array.optJSONObject(i);
						// Zone fields are copied one by one through optString, so any field
						// missing from an element becomes "" in its ZonesBean.
						zonesBean.setZoneid(zones_json.optString("zoneid", ""));
						zonesBean.setZonename(zones_json.optString("zonename", ""));
						zonesBean.setRegion_id(zones_json.optString("region_id", ""));
						zonesBean.setArea_id(zones_json.optString("area_id", ""));
						zonesBean.setSort(zones_json.optString("sort", ""));
						zones_arrayList.add(zonesBean);
					}
					resultBean.setZones_arrayList(zones_arrayList);
				}

			}
			if (data_json.has("districts")) {
				JSONArray districts_array = data_json.optJSONArray("districts");
				ArrayList<DistrictsBean> districts_ArrayList = new ArrayList<DistrictsBean>();
				if (districts_array != null && (districts_array.length() > 0)) {
					for (int i = 0; i < districts_array.length(); i++) {
						DistrictsBean districtsBean = new DistrictsBean();
						// getJSONObject throws JSONException for an element that is not an object.
						// That stops parsing here and leaves both the district list and the city
						// map unset.
						JSONObject districts_json = districts_array.getJSONObject(i);
						districtsBean.setRegion_id(districts_json.optString("region_id", ""));
						districtsBean.setRegion_code(districts_json.optString("region_code", ""));
						districtsBean.setRegion_name(districts_json.optString("region_name", ""));
						districtsBean.setParent_id(districts_json.optString("parent_id", ""));
						districtsBean.setLevel(districts_json.optString("level", ""));
						districtsBean.setListorder(districts_json.optString("listorder", ""));
						districtsBean.setEname(districts_json.optString("ename", ""));
						districtsBean.setShort_ename(districts_json.optString("short_ename", ""));
						districtsBean.setZipcode(districts_json.optString("zipcode", ""));
						districtsBean.setRegion_full_ids(districts_json.optString("region_full_ids", ""));
						districtsBean.setIs_zx(districts_json.optString("is_zx", ""));
						districts_ArrayList.add(districtsBean);
					}
					resultBean.setDistricts_arrayList(districts_ArrayList);
				}
			}
			if (data_json.has("city")) {
				JSONObject food_city_json = data_json.optJSONObject("city");
				// The map is created before the null check. A "city" key whose value is not an
				// object still stores an empty map, whereas an absent "city" key stores nothing.
				HashMap<String, String> food_city_map = new HashMap<String, String>();
				if (food_city_json != null) {
					Iterator<String> it = food_city_json.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = food_city_json.optString(key, "");
						food_city_map.put(key, value);
					}
				}
				resultBean.setCityMap(food_city_map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
