package com.lanlalor.variousprivilege.view.imageslider;

import android.view.View;

import com.lanlalor.variousprivilege.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 说明文字的切换动画：翻页时先藏起说明条，新的一页停稳后说明条从底部升起。
 * 没有说明（说明条为GONE）的页不处理。
 */
public class DescriptionAnimation implements BaseAnimationInterface {

	@Override
	public void onPrepareCurrentItemLeaveScreen(View current) {
		hideDescription(current);
	}

	@Override
	public void onPrepareNextItemShowInScreen(View next) {
		hideDescription(next);
	}

	@Override
	public void onCurrentItemDisappear(View view) {
	}

	@Override
	public void onNextItemAppear(View view) {
		View description_layout = view == null ? null : view.findViewById(R.id.description_layout);
		if (description_layout != null && description_layout.getVisibility() != View.GONE) {
			description_layout.setVisibility(View.VISIBLE);
			// 从自身高度的位置移到原位
			ObjectAnimator.ofFloat(description_layout, "translationY", description_layout.getHeight(), 0)
					.setDuration(500).start();
		}
	}

	private void hideDescription(View view) {
		View description_layout = view == null ? null : view.findViewById(R.id.description_layout);
		if (description_layout != null && description_layout.getVisibility() != View.GONE) {
			description_layout.setVisibility(View.INVISIBLE);
		}
	}
}
