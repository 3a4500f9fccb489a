/*
 * Ties each instance to SwipeBackHelper across its lifecycle. It attaches in onCreate, runs a
 * second step in onPostCreate after onCreate has finished, and detaches in onDestroy. Every touch
 * event passes through a SwipeTouchDetector before normal dispatch. The crouton methods all show a
 * banner with the same style and timing inside the R.id.crouton_container view, and onDestroy
 * clears any banners still pending or shown for this activity.
 */
package com.zendelia.android.base.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.zendelia.android.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import unnamed.SwipeBackHelper;
import unnamed.SwipeTouchDetector;

public class SwipeBackActivity extends AppActivity {

    /**
     * Sees every event first; its result is not used, so it never stops normal dispatch.
     */
    private SwipeTouchDetector swipeBackHelper = new SwipeTouchDetector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attach(this);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.detach(this);
        Crouton.clearCroutonsForActivity(this);
    }

    public final void setSwipeBackEnabled(boolean enabled) {
        // The flag is inverted before it reaches the layout: passing false calls
        // setDisallowInterceptTouchEvent(true) on the helper's swipe layout.
        SwipeBackHelper.getLayoutHolder(this).swipeLayout.setDisallowInterceptTouchEvent(!enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        swipeBackHelper.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public final void showNetErrorCrouton() {
        // Uses the fixed net_error_text string with a dusty_orange background, custom in and out
        // animations and a 500 ms display time.
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.dusty_orange)
                .build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out)
                .setDuration(500)
                .build();
        Crouton.makeText(this, R.string.net_error_text, style, R.id.crouton_container).setConfiguration(configuration)
                .show();
    }

    /**
     * Shows a Crouton with the given text.
     */
    public void showErrorCrouton(final int messageId) {
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.dusty_orange)
                .build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out)
                .setDuration(500)
                .build();
        Crouton.makeText(SwipeBackActivity.this, messageId, style, R.id.crouton_container).setConfiguration(configuration)
                .show();
    }

    /**
     * Shows the same banner as showErrorCrouton; both pass this activity to Crouton.makeText.
     */
    public void showErrorCroutonAlt(final int messageId) {
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.dusty_orange)
                .build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out)
                .setDuration(500)
                .build();
        Crouton.makeText(this, messageId, style, R.id.crouton_container).setConfiguration(configuration)
                .show();
    }
}
