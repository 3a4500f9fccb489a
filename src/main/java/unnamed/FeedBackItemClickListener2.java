/*
 * Opens the tapped feedback image full screen. The position is stored first because the delete
 * handler in FeedBackClickListener removes entries at that stored position.
 */
package unnamed;

import com.zendelia.android.biz.personal.adapter.FeedBackAdapter;
import com.zendelia.android.biz.personal.ui.FeedBackActivity;

public final class FeedBackItemClickListener2 implements FeedBackAdapter.FeedBackViewHolder.FeedBackItemClickListener {
    final FeedBackActivity feedBackActivity;

    public FeedBackItemClickListener2(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override // com.zendelia.android.biz.personal.adapter.FeedBackAdapter.FeedBackViewHolder.FeedBackItemClickListener
    public final void onItemClick(int position) {
        FeedBackActivity.setSelectedPosition(this.feedBackActivity, position);
        FeedBackActivity.showFullScreenImage(this.feedBackActivity);
    }
}
