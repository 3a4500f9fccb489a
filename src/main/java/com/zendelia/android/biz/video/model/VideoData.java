package com.zendelia.android.biz.video.model;

import java.util.List;

/**
 * One page of videos; "after" is the cursor of the next page.
 */
public class VideoData {
    private List<Video> list;
    public String after;

    public List<Video> getList() {
        return list;
    }

    public void setList(List<Video> list) {
        this.list = list;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }
}
