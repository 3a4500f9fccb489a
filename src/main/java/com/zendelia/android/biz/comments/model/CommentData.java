package com.zendelia.android.biz.comments.model;

import java.util.List;

/**
 * One page of comments; an empty "after" means there is no further page.
 */
public class CommentData {
    private List<CommentWrapper> comments;
    private String after;

    public List<CommentWrapper> getComments() {
        return comments;
    }

    public void setComments(List<CommentWrapper> comments) {
        this.comments = comments;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }
}
