/*
 * Holds one system notice as read from a reply, with getters only. It carries its id and type, the
 * action and url that decide what a tap opens, a title and picture to display, and the user or
 * video it may refer to, with its time.
 */
package com.zendelia.android.biz.message.model;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;

/**
 * A notice: its action says what a tap opens (inner_web_view, personal_home, shoot_picture,
 * video_detail, zoom_image, or else the url).
 */
public class Notice {
    private String id;
    private String type;
    private String action;
    private String url;
    private String title;
    private String picUrl;
    private User user;
    private Video video;
    private long datetime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public User getUser() {
        return user;
    }

    public Video getVideo() {
        return video;
    }

    public long getDatetime() {
        return datetime;
    }
}
