/*
 * Abstract BaseActivity variant of SwipeBackActivity's swipe support. It makes the same
 * SwipeBackHelper attach, onPostCreate and detach calls and the same touch pre-pass, without the
 * Crouton methods or the Crouton clean-up on destroy.
 */
package com.zendelia.android.base.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import unnamed.SwipeBackHelper;
import unnamed.SwipeTouchDetector;

public abstract class SwipeBackBaseActivity extends BaseActivity {

    private SwipeTouchDetector swipeBackHelper = new SwipeTouchDetector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attach(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.detach(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before normal dispatch on every event.
        swipeBackHelper.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

}
