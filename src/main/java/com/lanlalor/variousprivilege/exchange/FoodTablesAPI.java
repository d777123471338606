/*
 * Parses the JSON text of a table-type response into a ResultBean. Each value in "data.tables"
 * becomes a FoodTablesBean that starts unselected, and "data.city" is copied into a key-to-string
 * map when it passes an extra check.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.FoodTablesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodTablesAPI {

	public static ResultBean getFoodTables(String callBackContent) {
		ResultBean resultBean = new ResultBean();
		try {
			JSONObject root_json = new JSONObject(callBackContent);
			
			// A missing "data" object makes date_json null, and an empty result is
			// returned.
			JSONObject date_json = root_json.optJSONObject("data");
			if (date_json == null) {
				return resultBean;
			}
			if (date_json.has("tables")) {
				JSONArray tables_array = date_json.optJSONArray("tables");
				if (tables_array != null && (tables_array.length() > 0)) {
					ArrayList<FoodTablesBean> FoodTables_arraylist = new ArrayList<FoodTablesBean>();
					for (int i = 0; i < tables_array.length(); i++) {
						FoodTablesBean foodTablesBean = new FoodTablesBean();
						// Each bean starts with is_choose false, and its type is the element's
						// text; a numeric element such as 2 becomes "2".
						foodTablesBean.setIs_choose(false);
						foodTablesBean.setType(tables_array.optString(i, ""));
						FoodTables_arraylist.add(foodTablesBean);
					}
					resultBean.setFoodTables_arraylist(FoodTables_arraylist);
				}

			}
			
			JSONObject city_json = date_json.optJSONObject("city");
			// Besides being an object, the city object must contain its own "city" key.
			// {"city":{"id":"5"}} stores no map, while {"city":{"city":"A","id":"5"}} stores both
			// entries.
			if (city_json != null && city_json.has("city")) {
				HashMap<String, String> city_map = new HashMap<String, String>();
				Iterator<String> it = city_json.keys();
				while (it.hasNext()) {
					String key = it.next();
					String value = city_json.optString(key, "");
					city_map.put(key, value);
				}
				resultBean.setCityMap(city_map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
