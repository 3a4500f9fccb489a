package com.zendelia.android.biz.message.model;

import com.zendelia.android.biz.comments.model.CommentWrapper;

import java.util.List;

/**
 * One page of comment and reply messages, with the unread like and notification totals.
 */
public class MessageData {
    private List<CommentWrapper> comments;
    private int totalLike;
    private int totalNotification;
    private String after;

    public List<CommentWrapper> getComments() {
        return comments;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public int getTotalNotification() {
        return totalNotification;
    }

    public String getAfter() {
        return after;
    }
}
