/*
 * Runnable that loads the next page of the current user's videos through the presenter. It passes
 * the video store's hash code as a key, the constant 0 and the stored cursor.
 */
package unnamed;

import com.zendelia.android.biz.personal.ui.MyVideoActivity;

public final class MyVideoRefreshRunnable implements Runnable {
    final MyVideoActivity myVideoActivity;

    public MyVideoRefreshRunnable(MyVideoActivity myVideoActivity) {
        this.myVideoActivity = myVideoActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyVideoActivity.getPresenter(this.myVideoActivity).loadVideoListFrom(MyVideoActivity.getVideoStore(this.myVideoActivity).hashCode(), UserManager.getCurrentUserId(), 0, MyVideoActivity.getCursor(this.myVideoActivity));
    }
}
