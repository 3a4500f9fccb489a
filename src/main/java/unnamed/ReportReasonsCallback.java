/*
 * Callback for loading report reasons. A non-null response passes its data, which may itself be
 * null, to onLoadSuccess. A null response becomes a load failure with status -101 and the app's
 * network error string. Other failures pass through unchanged.
 */
package unnamed;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.report.model.ReportReason;

import java.util.List;

public final class ReportReasonsCallback extends BaseCallback<Result<List<ReportReason>>> {

    final ReportModel model;
    final ReportCallback view;

    public ReportReasonsCallback(ReportModel model, ReportCallback view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public final void onResponse(Result<List<ReportReason>> response) {
        if (response != null) {
            view.onLoadSuccess(response.getData());
        } else {
            view.onLoadFailure(-101, BaseApplication.getContext().getString(R.string.net_error_text));
        }
    }

    @Override
    public final void onFailure(int status, String message) {
        view.onLoadFailure(status, message);
    }
}
