/*
 * Each getter reads one int from the preference file named by EncoderConfigRequest.PREF_NAME and
 * falls back to its built-in default when the key is absent. Nothing is cached, so a config saved
 * later takes effect on the next call.
 */
package com.zendelia.android.biz.editor.encoder.paramsconfig;

import android.content.Context;

import com.zendelia.android.base.BaseApplication;

import unnamed.EncoderConfigRequest;

/**
 * Transcoding limits of KsyEncoder: the server's encoder config saved at start, or these defaults.
 */
public final class KsyEncoderConfig {

    /**
     * Needs BaseApplication.getContext() to be set already, since its result is used without a
     * null check.
     */
    private static int get(String key, int defaultValue) {
        return BaseApplication.getContext().getSharedPreferences(EncoderConfigRequest.PREF_NAME, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static int getCrf() {
        return get("crf", 23);
    }

    public static int getVideoBitrate() {
        return get("videoBitrate", 2000);
    }

    public static int getFps() {
        return get("fps", 30000);
    }

    public static int getAudioBitrate() {
        return get("audioBitrate", 64);
    }

    /**
     * Keys must match the saved names exactly, spelling included, or the default is silently
     * returned.
     */
    public static int getVideoShortMaxEage() {
        return get("videoShortMaxEage", 720);
    }

    public static int getResolutionLimit() {
        return get("resolutionLimit", 921600);
    }

    public static int getVideoDurationLimit() {
        return get("videoDurationLimit", 60000);
    }

    /**
     * The default applies only when the key is missing; a stored value always wins, whatever it
     * is.
     */
    public static int getForceProfileLevel() {
        return get("forceProfileLevel", -1);
    }

    public static int getDefaultProfileLevel() {
        return get("defaultProfileLevel", 2);
    }

    public static int getCompressMode() {
        return get("compressMode", 1);
    }

    public static int getNeedKsyBitrateMinLimit() {
        return get("needKsyBitrateMinLimit", 2500000);
    }
}
