/*
 * True only for a non-null, non-empty list and 0 ≤ index < size.
 */
package unnamed;

import java.util.List;

public final class ListUtil {
    public static boolean isValidIndex(List<?> models, int index) {
        return models != null && models.size() > 0 && index >= 0 && index < models.size();
    }
}
