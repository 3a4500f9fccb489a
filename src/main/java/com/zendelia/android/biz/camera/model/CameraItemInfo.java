/*
 * Keeps one video's metadata in plain mutable fields with getters and setters, and can flatten
 * itself into an Android Parcel and rebuild itself from one. The parcel constructor and
 * writeToParcel form a pair that must list the fields in the same order and with the same types.
 * An instance built with the no-argument constructor starts with null strings, zero numbers and
 * check false until setters fill it.
 */
package com.zendelia.android.biz.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local video as the picker lists it (MediaStore row or scanned file), handed to the preview by
 * intent.
 */
public class CameraItemInfo implements Parcelable {
    private String videoId;
    private String fileName;
    private String filePath;
    private long modifyTime;
    private String modifyTag;
    private long size;
    private int duration;
    private int width;
    private int height;
    private int rotation;
    /**
     * Selection flag; it crosses a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean check;

    public CameraItemInfo() {
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them: three strings, a long, a
     * string, a long, four ints and the check byte. Reordering or inserting a field on only one
     * side shifts every later value and yields wrong data rather than an error.
     */
    protected CameraItemInfo(Parcel in) {
        videoId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        modifyTime = in.readLong();
        modifyTag = in.readString();
        size = in.readLong();
        duration = in.readInt();
        width = in.readInt();
        height = in.readInt();
        rotation = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        check = in.readByte() != 0;
    }


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTag() {
        return modifyTag;
    }

    public void setModifyTag(String modifyTag) {
        this.modifyTag = modifyTag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
    /**
     * This write order is the format the parcel constructor reads; a new field has to be written
     * here and read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(modifyTime);
        dest.writeString(modifyTag);
        dest.writeLong(size);
        dest.writeInt(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(rotation);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcelable machinery looks this static field up by name to rebuild instances and arrays
     * from a Parcel, so it must keep the name CREATOR.
     */
    public static final Creator<CameraItemInfo> CREATOR = new Creator<CameraItemInfo>() {
        @Override
        public CameraItemInfo createFromParcel(Parcel in) {
            return new CameraItemInfo(in);
        }

        @Override
        public CameraItemInfo[] newArray(int size) {
            return new CameraItemInfo[size];
        }
    };
}
