/*
 * Loads the next page of replies when scrolling stops with the last item in view, unless the
 * stored cursor shows that none are left.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zendelia.android.biz.comments.service.CommentApiService;
import com.zendelia.android.biz.comments.ui.CommentReplyActivity;

public final class CommentReplyScrollListener extends RecyclerView.OnScrollListener {
    final CommentReplyActivity activity;

    public CommentReplyScrollListener(CommentReplyActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int dataCount = recyclerView.getAdapter().getItemCount();
        final int lastPosition = layoutManager.findLastVisibleItemPosition();
        final int visibleCount = recyclerView.getChildCount();
        // All three conditions must hold. With an empty list, findLastVisibleItemPosition returns
        // -1, which equals 0 - 1, so the child-count test is what blocks a request.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == dataCount - 1 && visibleCount > 0) {
            // a cursor of "0" means there are no more replies to load
            if (!CommentReplyActivity.getNextCursor(activity).equals("0")) {
                CommentApi requester = CommentReplyActivity.getRequester(activity);
                String commentId = CommentReplyActivity.getRootCommentId(activity);
                String cursor = CommentReplyActivity.getNextCursor(activity);
                // Fixed arguments 1 and 20 go with the root comment id and the cursor, and the
                // response is handed to GetReplyMoreCallback with the activity's requester.
                RetrofitFactory.getInstance().createService(CommentApiService.class).getCommentReply(commentId, 1, 20, cursor).enqueue(new GetReplyMoreCallback(requester));
            }
        }
    }
}
