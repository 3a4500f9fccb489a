package com.zendelia.android.biz.upgrade.model;

/**
 * The server's answer to an upgrade check. type: no_need_upgrade, force_upgrade, or else an
 * optional upgrade.
 */
public class Upgrade {
    private String type;
    private String newVersion;
    private String title;
    private String downloadUrl;
    private String updateLog;
    private long lastCheckTime;

    public String getType() {
        return type;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }
}
