/*
 * Maps each FileType to a StoragePaths directory and extension, and builds or checks the full file
 * path for a resource id. For every type, getDirectory plus withExtension gives the same string as
 * getFilePath (directory, "/", resId, extension), so the path FileDownloader writes to is the one
 * getExistingPath checks. COMMON and the default branches use the downloads directory and no
 * extension.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

public final class DownloadPaths {

    public enum FileType {
        CHARTLET,
        TYPE_FACE,
        MUSIC,
        VIDEO,
        PREVIEW_IMAGE,
        COMMON,
        IMAGE,
    }

    /**
     * A null type throws NullPointerException at the switch, as Java switch on a null enum does.
     */
    public static String getDirectory(FileType type) {
        String path = null;
        switch (type) {
            case CHARTLET: {
                path = StoragePaths.chartletDir + "/";
                break;
            }

            case PREVIEW_IMAGE: {
                path = StoragePaths.previewImageDir + "/";
                break;
            }

            case TYPE_FACE: {
                path = StoragePaths.typefaceDir + "/";
                break;
            }

            case VIDEO: {
                path = StoragePaths.videoDir + "/";
                break;
            }

            case MUSIC: {
                path = StoragePaths.musicDir + "/";
                break;
            }
            case IMAGE: {
                path = StoragePaths.imageDir + "/";
                break;
            }

            // COMMON and any constant not listed share the downloads directory.
            case COMMON:
            default: {
                path = StoragePaths.downloadsDir + "/";
                break;
            }
        }
        return path;
    }

    /**
     * Returns "" both for an empty path and for a missing file, so callers test with isEmpty; e.g.
     * MUSIC and "abc" returns musicDir + "/abc.mp3" only if that file exists.
     */
    public static String getExistingPath(String resId, FileType type) {
        String target = getFilePath(resId, type);
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        File daub = new File(target);
        if (!daub.exists()) {
            return "";
        }
        return target;
    }

    public static String getFilePath(String resId, FileType type) {
        String target = "";
        switch (type) {
            case CHARTLET:
                target = StoragePaths.chartletDir + "/" + resId + ".png";
                break;
            case PREVIEW_IMAGE:
                target = StoragePaths.previewImageDir + "/" + resId + ".png";
                break;
            case TYPE_FACE:
                target = StoragePaths.typefaceDir + "/" + resId + ".otf";
                break;
            case VIDEO:
                target = StoragePaths.videoDir + "/" + resId + ".mp4";
                break;
            case MUSIC:
                target = StoragePaths.musicDir + "/" + resId + ".mp3";
                break;
            case IMAGE:
                target = StoragePaths.imageDir + "/" + resId + ".png";
                break;
            case COMMON:
            default:
                target = StoragePaths.downloadsDir + "/" + resId;
                break;
        }
        if (target == null) {
            target = "";
        }
        return target;
    }

    /**
     * Unlike the other two methods there is no default branch, so a type not listed yields an
     * empty name.
     */
    public static String withExtension(String resId, FileType fileType) {
        String result = "";
        switch (fileType) {
            case CHARTLET:
                result = resId + ".png";
                break;
            case PREVIEW_IMAGE:
                result = resId + ".png";
                break;
            case TYPE_FACE:
                result = resId + ".otf";
                break;
            case VIDEO:
                result = resId + ".mp4";
                break;
            case MUSIC:
                result = resId + ".mp3";
                break;
            case IMAGE:
                result = resId + ".png";
                break;
            case COMMON:
                result = resId;
                break;
        }
        return result;
    }
}
