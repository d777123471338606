/*
 * Builds shopping-cart rows showing each bean's name, prices, parameters, image and quantity, and
 * lets the user change the quantity by typing or with plus and minus controls. The quantity lives
 * as a string in the bean. The plus and minus listeners parse it, step it, and write it to both
 * the bean and the EditText. The text watcher then clamps the new text, toggles the minus control
 * and stores the text back into the bean. The check control gets the caller's click listener with
 * the bean as its tag, so toggling the checked state is left to the caller.
 */
package com.lanlalor.variousprivilege.adapter.shopping;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.bean.ShoppingCartBean;

import java.util.ArrayList;

/**
 * 购物车
 */
public class ShoppingCarAdaper extends BaseAdapter {
    private Context context;
    /**
     * Listener supplied by the caller; it is attached only to the check control.
     */
    private View.OnClickListener mOnClickListener;
    private ArrayList<ShoppingCartBean> list;

    public ShoppingCarAdaper(Context context, ArrayList<ShoppingCartBean> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One quantity value shared by every row and watcher; each bind and each text change
     * overwrites it, so it holds whatever was touched last.
     */
    int num;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is ignored and a new row is inflated on each call, so watchers and listeners
        // are never stacked on a reused view.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.shoppingcar_item_layout, null);
        TextView name_text = (TextView) view.findViewById(R.id.name_text);
        TextView price_text = (TextView) view.findViewById(R.id.price_text);
        TextView discount_text = (TextView) view.findViewById(R.id.discount_text);
        TextView class_text = (TextView) view.findViewById(R.id.class_text);
        TextView check_text = (TextView) view.findViewById(R.id.check_text);
        final ImageView item_img = (ImageView) view.findViewById(R.id.item_img);

        final TextView add_text = (TextView) view.findViewById(R.id.add_text);
        final TextView subtract_text = (TextView) view.findViewById(R.id.subtract_text);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        final ShoppingCartBean bean = list.get(i);
        name_text.setText(bean.getSiName());
        price_text.setText("￥ " + bean.getMemberPrice());
        discount_text.setText("原价 ￥ " + bean.getMarketPrice());
        class_text.setText(bean.getParameter1() + bean.getParameter2() + bean.getParameter3());
        // This setText runs before the watcher is attached, so the stored amount is shown as is,
        // without clamping or being written back.
        editText.setText(bean.getAmount());
        check_text.setOnClickListener(mOnClickListener);
        check_text.setTag(bean);
        // The bean's logo path is appended to a fixed host; the placeholder and error image are
        // the same drawable, and a 0.1-scale thumbnail loads first.
        Glide.with(context).load("http://www.shop.example" + list.get(i).getLogo()).centerCrop()
                .placeholder(R.mipmap.img_no).error(R.mipmap.img_no).thumbnail(0.1f).into(item_img);
        // Any value other than "0" marks the row checked; a null value throws, because equals is
        // called on it.
        if (bean.getIschoosed().equals("0")) {
            check_text.setSelected(false);
        } else {
            check_text.setSelected(true);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String numString = s.toString();

                // parseInt throws NumberFormatException on text that is not a whole number or
                // exceeds the int range.
                if (numString != null && !numString.equals("")) {
                    // 如果输入的数据不为空就获取该数据              
                    int numInt = Integer.parseInt(numString);
                    // 判断编辑框中的数字是否小于1  
                    if (numInt < 1) {
                        subtract_text.setEnabled(false);    // 减少按钮为不可点击  
                        add_text.setEnabled(true);            // 添加按钮为可点击          
                        Toast.makeText(context, "请输入一个大于1的数字", Toast.LENGTH_SHORT).show();
                        num = 1;
                        numString = "1";
                        // This setText re-enters the watcher with "1"; that nested call takes the
                        // normal branch, which makes no setText call, so the recursion ends there.
                        editText.setText("1");
                    }
                    // 如果编辑框中的数字大于9998  
                    else if (numInt > 9998) {
                        subtract_text.setEnabled(true);        // 减少按钮为可点击  
                        add_text.setEnabled(false);            // 添加按钮为不可点击                    
                        // 设置编辑框中光标默认位置  
                        editText.setSelection(editText.getText().toString().length());

                        num = numInt;
                        Toast.makeText(context, "	已到达最大可购买数量", Toast.LENGTH_SHORT).show();
                    }
                    // 正常情况  
                    else {
                        subtract_text.setEnabled(true);        // 减少按钮为可点击  
                        add_text.setEnabled(true);            // 添加按钮为可点击                    
                        // 设置编辑框中光标默认位置  
                        editText.setSelection(editText.getText().toString().length());
                        num = numInt;
                    }
                }
                // 当编辑框中文本为空时  
                else {
                    num = 1;                // 设置默认数量为1
                    numString = "1";
                    editText.setText("1");
                }

                // Runs after every branch, so a quantity of exactly 1, whether typed or reset,
                // disables minus.
                if (num == 1) {
                    // 如果编辑框中文本数字为1时，设置减少按钮点击效果
                    subtract_text.setEnabled(false);
                } else {
                    subtract_text.setEnabled(true);
                }
                // The bean receives the corrected text, so the plus and minus listeners parse the
                // clamped amount rather than the raw input.
                bean.setAmount(numString);
            }

        });

        // The two setTag calls below replace these bean tags, so the plus and minus controls end
        // up tagged with "+" and "-" only.
        subtract_text.setTag(bean);
        add_text.setTag(bean);
        add_text.setTag("+");
        subtract_text.setTag("-");

        // The EditText was just filled from the bean, so this branch is taken only when the bean's
        // amount is empty.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setText("1");
            num = 1;
        } else {
            num = Integer.parseInt(bean.getAmount());
        }
        // 为减少按钮添加监听器  
        subtract_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numString = editText.getText().toString();
                if (TextUtils.isEmpty(numString)) {
                    editText.setText(bean.getAmount());
                } else {
                    // Reads the bean rather than the EditText; the two agree because the watcher
                    // writes every change back. For example, "3" becomes "2", and setText then
                    // passes "2" through the watcher.
                    int amount = Integer.parseInt(bean.getAmount());
                    // At 1 or below the amount is left unchanged and only a toast is shown.
                    if (amount <= 1) {
                        subtract_text.setSelected(false);
                        Toast.makeText(context, "不能再减少了！", Toast.LENGTH_SHORT).show();
                    } else {
                        subtract_text.setSelected(true);
                        amount -= 1;
                        bean.setAmount(amount + "");
                        editText.setText(bean.getAmount());
                    }
                }

            }
        });

        // 为添加按钮添加监听器  
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numString = editText.getText().toString();
                if (TextUtils.isEmpty(numString)) {
                    editText.setText(bean.getAmount());
                } else {
                    // There is no upper check here; once the amount passes 9998, the watcher
                    // disables plus and shows a toast but keeps the value.
                    int amount = Integer.parseInt(bean.getAmount());
                    amount += 1;
                    bean.setAmount(amount + "");
                    editText.setText(bean.getAmount());
                }

            }
        });
        return view;
    }

}
