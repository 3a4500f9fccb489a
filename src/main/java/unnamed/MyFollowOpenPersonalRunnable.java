/*
 * Runnable that stores the tapped position through MyFollowActivity.setPage and opens
 * PersonalActivity for the User at that position. It uses request code 130, so the result comes
 * back to MyFollowActivity.
 */
package unnamed;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.MyFollowActivity;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class MyFollowOpenPersonalRunnable implements Runnable {
    final MyFollowActivity myFollowActivity;
    final int position;

    public MyFollowOpenPersonalRunnable(MyFollowActivity myFollowActivity, int position) {
        this.myFollowActivity = myFollowActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyFollowActivity.setPage(this.myFollowActivity, this.position);
        PersonalActivity.startForResult(this.myFollowActivity, (User) MyFollowActivity.getAdapter(this.myFollowActivity).getData().get(this.position), 130);
    }
}
