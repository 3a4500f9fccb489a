package com.zendelia.android.biz.editor;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the editor's built-in resources: each "*.json" file of an asset folder is one item. The
 * item's folder is added to it under "asset_dir".
 */
public class ResourceManager {

    public ArrayList<JSONObject> loadAllResourceFromAssets(AssetManager assets, String dir) {
        ArrayList<JSONObject> result = new ArrayList<>();
        String[] names;
        try {
            names = assets.list(dir);
        } catch (IOException e) {
            return result;
        }
        if (names == null) {
            return result;
        }
        for (String name : names) {
            if (!name.endsWith(".json")) {
                continue;
            }
            try (InputStream in = assets.open(dir + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                json.put("asset_dir", dir);
                result.add(json);
            } catch (IOException | JSONException e) {
                // a broken item is skipped
            }
        }
        return result;
    }
}
