package com.zendelia.android.biz.main.model;

import com.google.gson.Gson;

import lombok.Data;

/**
 * A tip picture shown over the main screen a limited number of times within its dates. toString is
 * its JSON, the form MainActivity saves under "tip_info" and reads back.
 */
@Data
public class TipInfo {
    private String id;
    private int showTimes;
    private long startTime;
    private long endTime;
    private long lastShowTime;
    private int intervalHours;
    private int picWidth;
    private int picHeight;
    private String url;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
