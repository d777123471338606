/*
 * Collects the server endpoint addresses as string constants, each made by appending a path to one
 * base URL, plus two helpers that turn a parameter map into request text. getContent yields
 * path-style "/key/value" segments, and getPostContent yields a "key=value&key=value" body. Both
 * drop entries whose value is null or empty, and both percent-encode only the values, using
 * Uri.encode. The helpers share no state. The order of pairs follows the HashMap's iteration
 * order, which is unspecified, so nothing should rely on parameter order.
 */
package com.lanlalor.variousprivilege.exchange;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Common {
	/**
	 * Host root without the index.php/ segment that BASE_URL adds; nothing in this class builds on
	 * it.
	 */
	public final static String IMG_URL="http://www.api-host.example";
	/**
	 * Ends with a slash, so every endpoint below appends its path with no leading slash. All these
	 * fields are compile-time constants built from literals, so their values are inlined into
	 * classes that read them; changing the base means recompiling those classes too.
	 */
	public final static String BASE_URL="http://www.api-host.example/index.php/";
	
	/**登录*/
	public final static String HTTP_LOGIN=BASE_URL+"userJSON/login?";
	/**
	 * Like several endpoints here, this one ends with "?", so whatever is appended lands in the
	 * query part of the URL. Constants without it take getContent's "/key/value" segments straight
	 * after the path.
	 */
	public final static String HTTP_GETUSER=BASE_URL+"UserJSON/getUser?";
	/**获取商品分类*/
	public final static String HTTP_GETPRODUCTCATES=BASE_URL+"ShoppingJSON/getProductCates";
	/**注册*/
	public final static String HTTP_REGISTER=BASE_URL+"userJSON/register?";
	/**收藏夹*/
	public final static String HTTP_COLLECTION=BASE_URL+"UserJSON/collection";
	/**是否已收藏*/
	public final static String HTTP_ISCOLLECTION=BASE_URL+"UserJSON/isCollection";
	/**获取省和直辖市*/
	public final static String HTTP_ADD_GETPROVINCES=BASE_URL+"UserJSON/getProvinces";
	/**通过省或直辖市获取下面的城市*/
	public final static String HTTP_ADD_GETCITIES=BASE_URL+"UserJSON/getCities";
	/**首页*/
	public final static String HTTP_MAIN_INDEX=BASE_URL+"NewsJSON/index";
	/**个人中心*/
	public final static String HTTP_ORDERINDEX=BASE_URL+"UserJSON/orderIndex";
	/**搜索*/
	public final static String HTTP_SEARCH=BASE_URL+"cateringJSON/search";
	/**重置密码*/
	public final static String HTTP_RESETPWD=BASE_URL+"UserJSON/resetpwd";
	/**绑定手机*/
	public final static String HTTP_BINDMOBILE=BASE_URL+"UserJSON/bindMobile";
	/**修改用户信息*/
	public final static String HTTP_UPDATEUSER=BASE_URL+"UserJSON/updateUser";
	/**获取积分历史*/
	public final static String HTTP_GETPOINTHISTORY=BASE_URL+"UserJSON/getPointHistory";
	/**获取积分*/
	public final static String HTTP_GETPOINT=BASE_URL+"UserJSON/getPoint";
	/**修改用户头像*/
	public final static String HTTP_UPLOADICON=BASE_URL+"UserJSON/uploadIcon";
	/**获取关于信息*/
	public final static String HTTP_GETABOUT=BASE_URL+"UserJSON/getAbout";
	/**获取注册协议*/
	public final static String HTTP_REGAGREEMENT=BASE_URL+"UserJSON/regAgreement";
	/**获取最新版本*/
	public final static String HTTP_GETVERSION=BASE_URL+"UserJSON/getVersion";
	/**意见反馈*/
	public final static String HTTP_FEEDBACK=BASE_URL+"UserJSON/feedback";
	/**获取地址*/
	public final static String HTTP_GETADDRESSES=BASE_URL+"UserJSON/getAddresses";
	/**删除地址*/
	public final static String HTTP_DELADDRESS=BASE_URL+"UserJSON/delAddress";
	/**添加地址*/
	public final static String HTTP_INSERTADDRESS=BASE_URL+"UserJSON/insertAddress";
	/**更新地址*/
	public final static String HTTP_UPDATEADDRESS=BASE_URL+"UserJSON/updateAddress";
	/**更新默认地址*/
	public final static String HTTP_SETDEFAULTADDRESS=BASE_URL+"UserJSON/setDefaultAddress";
	/**获取默认地址*/
	public final static String HTTP_GETDEFAULTADDRESS=BASE_URL+"UserJSON/getDefaultAddress";
	/**获取饭店标签*/
	public final static String HTTP_FOOD_GETKEYWORD=BASE_URL+"CateringJSON/getKeywords";
	/**热门美食*/
	public final static String HTTP_FOOD_HOTSEARCH =BASE_URL+"CateringJSON/hotSearch";
	/**1.饭店列表索引*/
	public final static String HTTP_CATERING =BASE_URL+"cateringJSON/index";
	/**2.进入饭店详情*/
	public final static String HTTP_FOOD_SHOW =BASE_URL+"cateringJSON/show";
	/**3.美食分类*/
	public final static String HTTP_MEALCATES =BASE_URL+"cateringJSON/mealcates";
	/**4.分类菜品列表*/
	public final static String HTTP_CATERINGMEALS =BASE_URL+"cateringJSON/meals";
	/**5.按饭店获取菜式*/
	public final static String HTTP_GETMEALSBYRESTID =BASE_URL+"CateringJSON/getMealsByRestID";
	/**6.获取菜式分类*/
	public final static String HTTP_GETCUISINES =BASE_URL+"CateringJSON/getCuisines";
	/**7.按类型显示品牌*/
	public final static String HTTP_GETBRANDSBYCUISINE =BASE_URL+"CateringJSON/getBrandsByCuisine";
	/**8.按类型显示关键字*/
	public final static String HTTP_FOOD_GETKEYWORDSBYCUISINE =BASE_URL+"CateringJSON/getKeywordsByCuisine";
	/**9.更新选中的商品数量*/
	public final static String HTTP_UPDATEGOODSNUMBER =BASE_URL+"ShoppingJSON/updateGoodsNumber";
	/**10.下预定单第一步接口*/
	public final static String HTTP_FOOD_ORDER_ONE =BASE_URL+"CateringJSON/getTables";
	/**11下预定单第二步接口*/
	public final static String HTTP_ORDER =BASE_URL+"CateringJSON/order?";
	/**预订*/
	public final static String HTTP_RESERVE =BASE_URL+"CateringJSON/reserve?";
	/**12取消预定单*/
	public final static String HTTP_FOODCANCELORDER =BASE_URL+"CateringJSON/cancelOrder";
	/**13显示订单*/
	public final static String HTTP_FOOD_SHOWORDER =BASE_URL+"CateringJSON/showOrder";
	/**15获取订餐时间限制*/
	public final static String HTTP_GETTABLELIMIT =BASE_URL+"CateringJSON/getTableLimit";
	/**16点菜下单*/
	public final static String HTTP_ORDERMEAL =BASE_URL+"CateringJSON/orderMeal";
	/**17用户评论店铺*/
	public final static String HTTP_FOOD_COMMENT =BASE_URL+"CateringJSON/comment";
	/**18.店铺的评论列表*/
	public final static String HTTP_GETCOMMENTS =BASE_URL+"CateringJSON/getComments";
	/**19.分享*/
	public final static String HTTP_SHARE =BASE_URL+"UserJSON/share";
	/**20.通过关键字获取城市*/
	public final static String HTTP_GETCITYBYKEYWORD =BASE_URL+"UserJSON/getCityByKeyword?";
	/**21.饭店订单列表*/
	public final static String HTTP_SHOWORDERS =BASE_URL+"CateringJSON/showOrders";
	/**获取酒店单个订单*/
	public final static String HTTP_HOTEL_SHOWORDER =BASE_URL+"HotelJSON/showOrder";
	 /**酒店*/
	/**获取其它城市*/
	public final static String HTTP_GETCITIES =BASE_URL+"hotelJSON/getCities";
	/**酒店列表索引*/
	public final static String HTTP_HOTEL_INDEX =BASE_URL+"hotelJSON/index";
	/**酒店商圈*/
	public final static String HTTP_GETREGIONS =BASE_URL+"HotelJSON/getRegions";
	/**酒店区域*/
	public final static String HTTP_GETZONES =BASE_URL+"HotelJSON/getZones";
	/**酒店距离*/
	public final static String HTTP_GETDISTANCES =BASE_URL+"HotelJSON/getDistances";
	/**酒店价格*/
	public final static String HTTP_GETPRICES =BASE_URL+"HotelJSON/getPrices";
	/**热门搜索*/
	public final static String HTTP_HOTEL_HOTSEARCH =BASE_URL+"HotelJSON/hotSearch";
	/**酒店搜索*/
	public final static String HTTP_HOTEL_SEARCH =BASE_URL+"hotelJSON/search";
	/**酒店日历*/
	public final static String HTTP_HOTEL_GETROOMSBYCALENDAR =BASE_URL+"HotelJSON/getRoomsByCalendar";	
	/**预定*/
	public final static String HTTP_HOTEL_ORDER_ONE =BASE_URL+"HotelJSON/order_one";
	/**酒店下单*/
	public final static String HTTP_HOTEL_ORDER_TWO =BASE_URL+"HotelJSON/order?";
	/**酒店取消订单*/
	public final static String HTTP_HOTEL_CANCELORDER =BASE_URL+"HotelJSON/cancelOrder";
	/**酒店订单列表*/
	public final static String HTTP_HOTEL_SHOWORDERS =BASE_URL+"HotelJSON/showOrders";
	/**进入酒店详情*/
	public final static String HTTP_HOTEL_SHOW =BASE_URL+"hotelJSON/show";
	/**酒店评论*/
	public final static String HTTP_HOTEL_COMMENTS =BASE_URL+"HotelJSON/getComments";	
	/**酒店星级*/
	public final static String HTTP_HOTEL_GETSTARS =BASE_URL+"HotelJSON/getStars";
	/**酒店品牌*/
	public final static String HTTP_HOTEL_GETBRANDSBYSTAR =BASE_URL+"HotelJSON/getBrandsByStar";
	/**酒店关键词*/
	public final static String HTTP_HOTEL_GETKEYWORDSBYSTAR =BASE_URL+"HotelJSON/getKeywordsByStar";
	/**提交酒店评论*/
	public final static String HTTP_HOTEL_COMMENT =BASE_URL+"HotelJSON/comment";
	/**酒店收藏*/
	public final static String HTTP_HOTEL_COLLECTION =BASE_URL+"UserJSON/hotelCollection";
	/**购物车*/
	public final static String HTTP_CART =BASE_URL+"shoppingJSON/cart";
	/**购物车个数*/
	public final static String HTTP_CARTNUMBER =BASE_URL+"ShoppingJSON/cartNumber";
	/**提交订单页*/
	public final static String HTTP_ORDERGOODS =BASE_URL+"ShoppingJSON/orderGoods";
	/**购物*/
	public final static String HTTP_SHOPPING_SHOW =BASE_URL+"shoppingJSON/show";
	/**商品详情页*/
	public final static String HTTP_SHOPPING_PROVIEW =BASE_URL+"shoppingJSON/proview";
	/**购物搜索*/
	public final static String HTTP_SHOPPING_SEARCH =BASE_URL+"shoppingJSON/search";
	/**热门搜索*/
	public final static String HTTP_SHOPPING_HOTSEARCH =BASE_URL+"ShoppingJSON/hotSearch";
	/**购物列表*/
	public final static String HTTP_SHOPPING_PRODUCTLIST =BASE_URL+"shoppingJSON/productlist";
	/**购物关键字*/
	public final static String HTTP_SHOPPING_GETKEYWORDS =BASE_URL+"shoppingJSON/getKeywords";
	/**购物分类品牌*/
	public final static String HTTP_SHOPPING_GETBRANDCATES =BASE_URL+"shoppingJSON/getBrandCates";
	/**购物品牌*/
	public final static String HTTP_SHOPPING_GETBRANDS =BASE_URL+"shoppingJSON/getBrands";
	/**获取购物评论*/
	public final static String HTTP_SHOPPING_GETCOMMENTS =BASE_URL+"shoppingJSON/getComments";	
	/**添加商品到收藏夹*/
	public final static String HTTP_ADDCOLLECTION =BASE_URL+"UserJSON/addCollection";
	/**取消商品到收藏夹*/
	public final static String HTTP_DELETECOLLECTION =BASE_URL+"UserJSON/deleteCollection";
	/**获取餐的收藏夹*/
	public final static String HTTP_RESTCOLLECTION =BASE_URL+"UserJSON/restCollection";
	/**获取商品收藏夹*/
	public final static String HTTP_GOODSCOLLECTION =BASE_URL+"UserJSON/goodsCollection";
	/**获取购物收藏夹*/
	public final static String HTTP_SHOPPINGCOLLECTION =BASE_URL+"UserJSON/shoppingCollection"; 
	/**获取城市下面的区*/
	public final static String HTTP_ADD_GETREGIONS =BASE_URL+"UserJSON/getRegions"; 
	/**添加商品到购物车*/
	public final static String HTTP_ADD_GOODS =BASE_URL+"shoppingJSON/add_goods"; 
	/**从购物车删除商品*/
	public final static String HTTP_DELETE_GOODS =BASE_URL+"shoppingJSON/delete_goods";
	/**获取订单列表*/
	public final static String HTTP_SHOP_SHOWORDERS =BASE_URL+"ShoppingJSON/showOrders";
	/**获取订单*/
	public final static String HTTP_FIRM_ORDER =BASE_URL+"ShoppingJSON/order";
	/**获取订单详情*/
	public final static String HTTP_SHOP_SHOWORDER =BASE_URL+"ShoppingJSON/showOrder";
	/**购买协议*/
	public final static String HTTP_BUYAGREEMENT =BASE_URL+"ShoppingJSON/buyAgreement";
	/**退货协议*/
	public final static String HTTP_REFUNDAGREEMENT =BASE_URL+"ShoppingJSON/refundAgreement";
	/**换货原因*/
	public final static String HTTP_GETCHANGEREASON =BASE_URL+"ShoppingJSON/getChangeReason";
	/**换货*/
	public final static String HTTP_CHANGE =BASE_URL+"ShoppingJSON/change";
	/**使用订单号查找订单*/
	public final static String HTTP_SHOWORDERBYSN =BASE_URL+"ShoppingJSON/showOrderBySN";
	/**使用订单号查找订单*/
	public final static String HTTP_HotelJSONSHOWORDERBYSN =BASE_URL+"HotelJSON/showOrderBySN";
	/**使用订单号查找订单*/
	public final static String HTTP_CateringJSONSHOWORDERBYSN =BASE_URL+"CateringJSON/showOrderBySN";
	/**退款*/
	public final static String HTTP_REFUND =BASE_URL+"ShoppingJSON/refund";
	/**取消订单*/
	public final static String HTTP_CANCELORDER =BASE_URL+"ShoppingJSON/cancelOrder";
	/**提交订单*/
	public final static String HTTP_ORDER_TWO =BASE_URL+"CateringJSON/order_two";
	/**商品评论*/
	public final static String HTTP_SHOPPING_COMMENT =BASE_URL+"ShoppingJSON/comment";
	/**创建支付宝订单*/
	public final static String HTTP_CREATEALIPAYORDER =BASE_URL+"PayMobile/createAlipayOrder";
	/**第三方登录*/
	public final static String HTTP_LOGIN3 =BASE_URL+"UserJSON/login3";
	/**发送手机验证码*/
	public final static String HTTP_SEND_MODILE_CODE =BASE_URL+"UserJSON/send_mobile_code?";

	
	
	
	
	/**
	 * Builds the path-style parameter suffix: each kept entry adds "/" + key + "/" + encoded
	 * value. Example: {page="2", keyword="hot pot", cityid=""} gives "/page/2/keyword/hot%20pot",
	 * or the same two segments in the other order, because cityid is dropped and HashMap order is
	 * not fixed. An empty map, or one whose values are all empty, returns "". A null map throws
	 * NullPointerException on entrySet().
	 */
	public static String getContent(HashMap<String, String> params) {
		String content = "";

		// A LinkedHashMap is also accepted, since it is a HashMap subclass; passing one fixes the
		// segment order to insertion order, while a plain HashMap gives an unspecified order.
		for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it.next();

			// TextUtils.isEmpty is true for both null and "", so such parameters are left out
			// entirely rather than sent as an empty segment.
			if (!TextUtils.isEmpty(entry.getValue())) {
				// Only the value is encoded; the key is inserted raw, so keys must already be
				// valid path text. Uri.encode leaves letters, digits and _-!.~'()* unchanged and
				// escapes "/" in values, which keeps each key/value segment pair intact.
				content += ("/" + entry.getKey() + "/" + Uri.encode(entry.getValue()));
			}
		}

		return content;
	}
	/**
	 * 拼接post请求参数
	 */
	public static String getPostContent(HashMap<String, String> params) {
		// Starts empty, so a map with no usable values yields "" rather than a dangling separator.
		String content = "";
		// Stays true until the first pair is actually written, and decides whether a leading "&"
		// is needed. Because it flips only when a pair is appended, empty values met first do not
		// cause a leading "&". Example: iterating {code="", mobile="139", type="1"} in that order
		// skips code, writes "mobile=139" with no "&", then adds "&type=1".
		boolean f = true;

		for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it.next();

			// Same filter as getContent: null or empty values are skipped and never sent as a bare
			// "key=".
			if (!TextUtils.isEmpty(entry.getValue())) {
				if(f){
					// The key is raw and only the value is percent-encoded, so a value containing
					// "&" or "=" becomes %26 or %3D and cannot split into an extra pair.
					content += (entry.getKey() + "=" + Uri.encode(entry.getValue()));
					// Cleared here, so every later kept entry takes the "&"-prefixed branch below.
					f=false;

					}else{
						content += ("&" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
					}
			
			}
		}

		// Returns the pairs without a leading "?", so the text can follow a URL constant ending in
		// "?" or serve as a form body.
		return content;
	}
}
