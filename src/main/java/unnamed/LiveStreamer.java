/*
 * Wires a MediaPlayerCapture into file output. Video buffers go through a scale filter into a
 * video encoder, audio goes straight to an audio encoder, and both encoders feed a FilePublisher.
 * The constructor connects the pins and attaches listeners for player preparation and errors,
 * encoder events and publishing. The size, rate and bitrate fields are read by
 * PlayerPreparedHandler when the player is prepared, so they must be set before then. stop
 * releases the capture and stops both encoders; release disconnects the capture's pins and frees
 * its player.
 */
package unnamed;

import android.content.Context;

import com.ksyun.media.streamer.encoder.AVCodecAudioEncoder;
import com.ksyun.media.streamer.encoder.AVCodecVideoEncoder;
import com.ksyun.media.streamer.filter.imgbuf.ImgBufScaleFilter;
import com.ksyun.media.streamer.publisher.FilePublisher;

public final class LiveStreamer {

    public MediaPlayerCapture streamer;
    AVCodecAudioEncoder audioEncoder;
    AVCodecVideoEncoder videoEncoder;
    ImgBufScaleFilter scaleFilter;
    public FilePublisher publisher;

    public String streamUrl;
    public String outputFile;

    public StreamInfoListener infoListener;
    public StreamErrorListener errorListener;

    public float frameRate;
    int fixedWidth;
    int fixedHeight;
    public int portraitWidth;
    public int landscapeWidth;
    int bitrate;
    /**
     * Defaults passed unchanged into the encode formats when the player is prepared.
     */
    public int crf = 24;
    int videoCodecId = 1;
    public int videoProfile = 2;
    public int audioBitrate;
    int audioProfile = 1;
    float iframeInterval = 10;

    private Context context;

    public final void setBitrateKbps(final int bitrateKbps) {
        // Stored in bits per second, e.g. 800 kbps becomes 800000.
        bitrate = bitrateKbps * 1000;
    }

    public interface StreamInfoListener {
        void onInfo(LiveStreamer streamer, int what, long extra);

    }

    public interface StreamErrorListener {
        void onError(LiveStreamer streamer, int what, long extra);

    }

    public LiveStreamer(final Context context) {

        this.context = context;

        streamer = new MediaPlayerCapture(this.context, null);
        scaleFilter = new ImgBufScaleFilter();
        audioEncoder = new AVCodecAudioEncoder();
        videoEncoder = new AVCodecVideoEncoder();
        publisher = new FilePublisher();

        // Video leaves the capture as image buffers through the scale filter, while audio skips
        // any filter.
        streamer.videoBufPin.connect(scaleFilter.getSinkPin());
        streamer.audioPin.connect(audioEncoder.mSinkPin);
        scaleFilter.getSrcPin().connect(videoEncoder.mSinkPin);
        videoEncoder.mSrcPin.connect(publisher.getVideoSink());
        audioEncoder.mSrcPin.connect(publisher.getAudioSink());

        streamer.preparedListener = new PlayerPreparedHandler(this);
        streamer.getPlayer().setOnErrorListener(new PlayerErrorHandler(this));
        audioEncoder.setEncoderInfoListener(new AudioEncoderInfoListener(this));
        audioEncoder.setEncoderListener(new AudioEncoderListener(this));
        videoEncoder.setEncoderInfoListener(new VideoEncoderInfoListener(this));
        videoEncoder.setEncoderListener(new VideoEncoderListener(this));

        this.publisher.setPubListener(new FilePublisherListener(this));

    }


    public final void stop() {
        streamer.release();
        audioEncoder.stop();
        videoEncoder.stop();
    }

    public final void release() {
        final MediaPlayerCapture capture = this.streamer;
        capture.audioPin.disconnect(true);
        capture.texPin.disconnect(true);
        capture.videoBufPin.disconnect(true);
        // The player is nulled after release, so a second call skips it.
        if (capture.player != null) {
            capture.player.release();
            capture.player = null;
        }
        // Only the render listener is removed; the glRender reference itself is kept.
        if (capture.glRender != null) {
            capture.glRender.removeListener(capture.renderListener);
        }
    }

}
