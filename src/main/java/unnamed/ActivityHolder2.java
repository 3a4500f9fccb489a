/*
 * Keeps one lazily created holder exposing two public fields. The first is a StringProvider whose
 * getUserId returns UserManager.getSessionKey(). The second is a WeakReference to an Activity that
 * callers set and read directly.
 */
package unnamed;

import android.app.Activity;

import com.zendelia.android.biz.editor.util.O2OHelper;

import java.lang.ref.WeakReference;

public final class ActivityHolder2 {

    private static volatile ActivityHolder2 instance;

    private ActivityHolder2() {
    }

    public static ActivityHolder2 getInstance() {
        if (instance == null) {
            // This is double-checked creation. The volatile field plus the lock on O2OHelper.class
            // let only the first caller construct the instance, and later callers return it
            // without locking.
            synchronized (O2OHelper.class) {
                if (instance == null) {
                    instance = new ActivityHolder2();
                }
            }
        }
        return instance;
    }

    public StringProvider provider = new AppInfoProvider();

    private final class AppInfoProvider implements StringProvider {

        AppInfoProvider() {
        }

        @Override
        public String getUserId() {
            String key = UserManager.getSessionKey();
            return key;
        }
    }

    public WeakReference<Activity> activity;

}
