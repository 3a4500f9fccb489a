/*
 * Holds one like message as read from a reply: the liked video, the user who liked it, and the
 * time, with getters only.
 */
package com.zendelia.android.biz.message.model;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;

/**
 * Someone (userProfile) liked one of the user's videos.
 */
public class LikeMessage {
    private Video video;
    private User userProfile;
    private long datetime;

    public Video getVideo() {
        return video;
    }

    public User getUserProfile() {
        return userProfile;
    }

    public long getDatetime() {
        return datetime;
    }
}
