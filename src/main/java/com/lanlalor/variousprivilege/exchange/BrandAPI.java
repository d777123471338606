/*
 * Turns JSON response text into ResultBean objects through three static parsers: cuisines, brands
 * and search keywords. Each call builds a fresh ResultBean, reads the top-level object and its
 * data object, and copies lists and a city id-to-name map into the bean only where the expected
 * keys are present. A JSONException is printed and the partly filled bean is still returned, so
 * callers must check for unset lists or maps rather than expect an exception.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandAPI {
    /**
     * 解析 菜系列表 与城市id/name键值对
     */
    public static ResultBean getCuisines(String callBackContent) {
        // For the sample below the result holds two GoodClassOneBean entries with catid "5" and
        // "2" and a two-entry cityMap keyed "1" and "2".
        ResultBean resultBean = new ResultBean();
        /**
         *{"code": "1",
         "data": {
         "cuisines": [

         {"cuisineid": "5","cuisinename": "生鲜/熟食"},
         {"cuisineid": "2","cuisinename": "云南菜"}
         ],
         "city": {"1": "昆明市","2": "楚雄彝族自治州"}
         },
         "msg": ""}
         */
        try {
            // Malformed text throws here and jumps to the catch, leaving the bean untouched.
            JSONObject jsonObject = new JSONObject(callBackContent);
            if (jsonObject.has("code")) {
                resultBean.setCode(jsonObject.optString("code", "1"));
            }
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if (dataJsonObject != null && dataJsonObject.has("cuisines")) {
                JSONArray jsonArray = dataJsonObject.optJSONArray("cuisines");
                ArrayList<GoodClassOneBean> cuisinesArrayList = new ArrayList<GoodClassOneBean>();
                // An empty cuisines array leaves the list unset on the bean rather than setting an
                // empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodClassOneBean goodClassOneBean = new GoodClassOneBean();
                        JSONObject tempJsonObject = jsonArray.optJSONObject(i);
                        // cuisineid and cuisinename are stored in the catid and catname fields, so
                        // callers read cuisines through the category accessors.
                        goodClassOneBean.setCatid(tempJsonObject.optString("cuisineid", ""));//类id
                        goodClassOneBean.setCatname(tempJsonObject.optString("cuisinename", ""));//类型
                        cuisinesArrayList.add(goodClassOneBean);
                    }
                    resultBean.setOneCuisinesArrayList(cuisinesArrayList);
                }
            }
            // The map is set whenever the city key exists, even if its value is not an object, in
            // which case callers get an empty map.
            if (dataJsonObject != null && dataJsonObject.has("city")) {
                JSONObject tempJsonObject = dataJsonObject.optJSONObject("city");
                HashMap<String, String> cityMap = new HashMap<String, String>();
                if (tempJsonObject != null) {
                    Iterator it = tempJsonObject.keys();
                    while (it.hasNext()) {
                        // keys() is a raw Iterator, hence the cast; each value is read with
                        // optString, so numbers come back as text.
                        String key = (String) it.next();
                        String value = tempJsonObject.optString(key, "");
                        cityMap.put(key, value);
                    }

                }
                resultBean.setCityMap(cityMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 解析品牌列表,数据封装到ResultBean
     */
    public static ResultBean getBrand(String callBackContent) {
        ResultBean resultBean = new ResultBean();
        // Created before parsing so it can be handed to the bean even when no entries are added.
        ArrayList<BrandClassInfoBean> brandList = new ArrayList<BrandClassInfoBean>();
        try {
            JSONObject jsonObject = new JSONObject(callBackContent);
            if (jsonObject != null && jsonObject.has("data")) {
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                // Unlike getCuisines, the list is set whenever the brands key exists, so an empty
                // brands array yields an empty list, not an unset one.
                if (dataJsonObject != null && dataJsonObject.has("brands")) {
                    JSONArray jsonArray = dataJsonObject.optJSONArray("brands");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tempJsonObject = jsonArray.optJSONObject(i);
                            BrandClassInfoBean brandsBean = new BrandClassInfoBean();
                            // Only brand_id and brand_name are copied; other keys in each brand
                            // object are ignored.
                            brandsBean.setBrand_id(tempJsonObject.optString("brand_id", ""));
                            brandsBean.setBrand_name(tempJsonObject.optString("brand_name", ""));
                            brandList.add(brandsBean);
                        }
                    }
                    resultBean.setBrands_arrayList(brandList);
                }
                // The city map is read only inside the data check, so a response without data
                // leaves both list and map unset.
                if (dataJsonObject != null && dataJsonObject.has("city")) {
                    JSONObject tempJsonObject = dataJsonObject.optJSONObject("city");
                    HashMap<String, String> cityMap = new HashMap<String, String>();
                    if (tempJsonObject != null) {
                        Iterator it = tempJsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = tempJsonObject.optString(key, "");
                            cityMap.put(key, value);
                        }

                    }
                    resultBean.setCityMap(cityMap);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }

    /**
     * 解析搜索关键字,数据封装到ResultBean
     */
    public static ResultBean getKewWords(String callBackContent) {
        ResultBean resultBean = new ResultBean();

        ArrayList<String> keywordsStringList = new ArrayList<String>();

        try {
            JSONObject jsonObject = new JSONObject(callBackContent);
            // code and msg are copied only when present, so absent keys leave those bean fields as
            // they were after construction.
            if (jsonObject.has("code")) {
                resultBean.setCode(jsonObject.optString("code", "1"));
            }
            if (jsonObject.has("msg")) {
                resultBean.setMsg(jsonObject.optString("msg", ""));
            }
            if (jsonObject.has("data")) {
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject != null && dataJsonObject.has("keywords")) {
                    JSONArray jsonArray = dataJsonObject.optJSONArray("keywords");
                    // The keyword list is set even for an empty array, giving callers an empty
                    // list.
                    if (jsonArray != null && jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            keywordsStringList.add(jsonArray.getString(i));
                        }
                        resultBean.setStringList(keywordsStringList);
                    }
                }
                // Same copy as in the other parsers: every key of the city object becomes a map
                // entry, and a non-object value yields an empty map.
                if (dataJsonObject != null && dataJsonObject.has("city")) {
                    JSONObject tempJsonObject = dataJsonObject.optJSONObject("city");
                    HashMap<String, String> cityMap = new HashMap<String, String>();
                    if (tempJsonObject != null) {
                        Iterator it = tempJsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = tempJsonObject.optString(key, "");
                            cityMap.put(key, value);
                        }
                    }
                    resultBean.setCityMap(cityMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }
}
