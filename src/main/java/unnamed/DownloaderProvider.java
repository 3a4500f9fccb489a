/*
 * Lazily creates one process-wide download queue with double-checked locking on a volatile field.
 * providerType is a fixed constant, so the instance built is always a FileDownloader on the
 * application context.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public class DownloaderProvider {

    final static class ProviderType {

        public static final int KIND_FILE = 1;
        public static final int KIND_CACHE = 2;

        private static final int[] VALUES = {KIND_FILE, KIND_CACHE};

        /**
         * Returns a copy so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ProviderType() {

        }
    }

    private static final AtomicLong ID = new AtomicLong(100000);

    private static final int providerType = ProviderType.KIND_FILE;

    private static volatile AbstractDownloadQueue instance;

    public static AbstractDownloadQueue getInstance(Context context) {
        // The first call creates the queue's handler, so that caller's thread decides where
        // listener callbacks run.
        if (instance == null) {
            synchronized (DownloaderProvider.class) {
                if (instance == null) {
                    switch (providerType) {
                        case ProviderType.KIND_FILE:
                            instance = new FileDownloader(context.getApplicationContext());
                            break;
                        // This kind leaves instance null, so getInstance would return null.
                        case ProviderType.KIND_CACHE:
                            break;
                    }
                }
            }
        }
        return instance;
    }
}
