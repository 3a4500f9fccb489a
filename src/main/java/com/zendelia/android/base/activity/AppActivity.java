/*
 * Base activity that reports each resume as a page start and resume, and each pause as a page end
 * and pause, to AnalyticsManager and StatisticsManager. It also records whether the activity is
 * paused.
 */
package com.zendelia.android.base.activity;

import android.support.v7.app.AppCompatActivity;

import unnamed.AnalyticsManager;
import unnamed.StatisticsManager;

/**
 * Android Activity Base
 */
public class AppActivity extends AppCompatActivity {

    /**
     * True from onPause until the next onResume; subclasses read it through isPause.
     */
    private boolean mIsPause = false;
    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        AnalyticsManager.getInstance().onPageStart(this);
        AnalyticsManager.getInstance().onPageResume(this);
        // The page start is recorded with an empty page name.
        StatisticsManager.recordPageStart(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        AnalyticsManager.getInstance().onPageEnd(this);
        AnalyticsManager.getInstance().onPagePause(this);
        StatisticsManager.recordPageEnd();
    }

    protected boolean isPause() {
        return mIsPause;
    }
}
