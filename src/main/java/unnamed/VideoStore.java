/*
 * Receives BusEvents and keeps the payload of each recognised type in video, videoData, playCount,
 * position or the inherited httpError. It then emits a store change carrying the same type string.
 * Each case stores its payload before calling emitStoreChange, so the store already holds the new
 * value when the change goes out. changeEvent wraps a type string in a VideoStoreEvent.
 */
package unnamed;

import com.zendelia.android.biz.video.model.PlayCount;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoData;

public final class VideoStore extends BaseStoreListener {

    /**
     * Comes from the event's code field and is set only by the two video-detail actions.
     */
    private int position;
    /**
     * Refresh and load-more both overwrite this, so only the emitted type tells them apart.
     */
    private VideoData videoData;

    public Video video;

    public PlayCount playCount;

    /**
     * A non-static inner class, so each event keeps a reference to its store.
     */
    public final class VideoStoreEvent extends StoreChangeEvent {

        public VideoStoreEvent(String type) {
            super(type);
        }
    }

    @Override
    public final void onAction(BusEvent event) {
        String type = event.type;
        // Unrecognised types reach default and emit nothing.
        switch (type) {
            case "action_play_count":
                // A payload of the wrong class throws ClassCastException here, before any change
                // is emitted.
                playCount = (PlayCount) event.data;
                emitStoreChange(type);
                break;
            case "home_video_refresh":
                videoData = (VideoData) event.data;
                emitStoreChange(type);
                break;
            case "home_video_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            case "home_video_load_more":
                videoData = (VideoData) event.data;
                emitStoreChange(type);
                break;
            case "action_init_video_detail":
                video = (Video) event.data;
                position = event.code;
                emitStoreChange(type);
                break;
            case "action_get_video_detail":
                video = (Video) event.data;
                position = event.code;
                emitStoreChange(type);
                break;
            case "action_get_video_detail_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            case "action_delete_video":
                video = (Video) event.data;
                emitStoreChange(type);
                break;
            // Offline and reduce-recommend events store no payload; only the change notice is
            // sent.
            case "action_off_line":
                emitStoreChange(type);
                break;
            case "action_off_line_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            case "action_delete_video_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            case "reduce_recomment_video_detail":
                emitStoreChange(type);
                break;
            case "reduce_recomment_error_video_detail":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            default:
                break;
        }

    }

    @Override
    public final StoreChangeEvent changeEvent(String type) {
        return new VideoStoreEvent(type);
    }


}
