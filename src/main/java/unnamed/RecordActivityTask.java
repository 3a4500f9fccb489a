/*
 * Runnable whose run asks FileUtil.makeDirs to create the path held in AppConfig.cameraDirectory;
 * it keeps a record activity reference.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class RecordActivityTask implements Runnable {

    final RecordActivity activity;

    /**
     * Constructor
     *
     * @param host record activity
     */
    public RecordActivityTask(RecordActivity host) {
        this.activity = host;
    }

    @Override
    public void run() {
        FileUtil.makeDirs(AppConfig.cameraDirectory);
    }
}
