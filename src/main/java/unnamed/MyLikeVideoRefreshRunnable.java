/*
 * Runnable that asks the presenter for the next liked-video page. It passes the video store's hash
 * code as a key, the current user id, the constant 1 and the stored cursor. MyVideoRefreshRunnable
 * passes 0 in that slot.
 */
package unnamed;

import com.zendelia.android.biz.personal.ui.MyLikeVideoActivity;

public final class MyLikeVideoRefreshRunnable implements Runnable {
    final MyLikeVideoActivity myLikeVideoActivity;

    public MyLikeVideoRefreshRunnable(MyLikeVideoActivity myLikeVideoActivity) {
        this.myLikeVideoActivity = myLikeVideoActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyLikeVideoActivity.getPresenter(this.myLikeVideoActivity).loadVideoListFrom(MyLikeVideoActivity.getVideoStore(this.myLikeVideoActivity).hashCode(), UserManager.getCurrentUserId(), 1, MyLikeVideoActivity.getCursor(this.myLikeVideoActivity));
    }
}
