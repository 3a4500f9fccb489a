/*
 * Declares the request that fetches nearby places for a city and keyword.
 */
package com.zendelia.android.biz.publishvideo.model;

import unnamed.LocationModelCallback;

/**
 * 获取地址列表
 */
public interface LocationHttpModel {
    void getPositionList(String currentCity, String keyword, LocationModelCallback listener);
}
