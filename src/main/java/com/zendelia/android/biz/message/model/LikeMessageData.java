/*
 * Holds one page of like messages and the after cursor for requesting the page that follows.
 */
package com.zendelia.android.biz.message.model;

import java.util.List;

/**
 * One page of like messages.
 */
public class LikeMessageData {
    private List<LikeMessage> notifications;
    private String after;

    public List<LikeMessage> getNotifications() {
        return notifications;
    }

    public String getAfter() {
        return after;
    }
}
