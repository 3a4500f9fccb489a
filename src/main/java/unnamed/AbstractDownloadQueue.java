/*
 * Runs downloads one at a time. enqueue builds a task through the subclass hook and starts it at
 * once when idle; otherwise it queues the task and reports WAITING. The subclass ends each task
 * through notifyCompleted, which clears currentTask and lets playNext start the next pending task,
 * so busy, currentTask and pendingTasks form the shared state. Status, progress and completion
 * travel as Bundle messages to NotifyHandler, which on its looper passes each one to every
 * registered listener whose flag equals the event's flag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AbstractDownloadQueue<E> {

    /**
     * Package-private so DownloadCallback can post progress messages directly; the three codes
     * pick the branch in handleMessage.
     */
    static final int MSG_PROGRESS = 1;
    private static final int MSG_STATUS = 3;
    private static final int MSG_COMPLETED = 4;

    public enum DownloadStatus {
        DOWNLOADING,
        WAITING,
        FILE_EXISTS,
        PAUSE
    }

    /**
     * Used as a weak set: values are always null, and a listener drops out once nothing else
     * references it. Being static, the registry is shared by every queue instance.
     */
    private static WeakHashMap<DownloadListener, Object> listeners = new WeakHashMap<>();

    public static abstract class DownloadListener {
        private long flag = 0;

        private DownloadListener() {
        }

        /**
         * Events reach a listener only when its flag equals the flag the task was enqueued with,
         * e.g. a listener built with 7 sees only tasks enqueued with flag 7.
         */
        public DownloadListener(long flag) {
            this.flag = flag;
        }

        public long getFlag() {
            return flag;
        }

        public abstract void onProgress(String resId, float progress, String url);

        public abstract void onCompleted(String resId, boolean success, String filePath, String url);

        public abstract void onStatus(String resId, DownloadStatus status, String url);
    }

    /**
     * Registering the same listener twice leaves a single entry, so it is called once per matching
     * event.
     */
    public static void addListener(DownloadListener listener) {
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, null);
        }
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private LinkedBlockingQueue<E> pendingTasks = new LinkedBlockingQueue<>();
    /**
     * True from the first start until playNext finds the queue empty; this flag, not currentTask,
     * decides whether enqueue starts a task immediately.
     */
    private boolean busy;
    /**
     * Set when a task starts, null after it completes or is cancelled; cancel compares against it.
     */
    private E currentTask;
    private int timeoutMillis = 10000;
    protected Context appContext;
    /**
     * Package-private so DownloadCallback can post to it; created in the constructor, so callbacks
     * run on the looper of the thread that built the queue.
     */
    NotifyHandler notifyHandler;

    public AbstractDownloadQueue(Context context) {
        appContext = context.getApplicationContext();
        notifyHandler = new NotifyHandler(this);
    }

    /**
     * create a new task
     * @param resId music, chartlet, typeface is extend name
     */
    protected abstract E createTask(String url, String resId, DownloadPaths.FileType type, long callbackFlag);

    protected abstract void cancelTask(E task);

    protected abstract void startTask(E task);

    protected abstract boolean matchesTask(String resId, String url, E task);

    /**
     * match task with callback flag, avoid cancel other component's task.
     * @param resId music, chartlet, typeface is extend name
     */
    protected abstract boolean matchesTaskWithFlag(String resId, String url, long callbackFlag, E task);

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * add task to pending queue
     * @param resId music, chartlet, typeface is extend name
     */
    public final void enqueue(String url, String resId, DownloadPaths.FileType type, long flag) {
        // The task is added before polling, so when idle the queue is empty and the poll returns
        // this same task; when busy it waits behind older tasks in FIFO order.
        E task = createTask(url, resId, type, flag);
        this.pendingTasks.add(task);
        if (!busy) {
            busy = true;
            if (notifyHandler == null) {
                notifyHandler = new NotifyHandler(this);
            }
            currentTask = pendingTasks.poll();
            startTask(currentTask);
        } else {
            // WAITING is sent only for a task that could not start at once.
            notifyStatus(resId, DownloadStatus.WAITING, url, flag);
        }
    }

    /**
     * Called after a task finishes or is cancelled; clearing busy only on an empty queue is what
     * lets the next enqueue start directly.
     */
    private void playNext() {
        if (pendingTasks.size() > 0) {
            currentTask = pendingTasks.poll();
            startTask(currentTask);
        } else {
            busy = false;
        }
    }

    /**
     * Empty resId or url is ignored. The running task is cancelled only when resId, url and flag
     * all match, so one component cannot stop another's download; no completion event is sent for
     * a cancelled task.
     */
    public final void cancel(String resId, String url, long flag) {
        if (TextUtils.isEmpty(resId) || TextUtils.isEmpty(url)) {
            return;
        }
        if (currentTask != null && matchesTask(resId, url, currentTask) && matchesTaskWithFlag(resId, url, flag, currentTask)) {
            // Drops progress messages not yet delivered so listeners get no progress for the task
            // after it is cancelled.
            notifyHandler.removeMessages(MSG_PROGRESS);
            cancelTask(currentTask);
            currentTask = null;
            // Starts the next pending task, or clears busy when none remain.
            playNext();
        } else {
            // Only the first pending task matching resId, url and flag is removed; the break ends
            // the loop right after the removal.
            for (E task : pendingTasks) {
                if (matchesTaskWithFlag(resId, url, flag, task)) {
                    pendingTasks.remove(task);
                    if (currentTask == null) {
                        playNext();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Silently dropped when no handler exists; delivery happens later on the handler's looper, not
     * inside this call.
     */
    protected final void notifyStatus(String resId, DownloadStatus status, String url, long flag) {
        if (notifyHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_STATUS;
            Bundle bundle = new Bundle();
            // These keys must match those read in handleMessage and written by DownloadCallback.
            bundle.putString("bundle_key_res_id", resId);
            bundle.putString("bundle_key_url", url);
            bundle.putSerializable("bundle_key_status", status);
            // callback flag, use to match the task callbacker
            bundle.putLong("bundle_key_flag", flag);
            msg.setData(bundle);
            notifyHandler.sendMessage(msg);
        }
    }

    /**
     * The completion message is posted before playNext, so listeners receive it before any message
     * from the next task; if that next task completes at once, this method is re-entered from
     * inside playNext.
     */
    protected final void notifyCompleted(String resId, boolean success, String filePath, String url, long flag) {
        currentTask = null;

        new StringBuilder("completed : resId = ").append(resId).append("  filePath = ").append(filePath)
                .append("   callback flag = ").append(flag).append("   (mNotifyHandler != null) = ").append(null != notifyHandler);

        if (notifyHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_COMPLETED;

            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_res_id", resId);
            bundle.putString("bundle_key_url", url);
            bundle.putBoolean("bundle_key_success", success);
            bundle.putString("bundle_key_file_path", filePath);
            // callback flag, use to match the task callbacker
            bundle.putLong("bundle_key_flag", flag);
            msg.setData(bundle);

            notifyHandler.sendMessage(msg);
        }
        this.playNext();
    }

    /**
     * Static and holding the queue only weakly, so queued messages do not keep the queue alive.
     */
    static final class NotifyHandler extends Handler {

        private WeakReference<AbstractDownloadQueue> ownerRef;

        public NotifyHandler(AbstractDownloadQueue bookDownloadQueue) {
            ownerRef = new WeakReference<>(bookDownloadQueue);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the queue has been collected, the message is discarded; listeners live in the
            // static registry, so the owner serves only as a liveness check.
            AbstractDownloadQueue bookDownloadQueue = ownerRef.get();
            if (bookDownloadQueue != null) {
                switch (msg.what) {
                    case MSG_PROGRESS: {
                        String resId = msg.getData().getString("bundle_key_res_id");
                        String url = msg.getData().getString("bundle_key_url");
                        float progress = msg.getData().getFloat("bundle_key_progress");
                        long flag = msg.getData().getLong("bundle_key_flag");

                        // match listener with callback flag
                        List<DownloadListener> listenerList = new ArrayList<>();
                        // Iterating a copy lets listener callbacks add or remove listeners without
                        // modifying the WeakHashMap while it is being walked.
                        listenerList.addAll(listeners.keySet());
                        for (DownloadListener listener : listenerList) {
                            if (listener.getFlag() == flag) {
                                listener.onProgress(resId, progress, url);
                            }
                        }
                        break;
                    }

                    case MSG_STATUS: {
                        String resId = msg.getData().getString("bundle_key_res_id");
                        String url = msg.getData().getString("bundle_key_url");
                        // The cast holds because notifyStatus always stores a DownloadStatus under
                        // this key.
                        DownloadStatus status = (DownloadStatus) msg.getData().getSerializable("bundle_key_status");
                        long flag = msg.getData().getLong("bundle_key_flag");

                        // match listener with callback flag
                        List<DownloadListener> listenerList = new ArrayList<>();
                        listenerList.addAll(listeners.keySet());
                        for (DownloadListener listener : listenerList) {
                            if (listener.getFlag() == flag) {
                                listener.onStatus(resId, status, url);
                            }
                        }
                        break;
                    }

                    case MSG_COMPLETED: {
                        String resId = msg.getData().getString("bundle_key_res_id");
                        String url = msg.getData().getString("bundle_key_url");
                        String filePath = msg.getData().getString("bundle_key_file_path");
                        // A missing key would read as false, i.e. a failed download.
                        boolean success = msg.getData().getBoolean("bundle_key_success");
                        long flag = msg.getData().getLong("bundle_key_flag");

                        // match listener with callback flag
                        List<DownloadListener> listenerList = new ArrayList<>();
                        listenerList.addAll(listeners.keySet());
                        for (DownloadListener listener : listenerList) {
                            if (listener.getFlag() == flag) {
                                listener.onCompleted(resId, success, filePath, url);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
