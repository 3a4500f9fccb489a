/*
 * Reads server-supplied settings kept as strings and booleans in the cloud_setting_pref preference
 * file and turns them into typed values: video length limits in milliseconds, comment length, scan
 * folders and feature switches. A second group reads and writes per-user message counters in a
 * preference file named by UserManager's current user id, so those values follow whichever account
 * is signed in. Two small checks sit alongside, one on an activity's state and one on whether an
 * upgrade APK is downloaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.camera.model.SourcePath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudSettings {

    /**
     * Length settings are stored as min_max in seconds; the default 5_30 yields 5000 ms here and
     * 30000 ms from getPublishVideoMaxMs. Each call re-reads and re-splits the preference.
     */
    public static int getPublishVideoMinMs() {
        return Integer.valueOf(getPublishVideoLenParts()[0]) * 1000;
    }

    public static int getPublishVideoMaxMs() {
        return Integer.valueOf(getPublishVideoLenParts()[1]) * 1000;
    }

    /**
     * Same format under localVideoLen, whose default 5_180 gives a 5000 ms minimum and a 180000 ms
     * maximum.
     */
    public static int getLocalVideoMinMs() {
        return Integer.valueOf(getLocalVideoLenParts()[0]) * 1000;
    }

    public static int getLocalVideoMaxMs() {
        return Integer.valueOf(getLocalVideoLenParts()[1]) * 1000;
    }

    /**
     * Only the exact string 1 counts as forced; a missing value reads as 0.
     */
    public static boolean isForceUpdate() {
        return "1".equals(SharedPrefsUtils.getString2(BaseApplication.getContext(), "cloud_setting_pref",
                "forceUpdate", "0"));
    }

    /**
     * Records the server's versionCode value as the ignored version, falling back to the app's own
     * version name when no versionCode is stored.
     */
    public static void markUpdateIgnored(Context context) {
        String versionCode = SharedPrefsUtils.getString2(context, "cloud_setting_pref", "versionCode", ContactUtils
                .getVersionName());
        SharedPrefsUtils.putString2(context, "cloud_setting_pref", "ignore_update_version", versionCode);
    }

    /**
     * Only the part after the underscore is used, so with the default 1_200 the limit is 200.
     */
    public static int getCommentMaxLength() {
        String commentLen = SharedPrefsUtils.getString2(BaseApplication.getContext(), "cloud_setting_pref",
                "commentLen", "1_200");
        return Integer.valueOf(commentLen.split("_")[1]);
    }

    private static String[] getPublishVideoLenParts() {
        return SharedPrefsUtils.getString2(BaseApplication.getContext(), "cloud_setting_pref", "publishVideoLen",
                "5_30").split("_");
    }

    private static String[] getLocalVideoLenParts() {
        return SharedPrefsUtils.getString2(BaseApplication.getContext(), "cloud_setting_pref", "localVideoLen",
                "5_180").split("_");
    }

    /**
     * The setting is a JSON object mapping folder path to display name, giving one SourcePath per
     * key. The default empty string cannot be parsed, so with nothing stored the JSONException is
     * caught and an empty list comes back.
     */
    public static List<SourcePath> getVideoLocalScanFolders(Context context) {
        String videoLocalScanFolders = SharedPrefsUtils.getString2(context, "cloud_setting_pref",
                "videoLocalScanFolders", "");
        List<SourcePath> folders = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(videoLocalScanFolders);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                SourcePath sourcePath = new SourcePath();
                String key = keys.next();
                sourcePath.setFolderPath(key);
                sourcePath.setFolderName(json.getString(key));
                folders.add(sourcePath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return folders;
    }

    /**
     * Same path-to-name JSON format and empty-list result as the video folders, read from
     * musicLocalScanFolders.
     */
    public static List<SourcePath> getMusicLocalScanFolders(Context context) {
        String musicLocalScanFolders = SharedPrefsUtils.getString2(context, "cloud_setting_pref",
                "musicLocalScanFolders", "");
        List<SourcePath> folders = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(musicLocalScanFolders);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                SourcePath sourcePath = new SourcePath();
                String key = keys.next();
                sourcePath.setFolderPath(key);
                sourcePath.setFolderName(json.getString(key));
                folders.add(sourcePath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return folders;
    }

    public static String getVideoRedPacketDesc(Context context) {
        String description = SharedPrefsUtils.getString2(context, "cloud_setting_pref", "videoRedPacketShowDesc", "");
        return description;
    }

    public static boolean isVersionSwitchOpen(Context context) {
        return SharedPrefsUtils.getBoolean2(context, "cloud_setting_pref", "versionSwitchOpen", false);
    }


    public static boolean isTextureSwitchOpen(Context context) {
        return SharedPrefsUtils.getBoolean2(context, "cloud_setting_pref", "textureSwitchOpen", false);
    }

    /**
     * Counters live in a preference file named after the current user id, which is 00000 when
     * nobody is logged in; the count is kept as a string and parsed back here.
     */
    public static int getNewInfoCount(Context context) {
        return Integer.valueOf(SharedPrefsUtils.getString2(context, UserManager.getCurrentUserId(), "newInfoCnts", "0"));
    }

    public static void clearNewInfoCount(Context context) {
        SharedPrefsUtils.putString2(context, UserManager.getCurrentUserId(), "newInfoCnts", "0");
    }

    public static void setNewInfoCount(Context context, int cnt) {
        SharedPrefsUtils.putString2(context, UserManager.getCurrentUserId(), "newInfoCnts", String.valueOf(cnt));
    }

    public static void setNewBeLikeCount(Context context, int cnt) {
        SharedPrefsUtils.putString2(context, UserManager.getCurrentUserId(), "newBeLikeCnts", String.valueOf(cnt));
    }

    public static void setHasMessage(Context context, boolean hasMessage) {
        SharedPrefsUtils.putBoolean2(context, UserManager.getCurrentUserId(), "has_message", hasMessage);
    }

    /**
     * Unlike the other counter setters, the comment count arrives as a string and is stored as
     * given.
     */
    public static void setNewCommentCount(Context context, String cnt) {
        SharedPrefsUtils.putString2(context, UserManager.getCurrentUserId(), "newCommentCnts", cnt);
    }

    public static boolean isShowUploadTimeTrigger(Context context) {
        return SharedPrefsUtils.getBoolean2(context, "cloud_setting_pref", "showUploadTimeTrigger", false);
    }

    /**
     * An activity can still show dialogs: not null, not finishing, not destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * An upgrade APK has already been downloaded and can be shown at once.
     */
    public static boolean isUpdateReady(Context context) {
        // TextUtils.isEmpty treats both null and an empty path as not ready.
        return !TextUtils.isEmpty(UpgradeManager.getDownloadedApkPath());
    }
}
