/*
 * Builds the full chartlet list off the main thread and hands it to a load listener.
 * doInBackground joins, in order, an optional type-2 entry, the database entries and the entries
 * parsed from the assets' chartlet folder. onPostExecute then delivers that list on the main
 * thread.
 */
package com.zendelia.android.biz.editor.http.chartlet.model;

import android.content.Context;
import android.os.AsyncTask;

import com.zendelia.android.biz.editor.ResourceManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.CloudSettings;

final class Chartlet$1
        extends AsyncTask<Void, Void, ArrayList<Chartlet.ChartletInfo>> {
    final Context context;
    final Chartlet.ChartletLoadListener listener;

    Chartlet$1(Context context, Chartlet.ChartletLoadListener chartletLoadListener) {
        super();
        this.context = context;
        listener = chartletLoadListener;
    }

    @Override
    protected final ArrayList<Chartlet.ChartletInfo> doInBackground(Void... params) {
        // Example: with the switch open, 3 database rows and 4 asset objects of which 1 fails to
        // parse, the list gets 1 + 3 + 3 = 7 entries.
        ArrayList chartletInfos = new ArrayList();
        // extra entry of type 2 goes first in the list
        if (CloudSettings.isTextureSwitchOpen(context)) {
            chartletInfos.add(new Chartlet.ChartletInfo(2));
        }
        chartletInfos.addAll(Chartlet.getDataFromDB());
        ArrayList<JSONObject> resources = new ResourceManager()
                .loadAllResourceFromAssets(context.getAssets(), "chartlet");
        // With no asset resources, the list still holds the optional entry and the database
        // entries.
        if ((resources == null) || (resources.isEmpty())) {
            return (ArrayList<Chartlet.ChartletInfo>) chartletInfos;
        }
        Iterator<JSONObject> iterator = resources.iterator();
        while (iterator.hasNext()) {
            Chartlet.ChartletInfo info = Chartlet.parseJsonObject(context, iterator.next());
            if (info != null) {
                chartletInfos.add(info);
            }
        }
        return (ArrayList<Chartlet.ChartletInfo>) chartletInfos;
    }

    @Override
    protected final void onPostExecute(ArrayList<Chartlet.ChartletInfo> chartletInfo) {
        super.onPostExecute(chartletInfo);
        listener.onLoadSuccess(chartletInfo);
    }
}
