/*
 * Shows one restaurant's detail page. On creation it takes the restaurant id from a serialized
 * RestsBean extra or a plain "id" extra, requests the details, and, when a login token exists,
 * also requests the favorite status. Every request goes through exchangeBase with an action tag,
 * and onAfterUIRun uses that tag to decide how to apply each response to the views and fields. The
 * fields fullname, bid, map_point, hashMap, resultBean, intro and phone are filled from the
 * details response. onClick and onItemClick pass them on to sub-screens. Sharing is a two-step
 * chain: a popup button records the platform and requests share content, and the response image is
 * then downloaded, saved and handed to shareUtils.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.ImageActivity;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelNearShoppingActivity;
import com.lanlalor.variousprivilege.adapter.food.RecommendedFoodAdapter;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;
import com.lanlalor.variousprivilege.bean.RestsBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodDetailsIAPI;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.LocationUtils;
import com.lanlalor.variousprivilege.utils.SharePlatform;
import com.lanlalor.variousprivilege.utils.ShareUtils;
import com.lanlalor.variousprivilege.utils.Utility;
import com.lanlalor.variousprivilege.view.base.SharePopupWindow;
import com.lanlalor.variousprivilege.view.utils.NonScrollGridview;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐馆详情
 */
public class FoodDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built over FoodMeals_arrayList itself, so appending to that list and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private RecommendedFoodAdapter adapter;

    private Boolean isCollection;    /**判断是否收藏*/

    /**
     * Bound once in onCreate with findViewById; every clickable view here reports to onClick,
     * which tells them apart by view id.
     */
    private TextView back_text, collect_text, name_text, class_text, time_text, review_text, address_text, look_all_text, reservation_address_text, reservation_order_text;
    private RelativeLayout share_rl, review_rl, address_rl, introduc_rl, hotal_rl, shop_rl;
    private ImageView item_img, telephone_img;
    private NonScrollGridview gridview;

    /**
     * Action tags set on each ExchangeBean so onAfterUIRun can tell which response arrived; the
     * four tag values must stay distinct from each other.
     */
    private String FOOD_DETAILS = "FOOD_DETAILS";
    /**
     * Starts as an empty string and is replaced only when the details contain "ydtel"; otherwise
     * callPhone dials just "tel:".
     */
    private String phone = "";
    /**
     * Text handed to FoodIntroductionActivity; reset to empty when the details lack "intro".
     */
    private String intro = "";
    /**
     * Raw key/value map of the details response; it stays null until that response arrives, which
     * is why the hotel and shop handlers null-check it.
     */
    private HashMap<String, String> hashMap;
    /**
     * Null when the launching intent carried no "restsBean" extra; onCreate then falls back to the
     * "id" extra.
     */
    private RestsBean restsBean = null;
    /**
     * Never reassigned in this class, so the "m" request parameter is always sent empty.
     */
    private String foodDetailsMode = "";
    /**
     * Set in onCreate from the launch extras, then overwritten by the "bid" key of the details
     * response (or "" when absent); collection, share and sub-screen requests all use the current
     * value.
     */
    private String bid;
    /**
     * Parsed details response; passed whole to FoodReservationActivity and null until the details
     * request succeeds.
     */
    private ResultBean resultBean;
    /**
     * Image entries for ImageActivity; starts empty and is replaced by the details result, which
     * may be null; the item_img handler covers both cases.
     */
    private ArrayList<HashMap<String, String>> UrltList;
    private String COLLECTION = "COLLECTION";
    private String DELETECOLLECTION = "DELETECOLLECTION";
    private String ADDCOLLECTION = "ADDCOLLECTION";
    private BDLocation loca;
    private LocationUtils location;
    private ArrayList<FoodMealsBean> arrayList;

    private ShareUtils shareUtils;
    private MineAPI mineAPI;
    /**
     * Platform name chosen by the pressed share button; it is read later in the Glide callback, so
     * it must be set before mineAPI.getshare is called.
     */
    private String share_type;
    private SharePopupWindow sharepopwindow;
    /**
     * Copied out of the details map; both are null until the details arrive, and those nulls go
     * straight into intents if the user taps early.
     */
    private String fullname, map_point;
    /**
     * The same list instance the adapter displays; onItemClick indexes it by grid position.
     */
    private ArrayList<FoodMealsBean> FoodMeals_arrayList;
    /**
     * Reassigned to the tapped meal in onItemClick to read its meal id.
     */
    private FoodMealsBean bean;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Builds the lists before the adapter that wraps them, wires every listener, creates mineAPI
     * over the inherited exchangeBase, and only then issues network requests, so responses always
     * find initialized views.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_details_layout);
        setTitleBarType(R.color.food);
        back_text = (TextView) findViewById(R.id.back_text);
        collect_text = (TextView) findViewById(R.id.collect_text);
        share_rl = (RelativeLayout) findViewById(R.id.share_rl);
        //餐馆图片
        item_img = (ImageView) findViewById(R.id.item_img);
        name_text = (TextView) findViewById(R.id.name_text);
        class_text = (TextView) findViewById(R.id.class_text);
        time_text = (TextView) findViewById(R.id.time_text);
        //电话
        telephone_img = (ImageView) findViewById(R.id.telephone_img);
        review_text = (TextView) findViewById(R.id.review_text);
        review_rl = (RelativeLayout) findViewById(R.id.review_rl);
        address_text = (TextView) findViewById(R.id.address_text);
        //地图
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        introduc_rl = (RelativeLayout) findViewById(R.id.introduc_rl);
        look_all_text = (TextView) findViewById(R.id.look_all_text);
        gridview = (NonScrollGridview) findViewById(R.id.gridview);
        reservation_address_text = (TextView) findViewById(R.id.reservation_address_text);
        reservation_order_text = (TextView) findViewById(R.id.reservation_order_text);
        hotal_rl = (RelativeLayout) findViewById(R.id.hotal_rl);
        shop_rl = (RelativeLayout) findViewById(R.id.shop_rl);

        // The fresh RestsBean is discarded at once; the cast result is null when the extra is
        // missing, and that null selects the "id" fallback branch below.
        restsBean = new RestsBean();
        restsBean = (RestsBean) getIntent().getSerializableExtra("restsBean");
        bean = new FoodMealsBean();
        FoodMeals_arrayList = new ArrayList<FoodMealsBean>();
        UrltList = new ArrayList<HashMap<String, String>>();
        arrayList = new ArrayList<FoodMealsBean>();

        // Receives this activity as listener; the qq_btn, wechat_btn and sina_btn cases of onClick
        // handle its buttons.
        sharepopwindow = new SharePopupWindow(this, this);
        shareUtils = new ShareUtils(this);
        Utility.setListViewHeightBasedOnChildren(gridview);
        // Adapter and activity share FoodMeals_arrayList, so later addAll calls on it show up in
        // the grid.
        adapter = new RecommendedFoodAdapter(this, FoodMeals_arrayList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
        back_text.setOnClickListener(this);
        collect_text.setOnClickListener(this);
        share_rl.setOnClickListener(this);
        telephone_img.setOnClickListener(this);
        review_rl.setOnClickListener(this);
        address_rl.setOnClickListener(this);
        introduc_rl.setOnClickListener(this);
        look_all_text.setOnClickListener(this);
        reservation_address_text.setOnClickListener(this);
        reservation_order_text.setOnClickListener(this);
        hotal_rl.setOnClickListener(this);
        shop_rl.setOnClickListener(this);
        item_img.setOnClickListener(this);
        // Delivers share success and failure as toasts through mOnShareSDKCallBack.
        shareUtils.setOnShareSDKCallBack(new mOnShareSDKCallBack());
        // Handles the share-content request; it shares exchangeBase, so its responses also arrive
        // in onParseDataRun and onAfterUIRun.
        mineAPI = new MineAPI(exchangeBase, this);

        if (restsBean != null) {
            // Only a non-empty bid triggers the requests; an empty one just shows a toast and the
            // page stays unfilled.
            if (restsBean.getBid().length() > 0) {
                //返回当前bid
                bid = restsBean.getBid().trim();
                getFoodDetails(bid, foodDetailsMode);
                // Favorite status is queried only for a logged-in user with a non-empty token;
                // otherwise collect_text stays unselected.
                if (VariousPrivilegeApplication.getUserData("token") != null && !VariousPrivilegeApplication.getUserData("token").equals("")) {
                    getCollection();
                }
            } else {
                ToastUtils.showTextToast(FoodDetailsActivity.this, "餐馆id不能为空");
            }
        } else {
            //获取bid
            bid = getIntent().getStringExtra("id");
            getFoodDetails(bid, foodDetailsMode);
            if (VariousPrivilegeApplication.getUserData("token") != null && !VariousPrivilegeApplication.getUserData("token").equals("")) {
                getCollection();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Several cases read fields filled by the details response, so they pass nulls or empty
        // strings until that response has been applied.
        switch (v.getId()) {
            case R.id.back_text:                        /**返回*/
                this.finish();
                break;
            case R.id.share_rl:                         /**分享*/
                // Login uses request code 1, which onActivityResult does not handle, so after
                // logging in the user has to tap share again.
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                    return;
                }
                sharepopwindow.setBackColor("food");
                sharepopwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.collect_text:                     /**收藏*/
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(getApplicationContext(), "请先登录！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                    return;
                }
                // The selected state mirrors the server's favorite flag: selected means remove,
                // otherwise add. The state flips only when the response arrives in onAfterUIRun.
                if (collect_text.isSelected()) {
                    getDeleteCollection();
                } else {
                    getAddCollection();
                }
                break;
            /***
             * 预约地址
             */
            case R.id.reservation_address_text:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(FoodDetailsActivity.this, "请先登录！");
                    // Request code 6 lets onActivityResult open the reservation screen right after
                    // a successful login.
                    startActivityForResult(new Intent(FoodDetailsActivity.this, LoginActivity.class), 6);
                    return;
                } else {
                    Intent intents = new Intent(FoodDetailsActivity.this, FoodReservationActivity.class);
                    intents.putExtra("resultBean", resultBean);
                    intents.putExtra("map_point", map_point);
                    startActivity(intents);
                }
                break;
            case R.id.reservation_order_text:       /**预定*/
                // Opens the same screen with the same extras as look_all_text, without a meal id.
                Intent intent = new Intent(FoodDetailsActivity.this, FoodAllActivity.class);
                intent.putExtra("fullname", fullname);
                intent.putExtra("bid", bid);
                intent.putExtra("map_point", map_point);
                startActivity(intent);
                break;
            case R.id.item_img:
                // A null list (details returned none) and an empty list (details not yet loaded)
                // both show the same toast.
                if (UrltList == null) {
                    ToastUtils.showTextToast(getApplicationContext(), "没有更多的图片");
                } else if (UrltList.size() == 0) {
                    ToastUtils.showTextToast(getApplicationContext(), "没有更多的图片");
                } else {
                    Intent intents = new Intent(this, ImageActivity.class);
                    intents.putExtra("list", UrltList);
                    startActivity(intents);
                }
                break;
            case R.id.telephone_img:
                callPhone(phone);
                break;
            case R.id.review_rl:
                Intent intents = new Intent(FoodDetailsActivity.this, FoodReviewActivity.class);
                intents.putExtra("name", fullname);
                intents.putExtra("bid", bid);
                startActivity(intents);
                break;
            case R.id.address_rl:
                //餐馆地图
                Intent intend = new Intent(this, FoodMapActivity.class);
                // The whole details map is passed under "map" rather than separate values.
                intend.putExtra("map", hashMap);
                startActivity(intend);
                break;
            case R.id.introduc_rl:
                //餐馆简介
                Intent inten = new Intent(this, FoodIntroductionActivity.class);
                inten.putExtra("intro", intro);
                startActivity(inten);
                break;
            case R.id.look_all_text:
                //查看全部
                Intent inten1 = new Intent(this, FoodAllActivity.class);
                inten1.putExtra("fullname", fullname);
                inten1.putExtra("bid", bid);
                inten1.putExtra("map_point", map_point);
                startActivity(inten1);
                break;
            case R.id.hotal_rl:
                /***
                 *  周边酒店的经纬度
                 */
                String map_point = hashMap != null ? hashMap.get("map_point") : null;
                if (!TextUtils.isEmpty(map_point)) {
                    Intent intent1 = new Intent(FoodDetailsActivity.this, FoodNearHotelActivity.class);
                    intent1.putExtra("map_point", map_point);
                    startActivity(intent1);
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), "该美食商家缺少坐标信息!");
                }

                break;
            case R.id.shop_rl:
                /***
                 *  周边商家的经纬度
                 */
                String map_point1 = hashMap != null ? hashMap.get("map_point") : null;
                if (!TextUtils.isEmpty(map_point1)) {
                    Intent intent2 = new Intent(FoodDetailsActivity.this, HotelNearShoppingActivity.class);
                    intent2.putExtra("map_point", map_point1);
                    startActivity(intent2);
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), "该美食商家缺少坐标信息!");
                }
                break;  // QQ分享
            case R.id.qq_btn:
                // Records the platform, asks for share content for the current bid and closes the
                // popup; the actual share happens later in onAfterUIRun.
                share_type = QQ.NAME;
                mineAPI.getshare(bid);
                sharepopwindow.dismiss();
                break;
            // 微信分享
            case R.id.wechat_btn:
                // Same flow as the QQ button with the WeChat platform name.
                share_type = Wechat.NAME;
                mineAPI.getshare(bid);
                sharepopwindow.dismiss();
                break;
            case R.id.sina_btn:
                // Same flow as the QQ button with the Weibo platform name.
                share_type = SinaWeibo.NAME;
                mineAPI.getshare(bid);
                sharepopwindow.dismiss();
                break;
            default:
                break;
        }
    }

    /***
     * 登录返回后跳转预约页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started with code 6 is followed up, and only on RESULT_OK, so a cancelled
        // login leaves the user on this page.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            //预约地址
            Intent intentOrder = new Intent(FoodDetailsActivity.this, FoodReservationActivity.class);
            // Sends the current resultBean and map_point, which are still null if the details have
            // not arrived yet.
            intentOrder.putExtra("resultBean", resultBean);
            intentOrder.putExtra("map_point", map_point);
            startActivity(intentOrder);
        }

    }

    /***
     * 餐馆详情
     *
     * @param foodId          餐馆ID
     * @param foodDetailsMode 参数m
     */
    public void getFoodDetails(String foodId, String foodDetailsMode) {
        // The query is built from "m" and "i" and appended to the endpoint by Common.getContent;
        // the response is applied in the FOOD_DETAILS branch of onAfterUIRun.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(FOOD_DETAILS);
        HashMap<String, String> map = new HashMap<>();
        map.put("m", foodDetailsMode);
        map.put("i", foodId);
        bean.setUrl("http://www.shop.example/index.php/cateringJSON/show" + Common.getContent(map));
        // Request type "1" is set on the shared exchangeBase before each start, since every
        // request method here reuses that one instance.
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }
    /***
     *  查询是否已收藏
     */
    public void getCollection() {
        // Sends the catering type, the user token and the current bid; the answer's
        // data.isCollection drives the selected state of collect_text.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(COLLECTION);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "catering");
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        map.put("id", bid);
        bean.setUrl("http://www.shop.example/index.php/UserJSON/isCollection" + Common.getContent(map));
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }

    /***
     * 添加收藏
     */
    public void getAddCollection() {
        // Same parameters as the status query; on a "0" code onAfterUIRun marks collect_text as
        // selected.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(ADDCOLLECTION);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "catering");
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        map.put("id", bid);
        bean.setUrl("http://www.shop.example/index.php/UserJSON/addCollection" + Common.getContent(map));
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }
    /***
     * 取消收藏
     */
    public void getDeleteCollection() {
        // Same parameters again; on a "0" code onAfterUIRun clears the selected state.
        ExchangeBean bean = new ExchangeBean();
        bean.setAction(DELETECOLLECTION);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "catering");
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        map.put("id", bid);
        bean.setUrl("http://www.shop.example/index.php/UserJSON/deleteCollection" + Common.getContent(map));
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, bean);
    }

    @Override
    public void onParseDataRun(ExchangeBean bean) {
        // Runs before onAfterUIRun. The share response is parsed here by mineAPI.parseShare, and
        // the share branch of onAfterUIRun then reads the result through getParseBeanClass.
        super.onParseDataRun(bean);
        try {
            if (bean.getAction().equals("http://www.deals-api.example/index.php/UserJSON/share")) {
                mineAPI.parseShare(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean bean) {
        super.onAfterUIRun(bean);
        try {
            // Every response is parsed as JSON first. Only a "code" of "0" counts as success; a
            // missing code becomes "" and goes to the failure branch, e.g. {"code":"1"} on
            // ADDCOLLECTION shows "收藏失败".
            JSONObject jsObj = new JSONObject(bean.getCallBackContent());
            String code = jsObj.optString("code", "");
            if (code.equals("0")) {
                if (bean.getAction().equals(FOOD_DETAILS)) {
                    resultBean = new ResultBean();
                    // The placeholder ResultBean is replaced by the parsed one, which may be null,
                    // in which case nothing on the page changes.
                    resultBean = FoodDetailsIAPI.getFoodDetails(bean.getCallBackContent().trim());
                    if (resultBean != null) {
                        /**餐馆动态美食*/
                        ArrayList<FoodMealsBean> arrayList = resultBean.getFoodMeals_arrayList();
                        if (arrayList != null && arrayList.size() > 0) {
                            // Appends to the adapter's own list rather than replacing it, then
                            // notifies the grid.
                            FoodMeals_arrayList.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                        }

                        // Replaced wholesale, possibly with null; the item_img handler treats null
                        // like empty.
                        UrltList = resultBean.getResultList();
                        hashMap = resultBean.getResultMap();
                        if (hashMap != null) {
                            if (hashMap.containsKey("fullname")) {             //餐馆名字
                                fullname = hashMap.get("fullname");
                                name_text.setText(fullname);
                            } else {
                                name_text.setText("");
                            }
                            if (hashMap.containsKey("bid")) {    //bid
                                // The server's bid replaces the launch id; if the key is absent,
                                // bid becomes "", and later collection and share requests send
                                // that empty id.
                                bid = hashMap.get("bid");
                            } else {
                                bid = "";
                            }
                            if (hashMap.containsKey("yytime")) {             //营业时间
                                String yytime = hashMap.get("yytime");
                                time_text.setText("营业时间：" + yytime);
                            } else {
                                time_text.setText("营业时间：");
                            }

                            if (hashMap.containsKey("ydtel")) {             //电话
                                // When "ydtel" is absent, phone keeps its previous value.
                                phone = hashMap.get("ydtel");
                            }
                            if (hashMap.containsKey("intro")) {             //简介
                                intro = hashMap.get("intro");
                            } else {
                                intro = "";
                            }
                            if (hashMap.containsKey("cuisines")) {        //餐馆类型
                                String cuisines = hashMap.get("cuisines");
                                // Wrapped in brackets, e.g. a cuisines value of "粤菜" shows as
                                // "[粤菜]"; without the key the text is left unchanged.
                                class_text.setText("[" + cuisines + "]");
                            }

                            if (hashMap.containsKey("address")) {         //地址
                                String address = hashMap.get("address");
                                address_text.setText(address);
                            } else {
                                address_text.setText("");
                            }

                            if (hashMap.containsKey("map_point")) {        //经纬度
                                // Stored in the field used by the reservation and order intents;
                                // the hotel and shop handlers read hashMap instead.
                                map_point = hashMap.get("map_point");
                                System.out.println("=========map_point=0======" + map_point);

                            } else {
                                map_point = "";
                            }

                            if (hashMap.containsKey("comment")) {          //点评
                                String comment = hashMap.get("comment");
                                // The score is inserted as sent, e.g. "4.5" gives "网友点评(4.5分)"; a
                                // missing key shows a score of 0.
                                review_text.setText("网友点评(" + comment + "分)");

                            } else {
                                review_text.setText("网友点评(0分)");
                            }
                            if (hashMap.containsKey("img")) {            //餐馆图片
                                if (hashMap.get("img") != null) {
                                    // The image path is appended to the site host, loaded
                                    // center-cropped at 300x300 with img_no as placeholder and
                                    // error image; without the "img" key the image view is left
                                    // untouched.
                                    Glide.with(FoodDetailsActivity.this)
                                            .load("http://www.shop.example" + hashMap.get("img"))
                                            .centerCrop()
                                            .placeholder(R.mipmap.img_no)
                                            .error(R.mipmap.img_no)
                                            .override(300, 300)
                                            .crossFade()
                                            .into(item_img);
                                } else {
                                    item_img.setBackgroundResource(R.mipmap.img_no);
                                }
                            }
                        }

                    }
                } else if (bean.getAction().equals(COLLECTION)) {
                    JSONObject objdata = jsObj.optJSONObject("data");
                    // The view is updated only when data contains isCollection; a missing data
                    // object keeps the current selection. optBoolean falls back to false for
                    // non-boolean values.
                    if (objdata != null && objdata.has("isCollection")) {
                        Boolean isCollection = objdata.optBoolean("isCollection", false);
                        if (isCollection) {
                            collect_text.setSelected(true);
                        } else {
                            collect_text.setSelected(false);
                        }
                    }
                } else if (bean.getAction().equals("http://www.deals-api.example/index.php/UserJSON/share")) {
                    // Reads the ResultBean produced in onParseDataRun; a null result shows
                    // nothing.
                    ResultBean resultBean = (ResultBean) bean.getParseBeanClass();
                    if (resultBean != null) {
                        if (resultBean.getCode().equals("0")) {
                            HashMap<String, String> map = resultBean.getResultMap();
                            if (map != null) {
                                final String title = map.get("title");
                                final String content = map.get("content");
                                final String img = map.get("img");
                                final String url = map.get("url");
                                // Downloads the share image as a 300x300 bitmap and saves it under
                                // the share image path; sharing runs only if saving returned a
                                // non-empty path, so a failed save ends silently.
                                Glide.with(FoodDetailsActivity.this)
                                        .load("http://www.shop.example" + img)
                                        .asBitmap()
                                        .override(300, 300)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                String saveImg = ImageUtils.saveFile(resource, VariousPrivilegeApplication.getResPath("share", "img"));
                                                if (!TextUtils.isEmpty(saveImg)) {
                                                    // Uses share_type recorded by the pressed button;
                                                    // url is passed both as the link and as the extra
                                                    // url argument.
                                                    shareUtils.share(true, share_type, saveImg, false, title, content, url, url);
                                                }
                                            }
                                        });
                            }
                        } else {
                            // A non-"0" share result shows the server's own message.
                            ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
                        }
                    }
                } else if (bean.getAction().equals(ADDCOLLECTION)) {
                    // Marked as a favorite only after the server confirms with code "0", followed
                    // by the confirmation toast.
                    collect_text.setSelected(true);
                    if (collect_text.isSelected()) {
                        ToastUtils.showTextToast(FoodDetailsActivity.this, "已收藏");
                    } else {
                        ToastUtils.showTextToast(FoodDetailsActivity.this, "收藏失败");
                    }
                } else if (bean.getAction().equals(DELETECOLLECTION)) {
                    // Cleared only after the server confirms the removal.
                    collect_text.setSelected(false);
                    if (!collect_text.isSelected()) {
                        ToastUtils.showTextToast(FoodDetailsActivity.this, "取消收藏");
                    }
                }

            } else {
                // Each failed action gets its own toast; details, status and share failures all
                // share the generic server-failure text.
                if (bean.getAction().equals(ADDCOLLECTION)) {
                    ToastUtils.showTextToast(FoodDetailsActivity.this, "收藏失败");
                } else if (bean.getAction().equals(DELETECOLLECTION)) {
                    ToastUtils.showTextToast(FoodDetailsActivity.this, "删除收藏失败");
                } else {
                    ToastUtils.showTextToast(FoodDetailsActivity.this, "请求服务器失败");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开拨号界面
     */
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call, so no
        // call permission is needed.
        Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        startActivity(intentPhone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the meals grid is handled; any other AdapterView id falls through silently.
        switch (parent.getId()) {
            /**点击推荐套餐*/
            case R.id.gridview:
                Intent intent = new Intent(this, FoodAllActivity.class);
                // The position indexes FoodMeals_arrayList directly, which holds because the
                // adapter displays that same list.
                bean = FoodMeals_arrayList.get(position);
                intent.putExtra("fullname", fullname);
                intent.putExtra("bid", bid);
                // Unlike the look-all link, this passes the tapped meal's id so FoodAllActivity
                // receives the chosen meal.
                intent.putExtra("mealid", bean.getMealid());
                intent.putExtra("map_point", map_point);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns share results into toasts: success and error each get a message.
     */
    private class mOnShareSDKCallBack implements ShareUtils.onShareSDKCallBack {
        @Override
        public void onShareOK(SharePlatform p) {
            ToastUtils.showTextToast(getApplicationContext(), "分享成功");
        }

        @Override
        public void onShareError(SharePlatform p) {
            ToastUtils.showTextToast(getApplicationContext(), "分享失败");
        }

        /**
         * A cancelled share shows no message.
         */
        @Override
        public void onShareCancel(SharePlatform p) {

        }
    }

}
