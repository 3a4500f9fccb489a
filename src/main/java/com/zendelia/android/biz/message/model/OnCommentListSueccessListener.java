/*
 * Callback for a comment-list load: the page on success, otherwise an error code and message.
 */
package com.zendelia.android.biz.message.model;

public interface OnCommentListSueccessListener {
    void onsuccess(MessageData messageData);

    void onError(int code, String message);
}
