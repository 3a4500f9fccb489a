/*
 * Network callback for a report submission. Any response, even null, is reported as submit
 * success. A failure passes its status and message unchanged to the ReportCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class ReportCommentCallback extends BaseCallback<Result> {

    final ReportModel model;
    final ReportCallback view;

    public ReportCommentCallback(ReportModel model, ReportCallback view) {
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
