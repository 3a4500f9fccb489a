package com.zendelia.android.biz.publishvideo.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One video on its way to publish: what the editor and the publish screen chose, and where the
 * encoders left their output. Saved as a row of draft_table so that a failed publish can be retried.
 */
@Getter
@Setter
public class PublishLocalVideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String desc;
    private String sourcePath;
    private String nexEncodePath;
    private String ksyEncodePath;
    private String coverPath;
    private String textList;
    private String traceId;
    private String musicId = "";
    private String userSelectAddress = "";
    private double userSelectLat = -1;
    private double userSlectLng = -1;
    /** Save time of the draft row. */
    private long totalTime;
    /** 0 recorded, 1 picked from the device. */
    private int videoSource;
    private int rotation;
    private boolean picture;

    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private boolean publicVideo = true;
    @Getter(lombok.AccessLevel.NONE)
    private boolean needNexEncode;
    @Getter(lombok.AccessLevel.NONE)
    private boolean needKsyEncode;
    @Getter(lombok.AccessLevel.NONE)
    private boolean nexEncodeCompleted;
    @Getter(lombok.AccessLevel.NONE)
    private boolean ksyEncodeCompleted;

    public boolean isPublic() {
        return publicVideo;
    }

    public void setPublic(boolean isPublic) {
        publicVideo = isPublic;
    }

    public boolean needNexEncode() {
        return needNexEncode;
    }

    public boolean needKsyEncode() {
        return needKsyEncode;
    }

    public boolean nexEncodeCompleted() {
        return nexEncodeCompleted;
    }

    public boolean ksyEncodeCompleted() {
        return ksyEncodeCompleted;
    }
}
