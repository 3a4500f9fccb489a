/*
 * Displays one image full screen from the URL passed in the "image_url" extra and closes when the
 * image is tapped or back is pressed. launch starts it with a scale-up animation from the tapped
 * view on Lollipop and later, and plainly before that; closing plays
 * full_screen_activity_anim_hide as the exit animation with no enter animation.
 */
package com.zendelia.android.biz.personal.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.AppActivity;

import unnamed.AppUtils;

public class FullScreenImageActivity extends AppActivity implements View.OnClickListener {

    @BindView(R.id.full_screen_imageview)
    ImageView mFullScreenImageView;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_full_screen_image);
        ButterKnife.bind(this);
        imageUrl = getIntent().getStringExtra("image_url");
        mFullScreenImageView.setOnClickListener(this);
        // A missing or empty URL shows the default background drawable instead of starting a Glide
        // load.
        if (AppUtils.isEmpty(imageUrl)) {
            mFullScreenImageView.setImageResource(R.drawable.default_user_background);
        } else {
            // Glide caches on disk and scales the image with fitCenter so all of it stays visible.
            Glide.with(getApplicationContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(mFullScreenImageView);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.full_screen_activity_anim_hide);
    }

    public static void launch(Activity activity, View view, String url) {
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("image_url", url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The animation grows from the source view's own bounds: offset 0,0 with its full
            // width and height.
            Bundle options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            ActivityCompat.startActivity(activity, intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_screen_imageview:
                onBackPressed();
                break;
        }
    }
}
