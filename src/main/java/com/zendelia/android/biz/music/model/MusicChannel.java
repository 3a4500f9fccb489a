package com.zendelia.android.biz.music.model;

import lombok.Getter;
import lombok.Setter;

/** A music channel of the online music screen. */
@Getter
@Setter
public class MusicChannel {
    private String id;
    private String name;
}
