package com.zendelia.android.biz.music.model;

import java.util.List;

/** A page of music and the cursor of the next page ("" when there is none). */
public class MusicData {
    public List<Music> list;
    public String after;

    public List<Music> getList() {
        return list;
    }

    public String getAfter() {
        return after;
    }
}
