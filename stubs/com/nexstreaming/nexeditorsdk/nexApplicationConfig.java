// Stand-in for the NexStreaming editor SDK's global settings (com.nexstreaming.nexeditorsdk.nexApplicationConfig):
// keeps the aspect profile the engine lays its output out with.
package com.nexstreaming.nexeditorsdk;

public final class nexApplicationConfig {
    private static nexAspectProfile sAspectProfile = new nexAspectProfile(1280, 720);

    public static void setAspectProfile(nexAspectProfile profile) {
        if (profile != null) {
            sAspectProfile = profile;
        }
    }

    public static nexAspectProfile getAspectProfile() {
        return sAspectProfile;
    }
}
