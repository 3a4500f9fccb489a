/*
 * Owns the single app-wide upgrade download. startDownload files one request with DownloadManager
 * under a fixed task id, using HandlerTransferListener built on UpgradeHandler. That handler
 * updates progress and hasDownloadedApk and calls notifyProgress or notifyFinished. progress is -1
 * when idle and is what isDownloading() reads. hasDownloadedApk gates getDownloadedApkPath, so a
 * repeated startDownload can report the cached file instead of downloading again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.zendelia.android.base.BaseApplication;

import java.io.File;
import java.util.WeakHashMap;

/**
 * UpgradeManager 版本在线更新功能, 借助DownloadManager完成
 */
public final class UpgradeManager {
    private static final String DOWNLOADER_TASK_ID = "UPGRADE_DOWNLOADER_TASK_ID";

    private static final String APK_FILE_NAME = "com.zendelia.android.upgrade.apk";

    static boolean hasDownloadedApk = false;

    private static UpgradeManager instance = null;

    /**
     * Lazily creates the singleton, guarded by synchronized. Only the application context is
     * passed on, so the caller's activity is not kept by this class.
     */
    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A WeakHashMap whose values are always null. A listener that nothing else references can drop
     * out without being removed. Iteration goes over keySet, so callbacks run in no defined order.
     */
    public final WeakHashMap<UpgradeListener, Object> listeners = new WeakHashMap<>();

    // 通过Handler将DownloadManager的异步回调的执行回到主线程
    private HandlerTransferListener downloadTask;
    public DownloadManager downloadManager;

    /**
     * Kept in a final field, so the weak map holds this default listener for the singleton's whole
     * lifetime.
     */
    private final DownloadNotifier defaultListener = new DownloadNotifier();

    int progress = -1;// -1 means not in progress

    private Handler handler = new UpgradeHandler(this);

    private UpgradeManager(Context context) {
        downloadManager = DownloadManager.getInstance(context);
        downloadTask = new HandlerTransferListener(handler);
        addListener(defaultListener);
    }

    final void notifyProgress() {
        for (UpgradeListener listener : listeners.keySet()) {
            listener.onProgress(progress);
        }
    }

    final void notifyFinished(boolean succeed, String downloadUrl, String apkPath) {
        for (UpgradeListener listener : listeners.keySet()) {
            listener.onFinished(succeed, downloadUrl, apkPath);
        }
    }

    public final boolean isDownloading() {
        return progress != -1;
    }

    public final void addListener(UpgradeListener listener) {
        // If a download is already running, every listener, the new one included, immediately
        // receives the current percentage.
        listeners.put(listener, null);

        // get current progress
        if (isDownloading()) {
            notifyProgress();
        }
    }

    // 开始下载
    public final boolean startDownload(String downloadUrl) {
        // 已在下载就不用初始化了
        if (isDownloading() || TextUtils.isEmpty(downloadUrl)) {
            // A false result tells the callers in the dialog listeners not to open a progress
            // dialog.
            return false;
        }

        // When a download flagged as valid still exists, success is reported through sendResult
        // with the expected file path, and no new download starts.
        boolean apkExisted = !TextUtils.isEmpty(getDownloadedApkPath());
        if (apkExisted) {
            // 如果已下载 直接回调通知安装
            downloadTask.sendResult(true, downloadUrl, DownloadPaths.getFilePath(APK_FILE_NAME, DownloadPaths.FileType.COMMON));
            return true;
        } else {
            // Before a fresh download, forgets any earlier APK, cancels a task still filed under
            // the same id, and deletes a leftover file.
            hasDownloadedApk = false;
            downloadManager.cancel(DOWNLOADER_TASK_ID);
            String filePath = DownloadPaths.getFilePath(APK_FILE_NAME, DownloadPaths.FileType.COMMON);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            DownloadRequest request = new DownloadRequest();
            request.taskId = DOWNLOADER_TASK_ID;
            request.dirPath = DownloadPaths.getDirectory(DownloadPaths.FileType.COMMON);
            request.fileName = APK_FILE_NAME;
            request.url = downloadUrl;

            // The method returns true exactly when enqueue returns null.
            return downloadManager.enqueue(request, downloadTask) == null;
        }
    }

    /**
     * True only for a non-empty path whose archive the package manager reads with the expected
     * package name. An unreadable file yields null info or throws, and the catch turns that into
     * false.
     */
    static boolean isValidApk(String apkPath) {
        boolean isValidApk = false;
        if (!TextUtils.isEmpty(apkPath)) { // 判断下载是否有效
            try {
                PackageManager packageManager = BaseApplication.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
                if ("com.zendelia.android".equals(packageInfo.applicationInfo.packageName)) {
                    isValidApk = true;
                }
            } catch (Exception e) {
                //no-op
            }
        }
        return isValidApk;
    }

    /**
     * 获取已存在的升级包完整路径
     * 有效性判定为包名com.zendelia.android
     * @return "" 没有已下载的升级包
     */
    public static String getDownloadedApkPath() {
        // Empty whenever hasDownloadedApk is false, regardless of which files exist. Otherwise the
        // result comes from DownloadPaths.getExistingPath.
        return hasDownloadedApk ? DownloadPaths.getExistingPath(APK_FILE_NAME, DownloadPaths.FileType.COMMON) : "";
    }
}
