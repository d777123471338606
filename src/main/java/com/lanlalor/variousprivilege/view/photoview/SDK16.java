/*
 * Wraps View.postOnAnimation, which needs API 16, in a class marked for that level.
 */
package com.lanlalor.variousprivilege.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
