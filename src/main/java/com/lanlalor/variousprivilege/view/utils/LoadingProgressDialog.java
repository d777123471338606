/*
 * Modal loading dialog that spins two images in opposite directions. onCreate builds the layout
 * and the animator set, show starts the set and dismiss ends it. Dialog runs onCreate during the
 * first show, before super.show returns, so the set exists by the time it is started.
 */
package com.lanlalor.variousprivilege.view.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lanlalor.variousprivilege.R;

public class LoadingProgressDialog extends Dialog {
	private ImageView loading_img, loading_img2;
	private AnimatorSet set;

	public LoadingProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
	}

	/**
	 * The theme and the other arguments are ignored, so every constructor uses the loading_dialog
	 * style.
	 */
	public LoadingProgressDialog(Context context, int theme) {
		super(context, R.style.loading_dialog);
	}

	public LoadingProgressDialog(Context context, int attrs, int defStyle) {
		super(context, R.style.loading_dialog);
	}

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);

		loading_img = (ImageView) findViewById(R.id.loading_img);
		loading_img2 = (ImageView) findViewById(R.id.loading_img2);

		// One counter-clockwise turn every 1.5 s and one clockwise turn every 1.2 s, both
		// restarting forever. The different periods keep the two images out of step.
		ValueAnimator a2 = ObjectAnimator.ofFloat(loading_img, "rotation", 0,
				-360);
		a2.setRepeatCount(ValueAnimator.INFINITE);
		a2.setRepeatMode(ValueAnimator.RESTART);
		a2.setDuration(1500);

		ValueAnimator a3 = ObjectAnimator.ofFloat(loading_img2, "rotation", 0,
				360);
		a3.setRepeatCount(ValueAnimator.INFINITE);
		a3.setRepeatMode(ValueAnimator.RESTART);
		a3.setDuration(1200);

		set = new AnimatorSet();
		set.playTogether(a2, a3);
	}

	@Override
	public void show() {
		super.show();
		set.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		set.end();
	}
}
