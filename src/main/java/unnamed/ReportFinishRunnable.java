/*
 * Runnable that finishes the given report activity when run, so closing the screen can be queued
 * as a task.
 */
package unnamed;

import com.zendelia.android.biz.report.ui.ReportActivity;

public final class ReportFinishRunnable implements Runnable {

    final ReportActivity activity;

    public ReportFinishRunnable(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
