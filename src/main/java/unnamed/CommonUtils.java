package unnamed;

/**
 * Small helpers of the sticker views.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** dp to whole pixels of this screen, rounded. */
    public static int dpToPx(float dp) {
        return DensityUtils2.dpToPx(dp);
    }
}
