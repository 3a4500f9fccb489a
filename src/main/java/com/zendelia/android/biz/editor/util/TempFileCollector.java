package com.zendelia.android.biz.editor.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.StoragePaths;

/**
 * Files made while editing (sticker bitmaps, covers) that the editor deletes when it closes.
 */
public final class TempFileCollector {

    private static final List<String> sFiles = new ArrayList<>();

    private TempFileCollector() {
    }

    public static synchronized void add(String path) {
        if (path != null) {
            sFiles.add(path);
        }
    }

    /** Deletes the collected files and empties the temp bitmap folder. */
    public static synchronized void deleteAllTempFile(Context context) {
        for (String path : sFiles) {
            new File(path).delete();
        }
        sFiles.clear();
        if (StoragePaths.tempBitmapDir != null) {
            File[] files = new File(StoragePaths.tempBitmapDir).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
