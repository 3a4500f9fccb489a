package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CustomSearchView;

import com.zendelia.android.biz.search.ui.SearchUserActivity;

/**
 * The search field of the user search: a pause in typing searches (the call comes on the
 * debounce timer's thread), cancel closes the page, an emptied field shows the history again.
 */
public final class SearchViewListener implements CustomSearchView.SearchListener {
    final SearchUserActivity activity;

    public SearchViewListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEditClick() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String key = activity.mSearchView.mSearchEdittext.getText().toString().trim();
                if (key.length() > 0) {
                    activity.userAdapter.setEnableLoadMore(false);
                    activity.searchActionCreator.search(key);
                }
            }
        });
    }

    @Override
    public final void onCancelClick() {
        activity.hideKeyboard();
        SearchUserActivity.finishActivity(activity);
    }

    @Override
    public final void onTextChanged() {
        activity.mRecyclerView.setVisibility(View.GONE);
        if (SearchUserActivity.getHistoryList(activity).isEmpty()) {
            activity.mEmptyRecordView.setVisibility(View.VISIBLE);
            activity.mListView.setVisibility(View.GONE);
        } else {
            activity.mEmptyRecordView.setVisibility(View.GONE);
            activity.mListView.setVisibility(View.VISIBLE);
        }
    }
}
