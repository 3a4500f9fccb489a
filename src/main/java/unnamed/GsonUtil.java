/*
 * Parses JSON into a given class with one shared Gson, returning null if parsing throws.
 */
package unnamed;

import com.google.gson.Gson;

public final class GsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            object = gson.fromJson(json, clazz);
        } catch (Exception e) {

        }
        return object;
    }

}
