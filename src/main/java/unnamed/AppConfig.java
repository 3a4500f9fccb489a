/*
 * Builds app-wide constants once, when the class is first loaded: two folder paths under the
 * external storage root, a square size for a two-column grid, and a fixed list of four backend
 * base addresses. The storage, screen-width and density helpers are called only during that static
 * initialisation.
 */
package unnamed;

import android.os.Environment;

public final class AppConfig {
    public static final String appDirectory;
    public static final String cameraDirectory;
    public static final int gridItemSize;

    static {
        appDirectory = Environment.getExternalStorageDirectory() + "/zendelia/";
        cameraDirectory = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        // Subtracts one dp from the screen width and halves it with integer division. For example,
        // a 1080-pixel width and a 3-pixel dp gives 1077 / 2 = 538.
        gridItemSize = (ContactUtils.getScreenWidth() - DensityUtils2.dpToPx(1.0f)) / 2;
    }

    public static final String[] apiHosts = {
        "https://backend.example/", "https://backend.example/", "http://backend.example/",
        "http://test.backend.example/"};
}
