/*
 * What the report presenter and its click handlers call on the report screen: reasons or a load
 * error, submit results, toasts, dismissing loading and marking the chosen reason.
 */
package unnamed;

import com.zendelia.android.biz.report.model.ReportReason;

import java.util.List;

public interface ReportView {

    void showLoadError(String msg);

    void showReasons(List<ReportReason> reasonList);

    void showSubmitSuccess();

    void showSubmitError(String msg);

    void showToast(String msg);

    void dismissLoading();

    void showSelectedReason(ReportReason reason);
}
