package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendelia.android.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The encoder-config request of MainActivity: the device it asks for, and where the answer is kept
 * for KsyEncoderConfig.
 */
public final class EncoderConfigRequest {
    public static final String PREF_NAME = "encoder_config_pref";

    public static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("model", String.valueOf(Build.MODEL));
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("version", ContactUtils.getAppVersion());
        return params;
    }

    /**
     * Every numeric key of the answer is saved under its own name; other keys are skipped.
     */
    public final void save(JsonObject config) {
        Set<Map.Entry<String, JsonElement>> entries = config.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
                BaseApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                        .putInt(entry.getKey(), entry.getValue().getAsInt()).apply();
            }
        }
    }
}
