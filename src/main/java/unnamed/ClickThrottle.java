/*
 * Runs an action only if at least 500 ms of uptime have passed since the last action it accepted;
 * calls that arrive sooner are dropped.
 */
package unnamed;

import android.os.SystemClock;

public class ClickThrottle {
    private final int intervalMillis;
    private long lastClickTime;

    public ClickThrottle() {
        intervalMillis = 500;
    }

    public final void runThrottled(Runnable runnable) {
        final long lastTime = lastClickTime;
        final long now = SystemClock.uptimeMillis();
        // The first call always runs because lastClickTime starts at 0. With last=1000, a call at
        // 1300 gives 300 < 500 and is skipped, while one at 1600 runs.
        boolean throttled = lastTime > 0L && now - lastTime < intervalMillis;
        if (!throttled) {
            ClickThrottle.class.getName();
            new StringBuilder("click lastClickTime=").append(lastTime)
                    .append(",now=").append(now)
                    .append(",duration=").append(intervalMillis);
            // Only accepted calls move the mark, so taps every 300 ms run every other tap.
            lastClickTime = now;
            runnable.run();
        }
    }
}
