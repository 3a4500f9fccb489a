/*
 * Receives the record kit's merge-finished callback and passes a non-empty output path to the
 * record activity's handler as message what = 2, with the path in obj; an empty path is dropped.
 */
package unnamed;

import android.os.Message;

import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class MergeListener implements KSYRecordKit.MergeFilesFinishedListener {

    /**
     * 合成视频回调
     */
    final RecordActivity activity;

    public MergeListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(final String outputPath) {
        if (!AppUtils.isEmpty(outputPath)) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = outputPath;
            RecordActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
