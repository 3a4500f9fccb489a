/*
 * Shows the sticker picker full screen over a bitmap handed in by start. start keeps the bitmap in
 * a static field before launching. onCreate draws the bitmap only if it has not been recycled,
 * then puts a CustomChartletChooseView into the container. onDestroy drops the reference. The
 * chooser closes the screen through the ChartletCallback method finishActivity.
 */
package com.zendelia.android.biz.editor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.interfaces.ChartletCallback;

/**
 * The sticker picker over a blurred shot of the editor. A chosen sticker goes back to the editor
 * as a local broadcast, and the picker closes.
 */
public class ChartletActivity extends AppCompatActivity implements ChartletCallback {

    public static final String EXTRA_CHARTLET_TYPE = "chartlet_type";

    /** The blurred background; too large for the intent, so handed over here. */
    private static Bitmap sBackground;

    /**
     * Only one background is held at a time, so a second start before the first screen opens
     * replaces it.
     */
    public static void start(Activity activity, Bitmap background, String chartletType) {
        sBackground = background;
        Intent intent = new Intent(activity, ChartletActivity.class);
        intent.putExtra(EXTRA_CHARTLET_TYPE, chartletType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartlet);
        ImageView background = (ImageView) findViewById(R.id.chartlet_background);
        // Drawing a recycled bitmap throws, so such a bitmap is skipped and the layout's own
        // background stays.
        if (sBackground != null && !sBackground.isRecycled()) {
            background.setImageBitmap(sBackground);
        }
        CustomChartletChooseView chooseView =
                new CustomChartletChooseView(this, getIntent().getStringExtra(EXTRA_CHARTLET_TYPE));
        chooseView.setCallback(this);
        ((FrameLayout) findViewById(R.id.chartlet_choose_container)).addView(chooseView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The type goes to the view twice: to the constructor, and again here once the view is
        // attached.
        chooseView.setChartletType(getIntent().getStringExtra(EXTRA_CHARTLET_TYPE));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field lets the bitmap be freed; a new picker needs a new start call to get
        // a background.
        sBackground = null;
    }
}
