/*
 * Each success method matches one LocalVideoModel load, while OnLocalVideoError takes no
 * arguments, so it cannot say which load failed.
 */
package com.zendelia.android.biz.camera.model;

import android.content.Context;

import java.util.List;

/**
 * Results of LocalVideoModel's loads, on the main thread.
 */
public interface OnLocalVideoCallBackListener {
    void OnNewLocalVideoSuccess(Context context, List<CameraItemInfo> result, String folderPath);

    void OnLocalVideoSuccess(List<CameraItemInfo> result);

    void OnLocalFolderVideoSuccess(List<FolderCoverVideo> result);

    void OnLocalVideoError();
}
