package com.zendelia.android.biz.editor.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a text sticker sits on the video: its bubble, angle, scale, position and text.
 */
@Getter
@Setter
public class BubblePropertyModel {
    private long bubbleId;
    private float degree;
    private float scaling;
    @Setter(lombok.AccessLevel.NONE)
    private float xLocation;
    @Setter(lombok.AccessLevel.NONE)
    private float yLocation;
    private String text;

    /** The centre's x as a share of the preview's width. */
    public void setxLocation(float xLocation) {
        this.xLocation = xLocation;
    }

    /** The centre's y as a share of the preview's width. */
    public void setyLocation(float yLocation) {
        this.yLocation = yLocation;
    }
}
