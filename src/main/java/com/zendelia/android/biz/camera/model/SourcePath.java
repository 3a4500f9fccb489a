package com.zendelia.android.biz.camera.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A folder scanned for local videos or music: display name and path below the storage root.
 */
@Getter
@Setter
public class SourcePath {
    private String folderName;
    private String folderPath;
}
