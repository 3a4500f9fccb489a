/*
 * Keeps the latest chartlet results delivered as bus events and re-broadcasts each handled event
 * type as a store change. onAction copies a non-null payload into newResult or hotResult, chosen
 * by event type, and then emits a change with the same type string. Error types only emit.
 * Listeners react to the change and then read the stored result through getNewResult or
 * getHotResult.
 */
package com.zendelia.android.biz.editor.http.chartletwithtext.store;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import unnamed.BusEvent;
import unnamed.BaseStoreListener;

public class ChartletTextStore extends BaseStoreListener {
    private ChartletText newResult;

    @Override
    public BaseStoreListener.StoreChangeEvent changeEvent(String eventType) {
        // Wraps the type string so that listeners receive a ChartletTextChangeEvent carrying the
        // same event type.
        return new ChartletTextStore.ChartletTextChangeEvent(eventType);
    }

    public class ChartletTextChangeEvent extends BaseStoreListener.StoreChangeEvent  {
        public ChartletTextChangeEvent(String type) {
            super(type);
        }
    }

    @Override
    public void onAction(BusEvent event) {
        String type = event.type;
        // Event types not listed here fall through silently, with no change emitted.
        switch (type) {
            case "action_chartlet_text_new_list":
                // A null payload keeps the previous result, but the change is still emitted, so a
                // reader gets whatever was stored before. A non-null payload must be a
                // ChartletText, or the cast throws ClassCastException.
                if (event.data != null) {
                    this.newResult = (ChartletText)event.data;
                }
                this.emitStoreChange(type);
                break;

            case "action_chartlet_text_new_list_error":
                this.emitStoreChange(type);
                break;

            case "action_chartlet_text_hot_list":
                if (event.data != null) {
                    this.hotResult = (ChartletText)event.data;
                }
                this.emitStoreChange(type);
                break;

            case "action_chartlet_text_hot_list_error":
                this.emitStoreChange(type);
                break;

            // This case writes the same newResult field as the text new-list case, so whichever of
            // the two events arrives last decides what getNewResult returns.
            case "action_chartlet_new_list":

                if (event.data != null) {
                    this.newResult = (ChartletText)event.data;
                }
                this.emitStoreChange(type);
                break;
            case "action_chartlet_new_list_error":
                this.emitStoreChange(type);
                break;
        }
    }

    public ChartletText getNewResult() {
        return this.newResult;
    }

    private ChartletText hotResult;

    public ChartletText getHotResult() {
        return this.hotResult;
    }
}
