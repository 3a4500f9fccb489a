/*
 * Takes the music stream's audio focus with a full gain request so other players pause, and later
 * abandons it with the same listener object so the release matches the request.
 */
package com.zendelia.android.biz.editor.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks other apps to stop their music while recording, and gives the audio focus back after.
 */
public final class MusicUtils {

    /**
     * One static listener is shared by both calls because abandonAudioFocus finds the request by
     * its listener; focus changes are ignored.
     */
    private static final AudioManager.OnAudioFocusChangeListener sFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

    private MusicUtils() {
    }

    public static void pauseOtherMusic(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When no audio service is returned, nothing happens.
        if (manager != null) {
            manager.requestAudioFocus(sFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void releaseOtherMusic(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.abandonAudioFocus(sFocusListener);
        }
    }
}
