/*
 * On a reason row click, takes the reason at that position from the activity's reason adapter. If
 * its description is non-empty and the presenter still returns a view, that view is told to show
 * the reason as selected.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.report.model.ReportReason;
import com.zendelia.android.biz.report.ui.ReportActivity;

public final class ReportItemClickListener extends OnItemClickListener {

    final ReportActivity activity;

    public ReportItemClickListener(ReportActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignored when the adapter is missing or the position lies outside its data, so a click
        // never indexes past the list.
        if (ReportActivity.getReasonAdapter(activity) != null && ListUtils.isValidIndex(ReportActivity.getReasonAdapter(activity).getData(), position)) {
            ReportPresenter presenter = ReportActivity.getReportPresenter(activity);
            ReportReason reason = (ReportReason) ReportActivity.getReasonAdapter(activity).getData().get(position);
            if (!AppUtils.isEmpty(reason.getDesc())) {
                ReportView reportView = presenter.getView();
                // getView can return null, in which case the selection is dropped.
                if (reportView != null) {
                    reportView.showSelectedReason(reason);
                }
            }
        }
    }
}
