/*
 * Store that receives bus events, keeps the payload or code for the event type and then emits a
 * store change named after that type. Refresh and load-more both replace videoData, the error
 * event sets httpError, both reduce-recommendation events record the event code, and the
 * background event sets backgroundVideo. Event types outside the switch emit nothing.
 */
package unnamed;

import com.zendelia.android.biz.video.model.VideoData;

public final class HomeVideoStore extends BaseStoreListener {


	private int reduceCode;

	public VideoData videoData;

	public VideoData backgroundVideo;

	@Override
    public void onAction(final BusEvent event) {

        switch (event.type) {
            case "home_video_refresh":
                // The cast requires these event types to carry VideoData; any other payload throws
                // ClassCastException.
                videoData = (VideoData) event.data;
                emitStoreChange(event.type);
                break;
            case "home_video_load_more":
                videoData = (VideoData) event.data;
                emitStoreChange(event.type);
                break;
            case "home_video_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(event.type);
                break;
            case "reduce_recomment":
                reduceCode = event.code;
                emitStoreChange(event.type);
                break;
            case "reduce_recomment_error":
                reduceCode = event.code;
                emitStoreChange(event.type);
                break;
            case "action_handle_background":
                backgroundVideo = (VideoData)event.data;
                emitStoreChange(event.type);
                break;
        }

    }

    @Override
    public BaseStoreListener.StoreChangeEvent changeEvent(final String type) {
        // Every change emitted by this store is a VideoChangeEvent that carries the event type.
        return new VideoChangeEvent(type);
    }


    public final class VideoChangeEvent extends BaseStoreListener.StoreChangeEvent {

        public VideoChangeEvent(final String type) {
            super(type);
        }
    }

}
