/*
 * Thin wrappers over android.util.Log. log writes at info level, error at error level, and print,
 * printf and debug at debug level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log helpers, one tag each call.
 */
public final class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printf(String tag, String format, Object... args) {
        // With no arguments the format is logged as is, so a plain message containing "%" does not
        // throw.
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
