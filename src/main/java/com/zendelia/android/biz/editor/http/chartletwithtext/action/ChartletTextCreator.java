/*
 * Starts the text chartlet requests through a Retrofit service and reports each outcome on the
 * EventBus given to the constructor. Each of the three public methods enqueues one call. When the
 * Result is non-null, its callback posts a BusEvent with a success action and the Result's data.
 * Otherwise it posts the matching error action with null data, and either way it passes the
 * caller's requestId. Classified lists use the new-list actions, while the text new and hot lists
 * use their own pairs.
 */
package com.zendelia.android.biz.editor.http.chartletwithtext.action;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartletwithtext.http.ChartletTextHttpInterface;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import unnamed.BusEvent;
import unnamed.BaseCallback;
import unnamed.EventBus;
import unnamed.RetrofitFactory;

/**
 * 创建触发网络行为，跟ChartletStore不存在引用关系
 */
public class ChartletTextCreator {


    /**
     * These values equal ChartletCreator's new-list action strings, so a listener comparing types
     * by string receives classified text results under the same types as chartlet new lists,
     * carrying ChartletText data.
     */
    public static final String ACTION_CHARTLET_NEW_LIST = "action_chartlet_new_list";
    public static final String ACTION_CHARTLET_NEW_LIST_ERROR = "action_chartlet_new_list_error";

    public static final String ACTION_CHARTLET_TEXT_NEW_LIST = "action_chartlet_text_new_list";
    public static final String ACTION_CHARTLET_TEXT_NEW_LIST_ERROR = "action_chartlet_text_new_list_error";

    public static final String ACTION_CHARTLET_TEXT_HOT_LIST = "action_chartlet_text_hot_list";
    public static final String ACTION_CHARTLET_TEXT_HOT_LIST_ERROR = "action_chartlet_text_hot_list_error";

    /**
     * Callbacks read this field when each response arrives, so replacing it later also affects
     * requests already in flight.
     */
    EventBus dispatcher;

    public ChartletTextCreator(EventBus dispatcher) {
        this.dispatcher = dispatcher;
    }

    //////////////////////////////////////////Classify text list//////////////////////////////////////////

    /**
     * @param resourceId 道具id
     * @param classifyId 分类id
     * @param count      数量
     */
    public void getChartletClassifyResourceList(final int requestId, String resourceId, String classifyId, String count, String userId) {
        // All four arguments and userId are forwarded to the service in this order without any
        // checks here, so null or empty values are passed on unchanged.
        RetrofitFactory.getInstance().createService(ChartletTextHttpInterface.class)
                .getChartletClassifyTextResourceList(resourceId, classifyId, count, userId).enqueue(new BaseCallback<Result<ChartletText>>() {
            @Override
            public void onResponse(Result<ChartletText> response) {
                if (response != null) {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_NEW_LIST, response.getData()), requestId);
                } else {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_NEW_LIST_ERROR, null), requestId);
                }
            }
        });
    }


    //////////////////////////////////////////ChartletText//////////////////////////////////////////


    public void getChartletTextNewList(final int requestId, String chartletTextId, String userId) {
        RetrofitFactory.getInstance().createService(ChartletTextHttpInterface.class)
                .getChartletTextNewList(chartletTextId, userId).enqueue(new BaseCallback<Result<ChartletText>>() {
            @Override
            public void onResponse(Result<ChartletText> response) {
                // A non-null Result is posted as success even when its data is null.
                if (response != null) {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_TEXT_NEW_LIST, response.getData()), requestId);
                } else {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_TEXT_NEW_LIST_ERROR, null), requestId);
                }
            }
        });
    }

    /**
     * Same flow as getChartletTextNewList, differing only in the endpoint and the hot-list action
     * pair.
     */
    public void getChartletTextHotList(final int requestId, String chartletTextId, String userId) {
        RetrofitFactory.getInstance().createService(ChartletTextHttpInterface.class)
                .getChartletTextHotList(chartletTextId, userId).enqueue(new BaseCallback<Result<ChartletText>>() {
            @Override
            public void onResponse(Result<ChartletText> response) {
                if (response != null) {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_TEXT_HOT_LIST, response.getData()), requestId);
                } else {
                    dispatcher.postToListener(new BusEvent(ACTION_CHARTLET_TEXT_HOT_LIST_ERROR, null), requestId);
                }
            }
        });
    }
}
