/*
 * Concrete queue whose tasks are DownloadRequests carrying resId, file type and listener flag.
 * startTask either finishes at once when the target file already exists or hands the task to
 * DownloadManager with a DownloadCallback that feeds events back into the queue. Tasks match by
 * resId and url, and additionally by flag when cancelling.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class FileDownloader extends AbstractDownloadQueue<FileDownloader.DownloadTask> {


    @Override
    public final DownloadTask createTask(String url, String resId, DownloadPaths.FileType type, long callbackFlag) {
        DownloadTask task = new DownloadTask();
        // dirPath + fileName equals DownloadPaths.getFilePath for the same resId and type, so the
        // existing-file check and the reported path agree.
        task.fileName = DownloadPaths.withExtension(resId, type);
        task.downloadUrl = url;
        task.url = url;
        task.dirPath = DownloadPaths.getDirectory(type);
        task.flag = callbackFlag;
        task.fileType = type;
        task.resId = resId;
        return task;
    }

    @Override
    protected final void startTask(final DownloadTask task) {

        String filePath = DownloadPaths.getExistingPath(task.resId, task.fileType);

        if (!TextUtils.isEmpty(filePath)) {
            // FILE_EXISTS is followed by a successful completion; since notifyCompleted starts the
            // next task, a run of already-present files is processed in one nested call chain.
            notifyStatus(task.resId, DownloadStatus.FILE_EXISTS, task.url, task.flag);
            notifyCompleted(task.resId, true, filePath, task.url, task.flag);

        } else if (DownloadManager.getInstance(appContext).addTask(task, new DownloadCallback(this, task)) != null) {
            // A non-null result from addTask is treated as failure: completion with success false,
            // which also moves the queue on.
            notifyCompleted(task.resId, false, task.dirPath + task.fileName, task.url, task.flag);
        }
    }

    @Override
    protected final boolean matchesTask(String resId, String url, DownloadTask task) {
        return !TextUtils.isEmpty(resId) && !TextUtils.isEmpty(url) && task.resId.equals(resId) && task.url.equals(url);
    }

    @Override
    protected final boolean matchesTaskWithFlag(String resId, String url, long callbackFlag, DownloadTask task) {
        return !TextUtils.isEmpty(resId) && !TextUtils.isEmpty(url) && task.resId.equals(resId) && task.url.equals(url) && task.flag == callbackFlag;
    }

    @Override
    protected final void cancelTask(DownloadTask task) {
        if (task != null) {
            // Removal goes to DownloadManager; the queue itself clears currentTask and starts the
            // next task.
            DownloadManager.getInstance(appContext).removeTask(task);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    int lastProgress = -1;

    public FileDownloader(Context context) {
        super(context);
    }

    /**
     * An inner class, so each task references its FileDownloader; the fields are package-private
     * for DownloadCallback.
     */
    public final class DownloadTask extends DownloadRequest {
        long flag;
        DownloadPaths.FileType fileType;
        String resId;
    }
}
