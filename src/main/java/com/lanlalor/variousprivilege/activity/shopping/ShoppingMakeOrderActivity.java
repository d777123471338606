/*
 * Builds the order-confirmation screen for a purchase. It takes the items either from one product
 * described in the intent extras or from a serialized cart list, then totals the price and starts
 * server requests for the default address and the user's points. Typing in the points field
 * recomputes the discount and the amount payable. The discount is capped by halfPAY, which holds
 * the lower of half the total and the points held. Every server reply comes back through
 * onAfterUIRun, which branches on the action string set on each ExchangeBean. The address and
 * points replies fill the shared fields that firm_order later posts, and a successful order reply
 * opens ShoppingToPayActivity and closes this screen.
 */
package com.lanlalor.variousprivilege.activity.shopping;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.activity.LoginActivity;
import com.lanlalor.variousprivilege.activity.mine.MineGoodsAddressActivity;
import com.lanlalor.variousprivilege.adapter.shopping.OrderGoodsAdapter;
import com.lanlalor.variousprivilege.bean.ShoppingCartBean;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.utils.Utils;
import com.lanlalor.variousprivilege.view.base.SubscriptionAgreementPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and the text watcher of the points field, so onClick and
 * afterTextChanged handle every user action on this screen.
 */
public class ShoppingMakeOrderActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    private DrawerLayout mDrawerLayout;
    private RelativeLayout navigation_drawer;
    private LinearLayoutManager layoutManager;
    private TextView pricegoods_text,back_text,name_text,night_text,price_text,money_text,make_order_text;
    private RelativeLayout price_rl,add_rl;
    private EditText remark_edit,integral_edit;
    private TextView available_text,convert_money_text;//可用积分,积分抵现多少钱
    private ListView goods_list;//购物清单
    private OrderGoodsAdapter Adapter;
    private TextView name_infotext,phone_text,address_text,address_details_text;//默认地址或选中地址相关信息
    private ArrayList<ShoppingCartBean> list;
    /**
     * Sum of amount times member price over every item, computed once in onCreate and never
     * changed afterwards.
     */
    private double PAY=0.0;//订单总价格
    /**
     * Computed as (int)PAY/2, so the cast truncates before the integer division: a PAY of 99.8
     * becomes 99, then 49. The points reply may later lower it to NUM.
     */
    private int halfPAY=0;//当前总订单可使用积分抵现的半价
    private int NUM=0;//可用总积分
    private int usepoint=0;//使用的积分数
    /**
     * Stays null until afterTextChanged takes its else branch; it is only displayed and is never
     * sent to the server.
     */
    private Double actual_pay;//实际支付
    private TextView complete_text;//完成
    private String order_no="";//订单号
    private String type;//判断属于哪一个类型下的立即购买
    private int price=0;//商品价格
    private int number=1;//购买商品的数量
    /**
     * Rebuilt from scratch on every firm_order call in cart mode.
     */
    private String CID="";//购物车id
    private String consignee;
    private String mobile;
    private String address_info;
    private String aid;
    private String agreement;//我的认购协议内容
    private SubscriptionAgreementPopupWindow popwindow;//我的认购协议内容查看遮罩层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.text_purple);
        setContentView(R.layout.shoppingorder_fragment_layout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigation_drawer = (RelativeLayout) findViewById(R.id.navigation_drawer);
        // Pads the drawer's top by the value Utils.getStatusHeight returns, only on KitKat and
        // later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_drawer.setPadding(0, Utils.getStatusHeight(this),0,0);
        }
        navigation_drawer.setEnabled(false);
        navigation_drawer.setOnClickListener(this);
        // Locked closed so a swipe cannot open the drawer; only the price_rl click opens it,
        // through openDrawer, and complete_text closes it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pricegoods_text=(TextView) findViewById(R.id.pricegoods_text);
        back_text=(TextView) findViewById(R.id.back_text);
        name_text=(TextView) findViewById(R.id.name_text);
        night_text=(TextView) findViewById(R.id.night_text);
        price_text=(TextView) findViewById(R.id.price_text);
        money_text=(TextView) findViewById(R.id.money_text);
        make_order_text=(TextView) findViewById(R.id.make_order_text);
        price_rl=(RelativeLayout) findViewById(R.id.price_rl);
        add_rl=(RelativeLayout) findViewById(R.id.add_rl);
        remark_edit=(EditText) findViewById(R.id.remark_edit);
        available_text=(TextView) findViewById(R.id.available_text);
        integral_edit=(EditText) findViewById(R.id.integral_edit);
        // The listener is attached before any text is set, so every later setText on this field
        // also runs afterTextChanged.
        integral_edit.addTextChangedListener(this);
        convert_money_text=(TextView) findViewById(R.id.convert_money_text);
        list=new ArrayList<ShoppingCartBean>();
        // The launching intent must carry a "type" extra; any value other than "now_buy" is
        // treated as the cart path.
        type=getIntent().getExtras().getString("type");
        // The single-product path builds one bean from the good_name, num, price and id extras,
        // keeping them as strings that are parsed below.
        if(type.equals("now_buy")){
            ShoppingCartBean bean=new ShoppingCartBean();
            bean.setSiName(getIntent().getExtras().getString("good_name"));
            bean.setAmount(getIntent().getExtras().getString("num"));
            bean.setMemberPrice(getIntent().getExtras().getString("price"));
            bean.setSiId(getIntent().getExtras().getString("id"));
            list.add(bean);
        }else{
            // The cart path copies each bean of the serialized "buylist" extra; firm_order later
            // needs each bean's cid and amount.
            ArrayList<ShoppingCartBean> buyList = (ArrayList<ShoppingCartBean>) this.getIntent().getSerializableExtra("buylist");
            for (int i = 0; i < buyList.size(); i++) {
                list.add(buyList.get(i));
            }
        }
        // Amount is parsed as an int and member price as a double. Example: 2 × 15.5 plus 1 × 20
        // gives PAY 51.0 and halfPAY (int)51.0/2 = 25; halfPAY is recomputed on each pass, so only
        // the final total matters.
        for(int i=0; i<list.size();i++){
            System.out.println("==============int============"+list.get(i).getAmount());
            double d=Integer.parseInt(list.get(i).getAmount());
            Double ap=d*Double.parseDouble(list.get(i).getMemberPrice());
            PAY+=ap;
            halfPAY=(int)PAY/2;
        }
        money_text.setText(PAY+"");
        // The count is the number of list entries, not the summed quantities: entries with amounts
        // 3 and 1 still show 2.
        price_text.setText("共计 "+list.size() + " 份" + "    总计：" + PAY + "元");
        pricegoods_text.setText("共计 "+list.size() + " 份" + "    总计：" + PAY + "元");
        goods_list=(ListView) findViewById(R.id.goods_list);
        Adapter = new OrderGoodsAdapter(list);
        goods_list.setAdapter(Adapter);
        name_infotext=(TextView) findViewById(R.id.name_infotext);
        phone_text=(TextView) findViewById(R.id.phone_text);
        address_text=(TextView) findViewById(R.id.address_text);
        address_details_text=(TextView) findViewById(R.id.address_details_text);
        back_text.setOnClickListener(this);
        price_rl.setOnClickListener(this);
        add_rl.setOnClickListener(this);
        make_order_text.setOnClickListener(this);
		complete_text = (TextView) findViewById(R.id.complete_text);
		complete_text.setOnClickListener(this);
        // Both requests run asynchronously, and their results arrive in onAfterUIRun. halfPAY is
        // already final here, which the points reply relies on when it compares halfPAY with NUM.
        getDefaultAddress();
        getPoint();
    }
	/**
	 * Any message hides the loading dialog. what 1 also requests the agreement again, and what 2,
	 * sent by the HTTP_ISCOLLECTION branch, does nothing more.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setDialogIsShow(false);
			switch (msg.what) {
				case 1:
					buyAgreement();
					break;
			}
		}
	};

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Treats one point as one yuan. The value is checked first against halfPAY, then against the
     * points held.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String p=s.toString();
        // An empty field counts as zero points.
        usepoint=0;
        if(TextUtils.isEmpty(p)){
            usepoint=0;
        }else{
            usepoint= Integer.parseInt(p);
        }
        // Over the cap, the field is rewritten to halfPAY. That setText re-enters this method with
        // halfPAY, which runs the else branch; the two lines after it then overwrite the shown
        // amounts with PAY minus halfPAY.
        if (usepoint > halfPAY) {
            integral_edit.setText(halfPAY + "");
            money_text.setText((PAY - halfPAY) + "");
            convert_money_text.setText("￥" + halfPAY+"元");
        } else {
            // Example: with PAY 51.0, NUM 100 and halfPAY 25, typing 10 shows ￥10元 and an actual
            // pay of 41.0. Typing more than NUM but no more than halfPAY gives no discount at all.
            if (usepoint <= NUM) {
                convert_money_text.setText("￥" + usepoint+"元");
                actual_pay=PAY - usepoint;
            } else {
                convert_money_text.setText("￥" + 0+"元");//使用的积分大于当前总积分使用的积分为0
                actual_pay=PAY;//PAY为默认支付金额
            }
            // 将光标移到输入末尾
            integral_edit.setSelection(integral_edit.getText().toString().length());
            // Shows the locally computed amount. The order reply later supplies its own actualPay
            // for the payment screen.
            money_text.setText(actual_pay+"");
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:// 返回
                setResult(RESULT_OK);
                this.finish();
                break;
            case R.id.price_rl:// 显示购物清单
                if (!mDrawerLayout.isDrawerOpen(navigation_drawer)) {
                    mDrawerLayout.openDrawer(navigation_drawer);
                }
                break;
            // firm_order reads consignee, mobile and address_info, which come from the
            // default-address reply or from onActivityResult.
            case R.id.sure_text:// 确定下单
                firm_order();
                break;
            case R.id.complete_text:
                mDrawerLayout.closeDrawer(navigation_drawer);
                break;
            case R.id.make_order_text:// 查看认购协议
				buyAgreement();
                break;
            case R.id.add_rl:// 地址管理列表
                // Dismisses the agreement popup, if one was ever created, before leaving for the
                // address list.
                if (popwindow!=null){
                    popwindow.dismiss();
                }
                Intent intent = new Intent(ShoppingMakeOrderActivity.this,
                        MineGoodsAddressActivity.class);
                intent.putExtra("come_from","makeorder");
                // Request code 6 is the one onActivityResult checks for.
                startActivityForResult(intent, 6);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Returning without data reloads the default address, and returning
        // with data uses the chosen address's extras.
        if (requestCode == 6) {
            if (data == null) {
                getDefaultAddress();
            } else {
                aid = data.getStringExtra("aid");
                consignee = data.getStringExtra("addressee");//收货人
                String region = data.getStringExtra("region");//所在地区
                String detailed_location = data
                        .getStringExtra("detailed_location");
                mobile = data.getStringExtra("mobile");//手机
                String tel = data.getStringExtra("tel");//电话
                String zipcode = data.getStringExtra("zipcode");//邮编
                name_infotext.setText(consignee);
                phone_text.setText(mobile);
                address_text.setText(region);
                address_details_text.setText(detailed_location);
                // Region and detailed location are joined with no separator; firm_order sends the
                // result as "address".
                address_info=region+detailed_location;
            }
        }

    }

    // 获取默认地址信息

    private void getDefaultAddress() {
        // The token is appended to the URL by Common.getContent, so this request carries no post
        // body.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean mBean = new ExchangeBean();// 获取默认地址
        mBean.setUrl("http://www.mall-server.example/index.php/UserJSON/getDefaultAddress"
                + Common.getContent(mHashMap));
        mBean.setAction("HTTP_GETDEFAULTADDRESS");
        // exchangeBase is shared, and firm_order switches it to type "3". Every request therefore
        // sets its own type right before start.
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, mBean);
    }
    // 获取积分
    private void getPoint(){
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
        ExchangeBean mBean = new ExchangeBean();// 获取积分
        mBean.setUrl("http://www.mall-server.example/index.php/UserJSON/getPoint"
                + Common.getContent(mHashMap));
        mBean.setAction("HTTP_GETPOINT");
        exchangeBase.setRequestType("1");
        exchangeBase.start(this, mBean);
    }

    //查看认购协议
	private void buyAgreement() {
		// A successful reply opens the agreement popup in onAfterUIRun.
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
		ExchangeBean mBean = new ExchangeBean();// 认购协议
		mBean.setUrl("http://www.mall-server.example/index.php/ShoppingJSON/buyAgreement"
				+ Common.getContent(mHashMap));
		mBean.setAction("HTTP_BUYAGREEMENT");
		exchangeBase.setRequestType("1");
		exchangeBase.start(this, mBean);
	}

    //确认下单
    private void firm_order(){
        // Posts the consignee, phone, address, remark and points used, plus either a single
        // product or the cart lines. The text of the points field is sent, not the usepoint field.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("consignee", consignee);
        mHashMap.put("mobile", mobile);
        mHashMap.put("address", address_info);
        mHashMap.put("postscript", remark_edit.getText().toString());
        mHashMap.put("use_point",integral_edit.getText().toString().trim());
        // For the single-product path, the product id and quantity are read from the one bean, and
        // p1 to p3 are passed through from the launching intent's extras.
        if(type.equals("now_buy")){
            mHashMap.put("siId",list.get(0).getSiId());
            mHashMap.put("number",list.get(0).getAmount());
            mHashMap.put("p1",getIntent().getExtras().getString("p1"));
            mHashMap.put("p2",getIntent().getExtras().getString("p2"));
            mHashMap.put("p3",getIntent().getExtras().getString("p3"));
        }else {
            // Each item adds "cid:amount,", and the trailing comma is cut off. Example: cid 12
            // with amount 2 and cid 30 with amount 1 give "12:2,30:1".
            CID="";
            for (int y=0; y<list.size(); y++){
                String cid= list.get(y).getCid()+":"+ list.get(y).getAmount()+",";
                CID+=cid;
            }
            mHashMap.put("cid",CID.substring(0,CID.length()-1));
        }
        mHashMap.put("tokenID", VariousPrivilegeApplication
                .getUserData("token"));
        ExchangeBean mBeann = new ExchangeBean();
        mBeann.setUrl("http://www.mall-server.example/index.php/ShoppingJSON/order");
        mBeann.setPostContent(Common.getPostContent(mHashMap));
        mBeann.setAction("HTTP_FIRM_ORDER");
        // Type "3" goes with the post body set above, unlike the URL-only requests of type "1".
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, mBeann);
    }
    @Override
    public void onParseDataRun(ExchangeBean bean) {
        super.onParseDataRun(bean);
    }
    /**
     * Replies are ignored when the bean or its content is null. A JSONException is printed and
     * skipped, leaving the screen unchanged.
     */
    @Override
    public void onAfterUIRun(ExchangeBean bean) {
        super.onAfterUIRun(bean);
        if (bean != null && bean.getCallBackContent() != null) {
            try {
                if (bean.getAction().equals("HTTP_GETDEFAULTADDRESS")) {// 获取默认地址、指定地址回调
                    JSONObject json = new JSONObject(bean.getCallBackContent());
                    String code = json.optString("code", "");
                    String msg = json.optString("msg", "");
                    // Code "0" means success. Any other code shows the server message, and code
                    // 1001 also opens LoginActivity.
                    if (code.equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        JSONObject address = data.getJSONObject("address");
                        aid = address.optString("aid", "");
                        consignee = address.optString("addressee", "");//收货人
                        String region = address.optString("region", "");//所在地区
                        String detailed_location = address.optString("detailed_location", "");
                        mobile = address.optString("mobile", "");//手机
                        // The phone number is read and discarded, and the zipcode stays local;
                        // only the shown and posted fields are kept.
                        address.optString("tel", "");//电话
                        String zipcode=address.optString("zipcode", "");//邮编
                        name_infotext.setText(consignee);
                        phone_text.setText(mobile);
                        address_text.setText(region);
                        address_details_text.setText(detailed_location);
                        address_info=region+detailed_location;
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);//其他
                        if(code.equals("1001")){
                            Intent intent = new Intent(ShoppingMakeOrderActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }else if (bean.getAction().equals("HTTP_BUYAGREEMENT")){
					JSONObject json = new JSONObject(bean.getCallBackContent());
					String code = json.optString("code", "");// 状态码
					String msg = json.optString("msg", "");
					if (code.equals("0")) {
						JSONObject data = json.getJSONObject("data");
						agreement= data.optString("agreement", "");// 认购协议内容
						// A new popup is created for each successful reply and stored in
						// popwindow, so the address click and the order reply can dismiss it. The
						// activity is passed in as its second argument.
						popwindow = new SubscriptionAgreementPopupWindow(
								ShoppingMakeOrderActivity.this, this,agreement);
						popwindow.showAtLocation(make_order_text, Gravity.CENTER, 0, 0);
					} else {
						ToastUtils.showTextToast(getApplicationContext(), msg);
					}
				}
                else if (bean.getAction().equals("HTTP_FIRM_ORDER")){
                    JSONObject json = new JSONObject(bean.getCallBackContent());
                    String code = json.optString("code", "");// 状态码
                    String msg = json.optString("msg", "");
                    // Depends on popwindow having been set by an earlier HTTP_BUYAGREEMENT reply,
                    // and runs before the code is checked.
                    popwindow.dismiss();
                    if (code.equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        // This local variable hides the field of the same name. The payment screen
                        // gets the server's amount, not the one computed on screen.
                        String actual_pay= data.optString("actualPay", "");// 实际支付
                        String order_id= data.optString("order_id", "");// 订单id
                        order_no= data.optString("order_sn", "");// 订单号
                        Intent intent1=new Intent();
                        intent1.setClass(ShoppingMakeOrderActivity.this, ShoppingToPayActivity.class);
                        intent1.putExtra("pay", actual_pay);
                        intent1.putExtra("order_sn", order_no);
                        // Sets RESULT_OK before finishing, as the back button does, so the caller
                        // sees the same result either way.
                        setResult(RESULT_OK);
                        startActivity(intent1);
                        ShoppingMakeOrderActivity.this.finish();
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                    }
                }else if (bean.getAction().equals("HTTP_DELETECOLLECTION")){
                    JSONObject json = new JSONObject(bean.getCallBackContent());
                    String code = json.optString("code", "");// 状态码
                    String msg = json.optString("msg", "");
                    // Success takes no action here; only a failure shows the message.
                    if (code.equals("0")) {
                    }else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                    }
                }else if (bean.getAction().equals("HTTP_ISCOLLECTION")){
                    JSONObject json = new JSONObject(bean.getCallBackContent());
                    String code = json.optString("code", "");// 状态码
                    String msg = json.optString("msg", "");
                    // data is read before the code check, so a reply without it throws, and the
                    // catch below handles it.
                    JSONObject data = json.getJSONObject("data");
                    if (code.equals("0")) {
                        Message message=new Message();
                        message.what=2;
                        mHandler.sendMessage(message);
                    } else {
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                    }
                }else if (bean.getAction().equals("HTTP_GETPOINT")){
                    JSONObject json = new JSONObject(bean.getCallBackContent());
                    String code = json.optString("code", "");// 状态码
                    json.optString("msg", "");// 消息文本
                    if (code.equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        String point= data.optString("point", "");
                        // The points arrive as a string and are parsed into NUM, which
                        // afterTextChanged compares against.
                        NUM= Integer.parseInt(point);
                        // Leaves halfPAY as the lower of half the total and the points held.
                        // Example: halfPAY 25 with NUM 10 becomes 10, so typing 15 is rewritten to
                        // 10.
                        if (halfPAY < NUM) {
                            available_text.setText("当前总积分：" + point + "分，" + "当前订单可使用：" + halfPAY + "分");
                        } else {// 可用总积分不超过订单金额的一半，全部积分均可使用
                            halfPAY=NUM;
                            available_text.setText("当前总积分：" + point + "分，" + "当前订单可使用：" + NUM + "分");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
