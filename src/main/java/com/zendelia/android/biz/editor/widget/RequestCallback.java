package com.zendelia.android.biz.editor.widget;

/**
 * The answer of a sticker list load.
 */
public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFail(String code, String msg);
}
