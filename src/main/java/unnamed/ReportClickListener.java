/*
 * Click listener that asks the report activity to reload its reasons, through the static
 * ReportActivity.reloadReasons.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.report.ui.ReportActivity;

public final class ReportClickListener implements View.OnClickListener {

    final ReportActivity activity;

    public ReportClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReportActivity.reloadReasons(activity);
    }
}
