/*
 * Each load returns nothing directly; its outcome reaches the caller only through the
 * OnLocalVideoCallBackListener passed in.
 */
package com.zendelia.android.biz.camera.model;

import android.content.Context;

/**
 * Loads the local videos and folders for the picker.
 */
public interface LocalVideoModel {
    void getNewLocalVideoModel(Context context, String folderPath, OnLocalVideoCallBackListener listener);

    void getLocalVideoModel(Context context, int offset, int loadSize, String folderPath,
                            OnLocalVideoCallBackListener listener);

    void getLocalFolderVideoModel(Context context, OnLocalVideoCallBackListener listener);
}
