package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files one after another on its own thread and reports each transfer to its
 * TransferListener. enqueue/addTask answer null when the request was taken, else the reason.
 */
public final class DownloadManager {
    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, DownloadRequest> running = new ConcurrentHashMap<>();

    private DownloadManager(Context context) {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public final String enqueue(final DownloadRequest request, final TransferListener listener) {
        if (request == null || TextUtils.isEmpty(request.sourceUrl()) || TextUtils.isEmpty(request.dirPath)
                || TextUtils.isEmpty(request.fileName)) {
            return "invalid request";
        }
        if (TextUtils.isEmpty(request.taskId)) {
            request.taskId = request.sourceUrl();
        }
        if (running.containsKey(request.taskId)) {
            return "already downloading";
        }
        request.cancelled = false;
        running.put(request.taskId, request);
        listener.onTransferAdded(request);
        executor.execute(() -> transfer(request, listener));
        return null;
    }

    public final String addTask(DownloadRequest request, TransferListener listener) {
        return enqueue(request, listener);
    }

    public final void cancel(String taskId) {
        DownloadRequest request = taskId == null ? null : running.get(taskId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    public final void removeTask(DownloadRequest request) {
        if (request != null) {
            request.cancelled = true;
        }
    }

    private void transfer(DownloadRequest request, TransferListener listener) {
        File target = new File(request.filePath());
        File part = new File(request.filePath() + ".part");
        boolean ok = false;
        try {
            target.getParentFile().mkdirs();
            listener.onTransferStarted(request);
            Response response = client.newCall(new Request.Builder().url(request.sourceUrl()).build()).execute();
            try (ResponseBody body = response.body()) {
                if (response.isSuccessful() && body != null) {
                    request.totalBytes = body.contentLength();
                    request.downloadedBytes = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while (!request.cancelled && (read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            request.downloadedBytes += read;
                            listener.onTransferProgress(request);
                        }
                    }
                    ok = !request.cancelled && (target.delete() || !target.exists()) && part.renameTo(target);
                }
            }
        } catch (IOException | RuntimeException e) {
            ok = false;
        } finally {
            running.remove(request.taskId);
        }
        if (ok) {
            listener.onTransferCompleted(request);
        } else {
            part.delete();
            if (request.cancelled) {
                listener.onTransferPaused();
            } else {
                listener.onTransferFailed();
            }
        }
    }
}
