package com.zendelia.android.biz.music.model;

import android.content.Context;

/** Reads the music on the device. */
public interface LocalMusicModel {
    /** The newest music of the scanned folders. */
    void getLocalNewMusicList(Context context, OnLocalMusicSuccessListener listener);

    /** A page of all the music of the media store. */
    void getLocalMusicList(Context context, int offset, int loadSize, OnLocalMusicSuccessListener listener);
}
