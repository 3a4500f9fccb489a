package unnamed;

import com.zendelia.android.biz.video.model.Video;

/**
 * Posted on the default bus when the like state of a video changed.
 */
public final class LikeChangedEvent {
    public final Video video;

    public LikeChangedEvent(Video video) {
        this.video = video;
    }
}
