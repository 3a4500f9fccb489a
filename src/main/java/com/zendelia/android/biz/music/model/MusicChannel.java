package com.zendelia.android.biz.music.model;

/** A music channel of the online music screen. */
public class MusicChannel {
    public String id;
    public String name;
}
