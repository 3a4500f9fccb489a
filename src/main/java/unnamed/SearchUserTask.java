package unnamed;

import com.zendelia.android.biz.search.ui.SearchUserActivity;

/**
 * Asks for the next page of the search results, after the cursor the last page gave.
 */
public final class SearchUserTask implements Runnable {
    final SearchUserActivity activity;

    public SearchUserTask(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String key = activity.mSearchView.mSearchEdittext.getText().toString().trim();
        SearchController.fetchResults(key, SearchUserActivity.getNextPage(activity),
                new SearchResultLoadMoreCallback(SearchUserActivity.getSearchActionCreator(activity)));
    }
}
