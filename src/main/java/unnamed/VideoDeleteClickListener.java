/*
 * Dialog click handler that closes the view's delete dialog and requests deletion of the view's
 * current video. The request is built from a VideoApiService made by RetrofitFactory and enqueued.
 * Its outcome goes to DeleteVideoCallback, which holds a VideoDataSource built on the EventBus
 * instance.
 */
package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.base.view.VideoActionView;
import com.zendelia.android.biz.video.service.VideoApiService;

/**
 * 负责删除视频的回调类
 */
public final class VideoDeleteClickListener implements DialogInterface.OnClickListener{
    /**
     * 视频操作视图
     */
    final VideoActionView view;

    public VideoDeleteClickListener(VideoActionView view){
        super();
        this.view = view;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VideoActionView.getDeleteDialog(this.view).dismiss();
        // The video id is read when the button is clicked, not when the listener is built.
        String vId = VideoActionView.getVideoId(this.view);
        VideoDataSource dataSource = new VideoDataSource(EventBus.getInstance());
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(VideoApiService.class).deleteVideo(vId).enqueue(new DeleteVideoCallback(dataSource));
    }
}
