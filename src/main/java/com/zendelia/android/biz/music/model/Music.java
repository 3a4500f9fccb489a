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
    private String album;
    private long duration;
    private int size;
    private int useCount;
    private String channelId;
    private String filePath;
    private long createTime;
    private transient boolean selected;

    /** Where the music plays from: its download URL, or the file of a music on the device. */
    public String getResUrl() {
        return resUrl != null ? resUrl : filePath;
    }

    public void setSelect(boolean select) {
        selected = select;
    }
}
