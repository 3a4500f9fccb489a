/*
 * Download state callbacks from UpgradeManager: reset, progress percentage, final result.
 */
package unnamed;

/**
 * UpgradeListener 只是UpgradeManager的全局状态变化监听器
 */
public interface UpgradeListener {
    void onReset();

    void onProgress(int progress);

    void onFinished(boolean succeed, String downloadUrl, String apkPath);
}
