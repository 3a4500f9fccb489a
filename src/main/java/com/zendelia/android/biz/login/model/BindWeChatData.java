package com.zendelia.android.biz.login.model;

/**
 * Reply of a WeChat bind: the bound user and whether the user follows the public account.
 */
public class BindWeChatData {

    private User user;
    private boolean weChatAttention;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean getWeChatAttention() {
        return weChatAttention;
    }

    public void setWeChatAttention(boolean weChatAttention) {
        this.weChatAttention = weChatAttention;
    }
}
