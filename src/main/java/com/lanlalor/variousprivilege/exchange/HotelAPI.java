/*
 * Sends form-encoded requests for hotel listings, searches, bookings, favourites and orders, and
 * turns the JSON replies into ResultBean objects. Each get method fills a HashMap of fields,
 * encodes it with Common.getPostContent into a new ExchangeBean along with the endpoint, sets a
 * request type on the shared ExchangeBase and calls start with the stored object. Each parse
 * method takes an ExchangeBean that holds a reply, copies msg and code from its callback content,
 * reads the data object only when code is "0", and attaches the filled ResultBean with
 * setParseBeanClass. Nothing in the class links a get method to a parse method, so the code that
 * handles the reply must pick the matching parser.
 */
package com.lanlalor.variousprivilege.exchange;

import android.text.TextUtils;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.bean.BrandsBean;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.bean.HotelDay;
import com.lanlalor.variousprivilege.bean.HotelOrder;
import com.lanlalor.variousprivilege.bean.HotelProducts;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.bean.RestsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state for a single request: every call builds its own ExchangeBean, so only eb and
 * object carry over between calls.
 */
public class HotelAPI {

	/**
	 * Shared transport for every request. The request type is set on this object, not on the bean,
	 * so it holds whichever type the most recent get method set.
	 */
	private ExchangeBase eb;
	/**
	 * Passed unchanged as the first argument of every eb.start call. What it is used for is up to
	 * ExchangeBase.
	 */
	private Object object;

	/**
	 * Both references are kept for the life of the instance and reused by every get method.
	 * Nothing here checks them for null.
	 */
	public HotelAPI(ExchangeBase eb, Object object) {
		this.eb = eb;
		this.object = object;
	}

	/**
	 * Sends no form fields. This is the only method that sets request type "1"; every other get
	 * method sets "3".
	 */
	public void getHotel() {
		ExchangeBean exchangeBean = new ExchangeBean();
		// The action is set to the same string as the URL. Most methods do the same;
		// getdeleteCollectionAll is the exception.
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/hotelJSON/index");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/hotelJSON/index");
		// The type is stored on the shared eb, so each method sets it just before its own start
		// call instead of relying on a value left by an earlier request.
		eb.setRequestType("1");
		eb.start(object, exchangeBean);
	}

	/**
	 * Takes no arguments and sets no post content on the bean.
	 */
	public void getPrices() {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getPrices");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getPrices");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	public void getDistances() {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getDistances");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getDistances");
		// Unlike getPrices and getHotel, this sets an explicitly empty post body instead of
		// leaving it unset.
		exchangeBean.setPostContent("");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}


	/**
	 * The city argument is the only form field and is sent as given.
	 */
	public void getRegions(String city) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("city",city);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getRegions");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getRegions");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Sends rid and city together. Both are passed through without a null or empty check.
	 */
	public void getZones(String rid,String city) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("rid",rid);
		params.put("city",city);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getZones");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getZones");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * The bid argument is sent under the key i, the same key getDetails uses for its own i
	 * argument.
	 */
	public void getComments(String bid) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("i",bid);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getComments");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getComments");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}


	/**
	 * The token goes out under the key tokenID, as it does in every method here that takes a
	 * token. The start and end strings are sent as given, with no date check.
	 */
	public void getOrderOne(String pid,String start,String end,String token) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("pid", pid);
		params.put("start",start);
		params.put("end",end);
		params.put("tokenID",token);

		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/order_one");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/order_one");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * All ten values are strings and are sent as given. number and use_point are not converted or
	 * range-checked here, so the server receives exactly the text the caller supplies.
	 */
	public void getOrderTwo(String pid,String token,String consignee,String mobile,String time,String postscript,
							String start,String end,String number,String use_point) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("pid",pid);
		params.put("tokenID", token);
		params.put("consignee",consignee);
		params.put("mobile",mobile);
		params.put("time",time);
		params.put("postscript",postscript);
		params.put("start",start);
		params.put("end",end);
		params.put("number",number);
		params.put("use_point",use_point);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/order?");
		exchangeBean.setPostContent(Common.getPostContent(params));
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/order?");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Builds the hotel search form. Unlike getSearchALLlist, it adds s and p, takes the page as an
	 * int and fixes the page size.
	 */
	public void getSearch(String m,String d,String s,String r,String b,String city,String o,String desc,String w,String p,String z,int page){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("m",m);
		// The isEmpty guard comes first because d.equals would throw on a null d. A null or empty
		// d skips the check and is put into the map unchanged.
		if(!TextUtils.isEmpty(d)){
			// When d equals this fixed label it is replaced by an empty string, so the label
			// itself is never sent as a filter value.
			if(d.equals("不限")){
				d="";
			}
		}
		// p is normalised against the same label as d. It is added to the map further down, and
		// that order does not matter for a HashMap.
		if(!TextUtils.isEmpty(p)){
			if(p.equals("不限")){
				p="";
			}
		}
		params.put("d",d);
		params.put("s",s);
		params.put("r",r);
		params.put("b",b);
		params.put("city",city);
		params.put("o",o);
		params.put("desc",desc);
		// w is compared with a different fixed label from the one used for d and p. A match is
		// likewise replaced by an empty string.
		if(!TextUtils.isEmpty(w)){
			if(w.equals("全部")){
				w="";
			}
		}
		params.put("w",w);
		params.put("p",p);
		params.put("z",z);
		// page becomes decimal text, for example 3 becomes "3". There is no range check, so 0 or
		// negative pages are sent as they are. page_size is always "10".
		params.put("current_page",page+"");
		params.put("page_size","10");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/hotelJSON/search");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/hotelJSON/search");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Sends the i and m arguments under keys of the same names, without any checks.
	 */
	public void getDetails(String i,String m) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("m",m);
		params.put("i",i);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/hotelJSON/show");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/hotelJSON/show");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * A variant of getSearch that posts to a different endpoint. It sends cs instead of s, has no
	 * p field, and takes page and page_size as strings that are sent without conversion.
	 */
	public void getSearchALLlist(String m,String d,String cs,String r,String b,String city,String o,String w,String z,
								 String desc,String page,String page_size){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("m",m);
		// Only d and w are normalised here, using the same labels and isEmpty-before-equals guard
		// as in getSearch.
		if(!TextUtils.isEmpty(d)){
			if(d.equals("不限")){
				d="";
			}
		}
		map.put("d",d);
		map.put("cs",cs);
		map.put("r",r);
		map.put("b",b);
		map.put("city",city);
		map.put("o",o);
		map.put("desc",desc);
		if(!TextUtils.isEmpty(w)){
			if(w.equals("全部")){
				w="";
			}
		}
		map.put("w",w);
		map.put("z",z);
		// page and page_size are already strings, so whatever text the caller passes, including
		// null, goes into the map as it is.
		map.put("current_page",page);
		map.put("page_size",page_size);

		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setAction("http://www.hotel-app.example/index.php/cateringJSON/search");
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/cateringJSON/search");
		exchangeBean.setPostContent(Common.getPostContent(map));
		eb.setRequestType("3");
		eb.start(object,exchangeBean);
	}

	/**
	 * Mall search. It has the same d and w handling as getSearch, but no s, cs, desc or p field.
	 */
	public void getShoppingSearch(String m,String d,String r,String b,String city,String o,String w,String z,int page,int page_size) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m",m);
		if(!TextUtils.isEmpty(d)){
			if(d.equals("不限")){
				d="";
			}
		}
		params.put("d", d);
		params.put("r", r);
		params.put("b", b);
		params.put("city", city);
		params.put("o", o);
		if(!TextUtils.isEmpty(w)){
			if(w.equals("全部")){
				w="";
			}
		}
		params.put("w", w);
		params.put("z", z);
		// Both ints become decimal text, for example page 2 with page_size 20 gives "2" and "20".
		// Unlike getSearch, the page size comes from the caller.
		params.put("current_page",page+"");
		params.put("page_size",page_size+"");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/shoppingJSON/search");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/shoppingJSON/search");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
		
	}


	/**
	 * Sends no form fields and sets no post content.
	 */
	public void getStart(){
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getStars");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getStars");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * The star argument is the only field.
	 */
	public void getBrandsByStar(String star) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("star",star);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getBrandsByStar");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getBrandsByStar");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Sends star and city, both without checks.
	 */
	public void getKeywordsByStar(String star,String city){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("star",star);
		params.put("city",city);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getKeywordsByStar");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getKeywordsByStar");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * The id argument goes out under i and the star argument under start, alongside end.
	 */
	public void getRoomsByCalendar(String id,String star,String end){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("i",id);
		params.put("start",star);
		params.put("end",end);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/getRoomsByCalendar");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/getRoomsByCalendar");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * type is always the literal "hotel" here and in the two collection methods below, so these
	 * calls only ever ask about hotel entries.
	 */
	public void getisCollection(String id,String token){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("id",id);
		params.put("type","hotel");
		params.put("tokenID",token);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/UserJSON/isCollection");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/UserJSON/isCollection");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Same fields as getisCollection, posted to a different endpoint.
	 */
	public void getaddCollection(String id,String token){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("id",id);
		params.put("type","hotel");
		params.put("tokenID",token);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/UserJSON/addCollection");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/UserJSON/addCollection");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Same fields again, posted to the delete endpoint that getdeleteCollectionAll also uses.
	 */
	public void getdeleteCollection(String id,String token){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("id",id);
		params.put("type","hotel");
		params.put("tokenID",token);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/UserJSON/deleteCollection");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/UserJSON/deleteCollection");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Sends id as an empty string, with type fixed to "hotel" and the token, to the same URL that
	 * getdeleteCollection uses.
	 */
	public void getdeleteCollectionAll(String token){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("id","");
		params.put("type","hotel");
		params.put("tokenID",token);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/UserJSON/deleteCollection");
		// This is the one action that differs from its URL. It keeps the request distinguishable
		// from getdeleteCollection, which posts to the same URL.
		exchangeBean.setAction("HTTP_DELETECOLLECTION_ALL");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * page becomes decimal text and page_size is always "10", as in getSearch.
	 */
	public void getshowOrders(String token,int page){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("tokenID", token);
		params.put("current_page",page+"");
		params.put("page_size","10");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/showOrders");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/showOrders");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * The id argument is sent under the key oid, while getcancelOrder sends its id under the key
	 * id.
	 */
	public void getshowOrder(String token,String id){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("tokenID", token);
		params.put("oid", id);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/showOrder");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/showOrder");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Sends the token and order id. The reply is expected to carry only msg and code, which
	 * parsecancelOrder reads.
	 */
	public void getcancelOrder(String token,String id){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("tokenID", token);
		params.put("id", id);
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/cancelOrder");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/cancelOrder");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * The saved-items list is paged like getshowOrders, with a fixed page size of "10", and is
	 * further narrowed by the m field.
	 */
	public void getcollect(String token,int page,String m){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("tokenID", token);
		params.put("m",m);
		params.put("current_page",page+"");
		params.put("page_size","10");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/UserJSON/hotelCollection");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/UserJSON/hotelCollection");
		exchangeBean.setPostContent(Common.getPostContent(params));
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Sends no form fields and sets no post content.
	 */
	public void gethotSearch(){
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("http://www.hotel-app.example/index.php/HotelJSON/hotSearch");
		exchangeBean.setAction("http://www.hotel-app.example/index.php/HotelJSON/hotSearch");
		eb.setRequestType("3");
		eb.start(object, exchangeBean);
	}

	/**
	 * Flattens the hotel and city objects into string maps and the imgs array into a list of
	 * two-key maps. Each part is filled only if its key is present in data.
	 */
	public void parseDetails(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		// A null result or a null callback content skips all parsing, so bean keeps whatever
		// defaults ResultBean has.
		if(result!=null&&result.getCallBackContent()!=null){

			// The JSONObject constructor throws JSONException when the content is not a JSON
			// object, and that exception leaves this method.
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			// msg and code default to "" when absent, so getCode() below is never null and the
			// equals check cannot throw because code is missing.
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			// Only the exact string "0" counts as success. Any other code, including "", leaves
			// every field built from data unset.
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				if(data.has("hotel")){
					HashMap<String, String> hotelMap = new HashMap<String, String>();
					JSONObject hotel = data.optJSONObject("hotel");
					// optJSONObject returns null when the value is not an object, so a hotel value
					// that is a string or an array is skipped instead of flattened.
					if (hotel != null) {
						// Every key is copied with optString, so numbers, booleans and nested
						// values are stored as their text form. For example, {"id":5} gives the
						// entry "id" → "5".
						Iterator<String> hotelit = hotel.keys();
						while(hotelit.hasNext()){
							String key = hotelit.next();
							String value = hotel.optString(key, "");
							hotelMap.put(key, value);
						}
						bean.setResultMap(hotelMap);
					}
				}
				if(data.has("city")){
					HashMap<String, String> cityMap = new HashMap<String, String>();
					// Same flattening as for hotel, into a separate cityMap. The local names are
					// reused from the hotel block but refer to the city object.
					JSONObject hotel = data.optJSONObject("city");
					if (hotel != null) {
						Iterator<String> hotelit = hotel.keys();
						while(hotelit.hasNext()){
							String key = hotelit.next();
							String value = hotel.optString(key, "");
							cityMap.put(key, value);
						}
						bean.setCityMap(cityMap);
					}
				}
				if(data.has("imgs")){
					ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
					JSONArray imgs = data.optJSONArray("imgs");
					if (imgs != null) {
						for(int i=0;i<imgs.length();i++){
							HashMap<String, String> map = new HashMap<String, String>();
							// getJSONObject throws JSONException for an element that is not an
							// object, which stops the whole parse. For each image only uri and
							// uri_thumb are kept, with "" when missing.
							JSONObject item = imgs.getJSONObject(i);
							map.put("uri", item.optString("uri", ""));
							map.put("uri_thumb", item.optString("uri_thumb", ""));
							resultList.add(map);
						}
						bean.setResultList(resultList);
					}
				}
			}
		}
		// The bean is attached whether or not code was "0", so the caller always gets msg and code
		// back and can tell a failed reply apart.
		result.setParseBeanClass(bean);
	}


	
	/**
	 * Stores the comment field in resultMap and builds a FoodCommentsBean list from the comments
	 * array.
	 */
	public void parseComments(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				HashMap<String, String> resultMap = new HashMap<String, String>();
				// The map is filled as soon as code is "0", even when comments is absent. A
				// missing comment value becomes "0", not "".
				resultMap.put("comment",data.optString("comment", "0"));
				bean.setResultMap(resultMap);
				if(data.has("comments")){
					ArrayList<FoodCommentsBean> commentlist = new ArrayList<FoodCommentsBean>();
					JSONArray comments = data.optJSONArray("comments");
					if (comments != null) {
						for(int i=0;i<comments.length();i++){
							FoodCommentsBean c = new FoodCommentsBean();
							// Each element must be a JSON object, otherwise getJSONObject throws.
							// star, content and add_time default to "" per item.
							JSONObject item = comments.getJSONObject(i);
							c.setStar(item.optString("star", ""));
							c.setContent(item.optString("content",""));
							c.setAdd_time(item.optString("add_time", ""));
							commentlist.add(c);
						}
						bean.setComments_list(commentlist);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Turns the distances array into a list of strings in reply order.
	 */
	public void parseDistances(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				
				if(data.has("distances")){
					ArrayList<String> distance_arrayList = new ArrayList<String>();
					JSONArray distances = data.optJSONArray("distances");
					if (distances != null) {
						for(int i=0;i<distances.length();i++){
							
							// Each element is read as text with "0" as the fallback, so a numeric
							// entry such as 500 is stored as "500".
							String distance = distances.optString(i, "0") ;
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
	 * Same shape as parseDistances, but for the prices array and with "" as the fallback for each
	 * element.
	 */
	public void parsePrices(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){

			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				
				if(data.has("prices")){
					ArrayList<String> priceList = new ArrayList<String>();
					JSONArray prices = data.optJSONArray("prices");
					if (prices != null) {
						for(int i=0;i<prices.length();i++){
							
							String price = prices.optString(i, "") ;
							priceList.add(price);
						}
						bean.setPriceList(priceList);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}
	
	/**
	 * Builds one Hotel per element of the hotels array, copying fifteen string fields. Each field
	 * falls back to "" when missing.
	 */
	public void parseSearch(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("hotels")){
					JSONArray hotels = data.optJSONArray("hotels");
					if (hotels != null) {
						ArrayList<Hotel> hotelList = new ArrayList<Hotel>();
						for(int i=0;i<hotels.length();i++){
							Hotel h = new Hotel();
							JSONObject hotel = hotels.optJSONObject(i);
							h.setBid(hotel.optString("bid", ""));
							h.setFullname(hotel.optString("fullname", ""));
							h.setStar_level(hotel.optString("star_level", ""));
							h.setYdtel(hotel.optString("ydtel", ""));
							h.setProvince(hotel.optString("province", ""));
							h.setCity(hotel.optString("city", ""));
							h.setDistrict(hotel.optString("district", ""));
							h.setAddress(hotel.optString("address", ""));
							h.setZoneid(hotel.optString("zoneid", ""));
							h.setMap_point(hotel.optString("map_point", ""));
							h.setFloor_price(hotel.optString("floor_price", ""));
							h.setFloor_discount(hotel.optString("floor_discount", ""));
							h.setImg(hotel.optString("img", ""));
							h.setDistance(hotel.optString("distance", ""));
							h.setComment(hotel.optString("comment", ""));
							hotelList.add(h);
						}
						bean.setHotelList(hotelList);
					}
				}
			}
			
		}
		// setHotelList is also what parsecollect fills, so both replies reach the caller through
		// the same list.
		result.setParseBeanClass(bean);
	
	}
	
	/**
	 * Builds Regions objects from the regions array, copying eleven string fields with "" as the
	 * fallback.
	 */
	public void parseRegions(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){

			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("regions")){
					JSONArray regions = data.optJSONArray("regions");
					if (regions != null) {
						ArrayList<Regions> regionList = new ArrayList<Regions>();
						for(int i=0;i<regions.length();i++){
							Regions r = new Regions();
							JSONObject region = regions.optJSONObject(i);
							r.setRegion_id(region.optString("region_id", ""));
							r.setRegion_code(region.optString("region_code",""));
							r.setRegion_name(region.optString("region_name",""));
							r.setParent_id(region.optString("parent_id", ""));
							r.setLevel(region.optString("level", ""));
							r.setListorder(region.optString("listorder", ""));
							r.setEname(region.optString("ename", ""));
							r.setShort_ename(region.optString("short_ename", ""));
							r.setZipcode(region.optString("zipcode", ""));
							r.setRegion_full_ids(region.optString("region_full_ids", ""));
							r.setIs_zx(region.optString("is_zx", ""));
							regionList.add(r);
						}
						bean.setRegionList(regionList);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}
	
	/**
	 * Produces a list of two-key maps from the zones array.
	 */
	public void parseZones(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){

			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("zones")){
					ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
					JSONArray zones = data.optJSONArray("zones");
					if (zones != null) {
						for(int i=0;i<zones.length();i++){
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject item = zones.optJSONObject(i);
							// The reply keys are renamed here: zoneid is stored as id and zonename
							// as name. For example, {"zoneid":"7","zonename":"A"} becomes {id:"7",
							// name:"A"}.
							map.put("id", item.optString("zoneid", ""));
							map.put("name", item.optString("zonename", ""));
							resultList.add(map);
						}
						bean.setResultList(resultList);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}


	/**
	 * Builds RestsBean objects from the rests array, sixteen string fields each. It stores them
	 * with setRests_arrayList, not setHotelList.
	 */
	public void parseSearchALLlist(ExchangeBean result) throws JSONException{
		ResultBean bean=new ResultBean();
		if (result!=null&&result.getCallBackContent()!=null) {
			JSONObject jsonObject=new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if (bean.getCode().equals("0")) {
				JSONObject data=jsonObject.optJSONObject("data");
				if(data.has("rests")){
					JSONArray rests = data.optJSONArray("rests");
					if (rests!=null) {
						ArrayList<RestsBean> rests_arrayl_list=new ArrayList<RestsBean>();
						for(int i=0;i<rests.length();i++){
							// This loop variable is named object and hides the field of the same
							// name inside the loop. The field is not read in this method.
							JSONObject object=rests.optJSONObject(i);
							RestsBean restsBean=new RestsBean();
							restsBean.setBid(object.optString("bid",""));
							restsBean.setFullname(object.optString("fullname",""));
							restsBean.setYdtel(object.optString("ydtel",""));
							restsBean.setMainpro(object.optString("mainpro",""));
							restsBean.setComment(object.optString("comment",""));
							restsBean.setSpecdesc(object.optString("specdesc",""));
							restsBean.setProvince(object.optString("province",""));
							restsBean.setCity(object.optString("city",""));
							restsBean.setDistrict(object.optString("distance",""));
							restsBean.setAddress(object.optString("address",""));
							restsBean.setZoneid(object.optString("zoneid",""));
							restsBean.setFloor_price(object.optString("floor_price",""));
							restsBean.setFloor_discount(object.optString("floor_discount",""));
							restsBean.setMap_point(object.optString("map_point",""));
							restsBean.setImg(object.optString("img",""));
							restsBean.setCuisineids(object.optString("cuisineids",""));
							rests_arrayl_list.add(restsBean);
						}
						bean.setRests_arrayList(rests_arrayl_list);
					}
				}
			}
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Builds MallsBean objects from the malls array, thirteen string fields each, with "" as the
	 * fallback for every field.
	 */
	public void parseShoppingSearch(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("malls")){
					JSONArray malls = data.optJSONArray("malls");
					if (malls != null) {
						ArrayList<MallsBean> mallslList = new ArrayList<MallsBean>();
						for(int i=0;i<malls.length();i++){
							MallsBean mallsBean = new MallsBean();
							JSONObject mall = malls.optJSONObject(i);
							mallsBean.setBid(mall.optString("bid", ""));
							mallsBean.setProvince(mall.optString("province", ""));
							mallsBean.setCity(mall.optString("city", ""));
							mallsBean.setDistrict(mall.optString("distance", ""));
							mallsBean.setAddress(mall.optString("address", ""));
							mallsBean.setZoneid(mall.optString("zoneid",""));
							mallsBean.setFloor_price(mall.optString("floor_price", ""));
							mallsBean.setFloor_discount(mall.optString("floor_discount", ""));
							mallsBean.setMap_point(mall.optString("map_point", ""));
							mallsBean.setBrand_name(mall.optString("brand_name", ""));
							mallsBean.setBrand_logo(mall.optString("brand_logo", ""));
							mallsBean.setCatname(mall.optString("catname", ""));
							mallsBean.setComment(mall.optString("comment", ""));
							mallslList.add(mallsBean);
						}
						bean.setMallsList(mallslList);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Reads the top-level pid and point into resultMap, then one HotelDay per entry of the prices
	 * array.
	 */
	public void parseOrderOne(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pid", data.optString("pid", ""));
				// point falls back to "0", not "", so a reply without it reads as zero.
				map.put("point", data.optString("point", "0"));
				bean.setResultMap(map);
				if(data.has("prices")){
					JSONArray prices = data.optJSONArray("prices");
					if (prices != null) {
						ArrayList<HotelDay> daylist = new ArrayList<HotelDay>();
						for(int i=0;i<prices.length();i++){
							HotelDay d = new HotelDay();
							JSONObject price = prices.optJSONObject(i);
							d.setDate(price.optString("date",""));
							// integral and return_money fall back to "0" while date and price fall
							// back to "". A day with no reward data therefore shows zero, but a
							// missing price stays empty.
							d.setIntegral(price.optString("integral","0"));
							d.setPrice(price.optString("price", ""));
							d.setReturn_money(price.optString("return_money", "0"));
							daylist.add(d);
						}
						bean.setDaylist(daylist);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Copies every key of data into resultMap as text, without knowing the field names in advance.
	 */
	public void parseOrderTwo(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				HashMap<String, String> map = new HashMap<String, String>();

				// Unlike most parsers here, this one checks data for null before using it. A code
				// of "0" with no data object leaves resultMap unset.
				if(data!=null) {
					Iterator<String> datalist = data.keys();
					while (datalist.hasNext()) {
						String key = datalist.next();
						String value = data.optString(key, "");
						map.put(key, value);
					}
					bean.setResultMap(map);
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Collects the stars array as plain strings into the shared stringList slot.
	 */
	public void parseStart(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("stars")){
					ArrayList<String> stringList =new ArrayList<String>();
					JSONArray stars = data.optJSONArray("stars");
					if (stars != null) {
						for(int i=0;i<stars.length();i++){
							// getString is used here instead of optString, so an element it cannot
							// return as a string raises JSONException to the caller.
							stringList.add(stars.getString(i));	
						}
						bean.setStringList(stringList);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Builds BrandsBean objects from the brands array, keeping only brand_id and brand_name.
	 */
	public void parseBrandsByStar(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("brands")){
					JSONArray brands = data.optJSONArray("brands");
					if (brands != null) {
						ArrayList<BrandsBean> brandlist= new ArrayList<BrandsBean>();
						for(int i=0;i<brands.length();i++){
							BrandsBean b = new BrandsBean();
							JSONObject brand = brands.optJSONObject(i);
							b.setBrand_id(brand.optString("brand_id", ""));
							b.setBrand_name(brand.optString("brand_name", ""));
							brandlist.add(b);
						}
						bean.setBrandsList(brandlist);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}


	/**
	 * Same shape as parseStart, but it reads the keywords array into the same stringList slot.
	 */
	public void parseKeywords(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("keywords")){
					ArrayList<String> stringList =new ArrayList<String>();
					JSONArray keywords = data.optJSONArray("keywords");
					if (keywords != null) {
						for(int i=0;i<keywords.length();i++){
							stringList.add(keywords.getString(i));
						}
						bean.setStringList(stringList);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Builds one HotelProducts per entry of the rooms array, twelve fields each.
	 */
	public void parseRoomsByCalendar(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("rooms")){
					ArrayList<HotelProducts> productlist =new ArrayList<HotelProducts>();
					JSONArray products = data.optJSONArray("rooms");
					if (products != null) {
						for(int i=0;i<products.length();i++){
							HotelProducts p = new HotelProducts();
							// Elements must be objects or getJSONObject throws. price,
							// return_money and integral fall back to "0" while the other fields
							// fall back to "".
							JSONObject item = products.getJSONObject(i);
							p.setPid(item.optString("pid", ""));
							p.setProductname(item.optString("productname",""));
							p.setPrice(item.optString("price","0"));
							p.setReturn_money(item.optString("return_money", "0"));
							p.setIntegral(item.optString("integral", "0"));
							p.setPrepay(item.optString("prepay",""));
							p.setDiscount(item.optString("discount",""));
							p.setHas_breakfast(item.optString("has_breakfast",""));
							p.setCan_cancel(item.optString("can_cancel",""));
							p.setBed(item.optString("bed",""));
							p.setImg(item.optString("img", ""));
							p.setArea(item.optString("area",""));
							productlist.add(p);
						}
						bean.setProductlist(productlist);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
	}
	
	/**
	 * Passes the collection state back through the bean's success flag.
	 */
	public void parseisCollection(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				// optBoolean returns false when isCollection is missing or cannot be read as a
				// boolean, so an incomplete reply reads as not collected.
				boolean iscollect = data.optBoolean("isCollection",false);
				bean.setSuccess(iscollect);
			}
			
		}
		result.setParseBeanClass(bean);
	}
	
	/**
	 * Only msg and code are taken from the reply. Whether the add succeeded has to be read from
	 * code.
	 */
	public void parseaddCollection(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				
			}
			
		}
		result.setParseBeanClass(bean);
	}
	
	/**
	 * Like parseaddCollection, this fills only msg and code. It serves the same endpoint that
	 * getdeleteCollection and getdeleteCollectionAll post to.
	 */
	public void parsedeleteCollection(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				
			}
			
		}
		result.setParseBeanClass(bean);
	}


	/**
	 * Builds HotelOrder objects from the list array, eleven string fields each, and stores them
	 * with setHotelorderlist.
	 */
	public void parseshowOrders(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				
				if(data.has("list")){
					ArrayList<HotelOrder> orderlist =new ArrayList<HotelOrder>();
					JSONArray list = data.optJSONArray("list");
					if (list != null) {
						for(int i=0;i<list.length();i++){
							HotelOrder o = new HotelOrder();
							// getJSONObject throws JSONException for an element that is not an
							// object, so one bad entry stops the whole list.
							JSONObject item = list.getJSONObject(i);
							o.setTitle(item.optString("title", ""));
							o.setStatus(item.optString("status",""));
							o.setStart(item.optString("start",""));
							o.setGoods_number(item.optString("goods_number",""));
							o.setPrepay(item.optString("prepay", ""));
							o.setOrder_sn(item.optString("order_sn",""));
							o.setOrder_id(item.optString("order_id",""));
							o.setFullname(item.optString("fullname", ""));
							o.setEnd(item.optString("end", ""));
							o.setPay_status(item.optString("pay_status",""));
							o.setGoods_amount(item.optString("goods_amount",""));
							orderlist.add(o);
						}
						bean.setHotelorderlist(orderlist);
					}
				}
			}
			
		}
		result.setParseBeanClass(bean);
		
	}
	
	/**
	 * Flattens the order object into resultMap with every value as text, the same way parseDetails
	 * handles hotel.
	 */
	public void parseshowOrder(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				if(data.has("order")){

					JSONObject order = data.optJSONObject("order");
					// The map is created before the null check but attached only when order is a
					// JSON object. Otherwise resultMap stays unset.
					HashMap<String, String> resultMap = new HashMap<String, String>();
					if (order != null) {
						Iterator<String> orderit = order.keys();
						while(orderit.hasNext()){
							String key = orderit.next();
							String value = order.optString(key, "");
							resultMap.put(key, value);
						}
						bean.setResultMap(resultMap);
					}
				}
			}
		}
		result.setParseBeanClass(bean);
		
	}
	
	/**
	 * Only msg and code are read. The caller checks code to see the outcome of getcancelOrder.
	 */
	public void parsecancelOrder(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				 
			}
			
		}
		result.setParseBeanClass(bean);
	}

	/**
	 * Reads the collection array into Hotel objects, copying only eight fields. The other Hotel
	 * fields, such as address and ydtel, are left unset.
	 */
	public void parsecollect(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");
				if(data.has("collection")){
					JSONArray hotels = data.optJSONArray("collection");
					if (hotels != null) {
						ArrayList<Hotel> hotelList = new ArrayList<Hotel>();
						for(int i=0;i<hotels.length();i++){
							Hotel h = new Hotel();
							JSONObject hotel = hotels.optJSONObject(i);
							h.setBid(hotel.optString("bid", ""));
							h.setFullname(hotel.optString("fullname", ""));
							h.setStar_level(hotel.optString("star_level", ""));
							h.setMap_point(hotel.optString("map_point", ""));
							h.setFloor_price(hotel.optString("floor_price", ""));
							h.setImg(hotel.optString("img", ""));
							h.setComment(hotel.optString("comment", ""));
							h.setDistance(hotel.optString("distance", ""));
							hotelList.add(h);
						}
						bean.setHotelList(hotelList);
					}
				}
			}
		}
		result.setParseBeanClass(bean);
	}


	/**
	 * Collects the hotkeys array as strings with "" as the fallback per element. The result goes
	 * into the same stringList slot that parseStart and parseKeywords use.
	 */
	public void parsehotSearch(ExchangeBean result) throws JSONException{
		ResultBean bean = new ResultBean();
		if(result!=null&&result.getCallBackContent()!=null){
			JSONObject jsonObject = new JSONObject(result.getCallBackContent());
			bean.setMsg(jsonObject.optString("msg",""));
			bean.setCode(jsonObject.optString("code",""));
			if(bean.getCode().equals("0")){
				JSONObject data =jsonObject.optJSONObject("data");

				if(data.has("hotkeys")){
					JSONArray hotkeys = data.optJSONArray("hotkeys");
					if (hotkeys != null) {
						ArrayList<String> hotelList = new ArrayList<String>();
						for(int i=0;i<hotkeys.length();i++){
							String s = hotkeys.optString(i, "");
							hotelList.add(s);
						}
						bean.setStringList(hotelList);
					}
				}
			}
		}
		result.setParseBeanClass(bean);
	}
}
