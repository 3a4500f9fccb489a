/*
 * Fetches one page of like messages from a cursor and answers through the listener.
 */
package com.zendelia.android.biz.message.model;

public interface LikeModel {
    void getLikeList(String cursor, OnLikeListSuccessListener listener);
}
