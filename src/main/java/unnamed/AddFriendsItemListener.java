package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.search.ui.AddFriendsActivity;

/**
 * Rows of the friends found in the contacts: a row opens the user's page, its button follows or
 * unfollows.
 */
public final class AddFriendsItemListener extends OnItemClickListener {
    final AddFriendsActivity activity;

    public AddFriendsItemListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        PersonalActivity.start(activity, AddFriendsActivity.getFriendsAdapter(activity).getData().get(position));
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
        User user = AddFriendsActivity.getFriendsAdapter(activity).getData().get(position);
        AddFriendsActivity.setCurrentPosition(activity, position);
        boolean follow = !user.isFollow();
        user.setFollow(follow);
        AddFriendsActivity.updateFans(activity, position, follow);
        AddFriendsActivity.updateFollow(activity, user);
        AddFriendsActivity.getPresenter(activity).followByType(AddFriendsActivity.getStore(activity).hashCode(), user.getUserid(), follow ? 1 : 0);
    }
}
