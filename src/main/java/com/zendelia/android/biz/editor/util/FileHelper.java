/*
 * Copies an asset into a file on disk through an 8 KB buffer, making the target's folders first
 * and deleting the target when opening, reading or writing fails.
 */
package com.zendelia.android.biz.editor.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the editor.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** Copies an asset to a file; returns false when either side fails. */
    public static boolean Assets2file(Context context, String assetPath, String targetPath) {
        File target = new File(targetPath);
        // A mkdirs that fails is not checked here; opening the FileOutputStream then throws, and
        // the catch returns false.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // A copy that breaks midway leaves no partial file behind.
            target.delete();
            return false;
        }
    }
}
