/*
 * Callback for notice loading and for notice deletion, with a separate success and error method
 * for each.
 */
package com.zendelia.android.biz.message.model;

public interface OnNoticeListSuccessListener {
    void onsuccess(NoticeData noticeData);

    void onError(int code, String message);

    void onDeleteSysNotifySuccess();

    void onDeleteSysNotifyError(int code, String message);
}
