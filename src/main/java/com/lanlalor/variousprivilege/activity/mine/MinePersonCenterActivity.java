/*
 * Shows the user's personal center. On each resume it checks whether a stored token is non-empty.
 * If it is empty, it shows the login and register panel. If not, it shows the profile fields and
 * requests the user profile through the inherited exchangeBase. Two requests (profile and cart
 * count) come back through onAfterUIRun, which tells them apart by their action string, caches the
 * profile in the instance fields and updates the avatar, name, points and cart label. onClick
 * dispatches clicks by view id, and most rows send a signed-out user to login first. The cached
 * profile is passed as extras when the header row opens the information screen, so it must have
 * arrived first.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.RegisterActivity;
import com.lanlalor.variousprivilege.activity.food.FoodOrderActivity;
import com.lanlalor.variousprivilege.activity.hotel.HotelOrderActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingCarActivity;
import com.lanlalor.variousprivilege.activity.shopping.ShoppingOrderActivity;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.view.base.RoundImageView;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePersonCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView back_text;
    private RoundImageView head_img;
    private TextView login_text,register_text;
    private RelativeLayout head_rl;
    /**
     * Menu rows; all eight get this activity as click listener in onCreate and are told apart by
     * id in onClick.
     */
    private RelativeLayout shopping_car_rl,hotel_rl,catering_rl,shopping_rl,mine_integral_rl,collect_rl,setting_rl,shopping_address_rl;
    /**
     * Rewritten with the item count from the cart-number reply.
     */
    private TextView shopping_car_text;
    private TextView name_text,integral_text;
    private TextView cancel_text;
    /**
     * Holds the login and register links and is visible only while no token is stored.
     */
    private RelativeLayout login_rl;
    /**
     * Logout confirmation popup, built once in onCreate and reused for every logout attempt.
     */
    private UpdatePopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_layout);
        setTitleBarType(R.color.hotel);
        back_text = (TextView) findViewById(R.id.back_text);
        head_img = (RoundImageView) findViewById(R.id.head_img);
        login_text = (TextView) findViewById(R.id.login_text);
        register_text = (TextView) findViewById(R.id.register_text);
        head_rl = (RelativeLayout) findViewById(R.id.head_rl);
        shopping_car_rl = (RelativeLayout) findViewById(R.id.shopping_car_rl);
        shopping_car_text = (TextView) findViewById(R.id.shopping_car_text);
        hotel_rl = (RelativeLayout) findViewById(R.id.hotel_rl);
        catering_rl = (RelativeLayout) findViewById(R.id.catering_rl);
        shopping_rl = (RelativeLayout) findViewById(R.id.shopping_rl);
        shopping_address_rl = (RelativeLayout) findViewById(R.id.shopping_address_rl);
        mine_integral_rl = (RelativeLayout) findViewById(R.id.mine_integral_rl);
        setting_rl = (RelativeLayout) findViewById(R.id.setting_rl);
        name_text = (TextView) findViewById(R.id.name_text);
        integral_text = (TextView) findViewById(R.id.integral_text);
        collect_rl = (RelativeLayout) findViewById(R.id.collect_rl);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        login_rl = (RelativeLayout) findViewById(R.id.login_rl);

        // All clicks land in the single onClick below, so each registered view needs a matching
        // case there.
        cancel_text.setOnClickListener(this);
        back_text.setOnClickListener(this);
        login_text.setOnClickListener(this);
        register_text.setOnClickListener(this);
        head_rl.setOnClickListener(this);
        shopping_car_rl.setOnClickListener(this);
        hotel_rl.setOnClickListener(this);
        catering_rl.setOnClickListener(this);
        shopping_rl.setOnClickListener(this);
        shopping_address_rl.setOnClickListener(this);
        mine_integral_rl.setOnClickListener(this);
        collect_rl.setOnClickListener(this);
        setting_rl.setOnClickListener(this);

        // This activity is passed in twice, as context and as a second argument.
        popupWindow = new UpdatePopupWindow(this,this);

        // The cart count is fetched here only when a token exists. After that it is refreshed only
        // on return from the cart screen (request code 5), not on every resume.
        if (!TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {

            cartNumber();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after returning from the login or register screens, so the panel follows a
        // login or logout made elsewhere.
        if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
            login_rl.setVisibility(View.VISIBLE);
            name_text.setVisibility(View.GONE);
            integral_text.setVisibility(View.GONE);
            cancel_text.setVisibility(View.GONE);
        } else {
            login_rl.setVisibility(View.GONE);
            name_text.setVisibility(View.VISIBLE);
            integral_text.setVisibility(View.VISIBLE);
            cancel_text.setVisibility(View.VISIBLE);
            // A fresh profile request goes out on every resume while signed in, so points and
            // avatar changed in other screens show up here.
            getUser_2();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.login_text:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.register_text:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.head_rl:
                // Signed-out users get a login prompt toast and the login screen. Signed-in users
                // get the information screen with the eleven cached profile fields.
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, MineInformationActivity.class);
                    // These values come from the last HTTP_GETUSER reply; if the header is tapped
                    // before it arrives, every extra is null.
                    intent.putExtra("uid", uid);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("email", email);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("sex", sex);
                    intent.putExtra("real_name", real_name);
                    intent.putExtra("point", point);
                    intent.putExtra("birthday", birthday);
                    intent.putExtra("address", address);
                    intent.putExtra("hometown", hometown);
                    intent.putExtra("icon", icon);
                    startActivity(intent);
                }
                break;
                case R.id.shopping_car_rl:
                    if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Started for result with request code 5 so that onActivityResult re-reads the
                    // cart count when the cart screen closes.
                    startActivityForResult(new Intent(this, ShoppingCarActivity.class),5);
                }
                break;
            case R.id.hotel_rl:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this,HotelOrderActivity.class));
                }
                break;
            case R.id.catering_rl:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this,FoodOrderActivity.class));
                }
                break;
            case R.id.shopping_rl:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this,ShoppingOrderActivity.class));
                }
                break;
            case R.id.shopping_address_rl:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this,MineGoodsAddressActivity.class);
                    // The address screen receives "come_from" = "address" to know where it was
                    // opened from.
                    intent.putExtra("come_from","address");
                    startActivity(intent);
                }
                break;
                case R.id.mine_integral_rl:
                    if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this,MineIntegralActivity.class));
                }
                break;
            case R.id.collect_rl:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this,MineCollectActivity.class));
                }
                break;
                case R.id.setting_rl:
                    // Settings is the only menu row that opens without a token check.
                    startActivity(new Intent(this,SetttingActivity.class));
                break;
            case R.id.cancel_text:
                // The shared popup is flagged for logout, then shown centered, anchored on
                // cancel_text.
                popupWindow.setFlag("login_out");
                popupWindow.showAtLocation(cancel_text, Gravity.CENTER, 0, 0);
                break;
            // onCreate registers no sure_text view, so this case runs only when a view with that
            // id reports to this activity as its listener.
            case R.id.sure_text:
                //取消通知。
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification with id 1.
                notificationManager.cancel(1);

                //取消极光
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                //清除用户信息

                VariousPrivilegeApplication.setUserData("uid", "");
                // Clears the four stored user keys. With the token cleared, every isEmpty check in
                // this class treats the user as signed out, and the in-memory profile fields go
                // away when the activity finishes below.
                VariousPrivilegeApplication.setUserData("user_name", "");
                VariousPrivilegeApplication.setUserData("token", "");
                VariousPrivilegeApplication.setUserData("pushtag", "");
                popupWindow.dismiss();
                finish();
                break;
                default:
                    break;
        }
    }

    /**
     * Profile fields are filled only by the HTTP_GETUSER branch of onAfterUIRun and read only when
     * building the extras for the information screen.
     */
    private String uid;//用户ID
    private String user_name;//用户名
    private String email;//邮箱
    private String mobile;//电话
    private String sex;//性别
    private String real_name;//真实姓名
    private String point;//积分
    private String birthday;//生日
    private String address;//地址
    private String hometown;//家乡
    private String icon;//头像

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the cart screen; the count is reloaded whatever result code it
        // returns.
        if (requestCode == 5)
            cartNumber();
    }

    /**
     * Posts the stored token as tokenID. The action string set here is the key onAfterUIRun uses
     * to route the reply. Request type "3" is set on the shared exchangeBase before each start.
     */
    private void getUser_2() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        //生成exchangeBean
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.mall.example/index.php/UserJSON/getUser?");
        exchangeBean.setPostContent(Common.getPostContent(map));
        exchangeBean.setAction("HTTP_GETUSER");
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }
    /**
     * Same request shape as getUser_2, tagged with the action HTTP_CARTNUMBER so its reply takes
     * the cart branch.
     */
    private void cartNumber(){
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        //生成exchangeBean
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.mall.example/index.php/ShoppingJSON/cartNumber");
        exchangeBean.setPostContent(Common.getPostContent(map));
        exchangeBean.setAction("HTTP_CARTNUMBER");
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }
    @Override
    public void onAfterUIRun(ExchangeBean bean) {
        super.onAfterUIRun(bean);
        // Replies with no bean or no callback content are ignored and leave the screen as it was.
        if (bean != null) {
            String content = bean.getCallBackContent();
            if (content != null) {
                try {
                    if (bean.getAction().equals("HTTP_GETUSER")) {
                        final JSONObject json = new JSONObject(bean.getCallBackContent());
                        String code = json.optString("code", "");
                        String msg = json.optString("msg", "");
                        if (code.equals("0")) {

                            // The profile sits at data.user in the reply.
                            JSONObject jsonObject = json.optJSONObject("data");
                            JSONObject userObject = jsonObject.optJSONObject("user");

                            uid = userObject.optString("uid", "");//用户ID
                            user_name = userObject.optString("user_name", "");//用户名
                            String business_type = userObject.optString("business_type","");
                            email = userObject.optString("email", "");//邮箱
                            mobile = userObject.optString("mobile", "");//电话
                            sex = userObject.optString("sex", "");//性别
                            real_name = userObject.optString("real_name", "");//真实姓名
                            point = userObject.optString("point", "");//积分
                            birthday = userObject.optString("birthday", "");//生日
                            address = userObject.optString("address", "");//地址
                            hometown = userObject.optString("hometown", "");//家乡
                            icon = userObject.optString("icon", "");//头像


                            // The relative icon path is appended to the site host and loaded as a
                            // bitmap scaled to 300×300. The RoundImageView is set only when the
                            // load succeeds.
                            Glide.with(this).load("http://www.mall.example" + icon)
                                    .asBitmap()
                                    .override(300, 300)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            head_img.setImageBitmap(resource);
                                        }
                                    });
                            // The name is left unchanged when the server sends it empty or as the
                            // literal text "null".
                            if (!TextUtils.isEmpty(user_name) && !user_name.equals("null")) {
                                name_text.setText(user_name);
                            }
                            // Points are shown as received, for example "120" gives "积分：120". An
                            // empty value leaves only the label.
                            integral_text.setText("积分：" + point);
                            // After 100 ms, calls the base class's setDialogIsShow(false).
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setDialogIsShow(false);
                                }
                            }, 100);

                        } else {
                            // Any code other than "0" only shows the server's msg, and the cached
                            // fields keep their previous values.
                            ToastUtils.showTextToast(getApplicationContext(), msg);
                        }
                    }else if (bean.getAction().equals("HTTP_CARTNUMBER")){
                        try {
                            JSONObject json = new JSONObject(bean.getCallBackContent());
                            String code = json.optString("code", "");
                            String msg = json.optString("msg", "");
                            // getJSONObject throws when data is missing; the inner catch logs it
                            // and the cart label keeps its old text.
                            JSONObject json_data = json.getJSONObject("data");
                            if (code.equals("0")) {
                                String count = json_data.optString("count","0");
                                // A count of "0" gives "购物车(0)" with ASCII parentheses; "3" gives
                                // "购物车（3）" with full-width ones.
                                if (Integer.parseInt(count) == 0){
                                    shopping_car_text.setText("购物车(0)");
                                }else {
                                    shopping_car_text.setText("购物车（" + count +"）");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
