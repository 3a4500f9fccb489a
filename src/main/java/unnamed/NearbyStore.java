/*
 * Store that keeps the latest nearby data received from bus events and announces each type it
 * handles through emitStoreChange. Refresh and load-more both replace videoData with the event's
 * data. The error type only announces. The two reduce-recomment types also keep the event's code.
 * changeEvent wraps a type in a NearbyChangeEvent.
 */
package unnamed;

import com.zendelia.android.biz.video.model.VideoData;

public final class NearbyStore extends BaseStoreListener {
    public VideoData videoData;
    private int reducedPosition;

    @Override
    public final void onAction(BusEvent event) {
        String eventType = event.type;

        // Types outside these five fall through with no state change and no announcement.
        switch (eventType) {
            case "nearby_action_refresh":
                this.videoData = (VideoData) event.data;
                emitStoreChange(eventType);
                break;
            case "nearby_action_load_more":
                // A load-more result overwrites videoData just as a refresh does, so the store
                // only ever holds the most recent page.
                this.videoData = (VideoData) event.data;
                emitStoreChange(eventType);
                break;
            case "nearby_action_error":
                emitStoreChange(eventType);
                break;
            case "reduce_recomment":
                // The position passed to BusEvent is read back as code.
                this.reducedPosition = event.code;
                emitStoreChange(eventType);
                break;
            case "reduce_recomment_error":
                this.reducedPosition = event.code;
                emitStoreChange(eventType);
                break;
        }
    }

    @Override
    public final BaseStoreListener.StoreChangeEvent changeEvent(String eventType) {
        return new NearbyChangeEvent(eventType);
    }

    public final class NearbyChangeEvent extends BaseStoreListener.StoreChangeEvent {
        public NearbyChangeEvent(String eventType) {
            super(eventType);
        }
    }
}
