// Stand-in for the leak-detection library's install call (LeakCanary.install); no heap analysis is done.
package unnamed;

import android.app.Application;

public final class LeakWatcher {
    private LeakWatcher() {
    }

    public static void watch(Application application) {
    }
}
