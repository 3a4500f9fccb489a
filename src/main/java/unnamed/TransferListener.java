package unnamed;

/**
 * Events of one DownloadManager transfer. They arrive on the download thread.
 */
public interface TransferListener {
    void onTransferAdded(DownloadRequest request);

    void onTransferStarted(DownloadRequest request);

    void onTransferProgress(DownloadRequest request);

    void onTransferPaused();

    void onTransferResumed();

    void onTransferCompleted(DownloadRequest request);

    void onTransferFailed();
}
