/*
 * Parses the collected-restaurants response into a ResultBean holding RestsBean entries and a city
 * id-to-name map. Both live under data; when data is absent the bean comes back with neither set,
 * and a JSONException is printed while the partly filled bean is returned.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.RestsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectAPI {
    /**
     * 解析 收藏的餐馆列表
     */
    public static ResultBean getFoodCollect(String callBackContent) {
        ResultBean resultBean = new ResultBean();
        try {
            JSONObject jsonObject = new JSONObject(callBackContent);
            if (jsonObject.has("data")) {
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject != null && dataJsonObject.has("collection")) {
                    // getJSONArray throws if collection is not an array, which skips the city map
                    // as well.
                    JSONArray collectionJsonArray = dataJsonObject.getJSONArray("collection");
                    // An empty collection leaves the list unset rather than setting an empty one.
                    if (collectionJsonArray != null && collectionJsonArray.length() > 0) {
                        ArrayList<RestsBean> restsBeanList = new ArrayList<RestsBean>();
                        for (int i = 0; i < collectionJsonArray.length(); i++) {
                            RestsBean restsBean = new RestsBean();
                            JSONObject tempJsonObject = collectionJsonArray.getJSONObject(i);
                            // Only six fields are filled, each defaulting to empty text when its
                            // key is missing; the remaining RestsBean fields stay null.
                            restsBean.setBid(tempJsonObject.optString("bid", ""));
                            restsBean.setFullname(tempJsonObject.optString("fullname", ""));
                            restsBean.setCuisineids(tempJsonObject.optString("cuisineids", ""));
                            restsBean.setImg(tempJsonObject.optString("img", ""));
                            restsBean.setComment(tempJsonObject.optString("comment", ""));
                            // The distance value is stored through setDistrict, so callers read it
                            // with getDistrict.
                            restsBean.setDistrict(tempJsonObject.optString("distance", ""));
                            restsBeanList.add(restsBean);
                        }
                        resultBean.setRests_arrayList(restsBeanList);
                    }
                }
                if (dataJsonObject != null && dataJsonObject.has("city")) {
                    JSONObject currentJsonObject = dataJsonObject.optJSONObject("city");
                    // Unlike BrandAPI, the map is set only when city holds an object, so a
                    // non-object value leaves it unset instead of empty.
                    if (currentJsonObject != null) {
                        HashMap<String, String> cityMap = new HashMap<String, String>();
                        Iterator it = currentJsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = currentJsonObject.optString(key, "");
                            cityMap.put(key, value);
                        }
                        resultBean.setCityMap(cityMap);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }

}
