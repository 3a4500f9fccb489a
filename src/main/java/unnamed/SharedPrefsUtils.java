/*
 * Thin wrappers over SharedPreferences, all routed through getPreferences. Methods ending in 2
 * take a file name, and the Default methods use the app's default preferences file. Reads return
 * the supplied default when the key is absent. Writes use commit, which writes to disk before
 * returning, on the calling thread. The public strings are the key and file names shared with the
 * code that stores these entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public final class SharedPrefsUtils {

  // ------------------------------------------------------------
  // Hold keys here
  // ------------------------------------------------------------

  public static String searchFileName = "file_name_search";
  /**
   * Keys match exactly, so renaming one leaves data stored under the old name unreachable.
   */
  public static String searchKeysKey = "key_search_keys";
  public static String searchRecordKey = "key_search_record";

  public static String uploadContactsMd5Key = "key_upload_contacts_md5";
  public static String uploadContactsConfigKey = "key_upload_contacts_config";

  public static String reportNonSystemKey = "key_report_non_system";

  /**
   * Reading a key that was stored with another type throws ClassCastException rather than
   * returning the default.
   */
  public static boolean getBoolean2(Context context, String fileName, String key, boolean defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    return preferences.getBoolean(key, defaultValue);
  }

  public static long getLong2(Context context, String fileName, String key, long defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    return preferences.getLong(key, defaultValue);
  }

  public static String getString2(Context context, String fileName, String key, String defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    return preferences.getString(key, defaultValue);
  }

  /**
   * Despite its name, defaultValue is the value written. commit's success flag is dropped here and
   * in the other writers.
   */
  public static void putBoolean2(Context context, String fileName, String key, boolean defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    preferences.edit().putBoolean(key, defaultValue).commit();
  }

  public static void putLong2(Context context, String fileName, String key, long defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    preferences.edit().putLong(key, defaultValue).commit();
  }

  public static void putString2(Context context, String fileName, String key, String defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    preferences.edit().putString(key, defaultValue).commit();
  }

  /**
   * The set returned by SharedPreferences must not be changed by the caller, so copy it before
   * editing.
   */
  public static Set<String> getStringSet2(Context context, String fileName, String key, Set<String> defaultValue) {
    SharedPreferences preferences = getPreferences(context, fileName);
    return preferences.getStringSet(key, defaultValue);
  }

  public static void remove2(Context context, String fileName, String key) {
    SharedPreferences preferences = getPreferences(context, fileName);
    // Removing a key that is absent leaves the file unchanged.
    preferences.edit().remove(key).commit();
  }

  // ------------------------------------------------------------
  // The following are for default preference
  // ------------------------------------------------------------

  public static boolean getDefaultBoolean(Context context, String key, boolean defaultValue) {
    // A null file name makes getPreferences pick the default preferences file.
    SharedPreferences preferences = getPreferences(context, null);
    return preferences.getBoolean(key, defaultValue);
  }

  public static float getDefaultFloat(Context context, String key, float defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    return preferences.getFloat(key, defaultValue);
  }

  public static int getDefaultInt(Context context, String key, int defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    return preferences.getInt(key, defaultValue);
  }

  public static long getDefaultLong(Context context, String key, long defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    return preferences.getLong(key, defaultValue);
  }

  public static String getDefaultString(Context context, String key, String defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    return preferences.getString(key, defaultValue);
  }

  public static void putDefaultBoolean(Context context, String key, boolean defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    preferences.edit().putBoolean(key, defaultValue).commit();
  }

  public static void putDefaultFloat(Context context, String key, float defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    preferences.edit().putFloat(key, defaultValue).commit();
  }

  /**
   * Int and long are separate stored types: a value written here must be read with getDefaultInt,
   * because getDefaultLong would throw ClassCastException.
   */
  public static void putDefaultInt(Context context, String key, int defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    preferences.edit().putInt(key, defaultValue).commit();
  }

  public static void putDefaultLong(Context context, String key, long defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    preferences.edit().putLong(key, defaultValue).commit();
  }

  public static void putDefaultString(Context context, String key, String defaultValue) {
    SharedPreferences preferences = getPreferences(context, null);
    preferences.edit().putString(key, defaultValue).commit();
  }

  // ------------------------------------------------------------
  // The following are private methods
  // ------------------------------------------------------------

  private static SharedPreferences getPreferences(Context context, String fileName) {
    // Null or empty selects the default preferences. Any other name opens a private file of that
    // name.
    if (fileName == null || fileName.length() == 0) {
      return PreferenceManager.getDefaultSharedPreferences(context);
    }
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
  }
}
