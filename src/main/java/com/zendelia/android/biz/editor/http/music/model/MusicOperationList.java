/*
 * Holds the promoted music list; each item is a LocalAudio entry of resource type 4. An item's
 * title and name fall back on each other. loadOperationMusic fetches the list through
 * MusicOperationPresenter into the shared LocalAudio.OPERATION_AUDIO_LIST, and clearData empties
 * that list.
 */
package com.zendelia.android.biz.editor.http.music.model;

import android.text.TextUtils;

import com.zendelia.android.biz.editor.LocalAudio;
import com.zendelia.android.biz.editor.http.music.presenter.MusicOperationPresenter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of music/operation/list: the music the server promotes in the editor's music tab.
 */
@Getter
@Setter
public class MusicOperationList {

    private List<MusicOperation> list;

    /** A promoted track, downloaded on first use. */
    @Getter
    @Setter
    public static class MusicOperation extends LocalAudio {
        private String musicId;
        private String name;
        private String title;
        private String author;
        private String coverUrl;
        private String resUrl;
        private int duration;
        private transient String resLocalPath;
        private transient boolean downloading;
        private transient int progress;

        public MusicOperation() {
            // getResType also returns 4 whatever is stored, so the type reads as 4 even after a
            // later setResType.
            setResType(4);
        }

        public String getTitle() {
            // With title empty and name "Rain" the result is "Rain"; when both are empty, name is
            // returned as it is.
            return TextUtils.isEmpty(title) ? name : title;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? title : name;
        }

        @Override
        public int getResType() {
            return 4;
        }

        /** Fetches the promoted music into LocalAudio.OPERATION_AUDIO_LIST. */
        public void loadOperationMusic() {
            new MusicOperationPresenter().getOperationMusic(new MusicOperationPresenter.OnLoadComplete() {
                @Override
                public void onLoadCompleted(List<MusicOperation> result) {
                    // The result is copied into a new list that replaces the shared one, so any
                    // earlier entries are dropped rather than merged.
                    ArrayList<MusicOperation> operations = new ArrayList<>(result);
                    LocalAudio.OPERATION_AUDIO_LIST = operations;
                }
            });
        }

        public static void clearData() {
            if (LocalAudio.OPERATION_AUDIO_LIST != null) {
                // The list is cleared in place, so every holder of this list object sees it empty;
                // a null list is left alone.
                LocalAudio.OPERATION_AUDIO_LIST.clear();
            }
        }
    }
}
