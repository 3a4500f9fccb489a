/*
 * Turns TransferListener callbacks into Handler messages, so the receiver handles progress,
 * cancellation and results on the handler's thread. current holds the request last added or
 * started. onTransferFailed needs it because it is given no request but must still send that
 * request's url.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

/**
 * Hands a download's events to a Handler: what 0 = progress (arg1 percent), 1 = reset (cancelled),
 * 2 = finished (arg1 1 succeeded / 0 failed, obj Pair(url, apk path)).
 */
public final class HandlerTransferListener implements TransferListener {
    private final Handler handler;
    private DownloadRequest current;

    public HandlerTransferListener(Handler handler) {
        this.handler = handler;
    }

    public final void sendResult(boolean succeed, String url, String path) {
        Message msg = handler.obtainMessage(2, succeed ? 1 : 0, 0, new Pair<>(url, path));
        handler.sendMessage(msg);
    }

    private void sendProgress(int percent) {
        handler.sendMessage(handler.obtainMessage(0, percent, 0));
    }

    @Override
    public final void onTransferAdded(DownloadRequest request) {
        current = request;
        sendProgress(0);
    }

    @Override
    public final void onTransferStarted(DownloadRequest request) {
        current = request;
    }

    @Override
    public final void onTransferProgress(DownloadRequest request) {
        // getProgress is a float from 0 to 100, and the cast truncates it, so 99.9 is reported as
        // 99.
        sendProgress((int) request.getProgress());
    }

    @Override
    public final void onTransferPaused() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onTransferResumed() {
    }

    @Override
    public final void onTransferCompleted(DownloadRequest request) {
        sendResult(true, request.url, request.dirPath + request.fileName);
    }

    @Override
    public final void onTransferFailed() {
        // With no known request the url is sent as an empty string. A failure always carries an
        // empty path.
        sendResult(false, current != null ? current.url : "", "");
    }
}
