/*
 * A FrameLayout that satisfies RefreshHeader and SwipeStatusView with empty callbacks, so it draws
 * nothing of its own and ignores every refresh stage.
 */
package com.zendelia.android.base.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.RefreshHeader;
import unnamed.SwipeStatusView;

/**
 * 下拉刷新头
 */
public class SwipeRefreshHeaderLayout extends FrameLayout
        implements RefreshHeader, SwipeStatusView {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with null attributes and zero style where not given.
     */
    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Pull progress is dropped, so neither the height nor the two flags affect this view.
     */
    @Override
    public void onPullProgress(int refreshHeight, boolean canRefresh, boolean autoRefresh) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onComplete() {

    }
}
