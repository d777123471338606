/*
 * Shows a restaurant's menu as two linked lists, categories on the left and the chosen category's
 * dishes on the right, and keeps a running order with a portion count and a money total. onCreate
 * reads the restaurant id and the other extras, then asks for the menu. onAfterUIRun fills
 * all_List and copies one category's dishes into meals_List. Category taps swap meals_List, and
 * the plus and minus buttons in dish rows change a dish's count and both totals. The confirm
 * button hands the totals and the whole all_List to the order screen, going through login first
 * when no token is stored.
 */
package com.lanlalor.variousprivilege.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.ImageActivity;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.adapter.food.FoodAllOneClassAdapter;
import com.lanlalor.variousprivilege.adapter.food.FoodAllTwoClassAdapter;
import com.lanlalor.variousprivilege.bean.FoodAllBean;
import com.lanlalor.variousprivilege.bean.FoodMealsBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.FoodAllAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜谱全部
 */
public class FoodAllActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView back_text;
    private TextView sure_order_text;
    /**
     * Holds at most one entry, a map whose "uri" key points to a dish image; it is rebuilt on each
     * image tap and passed to ImageActivity.
     */
    private ArrayList<HashMap<String, String>> UrltList;
    /**
     * Running money total of every portion ordered, changed by plus and minus in step with
     * order_all_num; BigDecimal keeps prices such as 12.5 exact.
     */
    private BigDecimal all_money = BigDecimal.ZERO;
    /**
     * Scratch value holding the count of the dish last tapped, parsed again from its bean before
     * each change.
     */
    private int order_num = 0;
    /**
     * Total portions over all dishes, shown as "共N份".
     */
    private int order_all_num = 0;
    private ListView classes_list;
    private ListView more_classes_list;
    /**
     * Categories from the server; the one whose is_choose flag is set is the one shown, and the
     * one plus and minus edit.
     */
    private ArrayList<FoodAllBean> all_List;
    /**
     * Backing list of the dish adapter; addAll copies references, so it holds the same dish
     * objects as the chosen category's meals list, and counts set through all_List show up in the
     * dish rows.
     */
    private ArrayList<FoodMealsBean> meals_List;
    private FoodAllOneClassAdapter oneClassAdapter;
    private FoodAllTwoClassAdapter twoClassAdapter;
    private String fullname;
    private String bid;
    private String map_point;
    private TextView all_text;
    private TextView money_text;
    /**
     * Only read in onAfterUIRun: when it is set, the category whose catid matches it is selected
     * instead of the first one.
     */
    private FoodMealsBean bean;
    /**
     * Sent with the restaurant id in the menu request.
     */
    private String mealid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_all_layout);
        back_text = (TextView) findViewById(R.id.back_text);
        classes_list = (ListView) findViewById(R.id.classes_list);
        more_classes_list = (ListView) findViewById(R.id.more_classes_list);
        sure_order_text = (TextView) findViewById(R.id.sure_order_text);
        all_text = (TextView) findViewById(R.id.all_text);
        money_text = (TextView) findViewById(R.id.money_text);

        UrltList = new ArrayList<>();
        all_List = new ArrayList<>();
        meals_List = new ArrayList<>();
        oneClassAdapter = new FoodAllOneClassAdapter(this, all_List);
        // The dish adapter gets the activity a second time besides the context; onClick below
        // handles the row views food_img, subtract_text and add_text and reads their tags as row
        // indexes.
        twoClassAdapter = new FoodAllTwoClassAdapter(this, this, meals_List);
        classes_list.setAdapter(oneClassAdapter);
        more_classes_list.setAdapter(twoClassAdapter);
        back_text.setOnClickListener(this);
        sure_order_text.setOnClickListener(this);
        classes_list.setOnItemClickListener(this);
        more_classes_list.setOnItemClickListener(this);
        fullname = getIntent().getStringExtra("fullname");
        bid = getIntent().getStringExtra("bid");
        mealid = getIntent().getStringExtra("mealid");
        map_point = getIntent().getStringExtra("map_point");
        System.out.println("=========map_point=7======" + map_point);
        // Without a restaurant id no request is sent, both lists stay empty and only the toast
        // shows.
        if (bid != null && bid.length() > 0) {
            getAllMealcates(bid);
        } else {
            ToastUtils.showTextToast(FoodAllActivity.this, "餐馆id不能为空");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.sure_order_text:
                // A non-empty stored token counts as logged in; otherwise login starts with
                // request code 6, and onActivityResult resumes the same hand-off when it returns
                // RESULT_OK.
                if (VariousPrivilegeApplication.getUserData("token") != null && !VariousPrivilegeApplication.getUserData("token").equals("")) {
                    Intent intent = new Intent(FoodAllActivity.this, FoodMakeOrderActivity.class);
                    intent.putExtra("fullname", fullname);
                    intent.putExtra("bid", bid);
                    // The totals and the full category list, with each dish's count, go to the
                    // order screen, so it gets every category and not just the one shown.
                    intent.putExtra("money", all_money);
                    intent.putExtra("num", order_all_num);
                    intent.putExtra("map_point", map_point);
                    intent.putExtra("all_List", all_List);
                    startActivity(intent);
                } else {
                    ToastUtils.showTextToast(FoodAllActivity.this, "请先登录！");
                    startActivityForResult(new Intent(FoodAllActivity.this, LoginActivity.class), 6);
                }

                break;
            case R.id.food_img:
                // Image views carry their row index under the all_food_img tag key, while the plus
                // and minus buttons use the plain tag.
                int img_position = (int) v.getTag(R.id.all_food_img);
                UrltList.clear();
                if (meals_List.size() >= img_position) {
                    HashMap<String, String> hashMap=new HashMap<>();
                    hashMap.put("uri",meals_List.get(img_position).getImg());
                    UrltList.add(hashMap);
                }
                if (UrltList == null) {
                    ToastUtils.showTextToast(FoodAllActivity.this.getApplicationContext(), "没有更多的图片");
                    return;
                } else {
                    if (UrltList.size() == 0) {
                        ToastUtils.showTextToast(FoodAllActivity.this.getApplicationContext(), "没有更多的图片");
                    } else {
                        Intent intent = new Intent(FoodAllActivity.this, ImageActivity.class);
                        intent.putExtra("list", UrltList);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.subtract_text:  //减号
                // position indexes the dishes of the chosen category, which match meals_List row
                // for row.
                int position = (int) v.getTag();
                for (int i = 0; i < all_List.size(); i++) {
                    // Only the category with is_choose set is edited; onItemClick leaves just the
                    // tapped category flagged.
                    if (all_List.get(i).isIs_choose()) {
                        // The count is stored as a string on the bean; Integer.valueOf throws
                        // NumberFormatException if it is not a whole number after trimming.
                        order_num = Integer.valueOf(all_List.get(i).getMeals_list().get(position).getNum().trim());
                        // A dish with no price is left untouched, so neither its count nor the
                        // totals move.
                        if (all_List.get(i).getMeals_list().get(position).getPrice() != null && !all_List.get(i).getMeals_list().get(position).getPrice().equals("")) {
                            String price = all_List.get(i).getMeals_list().get(position).getPrice().trim();
                            // A price such as "12.50" counts as 12.5, and "36.00" as 36.
                            if (price.contains(".")) {
                                price = new BigDecimal(price).stripTrailingZeros().toPlainString();
                            }
                            BigDecimal util_money = new BigDecimal(price);
                            // A count already at 0 leaves everything unchanged. Example: count 2,
                            // price "12.50" and total 25 give count 1 and total 12.5.
                            if (order_num > 0) {
                                order_num = order_num - 1;
                                order_all_num = order_all_num - 1;
                                all_money = all_money.subtract(util_money);
                                all_List.get(i).getMeals_list().get(position).setNum(order_num + "");
                                twoClassAdapter.notifyDataSetChanged();
                                all_text.setText("共" + order_all_num + "份");
                                // BigDecimal's toString prints the total as it stands, e.g. 12.5
                                // or 36.
                                money_text.setText(all_money + "");
                            }
                        }
                    }
                }
                break;
            case R.id.add_text:  //加号
                int add_position = (int) v.getTag();
                for (int i = 0; i < all_List.size(); i++) {
                    if (all_List.get(i).isIs_choose()) {
                        order_num = Integer.valueOf(all_List.get(i).getMeals_list().get(add_position).getNum().trim());
                        if (all_List.get(i).getMeals_list().get(add_position).getPrice() != null && !all_List.get(i).getMeals_list().get(add_position).getPrice().equals("")) {
                            String price = all_List.get(i).getMeals_list().get(add_position).getPrice().trim();
                            if (price.contains(".")) {
                                price = new BigDecimal(price).stripTrailingZeros().toPlainString();
                            }
                            BigDecimal util_money = new BigDecimal(price);
                            order_num = order_num + 1;
                            all_money = all_money.add(util_money);
                            // The new count is stored only while it stays below 9999: 9997 becomes
                            // 9998 and is kept, while 9998 would become 9999 and is refused with a
                            // toast, so the dish's stored count stays as it was.
                            if (order_num < 9999) {
                                all_List.get(i).getMeals_list().get(add_position).setNum(order_num + "");
                                twoClassAdapter.notifyDataSetChanged();
                                order_all_num = order_all_num + 1;
                                all_text.setText("共" + order_all_num + "份");
                                money_text.setText(all_money + "");
                            } else {
                                ToastUtils.showTextToast(FoodAllActivity.this, "最多可以预订10000份");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the login started from the confirm button; a successful login goes
        // straight on to the order screen with the same extras.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            Intent intent = new Intent(FoodAllActivity.this, FoodMakeOrderActivity.class);
            intent.putExtra("fullname", fullname);
            intent.putExtra("bid", bid);
            intent.putExtra("money", all_money);
            intent.putExtra("num", order_all_num);
            intent.putExtra("map_point", map_point);
            intent.putExtra("all_List", all_List);
            startActivity(intent);
        }
    }

    //  获取全部菜谱
    private void getAllMealcates(String bid) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", bid);
        hashMap.put("mealid", mealid);
        // Common.getContent turns the id and mealid pairs into a query suffix for the endpoint;
        // the reply comes back through onAfterUIRun.
        String content = Common.getContent(hashMap);
        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.shop.example/index.php/CateringJSON/getMealsByRestID" + content);
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, exchangeBean);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        // Missing or empty content and any code other than "0" end in the same failure toast; a
        // JSONException is only printed.
        if (result.getCallBackContent() != null && result.getCallBackContent().length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(result.getCallBackContent().trim());
                String code_result = jsonObject.optString("code", "");
                if (code_result.equals("0")) {
                    ResultBean resultBean = FoodAllAPI.getFoodALL(result.getCallBackContent().trim());
                    ArrayList<FoodAllBean> list = resultBean.getAllFoodList();
                    // Both lists are cleared before refilling, so a reply with no categories
                    // leaves them empty, and the adapters are notified only when categories
                    // arrived.
                    meals_List.clear();
                    all_List.clear();
                    if (list != null && list.size() > 0) {
                        all_List.addAll(list);
                        if (bean != null) {
                            for (int i = 0; i < all_List.size(); i++) {
                                // The first category whose catid equals the bean's wins; its catid
                                // must not be null for equals to be called.
                                if (all_List.get(i).getCatid().equals(bean.getCatid())) {
                                    all_List.get(i).setIs_choose(true);
                                    meals_List.addAll(all_List.get(i).getMeals_list());
                                    break;
                                }
                            }
                        } else {  //默认选中第一个大类
                            // Flags the first category; its dishes are copied only when its meals
                            // list is non-empty.
                            all_List.get(0).setIs_choose(true);
                            if (all_List.get(0).getMeals_list() != null && all_List.get(0).getMeals_list().size() > 0) {
                                meals_List.addAll(all_List.get(0).getMeals_list());
                            }
                        }
                        oneClassAdapter.notifyDataSetChanged();
                        twoClassAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showTextToast(FoodAllActivity.this, "连接服务器失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showTextToast(FoodAllActivity.this, "连接服务器失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the category list is handled; taps on dish rows do nothing here.
        switch (parent.getId()) {
            case R.id.classes_list:   //大类listview
                if (all_List.size() > 0) {
                    // Exactly the tapped category ends up flagged, and plus and minus rely on that
                    // flag to find the dishes they edit.
                    for (int i = 0; i < all_List.size(); i++) {
                        if (position == i) {
                            all_List.get(i).setIs_choose(true);
                        } else {
                            all_List.get(i).setIs_choose(false);
                        }
                    }
                    oneClassAdapter.notifyDataSetChanged();
                    if (meals_List != null) {
                        // meals_List is refilled in place, keeping the list object the dish
                        // adapter was built with, and the adapter is then only notified.
                        meals_List.clear();
                        if (all_List.get(position).getMeals_list() != null && all_List.get(position).getMeals_list().size() > 0) {
                            meals_List.addAll(all_List.get(position).getMeals_list());
                        }
                        twoClassAdapter.notifyDataSetChanged();
                    }
                }


                break;
        }
    }
}
