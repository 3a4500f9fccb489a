package com.zendelia.android.biz.editor.model;

import android.graphics.Bitmap;

import lombok.Getter;
import lombok.Setter;

/**
 * A cached frame: the time it was taken at, and the slot of the strip it stands for.
 */
@Getter
@Setter
public class VideoThumbnail {
    private Bitmap thumbnail;
    private int intrinsicTime;
    private int startTime;
    private int endTime;
}
