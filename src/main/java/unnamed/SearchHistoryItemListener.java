package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zendelia.android.biz.search.ui.SearchUserActivity;

/**
 * A history term searches again; the footer row below the terms clears the history.
 */
public final class SearchHistoryItemListener implements AdapterView.OnItemClickListener {
    final SearchUserActivity activity;

    public SearchHistoryItemListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= SearchUserActivity.getHistoryList(activity).size()) {
            SearchUserActivity.clearHistory(activity);
            SearchUserActivity.getHistoryList(activity).clear();
            SearchUserActivity.getHistoryAdapter(activity).notifyDataSetChanged();
            activity.mListView.setVisibility(View.GONE);
            activity.mEmptyRecordView.setVisibility(View.VISIBLE);
            return;
        }
        String key = (String) SearchUserActivity.getHistoryList(activity).get(position);
        activity.mSearchView.mSearchEdittext.setText(key);
        activity.mSearchView.mSearchEdittext.setSelection(key.length());
        activity.hideKeyboard();
        SearchUserActivity.saveHistory(activity);
        activity.userAdapter.setEnableLoadMore(false);
        activity.searchActionCreator.search(key);
    }
}
