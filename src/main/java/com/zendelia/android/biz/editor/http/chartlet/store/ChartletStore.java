/*
 * Keeps the latest new and hot chartlet lists posted by ChartletCreator and signals a store change
 * for each of its four action types. onAction routes on the event type string. Success events
 * replace the cached result only when data is non-null, and error events leave it as it was.
 * Callers read the results through the getters after a change.
 */
package com.zendelia.android.biz.editor.http.chartlet.store;

import com.zendelia.android.biz.editor.http.chartlet.action.ChartletCreator;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;

import unnamed.BusEvent;
import unnamed.BaseStoreListener;

public class ChartletStore extends BaseStoreListener {


    private Chartlet hotResult;
    private Chartlet newResult;


    /**
     * Wraps each change type in a ChartletStoreEvent.
     */
    @Override
    public StoreChangeEvent changeEvent(String string) {
        return new ChartletStoreEvent(string);
    }

    public class ChartletStoreEvent extends StoreChangeEvent {

        public ChartletStoreEvent(String type) {
            super(type);
        }
    }

    @Override
    public void onAction(BusEvent event) {
        String type = event.type;
        if (type.equals(ChartletCreator.ACTION_CHARTLET_NEW_LIST)) {
            Object data = event.data == null ? null : event.data;
            if (event.data != null) {
                newResult = (Chartlet) data;
            }
            // The change is emitted even when data is null, so a listener may then read the
            // previous result.
            emitStoreChange(type);

        } else if (type.equals(ChartletCreator.ACTION_CHARTLET_NEW_LIST_ERROR)) {
            emitStoreChange(type);

        } else if (type.equals(ChartletCreator.ACTION_CHARTLET_HOT_LIST)) {
            Object data = event.data == null ? null : event.data;
            if (event.data != null) {
                hotResult = (Chartlet) data;
            }
            emitStoreChange(type);

        } else if (type.equals(ChartletCreator.ACTION_CHARTLET_HOT_LIST_ERROR)) {
            emitStoreChange(type);
        }
    }

    public Chartlet getNewResult() {
        return newResult;
    }

    public Chartlet getHotResult() {
        return hotResult;
    }
}
