package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The local cache of played videos: one file per video url in the app's cache folder. The player
 * plays a cached file directly; a local proxy server, when one has been started on port, serves
 * the others while it caches them.
 */
public final class PrefStore {
    /**
     * Port of the local proxy server; 0 while none runs.
     */
    public int port;
    private final File cacheDir;

    public PrefStore(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, CodecUtil.encode(url));
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    /**
     * A played file counts as newly used, so it is the last one dropped when the folder is trimmed.
     */
    public void markAccessed(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    public boolean isServerRunning() {
        return port > 0;
    }
}
