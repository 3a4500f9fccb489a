/*
 * Fetches a page of notices and deletes one notice. Both calls answer through the same listener.
 */
package com.zendelia.android.biz.message.model;

public interface NoticeModel {
    void getLikeList(String cursor, OnNoticeListSuccessListener listener);

    void deletesysNotify(String noticeId, String noticeType, OnNoticeListSuccessListener listener);
}
