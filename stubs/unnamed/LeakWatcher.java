// Stand-in for the leak-detection library's install call (LeakCanary.install); no heap analysis is done.
package unnamed;

import android.app.Application;

public final class LeakWatcher {
    private static Application installed;

    private LeakWatcher() {
    }

    /** Installs once per process; later calls are ignored. */
    public static void watch(Application application) {
        if (installed == null) {
            installed = application;
        }
    }

    public static boolean isInstalled() {
        return installed != null;
    }
}
