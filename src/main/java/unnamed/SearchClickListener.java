package unnamed;

import android.content.Intent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.search.ui.SearchActivity;
import com.zendelia.android.biz.search.ui.SearchUserActivity;

/**
 * Clicks of the add-friends page: the search bar opens the user search, the title's left button
 * closes the page.
 */
public final class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    public SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.search_bar || v.getId() == R.id.search_edittext) {
            activity.startActivity(new Intent(activity, SearchUserActivity.class));
        } else {
            SearchActivity.closeWithResult(activity);
        }
    }
}
