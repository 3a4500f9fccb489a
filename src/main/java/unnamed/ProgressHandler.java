/*
 * Delivers ProgressTimer events on the looper it is built with. Message 1 calls the owner's
 * listener onFinished, and message 2 calls onProgress with the time in arg1. Any other code, or a
 * null listener, is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 进度监听 Handler
 */
final class ProgressHandler extends Handler {

    final ProgressTimer owner;

    /**
     * Constructor.
     * @param owner timer whose listener is notified.
     */
    ProgressHandler(ProgressTimer owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 holds the elapsed milliseconds set by ProgressTask and is used only for message 2.
        int pos = msg.arg1;
        switch (msg.what) {
            case 1:
                if (owner.listener != null) {
                    owner.listener.onFinished();
                }
                break;
            case 2:
                if (owner.listener != null) {
                    owner.listener.onProgress(pos);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
