package com.zendelia.android.biz.editor;

import java.io.File;

import unnamed.StoragePaths;

/**
 * Folders of the editor's own files.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The editor's working folder, ending with a separator. */
    public static String getEditorDirPath() {
        File dir = new File(StoragePaths.videoDir);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
