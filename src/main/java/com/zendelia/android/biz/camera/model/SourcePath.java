package com.zendelia.android.biz.camera.model;

/**
 * A folder scanned for local videos or music: display name and path below the storage root.
 */
public class SourcePath {
    private String folderName;
    private String folderPath;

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
}
