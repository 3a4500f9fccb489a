package com.zendelia.android.biz.camera.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One folder of the picker's folder list: its name and path, the newest video as cover, and the
 * video count.
 */
@Getter
@Setter
public class FolderCoverVideo {
    private String folderName;
    private String folderPath;
    private String filePath;
    private long modifyTime;
    private int count;
}
