package unnamed;

import android.hardware.Camera;

import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.camera.model.KsyRecordConfig;
import com.zendelia.android.biz.camera.ui.PreviewGLSurfaceView;

/**
 * Builds the record kit from a KsyRecordConfig and keeps its beauty filter.
 * getCameraFacing gives the Camera constant (1 = front); getFacing gives 0 for the front camera
 * (no torch) and 1 for the back one.
 */
public final class RecorderWrapper {
    public KSYRecordKit streamer;
    public ImgFilterBase beautyFilter;

    public RecorderWrapper(KsyRecordConfig config) {
        streamer = new KSYRecordKit(BaseApplication.getContext());
        streamer.setPreviewResolution(config.getPreviewWidth(), config.getPreviewHeight());
        streamer.setTargetResolution(config.getRecordWidth(), config.getRecordHeight());
        streamer.setVideoKBitrate(config.getRecordVideoBitrate());
        streamer.setTargetFps(config.getRecordFps());
        streamer.setCameraFacing(config.getCameraFacing());
    }

    public void setPreview(PreviewGLSurfaceView view) {
        if (streamer != null) {
            streamer.setDisplayPreview(view);
        }
    }

    public void enableBeauty() {
        if (streamer != null) {
            if (beautyFilter == null) {
                beautyFilter = new ImgFilterBase("beauty");
            }
            streamer.getImgTexFilterMgt().setFilter(beautyFilter);
        }
    }

    public int getCameraFacing() {
        return streamer != null ? streamer.getCameraFacing() : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getFacing() {
        return getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1;
    }
}
