package unnamed;

import com.zendelia.android.biz.video.model.Video;

/**
 * Posted on the default bus when a video was deleted, taken offline or dropped from the
 * recommendations; the lists remove it.
 */
public final class VideoHolder {
    public final Video video;

    public VideoHolder(Video video) {
        this.video = video;
    }
}
