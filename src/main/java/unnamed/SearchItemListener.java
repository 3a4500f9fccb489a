package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.search.ui.SearchActivity;

/**
 * Rows of the recommended users: a row opens the user's page, its button follows or unfollows.
 */
public final class SearchItemListener extends OnItemClickListener {
    final SearchActivity activity;

    public SearchItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        PersonalActivity.start(activity, SearchActivity.getFriendsAdapter(activity).getData().get(position));
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if (view.getId() != R.id.follow_btn) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginLauncher.launch(activity);
            return;
        }
        // The row is changed at once; a failed follow is taken back by the page.
        User user = SearchActivity.getFriendsAdapter(activity).getData().get(position);
        SearchActivity.setCurrentPosition(activity, position);
        boolean follow = !user.isFollow();
        user.setFollow(follow);
        SearchActivity.updateFans(activity, position, follow);
        SearchActivity.updateFollow(activity, user);
        SearchActivity.getPresenter(activity).followByType(SearchActivity.getStore(activity).hashCode(), user.getUserid(), follow ? 1 : 0);
    }
}
