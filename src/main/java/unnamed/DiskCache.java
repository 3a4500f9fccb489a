/*
 * Stores byte arrays as text in a single-value DiskLruCache limited to 10 MB inside the app cache
 * directory, keyed by a HashUtil hash of the caller's key plus an optional extra suffix. The cache
 * is opened once in the constructor; if opening fails, or after clear or the two-argument put
 * closes it, the field is null and every later get returns null and every put does nothing, with
 * no reopening. Bytes are turned into a String and back with the platform default charset.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class DiskCache implements CacheStore {
    private DiskLruCache diskLruCache;

    private static final String TAG = DiskCache.class.getSimpleName();

    private DiskCache(File cacheDir, long maxSize) {
        try {
            if (diskLruCache == null || diskLruCache.isClosed()) {
                // App version 1 and one value per entry, which is why every read and write uses
                // index 0.
                diskLruCache = DiskLruCache.open(cacheDir, 1, 1, maxSize);
            }

            new StringBuilder("diskCache path :").append(cacheDir.getPath());
        } catch (IOException e) {
            diskLruCache = null;
        }
    }

    public static DiskCache create(Context context, String dir) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, after which DiskLruCache evicts least recently used
        // entries.
        return new DiskCache(new File(context.getCacheDir(), dir), 10 * 1024 * 1024);
    }

    @Override
    public final <T> void put(String key, byte[] value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        key = toCacheKey(key);

        if (diskLruCache == null) {
            return;
        }

        try {
            DiskLruCache.Editor editor = diskLruCache.edit(key);
            editor.set(0, new String(value, Charset.defaultCharset()));
            editor.commit();
        } catch (IOException e) {
            // ignored
        } finally {
            // This finally block closes the cache and nulls the field after every attempt, so
            // after one call to this method all operations on this instance do nothing.
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                diskLruCache = null;
            }
        }

    }

    @Override
    public final <T> void put(String key, byte[] value, String extra) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        key = toCacheKey(key);

        if (!TextUtils.isEmpty(extra)) {
            // The extra part is appended after hashing, e.g. key "k" with extra "v2" gives
            // hash("k") + "v2"; get(key, extra) builds the same name, and an empty extra hits the
            // same entry as the one-argument form.
            key += extra;
        }

        if (diskLruCache == null) {
            return;
        }

        DiskLruCache.Editor editor = null;
        try {
            editor = diskLruCache.edit(key);
            editor.set(0, new String(value, Charset.defaultCharset()));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                // Aborting releases the entry's edit lock so a later edit of the same key can
                // proceed.
                editor.abortUnlessCommitted();
            }
        }
    }

    @Override
    public final <T> void clear() {
        // Closes the cache rather than deleting entries; files stay on disk but this instance can
        // no longer reach them.
        if (diskLruCache != null && !diskLruCache.isClosed()) {
            try {
                diskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            diskLruCache = null;
        }
    }

    @Override
    public final <T> byte[] get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        key = toCacheKey(key);

        try {
            if (diskLruCache != null) {

                DiskLruCache.Value snapshot = diskLruCache.get(key);

                // getBytes uses the default charset, the reverse of the String conversion done in
                // put.
                return snapshot != null ? snapshot.getString(0).getBytes() : null;
            }
        } catch (IOException e) {
        }
        return null;
    }

    @Override
    public final <T> byte[] get(String key, String extra) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        key = toCacheKey(key);

        if (!TextUtils.isEmpty(extra)) {
            key += extra;
        }

        if (diskLruCache == null) {
            return null;
        }

        try {
            DiskLruCache.Value snapshot = diskLruCache.get(key);
            return snapshot != null ? snapshot.getString(0).getBytes() : null;
        } catch (IOException e) {
        }
        return null;
    }

    private static String toCacheKey(String key) {
        HashUtil.hash(key);
        return HashUtil.hash(key);
    }
}
