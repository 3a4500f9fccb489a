// Stand-in for the Kingsoft streamer SDK's GL helpers (com.ksyun.media.streamer.util.gles.GlUtil).
// No GL context exists: texture names are only counted out.
package com.ksyun.media.streamer.util.gles;

public class GlUtil {
    private static int sNextTexture = 1;

    public static synchronized int createOESTextureObject() {
        return sNextTexture++;
    }
}
