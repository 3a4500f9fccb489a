/*
 * Runnable that stores the latest video path from VideoQueryHelper into the record activity and
 * then sends empty message 10 to its handler; the path is set first so that the handler sees it.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class RecordActivityUpdateTask implements Runnable {

    final RecordActivity activity;

    /**
     * Constructor.
     *
     * @param host update action receiver
     */
    public RecordActivityUpdateTask(RecordActivity host) {
        activity = host;
    }

    @Override
    public void run() {
        RecordActivity.setRecordPath(activity, VideoQueryHelper.getLatestVideoPath(activity));
        RecordActivity.getHandler(activity).sendEmptyMessage(10);
    }
}
