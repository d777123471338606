/*
 * Parses the city-list response into a ResultBean holding CityBean entries and a city id-to-name
 * map. Unlike the optional reads elsewhere, it uses get methods for data, cities and city, so a
 * missing key throws JSONException, which is printed, and the bean is returned with whatever was
 * set before the failure.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.CityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAPI {
    /**
     * 解析城市列表，城市id与name对应键值对
     */
    public static ResultBean getCity(String callBackContent) {
        ResultBean resultBean = new ResultBean();
        /**
         * {"data": {
         "cities": [
         {"region_code": "1","region_name": "昆明市","region_type": "2"}
         ],
         "city": {
         "1": "昆明市",
         "2": "楚雄彝族自治州"
         }
         },
         "msg": "",
         "code": "1"}
         */
        try {
            JSONObject jsonObject = new JSONObject(callBackContent);
            JSONObject resultJsonObject = jsonObject.getJSONObject("data");
            JSONArray citiesJsonArray = resultJsonObject.getJSONArray("cities");
            ArrayList<CityBean> citiesArrayList = new ArrayList<CityBean>();
            // An empty cities array leaves the list unset, but the map below is still read.
            if (citiesJsonArray.length() > 0) {
                for (int i = 0; i < citiesJsonArray.length(); i++) {
                    JSONObject tempJsonObject = citiesJsonArray.getJSONObject(i);
                    CityBean cityBean = new CityBean();
                    cityBean.setRegion_code(tempJsonObject.optString("region_code", ""));//城市code
                    cityBean.setRegion_name(tempJsonObject.optString("region_name", ""));//城市名
                    // For the sample above, the single entry yields region_code "1", an empty
                    // ename because that key is missing, and isHot "0" from the branch below.
                    cityBean.setEname(tempJsonObject.optString("ename", ""));//拼音
                    if (tempJsonObject.has("isHot")) {
                        cityBean.setIsHot(tempJsonObject.optString("isHot", ""));
                    } else {
                        cityBean.setIsHot("0");
                    }
                    citiesArrayList.add(cityBean);
                }
                resultBean.setCity_arrayList(citiesArrayList);
            }
            // Read after the list is stored, so a response lacking city still returns the city
            // list but no map.
            JSONObject tempJsonObject = resultJsonObject.getJSONObject("city");
            HashMap<String, String> cityMap = new HashMap<String, String>();
            Iterator it = tempJsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = tempJsonObject.optString(key, "");
                cityMap.put(key, value);
            }
            resultBean.setCityMap(cityMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }
}
