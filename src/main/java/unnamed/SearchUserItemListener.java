package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.search.ui.SearchUserActivity;

/**
 * Rows of the search results: a row opens the user's page, its button follows or unfollows.
 */
public final class SearchUserItemListener extends OnItemClickListener {
    final SearchUserActivity activity;

    public SearchUserItemListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        PersonalActivity.start(activity, SearchUserActivity.getUserAdapter(activity).getData().get(position));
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
        User user = SearchUserActivity.getUserAdapter(activity).getData().get(position);
        SearchUserActivity.setPosition(activity, position);
        boolean follow = !user.isFollow();
        user.setFollow(follow);
        SearchUserActivity.changeFans(activity, position, follow);
        SearchUserActivity.refreshUser(activity, user);
        SearchUserActivity.getFollowActionCreator(activity).followByType(SearchUserActivity.getFollowStore(activity).hashCode(), user.getUserid(), follow ? 1 : 0);
    }
}
