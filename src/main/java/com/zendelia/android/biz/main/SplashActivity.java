/*
 * Shows a full-screen logo, then after one second runs a SplashRunnable built with this activity.
 * startMainActivity opens MainActivity and finishes the splash so it leaves the back stack.
 */
package com.zendelia.android.biz.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.AppActivity;

import unnamed.SplashRunnable;

/**
 * 欢迎界面
 */
public class SplashActivity extends AppActivity {

    @BindView(R.id.logo_img)
    ImageView mLogoImageView;

    public static void startMainActivity(SplashActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // When other activities already sit below this one in its task, it closes at once without
        // inflating the layout or scheduling the delayed step.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.main_activity_splash);
            ButterKnife.bind(this);
            mLogoImageView.postDelayed(new SplashRunnable(this), 1000);
        }
    }
}
