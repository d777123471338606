/*
 * Builds and sends requests to the deals API for the news list, the registration agreement, the
 * user's order summary and a city keyword lookup, and turns the JSON replies into ResultBean
 * objects. Each get method fills a new ExchangeBean with a URL and an action, sets the request
 * type on the shared ExchangeBase and calls start with the stored object. The matching parse
 * method later reads the reply text from an ExchangeBean and attaches the ResultBean to that same
 * bean through setParseBeanClass. One ExchangeBase serves every call, so its request type is
 * rewritten before each start.
 */
package com.lanlalor.variousprivilege.exchange;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.bean.NewBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAPI {

    /**
     * Shared by every request method; the request type is set on it rather than on the bean, so
     * each call sets the type just before start to match that call.
     */
    private ExchangeBase eb;

    /**
     * Handed unchanged as the first argument of every eb.start call.
     */
    private Object object;

    public MainAPI(ExchangeBase eb, Object object) {
        this.eb = eb;
        this.object = object;
    }

    /**
     * 新闻动态列表
     */
    public void getNews() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/NewsJSON/index");
        exchangeBean.setAction("http://www.deals-api.example/index.php/NewsJSON/index");
        // Type "1" is used for the calls that send no post body; their parameters, if any, travel
        // in the URL.
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 返回注册协议内容
     */
    public void getRegAgreement() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/regAgreement");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/regAgreement");
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 我的订单页面
     *
     * @param token
     */
    public void getorderindex(String token) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tokenID", token);
        ExchangeBean exchangeBean = new ExchangeBean();
        // The token goes into the URL through Common.getContent, while the action keeps the bare
        // path without parameters.
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/orderIndex" + Common.getContent(map));
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/orderIndex");
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 获取城市信息
     *
     * @param w
     */
    public void getCityByKeyword(String w) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("w", w);
        ExchangeBean exchangeBean = new ExchangeBean();
        // The URL ends with "?" but carries no parameters; the keyword is sent in the post body
        // instead.
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/getCityByKeyword?");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/getCityByKeyword?");
        exchangeBean.setPostContent(Common.getPostContent(map));
        // In this class type "3" is set only on the call that also sets a post body.
        eb.setRequestType("3");
        eb.start(object, exchangeBean);
    }

    /**
     * 解析新闻动态列表
     *
     * @param result
     * @throws JSONException
     */
    public void parseNews(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            // new JSONObject throws JSONException when the reply is not a JSON object, and that
            // exception goes straight to the caller.
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            // Only a code of "0" leads to reading data; any other code, or a missing code read as
            // "", leaves just msg and code in the bean.
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                // The news list is set only when "news" is present and is an array; otherwise the
                // bean carries no news list. Missing fields inside each entry become "".
                if (data.has("news")) {
                    JSONArray news = data.optJSONArray("news");
                    if (news != null) {
                        ArrayList<NewBean> newslList = new ArrayList<NewBean>();
                        for (int i = 0; i < news.length(); i++) {
                            NewBean newBean = new NewBean();
                            JSONObject _new = news.optJSONObject(i);
                            newBean.setId(_new.optString("id", ""));
                            newBean.setTitle(_new.optString("title", ""));
                            newBean.setImgurl(_new.optString("imgurl", ""));
                            newBean.setAddtime(_new.optString("addtime", ""));
                            newBean.setAuthor(_new.optString("author", ""));
                            newBean.setContent(_new.optString("content", ""));
                            newslList.add(newBean);
                        }
                        bean.setNewslist(newslList);
                    }
                }
            }
        }
        // The bean is attached even when the code is not "0", so callers check its code before
        // using the list.
        result.setParseBeanClass(bean);
    }

    /**
     * 解析我的订单页面
     *
     * @param result
     * @throws JSONException
     */
    public void parseOrderindex(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                // The three counts are kept as strings, with "" for any count the reply leaves
                // out.
                map.put("hotel_count", data.optString("hotel_count", ""));
                map.put("rest_count", data.optString("rest_count", ""));
                map.put("shop_count", data.optString("shop_count", ""));
                bean.setResultMap(map);
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析返回注册协议内容
     *
     * @param result
     * @throws JSONException
     */
    public void parseRegAgreement(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("agreement", data.optString("agreement", ""));
                bean.setResultMap(map);
            }
        }
        result.setParseBeanClass(bean);
    }

}
