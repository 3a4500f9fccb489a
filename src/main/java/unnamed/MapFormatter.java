package unnamed;

import java.util.Map;

/**
 * Formats event attributes for the log as "k1=v1,k2=v2".
 */
final class MapFormatter {

    static String format(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
