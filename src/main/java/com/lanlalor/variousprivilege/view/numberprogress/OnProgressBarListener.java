/*
 * Callback that reports a progress change as a current value and a total.
 */
package com.lanlalor.variousprivilege.view.numberprogress;

public interface OnProgressBarListener {
	 void onProgressChange(int current, int total);
}
