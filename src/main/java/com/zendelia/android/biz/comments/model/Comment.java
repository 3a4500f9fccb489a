/*
 * Plain holder for a comment's fields with getters, setters and Parcel support. The parcel
 * constructor and writeToParcel are a matched pair: they read and write the same nine fields in
 * the same order, and the boolean travels as a byte.
 */
package com.zendelia.android.biz.comments.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a video, or one reply inside a comment thread.
 */
public class Comment implements Parcelable {
    private String id;
    private String content;
    private long datetime;
    private int likeCnt;
    /**
     * Kept apart from likeCnt; changing one through its setter never updates the other.
     */
    private boolean like;
    private String replyId;
    private String userId;
    private String videoId;
    private String toUserId;

    public Comment() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, content, datetime, likeCnt, like byte,
     * then the four id strings. Any mismatch silently shifts later fields.
     */
    protected Comment(Parcel in) {
        id = in.readString();
        content = in.readString();
        datetime = in.readLong();
        likeCnt = in.readInt();
        // Nonzero means true; writeToParcel only writes 1 or 0.
        like = in.readByte() != 0;
        replyId = in.readString();
        userId = in.readString();
        videoId = in.readString();
        toUserId = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the format the parcel constructor reads back, so a change to one side must be
     * copied to the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeLong(datetime);
        dest.writeInt(likeCnt);
        // The boolean is stored as one byte because it is written here with writeByte and read
        // back with readByte.
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeString(replyId);
        dest.writeString(userId);
        dest.writeString(videoId);
        dest.writeString(toUserId);
    }

    /**
     * Static field looked up by name when a Comment is read from a Parcel, including when it is
     * nested inside CommentWrapper.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
