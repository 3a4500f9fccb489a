package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences utility class
 */
public final class PreferencesUtil {

	/**
	 * Creates the preferences object by name
	 * 
	 * @param context the context
	 * @param name the pref name
	 * @return new instance of preferences
	 */
	public static SharedPreferences getPreferences(Context context, String name) {
		// A null or empty name selects the app's default preferences. Any other name selects a
		// private preferences file with that name.
		SharedPreferences pref = null;
		if (name != null && name.length() != 0) {
			pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		} else {
			pref = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return pref;
	}
}
