/*
 * Dialog click handler that closes the view's offline dialog and requests that the view's current
 * video be taken offline. The offLine request is built from a VideoApiService made by
 * RetrofitFactory and enqueued. Its outcome goes to OffLineCallback, which holds a VideoDataSource
 * built on the EventBus instance.
 */
package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.base.view.VideoActionView;
import com.zendelia.android.biz.video.service.VideoApiService;

/**
 * 下线视频回调类
 */
public final class VideoOfflineClickListener implements DialogInterface.OnClickListener {
    /**
     * 视频操作视图
     */
    final VideoActionView view;

    public VideoOfflineClickListener(VideoActionView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VideoActionView.getOfflineDialog(this.view).dismiss();
        String vId = VideoActionView.getVideoId(this.view);
        VideoDataSource dataSource = new VideoDataSource(EventBus.getInstance());
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(VideoApiService.class).offLine(vId).enqueue(new OffLineCallback(dataSource));
    }
}
