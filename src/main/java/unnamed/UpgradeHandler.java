/*
 * Applies download events to UpgradeManager's shared state and passes them on to its listeners.
 * Message what 0 carries a percentage in arg1. What 1 resets. What 2 carries success in arg1 and a
 * pair of download URL and APK path in obj. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

final class UpgradeHandler extends Handler {
    final UpgradeManager owner;

    UpgradeHandler(UpgradeManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: { // progress changed
                float progress = msg.arg1;
                int tapedProgress = (int) progress;
                // Only a change in the whole percentage is broadcast. Two messages with arg1 42
                // produce a single onProgress call.
                if (owner.progress != tapedProgress) {
                    owner.progress = tapedProgress;
                    owner.notifyProgress();
                }
                break;
            }
            case 1: { // reset
                // Marks that no download is running and forgets any downloaded APK before telling
                // the listeners.
                owner.progress = -1;
                UpgradeManager.hasDownloadedApk = false;
                for (UpgradeListener listener : owner.listeners.keySet()) {
                    listener.onReset();
                }
                break;
            }
            case 2: { // finished
                Pair<String, String> obj = (Pair<String, String>) msg.obj;
                boolean succeed;
                String downloadUrl;
                String apkPath;
                // A missing pair counts as a failure with an empty URL and an empty path.
                if (obj == null) {
                    succeed = false;
                    downloadUrl = "";
                    apkPath = "";
                } else {
                    succeed = msg.arg1 == 1;
                    downloadUrl = obj.first;
                    apkPath = obj.second;
                }

                // Reset before the listeners run, so isDownloading() is already false inside
                // onFinished.
                owner.progress = -1;
                if (succeed) {
                    // A reported success must also pass isValidApk. If it fails, it becomes a
                    // failure and the file at a non-empty path is deleted.
                    succeed = UpgradeManager.isValidApk(apkPath);
                    if (!succeed && !TextUtils.isEmpty(apkPath)) {
                        try {
                            File file = new File(apkPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception ignored) {
                            // no-op
                        }
                    }
                }
                // This flag is what getDownloadedApkPath and startDownload later rely on.
                UpgradeManager.hasDownloadedApk = succeed;
                owner.notifyFinished(succeed, downloadUrl, apkPath);
                break;
            }
            default:
                break;
        }
    }
}
