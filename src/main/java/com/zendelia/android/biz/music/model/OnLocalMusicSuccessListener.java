/*
 * Callback for LocalMusicModel. One success and error pair serves the newest-music scan, and the
 * other serves paged media-store music. Only the newest-music success also gets a Context.
 */
package com.zendelia.android.biz.music.model;

import android.content.Context;

import java.util.List;

public interface OnLocalMusicSuccessListener {
    void onLocalNewMusicSuccess(Context context, List<Music> musicList);

    void onLocalNewMusicError(int errCode, String errMsg);

    void onLocalMusicSuccess(List<Music> musicList);

    void onLocalMusicError(int errCode, String errMsg);
}
