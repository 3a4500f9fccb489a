package com.zendelia.android.biz.personal.model;

import com.zendelia.android.biz.login.model.User;

import java.util.List;

/**
 * One page of fans or follows: the users, the cursor of the next page and the count of new fans.
 */
public class FansFollowData {

    public List<User> list;
    public String after;
    public int newFansCnt;
}
