/*
 * Reads one query parameter from a URI, returning an empty string when the value is missing or
 * empty.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public final class UriParamUtils {
    public static String getQueryParamOrEmpty(Uri uri, String key) {
        String param = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        return param;
    }
}
