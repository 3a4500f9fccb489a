/*
 * Singleton holding the application Context and its NotificationManager. The first caller's
 * context fixes both, and later calls ignore their argument.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    private static NotificationHelper instance;
    public Context context;
    public NotificationManager notificationManager;

    private NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used, and only through getApplicationContext, so
            // the instance never keeps the caller itself.
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }
}
