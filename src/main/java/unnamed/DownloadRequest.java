package unnamed;

/**
 * One file to download: from downloadUrl (or url when that is empty) into dirPath + fileName.
 * taskId names the transfer for cancel(); url is the caller's key.
 */
public class DownloadRequest {
    public String taskId;
    public String url;
    public String downloadUrl;
    public String fileName;
    public String dirPath;

    volatile long downloadedBytes;
    volatile long totalBytes = -1;
    volatile boolean cancelled;

    /** Percent done, 0..100. */
    public float getProgress() {
        return totalBytes > 0 ? downloadedBytes * 100f / totalBytes : 0f;
    }

    final String sourceUrl() {
        return downloadUrl != null && downloadUrl.length() > 0 ? downloadUrl : url;
    }

    final String filePath() {
        return dirPath + fileName;
    }
}
