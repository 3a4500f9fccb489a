/*
 * Groups one comment with two user objects and a video object, and writes each of them into the
 * same Parcel as a nested Parcelable. Any of the four may be null, because writeParcelable and
 * readParcelable carry a null marker. The nested classes must themselves be Parcelable, with a
 * CREATOR of their own.
 */
package com.zendelia.android.biz.comments.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;

/**
 * A comment with its author, the user it answers and the video it belongs to.
 */
public class CommentWrapper implements Parcelable {
    private Comment comment;
    private User fromUserProfile;
    private User toUserProfile;
    private Video videoDetails;

    public CommentWrapper() {
    }

    /**
     * Each nested read is given its class's loader so the Parcel can find that class's CREATOR.
     * The order comment, from user, to user, video must match writeToParcel; swapping the two User
     * reads would silently exchange author and addressee.
     */
    protected CommentWrapper(Parcel in) {
        comment = in.readParcelable(Comment.class.getClassLoader());
        fromUserProfile = in.readParcelable(User.class.getClassLoader());
        toUserProfile = in.readParcelable(User.class.getClassLoader());
        videoDetails = in.readParcelable(Video.class.getClassLoader());
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public User getFromUserProfile() {
        return fromUserProfile;
    }

    public void setFromUserProfile(User fromUserProfile) {
        this.fromUserProfile = fromUserProfile;
    }

    public User getToUserProfile() {
        return toUserProfile;
    }

    public void setToUserProfile(User toUserProfile) {
        this.toUserProfile = toUserProfile;
    }

    public Video getVideoDetails() {
        return videoDetails;
    }

    public void setVideoDetails(Video videoDetails) {
        this.videoDetails = videoDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed down unchanged to every nested object.
        dest.writeParcelable(comment, flags);
        dest.writeParcelable(fromUserProfile, flags);
        dest.writeParcelable(toUserProfile, flags);
        dest.writeParcelable(videoDetails, flags);
    }

    /**
     * Static field looked up by name when the wrapper is read from a Parcel, for example from an
     * intent extra.
     */
    public static final Creator<CommentWrapper> CREATOR = new Creator<CommentWrapper>() {
        @Override
        public CommentWrapper createFromParcel(Parcel in) {
            return new CommentWrapper(in);
        }

        @Override
        public CommentWrapper[] newArray(int size) {
            return new CommentWrapper[size];
        }
    };
}
