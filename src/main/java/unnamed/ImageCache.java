/*
 * Lazily creates one process-wide record of the "image-cache" folder under the app's cache
 * directory, making the folder if it is missing. diskCacheEnabled is false when the folder neither
 * exists nor can be made. cacheDir ends with a separator, so a file name can be appended directly.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;

import java.io.File;

/**
 * Where decoded cover images are kept on disk, one file per encoded url.
 */
public final class ImageCache {
    private static ImageCache instance;

    public final String cacheDir;
    public final boolean diskCacheEnabled;

    private ImageCache() {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "image-cache");
        diskCacheEnabled = dir.exists() || dir.mkdirs();
        cacheDir = dir.getAbsolutePath() + File.separator;
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }
}
