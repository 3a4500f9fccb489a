/*
 * Receives the outcome of a QQ share and closes the share activity in every case through
 * QQShareActivity.scheduleFinish. Only a completed share marks the activity's intent with
 * share_success=1, returns it with RESULT_OK and reports a share count for the current
 * ShareView.videoId. Error and cancel only log.
 */
package unnamed;

import android.app.Activity;

import com.zendelia.android.biz.share.ui.ShareView;
import com.zendelia.android.wxapi.QQShareActivity;

public final class QQShareCallback implements ResultCallback {
    final QQShareActivity activity;

    public QQShareCallback(QQShareActivity qQShareActivity) {
        this.activity = qQShareActivity;
    }

    public final void onComplete(Object result) {
        this.activity.getIntent().putExtra("share_success", 1);
        this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
        QQShareActivity.getShareApi(this.activity).reportShareCount(ShareView.videoId);
        QQShareActivity.scheduleFinish(this.activity);
    }

    public final void onError(ShareError shareError) {
        LogUtils.log("'QQSahreActivity : ", " , onError");
        QQShareActivity.scheduleFinish(this.activity);
    }

    public final void onCancel() {
        LogUtils.log("'QQSahreActivity : ", " , onCancel");
        QQShareActivity.scheduleFinish(this.activity);
    }
}
