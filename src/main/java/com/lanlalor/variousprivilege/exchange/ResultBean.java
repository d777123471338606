/*
 * Holds the outcome of one parsed server reply: a message and status code plus whichever lists and
 * maps that reply carried. In the shown parsers a new instance is built for each reply. When a
 * reply body exists, msg and code are set, and only the collections for keys found in the reply's
 * data object are filled, so all other fields stay null. Accessors store and return the caller's
 * collection objects directly, so edits made to a list returned by a getter are seen by every
 * later reader of the bean.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.BrandClassInfoBean;
import com.lanlalor.variousprivilege.bean.BrandsBean;
import com.lanlalor.variousprivilege.bean.CityBean;
import com.lanlalor.variousprivilege.bean.CuisinesBean;
import com.lanlalor.variousprivilege.bean.DistrictsBean;
import com.lanlalor.variousprivilege.bean.FoodAllBean;
import com.lanlalor.variousprivilege.bean.FoodCommentsBean;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;
import com.lanlalor.variousprivilege.bean.FoodOrderBean;
import com.lanlalor.variousprivilege.bean.FoodOrderDetailsBean;
import com.lanlalor.variousprivilege.bean.FoodTablesBean;
import com.lanlalor.variousprivilege.bean.GoodClassOneBean;
import com.lanlalor.variousprivilege.bean.Hotel;
import com.lanlalor.variousprivilege.bean.HotelDay;
import com.lanlalor.variousprivilege.bean.HotelOrder;
import com.lanlalor.variousprivilege.bean.HotelProducts;
import com.lanlalor.variousprivilege.bean.IntegralBean;
import com.lanlalor.variousprivilege.bean.MallsBean;
import com.lanlalor.variousprivilege.bean.NewBean;
import com.lanlalor.variousprivilege.bean.Regions;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.bean.ZonesBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable, so a filled instance can be passed on as one object, as long as the element types
 * it holds are serializable too.
 */
public class ResultBean implements Serializable {
	private ArrayList<IntegralBean> integralBeanArrayList;
	private ArrayList<NewBean> newslist;
	private ArrayList<GoodClassOneBean> oneCuisinesArrayList;
	/**
	 * Filled by parseSearch with the seven filter keys o, r, z, b, d, w and m, each defaulting to
	 * "" when the reply omits it.
	 */
	private HashMap<String, String> food_filter_map;
	private ArrayList<FoodAllBean> allFoodList;
	private ArrayList<FoodCommentsBean> comments_list;
	private ArrayList<Regions> regionList;
	private ArrayList<HotelOrder> hotelorderlist;

	/**
	 * A collection left unset stays null rather than empty, so callers must check for null before
	 * iterating.
	 */
	private ArrayList<String> stringList;
	private ArrayList<ZonesBean> zones_arrayList;
	/**
	 * One string per entry of the reply's distances array, in reply order. A missing or
	 * non-string-convertible entry becomes "".
	 */
	private ArrayList<String> distance_arrayList;
	private ArrayList<FoodOrderBean> order_list;
	/**
	 * Copies every key of the reply's city object with its value as a string, so its keys are
	 * whatever the server sent.
	 */
	private HashMap<String, String> cityMap;
	private ArrayList<CuisinesBean> cuisines_arrayList;
	/**
	 * Capitalised names here and below break the lower-case pattern of the other fields. The
	 * setters for these two assign without "this." because their parameter names differ only in
	 * case.
	 */
	private ArrayList<FoodTablesBean> FoodTables_arraylist;

	private ArrayList<FoodMealsBean> FoodMeals_arrayList;
	private ArrayList<BrandClassInfoBean> brands_arrayList;
	private ArrayList<DistrictsBean> districts_arrayList;
	private ArrayList<CityBean> city_arrayList;
	private ArrayList<HotelDay> daylist;
	/**
	 * Parsers compare this to "0" to decide whether to read the data object. It is never null
	 * after parsing because optString falls back to "".
	 */
	private String code;
	private ArrayList<BrandsBean> brandsList;
	private String msg;
	/**
	 * Built by parseSearch with one MallsBean per entry of the malls array.
	 */
	private ArrayList<MallsBean> mallsList;
	private ArrayList<Hotel> hotelList;
	private ArrayList<HashMap<String, String>> resultList;
	private ArrayList<RestsBean> rests_arrayList;
	private ArrayList<String> priceList;
	private ArrayList<HotelProducts> productlist;
	private HashMap<String, String> resultMap;
	/**
	 * Primitive, so it reads false until setSuccess is called. The parsers shown set code instead,
	 * so this flag cannot be relied on to reflect their outcome.
	 */
	private boolean isSuccess;
	private FoodOrderDetailsBean foodOrderDetailsBean;

	/**
	 * Each getter returns the stored reference or null, never a copy or an empty default.
	 */
	public ArrayList<IntegralBean> getIntegralBeanArrayList() {
		return integralBeanArrayList;
	}

	public void setIntegralBeanArrayList(
			ArrayList<IntegralBean> integralBeanArrayList) {
		this.integralBeanArrayList = integralBeanArrayList;
	}

	public ArrayList<HotelOrder> getHotelorderlist() {
		return hotelorderlist;
	}

	public void setHotelorderlist(ArrayList<HotelOrder> hotelorderlist) {
		this.hotelorderlist = hotelorderlist;
	}

	public ArrayList<HotelDay> getDaylist() {
		return daylist;
	}

	public void setDaylist(ArrayList<HotelDay> daylist) {
		this.daylist = daylist;
	}

	public ArrayList<FoodAllBean> getAllFoodList() {
		return allFoodList;
	}

	public void setAllFoodList(ArrayList<FoodAllBean> allFoodList) {
		this.allFoodList = allFoodList;
	}

	public ArrayList<BrandsBean> getBrandsList() {
		return brandsList;
	}

	public void setBrandsList(ArrayList<BrandsBean> brandsList) {
		this.brandsList = brandsList;
	}

	public ArrayList<String> getStringList() {
		return stringList;
	}

	public void setStringList(ArrayList<String> stringList) {
		this.stringList = stringList;
	}

	public ArrayList<GoodClassOneBean> getOneCuisinesArrayList() {
		return oneCuisinesArrayList;
	}

	public void setOneCuisinesArrayList(
			ArrayList<GoodClassOneBean> oneCuisinesArrayList) {
		this.oneCuisinesArrayList = oneCuisinesArrayList;
	}

	public FoodOrderDetailsBean getFoodOrderDetailsBean() {
		return foodOrderDetailsBean;
	}

	public void setFoodOrderDetailsBean(
			FoodOrderDetailsBean foodOrderDetailsBean) {
		this.foodOrderDetailsBean = foodOrderDetailsBean;
	}

	public ArrayList<FoodOrderBean> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(ArrayList<FoodOrderBean> order_list) {
		this.order_list = order_list;
	}

	public ArrayList<NewBean> getNewslist() {
		return newslist;
	}

	public void setNewslist(ArrayList<NewBean> newslist) {
		this.newslist = newslist;
	}

	public ArrayList<FoodCommentsBean> getComments_list() {
		return comments_list;
	}

	public void setComments_list(ArrayList<FoodCommentsBean> comments_list) {
		this.comments_list = comments_list;
	}

	public ArrayList<HotelProducts> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<HotelProducts> productlist) {
		this.productlist = productlist;
	}

	public ArrayList<Regions> getRegionList() {
		return regionList;
	}

	public void setRegionList(ArrayList<Regions> regionList) {
		this.regionList = regionList;
	}

	public ArrayList<MallsBean> getMallsList() {
		return mallsList;
	}

	public void setMallsList(ArrayList<MallsBean> mallsList) {
		this.mallsList = mallsList;
	}

	public ArrayList<FoodTablesBean> getFoodTables_arraylist() {
		return FoodTables_arraylist;
	}

	/**
	 * Assigns the caller's list itself, so later changes to that list show through this bean.
	 */
	public void setFoodTables_arraylist(
			ArrayList<FoodTablesBean> foodTables_arraylist) {
		FoodTables_arraylist = foodTables_arraylist;
	}

	public ArrayList<Hotel> getHotelList() {
		return hotelList;
	}

	public void setHotelList(ArrayList<Hotel> hotelList) {
		this.hotelList = hotelList;
	}

	public ArrayList<String> getPriceList() {
		return priceList;
	}

	public void setPriceList(ArrayList<String> priceList) {
		this.priceList = priceList;
	}

	public ArrayList<FoodMealsBean> getFoodMeals_arrayList() {
		return FoodMeals_arrayList;
	}

	public void setFoodMeals_arrayList(
			ArrayList<FoodMealsBean> foodMeals_arrayList) {
		FoodMeals_arrayList = foodMeals_arrayList;
	}

	/**
	 * cityMap is only set when the reply's data object holds a city object; otherwise this returns
	 * null.
	 */
	public HashMap<String, String> getCityMap() {
		return cityMap;
	}

	/**
	 * Returns the filter values echoed back by a search reply, keyed by the same short names the
	 * search request sends.
	 */
	public HashMap<String, String> getFood_filter_map() {
		return food_filter_map;
	}

	public void setFood_filter_map(HashMap<String, String> food_filter_map) {
		this.food_filter_map = food_filter_map;
	}

	public void setCityMap(HashMap<String, String> cityMap) {
		this.cityMap = cityMap;
	}

	public ArrayList<RestsBean> getRests_arrayList() {
		return rests_arrayList;
	}

	public void setRests_arrayList(ArrayList<RestsBean> rests_arrayList) {
		this.rests_arrayList = rests_arrayList;
	}

	public HashMap<String, String> getResultMap() {
		return resultMap;
	}

	public void setResultMap(HashMap<String, String> resultMap) {
		this.resultMap = resultMap;
	}

	public ArrayList<String> getDistance_arrayList() {
		return distance_arrayList;
	}

	public void setDistance_arrayList(ArrayList<String> distance_arrayList) {
		this.distance_arrayList = distance_arrayList;
	}

	public ArrayList<CuisinesBean> getCuisines_arrayList() {
		return cuisines_arrayList;
	}

	public void setCuisines_arrayList(ArrayList<CuisinesBean> cuisines_arrayList) {
		this.cuisines_arrayList = cuisines_arrayList;
	}

	public ArrayList<ZonesBean> getZones_arrayList() {
		return zones_arrayList;
	}

	public void setZones_arrayList(ArrayList<ZonesBean> zones_arrayList) {
		this.zones_arrayList = zones_arrayList;
	}

	public ArrayList<BrandClassInfoBean> getBrands_arrayList() {
		return brands_arrayList;
	}

	public void setBrands_arrayList(
			ArrayList<BrandClassInfoBean> brands_arrayList) {
		this.brands_arrayList = brands_arrayList;
	}

	public ArrayList<DistrictsBean> getDistricts_arrayList() {
		return districts_arrayList;
	}

	public void setDistricts_arrayList(
			ArrayList<DistrictsBean> districts_arrayList) {
		this.districts_arrayList = districts_arrayList;
	}

	public ArrayList<CityBean> getCity_arrayList() {
		return city_arrayList;
	}

	public void setCity_arrayList(ArrayList<CityBean> city_arrayList) {
		this.city_arrayList = city_arrayList;
	}

	/**
	 * "0" marks a reply whose data was read; any other value, including "", means only msg and
	 * code are filled.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Named isSuccess and setSuccess so the boolean reads as a "success" property under JavaBeans
	 * naming, even though the field is called isSuccess.
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * Holds the reply's msg text, or "" when the reply has none.
	 */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<HashMap<String, String>> getResultList() {
		return resultList;
	}

	/**
	 * Each map in the list is stored as given; keys and values are not checked.
	 */
	public void setResultList(ArrayList<HashMap<String, String>> resultList) {
		this.resultList = resultList;
	}

}
