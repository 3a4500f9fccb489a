/*
 * Presenter for the report screen. It registers the view through addWeakRefObj, creates a
 * ReportModel, and turns each ReportCallback result into the matching ReportView call. Every
 * callback looks the view up again and does nothing when getView returns null, so a late result is
 * dropped. Failures pass on only the message, not the status.
 */
package unnamed;

import com.zendelia.android.biz.report.model.ReportReason;

import java.util.List;

public final class ReportPresenter extends BasePresenter implements ReportCallback {

    public ReportModel model;

    public ReportPresenter(ReportView view) {
        addWeakRefObj(view);
        model = new ReportModel();
    }

    public ReportView getView() {
        return getUI(ReportView.class);
    }

    @Override
    public final void onLoadSuccess(List<ReportReason> reasonList) {
        ReportView reportView = getView();
        if (reportView != null) {
            reportView.showReasons(reasonList);
        }
    }

    @Override
    public final void onLoadFailure(int status, String message) {
        ReportView reportView = getView();
        if (reportView != null) {
            reportView.showLoadError(message);
        }
    }

    @Override
    public final void onSubmitSuccess() {
        ReportView reportView = getView();
        if (reportView != null) {
            reportView.showSubmitSuccess();
        }
    }

    @Override
    public final void onSubmitFailure(int status, String message) {
        ReportView reportView = getView();
        if (reportView != null) {
            reportView.showSubmitError(message);
        }
    }
}
