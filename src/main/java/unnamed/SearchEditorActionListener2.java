package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.search.ui.SearchUserActivity;

/**
 * The keyboard's search key searches users for the typed text and keeps it in the history.
 */
public final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final SearchUserActivity activity;

    public SearchEditorActionListener2(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.hideKeyboard();
        String key = activity.mSearchView.mSearchEdittext.getText().toString().trim();
        if (key.length() > 0) {
            SearchUserActivity.saveHistory(activity);
            activity.userAdapter.setEnableLoadMore(false);
            activity.searchActionCreator.search(key);
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.toast_no_empty_search_text, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
