/*
 * Opens whatever a tapped notice points to. It reads the notice at the stored position and picks a
 * target by its action string: a web view, a personal page, the camera, a video or an image
 * viewer, each started through IntentRouter. Any other action goes to the fragment's openNotice.
 */
package unnamed;

import android.text.TextUtils;

import com.zendelia.android.biz.message.model.Notice;
import com.zendelia.android.biz.message.ui.NoticeFragment;

public final class NoticeUpdateTask implements Runnable {
    final NoticeFragment fragment;
    final int position;

    public NoticeUpdateTask(NoticeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        Notice notice = NoticeFragment.getAdapter(fragment).getItem(position);
        // A missing notice or an empty action does nothing, so notices without an action are not
        // routed to openNotice either.
        if (notice == null || TextUtils.isEmpty(notice.getAction())) {
            return;
        }
        String action = notice.getAction();

        if (TextUtils.equals(notice.getAction(), "inner_web_view")) {
            fragment.startActivity(IntentRouter.getWebViewIntent(notice.getUrl(), notice.getTitle()));
        } else if (TextUtils.equals(action, "personal_home")) {
            fragment.startActivity(IntentRouter.getPersonalPageIntent(notice.getUser()));
        } else if (TextUtils.equals(action, "shoot_picture")) {
            fragment.startActivity(IntentRouter.getCameraCaptureIntent(null));
        } else if (TextUtils.equals(action, "video_detail")) {
            fragment.startActivity(IntentRouter.getVideoPlayIntent(notice.getVideo()));
        } else if (TextUtils.equals(action, "zoom_image")) {
            fragment.startActivity(IntentRouter.getImageViewerIntent(notice.getPicUrl()));
        } else {
            NoticeFragment.openNotice(fragment, notice);
        }
    }

}
