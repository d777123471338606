/*
 * Shows one mall's detail page. onCreate reads Bid and location from the intent and sends a detail
 * request, and every server reply comes back to onAfterUIRun, which branches on the action string
 * set on the request. A successful detail reply fills the header views and the goods list, and
 * stores the phone number, coordinates and intro for later clicks. For a logged-in user it also
 * posts a message whose handler asks whether the mall is collected. The collect button sends an
 * add or delete request based on that answer, and sharing takes two steps: a platform click stores
 * share_type and requests share data, and that reply loads an image and passes it to ShareUtils.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.food.FoodNearHotelActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelNearFoodActivity;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingGoodsAdaper;
import com.lanlalor.variousprivilege.bean.ProdInfoBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.SharePlatform;
import com.lanlalor.variousprivilege.utils.ShareUtils;
import com.lanlalor.variousprivilege.utils.Utility;
import com.lanlalor.variousprivilege.view.base.SharePopupWindow;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views and on the share popup's buttons, and for item clicks on the
 * goods list; all network results funnel into onAfterUIRun.
 */
public class ShoppingDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView back_text, share_text;
    private TextView name_text, class_text, time_text;
    private ImageView item_img;
    private ImageView telephone_img;
    private TextView address_text;
    private TextView review_text;
    private NonScrollListView goods_list;
    private RelativeLayout address_rl;
    private RelativeLayout introduc_rl;
    private ShoppingGoodsAdaper adapter;
    private SharePopupWindow sharepopwindow;
    private ShareUtils shareUtils;
    private BDLocation loca;
    private String intro;
    /**
     * Platform name set by a popup click and read later, when the share reply's image has loaded,
     * so it holds whichever platform was clicked last.
     */
    private String share_type;
    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged refreshes
     * the goods list; onItemClick reads from it by position.
     */
    private ArrayList<ProdInfoBean> list;
    /**
     * Mall id from the launching intent; sent with every request and forwarded to the all-goods
     * screen.
     */
    private String Bid;
    private String location;
    private RelativeLayout looking_all_rl;
    private TextView nearby_food_text, nearby_hotel_text, collect_text;
    /**
     * Starts empty, so tapping the phone icon before the detail reply arrives shows a toast
     * instead of dialing.
     */
    private String telephone = "";
    /**
     * Set only by a successful detail reply and null until then; TextUtils.isEmpty treats null and
     * empty alike, so the map and nearby buttons just toast until real coordinates are stored.
     */
    private String map_point;
    /**
     * Null until the isCollection reply arrives; after that it is true or false and is also
     * updated by successful add and delete replies.
     */
    private Boolean isCollection;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppings_details_layout);
        setTitleBarType(R.color.text_purple);
        back_text=(TextView) findViewById(R.id.back_text);
        collect_text = (TextView) findViewById(R.id.collect_text);
        share_text = (TextView) findViewById(R.id.share_text);
        item_img = (ImageView) findViewById(R.id.item_img);
        name_text = (TextView) findViewById(R.id.name_text);
        class_text = (TextView) findViewById(R.id.class_text);
        time_text = (TextView) findViewById(R.id.time_text);
        telephone_img = (ImageView) findViewById(R.id.telephone_img);
        review_text = (TextView) findViewById(R.id.review_text);
        address_text = (TextView) findViewById(R.id.address_text);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        introduc_rl = (RelativeLayout) findViewById(R.id.introduc_rl);
        goods_list = (NonScrollListView) findViewById(R.id.goods_list);
        nearby_food_text = (TextView) findViewById(R.id.nearby_food_text);
        nearby_hotel_text = (TextView) findViewById(R.id.nearby_hotel_text);

        looking_all_rl = (RelativeLayout) findViewById(R.id.looking_all_rl);
        looking_all_rl.setOnClickListener(this);
        Utility.setListViewHeightBasedOnChildren(goods_list);
        list = new ArrayList<>();
        adapter = new ShoppingGoodsAdaper(this, list);
        goods_list.setAdapter(adapter);
        goods_list.setOnItemClickListener(this);

        back_text.setOnClickListener(this);
        collect_text.setOnClickListener(this);
        share_text.setOnClickListener(this);
        telephone_img.setOnClickListener(this);
        address_rl.setOnClickListener(this);
        introduc_rl.setOnClickListener(this);
        nearby_food_text.setOnClickListener(this);
        nearby_hotel_text.setOnClickListener(this);

        // getExtras() is used directly, so the launching intent must carry extras; location is
        // sent to the server as the m parameter.
        Bid = getIntent().getExtras().getString("Bid");
        location = getIntent().getStringExtra("location");
        // The popup and ShareUtils are built after this request goes out; they are first used on a
        // share click and in the share reply.
        show(Bid, location);
        // The second argument is this activity, whose onClick handles the qq_btn, wechat_btn and
        // sina_btn ids from the popup.
        sharepopwindow = new SharePopupWindow(this, this);
        shareUtils = new ShareUtils(this);
        // The callback below only shows a toast on success or error; a cancelled share shows
        // nothing.
        shareUtils.setOnShareSDKCallBack(new mOnShareSDKCallBack());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.nearby_hotel_text:
                // Both nearby buttons send map_point under the key map_point and need it to be
                // non-empty; otherwise they show a toast and start nothing.
                if (!TextUtils.isEmpty(map_point)) {
                    Intent intent = new Intent(this, FoodNearHotelActivity.class);
                    intent.putExtra("map_point", map_point);
                    startActivity(intent);
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), "该商家缺少坐标信息!");
                }

                break;
            case R.id.nearby_food_text:
                if (!TextUtils.isEmpty(map_point)) {
                    Intent intent = new Intent(this, HotelNearFoodActivity.class);
                    intent.putExtra("map_point", map_point);
                    startActivity(intent);
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), "该商家缺少坐标信息!");
                }

                break;
            case R.id.collect_text:
                // With no stored token the user goes to LoginActivity. The collect state is
                // requested only for a logged-in user, so isCollection can still be null here.
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // not yet known (null) counts as not collected
                    if (Boolean.TRUE.equals(isCollection)) {
                        deleteCollection(Bid);
                    } else {
                        addCollection(Bid);
                    }
                }
                break;
            case R.id.telephone_img:
                if (!TextUtils.isEmpty(telephone)) {
                    // Example: a telephone value of 12345 gives the URI tel:12345. ACTION_DIAL
                    // opens the dialer with that number but does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + telephone));
                    startActivity(intent);
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), "该商家没有留下电话号码！");
                }

                break;
            case R.id.address_rl:
                if (TextUtils.isEmpty(map_point)) {
                    ToastUtils.showTextToast(getApplicationContext(), "该商场缺少坐标信息!");
                } else {
                    Intent intent1 = new Intent(this, ShoppingMapActivity.class);
                    // The coordinates go under the key map here, not map_point as on the nearby
                    // screens, and the displayed brand name goes with them.
                    intent1.putExtra("map", map_point);
                    intent1.putExtra("name_text", name_text.getText().toString());
                    startActivity(intent1);
                }
                break;
            case R.id.introduc_rl:
                Intent intent = new Intent(this, CommodityWebActivity.class);
                // intro stays null until the detail reply arrives and is passed on as it is.
                intent.putExtra("introduce", intro);
                startActivity(intent);
                break;
            case R.id.share_text:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Sharing also needs a token. The popup opens at the bottom of the screen,
                    // anchored to the tapped view.
                    sharepopwindow.setBackColor("shopping");
                    sharepopwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.qq_btn:
                // share_type must be set before share(), because the reply handler reads it only
                // once the share image has loaded.
                share_type = QQ.NAME;
                share();
                sharepopwindow.dismiss();
                break;
            case R.id.wechat_btn:
                share_type = Wechat.NAME;
                share();
                sharepopwindow.dismiss();
                break;
            case R.id.sina_btn:
                share_type = SinaWeibo.NAME;
                share();
                sharepopwindow.dismiss();
                break;
            case R.id.looking_all_rl:
                Intent intent2 = new Intent(this, ShoppingAllGoodsActivity.class);
                // The all-goods screen receives only the mall id and fetches its own data.
                intent2.putExtra("Bid", Bid);
                startActivity(intent2);
                break;

            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, which holds the goods in the same order as the adapter.
        ProdInfoBean AllBean = list.get(position);
        String siId = AllBean.getSiId();

        Intent intent = new Intent(this, ShoppingGoodDetileActivity.class);
        intent.putExtra("siId", siId);
        startActivity(intent);
    }

    // 数据请求
    private void share() {
        // Sends the mall id as bid. The reply is matched in onAfterUIRun by the HTTP_SHARE action.
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        parameter_map.put("bid", Bid);
        ExchangeBean exchangBean = new ExchangeBean();
        exchangBean.setUrl("http://www.shop.example/index.php/UserJSON/share"
                + Common.getContent(parameter_map));
        exchangBean.setAction("HTTP_SHARE");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangBean);
    }

    /**
     * current_hdId goes out as bid and m as m, and Common.getContent turns the map into the text
     * appended to the URL.
     */
    private void show(String current_hdId, String m) {
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        parameter_map.put("m", m);
        parameter_map.put("bid", current_hdId);
        ExchangeBean exchangBean = new ExchangeBean();
        exchangBean.setUrl("http://www.shop.example/index.php/shoppingJSON/show"
                + Common.getContent(parameter_map));
        exchangBean.setAction("HTTP_SHOPPING_SHOW");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangBean);
    }

    /**
     * Called only from mHandler after a successful detail reply when a token exists. Its reply
     * sets isCollection and the selected state of the collect button.
     */
    private void isCollection(String id) {
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        parameter_map.put("id", id);
        parameter_map.put("type", "shop");
        parameter_map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangBean = new ExchangeBean();
        exchangBean.setUrl("http://www.shop.example/index.php/UserJSON/isCollection"
                + Common.getContent(parameter_map));
        exchangBean.setAction("HTTP_ISCOLLECTION");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangBean);
    }

    // 增加收藏
    private void addCollection(String id) {
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        parameter_map.put("id", id);
        parameter_map.put("type", "shop");
        parameter_map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangBean = new ExchangeBean();
        exchangBean.setUrl("http://www.shop.example/index.php/UserJSON/addCollection"
                + Common.getContent(parameter_map));
        exchangBean.setAction("HTTP_ADDCOLLECTION");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangBean);
    }

    // 取消收藏
    private void deleteCollection(String id) {
        // A successful reply clears isCollection and deselects the button; a failed one only shows
        // the server msg.
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        parameter_map.put("id", id);
        parameter_map.put("type", "shop");
        parameter_map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangBean = new ExchangeBean();
        exchangBean.setUrl("http://www.shop.example/index.php/UserJSON/deleteCollection"
                + Common.getContent(parameter_map));
        exchangBean.setAction("HTTP_DELETECOLLECTION");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangBean);
    }

    @Override
    public void onParseDataRun(ExchangeBean exchangeBean) {
        super.onParseDataRun(exchangeBean);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // A null bean or a null reply body ends here without a toast.
        if (exchangeBean == null || exchangeBean.getCallBackContent() == null) {
            return;
        }
        try {
            if (exchangeBean.getAction().equals("HTTP_SHOPPING_SHOW")) {
                JSONObject jobj = new JSONObject(exchangeBean.getCallBackContent());
                String code = jobj.optString("code", "");
                String msg = jobj.optString("msg", "");
                // getJSONObject throws JSONException when data is missing, before the code is
                // checked; the catch at the end only prints it, so in that case no msg is shown
                // either.
                JSONObject data = jobj.getJSONObject("data");

                if (code.equals("0")) {

                    JSONObject mall = data.getJSONObject("mall");
                    String bid = mall.optString("bid", "");
                    String province = mall.optString("province", "");
                    String city = mall.optString("city", "");
                    String district = mall.optString("district", "");
                    String address = mall.optString("address", "");
                    String zoneid = mall.optString("zoneid", "");
                    String floor_price = mall.optString("floor_price", "");
                    String floor_discount = mall.optString("floor_discount", "");
                    // These three fields are kept for the click handlers; the other mall fields
                    // are read but not displayed.
                    telephone = mall.optString("ydtel", "");
                    map_point = mall.optString("map_point", "");
                    intro = mall.optString("intro", "");
                    String brand_name = mall.optString("brand_name", "");
                    String brand_logo = mall.optString("brand_logo", "");
                    String catname = mall.optString("catname", "");
                    String yytime = mall.optString("yytime", "");

                    name_text.setText(brand_name);
                    // Example: a catname of Shoes is displayed as [ Shoes ].
                    class_text.setText("[ " + catname + " ]");
                    address_text.setText(address);
                    time_text.setText("营业时间：" + yytime);
                    // brand_logo is a path appended to the fixed host. img_no is shown both while
                    // loading and if the load fails.
                    Glide.with(this).load("http://www.shop.example" + brand_logo).centerCrop().placeholder(R.mipmap.img_no).error(R.mipmap.img_no).into(item_img);


                    // optJSONArray returns null for a missing or non-array prodInfo; the loop
                    // condition checks for that, so the list just stays empty.
                    JSONArray prodInfo = data.optJSONArray("prodInfo");
                    for (int i = 0; prodInfo != null && i < prodInfo.length(); i++) {
                        JSONObject prodObject = prodInfo.getJSONObject(i);
                        ProdInfoBean AllBean = new ProdInfoBean();
                        AllBean.setSiId(prodObject.optString("siId", ""));
                        AllBean.setSiName(prodObject.optString("siName", ""));
                        AllBean.setSgId(prodObject.optString("sgId", ""));
                        AllBean.setBrand_id(prodObject.optString("brand_id", ""));
                        AllBean.setMarketPrice(prodObject.optString("marketPrice", ""));
                        AllBean.setMemberPrice(prodObject.optString("memberPrice", ""));
                        AllBean.setDiscount(prodObject.optString("Discount", ""));
                        AllBean.setColor(prodObject.optString("color", ""));
                        AllBean.setImg(prodObject.optString("img", ""));
                        AllBean.setSize(prodObject.optString("size", ""));
                        AllBean.setIntroduce(prodObject.optString("introduce", ""));
                        AllBean.setIntegral(prodObject.optString("integral", ""));
                        AllBean.setReturn_money(prodObject.optString("return_money", ""));
                        AllBean.setSummary(prodObject.optString("summary", ""));
                        AllBean.setUnit(prodObject.optString("unit", ""));
                        AllBean.setAddTime(prodObject.optString("addTime", ""));
                        AllBean.setUpdate_time(prodObject.optString("update_time", ""));
                        // Goods are appended to the existing list, not replacing it.
                        list.add(AllBean);
                    }
                    adapter.notifyDataSetChanged();

                    // The collection check is posted through mHandler, and only when a token
                    // exists, so logged-out users never get an isCollection value.
                    if (!TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), msg);
                }
            } else if (exchangeBean.getAction().equals("HTTP_ISCOLLECTION")) {

                JSONObject jobj = new JSONObject(exchangeBean.getCallBackContent());
                String code = jobj.optString("code", "");
                String msg = jobj.optString("msg", "");
                JSONObject data = jobj.getJSONObject("data");
                if (code.equals("0")) {
                    // optBoolean falls back to false when the key is missing. A non-zero code
                    // leaves both isCollection and the button unchanged.
                    isCollection = data.optBoolean("isCollection", false);
                    if (isCollection) {
                        collect_text.setSelected(true);
                    } else {
                        collect_text.setSelected(false);
                    }
                }


            } else if (exchangeBean.getAction().equals("HTTP_ADDCOLLECTION")) {
                JSONObject jobj = new JSONObject(exchangeBean.getCallBackContent());
                String code = jobj.optString("code", "");
                String msg = jobj.optString("msg", "");
                if (code.equals("0")) {
                    isCollection = true;
                    collect_text.setSelected(true);
                    // The server msg is shown both on success and on failure.
                    ToastUtils.showTextToast(getBaseContext(), msg);
                } else {
                    ToastUtils.showTextToast(getBaseContext(), msg);
                    // Code 1001 also opens LoginActivity after the toast; any other failure only
                    // shows the toast.
                    if (code.equals("1001")) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }

                }

            } else if (exchangeBean.getAction().equals("HTTP_DELETECOLLECTION")) {
                JSONObject jobj = new JSONObject(exchangeBean.getCallBackContent());
                String code = jobj.optString("code", "");
                String msg = jobj.optString("msg", "");
                if (code.equals("0")) {
                    isCollection = false;
                    collect_text.setSelected(false);
                    ToastUtils.showTextToast(getBaseContext(), msg);
                } else {
                    ToastUtils.showTextToast(getBaseContext(), msg);
                }
            } else if (exchangeBean.getAction().equals("HTTP_SHARE")) {
                JSONObject jobj = new JSONObject(exchangeBean.getCallBackContent());
                String code = jobj.optString("code", "");
                String msg = jobj.optString("msg", "");
                if (code.equals("0")) {
                    JSONObject data = jobj.getJSONObject("data");
                    if (data != null) {
                        final String title = data.optString("title", "");
                        final String content = data.optString("content", "");
                        String img = data.optString("img", "");
                        final String url = data.optString("url", "");

                        // The image is loaded as a bitmap sized to 300 by 300 and saved under the
                        // share resource path. Only a non-empty saved path leads to
                        // shareUtils.share, with url passed twice; if no path comes back, nothing
                        // is shared and no message appears.
                        Glide.with(this).load("http://www.shop.example" + img).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                String path = ImageUtils.saveFile(resource, VariousPrivilegeApplication.getResPath("share", "img"));
                                if (!TextUtils.isEmpty(path)) {
                                    shareUtils.share(true, share_type, path, false, title, content, url, url);
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), msg);
                }
            }
        } catch (JSONException e) {
            // A JSON error in any branch is printed and the rest of that reply is skipped.
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first calls setDialogIsShow(false); only what equal to 1 sends the
            // isCollection request.
            setDialogIsShow(false);
            switch (msg.what) {

                case 1:
                    isCollection(Bid);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分享回调
     */
    private class mOnShareSDKCallBack implements ShareUtils.onShareSDKCallBack {
        /**
         * Success and error show a fixed toast; the platform argument is not used.
         */
        @Override
        public void onShareOK(SharePlatform sp) {
            ToastUtils.showTextToast(getApplicationContext(), "分享成功");
        }

        /**
         * A cancelled share shows nothing.
         */
        @Override
        public void onShareCancel(SharePlatform sp) {
        }

        @Override
        public void onShareError(SharePlatform sp) {
            ToastUtils.showTextToast(getApplicationContext(), "分享失败");
        }
    }
}
