/*
 * Turns the JSON text of two meal-list server responses into a ResultBean. getFoodALL reads
 * data.mealInfos into a list of categories, each holding its meals, and places data.specialMeals
 * first as an extra category with a fixed name. getFoodAllMeals reads a flat data.meals list. Both
 * copy every key of data.city into a string map and set each meal's num to "0". On a JSONException
 * they only log it and return the ResultBean with whatever had been set before the failure.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.FoodAllBean;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取所有的美食接口 */
public class FoodAllAPI {
	/**
	 * Nothing is parsed unless data has a "mealInfos" key. Without it the result comes back empty,
	 * and specialMeals is ignored too, even when present.
	 */
	public static ResultBean getFoodALL(String callBackContent) {

		ResultBean result = new ResultBean();
		JSONObject object = null;
		JSONObject jsonObject1 = null;
		JSONObject jsonObject2 = null;
		JSONArray jsonArray = null;
		FoodAllBean foodAllBean = null;
		ArrayList<FoodAllBean> list = null;
		try {
			object = new JSONObject(callBackContent);
			// optJSONObject gives null instead of throwing when "data" is missing or not an
			// object; the check below then skips all parsing.
			jsonObject1 = object.optJSONObject("data");
			list = new ArrayList<FoodAllBean>();
			/** mealInfos */
			if ((null != jsonObject1) && (jsonObject1.has("mealInfos"))) {
				
				/**特色美食的解析*/
				JSONArray sepecialMeals = jsonObject1.optJSONArray("specialMeals");
				// The special meals become a synthetic category at index 0, with an empty catid
				// and the fixed name "特色美食". Code that indexes categories must allow for this
				// extra first entry whenever specialMeals is non-empty.
				if(null != sepecialMeals && sepecialMeals.length() > 0){
					foodAllBean = new FoodAllBean();
					foodAllBean.setCatid("");
					foodAllBean.setCatname("特色美食");
					foodAllBean.setIs_choose(false);
					
					ArrayList<FoodMealsBean> specialarrayList = new ArrayList<FoodMealsBean>();
					for (int j = 0; j < sepecialMeals.length(); j++) {
						// getJSONObject throws on a non-object entry. That aborts the whole parse
						// before setAllFoodList runs, so the result then carries no list at all.
						JSONObject object4 = sepecialMeals.getJSONObject(j);
						FoodMealsBean foodMealsBean = new FoodMealsBean();
						foodMealsBean.setMealid(object4.optString("mealid", ""));
						foodMealsBean.setMealname(object4.optString(
								"mealname", ""));
						foodMealsBean.setImg(object4.optString("img", ""));
						foodMealsBean.setPrice(object4.optString("price", ""));
						foodMealsBean
								.setIntro(object4.optString("intro", ""));
						foodMealsBean.setMonth_sell(object4.optString(
								"month_sell", ""));
						// Every meal starts with num "0"; the response is never read for it.
						foodMealsBean.setNum(0+"");
						specialarrayList.add(foodMealsBean);
					}
					foodAllBean.setMeals_list(specialarrayList);
					list.add(foodAllBean);
					
				}
				
				
				jsonArray = jsonObject1.optJSONArray("mealInfos");
				if (null != jsonArray && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object3 = jsonArray.getJSONObject(i);
						foodAllBean = new FoodAllBean();
						foodAllBean.setCatid(object3.optString("catid", ""));
						foodAllBean.setCatname(object3.optString("catname", ""));
						foodAllBean.setIs_choose(false);

						/**** 内包的数组meals *************************/
						if ((null != object3) && (object3.has("meals"))) {
							JSONArray meals = object3.optJSONArray("meals");
							// A category whose meals are missing or empty is still added below,
							// but setMeals_list is never called on it.
							if (null != meals && meals.length() > 0) {

								ArrayList<FoodMealsBean> arrayList = new ArrayList<FoodMealsBean>();
								for (int j = 0; j < meals.length(); j++) {
									JSONObject object4 = meals.optJSONObject(j);
									FoodMealsBean foodMealsBean = new FoodMealsBean();
									foodMealsBean.setMealid(object4.optString(
											"mealid", ""));
									foodMealsBean.setMealname(object4.optString(
											"mealname", ""));
									foodMealsBean.setImg(object4.optString(
											"img", ""));
									foodMealsBean.setPrice(object4.optString(
											"price", ""));
									foodMealsBean
											.setIntro(object4.optString(
													"intro", ""));
									foodMealsBean.setMonth_sell(object4.optString("month_sell", ""));
									foodMealsBean.setNum(0+"");
									arrayList.add(foodMealsBean);

								}
								foodAllBean.setMeals_list(arrayList);

							}
						}

						list.add(foodAllBean);
					}
				}
				// Set only after all categories are parsed, so a JSONException above leaves the
				// list unset even though earlier categories were built.
				result.setAllFoodList(list);
				/**解析城市名称*/
				if ((null != jsonObject1) && (jsonObject1.has("city"))) {
					jsonObject2 = jsonObject1.optJSONObject("city");
					
					if (null != jsonObject2) {
						HashMap<String, String> map = new HashMap<String, String>();
						Iterator<String> names = jsonObject2.keys();
						while (names.hasNext()) {
							String key = names.next();
							// optString turns non-string values such as numbers into their text
							// form, so the map holds a string for every key of city.
							String value = jsonObject2.optString(key, "");
							map.put(key, value);
						}
						
						result.setCityMap(map);
					}
				}
				

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}
	/**
	 * Unlike getFoodALL, each meal here keeps its catid but not month_sell, and the city map is
	 * read whether or not "meals" is present.
	 */
	public static ResultBean getFoodAllMeals(String callBackContent){
		ResultBean result = new ResultBean();
		JSONObject object = null;
		JSONObject objectdata;
		JSONArray mealsArray;
		JSONObject mealsObject;
		JSONObject object2;
		try {
			object = new JSONObject(callBackContent);
			objectdata = object.optJSONObject("data");
			if ((null != objectdata) && objectdata.has("meals")) {
				
				ArrayList<FoodMealsBean> arrayList = new ArrayList<FoodMealsBean>();
				mealsArray = objectdata.optJSONArray("meals");
				// An empty meals array leaves the list unset rather than setting an empty list.
				if(mealsArray!=null && mealsArray.length()>0){
					for (int i = 0; i < mealsArray.length(); i++) {
						FoodMealsBean foodMealsBean = new FoodMealsBean();
						mealsObject = mealsArray.getJSONObject(i);
						foodMealsBean.setCatid(mealsObject.optString("catid", ""));
						foodMealsBean.setMealid(mealsObject.optString("mealid", ""));
						foodMealsBean.setMealname(mealsObject.optString("mealname", ""));
						foodMealsBean.setImg(mealsObject.optString("img", ""));
						foodMealsBean.setPrice(mealsObject.optString("price", ""));
						foodMealsBean.setIntro(mealsObject.optString("intro", ""));
						foodMealsBean.setNum(0+"");
						arrayList.add(foodMealsBean);
						
					}
					result.setFoodMeals_arrayList(arrayList);
				}
			
			}
			if ((null != objectdata) && objectdata.has("city")) {
				// getJSONObject throws when city is not an object, and the exception is caught
				// below; any meals list already set is kept in that case.
				object2 = objectdata.getJSONObject("city");
				if (null != object2) {
					HashMap<String, String> map = new HashMap<String, String>();
					Iterator<String> names = object2.keys();
					
					while (names.hasNext()) {
						String key = names.next();
						String value = object2.optString(key, "");
						map.put(key, value);
					}
					
					result.setCityMap(map);
					
				}
			
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
