/*
 * Holds one process-wide Application reference in a public static field that callers assign.
 */
package unnamed;

import android.app.Application;

public final class App {

    public static Application application;
}
