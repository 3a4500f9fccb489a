package unnamed;

import android.content.Context;

import com.zendelia.android.base.BaseApplication;

/**
 * Recording size, bitrate (kbps) and frame rate: the server's encoder config saved at start
 * (EncoderConfigRequest), or these defaults.
 */
public final class RecordSettings {

    private static int get(String key, int defaultValue) {
        return BaseApplication.getContext().getSharedPreferences(EncoderConfigRequest.PREF_NAME, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static int getWidth() {
        return get("recordWidth", 720);
    }

    public static int getHeight() {
        return get("recordHeight", 960);
    }

    public static int getBitrate() {
        return get("recordBitrate", 2000);
    }

    public static int getFps() {
        return get("recordFps", 25);
    }
}
