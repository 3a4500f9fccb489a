/*
 * The outcomes of a report flow: loading the reason list and submitting a report. Each has a
 * success call and a failure call carrying a status and a message.
 */
package unnamed;

import com.zendelia.android.biz.report.model.ReportReason;

import java.util.List;

public interface ReportCallback {

    void onLoadSuccess(List<ReportReason> reasonList);

    void onLoadFailure(int status, String message);

    void onSubmitSuccess();

    void onSubmitFailure(int status, String message);
}
