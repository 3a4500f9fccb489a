package com.zendelia.android.biz.editor.interfaces;

/** Lets a sticker page close the picker once a sticker is chosen. */
public interface ChartletCallback {
    void finishActivity();
}
