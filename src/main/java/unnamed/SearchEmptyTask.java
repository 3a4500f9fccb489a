package unnamed;

import com.zendelia.android.biz.search.ui.SearchActivity;

/**
 * The recommended users come in one page: a load-more request only ends paging.
 */
public final class SearchEmptyTask implements Runnable {
    final SearchActivity activity;

    public SearchEmptyTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity.getFriendsAdapter(activity).loadMoreEnd(true);
    }
}
