/*
 * Callback for submitting a report: any response counts as success, and a failure passes its
 * status and message on to the ReportCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class ReportSubmitCallback extends BaseCallback<Result> {

    final ReportModel model;
    final ReportCallback view;

    public ReportSubmitCallback(ReportModel model, ReportCallback view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public final void onResponse(Result response) {
        view.onSubmitSuccess();
    }

    @Override
    public final void onFailure(int status, String message) {
        view.onSubmitFailure(status, message);
    }
}
