/*
 * Counts elapsed time in 50 ms steps up to durationMs. start schedules a ProgressTask on a
 * java.util.Timer; the task advances progressMs and posts messages, and ProgressHandler turns
 * those into listener calls on the main thread. stop cancels the timer but keeps progressMs, so a
 * later start resumes from the same point.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度计时器
 */
public final class ProgressTimer {

    /**
     * 播放完毕
     */
    private final int MSG_COMPLETE = 1;

    /**
     * 播放中
     */
    private final int MSG_PROGRESS = 2;
    /**
     * 定时器时间间隔
     */
    private final int TICK_INTERVAL_MS = 50;
    /**
     * 更新间隔时长
     */
    int reportInterval = 1000;
    /**
     * 播放时长
     */
    int durationMs;
    /**
     * 播放时间
     */
    public int progressMs;
    /**
     * Created lazily by start and set to null by stop, because a cancelled Timer cannot schedule
     * new tasks.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 每次启动时的进度点
     */
    public ArrayList<Integer> seekPoints = new ArrayList<>();
    /**
     * 进度监听
     */
    public ProgressListener listener;
    /**
     * Bound to the main looper so that listener callbacks run there, even though the ticks run on
     * the Timer thread.
     */
    Handler handler = new ProgressHandler(this, Looper.getMainLooper());

    public ProgressTimer(int durationMs, ProgressListener listener) {
        this.listener = listener;
        this.durationMs = durationMs;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new ProgressTask(this);
        // Each start records the progress it resumes from; for example, starting, stopping at 2300
        // and starting again gives seekPoints [0, 2300].
        seekPoints.add(progressMs);
        timer.schedule(timerTask, 0, TICK_INTERVAL_MS);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 进度监听
     */
    public interface ProgressListener {
        /**
         * 记录当前播放时间
         *
         * @param percent 时间
         */
        void onProgress(int percent);

        /**
         * 播放完毕
         */
        void onFinished();
    }
}
