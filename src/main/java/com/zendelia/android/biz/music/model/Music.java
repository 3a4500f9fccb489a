package com.zendelia.android.biz.music.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A track: from the server (id, cover, file to download) or from the device (file path).
 */
@Getter
@Setter
public class Music implements Serializable {
    private String musicId;
    private String title;
    private String author;
    private String coverUrl;
    private String resUrl;
    private int duration;
    private int useCount;
    private String channelId;
    private String filePath;
    private long createTime;
    private transient boolean selected;

    public void setSelect(boolean select) {
        selected = select;
    }
}
