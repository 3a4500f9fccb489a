/*
 * Plain mutable holder, filled field by field through setters. With only the default constructor,
 * anything not set stays null, 0 or false, and no field is derived from another.
 */
package com.zendelia.android.biz.camera.model;

/**
 * One folder of the picker's folder list: its name and path, the newest video as cover, and the
 * video count.
 */
public class FolderCoverVideo {
    private String folderName;
    private String folderPath;
    /**
     * Path of the cover video file itself, as opposed to folderPath, the folder that holds it.
     */
    private String filePath;
    private long modifyTime;
    private int count;
    /**
     * Selection flag with no logic of its own; it is only changed through setChecked.
     */
    private boolean checked;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
