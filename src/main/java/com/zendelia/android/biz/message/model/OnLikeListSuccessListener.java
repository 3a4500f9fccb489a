/*
 * Callback for a like-list load: the page on success, otherwise an error code and message.
 */
package com.zendelia.android.biz.message.model;

public interface OnLikeListSuccessListener {
    void onsuccess(LikeMessageData likeMessageData);

    void onError(int code, String message);
}
