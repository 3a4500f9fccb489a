/*
 * Wraps a call to the reply adapter's loadMoreEnd in a Runnable, so that ending load-more can be
 * posted to run later.
 */
package unnamed;

import com.zendelia.android.biz.comments.ui.CommentReplyActivity;

public final class LoadMoreEndRunnable implements Runnable {
    final CommentReplyActivity activity;

    public LoadMoreEndRunnable(CommentReplyActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void run() {
        CommentReplyActivity.getAdapter(activity).loadMoreEnd();
    }
}
