/*
 * Shows a full-screen confirmation popup whose message, header colour and button row are chosen by
 * a string flag. The constructor inflates the layout, keeps references to its views and wires the
 * buttons; setFlag must then be called before showing to fill in the text for one case. The
 * confirm button runs the caller's listener, which can read getFlag to tell which action was
 * confirmed, while cancel and any touch on the dimmed area dismiss the popup.
 */
package com.lanlalor.variousprivilege.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

public class UpdatePopupWindow extends PopupWindow {
    private TextView cancel_text, sure_text, content_text, tip_text;
    private View mMenuView;
    private Context context;
    private String flag = "";
    private RelativeLayout bottom_rl;

    public UpdatePopupWindow(Activity context, android.view.View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.update_popupwindow_layout, null);
        content_text = (TextView) mMenuView.findViewById(R.id.content_text);
        cancel_text = (TextView) mMenuView.findViewById(R.id.cancel_text);
        sure_text = (TextView) mMenuView.findViewById(R.id.sure_text);
        bottom_rl = (RelativeLayout) mMenuView.findViewById(R.id.bottom_rl);
        tip_text = (TextView) mMenuView.findViewById(R.id.tip_text);
        // The confirm button only calls the caller's listener and does not dismiss the popup, so
        // the caller has to dismiss it once the action is handled.
        sure_text.setOnClickListener(itemsOnClick);
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fill-parent width and height make the popup cover the whole window, so the translucent
        // background acts as a dim layer over the screen.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A focusable PopupWindow takes key input, such as the back key, while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // ColorDrawable takes an ARGB value; this one is a partly transparent black that dims the
        // screen behind the dialog.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Any touch that no child view consumes reaches this listener and closes the popup;
        // returning true marks the touch as handled.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

    }

    @SuppressLint("NewApi")
    public void setFlag(String flag) {
        // The flag is stored before the branches, so getFlag returns it even when it matches no
        // case and the views keep what they showed before.
        this.flag = flag;
        // equals is called on flag itself, so a null flag throws a NullPointerException. Each
        // branch sets the header colour, the message and whether the button row is visible.
        if (flag.equals("update_have")) {
            tip_text.setBackgroundResource(R.color.hotel);
            content_text.setText("检查到最新版本，是否现在更新？");
            bottom_rl.setVisibility(View.VISIBLE);
        } else if (flag.equals("update_no")) {
            tip_text.setBackgroundResource(R.color.hotel);
            content_text.setText("您已是最新版本！");
            bottom_rl.setVisibility(View.GONE);
        } else if (flag.equals("clean_cache")) {
            tip_text.setBackgroundResource(R.color.hotel);
            content_text.setText("是否确定清除所有缓存数据？");
            bottom_rl.setVisibility(View.VISIBLE);
        } else if (flag.equals("clean_hotel")) {
            tip_text.setBackgroundResource(R.color.hotel);
            content_text.setText("是否清空所有收藏？");
            bottom_rl.setVisibility(View.VISIBLE);
        } else if (flag.equals("clean_food")) {
            // The confirm button's background changes only for the food, shopping, good, address,
            // food-order and shop-order flags; the other flags leave whatever background it
            // already had.
            tip_text.setBackgroundResource(R.color.food);
            content_text.setText("是否清空所有收藏？");
            bottom_rl.setVisibility(View.VISIBLE);
            sure_text.setBackgroundResource(R.drawable.bg_food_corners);
        } else if (flag.equals("clean_shopping")) {
            tip_text.setBackgroundResource(R.color.text_purple);
            content_text.setText("是否清空所有收藏？");
            bottom_rl.setVisibility(View.VISIBLE);
            sure_text.setBackgroundResource(R.drawable.bg_deep_purple_corners);
        } else if (flag.equals("clean_good")) {
            tip_text.setBackgroundResource(R.color.text_purple);
            content_text.setText("是否清空所有收藏？");
            bottom_rl.setVisibility(View.VISIBLE);
            sure_text.setBackgroundResource(R.drawable.bg_deep_purple_corners);
        } else if (flag.equals("cancle_order")) {
            tip_text.setBackgroundResource(R.color.hotel);
            content_text.setText("是否确定取消订单？");
            bottom_rl.setVisibility(View.VISIBLE);
        } else if (flag.equals("clean_address")) {
            tip_text.setBackgroundResource(R.color.text_purple);
            content_text.setText("是否刪除该收货信息？");
            bottom_rl.setVisibility(View.VISIBLE);
            sure_text.setBackgroundResource(R.drawable.bg_deep_purple_corners);
        } else if (flag.equals("cancle_food_order")) {
            tip_text.setBackgroundResource(R.color.food);
            content_text.setText("是否确定取消订单？");
            bottom_rl.setVisibility(View.VISIBLE);
            sure_text.setBackgroundResource(R.drawable.bg_food_corners);
        } else if (flag.equals("cancle_shop_order")) {
            tip_text.setBackgroundResource(R.color.text_purple);
            content_text.setText("是否确定取消订单？");
            bottom_rl.setVisibility(View.VISIBLE);
            sure_text.setBackgroundResource(R.drawable.bg_purple_corners);
        }

        // This separate check behaves like one more branch, because "login_out" matches none of
        // the flags above.
        if (flag.equals("login_out")) {
            tip_text.setBackgroundResource(R.color.hotel);
            content_text.setText("是否确定注销登录？");
            bottom_rl.setVisibility(View.VISIBLE);
        }

    }

    public String getFlag() {
        return flag;
    }
}
