package com.zendelia.android.biz.editor;

import android.content.Context;

import com.nexstreaming.nexeditorsdk.nexEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the one editor engine of the app and its export settings.
 */
public final class NexEngine {

    private static nexEngine sEngine;
    private static boolean sInitialized;
    private static String[] sExportConfig;

    private NexEngine() {
    }

    /**
     * Starts the engine once, with the image loader the editor shows its thumbnails with; the
     * listener is told when it is ready.
     */
    public static synchronized void init(Context context, VideoEditor.OnCompletedListener listener) {
        getEngine(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        sInitialized = true;
        if (listener != null) {
            listener.onCompleted();
        }
    }

    public static synchronized nexEngine getEngine(Context context) {
        if (sEngine == null) {
            sEngine = new nexEngine(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sEngine;
    }

    /** Keeps the export settings (output folder, profile, level, ...) for later exports. */
    public static synchronized void setExtExportConfig(Context context, String outputDir, String profile,
                                                      String sampleRate, String codec, String level,
                                                      String extra, boolean enable) {
        sExportConfig = enable ? new String[]{outputDir, profile, sampleRate, codec, level, extra} : null;
    }

    public static synchronized String[] getExtExportConfig() {
        return sExportConfig;
    }
}
