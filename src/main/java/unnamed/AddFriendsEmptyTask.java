package unnamed;

import com.zendelia.android.biz.search.ui.AddFriendsActivity;

/**
 * The contacts friends come in one page: a load-more request only ends paging.
 */
public final class AddFriendsEmptyTask implements Runnable {
    final AddFriendsActivity activity;

    public AddFriendsEmptyTask(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AddFriendsActivity.getFriendsAdapter(activity).loadMoreEnd(true);
    }
}
