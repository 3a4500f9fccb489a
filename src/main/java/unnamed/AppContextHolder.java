package unnamed;

import android.content.Context;

/**
 * Used to hold application context
 */
public final class AppContextHolder {

	private static Context appContext;

	/**
	 * @return the app context
	 */
	public synchronized static Context getAppContext() {
		return appContext;
	}

	/**
	 * Sets app context
	 * 
	 * @param appContext the app context
	 */
	public synchronized static void setAppContext(Context appContext) {
		// Stores the application context, never the given one. A null argument throws.
		AppContextHolder.appContext = appContext.getApplicationContext();
	}
}
