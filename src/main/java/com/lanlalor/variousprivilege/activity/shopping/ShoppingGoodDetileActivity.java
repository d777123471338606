/*
 * Shows one shop product and lets the user choose a variant and quantity, then buy it, add it to
 * the cart, collect it or share it. onCreate binds the views and calls show(). Every reply comes
 * back through onAfterUIRun and is routed by its action string. The product reply fills the
 * slider, the prices, the recommended list, three option grids and the stock table amoutsList. A
 * grid pick refilters the other grids from amoutsList, and match() puts the matching stock into
 * NUM, the upper bound the quantity watcher enforces. Buy and cart need a login token and a pick
 * in each non-empty grid, while mHandler queues the collection-check and cart-count requests.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingGoodsAdaper;
import com.lanlalor.variousprivilege.adapter.shopping.SizeAdapter;
import com.lanlalor.variousprivilege.bean.AmountsBean;
import com.lanlalor.variousprivilege.bean.BrandsBean;
import com.lanlalor.variousprivilege.bean.GoodsImgsBean;
import com.lanlalor.variousprivilege.bean.ProdInfoBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.SharePlatform;
import com.lanlalor.variousprivilege.utils.ShareUtils;
import com.lanlalor.variousprivilege.utils.Utility;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.base.SharePopupWindow;
import com.lanlalor.variousprivilege.view.imageslider.BaseSliderView;
import com.lanlalor.variousprivilege.view.imageslider.DefaultSliderView;
import com.lanlalor.variousprivilege.view.imageslider.DescriptionAnimation;
import com.lanlalor.variousprivilege.view.imageslider.SliderLayout;
import com.lanlalor.variousprivilege.view.utils.NonScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细页面
 */
public class ShoppingGoodDetileActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Drawer that holds the option grids. onCreate locks it closed, so the user cannot swipe it
     * open. The code opens it with openDrawer from the spec row, or when a buy or cart attempt
     * finds a dimension without a pick. The cancel and complete buttons close it.
     */
    private DrawerLayout mDrawerLayout;
    private LinearLayoutManager layoutManager;
    /**
     * icon_text is the cart badge, filled from the cart-count reply. amount_num_text shows the
     * stock line: match() writes it, and it goes back to zero stock when the order screen is
     * launched. The other views are labels and buttons wired in onCreate.
     */
    private TextView back_text, collect_text, share_text,
            goodname_text,
            before_text, discount_text,
            price_text, subtract_text, add_text, buy_now_text,
            cancel_text, complete_text, shopping_car_text,
            icon_text, amount_num_text;
    // 推荐商品列表
    private NonScrollListView goods_list;
    /**
     * Quantity field. Its current text, not the num field, is what add_goods posts as amount and
     * what the order screen receives as num, so a value goes out exactly as it stands in the
     * field. The plus and minus buttons read and rewrite this text directly.
     */
    private EditText editText;
    /**
     * Product image carousel. The product reply adds one DefaultSliderView per entry of its imgs
     * array, so the carousel stays empty when that array is absent.
     */
    private SliderLayout slider;
    /**
     * navigation_drawer is the panel that mDrawerLayout opens and closes. The other rows are
     * tappable sections that onClick routes to the description, the spec drawer, the attribute
     * list, the review page and the cart.
     */
    private RelativeLayout navigation_drawer, shopping_car_rl,
            goodname_rl, bottom_rl, data_rl, standard_rl, review_rl;
    /**
     * One grid per option dimension. All three share onItemClick, and parent.getId() tells which
     * dimension was tapped.
     */
    private GridView parameter1_gridview, parameter2_gridview,
            parameter3_gridview;
    /**
     * Label of each dimension, set from pN_name in the product reply. The buy and cart checks
     * build their 请选择 prompt from this text.
     */
    private TextView parameter1_text, parameter2_text, parameter3_text;
    private RelativeLayout parameter1_rl, parameter2_rl, parameter3_rl;
    /**
     * Raw option strings of the form name:value,value,value, read from the product reply when
     * present. Only DealGoodInfo parses them.
     */
    private String parameter1, parameter2, parameter3;
    /**
     * Values currently offered in each grid, without their name prefix. Each SizeAdapter wraps one
     * of these exact list objects, so the code only clears and refills them in place and then
     * calls notifyDataSetChanged. An empty list means the buy and cart checks need no pick for
     * that dimension.
     */
    private ArrayList<String> parameter1list, parameter2list,
            parameter3list;
    /**
     * Scratch lists of full name:value strings gathered from the stock rows during a grid pick,
     * kept free of duplicates with contains. They are recreated on each pick and are used only to
     * rebuild the value lists above.
     */
    private ArrayList<String> parameter1infolist, parameter2infolist,
            parameter3infolist;
    /**
     * Grid adapters. setIndex marks the highlighted cell. The code passes -1 when the current pick
     * is no longer offered, and for all three grids after the order screen is launched.
     */
    private SizeAdapter parameter1Adapter, parameter2Adapter,
            parameter3Adapter;
    /**
     * Product id from the siId extra. It is sent with the product, collection, share and
     * add-to-cart requests this screen makes.
     */
    private String  idString;
    /**
     * Product description from the reply, handed to ProductStandardWebActivity when the name row
     * is tapped.
     */
    private String introduce;
    /**
     * Collection state. It stays null until an HTTP_ISCOLLECTION reply arrives, and that check is
     * only requested when a login token exists. The add and delete replies set it to true or
     * false.
     */
    private Boolean isCollection;
    /**
     * Attribute name and value pairs from the params array, stored as BrandsBean and passed whole
     * to ShoppingDrawActivity under the map extra.
     */
    private ArrayList<BrandsBean> pramsList;
    /**
     * Stock rows from the amounts array. Each row holds p1, p2 and p3 as name:value strings, empty
     * when the row lacks that dimension, and amount as a numeric string. The list is null until
     * the product reply, which replaces it with a new list.
     */
    private ArrayList<AmountsBean> amoutsList;
    // 当前购买的数量
    private int num = 1;
    /**
     * pN holds the picked value alone, and pN_name holds the dimension name from the reply, empty
     * when that dimension is absent. They are joined as pN_name, a colon and pN, both to match
     * stock rows and to send to the server. For example, the name color and the pick red become
     * color:red.
     */
    private String p1, p1_name, p2, p2_name, p3, p3_name;
    /**
     * Stock available for the current pick, which is the upper bound the quantity watcher
     * enforces. It stays 0 until match() finds a row, or until the product reply has exactly one
     * stock row and no dimension names.
     */
    private int NUM = 0;

    /**
     * Recommended products shown in goods_list. It is filled once from recommondProd and read back
     * by position when a row is tapped.
     */
    private ArrayList<ProdInfoBean> list;
    private ShoppingGoodsAdaper adapter;
    /**
     * Share popup. It receives this activity as its click listener, and onClick handles its
     * qq_btn, wechat_btn and sina_btn ids.
     */
    private SharePopupWindow sharepopwindow;
    /**
     * Performs the platform share once the share image has been saved, and reports the outcome to
     * mOnShareSDKCallBack.
     */
    private ShareUtils shareUtils;
    /**
     * Platform name chosen in the popup. It is set before share() sends its request and is read
     * only when the HTTP_SHARE reply arrives, so the platform used is the last one tapped.
     */
    private String share_type;


    /**
     * Click listener given to every slide. Its body is empty, so tapping an image has no effect.
     */
    private BaseSliderView.OnSliderClickListener mOnSliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {

        }
    };

    /**
     * Binds every view, registers this activity as the click and item-click listener, and connects
     * each grid adapter to its value list. It then reads the siId extra and starts the product
     * request. The views and adapters must exist before show() runs, because its reply fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopping_fragment_layout);
        setTitleBarType(R.color.text_purple);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
        // From API 19 up, the drawer gets top padding equal to the height returned by
        // Utils.getStatusHeight; on older versions it keeps no top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            navigation_drawer.setPadding(0, Utils.getStatusHeight(this), 0, 0);
        navigation_drawer.setEnabled(false);
        navigation_drawer.setOnClickListener(this);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        goodname_rl = (RelativeLayout) findViewById(R.id.goodname_rl);
        standard_rl = (RelativeLayout) findViewById(R.id.standard_rl);
        data_rl = (RelativeLayout) findViewById(R.id.data_rl);
        review_rl = (RelativeLayout) findViewById(R.id.review_rl);
        icon_text = (TextView) findViewById(R.id.icon_text);
        amount_num_text = (TextView) findViewById(R.id.amount_num_text);
        shopping_car_rl = (RelativeLayout) findViewById(R.id.shopping_car_rl);
        // Each tappable row is routed by view id inside onClick; rows without a case there do
        // nothing.
        shopping_car_rl.setOnClickListener(this);
        goodname_rl.setOnClickListener(this);
        standard_rl.setOnClickListener(this);
        data_rl.setOnClickListener(this);
        review_rl.setOnClickListener(this);
        bottom_rl.setOnClickListener(this);
        // Locked closed, so only code can open the drawer. DrawerLayout lock modes block user
        // gestures but still allow openDrawer and closeDrawer calls.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        back_text = (TextView) findViewById(R.id.back_text);
        collect_text = (TextView) findViewById(R.id.collect_text);
        share_text = (TextView) findViewById(R.id.share_text);
        share_text.setOnClickListener(this);

        goodname_text = (TextView) findViewById(R.id.goodname_text);
        before_text = (TextView) findViewById(R.id.before_text);
        discount_text = (TextView) findViewById(R.id.discount_text);
        price_text = (TextView) findViewById(R.id.price_text);


        collect_text.setOnClickListener(this);
        // Recommended products. Tapping a row opens the same screen for that product through
        // onItemClick.
        goods_list = (NonScrollListView) findViewById(R.id.goods_list);
        Utility.setListViewHeightBasedOnChildren(goods_list);
        list = new ArrayList<ProdInfoBean>();
        // Adapter over list. The product reply appends the recommended items to list and then
        // calls notifyDataSetChanged.
        adapter = new ShoppingGoodsAdaper(this, list);
        goods_list.setAdapter(adapter);
        goods_list.setOnItemClickListener(this);

        subtract_text = (TextView) findViewById(R.id.subtract_text);
        add_text = (TextView) findViewById(R.id.add_text);
        add_text.setOnClickListener(this);
        subtract_text.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editText);
        // The field starts with the value of num, which is 1.
        editText.setText(String.valueOf(num));
        // Number input keeps typed text to digits, so the watcher never sees a sign or a decimal
        // point. A typed 0 is caught by the watcher's below-one branch.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher rechecks the plus and minus buttons against NUM on every edit, including the
        // setText calls made by those buttons.
        editText.addTextChangedListener(new OnTextChangeListener());

        parameter1list = new ArrayList<String>();
        parameter2list = new ArrayList<String>();
        parameter3list = new ArrayList<String>();
        parameter1_gridview = (GridView) findViewById(R.id.parameter1_gridview);
        parameter2_gridview = (GridView) findViewById(R.id.parameter2_gridview);
        parameter3_gridview = (GridView) findViewById(R.id.parameter3_gridview);

        // The three grids share one onItemClick with goods_list, which tells them apart by parent
        // id.
        parameter1_gridview.setOnItemClickListener(this);
        parameter2_gridview.setOnItemClickListener(this);
        parameter3_gridview.setOnItemClickListener(this);

        parameter1_rl = (RelativeLayout) findViewById(R.id.parameter1_rl);
        parameter2_rl = (RelativeLayout) findViewById(R.id.parameter2_rl);
        parameter3_rl = (RelativeLayout) findViewById(R.id.parameter3_rl);

        buy_now_text = (TextView) findViewById(R.id.buy_now_text);
        buy_now_text.setOnClickListener(this);
        shopping_car_text = (TextView) findViewById(R.id.shopping_car_text);
        parameter1_text = (TextView) findViewById(R.id.parameter1_text);
        parameter2_text = (TextView) findViewById(R.id.parameter2_text);
        parameter3_text = (TextView) findViewById(R.id.parameter3_text);

        // Each adapter keeps the list object it is given. The lists are still empty here and are
        // filled when the product reply arrives.
        parameter1Adapter = new SizeAdapter(parameter1list);
        parameter1_gridview.setAdapter(parameter1Adapter);
        parameter2Adapter = new SizeAdapter(parameter2list);
        parameter2_gridview.setAdapter(parameter2Adapter);
        parameter3Adapter = new SizeAdapter(parameter3list);
        parameter3_gridview.setAdapter(parameter3Adapter);

        cancel_text = (TextView) findViewById(R.id.cancel_text);
        complete_text = (TextView) findViewById(R.id.complete_text);
        cancel_text.setOnClickListener(this);
        complete_text.setOnClickListener(this);

        back_text.setOnClickListener(this);
        shopping_car_text.setOnClickListener(this);

        // getExtras() returns null for an intent without extras, so the launch must carry the siId
        // extra; a missing key alone just yields null.
        idString = getIntent().getExtras().getString("siId");
        slider = (SliderLayout) findViewById(R.id.slider);
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(4000);
        slider.startAutoCycle();

        // Starts the product load. Its reply arrives in onAfterUIRun under HTTP_SHOPPING_PROVIEW,
        // and fills the views and lists bound above.
        show(idString);

        sharepopwindow = new SharePopupWindow(ShoppingGoodDetileActivity.this, this);
        shareUtils = new ShareUtils(this);
        // Share outcomes go to the toasts in mOnShareSDKCallBack.
        shareUtils.setOnShareSDKCallBack(new mOnShareSDKCallBack());

        pramsList = new ArrayList<BrandsBean>();
    }

    /**
     * Share outcome callback. Success and failure each show a toast through the application
     * context, and a cancel shows nothing.
     */
    private class mOnShareSDKCallBack implements ShareUtils.onShareSDKCallBack {
        @Override
        public void onShareOK(SharePlatform sp) {
            ToastUtils.showTextToast(ShoppingGoodDetileActivity.this.
                    getApplicationContext(), "分享成功");
        }

        @Override
        public void onShareError(SharePlatform sp) {
            ToastUtils.showTextToast(ShoppingGoodDetileActivity.this.
                    getApplicationContext(), "分享失败");
        }

        @Override
        public void onShareCancel(SharePlatform sp) {

        }
    }

    /**
     * Chains follow-up requests: message 1 starts the collection check, and message 2 starts the
     * cart count. The messages are sent from inside onAfterUIRun, so queueing them lets that
     * callback finish before the next request starts. For a logged-in user the order is: product
     * reply, message 1, collection reply, message 2. A successful add to cart also sends message 2
     * to refresh the badge.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Runs for every message before any request is started; a message with another what
            // value only does this.
            ShoppingGoodDetileActivity.this.setDialogIsShow(false);
            switch (msg.what) {
                case 1:
                    //是否收藏
                    isCollection(idString);
                    break;
                case 2:
                    cartNumber();
                    break;
            }

        }
    };

    /**
     * Quantity watcher; only afterTextChanged acts. Below 1, it disables minus. At or above NUM,
     * it disables plus. In between, it enables both. Example with NUM 5: the value 3 enables both
     * and moves the cursor, 5 disables plus and shows the maximum toast, and 0 disables minus and
     * shows the below-one toast. While NUM is still 0, as before any pick, even 1 lands in the
     * maximum branch.
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numString = s.toString();
            // An emptied field sets num to 1 but leaves the text empty. The minus button then
            // reads it as 1 and the plus button reads it as 0.
            if (numString != null && !numString.equals("")) {
                int numInt = Integer.parseInt(numString);
                if (numInt < 1) {
                    subtract_text.setEnabled(false);
                    add_text.setEnabled(true);
                    ToastUtils.showTextToast(ShoppingGoodDetileActivity.this, "请输入一个大于0的数字");
                } else if (numInt > NUM || numInt == NUM) {
                    subtract_text.setEnabled(true);
                    add_text.setEnabled(false);
                    ToastUtils.showTextToast(ShoppingGoodDetileActivity.this, "已到达最大可购买数量");
                } else {
                    subtract_text.setEnabled(true);
                    add_text.setEnabled(true);
                    // Keeps the cursor after the last digit, including after setText from the plus
                    // and minus buttons.
                    editText.setSelection(editText.getText().toString().length());
                }
            } else {
                num = 1;
            }
        }
    }

    /**
     * Parses parameter1 to parameter3, each of the form name:value,value, into a grid label and a
     * value list. Example: size:S,M,L sets the label to size and appends S, M and L. An empty
     * string hides that grid and its row. Nothing is added when the split on the colon gives other
     * than two parts, or when the value part has no comma, so a single value such as size:M leaves
     * the list empty. Values are appended without clearing, and all three adapters are refreshed
     * at the end.
     */
    private void DealGoodInfo() {
        if (TextUtils.isEmpty(parameter1)) {
            parameter1_gridview.setVisibility((View.GONE));
            parameter1_rl.setVisibility(View.GONE);
        } else if (parameter1.contains(":")) {
            String[] parameter1_pre = parameter1.split(":");
            if (parameter1_pre.length == 2) {
                parameter1_text.setText(parameter1_pre[0]);
                String parameter1info = parameter1_pre[1];
                if (parameter1info.contains(",")) {
                    String[] parameter1_info = parameter1info.split(",");
                    for (int i = 0; i < parameter1_info.length; i++) {
                        parameter1list.add(parameter1_info[i]);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(parameter2)) {
            parameter2_gridview.setVisibility((View.GONE));
            parameter2_rl.setVisibility(View.GONE);
        } else if (parameter2.contains(":")) {
            String[] parameter2_pre = parameter2.split(":");
            if (parameter2_pre.length == 2) {
                parameter2_text.setText(parameter2_pre[0]);
                String parameter2info = parameter2_pre[1];
                if (parameter2info.contains(",")) {
                    String[] parameter2_info = parameter2info.split(",");
                    for (int i = 0; i < parameter2_info.length; i++) {
                        parameter2list.add(parameter2_info[i]);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(parameter3)) {
            parameter3_gridview.setVisibility((View.GONE));
            parameter3_rl.setVisibility(View.GONE);
        } else if (parameter3.contains(":")) {
            String[] parameter3_pre = parameter3.split(":");
            if (parameter3_pre.length == 2) {
                parameter3_text.setText(parameter3_pre[0]);
                String parameter3info = parameter3_pre[1];
                if (parameter3info.contains(",")) {
                    String[] parameter3_info = parameter3info.split(",");
                    for (int i = 0; i < parameter3_info.length; i++) {
                        parameter3list.add(parameter3_info[i]);
                    }
                }
            }
        }

        // The lists were changed in place, so each grid must be told to redraw.
        parameter1Adapter.notifyDataSetChanged();
        parameter2Adapter.notifyDataSetChanged();
        parameter3Adapter.notifyDataSetChanged();
    }

    /**
     * 选择商品后显示库存
     */
    private void match() {
        // For each stock row, this compares only the dimensions whose name is non-empty, each as
        // pN_name, a colon and pN, against the row's pN string. The nested branches cover the
        // seven combinations of present names; with all three names empty, nothing is compared. A
        // matching row sets NUM and the label, and a later match overwrites an earlier one.
        // Example: p1_name color, p1 red, other names empty, and a row with p1 color:red and
        // amount 7 give NUM 7 and 库存 7 件. With no match, NUM and the label keep their previous
        // values.
        for (int i = 0; i < amoutsList.size(); i++) {
            if (TextUtils.isEmpty(p1_name)) {
                if (TextUtils.isEmpty(p2_name)) {
                    if (!TextUtils.isEmpty(p3_name)) {
                        if (amoutsList.get(i).getP3().equals(p3_name + ":" + p3)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(p3_name)) {
                        if (amoutsList.get(i).getP2().equals(p2_name + ":" + p2)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }
                    } else {
                        if (amoutsList.get(i).getP2().equals(p2_name + ":" + p2) && amoutsList.get(i).getP3().equals(p3_name + ":" + p3)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(p2_name)) {
                    if (TextUtils.isEmpty(p3_name)) {
                        if (amoutsList.get(i).getP1().equals(p1_name + ":" + p1)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }
                    } else {
                        if (amoutsList.get(i).getP1().equals(p1_name + ":" + p1) && amoutsList.get(i).getP3().equals(p3_name + ":" + p3)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(p3_name)) {
                        if (amoutsList.get(i).getP1().equals(p1_name + ":" + p1) && amoutsList.get(i).getP2().equals(p2_name + ":" + p2)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }
                    } else {
                        if (amoutsList.get(i).getP1().equals(p1_name + ":" + p1)
                                && amoutsList.get(i).getP2().equals(p2_name + ":" + p2)
                                && amoutsList.get(i).getP3().equals(p3_name + ":" + p3)) {
                            NUM = Integer.parseInt(amoutsList.get(i).getAmount());
                            amount_num_text.setText("库存" + " " + amoutsList.get(i).getAmount() + " " + "件");
                        }

                    }
                }
            }
        }
    }

    /**
     * Shared handler for the recommended list and the three grids, chosen by parent.getId(). A
     * click whose id is -1 is ignored. The grid branches index the value lists with the id rather
     * than the position. Each pick rebuilds the other two grids from the stock rows matching the
     * picked value, keeps earlier picks only if they are still offered, and calls match().
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (id != -1L) {
            int realPosition = (int) id;
            switch (parent.getId()) {
                case R.id.goods_list:
                    // A recommended product opens another instance of this screen, with its own
                    // siId, on top of the current one.
                    ProdInfoBean AllBean = list.get(position);
                    String siId = AllBean.getSiId();
                    Intent intent = new Intent(this, ShoppingGoodDetileActivity.class);
                    intent.putExtra("siId", siId);
                    startActivity(intent);
                    break;
                // Dimension 1 pick: highlight the cell and record the value, then empty the other
                // two lists before rebuilding them.
                case R.id.parameter1_gridview:
                    parameter1Adapter.setIndex(realPosition);
                    p1 = parameter1list.get(realPosition);
                    parameter1Adapter.notifyDataSetChanged();
                    parameter2infolist = new ArrayList<String>();
                    parameter3infolist = new ArrayList<String>();
                    parameter2infolist.clear();
                    parameter3infolist.clear();
                    parameter2list.clear();
                    parameter3list.clear();

                    // Collects, in first-seen order and without duplicates, the p2 and p3 strings
                    // of every stock row whose p1 equals the new pick. Only the dimension just
                    // picked filters the rows; picks already made in the other grids do not.
                    // Example: with rows color:red size:M and color:blue size:L, picking red
                    // leaves only M in the size grid.
                    if (amoutsList != null) {
                        for (int i = 0; i < amoutsList.size(); i++) {
                            if (amoutsList.get(i).getP1().equals(p1_name + ":" + p1)) {
                                if (!parameter2infolist.contains(amoutsList.get(i).getP2())) {
                                    parameter2infolist.add(amoutsList.get(i).getP2());
                                }
                                if (!parameter3infolist.contains(amoutsList.get(i).getP3())) {
                                    parameter3infolist.add(amoutsList.get(i).getP3());
                                }
                            }
                        }

                        // Keeps the part after the colon, so size:M becomes M. An entry without a
                        // colon is dropped, and so is the empty string of a row that lacks the
                        // dimension; an absent dimension therefore leaves its list empty. An entry
                        // whose split gives more than two parts is dropped as well.
                        for (int j = 0; j < parameter2infolist.size(); j++) {
                            String p2info = parameter2infolist.get(j);
                            if (p2info.contains(":")) {
                                String[] parameter2_pre = p2info.split(":");
                                if (parameter2_pre.length == 2) {
                                    String parameter2info = parameter2_pre[1];
                                    parameter2list.add(parameter2info);
                                }
                            }
                        }

                        for (int j = 0; j < parameter3infolist.size(); j++) {
                            String p3info = parameter3infolist.get(j);
                            if (p3info.contains(":")) {
                                String[] parameter3_pre = p3info.split(":");
                                if (parameter3_pre.length == 2) {
                                    String parameter2info = parameter3_pre[1];
                                    parameter3list.add(parameter2info);
                                }
                            }
                        }
                    }
                    // Keeps the earlier pick only if it is still offered, and clears it otherwise.
                    // indexOf then gives the highlight position, or -1 for a cleared pick.
                    // Example: p2 M with a new list of S and L gives p2 null and no highlight.
                    p2 = parameter2list.contains(p2) ? p2 : null;
                    p3 = parameter3list.contains(p3) ? p3 : null;
                    parameter2Adapter.setIndex(parameter2list.indexOf(p2));
                    parameter3Adapter.setIndex(parameter3list.indexOf(p3));
                    parameter2Adapter.notifyDataSetChanged();
                    parameter3Adapter.notifyDataSetChanged();
                    // Recomputes NUM and the stock label for the new combination of picks.
                    match();
                    break;
                // Dimension 2 pick mirrors dimension 1, with p2 as the filter and grids 1 and 3
                // rebuilt. Here the keep-or-clear step and the match() call sit inside the
                // amoutsList check, so before the product reply only the grids change.
                case R.id.parameter2_gridview:
                    parameter2Adapter.setIndex(realPosition);
                    p2 = parameter2list.get(realPosition);
                    parameter2Adapter.notifyDataSetChanged();
                    parameter1infolist = new ArrayList<String>();
                    parameter3infolist = new ArrayList<String>();
                    parameter1infolist.clear();
                    parameter3infolist.clear();
                    parameter1list.clear();
                    parameter3list.clear();

                    if (amoutsList != null) {
                        for (int i = 0; i < amoutsList.size(); i++) {
                            if (amoutsList.get(i).getP2().equals(p2_name + ":" + p2)) {
                                if (!parameter1infolist.contains(amoutsList.get(i).getP1())) {
                                    parameter1infolist.add(amoutsList.get(i).getP1());
                                }
                                if (!parameter3infolist.contains(amoutsList.get(i).getP3())) {
                                    parameter3infolist.add(amoutsList.get(i).getP3());
                                }
                            }
                        }

                        for (int j = 0; j < parameter1infolist.size(); j++) {
                            String p1info = parameter1infolist.get(j);
                            if (p1info.contains(":")) {
                                String[] parameter1_pre = p1info.split(":");
                                if (parameter1_pre.length == 2) {
                                    String parameter1info = parameter1_pre[1];
                                    parameter1list.add(parameter1info);
                                }
                            }
                        }

                        for (int j = 0; j < parameter3infolist.size(); j++) {
                            String p3info = parameter3infolist.get(j);
                            if (p3info.contains(":")) {
                                String[] parameter3_pre = p3info.split(":");
                                if (parameter3_pre.length == 2) {
                                    String parameter2info = parameter3_pre[1];
                                    parameter3list.add(parameter2info);
                                }
                            }
                        }
                        p1 = parameter1list.contains(p1) ? p1 : null;
                        p3 = parameter3list.contains(p3) ? p3 : null;
                        parameter1Adapter.setIndex(parameter1list.indexOf(p1));
                        parameter3Adapter.setIndex(parameter3list.indexOf(p3));
                        parameter1Adapter.notifyDataSetChanged();
                        parameter3Adapter.notifyDataSetChanged();
                        match();
                    }
                    break;
                // Dimension 3 pick follows the same steps, with p3 as the filter and grids 1 and 2
                // rebuilt, and with match() inside the amoutsList check.
                case R.id.parameter3_gridview:
                    parameter3Adapter.setIndex(realPosition);
                    p3 = parameter3list.get(realPosition);
                    parameter3Adapter.notifyDataSetChanged();
                    parameter2infolist = new ArrayList<String>();
                    parameter1infolist = new ArrayList<String>();
                    parameter2list.clear();
                    parameter1list.clear();
                    parameter2infolist.clear();
                    parameter1infolist.clear();


                    if (amoutsList != null) {
                        for (int i = 0; i < amoutsList.size(); i++) {
                            if (amoutsList.get(i).getP3().equals(p3_name + ":" + p3)) {
                                if (!parameter1infolist.contains(amoutsList.get(i).getP1())) {
                                    parameter1infolist.add(amoutsList.get(i).getP1());
                                }
                                if (!parameter2infolist.contains(amoutsList.get(i).getP2())) {
                                    parameter2infolist.add(amoutsList.get(i).getP2());
                                }
                            }
                        }

                        for (int j = 0; j < parameter2infolist.size(); j++) {
                            String p2info = parameter2infolist.get(j);
                            if (p2info.contains(":")) {
                                String[] parameter2_pre = p2info.split(":");
                                if (parameter2_pre.length == 2) {
                                    String parameter2info = parameter2_pre[1];
                                    parameter2list.add(parameter2info);
                                }
                            }
                        }

                        for (int j = 0; j < parameter1infolist.size(); j++) {
                            String p1info = parameter1infolist.get(j);
                            if (p1info.contains(":")) {
                                String[] parameter1_pre = p1info.split(":");
                                if (parameter1_pre.length == 2) {
                                    String parameter1info = parameter1_pre[1];
                                    parameter1list.add(parameter1info);
                                }
                            }
                        }

                        p1 = parameter1list.contains(p1) ? p1 : null;
                        p2 = parameter2list.contains(p2) ? p2 : null;
                        parameter1Adapter.setIndex(parameter1list.indexOf(p1));
                        parameter2Adapter.setIndex(parameter2list.indexOf(p2));
                        parameter2Adapter.notifyDataSetChanged();
                        parameter1Adapter.notifyDataSetChanged();
                        match();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One handler for every button and row, plus the share popup's platform buttons, dispatched by
     * view id. Buy, cart, collect and share first require a login token from
     * VariousPrivilegeApplication. Buy and cart then walk the dimensions in the order 1, 2, 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.shopping_car_rl://购物车
                startActivity(new Intent(ShoppingGoodDetileActivity.this, ShoppingCarActivity.class));
                break;
            // Add to cart. Without a token, the login screen opens with request code 6, and
            // onActivityResult repeats this check after a successful login. The nested branches
            // amount to one rule: the first dimension whose list is non-empty but whose pick is
            // empty stops the action, toasts 请选择 plus its label, and opens the drawer. When no
            // dimension stops it, add_goods posts the item. Example: lists of sizes 2, 0 and 3,
            // with p1 set and p3 null, stop at dimension 3.
            case R.id.shopping_car_text:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录！");
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent1, 6);
                } else {
                    if (parameter1list.size() != 0) {
                        if (TextUtils.isEmpty(p1)) {
                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter1_text.getText().toString());
                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                mDrawerLayout.openDrawer(navigation_drawer);
                            }
                        } else {
                            if (parameter2list.size() != 0) {
                                if (TextUtils.isEmpty(p2)) {
                                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                        mDrawerLayout.openDrawer(navigation_drawer);
                                    }
                                } else {
                                    if (parameter3list.size() != 0) {
                                        if (TextUtils.isEmpty(p3)) {
                                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                                mDrawerLayout.openDrawer(navigation_drawer);
                                            }
                                        } else {
                                            add_goods(idString);
                                        }
                                    } else {
                                        add_goods(idString);
                                    }
                                }
                            } else {
                                if (parameter3list.size() != 0) {
                                    if (TextUtils.isEmpty(p3)) {
                                        ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                            mDrawerLayout.openDrawer(navigation_drawer);
                                        }
                                    } else {
                                        add_goods(idString);
                                    }
                                } else {
                                    add_goods(idString);
                                }
                            }
                        }
                    } else {
                        if (parameter2list.size() != 0) {
                            if (TextUtils.isEmpty(p2)) {
                                ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                    mDrawerLayout.openDrawer(navigation_drawer);
                                }
                            } else {
                                if (parameter3list.size() != 0) {
                                    if (TextUtils.isEmpty(p3)) {
                                        ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                            mDrawerLayout.openDrawer(navigation_drawer);
                                        }
                                    } else {
                                        add_goods(idString);
                                    }
                                } else {
                                    add_goods(idString);
                                }
                            }
                        } else {
                            if (parameter3list.size() != 0) {
                                if (TextUtils.isEmpty(p3)) {
                                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                        mDrawerLayout.openDrawer(navigation_drawer);
                                    }
                                } else {
                                    add_goods(idString);
                                }
                            } else {
                                add_goods(idString);
                            }
                        }
                    }
                }
                break;
            // Minus: an empty field counts as 1. At exactly 1, it only marks the button unselected
            // and toasts. Otherwise it marks the button selected and writes the value minus one,
            // which runs the watcher again.
            case R.id.subtract_text:
                String numString11 = editText.getText().toString();
                int numInt11 = TextUtils.isEmpty(numString11) ? 1 : Integer.parseInt(numString11);
                if (numInt11 == 1) {
                    subtract_text.setSelected(false);
                    Toast.makeText(this, "不能再减少了！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    subtract_text.setSelected(true);
                    --numInt11;
                    editText.setText(String.valueOf(numInt11));
                }
                break;
            // Plus: an empty field counts as 0, so it becomes 1. There is no bound here; the
            // watcher disables this button once the new value reaches NUM. Example with NUM 3: the
            // value 2 becomes 3, and the watcher disables plus and shows the maximum toast.
            case R.id.add_text:
                String numString1 = editText.getText().toString();
                int numInt1 = TextUtils.isEmpty(numString1) ? 0 : Integer.parseInt(numString1);
                ++numInt1;
                editText.setText(String.valueOf(numInt1));
                break;
            // Collect toggle. Without a token, the login screen opens without a request code, so
            // nothing resumes afterwards. Otherwise it sends a delete or an add according to
            // isCollection. The button's selected state and isCollection change only when the
            // reply reports code 0.
            case R.id.collect_text:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // 收藏状态未返回时按未收藏处理
                    if (Boolean.TRUE.equals(isCollection)) {
                        deleteCollection(idString);
                    } else {
                        addCollection(idString);
                    }
                }
                break;
            // Opens the reviews with the product id and the displayed product name.
            case R.id.review_rl://商品评论
                Intent intent0 = new Intent(this, ShoppingReviewActivity.class);
                intent0.putExtra("id", idString);
                intent0.putExtra("name", goodname_text.getText().toString());
                startActivity(intent0);
                break;
            // Cancel and complete only close the drawer. Picks are stored as soon as a grid cell
            // is tapped, so neither button keeps or undoes them.
            case R.id.cancel_text:
                mDrawerLayout.closeDrawer(navigation_drawer);
                break;
            case R.id.complete_text:
                mDrawerLayout.closeDrawer(navigation_drawer);
                break;
            // Share needs a token and only shows the platform popup. The share request starts when
            // a platform button is tapped.
            case R.id.share_text:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    sharepopwindow.setBackColor("shopping");
                    sharepopwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Each platform button records the platform name, requests the share content and
            // closes the popup. The actual share happens when the HTTP_SHARE reply arrives.
            case R.id.qq_btn:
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
            // The description page gets introduce, which stays null until the product reply sets
            // it.
            case R.id.goodname_rl:// 商品介绍
                startActivity(new Intent(ShoppingGoodDetileActivity.this, ProductStandardWebActivity.class)
                        .putExtra("introduce", introduce));

                break;
            // Opens the option drawer unless it is already open.
            case R.id.standard_rl:// 选择规格
                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                    mDrawerLayout.openDrawer(navigation_drawer);
                }
                break;
            // The attribute page receives pramsList as the map extra, holding whatever params have
            // arrived so far.
            case R.id.data_rl:
                Intent intent4 = new Intent(ShoppingGoodDetileActivity.this, ShoppingDrawActivity.class);
                intent4.putExtra("map", pramsList);
                startActivity(intent4);
                break;
            // Buy now. Without a token, the login screen opens with request code 9, which
            // onActivityResult resumes. The pick checks follow the same order as the cart button.
            // When they pass, the order screen receives p1 to p3 as name:value strings, the
            // product id, the quantity text, the type now_buy, the displayed price and the product
            // name. It is started with request code 11.
            case R.id.buy_now_text:
                if (TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                    ToastUtils.showTextToast(this, "请先登录！");
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent2, 9);
                } else {
                    if (parameter1list.size() != 0) {
                        if (TextUtils.isEmpty(p1)) {
                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                mDrawerLayout.openDrawer(navigation_drawer);
                            }
                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter1_text.getText().toString());
                        } else {
                            if (parameter2list.size() != 0) {
                                if (TextUtils.isEmpty(p2)) {
                                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                        mDrawerLayout.openDrawer(navigation_drawer);
                                    }
                                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                                } else {
                                    if (parameter3list.size() != 0) {
                                        if (TextUtils.isEmpty(p3)) {
                                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                                mDrawerLayout.openDrawer(navigation_drawer);
                                            }
                                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                        } else {
                                            Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                            intent.putExtra("p1", p1_name + ":" + p1);
                                            intent.putExtra("p2", p2_name + ":" + p2);
                                            intent.putExtra("p3", p3_name + ":" + p3);
                                            intent.putExtra("id", idString);
                                            intent.putExtra("num", editText.getText().toString());
                                            intent.putExtra("type", "now_buy");
                                            intent.putExtra("price", price_text.getText().toString());
                                            intent.putExtra("good_name", goodname_text.getText().toString());

                                            // Before the order screen starts, the stock label goes
                                            // back to 库存 0 件 and all three highlights are cleared.
                                            // Every passing branch below repeats this same block.
                                            amount_num_text.setText("库存 0 件");
                                            parameter1Adapter.setIndex(-1);
                                            parameter2Adapter.setIndex(-1);
                                            parameter3Adapter.setIndex(-1);
                                            parameter1Adapter.notifyDataSetChanged();
                                            parameter2Adapter.notifyDataSetChanged();
                                            parameter3Adapter.notifyDataSetChanged();
                                            startActivityForResult(intent, 11);
                                        }
                                    } else {
                                        Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                        intent.putExtra("p1", p1_name + ":" + p1);
                                        intent.putExtra("p2", p2_name + ":" + p2);
                                        intent.putExtra("p3", p3_name + ":" + p3);
                                        intent.putExtra("id", idString);
                                        intent.putExtra("num", editText.getText().toString());
                                        intent.putExtra("type", "now_buy");
                                        intent.putExtra("price", price_text.getText().toString());
                                        intent.putExtra("good_name", goodname_text.getText().toString());

                                        amount_num_text.setText("库存 0 件");
                                        parameter1Adapter.setIndex(-1);
                                        parameter2Adapter.setIndex(-1);
                                        parameter3Adapter.setIndex(-1);
                                        parameter1Adapter.notifyDataSetChanged();
                                        parameter2Adapter.notifyDataSetChanged();
                                        parameter3Adapter.notifyDataSetChanged();
                                        startActivityForResult(intent, 11);
                                    }
                                }
                            } else {
                                // Dimension 2 has no values, so after dimension 1 only dimension 3
                                // can still stop the order.
                                if (parameter3list.size() != 0) {
                                    if (TextUtils.isEmpty(p3)) {
                                        ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                            mDrawerLayout.openDrawer(navigation_drawer);
                                        }
                                    } else {
                                        Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                        intent.putExtra("p1", p1_name + ":" + p1);
                                        intent.putExtra("p2", p2_name + ":" + p2);
                                        intent.putExtra("p3", p3_name + ":" + p3);
                                        intent.putExtra("id", idString);
                                        intent.putExtra("num", editText.getText().toString());
                                        intent.putExtra("type", "now_buy");
                                        intent.putExtra("price", price_text.getText().toString());
                                        intent.putExtra("good_name", goodname_text.getText().toString());

                                        amount_num_text.setText("库存 0 件");
                                        parameter1Adapter.setIndex(-1);
                                        parameter2Adapter.setIndex(-1);
                                        parameter3Adapter.setIndex(-1);
                                        parameter1Adapter.notifyDataSetChanged();
                                        parameter2Adapter.notifyDataSetChanged();
                                        parameter3Adapter.notifyDataSetChanged();
                                        startActivityForResult(intent, 11);
                                    }
                                } else {
                                    Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                    intent.putExtra("p1", p1_name + ":" + p1);
                                    intent.putExtra("p2", p2_name + ":" + p2);
                                    intent.putExtra("p3", p3_name + ":" + p3);
                                    intent.putExtra("id", idString);
                                    intent.putExtra("num", editText.getText().toString());
                                    intent.putExtra("type", "now_buy");
                                    intent.putExtra("price", price_text.getText().toString());
                                    intent.putExtra("good_name", goodname_text.getText().toString());

                                    amount_num_text.setText("库存 0 件");
                                    parameter1Adapter.setIndex(-1);
                                    parameter2Adapter.setIndex(-1);
                                    parameter3Adapter.setIndex(-1);
                                    parameter1Adapter.notifyDataSetChanged();
                                    parameter2Adapter.notifyDataSetChanged();
                                    parameter3Adapter.notifyDataSetChanged();
                                    startActivityForResult(intent, 11);
                                }
                            }
                        }
                    } else {
                        // Dimension 1 has no values, so the walk starts at dimension 2.
                        if (parameter2list.size() != 0) {
                            if (TextUtils.isEmpty(p2)) {
                                ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                    mDrawerLayout.openDrawer(navigation_drawer);
                                }
                            } else {
                                if (parameter3list.size() != 0) {
                                    if (TextUtils.isEmpty(p3)) {
                                        ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                            mDrawerLayout.openDrawer(navigation_drawer);
                                        }
                                    } else {
                                        Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                        intent.putExtra("p1", p1_name + ":" + p1);
                                        intent.putExtra("p2", p2_name + ":" + p2);
                                        intent.putExtra("p3", p3_name + ":" + p3);
                                        intent.putExtra("id", idString);
                                        intent.putExtra("num", editText.getText().toString());
                                        intent.putExtra("type", "now_buy");
                                        intent.putExtra("price", price_text.getText().toString());
                                        intent.putExtra("good_name", goodname_text.getText().toString());

                                        amount_num_text.setText("库存 0 件");
                                        parameter1Adapter.setIndex(-1);
                                        parameter2Adapter.setIndex(-1);
                                        parameter3Adapter.setIndex(-1);
                                        parameter1Adapter.notifyDataSetChanged();
                                        parameter2Adapter.notifyDataSetChanged();
                                        parameter3Adapter.notifyDataSetChanged();
                                        startActivityForResult(intent, 11);
                                    }
                                } else {
                                    Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                    intent.putExtra("p1", p1_name + ":" + p1);
                                    intent.putExtra("p2", p2_name + ":" + p2);
                                    intent.putExtra("p3", p3_name + ":" + p3);
                                    intent.putExtra("id", idString);
                                    intent.putExtra("num", editText.getText().toString());
                                    intent.putExtra("type", "now_buy");
                                    intent.putExtra("price", price_text.getText().toString());
                                    intent.putExtra("good_name", goodname_text.getText().toString());

                                    amount_num_text.setText("库存 0 件");
                                    parameter1Adapter.setIndex(-1);
                                    parameter2Adapter.setIndex(-1);
                                    parameter3Adapter.setIndex(-1);
                                    parameter1Adapter.notifyDataSetChanged();
                                    parameter2Adapter.notifyDataSetChanged();
                                    parameter3Adapter.notifyDataSetChanged();
                                    startActivityForResult(intent, 11);
                                }
                            }
                        } else {
                            // Neither dimension 1 nor dimension 2 has values, so only dimension 3
                            // decides.
                            if (parameter3list.size() != 0) {
                                if (TextUtils.isEmpty(p3)) {
                                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                        mDrawerLayout.openDrawer(navigation_drawer);
                                    }
                                } else {
                                    Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                    intent.putExtra("p1", p1_name + ":" + p1);
                                    intent.putExtra("p2", p2_name + ":" + p2);
                                    intent.putExtra("p3", p3_name + ":" + p3);
                                    intent.putExtra("id", idString);
                                    intent.putExtra("num", editText.getText().toString());
                                    intent.putExtra("type", "now_buy");
                                    intent.putExtra("price", price_text.getText().toString());
                                    intent.putExtra("good_name", goodname_text.getText().toString());

                                    amount_num_text.setText("库存 0 件");
                                    parameter1Adapter.setIndex(-1);
                                    parameter2Adapter.setIndex(-1);
                                    parameter3Adapter.setIndex(-1);
                                    parameter1Adapter.notifyDataSetChanged();
                                    parameter2Adapter.notifyDataSetChanged();
                                    parameter3Adapter.notifyDataSetChanged();
                                    startActivityForResult(intent, 11);
                                }
                            } else {
                                Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                intent.putExtra("p1", p1_name + ":" + p1);
                                intent.putExtra("p2", p2_name + ":" + p2);
                                intent.putExtra("p3", p3_name + ":" + p3);
                                intent.putExtra("id", idString);
                                intent.putExtra("num", editText.getText().toString());
                                intent.putExtra("type", "now_buy");
                                intent.putExtra("price", price_text.getText().toString());
                                intent.putExtra("good_name", goodname_text.getText().toString());

                                amount_num_text.setText("库存 0 件");
                                parameter1Adapter.setIndex(-1);
                                parameter2Adapter.setIndex(-1);
                                parameter3Adapter.setIndex(-1);
                                parameter1Adapter.notifyDataSetChanged();
                                parameter2Adapter.notifyDataSetChanged();
                                parameter3Adapter.notifyDataSetChanged();
                                startActivityForResult(intent, 11);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resumes the action that a login interrupted, but only for RESULT_OK. Request 9 repeats the
     * buy-now checks and starts the order screen with plain startActivity, so no request 11 result
     * follows. Request 6 repeats the cart checks and calls add_goods. Other request codes and
     * cancelled logins do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9 && resultCode == RESULT_OK) {
            // Same walk as the buy-now button: the first dimension with values but no pick stops
            // the action, shows a toast and opens the drawer.
            if (parameter1list.size() != 0) {
                if (TextUtils.isEmpty(p1)) {
                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                        mDrawerLayout.openDrawer(navigation_drawer);
                    }
                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter1_text.getText().toString());
                } else {
                    if (parameter2list.size() != 0) {
                        if (TextUtils.isEmpty(p2)) {
                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                mDrawerLayout.openDrawer(navigation_drawer);
                            }
                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                        } else {
                            if (parameter3list.size() != 0) {
                                if (TextUtils.isEmpty(p3)) {
                                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                        mDrawerLayout.openDrawer(navigation_drawer);
                                    }
                                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                } else {
                                    Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                    intent.putExtra("p1", p1_name + ":" + p1);
                                    intent.putExtra("p2", p2_name + ":" + p2);
                                    intent.putExtra("p3", p3_name + ":" + p3);
                                    intent.putExtra("id", idString);
                                    intent.putExtra("num", editText.getText().toString());
                                    intent.putExtra("type", "now_buy");
                                    intent.putExtra("price", price_text.getText().toString());
                                    intent.putExtra("good_name", goodname_text.getText().toString());

                                    amount_num_text.setText("库存 0 件");
                                    parameter1Adapter.setIndex(-1);
                                    parameter2Adapter.setIndex(-1);
                                    parameter3Adapter.setIndex(-1);
                                    parameter1Adapter.notifyDataSetChanged();
                                    parameter2Adapter.notifyDataSetChanged();
                                    parameter3Adapter.notifyDataSetChanged();
                                    // Launched with plain startActivity, unlike the launch from
                                    // the button, which uses request code 11.
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                intent.putExtra("p1", p1_name + ":" + p1);
                                intent.putExtra("p2", p2_name + ":" + p2);
                                intent.putExtra("p3", p3_name + ":" + p3);
                                intent.putExtra("id", idString);
                                intent.putExtra("num", editText.getText().toString());
                                intent.putExtra("type", "now_buy");
                                intent.putExtra("price", price_text.getText().toString());
                                intent.putExtra("good_name", goodname_text.getText().toString());

                                amount_num_text.setText("库存 0 件");
                                parameter1Adapter.setIndex(-1);
                                parameter2Adapter.setIndex(-1);
                                parameter3Adapter.setIndex(-1);
                                parameter1Adapter.notifyDataSetChanged();
                                parameter2Adapter.notifyDataSetChanged();
                                parameter3Adapter.notifyDataSetChanged();
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (parameter3list.size() != 0) {
                            if (TextUtils.isEmpty(p3)) {
                                ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                    mDrawerLayout.openDrawer(navigation_drawer);
                                }
                            } else {
                                Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                intent.putExtra("p1", p1_name + ":" + p1);
                                intent.putExtra("p2", p2_name + ":" + p2);
                                intent.putExtra("p3", p3_name + ":" + p3);
                                intent.putExtra("id", idString);
                                intent.putExtra("num", editText.getText().toString());
                                intent.putExtra("type", "now_buy");
                                intent.putExtra("price", price_text.getText().toString());
                                intent.putExtra("good_name", goodname_text.getText().toString());

                                amount_num_text.setText("库存 0 件");
                                parameter1Adapter.setIndex(-1);
                                parameter2Adapter.setIndex(-1);
                                parameter3Adapter.setIndex(-1);
                                parameter1Adapter.notifyDataSetChanged();
                                parameter2Adapter.notifyDataSetChanged();
                                parameter3Adapter.notifyDataSetChanged();
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                            intent.putExtra("p1", p1_name + ":" + p1);
                            intent.putExtra("p2", p2_name + ":" + p2);
                            intent.putExtra("p3", p3_name + ":" + p3);
                            intent.putExtra("id", idString);
                            intent.putExtra("num", editText.getText().toString());
                            intent.putExtra("type", "now_buy");
                            intent.putExtra("price", price_text.getText().toString());
                            intent.putExtra("good_name", goodname_text.getText().toString());

                            amount_num_text.setText("库存 0 件");
                            parameter1Adapter.setIndex(-1);
                            parameter2Adapter.setIndex(-1);
                            parameter3Adapter.setIndex(-1);
                            parameter1Adapter.notifyDataSetChanged();
                            parameter2Adapter.notifyDataSetChanged();
                            parameter3Adapter.notifyDataSetChanged();
                            startActivity(intent);
                        }
                    }
                }
            } else {
                if (parameter2list.size() != 0) {
                    if (TextUtils.isEmpty(p2)) {
                        ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                            mDrawerLayout.openDrawer(navigation_drawer);
                        }
                    } else {
                        if (parameter3list.size() != 0) {
                            if (TextUtils.isEmpty(p3)) {
                                ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                    mDrawerLayout.openDrawer(navigation_drawer);
                                }
                            } else {
                                Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                                intent.putExtra("p1", p1_name + ":" + p1);
                                intent.putExtra("p2", p2_name + ":" + p2);
                                intent.putExtra("p3", p3_name + ":" + p3);
                                intent.putExtra("id", idString);
                                intent.putExtra("num", editText.getText().toString());
                                intent.putExtra("type", "now_buy");
                                intent.putExtra("price", price_text.getText().toString());
                                intent.putExtra("good_name", goodname_text.getText().toString());

                                amount_num_text.setText("库存 0 件");
                                parameter1Adapter.setIndex(-1);
                                parameter2Adapter.setIndex(-1);
                                parameter3Adapter.setIndex(-1);
                                parameter1Adapter.notifyDataSetChanged();
                                parameter2Adapter.notifyDataSetChanged();
                                parameter3Adapter.notifyDataSetChanged();
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                            intent.putExtra("p1", p1_name + ":" + p1);
                            intent.putExtra("p2", p2_name + ":" + p2);
                            intent.putExtra("p3", p3_name + ":" + p3);
                            intent.putExtra("id", idString);
                            intent.putExtra("num", editText.getText().toString());
                            intent.putExtra("type", "now_buy");
                            intent.putExtra("price", price_text.getText().toString());
                            intent.putExtra("good_name", goodname_text.getText().toString());

                            amount_num_text.setText("库存 0 件");
                            parameter1Adapter.setIndex(-1);
                            parameter2Adapter.setIndex(-1);
                            parameter3Adapter.setIndex(-1);
                            parameter1Adapter.notifyDataSetChanged();
                            parameter2Adapter.notifyDataSetChanged();
                            parameter3Adapter.notifyDataSetChanged();
                            startActivity(intent);
                        }
                    }
                } else {
                    if (parameter3list.size() != 0) {
                        if (TextUtils.isEmpty(p3)) {
                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                mDrawerLayout.openDrawer(navigation_drawer);
                            }
                        } else {
                            Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                            intent.putExtra("p1", p1_name + ":" + p1);
                            intent.putExtra("p2", p2_name + ":" + p2);
                            intent.putExtra("p3", p3_name + ":" + p3);
                            intent.putExtra("id", idString);
                            intent.putExtra("num", editText.getText().toString());
                            intent.putExtra("type", "now_buy");
                            intent.putExtra("price", price_text.getText().toString());
                            intent.putExtra("good_name", goodname_text.getText().toString());

                            amount_num_text.setText("库存 0 件");
                            parameter1Adapter.setIndex(-1);
                            parameter2Adapter.setIndex(-1);
                            parameter3Adapter.setIndex(-1);
                            parameter1Adapter.notifyDataSetChanged();
                            parameter2Adapter.notifyDataSetChanged();
                            parameter3Adapter.notifyDataSetChanged();
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ShoppingGoodDetileActivity.this, ShoppingMakeOrderActivity.class);
                        intent.putExtra("p1", p1_name + ":" + p1);
                        intent.putExtra("p2", p2_name + ":" + p2);
                        intent.putExtra("p3", p3_name + ":" + p3);
                        intent.putExtra("id", idString);
                        intent.putExtra("num", editText.getText().toString());
                        intent.putExtra("type", "now_buy");
                        intent.putExtra("price", price_text.getText().toString());
                        intent.putExtra("good_name", goodname_text.getText().toString());

                        amount_num_text.setText("库存 0 件");
                        parameter1Adapter.setIndex(-1);
                        parameter2Adapter.setIndex(-1);
                        parameter3Adapter.setIndex(-1);
                        parameter1Adapter.notifyDataSetChanged();
                        parameter2Adapter.notifyDataSetChanged();
                        parameter3Adapter.notifyDataSetChanged();
                        startActivity(intent);
                    }
                }
            }
        }

        // Login started from the cart button: the same dimension walk as in onClick, ending in
        // add_goods when nothing is missing.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            if (parameter1list.size() != 0) {
                if (TextUtils.isEmpty(p1)) {
                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter1_text.getText().toString());
                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                        mDrawerLayout.openDrawer(navigation_drawer);
                    }
                } else {
                    if (parameter2list.size() != 0) {
                        if (TextUtils.isEmpty(p2)) {
                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                mDrawerLayout.openDrawer(navigation_drawer);
                            }
                        } else {
                            if (parameter3list.size() != 0) {
                                if (TextUtils.isEmpty(p3)) {
                                    ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                    if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                        mDrawerLayout.openDrawer(navigation_drawer);
                                    }
                                } else {
                                    add_goods(idString);
                                }
                            } else {
                                add_goods(idString);
                            }
                        }
                    } else {
                        if (parameter3list.size() != 0) {
                            if (TextUtils.isEmpty(p3)) {
                                ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                    mDrawerLayout.openDrawer(navigation_drawer);
                                }
                            } else {
                                add_goods(idString);
                            }
                        } else {
                            add_goods(idString);
                        }
                    }
                }
            } else {
                if (parameter2list.size() != 0) {
                    if (TextUtils.isEmpty(p2)) {
                        ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter2_text.getText().toString());
                        if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                            mDrawerLayout.openDrawer(navigation_drawer);
                        }
                    } else {
                        if (parameter3list.size() != 0) {
                            if (TextUtils.isEmpty(p3)) {
                                ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                    mDrawerLayout.openDrawer(navigation_drawer);
                                }
                            } else {
                                add_goods(idString);
                            }
                        } else {
                            add_goods(idString);
                        }
                    }
                } else {
                    if (parameter3list.size() != 0) {
                        if (TextUtils.isEmpty(p3)) {
                            ToastUtils.showTextToast(getBaseContext(), "请选择" + parameter3_text.getText().toString());
                            if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                                mDrawerLayout.openDrawer(navigation_drawer);
                            }
                        } else {
                            add_goods(idString);
                        }
                    } else {
                        add_goods(idString);
                    }
                }
            }
        }
    }

    /**
     * Requests the product by id, with the id placed in the query string through
     * Common.getContent. Every query-string request here uses request type 1. The action tag
     * routes the reply to the first branch of onAfterUIRun.
     */
    private void show(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/shoppingJSON/proview"
                + Common.getContent(map));
        exchangeBean.setAction("HTTP_SHOPPING_PROVIEW");
        exchangeBase.setRequestType("1");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    /**
     * Asks the server for the share content of this product, with bid set to the product id and
     * type set to goods. The reply carries the title, content, image path and url.
     */
    private void share() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bid", idString);
        map.put("type", "goods");
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/share" + Common.getContent(map));
        exchangeBean.setAction("HTTP_SHARE");
        exchangeBase.setRequestType("1");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    //是否已收藏
    private void isCollection(String id) {
        // Asks whether the logged-in user has collected this product. The reply sets isCollection
        // and the collect button's state, then queues the cart count.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", "goods");
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/isCollection" + Common.getContent(map));
        exchangeBean.setAction("HTTP_ISCOLLECTION");
        exchangeBase.setRequestType("1");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    //添加收藏
    private void addCollection(String id) {
        // Adds the product to the user's collection. A reply with code 0 marks it collected; code
        // 1001 also opens the login screen.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", "goods");
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/addCollection" + Common.getContent(map));
        exchangeBean.setAction("HTTP_ADDCOLLECTION");
        exchangeBase.setRequestType("1");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    //删除收藏
    private void deleteCollection(String id) {
        // Removes the product from the collection. Only a reply with code 0 changes the state.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", "goods");
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/UserJSON/deleteCollection" + Common.getContent(map));
        exchangeBean.setAction("HTTP_DELETECOLLECTION");
        exchangeBase.setRequestType("1");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    //添加商品
    private void add_goods(String id) {
        // Posts the item to the cart: the product id, the quantity text as amount, one name:value
        // entry for each dimension whose name is non-empty, and the token. Like cartNumber, it
        // sends a post body with request type 3. Example: names color, empty and empty with p1 red
        // send p1=color:red and no p2 or p3.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("siId", id);
        map.put("amount", editText.getText().toString());
        if (!TextUtils.isEmpty(p1_name))
            map.put("p1", p1_name + ":" + p1);
        if (!TextUtils.isEmpty(p2_name))
            map.put("p2", p2_name + ":" + p2);
        if (!TextUtils.isEmpty(p3_name))
            map.put("p3", p3_name + ":" + p3);
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/shoppingJSON/add_goods");
        exchangeBean.setPostContent(Common.getPostContent(map));
        exchangeBean.setAction("HTTP_ADD_GOODS");
        exchangeBase.setRequestType("3");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    //购物车商品数量
    private void cartNumber() {
        // Posts the token to ask how many items are in the cart; the reply drives icon_text.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/ShoppingJSON/cartNumber");
        exchangeBean.setPostContent(Common.getPostContent(map));
        exchangeBean.setAction("HTTP_CARTNUMBER");
        exchangeBase.setRequestType("3");
        exchangeBase.start(ShoppingGoodDetileActivity.this, exchangeBean);
    }

    /**
     * Only defers to BaseActivity; all reply handling happens in onAfterUIRun.
     */
    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);

    }

    /**
     * Receives every reply and routes it by action string; a null result or a null body is
     * dropped. A JSONException anywhere ends the current branch and is only printed. Views already
     * updated stay as they are, and the rest of that branch is skipped.
     */
    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result == null || result.getCallBackContent() == null) {
            return;
        }
        try {
            // Product reply. On code 0, the info object drives the title, prices, grids, stock
            // rows, attributes and description, and data supplies the images and the recommended
            // products.
            if (result.getAction().equals("HTTP_SHOPPING_PROVIEW")) {
                JSONObject json = new JSONObject(result.getCallBackContent());
                String code = json.optString("code", "");
                String msg = json.optString("msg", "");
                JSONObject data = json.getJSONObject("data");
                if (code.equals("0")) {
                    JSONObject info = data.getJSONObject("info");
                    String siId = info.optString("siId", "");
                    String siName = info.optString("siName", "");
                    String sgId = info.optString("sgId", "");
                    String brand_id = info.optString("brand_id", "");
                    String marketPrice = info.optString("marketPrice", "");
                    String memberPrice = info.optString("memberPrice", "");
                    String Discount = info.optString("Discount", "");
                    // Each image entry keeps only uri_thumb, a path that is prefixed with the shop
                    // host before it is given to the slider.
                    ArrayList<GoodsImgsBean> imageList = new ArrayList<GoodsImgsBean>();
                    if (data.has("imgs")) {
                        JSONArray img = data.optJSONArray("imgs");
                        for (int i = 0; i < img.length(); i++) {
                            GoodsImgsBean imgbean = new GoodsImgsBean();
                            JSONObject imgJson = img.getJSONObject(i);
                            String uri_thumb = imgJson.optString("uri_thumb", "");
                            imgbean.setUri_thumb(uri_thumb);
                            imageList.add(imgbean);
                        }

                        // One slide per image, in array order. Each slide gets an empty Content
                        // entry in its bundle and the empty click listener.
                        for (int i = 0; i < imageList.size(); i++) {
                            DefaultSliderView textSliderView = new DefaultSliderView(this);
                            textSliderView.image("http://www.shop.example" + imageList.get(i).getUri_thumb()).
                                    setOnSliderClickListener(mOnSliderClickListener);
                            textSliderView.getBundle()
                                    .putString("Content", "");
                            slider.addSlider(textSliderView);
                        }
                    }
                    // The raw parameterN strings are stored only when present; otherwise the field
                    // keeps its previous value.
                    if (info.has("parameter1"))
                        parameter1 = info.optString("parameter1", "");
                    if (info.has("parameter2"))
                        parameter2 = info.optString("parameter2", "");
                    if (info.has("parameter3"))
                        parameter3 = info.optString("parameter3", "");
                    // A missing name defaults to the empty string, which match(), add_goods and
                    // the no-dimension stock check all treat as an absent dimension.
                    p1_name = info.optString("p1_name", "");
                    p2_name = info.optString("p2_name", "");
                    p3_name = info.optString("p3_name", "");
                    parameter1_text.setText(p1_name);
                    parameter2_text.setText(p2_name);
                    parameter3_text.setText(p3_name);

                    // Each pN_arr is appended to its value list without clearing the list first.
                    // Grid visibility is settled by the getCount checks below. Each element must
                    // be a JSON string, or the cast throws ClassCastException.
                    if (info.has("p1_arr")) {
                        JSONArray parameter1_info = info.optJSONArray("p1_arr");
                        if (TextUtils.isEmpty(parameter1_info.toString())) {
                            parameter1_gridview.setVisibility((View.GONE));
                            parameter1_rl.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < parameter1_info.length(); i++) {
                                parameter1list.add((String) parameter1_info.get(i));
                            }
                        }
                    }
                    if (info.has("p2_arr")) {
                        JSONArray parameter2_info = info.optJSONArray("p2_arr");
                        if (TextUtils.isEmpty(parameter2_info.toString())) {
                            parameter2_gridview.setVisibility((View.GONE));
                            parameter2_rl.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < parameter2_info.length(); i++) {
                                parameter2list.add((String) parameter2_info.get(i));
                            }
                        }
                    }
                    if (info.has("p3_arr")) {
                        JSONArray parameter3_info = info.optJSONArray("p3_arr");
                        if (TextUtils.isEmpty(parameter3_info.toString())) {
                            parameter3_gridview.setVisibility((View.GONE));
                            parameter3_rl.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < parameter3_info.length(); i++) {
                                parameter3list.add((String) parameter3_info.get(i));
                            }
                        }
                    }

                    // A grid and its row show only when its list has values, for example after
                    // p1_arr gives S and M. The buy and cart checks use the same lists, so a
                    // hidden grid never stops them.
                    parameter1Adapter.notifyDataSetChanged();
                    if (parameter1Adapter.getCount() == 0) {
                        parameter1_rl.setVisibility(View.GONE);
                        parameter1_gridview.setVisibility(View.GONE);
                    } else {
                        parameter1_rl.setVisibility(View.VISIBLE);
                        parameter1_gridview.setVisibility(View.VISIBLE);
                    }
                    parameter2Adapter.notifyDataSetChanged();
                    if (parameter2Adapter.getCount() == 0) {
                        parameter2_rl.setVisibility(View.GONE);
                        parameter2_gridview.setVisibility(View.GONE);
                    } else {
                        parameter2_rl.setVisibility(View.VISIBLE);
                        parameter2_gridview.setVisibility(View.VISIBLE);
                    }

                    parameter3Adapter.notifyDataSetChanged();
                    if (parameter3Adapter.getCount() == 0) {
                        parameter3_rl.setVisibility(View.GONE);
                        parameter3_gridview.setVisibility(View.GONE);
                    } else {
                        parameter3_rl.setVisibility(View.VISIBLE);
                        parameter3_gridview.setVisibility(View.VISIBLE);
                    }

                    // Kept for the description page opened from the name row.
                    introduce = info.optString("introduce", "");
                    String integral = info.optString("integral", "");
                    String return_money = info.optString("return_money", "");
                    String summary = info.optString("summary", "");
                    String unit = info.optString("unit", "");
                    String addTime = info.optString("addTime", "");
                    String update_time = info.optString("update_time", "");

                    goodname_text.setText(siName);
                    // A Discount of 8 renders as [8折]. The member price goes into price_text,
                    // which the order screen receives. The market price shows as 原价：￥ followed by
                    // the value, for example 原价：￥199.
                    discount_text.setText("[" + Discount + "折]");
                    price_text.setText(memberPrice);
                    before_text.setText("原价：" + "￥" + marketPrice);

                    // Recommended products are appended to list, one ProdInfoBean per entry, and
                    // goods_list is refreshed afterwards.
                    if (data.has("recommondProd")) {
                        JSONArray prodInfo = data.optJSONArray("recommondProd");
                        if (prodInfo != null) {
                            for (int i = 0; i < prodInfo.length(); i++) {
                                JSONObject prodObject = prodInfo.getJSONObject(i);
                                ProdInfoBean AllBean = new ProdInfoBean();
                                AllBean.setSiId(prodObject.optString("siId", ""));
                                AllBean.setSiName(prodObject.optString("siName", ""));
                                AllBean.setMarketPrice(prodObject.optString("marketPrice", ""));
                                AllBean.setMemberPrice(prodObject.optString("memberPrice", ""));
                                AllBean.setDiscount(prodObject.optString("Discount", ""));
                                AllBean.setImg(prodObject.optString("img", ""));
                                list.add(AllBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Each params entry becomes a BrandsBean, with attr_name stored as the brand
                    // name and attr_value as the brand description.
                    if (info.has("params")) {
                        JSONArray params = info.optJSONArray("params");
                        for (int i = 0; i < params.length(); i++) {
                            JSONObject paramsBean = params.getJSONObject(i);
                            BrandsBean drawBean = new BrandsBean();
                            drawBean.setBrand_name(paramsBean.optString("attr_name", ""));
                            drawBean.setBrand_desc(paramsBean.optString("attr_value", ""));
                            pramsList.add(drawBean);
                        }
                    }

                    System.out.println("======pramsList=========" + pramsList.size());

                    // A fresh list replaces any earlier stock rows, so grid picks always filter
                    // the rows of the latest reply. Missing fields default to empty strings.
                    amoutsList = new ArrayList<AmountsBean>();
                    if (info.has("amounts")) {
                        JSONArray amounts = info.optJSONArray("amounts");
                        for (int i = 0; i < amounts.length(); i++) {
                            // Each entry must be a JSON object; otherwise getJSONObject throws
                            // JSONException and the catch below ends this branch.
                            JSONObject amountBean = amounts.getJSONObject(i);
                            AmountsBean NumBean = new AmountsBean();
                            NumBean.setStock_id(amountBean.optString("stock_id", ""));
                            NumBean.setP1(amountBean.optString("p1", ""));
                            NumBean.setP2(amountBean.optString("p2", ""));
                            NumBean.setP3(amountBean.optString("p3", ""));
                            NumBean.setAmount(amountBean.optString("amount", ""));
                            amoutsList.add(NumBean);
                        }
                    }
                    // 没有规格的商品不用选规格, 它唯一的库存就是可购买数量
                    if (TextUtils.isEmpty(p1_name + p2_name + p3_name) && amoutsList.size() == 1) {
                        NUM = Integer.parseInt(amoutsList.get(0).getAmount());
                    }

                    // Only a logged-in user gets the collection check, and the cart count that
                    // follows it; without a token, the badge is not requested from here.
                    if (!TextUtils.isEmpty(VariousPrivilegeApplication.getUserData("token"))) {
                        android.os.Message message = new android.os.Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }

                } else {
                    ToastUtils.showTextToast(getApplicationContext(), msg);
                }
            } else if (result.getAction().equals("HTTP_ADD_GOODS")) {
                // Add-to-cart reply. The server message is shown either way, and on code 0,
                // message 2 refreshes the cart badge.
                JSONObject json = new JSONObject(result.getCallBackContent());
                String code = json.optString("code", "");
                String msg = json.optString("msg", "");
                if (code.equals("0")) {
                    ToastUtils.showTextToast(getBaseContext(), msg);
                    android.os.Message message = new android.os.Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } else {
                    ToastUtils.showTextToast(getBaseContext(), msg);
                }
            } else if (result.getAction().equals("HTTP_ADDCOLLECTION")) {
                // Collection-add reply. On code 0, the product counts as collected. Any other code
                // shows the message, and 1001 also opens the login screen.
                JSONObject json = new JSONObject(result.getCallBackContent());
                String code = json.optString("code", "");
                String msg = json.optString("msg", "");
                if (code.equals("0")) {
                    isCollection = true;
                    collect_text.setSelected(true);
                    ToastUtils.showTextToast(getBaseContext(), msg);
                } else {
                    ToastUtils.showTextToast(getBaseContext(), msg);
                    if (code.equals("1001")) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            } else if (result.getAction().equals("HTTP_DELETECOLLECTION")) {
                // Collection-delete reply. Only code 0 changes the state and shows the message;
                // other replies leave the screen as it is.
                JSONObject json = new JSONObject(result.getCallBackContent());
                String code = json.optString("code", "");
                String msg = json.optString("msg", "");
                if (code.equals("0")) {
                    isCollection = false;
                    collect_text.setSelected(false);
                    ToastUtils.showTextToast(getBaseContext(), msg);
                }
            } else if (result.getAction().equals("HTTP_ISCOLLECTION")) {
                // Collection-check reply. A missing isCollection flag counts as not collected.
                // After any code 0 reply, the cart count is requested next.
                JSONObject json = new JSONObject(result.getCallBackContent());
                // data：isCollection true:收藏  false:未收藏
                String code = json.optString("code", "");
                //  msg不打印
                String msg = json.optString("msg", "");
                JSONObject data = json.getJSONObject("data");
                if (code.equals("0")) {
                    isCollection = data.optBoolean("isCollection", false);
                    if (isCollection) {
                        collect_text.setSelected(true);
                    } else {
                        collect_text.setSelected(false);
                    }
                    android.os.Message message = new android.os.Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            } else if (result.getAction().equals("HTTP_CARTNUMBER")) {
                // Badge text: count 0 hides the badge, 1 to 99 shows the number, and above 99
                // shows 99+. For example, 7 shows 7 and 120 shows 99+. A missing count defaults to
                // 0.
                JSONObject json = new JSONObject(result.getCallBackContent());
                String code = json.optString("code", "");
                String msg = json.optString("msg", "");
                JSONObject data = json.getJSONObject("data");
                if (code.equals("0")) {
                    String count = data.optString("count", "0");
                    if (count.equals("0")) {
                        icon_text.setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(count) > 99)
                            icon_text.setText("99+");
                        else
                            icon_text.setText(count);
                        icon_text.setVisibility(View.VISIBLE);
                    }
                }
            } else if (result.getAction().equals("HTTP_SHARE")) {
                // Share reply. Glide loads the image as a bitmap requested at 300 by 300 and saves
                // it under the share resource path. It is then passed with the title, content and
                // url to shareUtils, for the platform held in share_type.
                JSONObject json = new JSONObject(result.getCallBackContent());
                String code = json.optString("code", "");
                String msg = json.optString("msg", "");
                if (code.equals("0")) {
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        // title, content and url are final so the anonymous Glide target can read
                        // them after this method has returned.
                        final String title = data.optString("title", "");
                        final String content = data.optString("content", "");
                        String img = data.optString("img", "");
                        final String url = data.optString("url", "");
                        // 下载分享图片并保存到本地后分享
                        Glide.with(this).load("http://www.shop.example" + img).
                                asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {

                            // Called only when the bitmap loads. If saving returns an empty path,
                            // nothing is shared and no toast appears.
                            @Override
                            public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                                String path = ImageUtils.saveFile(arg0, VariousPrivilegeApplication.getResPath("share", "img"));
                                if (!TextUtils.isEmpty(path))
                                    shareUtils.share(true, share_type, path, false, title, content, url, url);
                            }
                        });
                    }
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), msg);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the screen keeps whatever state it had reached.
            e.printStackTrace();
        }
    }
}
