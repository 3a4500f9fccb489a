/*
 * A plain mutable record of one pending publish: the user's choices (text, privacy, cover, music,
 * place) and the state of two encode passes, nex and ksy, each with a need flag, a completed flag
 * and an output path. Nothing here checks that these flags agree with each other or with the
 * paths; whoever drives the encoders sets them. The defaults mark an unset place with an empty
 * address and coordinates of -1, a public video, a ksy pass that is wanted and a nex pass that is
 * not.
 */
package com.zendelia.android.biz.publishvideo.model;

import java.io.Serializable;

/**
 * One video on its way to publish: what the editor and the publish screen chose, and where the
 * encoders left their output. Saved as a row of draft_table so that a failed publish can be retried.
 */
public class PublishLocalVideoInfo implements Serializable {
    /**
     * Fixed serialVersionUID, so instances written with Java serialization keep matching this
     * class while its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String desc;
    private String sourcePath;
    private String nexEncodePath;
    private String ksyEncodePath;
    private String coverPath;
    private String textList;
    private String traceId;
    /**
     * Starts as an empty string, not null, like userSelectAddress.
     */
    private String musicId = "";
    private String userSelectAddress = "";
    /**
     * Both coordinates start at -1 until a place is set; the longitude is reached through
     * getUserSlectLng and setUserSlectLng.
     */
    private double userSelectLat = -1;
    private double userSlectLng = -1;
    /** Save time of the draft row. */
    private long totalTime;
    /** 0 recorded, 1 picked from the device. */
    private int videoSource;
    private int rotation;
    private boolean picture;
    /**
     * Read and written through isPublic and setPublic, not by the field's own name.
     */
    private boolean publicVideo = true;
    private boolean needNexEncode;
    /** Every video is checked for a transcode; the service clears this when its bitrate needs none. */
    private boolean needKsyEncode = true;
    /**
     * Both completion flags start false and change only through their setters.
     */
    private boolean nexEncodeCompleted;
    private boolean ksyEncodeCompleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getNexEncodePath() {
        return nexEncodePath;
    }

    public void setNexEncodePath(String nexEncodePath) {
        this.nexEncodePath = nexEncodePath;
    }

    public String getKsyEncodePath() {
        return ksyEncodePath;
    }

    public void setKsyEncodePath(String ksyEncodePath) {
        this.ksyEncodePath = ksyEncodePath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getTextList() {
        return textList;
    }

    public void setTextList(String textList) {
        this.textList = textList;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getUserSelectAddress() {
        return userSelectAddress;
    }

    public void setUserSelectAddress(String userSelectAddress) {
        this.userSelectAddress = userSelectAddress;
    }

    public double getUserSelectLat() {
        return userSelectLat;
    }

    public void setUserSelectLat(double userSelectLat) {
        this.userSelectLat = userSelectLat;
    }

    public double getUserSlectLng() {
        return userSlectLng;
    }

    public void setUserSlectLng(double userSlectLng) {
        this.userSlectLng = userSlectLng;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isPicture() {
        return picture;
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    public boolean isPublic() {
        return publicVideo;
    }

    public void setPublic(boolean isPublic) {
        publicVideo = isPublic;
    }

    public boolean needNexEncode() {
        return needNexEncode;
    }

    public void setNeedNexEncode(boolean needNexEncode) {
        this.needNexEncode = needNexEncode;
    }

    /**
     * Returns true until setNeedKsyEncode(false) is called.
     */
    public boolean needKsyEncode() {
        return needKsyEncode;
    }

    public void setNeedKsyEncode(boolean needKsyEncode) {
        this.needKsyEncode = needKsyEncode;
    }

    /**
     * A plain getter; it does not look at nexEncodePath.
     */
    public boolean nexEncodeCompleted() {
        return nexEncodeCompleted;
    }

    public void setNexEncodeCompleted(boolean nexEncodeCompleted) {
        this.nexEncodeCompleted = nexEncodeCompleted;
    }

    public boolean ksyEncodeCompleted() {
        return ksyEncodeCompleted;
    }

    public void setKsyEncodeCompleted(boolean ksyEncodeCompleted) {
        this.ksyEncodeCompleted = ksyEncodeCompleted;
    }
}
