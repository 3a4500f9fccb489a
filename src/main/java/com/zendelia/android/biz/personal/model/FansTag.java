package com.zendelia.android.biz.personal.model;

import com.zendelia.android.biz.login.model.User;

/**
 * A fan row: the user and the group header text it belongs to (null when none).
 */
public class FansTag {

    private User user;
    private String tag;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
