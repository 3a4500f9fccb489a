/*
 * Runnable that asks the fans requester for the next page for the current user. It passes the fans
 * store's hash code as a key, the constant 0, and the activity's after-cursor.
 */
package unnamed;

import com.zendelia.android.biz.personal.ui.MyFansActivity;

public final class MyFansRefreshRunnable implements Runnable {
    final MyFansActivity myFansActivity;

    public MyFansRefreshRunnable(MyFansActivity myFansActivity) {
        this.myFansActivity = myFansActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyFansActivity.getFansRequester(this.myFansActivity).loadFansFollow(MyFansActivity.getFansStore(this.myFansActivity).hashCode(), 0, UserManager.getCurrentUserId(), MyFansActivity.getAfterCursor(this.myFansActivity));
    }
}
