/*
 * Sends the account requests (about page, feedback, profile update, phone binding, point history,
 * shop share info, version check, third-party login) to the deals API and parses their JSON
 * replies into ResultBean objects. Request methods build an ExchangeBean, put any parameters
 * either in the URL or in a post body, set the request type on the shared ExchangeBase and call
 * start with the stored object. Every parse method except parseUploadIcon reads the reply from an
 * ExchangeBean and attaches its result with setParseBeanClass. parseUploadIcon instead takes raw
 * reply text and returns the bean directly.
 */
package com.lanlalor.variousprivilege.exchange;

import android.text.TextUtils;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.bean.IntegralBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineAPI {
    /**
     * Shared by all request methods; each method sets its request type right before start so the
     * type reflects that call rather than an earlier one.
     */
    private ExchangeBase eb;

    /**
     * Passed unchanged as the first argument of every eb.start call.
     */
    private Object object;

    public MineAPI(ExchangeBase eb, Object object) {
        this.eb = eb;
        this.object = object;
    }

    /**
     * 关于
     */
    public void getabout() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/getAbout");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/getAbout");
        // Type "1" with no parameters: the about request sends neither a query string nor a body.
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 意见反馈
     *
     * @param f
     */
    public void getfeedback(String f) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The feedback text goes under the single key "f" in a post body.
        map.put("f", f);
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/feedback");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/feedback");
        exchangeBean.setPostContent(Common.getPostContent(map));
        // Type "3" pairs with the post body set above; every type "3" call in this class sets one.
        eb.setRequestType("3");
        eb.start(object, exchangeBean);
    }

    /**
     * 修改个人信息
     *
     * @param token
     * @param email
     * @param realname
     * @param sex
     * @param birthday
     * @param address
     * @param hometown
     * @param fid 先上传的头像, 没有时为空
     */
    public void getupdateUser(String token, String email, String realname, String sex, String birthday,
                              String address, String hometown, String fid) {
        // The profile fields and the token all go into one post body; here tokenID travels in the
        // body, whereas getPointHistory puts it in the URL.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("realname", realname);
        map.put("sex", sex);
        map.put("birthday", birthday);
        map.put("address", address);
        map.put("hometown", hometown);
        map.put("fid", fid);
        map.put("tokenID", token);
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/updateUser");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/updateUser");
        exchangeBean.setPostContent(Common.getPostContent(map));
        eb.setRequestType("3");
        eb.start(object, exchangeBean);
    }

    /**
     * 绑定手机号
     *
     * @param token
     * @param mobile
     * @param smscode
     */
    public void getbindMobile(String token, String mobile, String smscode) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The SMS code is sent together with the mobile number and token in the same post body.
        map.put("mobile", mobile);
        map.put("tokenID", token);
        map.put("smscode", smscode);
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/bindMobile");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/bindMobile");
        exchangeBean.setPostContent(Common.getPostContent(map));
        eb.setRequestType("3");
        eb.start(object, exchangeBean);
    }

    /**
     * 积分历史
     *
     * @param token
     */
    public void getPointHistory(String token) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tokenID", token);
        ExchangeBean exchangeBean = new ExchangeBean();
        // The token is appended to the URL through Common.getContent, while the action keeps the
        // bare path, so the two differ only in the parameter part.
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/getPointHistory" + Common.getContent(map));
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/getPointHistory");
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 返回分享的店铺信息
     *
     * @param bid
     */
    public void getshare(String bid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bid", bid);
        ExchangeBean exchangeBean = new ExchangeBean();
        // The shop id bid travels in the URL the same way for the share lookup.
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/share" + Common.getContent(map));
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/share");
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 版本更新
     */
    public void getVersion() {
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/getVersion");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/getVersion");
        eb.setRequestType("1");
        eb.start(object, exchangeBean);
    }

    /**
     * 三方登录
     *
     * @param token
     * @param openid
     * @param type
     * @param nickname
     * @param sex
     * @param icon
     * @param rid
     */
    public void getLogin3(String token, String openid, int type, String nickname, String sex,
                          String icon, String rid) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike the other calls, the token goes under the key "token", not "tokenID".
        map.put("token", token);
        map.put("openid", openid);
        // The int type is turned into its decimal text by string concatenation, e.g. 2 becomes
        // "2".
        map.put("type", type + "");
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("icon", icon);
        map.put("rid", rid);
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.deals-api.example/index.php/UserJSON/login3");
        exchangeBean.setAction("http://www.deals-api.example/index.php/UserJSON/login3");
        exchangeBean.setPostContent(Common.getPostContent(map));
        eb.setRequestType("3");
        eb.start(object, exchangeBean);
    }

    /**
     * 解析意见反馈
     *
     * @param result
     * @throws JSONException
     */
    public void parseFeedback(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            // A reply that is not a JSON object throws JSONException to the caller before any bean
            // is attached.
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            // For feedback only msg and code are recorded; a "0" code adds nothing further to the
            // bean.
            if (bean.getCode().equals("0")) {
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析版本更新
     *
     * @param result
     * @throws JSONException
     */
    public void parseVersion(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            if (bean.getCode().equals("0")) {
                // version and url are kept as strings, "" when absent; no comparison with any
                // local version is made here.
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("version", data.optString("version", ""));
                map.put("url", data.optString("url", ""));
                bean.setResultMap(map);
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析关于
     *
     * @param result
     * @throws JSONException
     */
    public void parseAbout(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                // The seven about-page fields are copied into the result map, each defaulting to
                // "" when the reply omits it.
                map.put("name", data.optString("name", ""));
                map.put("url", data.optString("url", ""));
                map.put("web", data.optString("web", ""));
                map.put("tel", data.optString("tel", ""));
                map.put("email", data.optString("email", ""));
                map.put("hotline", data.optString("hotline", ""));
                map.put("intro", data.optString("intro", ""));
                bean.setResultMap(map);
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析修改个人信息
     *
     * @param result
     * @throws JSONException
     */
    public void parseUpdateUser(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            // Only msg and code matter for the profile update; nothing from data is read.
            if (bean.getCode().equals("0")) {
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析返回分享的店铺信息
     *
     * @param result
     * @throws JSONException
     */
    public void parseShare(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            // Title, content, img and url are read from data for the share; a code other than "0"
            // leaves the bean without a map.
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", data.optString("title", ""));
                map.put("content", data.optString("content", ""));
                map.put("img", data.optString("img", ""));
                map.put("url", data.optString("url", ""));
                bean.setResultMap(map);
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析绑定手机号
     *
     * @param result
     * @throws JSONException
     */
    public void parseBindMobile(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            // As with feedback, success carries no data here; the outcome is known only from code
            // and msg.
            if (bean.getCode().equals("0")) {
            }
        }
        result.setParseBeanClass(bean);
    }

    /**
     * 解析积分历史
     */
    public void parsePointHistory(ExchangeBean result) throws JSONException {
        ResultBean bean = new ResultBean();
        if (result != null && result.getCallBackContent() != null) {
            JSONObject jsonObject = new JSONObject(result.getCallBackContent());
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                // The total point value goes into the map before history is read, so it is present
                // even when the reply has no "history" array. For example
                // {"code":"0","data":{"point":"120"}} gives a map with point "120" and no history
                // list.
                map.put("point", data.optString("point", ""));
                bean.setResultMap(map);
                if (data.has("history")) {
                    JSONArray history = data.optJSONArray("history");
                    if (history != null) {
                        ArrayList<IntegralBean> integralBeanArrayList = new ArrayList<IntegralBean>();
                        // Each history entry becomes an IntegralBean with time, desc and point,
                        // each "" when missing; the list keeps the array order.
                        for (int i = 0; i < history.length(); i++) {
                            IntegralBean ib = new IntegralBean();
                            JSONObject h = history.optJSONObject(i);
                            ib.setTime(h.optString("time", ""));
                            ib.setDesc(h.optString("desc", ""));
                            ib.setPoint(h.optString("point", ""));
                            integralBeanArrayList.add(ib);
                        }
                        bean.setIntegralBeanArrayList(integralBeanArrayList);

                    }
                }

            }
        }
        // The bean is attached whatever the code, so a failed request shows up through its code
        // and msg.
        result.setParseBeanClass(bean);
    }


    /**
     * 解析图片上传
     *
     * @throws JSONException
     */
    public ResultBean parseUploadIcon(String result) throws JSONException {
        ResultBean bean = new ResultBean();
        // TextUtils.isEmpty treats both null and "" as empty, and in that case the bean is
        // returned with none of its fields set.
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            bean.setMsg(jsonObject.optString("msg", ""));
            bean.setCode(jsonObject.optString("code", ""));
            // On code "0" the fid from data is stored in the map; any other code returns msg and
            // code only.
            if (bean.getCode().equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("fid", data.optString("fid", ""));
                bean.setResultMap(map);
            }
        }
        // Unlike the other parse methods, the bean is returned to the caller rather than attached
        // to an ExchangeBean.
        return bean;
    }

}
