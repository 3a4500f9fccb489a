/*
 * Starts the chartlet new and hot list requests through a Retrofit service and reports each
 * outcome on the EventBus given to the constructor instead of returning it. Each method enqueues
 * one call. Its callback posts a BusEvent with the success action and the Result's data, or the
 * error action when the Result is null, and passes the caller's requestId along unchanged.
 */
package com.zendelia.android.biz.editor.http.chartlet.action;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartlet.http.ChartletHttpInterface;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;

import unnamed.BusEvent;
import unnamed.BaseCallback;
import unnamed.EventBus;
import unnamed.RetrofitFactory;

/**
 * 创建触发网络行为，跟ChartletStore不存在引用关系
 */
public class ChartletCreator {


    /**
     * The _ERROR variant of each pair is posted when the callback receives a null Result.
     */
    public static final String ACTION_CHARTLET_NEW_LIST = "action_chartlet_new_list";
    public static final String ACTION_CHARTLET_NEW_LIST_ERROR = "action_chartlet_new_list_error";

    public static final String ACTION_CHARTLET_HOT_LIST = "action_chartlet_hot_list";
    public static final String ACTION_CHARTLET_HOT_LIST_ERROR = "action_chartlet_hot_list_error";


    /**
     * Callbacks read this field when each response arrives, so replacing it later also affects
     * requests already in flight.
     */
    EventBus dispatcher;

    public ChartletCreator(EventBus dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void getChartletNewList(final int requestId, String chartletId, String userId) {
        RetrofitFactory.getInstance().createService(ChartletHttpInterface.class)
                .getChartletNewList(chartletId, userId).enqueue(new BaseCallback<com.zendelia.android.base.http.Result<Chartlet>>() {
            @Override
            public void onResponse(Result<Chartlet> response) {
                // A non-null Result counts as success even when its data is null; the event then
                // carries null.
                if (response != null) {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_NEW_LIST, response.getData()), requestId);
                } else {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_NEW_LIST_ERROR, null), requestId);
                }
            }
        });
    }

    public void getChartletHotList(final int requestId, String chartletId, String userId) {
        RetrofitFactory.getInstance().createService(ChartletHttpInterface.class)
                .getChartletHotList(chartletId, userId).enqueue(new BaseCallback<Result<Chartlet>>() {
            @Override
            public void onResponse(Result<Chartlet> response) {
                if (response != null) {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_HOT_LIST, response.getData()), requestId);
                } else {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_HOT_LIST_ERROR), requestId);
                }
            }
        });
    }


}
