package com.zendelia.android.biz.editor.ui;

/**
 * Told whether a tab's edit was applied.
 */
public interface ApplyEffectCompleted {
    void onCompleted(boolean success);
}
