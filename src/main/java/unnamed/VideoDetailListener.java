/*
 * Receives comment and like taps from the video detail view. A comment tap shows the bottom reply
 * layout and asks the input method to show the keyboard for the bottom comment view. It then posts
 * FocusCommentRunnable so focus is requested after the now-visible layout is handled. A like tap
 * goes straight to performLike.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.android.biz.home.ui.VideoDetailView;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class VideoDetailListener implements VideoDetailView.VideoDetailCallback {

    final VideoPlayActivity activity;

    public VideoDetailListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCommentClick() {
        activity.replyOnlyDisplayOnBottomLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.displayCommentOnBottom, 0);
        activity.displayCommentOnBottom.post(new FocusCommentRunnable(this));
    }

    @Override
    public final void onLikeClick() {
        VideoPlayActivity.performLike(activity);
    }

}
