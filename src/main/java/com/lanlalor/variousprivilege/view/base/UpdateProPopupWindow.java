/*
 * Shows a full-screen popup holding a NumberProgressBar, letting the caller display progress, for
 * example while an update downloads. The caller reaches the bar through getUpdate_progress and
 * handles the cancel text through the listener it passes in.
 */
package com.lanlalor.variousprivilege.view.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.view.numberprogress.NumberProgressBar;

public class UpdateProPopupWindow extends PopupWindow {

    private View mMenuView;
    private NumberProgressBar update_progress;
    private TextView cancel_btn;

    public UpdateProPopupWindow(Context context, View.OnClickListener itemListener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.updatepro_pop_layout, null);
        update_progress = (NumberProgressBar) mMenuView.findViewById(R.id.numberbar);
        cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_text);
        // Cancel only calls the caller's listener; the popup does not dismiss itself here.
        cancel_btn.setOnClickListener(itemListener);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // With outside touches enabled and a background set, a touch outside the content lets the
        // popup close.
        this.setOutsideTouchable (true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mMenuView.setFocusableInTouchMode(true);
    }

    public NumberProgressBar getUpdate_progress() {
        return update_progress;
    }

    /**
     * This replaces only the field; the bar inside the inflated layout stays the one on screen.
     */
    public void setUpdate_progress(NumberProgressBar update_progress) {
        this.update_progress = update_progress;
    }
}
