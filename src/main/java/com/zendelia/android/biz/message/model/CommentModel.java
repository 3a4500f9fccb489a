/*
 * Loads one page of comment messages from a cursor and reports through the listener.
 */
package com.zendelia.android.biz.message.model;

public interface CommentModel {
    void getCommentList(String cursor, OnCommentListSueccessListener listener);
}
