/*
 * Resolves the app's working directories into static fields. init decides by probing only the
 * music directory. If app-specific external storage returns it, all eight directories are placed
 * there; otherwise all of them go under the internal files area through getFileStreamPath. The
 * path fields stay null until init has run, so it must be called before any of them is read.
 */
package unnamed;

import android.content.Context;

public final class StoragePaths {
    public static String chartletDir;
    public static String chartletDirName = "chartlet";
    public static String downloadsDir;
    public static String downloadsDirName = "downloads";
    public static String imageDir;
    public static String imageDirName = "image";
    public static String musicDir;
    public static String musicDirName = "music";
    public static String previewImageDir;
    public static String previewImageDirName = "preview_image";
    public static String tempBitmapDir;
    public static String tempBitmapDirName = "temp_bitmap";
    public static String typefaceDir;
    public static String typefaceDirName = "typeface";
    public static String videoDir;
    public static String videoDirName = "video";

    public static void init(Context context) {
        // A null external music directory means shared storage is not available, and the internal
        // fallback is used for every directory.
        if (context.getExternalFilesDir(musicDirName) == null) {
            musicDir = context.getFileStreamPath(musicDirName).getPath();
            typefaceDir = context.getFileStreamPath(typefaceDirName).getPath();
            chartletDir = context.getFileStreamPath(chartletDirName).getPath();
            videoDir = context.getFileStreamPath(videoDirName).getPath();
            tempBitmapDir = context.getFileStreamPath(tempBitmapDirName).getPath();
            previewImageDir = context.getFileStreamPath(previewImageDirName).getPath();
            downloadsDir = context.getFileStreamPath(downloadsDirName).getPath();
            imageDir = context.getFileStreamPath(imageDirName).getPath();
            return;
        }
        // Each name becomes a subdirectory of the app-specific external files area.
        musicDir = context.getExternalFilesDir(musicDirName).getPath();
        typefaceDir = context.getExternalFilesDir(typefaceDirName).getPath();
        chartletDir = context.getExternalFilesDir(chartletDirName).getPath();
        videoDir = context.getExternalFilesDir(videoDirName).getPath();
        tempBitmapDir = context.getExternalFilesDir(tempBitmapDirName).getPath();
        previewImageDir = context.getExternalFilesDir(previewImageDirName).getPath();
        downloadsDir = context.getExternalFilesDir(downloadsDirName).getPath();
        imageDir = context.getExternalFilesDir(imageDirName).getPath();
    }
}
