/*
 * Copies a cloud settings JSON object into stored preferences when run on whatever thread the
 * caller chooses. The constructor only keeps the object and context. run reads the scalar fields
 * first, then writes them through SharedPrefsUtils under the name cloud_setting_pref, and finally
 * rewrites the three permission entries from the permissions array. Any exception, including one
 * from a missing required key, ends run silently.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class CloudSettingSaver implements Runnable {

    final JsonObject settings;
    final Context context;

    public CloudSettingSaver(JsonObject settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // These keys and the two booleans below are required. settings.get returns null for an
            // absent key, the call on it throws, and the catch leaves every stored value untouched
            // because no write has happened yet. getAsString also accepts JSON numbers, so 15 is
            // stored as "15".
            String sPublishVideoLen = settings.get("publishVideoLen").getAsString();
            String sLocalVideoLen = settings.get("localVideoLen").getAsString();
            String sWordsInVideoLen = settings.get("wordsInVideoLen").getAsString();
            String sCommentLen = settings.get("commentLen").getAsString();
            String sLocalVideoSize = settings.get("localVideoSize").getAsString();

            String forceUpdate = settings.get("forceUpdate").getAsString();
            String versionCode = settings.get("versionCode").getAsString();

            // This is stored as the array's JSON text, for example ["a","b"], not as a single
            // element.
            String publishDefaultSentence = settings.get("publishDefaultSentence").getAsJsonArray().toString();

            boolean musicSwitchOpen = settings.get("musicSwitchOpen").getAsBoolean();
            boolean textureSwitchOpen = settings.get("textureSwitchOpen").getAsBoolean();
            // Optional keys fall back to false or an empty string, and that default is written,
            // replacing any value stored earlier.
            boolean versionSwitchOpen = false;
            if (settings.has("versionSwitchOpen")) {
                versionSwitchOpen = settings.get("versionSwitchOpen").getAsBoolean();
            }

            String videoScanFolders = "";
            if (settings.has("videoLocalScanFolders")) {
                videoScanFolders = settings.get("videoLocalScanFolders").getAsString().toString();
            }
            String musicScanFolders = "";
            if (settings.has("musicLocalScanFolders")) {
                musicScanFolders = settings.get("musicLocalScanFolders").getAsString().toString();
            }

            String videoRedPacketShowDesc = "";
            if (settings.has("videoRedPacketShowDesc")) {
                videoRedPacketShowDesc = settings.get("videoRedPacketShowDesc").getAsString().toString();
            }

            boolean show = false;
            if (settings.has("showUploadTimeTrigger")) {
                show = settings.get("showUploadTimeTrigger").getAsBoolean();
            }

            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "publishVideoLen", sPublishVideoLen);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "localVideoLen", sLocalVideoLen);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "wordsInVideoLen", sWordsInVideoLen);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "commentLen", sCommentLen);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "localVideoSize", sLocalVideoSize);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "forceUpdate", forceUpdate);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "versionCode", versionCode);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "publishDefaultSentence", publishDefaultSentence);
            SharedPrefsUtils.putBoolean2(context, "cloud_setting_pref", "musicSwitchOpen", musicSwitchOpen);
            SharedPrefsUtils.putBoolean2(context, "cloud_setting_pref", "textureSwitchOpen", textureSwitchOpen);
            SharedPrefsUtils.putBoolean2(context, "cloud_setting_pref", "versionSwitchOpen", versionSwitchOpen);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "videoLocalScanFolders", videoScanFolders);
            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "videoRedPacketShowDesc", videoRedPacketShowDesc);

            SharedPrefsUtils.putString2(context, "cloud_setting_pref", "musicLocalScanFolders", musicScanFolders);
            SharedPrefsUtils.putBoolean2(context, "cloud_setting_pref", "showUploadTimeTrigger", show);

            // This is read after the writes above. A missing or non-array permissions entry
            // therefore throws here, leaving the new settings stored while the three permission
            // entries keep their previous values.
            JsonArray sliders = settings.get("permissions").getAsJsonArray();
            // An empty array clears all three permission entries.
            if (sliders == null || sliders.size() == 0) {
                SharedPrefsUtils.putString2(context, "cloud_setting_pref", "publish_video", "");
                SharedPrefsUtils.putString2(context, "cloud_setting_pref", "offline_video", "");
                SharedPrefsUtils.putString2(context, "cloud_setting_pref", "change_network", "");

            } else {


                // Each recognised code stores its own name as the value. Codes not listed are
                // cleared, and unknown codes are ignored.
                SharedPrefsUtils.putString2(context, "cloud_setting_pref", "publish_video", "");
                SharedPrefsUtils.putString2(context, "cloud_setting_pref", "offline_video", "");
                SharedPrefsUtils.putString2(context, "cloud_setting_pref", "change_network", "");
                // A repeated code just rewrites the same value. An element that is not an object
                // or has no code throws, which ends run with the earlier matches written and the
                // remaining entries cleared.
                for (int i = 0; i < sliders.size(); i++) {
                    JsonObject slider = sliders.get(i).getAsJsonObject();

                    String code = slider.get("code").getAsString();
                    if ("publish_video".equals(code)) {

                        SharedPrefsUtils.putString2(context, "cloud_setting_pref", "publish_video", code);
                    } else if ("offline_video".equals(code)) {
                        SharedPrefsUtils.putString2(context, "cloud_setting_pref", "offline_video", code);
                    } else if ("change_network".equals(code)) {
                        SharedPrefsUtils.putString2(context, "cloud_setting_pref", "change_network", code);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
