package unnamed;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.editor.util.O2OHelper;

/**
 * Start-up work of the main process, run off the main thread: push registration, the MiStat and
 * O2O statistics.
 */
public final class InitTask implements Runnable {

    @Override
    public void run() {
        BaseApplication application = BaseApplication.getInstance();
        PushHelper.registerPush();
        StatisticsManager.init(application);
        O2OHelper.getInstance().init(application);
    }
}
