/*
 * Callbacks for animating the current slide out and the next slide in during an image slider
 * change.
 */
package com.lanlalor.variousprivilege.view.imageslider;

import android.view.View;

public interface BaseAnimationInterface {
	void onPrepareCurrentItemLeaveScreen(View current);

	void onPrepareNextItemShowInScreen(View next);

	void onCurrentItemDisappear(View view);

	void onNextItemAppear(View view);
}
