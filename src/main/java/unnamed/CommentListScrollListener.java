/*
 * Requests more comments when the comment list stops scrolling with its last comment in view.
 */
package unnamed;

import android.widget.AbsListView;

import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentListScrollListener implements AbsListView.OnScrollListener {

    final VideoPlayActivity activity;

    public CommentListScrollListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when scrolling comes to rest, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Header and footer counts are subtracted from the last visible position before
            // comparing it with the adapter's last index. For example, with 1 header, 1 footer and
            // 20 comments, last visible position 21 gives 19, which equals 20-1, so loadComments
            // runs.
            int lastPosition = activity.listView.getLastVisiblePosition()
                    - activity.listView.getHeaderViewsCount() - activity.listView.getFooterViewsCount();
            int offset = VideoPlayActivity.getCommentAdapter(activity).getCount() - 1;
            if (lastPosition >= offset) {
                VideoPlayActivity.loadComments(activity);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
