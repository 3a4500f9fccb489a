/*
 * Timer tick for ProgressTimer that runs every 50 ms on the Timer thread. It posts progress and
 * completion messages to the timer's handler and advances the shared progressMs.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

/**
 * 进度监听任务
 */
final class ProgressTask extends TimerTask {

    final ProgressTimer timer;

    /**
     * Constructor
     * @param timer timer
     */
    ProgressTask(ProgressTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // Progress is sent only on exact multiples of reportInterval; for example, with 1000 and
        // 50 ms steps it goes out at 0, 1000 and 2000 ms.
        if (timer.progressMs % timer.reportInterval == 0) {
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = timer.progressMs;
            timer.handler.sendMessage(message);
        }

        // At or past the duration, the finish message is sent, progressMs is reset to 0 and the
        // timer is stopped, so the next start counts from zero.
        if (timer.progressMs >= timer.durationMs) {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = timer.progressMs;
            timer.handler.sendMessage(message);
            timer.progressMs = 0;
            timer.stop();
            return;
        }
        timer.progressMs = timer.progressMs + 50;
    }
}
