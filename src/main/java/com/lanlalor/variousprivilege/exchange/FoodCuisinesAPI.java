/*
 * Parses the cuisine-category response. data.cuisines becomes a list of CuisinesBean entries with
 * is_choose false, and data.city becomes a string map. Both are stored on a ResultBean, which is
 * returned even after a logged JSONException.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.CuisinesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饭店搜索的菜式分类解析
 *
 */
public class FoodCuisinesAPI {
	public static ResultBean getCuisines(String CallBackContent){
		ResultBean result = new ResultBean();
		JSONObject object,object2,object3;
		JSONArray jsonArray;
		try {
			object = new JSONObject(CallBackContent);
			// getJSONObject throws if data is absent, so such a response yields an empty
			// ResultBean.
			object2 = object.getJSONObject("data");
			if (object2.has("cuisines")) {
				jsonArray = object2.optJSONArray("cuisines");
				ArrayList<CuisinesBean> cuisinesArrayList = new ArrayList<CuisinesBean>();
				if(null != jsonArray && jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						CuisinesBean cuisinesBean = new CuisinesBean();
						object3 = jsonArray.optJSONObject(i);
						cuisinesBean.setCuisineid(object3.optString("cuisineid", ""));
						cuisinesBean.setCuisinename(object3.optString("cuisinename", ""));
						cuisinesBean.setIs_choose(false);
						cuisinesArrayList.add(cuisinesBean);
						
					}
					
					result.setCuisines_arrayList(cuisinesArrayList);
					
				}
				
				
			}
			
			// When city exists but is not an object, an empty map is still set here, whereas
			// FoodAllAPI sets none in that case.
			if (object2.has("city")) {
				object3 = object2.optJSONObject("city");
				HashMap<String, String> map = new HashMap<String, String>();
				if (null != object3) {
					Iterator<String> names = object3.keys();
					while (names.hasNext()) {
						String key = names.next();
						String value = object3.optString(key, "");
						map.put(key, value);
					}
				}
				result.setCityMap(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return result;
		
	}
}
