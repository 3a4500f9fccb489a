/*
 * Runs commands on the main thread: inline when already there, otherwise posted to a main-looper
 * Handler, so posted commands run later in posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            mainHandler.post(command);
        }
    }
}
