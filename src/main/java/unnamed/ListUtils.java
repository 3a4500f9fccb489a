/*
 * Null-tolerant list checks: a null list counts as empty, and no index is valid in an empty or
 * null list.
 */
package unnamed;

import java.util.List;

public final class ListUtils {

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isValidIndex(List listModel, int position) {
        return !isEmpty(listModel) && position >= 0 && position < listModel.size();
    }

}
