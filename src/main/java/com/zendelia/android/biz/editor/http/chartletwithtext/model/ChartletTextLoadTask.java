/*
 * Builds the list of text chartlet entries in the background and passes it to a listener on the
 * main thread. doInBackground fills the list in a fixed order. First comes an entry built with 1,
 * added only when CloudSettings.isTextureSwitchOpen is true. Then come the rows from
 * ChartletText.getDataFromDB, and then each JSON object under the chartlet_text assets folder that
 * parseJsonObject turns into a non-null entry. onPostExecute hands the finished list to
 * onLoadSuccess.
 */
package com.zendelia.android.biz.editor.http.chartletwithtext.model;

import android.content.Context;
import android.os.AsyncTask;

import com.zendelia.android.biz.editor.ResourceManager;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.CloudSettings;

final class ChartletTextLoadTask extends AsyncTask<Void, Void, ArrayList<ChartletText.ChartletTextInfo>> {
    private final Context context;
    private final ChartletText.ChartletTextLoadListener listener;

    ChartletTextLoadTask(final Context context, final ChartletText.ChartletTextLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final ArrayList<ChartletText.ChartletTextInfo> doInBackground(Void... params) {
        ArrayList<ChartletText.ChartletTextInfo> result = new ArrayList<>();
        if (CloudSettings.isTextureSwitchOpen(context)) {
            ChartletText.ChartletTextInfo recentText = new ChartletText.ChartletTextInfo(1);
            result.add(recentText);
        }
        result.addAll(ChartletText.getDataFromDB());

        ResourceManager resourceManager = new ResourceManager();
        ArrayList<JSONObject> assetTextList = resourceManager.loadAllResourceFromAssets(
                context.getAssets(), "chartlet_text");
        // A null or empty asset list adds nothing, so the result can hold only the optional first
        // entry and the database rows.
        if (assetTextList != null && !assetTextList.isEmpty()) {
            for (JSONObject textObject : assetTextList) {
                ChartletText.ChartletTextInfo textInfo = ChartletText.parseJsonObject(context, textObject);
                if (textInfo != null) {
                    result.add(textInfo);
                }
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(ArrayList<ChartletText.ChartletTextInfo> infoResult) {
        super.onPostExecute(infoResult);
        // AsyncTask runs this on the main thread. There is no failure path, so even an empty list
        // is reported through onLoadSuccess.
        this.listener.onLoadSuccess(infoResult);
    }
}
