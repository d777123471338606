/*
 * Shows a splash screen whose root layout fades in, then waits two seconds on a background thread
 * before opening the next screen and closing itself. The stored "FIRST_INTO" preference decides
 * the target: MainActivity when it equals "1", otherwise NavigationActivity. ShareSDK is set up on
 * create, and JPush is told of each resume and pause.
 */
package com.lanlalor.variousprivilege.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;

/**
 * 欢迎页面
 */

public class WelcomeActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private ImageView welcomeimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareSDK.initSDK(this);

        // The translucent status and navigation flags are only added on API 19 (KITKAT) or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.welcome_layout);

        rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
        welcomeimg = (ImageView) findViewById(R.id.welcome_img);
        // Fades from 30% to full opacity over 1.5 s, so it ends before the 2 s delay does.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500);
        rootLayout.startAnimation(animation);

        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    // 用户已离开欢迎页: 不再打开下一页
                    if (isFinishing()) {
                        return;
                    }

                    String FIRST_INTO = VariousPrivilegeApplication.sp.getString("FIRST_INTO", null);
                    // Only the exact string "1" counts; a missing key (null) or any other value
                    // goes to NavigationActivity.
                    if (FIRST_INTO != null && FIRST_INTO.equals("1")) {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, NavigationActivity.class));
                    }
                    // Removes the welcome page from the back stack, so Back does not return to it.
                    finish();
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no next screen opens and this page stays.
                    e.printStackTrace();
                }
            }
        }
                .start();

    }


    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }


    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
