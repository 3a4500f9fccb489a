package com.zendelia.android.biz.search.model;

/**
 * One phone contact read from the address book.
 */
public class PhoneUser {

    public String name;
    public String mobile;
    public String times;
    public String lastTime;
}
