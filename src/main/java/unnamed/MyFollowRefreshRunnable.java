/*
 * Runnable that loads the next followed-user page through the activity's presenter. It passes the
 * follow store's hash code, the constant 1 (where the fans runnable passes 0), the current user's
 * id and the stored cursor.
 */
package unnamed;

import com.zendelia.android.biz.personal.ui.MyFollowActivity;

public final class MyFollowRefreshRunnable implements Runnable {
    final MyFollowActivity myFollowActivity;

    public MyFollowRefreshRunnable(MyFollowActivity myFollowActivity) {
        this.myFollowActivity = myFollowActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyFollowActivity.getPresenter(this.myFollowActivity).loadFansFollow(MyFollowActivity.getFollowStore(this.myFollowActivity).hashCode(), 1, UserManager.getInstance().getCurrentUser().getUserid(), MyFollowActivity.getCursor(this.myFollowActivity));
    }
}
