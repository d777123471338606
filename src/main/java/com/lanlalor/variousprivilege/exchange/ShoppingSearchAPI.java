/*
 * Sends shop search and distance requests and turns their JSON replies into ResultBean objects.
 * Each get method builds an ExchangeBean with URL, action and a form body from
 * Common.getPostContent, sets request type "3" on the shared ExchangeBase and starts it with the
 * stored object. Each parse method reads the callback content of the ExchangeBean it receives and
 * attaches a ResultBean with setParseBeanClass. The request and parse halves keep no state between
 * them, so a parse works only from the reply it is given.
 */
package com.lanlalor.variousprivilege.exchange;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.bean.MallsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingSearchAPI {
	/**
	 * Shared by all requests; the request type is set on it just before each start, so a type set
	 * elsewhere on the same object is overwritten.
	 */
	private ExchangeBase eb;
	/**
	 * Passed through unchanged as the first argument of every start call.
	 */
	private Object object;

	public ShoppingSearchAPI(ExchangeBase eb, Object object) {
		this.eb = eb;
		this.object = object;
	}

	public void getDistances() {
		// Left empty, so the request body carries no parameters.
		HashMap<String, String> map = new HashMap<String, String>();
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean
				.setUrl("http://www.shop-service.example/index.php/HotelJSON/getDistances");
		exchangeBean.setPostContent(Common.getPostContent(map));
		exchangeBean
				.setAction("http://www.shop-service.example/index.php/HotelJSON/getDistances");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	public void parseDistances(ExchangeBean result) throws JSONException {
		ResultBean bean = new ResultBean();
		if (null != result && null != result.getCallBackContent()) {
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			JSONObject data = null;
			JSONArray distances = null;
			bean.setMsg(jsonObject.optString("msg", ""));
			bean.setCode(jsonObject.optString("code", ""));
			// Data is read only when the code is "0"; any other code leaves the distance list null
			// while msg and code are still kept.
			if (bean.getCode().equals("0")) {
				data = jsonObject.optJSONObject("data");
				if (data.has("distances")) {
					ArrayList<String> distance_arrayList = new ArrayList<String>();
					distances = data.optJSONArray("distances");
					// A distances key whose value is not an array leaves the list null, while an
					// empty array yields an empty list.
					if (distances != null) {
						for (int i = 0; i < distances.length(); i++) {
							String distance = distances.optString(i, "");
							distance_arrayList.add(distance);
						}
						bean.setDistance_arrayList(distance_arrayList);
					}
				}

			}
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * @Info 搜索商场
	 */
	public void getSearch(String m, String d, String r, String b, String city,
			String o, String w, String z, String desc, int page) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m", m);
		map.put("d", d);
		map.put("r", r);
		map.put("b", b);
		map.put("city", city);
		map.put("o", o);
		map.put("w", w);
		map.put("z", z);
		map.put("desc", desc);
		// The page number is sent as text, so page 2 becomes "2". Page size is fixed at 10 items
		// per request.
		map.put("current_page", page + "");
		map.put("page_size", "10");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean
				.setUrl("http://www.shop-service.example/index.php/shoppingJSON/search");
		exchangeBean.setPostContent(Common.getPostContent(map));
		exchangeBean
				.setAction("http://www.shop-service.example/index.php/shoppingJSON/search");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	public void parseSearch(ExchangeBean result) throws JSONException {
		ResultBean bean = new ResultBean();
		if (null != result && null != result.getCallBackContent()) {
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			JSONObject data = null;
			JSONArray malls = null;
			bean.setMsg(jsonObject.optString("msg", ""));
			bean.setCode(jsonObject.optString("code", ""));
			// Malls, filter and city are each read on their own, so a reply may fill any subset of
			// them.
			if (bean.getCode().equals("0")) {
				data = jsonObject.optJSONObject("data");
				if (data.has("malls")) {
					malls = data.optJSONArray("malls");
					if (null != malls) {
						ArrayList<MallsBean> mallslList = new ArrayList<MallsBean>();
						for (int i = 0; i < malls.length(); i++) {
							MallsBean mallsBean = new MallsBean();
							JSONObject mall = malls.optJSONObject(i);
							// Each field falls back to "" when the mall object lacks that key.
							mallsBean.setBid(mall.optString("bid", ""));
							mallsBean.setProvince(mall.optString("province",
									""));
							mallsBean.setCity(mall.optString("city", ""));
							mallsBean.setDistrict(mall.optString("distance",
									""));
							mallsBean.setAddress(mall.optString("address", ""));
							mallsBean.setZoneid(mall.optString("zoneid", ""));
							mallsBean.setFloor_price(mall.optString(
									"floor_price", ""));
							mallsBean.setFloor_discount(mall.optString(
									"floor_discount", ""));
							mallsBean.setMap_point(mall
									.optString("map_point", ""));
							mallsBean.setBrand_name(mall.optString(
									"brand_name", ""));
							mallsBean.setBrand_logo(mall.optString(
									"brand_logo", ""));
							mallsBean.setCatname(mall.optString("catname", ""));
							mallsBean.setComment(mall.optString("comment", ""));
							mallslList.add(mallsBean);
						}
						bean.setMallsList(mallslList);
					}
				}
				if (data.has("filter")) {
					JSONObject filter = data.optJSONObject("filter");
					if (null != filter) {
						// The filter keys match the request parameter names, so the map echoes
						// which filters the server applied.
						HashMap<String, String> filter_map = new HashMap<String, String>();
						filter_map.put("o", filter.optString("o", ""));
						filter_map.put("r", filter.optString("r", ""));
						filter_map.put("z", filter.optString("z", ""));
						filter_map.put("b", filter.optString("b", ""));
						filter_map.put("d", filter.optString("d", ""));
						filter_map.put("w", filter.optString("w", ""));
						filter_map.put("m", filter.optString("m", ""));
						bean.setFood_filter_map(filter_map);
					}
				}
				if (data.has("city")) {
					HashMap<String, String> cityMap = new HashMap<String, String>();
					JSONObject hotel = data.optJSONObject("city");
					if (null != hotel) {
						// Key order follows the JSON object's iterator, which is not tied to the
						// order in the reply text.
						Iterator<String> hotelit = hotel.keys();
						while (hotelit.hasNext()) {
							String key = hotelit.next();
							String value = hotel.optString(key, "");
							cityMap.put(key, value);
						}
						bean.setCityMap(cityMap);
					}

				}

			}

		}
		// The bean is attached even when the code is not "0", so the receiver can still read code
		// and msg.
		result.setParseBeanClass(bean);
	}
}
