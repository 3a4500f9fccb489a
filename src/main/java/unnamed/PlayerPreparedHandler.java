/*
 * When the source player is prepared, derives the output video size and frame rate from the media
 * metadata and the owner's settings, then configures the scale filter, both encoders and the file
 * publisher. The source size is swapped for a rotation that is not a multiple of 180, optionally
 * scaled to a fixed or orientation-based target, and then rounded up to multiples of 4. If the
 * source has neither video nor audio, the owner's error listener gets -1010; if only one stream is
 * missing, the publisher is set to publish the other alone.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.encoder.AudioEncodeFormat;
import com.ksyun.media.streamer.encoder.VideoEncodeFormat;

final class PlayerPreparedHandler implements IMediaPlayer.OnPreparedListener {
    PlayerPreparedHandler(LiveStreamer owner) {
        this.owner = owner;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final LiveStreamer owner;

    @Override
    public void onPrepared(final IMediaPlayer iMediaPlayer) {
        KSYMediaPlayer player = (KSYMediaPlayer) iMediaPlayer;
        KSYMediaMeta meta = player.getMediaInfo().mMeta;

        int outWidth = 0;
        int outHeight = 0;
        float fps = 0;

        // 视频
        boolean isVideoOnly = meta.mVideoStream == null ? true : false;
        // isVideoOnly is true when the metadata has no video stream; in that case size and fps
        // stay 0.
        if (!isVideoOnly) {
            int videoWidth = player.getVideoWidth(); //match width
            int videoHeight = player.getVideoHeight(); //match height
            int rotation = owner.streamer.rotation;
            // Covers 0 and 180 degrees; e.g. a 1280x720 source rotated 90 becomes 720x1280.
            if ((rotation % 180) == 0) {
                outWidth = videoWidth;
                outHeight = videoHeight;
            } else {
                outWidth = videoHeight;
                outHeight = videoWidth;
            }
            int fpsDen = meta.mVideoStream.getInt("fps_den", 0);
            int fpsNum = meta.mVideoStream.getInt("fps_num", 0);
            // A missing or zero fps field leaves fps at 0; e.g. 30000/1001 gives about 29.97.
            if (fpsDen == 0 || fpsNum == 0) {
                fps = 0;
            } else {
                // 帧率
                fps = (float) (fpsNum) / (float) (fpsDen);
            }
            // 根据视频宽度和高度进行剪裁（缩放、拉伸）处理
            int targetWidth = 0;
            int targetHeight = 0;
            // A fixed size takes priority. Otherwise a portrait source (height at least width)
            // targets portraitWidth x landscapeWidth and a landscape source the swapped pair.
            if (owner.fixedWidth != 0 || owner.fixedHeight != 0) {
                // fixed output size
                targetWidth = owner.fixedWidth;
                targetHeight = owner.fixedHeight;
            } else if (owner.portraitWidth != 0 || owner.landscapeWidth != 0) {
                if (outHeight >= outWidth) {
                    // portrait
                    targetWidth = owner.portraitWidth;
                    targetHeight = owner.landscapeWidth;
                } else {
                    targetWidth = owner.landscapeWidth;
                    targetHeight = owner.portraitWidth;
                }
            }

            if (targetWidth != 0 || targetHeight != 0) {
                int scaledWidth = 0;
                int scaledHeight = 0;
                if (targetWidth != 0) {
                    // With only a width, the height follows the source ratio; e.g. 1280x720 to
                    // width 640 gives 360.
                    if (targetHeight == 0) {
                        // keep aspect-ratio;
                        scaledWidth = targetWidth;
                        scaledHeight = (outHeight * scaledWidth) / outWidth;
                    } else {
                        // fixed by target-size
                        if (outWidth * targetHeight > targetWidth * outHeight) {
                            // keep width
                            scaledWidth = targetWidth;
                            scaledHeight = (outHeight * scaledWidth) / outWidth;
                        } else {
                            // keep height
                            scaledHeight = targetHeight;
                            scaledWidth = (outWidth * scaledHeight) / outHeight;
                        }
                    }
                } else {
                    // keep aspect-ratio;
                    scaledHeight = targetHeight;
                    // With only a height, the width follows the ratio; e.g. 1280x720 to height 480
                    // gives 853 after integer division.
                    scaledWidth = (outWidth * scaledHeight) / outHeight;
                }
                // 必须为4的倍数
                outWidth = 4 * ((scaledWidth + 4 - 1) / 4);
                outHeight = 4 * ((scaledHeight + 4 - 1) / 4);
            }
            // A positive owner frameRate overrides the rate from the metadata.
            if (owner.frameRate > 0) {
                fps = owner.frameRate;
            }
        }

        // 音频
        boolean isAudioOnly = meta.mAudioStream == null ? true : false;

        // 配置渲染和编码参数
        owner.scaleFilter.setTargetSize(outWidth, outHeight);
        VideoEncodeFormat videoEncodeFormat = new VideoEncodeFormat(owner.videoCodecId, outWidth, outHeight,
                owner.bitrate);
        videoEncodeFormat.setCrf(owner.crf);
        videoEncodeFormat.setFramerate(fps);
        videoEncodeFormat.setIframeinterval(owner.iframeInterval);
        videoEncodeFormat.setLiveStreaming(false);
        videoEncodeFormat.setScene(0);
        videoEncodeFormat.setProfile(owner.videoProfile);
        owner.videoEncoder.configure(videoEncodeFormat);
        owner.videoEncoder.setUseSyncMode(true);
        owner.videoEncoder.setAutoWork(true);

        AudioEncodeFormat audioEncodeFormat = new AudioEncodeFormat(256, 0, 0, 0, owner.audioBitrate);
        audioEncodeFormat.setProfile(owner.audioProfile);
        owner.audioEncoder.configure(audioEncodeFormat);
        owner.audioEncoder.setUseSyncMode(true);
        owner.audioEncoder.setAutoWork(true);

        // Uses owner.frameRate directly, not the fps computed above, so this is 0 unless the owner
        // set it.
        owner.publisher.setFramerate(owner.frameRate);
        owner.publisher.setUseSyncMode(true);
        owner.publisher.setAutoWork(true);

        // Both flags are reset each time, so settings from an earlier prepare do not carry over
        // when both streams exist.
        owner.publisher.setVideoOnly(false);
        owner.publisher.setAudioOnly(false);

        if (isVideoOnly && isAudioOnly) {
            if (owner.errorListener != null) {
                owner.errorListener.onError(owner, -1, -1010L);
            }
        } else {
            // Video-only when the audio stream is missing, audio-only when the video stream is
            // missing.
            owner.publisher.setVideoOnly(isAudioOnly);
            owner.publisher.setAudioOnly(isVideoOnly);
        }

    }
}
