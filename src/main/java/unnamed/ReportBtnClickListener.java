/*
 * A Butter Knife click listener that forwards each click, with its view, to
 * ReportActivity.reportBtnClick. The debouncing base class decides which clicks reach doClick.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.zendelia.android.biz.report.ui.ReportActivity;
import com.zendelia.android.biz.report.ui.ReportActivity_ViewBinding;

public final class ReportBtnClickListener extends DebouncingOnClickListener {

    final ReportActivity_ViewBinding binding;
    final ReportActivity activity;

    public ReportBtnClickListener(ReportActivity_ViewBinding binding, ReportActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.reportBtnClick(view);
    }
}
