/*
 * Supplies the load-more footer layout and points the loading, failed and ended states at the same
 * text view, so one label shows whichever state is current.
 */
package unnamed;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zendelia.android.R;

final class LocationLoadMoreView extends LoadMoreView {
    final LocationAdapter2 adapter;

    LocationLoadMoreView(LocationAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chartlet_market_load_more;
    }

    @Override
    protected final int getLoadingViewId() {
        return com.chad.library.R.id.loading_text;
    }

    @Override
    protected final int getLoadFailViewId() {
        return com.chad.library.R.id.loading_text;
    }

    @Override
    protected final int getLoadEndViewId() {
        return com.chad.library.R.id.loading_text;
    }
}
