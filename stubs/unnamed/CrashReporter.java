// Stand-in for Fabric's start call (io.fabric.sdk.android.Fabric.with), named CrashReporter in the
// app: it keeps the kits it is handed; there is no crash server to start.
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class CrashReporter {

    private static Crashlytics[] kits;

    public static synchronized void init(Context context, Crashlytics... crashlytics) {
        kits = crashlytics;
    }
}
