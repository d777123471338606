/*
 * Shows one brand's goods as a paged, pull-to-refresh list with a row of four sort tabs and a
 * fold-out panel of product categories. Header taps, grid picks, pull gestures and the first load
 * in onCreate all go through productlist, which sends the current sort (Status), direction (desc),
 * category (tid) and page. The list reply and the category reply both arrive in onAfterUIRun,
 * which tells them apart by their action string. That method fills the lists shared with the two
 * adapters and decides whether another page can be loaded. The page counter and the isOpened flag
 * are shared by all handlers: each new query resets page to 1, and any tap first closes an open
 * panel.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.adapter.shopping.ScaleAdaper;
import com.lanlalor.variousprivilege.adapter.shopping.ShoppingGoodsAdaper;
import com.lanlalor.variousprivilege.bean.BrandsBean;
import com.lanlalor.variousprivilege.bean.ProdInfoBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description: 购物 -全部宝贝
*/
public class ShoppingAllGoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MyListView.MyListViewListener {
    /**
     * The four tab labels keep their selected state in step with currIndex, and all_down_text is
     * the arrow that open and close rotate.
     */
    private TextView all_text, back_text, sales_text, price_text, praise_text, all_down_text;
    private GridView scale_gridview;
    private LinearLayout list_ll;
    private RelativeLayout all_rl, sales_rl, price_rl, praise_rl;
    /**
     * Feeds scale_gridview from list; setIndex marks the picked category row.
     */
    private ScaleAdaper weighadapter;
    private ImageView mark_img;
    private int offset = 0;// 动画图片偏移量
    private int bmpW = 0;// 动画图片宽度
    /**
     * Tab index from 0 to 3; animation multiplies the per-tab step by it to place the marker.
     */
    private int currIndex = 0;// 当前页卡编号
    private int screenWidth;
    private boolean isOpened = false;//判断全部是否展开

    /**
     * Categories shown in the grid panel, rebuilt on each category reply with a leading "全部" entry
     * whose id is empty.
     */
    private ArrayList<BrandsBean> list;
    //列表
    private MyListView goods_list;
    /**
     * The same list object is handed to ShoppingGoodsAdaper, so it is changed in place and the
     * adapter is then notified.
     */
    private ArrayList<ProdInfoBean> ProdInfolist;
    private ShoppingGoodsAdaper adapter;
    /**
     * Status starts null, so the first request in onCreate sends no sort value.
     */
    private String Bid, Status;//品牌ID,商品排序 sale：销量排序，price：价格排序，good：好评排序，不传商品默认排序
    /**
     * Stays null until a grid entry is picked; the "全部" entry sets it to an empty id.
     */
    private String tid;//商品分类标签
    private String desc = "";//1为降序，空为升序

    /**
     * Next page to request; reset to 1 for every new query and advanced only when a full page
     * comes back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_allgoods_layout);
        setTitleBarType(R.color.text_purple);
        //标头
        back_text = (TextView) findViewById(R.id.back_text);
        back_text.setOnClickListener(this);
        all_rl = (RelativeLayout) findViewById(R.id.all_rl);
        all_rl.setOnClickListener(this);
        sales_rl = (RelativeLayout) findViewById(R.id.sales_rl);
        sales_rl.setOnClickListener(this);
        price_rl = (RelativeLayout) findViewById(R.id.price_rl);
        price_rl.setOnClickListener(this);
        praise_rl = (RelativeLayout) findViewById(R.id.praise_rl);
        praise_rl.setOnClickListener(this);
        praise_text = (TextView) findViewById(R.id.praise_text);
        price_text = (TextView) findViewById(R.id.price_text);
        sales_text = (TextView) findViewById(R.id.sales_text);
        all_text = (TextView) findViewById(R.id.all_text);
        all_down_text = (TextView) findViewById(R.id.all_down_text);
        //列表
        goods_list = (MyListView) findViewById(R.id.goods_list);
        ProdInfolist = new ArrayList<ProdInfoBean>();
        adapter = new ShoppingGoodsAdaper(this, ProdInfolist);
        goods_list.setAdapter(adapter);
        goods_list.setOnItemClickListener(this);
        mark_img = (ImageView) findViewById(R.id.mark_img);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;// 获取分辨率宽度
        RelativeLayout.LayoutParams mar_lp = (RelativeLayout.LayoutParams) mark_img.getLayoutParams();
        // The marker is one quarter of the screen wide, one slot for each of the four tabs.
        mar_lp.width = screenWidth / 4;
        mark_img.setLayoutParams(mar_lp);
        bmpW = mar_lp.width;
        // Since bmpW equals screenWidth / 4, this always works out to 0; for a 1080 px screen,
        // bmpW is 270 and offset is (270 - 270) / 4 = 0.
        offset = (screenWidth / 4- bmpW) / 4;// 计算偏移量

        list = new ArrayList<>();
        list_ll = (LinearLayout) findViewById(R.id.list_ll);
        scale_gridview = (GridView) findViewById(R.id.scale_gridview);
        weighadapter = new ScaleAdaper(this, list);
        scale_gridview.setAdapter(weighadapter);
        scale_gridview.setOnItemClickListener(this);

        //获取品牌ID
        Bid = getIntent().getExtras().getString("Bid");
        //配置MyListView
        goods_list.setOnItemClickListener(this);
        // Load-more stays off until the first reply shows a full page of 10.
        goods_list.setPullLoadEnable(false);
        goods_list.setPullRefreshEnable(true);
        goods_list.setMyListViewListenerAndDownloadID(this, 0);
        goods_list.setRefreshTime();
        // The field desc is still "" here, so the first load matches the "全部" tab's defaults.
        productlist(Status, "");//请求接口

    }


    @Override
    public void onClick(View v) {
        // Any tap on the header closes an open category panel before the tap itself is handled,
        // and a new sort starts again at the first page.
        if (isOpened) {
            // close only sets isOpened to false when its animation ends, so the check at the "全部"
            // case still sees true and that tap just closes the panel instead of fetching
            // categories again.
            close(list_ll);
        }
        page = 1;
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.all_rl://全部
                if (!isOpened) {
                    // The panel is opened by onAfterUIRun only after the category reply succeeds,
                    // not here.
                    getProductCates();
                }

                all_text.setSelected(true);
                sales_text.setSelected(false);
                price_text.setSelected(false);
                praise_text.setSelected(false);
                currIndex = 0;
                animation();
                // tid is not cleared here, so a category picked earlier still filters the unsorted
                // list.
                Status = "";
                desc = "";
                productlist(Status, desc);
                break;

            case R.id.sales_rl://销量
                all_text.setSelected(false);
                sales_text.setSelected(true);
                price_text.setSelected(false);
                praise_text.setSelected(false);
                currIndex = 1;
                animation();
                // desc is chosen before the request: a tab's first tap sends "", a second tap on
                // the same tab sends "1", and the next pages keep it.
                desc = "sale".equals(Status) && desc.equals("") ? "1" : "";
                // For a third tap, Status is "sale" and desc is "1", so desc goes back to "" and
                // the direction keeps alternating.
                Status = "sale";
                productlist(Status, desc);

                break;
            case R.id.price_rl://价格
                all_text.setSelected(false);
                sales_text.setSelected(false);
                price_text.setSelected(true);
                praise_text.setSelected(false);
                currIndex = 2;
                animation();
                desc = "price".equals(Status) && desc.equals("") ? "1" : "";
                Status = "price";
                productlist(Status, desc);
                break;
            case R.id.praise_rl://好评
                all_text.setSelected(false);
                sales_text.setSelected(false);
                price_text.setSelected(false);
                praise_text.setSelected(true);
                currIndex = 3;
                animation();
                desc = "good".equals(Status) && desc.equals("") ? "1" : "";
                Status = "good";
                productlist(Status, desc);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.scale_gridview:
                weighadapter.setIndex(position);
                weighadapter.notifyDataSetChanged();
                // Entry 0 is the "全部" item added in onAfterUIRun, so picking it shows that label
                // and sets tid to an empty id.
                all_text.setText(list.get(position).getBrand_name());
                if (isOpened) {
                    close(list_ll);
                }
                tid = list.get(position).getBrand_id();
                // A new category starts again at page 1, but the current sort and direction are
                // kept.
                page = 1;
                productlist(Status, desc);
                break;
            case R.id.goods_list:
                if (isOpened) {
                    close(list_ll);
                }
                // The row id, not the position, is used as the index into ProdInfolist, so this
                // needs the adapter's ids to match list indexes; rows reporting -1 are skipped.
                if (id != -1) {
                    int realPosition = (int) id;
                    ProdInfoBean AllBean = ProdInfolist.get(realPosition);
                    String siId = AllBean.getSiId();

                    Intent intent = new Intent(this, ShoppingGoodDetileActivity.class);
                    intent.putExtra("siId", siId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter desc hides the field of the same name; every caller passes the field or ""
     * from onCreate.
     */
    private void productlist(String o, String desc) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bid", Bid);
        map.put("tid", tid);
        map.put("desc", desc);
        map.put("o", o);
        map.put("current_page", page + "");
        // Must match the 10 used in onAfterUIRun's page * 10 check, or load-more is switched on or
        // off wrongly.
        map.put("page_size", "10");

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop-host.example/index.php/shoppingJSON/productlist" + Common.getContent(map));
        // onAfterUIRun compares this action string to pick the parser for the reply.
        exchangeBean.setAction("HTTP_SHOPPING_PRODUCTLIST");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    private void getProductCates() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bid", Bid);

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop-host.example/index.php/ShoppingJSON/getProductCates" + Common.getContent(map));
        exchangeBean.setAction("HTTP_GETPRODUCTCATES");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }


    /**
     * Only defers to BaseActivity; all parsing for this screen is done in onAfterUIRun.
     */
    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);

    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null && result.getCallBackContent() != null) {
            try {
                if (result.getAction().equals("HTTP_SHOPPING_PRODUCTLIST")) {
                    // 结束列表的刷新与加载状态
                    goods_list.cHandler.sendEmptyMessage(MyListView.REFRESH_COMPLETE);
                    goods_list.cHandler.sendEmptyMessage(MyListView.DOWNLOAD_COMPLETE);
                    JSONObject json = new JSONObject(result.getCallBackContent());
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    // A reply without a "data" object throws JSONException here; it is caught
                    // below and the list is left as it was.
                    JSONObject data = json.getJSONObject("data");
                    if (code.equals("0")) {
                        if (page == 1) {
                            // Only a first-page reply replaces the list; later pages are appended
                            // to it.
                            ProdInfolist.clear();
                        }

                        //商品列表
                        JSONArray prodInfo = data.optJSONArray("prodInfo");
                        for (int i = 0; i < prodInfo.length(); i++) {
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
                            ProdInfolist.add(AllBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Example: page 1 returns 10 rows, so 10 < 10 is false, load-more is
                        // enabled and page becomes 2; page 2 then returns 4 rows, so 14 < 20,
                        // load-more is disabled and page stays 2.
                        if (adapter.getCount() < page * 10) {
                            goods_list.setPullLoadEnable(false);
                        } else {
                            goods_list.setPullLoadEnable(true);
                            page++;
                        }
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                    }

                } else if (result.getAction().equals("HTTP_GETPRODUCTCATES")) {

                    //获取品牌列表
                    JSONObject json = new JSONObject(result.getCallBackContent());
                    String code = json.optString("code", "");
                    json.optString("msg", "");
                    JSONObject data = json.getJSONObject("data");

                    // When the code is not "0", nothing is shown and the panel stays closed.
                    if (code.equals("0")) {

                        //显示品牌列表
                        open(list_ll);
                        list.clear();
                        //全部
                        BrandsBean FristBean = new BrandsBean();
                        FristBean.setBrand_name("全部");
                        FristBean.setBrand_id("");
                        list.add(FristBean);

                        JSONArray brands = data.optJSONArray("productCates");
                        // The server's sgId and sgName are stored in the brand fields; tid later
                        // takes the sgId value.
                        for (int i = 0; i < brands.length(); i++) {
                            JSONObject prodObject = brands.getJSONObject(i);
                            BrandsBean AllBean = new BrandsBean();
                            AllBean.setBrand_id(prodObject.optString("sgId", ""));
                            AllBean.setBrand_name(prodObject.optString("sgName", ""));
                            list.add(AllBean);
                        }
                        weighadapter.notifyDataSetChanged();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 标签栏动画
     */
    private void animation() {
        // With offset 0 on a 1080 px screen, each step is 270, so the price tab (index 2) puts the
        // marker at x = 540.
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        // Start and end x are equal, so the marker jumps to its slot with no slide, and fillAfter
        // holds it there.
        Animation animation = new TranslateAnimation(one * currIndex, one
                * currIndex, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        mark_img.startAnimation(animation);
    }

    /**
     * 展开动画
     *
     * @param v
     */
    private void open(final View v) {
        ObjectAnimator.ofFloat(all_down_text, "rotation", 0f, -180f).start();

        // Gets the panel's natural height before it is collapsed to 0 and shown.
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curVal = (Float) animation.getAnimatedValue();
                // isOpened turns true only on the final frame, so a tap during the 200 ms opening
                // still sees the panel as closed.
                if (curVal == 1)
                    isOpened = true;
                // Example: with a target of 600 px, the height at value 0.5 is 300; the last frame
                // sets WRAP_CONTENT so the panel can change size with later content.
                v.getLayoutParams().height = curVal == 1 ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * curVal);
                v.requestLayout();
            }
        });
    }

    /**
     * 关闭动画
     *
     * @param v
     */
    private void close(final View v) {
        ObjectAnimator.ofFloat(all_down_text, "rotation", -180f, 0f).start();
        // Starts from the panel's last measured height, not from a fixed value.
        final int initialHeight = v.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curVal = (Float) animation.getAnimatedValue();
                // On the last frame the panel is hidden instead of set to height 0, and only then
                // may the "全部" tab fetch categories again.
                if (curVal == 1) {
                    v.setVisibility(View.GONE);
                    isOpened = false;
                } else {
                    // Example: from 600 px at value 0.25, the height is 600 - 150 = 450.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * curVal);
                    v.requestLayout();
                }
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        // Load-more is switched off until the reply shows whether a full first page came back.
        goods_list.setPullLoadEnable(false);
        goods_list.setRefreshTime();
        setDialogIsShow(false);
        productlist(Status, desc);
    }

    @Override
    public void onLoadMore(int id) {
        setDialogIsShow(false);
        // page was already moved forward by the last full reply, so this asks for the next page
        // with the same sort, direction and category.
        productlist(Status, desc);
    }
}
