/*
 * Pairs a blocked flag with a Handler and a Runnable that clears that flag.
 */
package unnamed;

import android.os.Handler;

public final class ClickGuard {

    public boolean blocked;
    public Handler handler = new Handler();
    public Runnable resetRunnable = new ClickGuardResetRunnable(this);
}
