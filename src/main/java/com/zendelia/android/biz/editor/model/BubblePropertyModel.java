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
    private float xLocation;
    private float yLocation;
    private String text;
}
