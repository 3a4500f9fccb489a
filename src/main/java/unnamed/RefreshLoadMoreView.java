/*
 * Tells the adapter library's LoadMoreView which layout to inflate for the list footer, and which
 * child ids hold its loading, load-failed and load-ended states. Each id must name a view inside
 * refresh_view_load_more.
 */
package unnamed;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zendelia.android.R;

/**
 * 滑动刷新到底加载更多视图
 */
public final class RefreshLoadMoreView extends LoadMoreView {
    @Override
    public final int getLayoutId() {
        return R.layout.refresh_view_load_more;
    }

    @Override
    protected final int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected final int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected final int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
