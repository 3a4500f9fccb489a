package com.zendelia.android.biz.search.model;

import com.zendelia.android.biz.login.model.User;

import java.util.List;

/**
 * One page of users; "after" is the cursor of the next page.
 */
public class UserData {
    public List<User> list;
    public String after;

    public List<User> getList() {
        return list;
    }

    public String getAfter() {
        return after;
    }
}
