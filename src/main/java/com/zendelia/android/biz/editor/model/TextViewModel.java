package com.zendelia.android.biz.editor.model;

import com.zendelia.android.biz.editor.ui.ChartletTextView;

import lombok.Getter;
import lombok.Setter;

/**
 * A sticker burnt into the video: its saved picture, text, centre and time range, and while
 * editing the view that shows it.
 */
@Getter
@Setter
public class TextViewModel {
    private int id;
    private String path;
    private String text;
    private int centerX;
    private int centerY;
    private int startTime;
    private int endTime;
    private transient ChartletTextView textView;
}
