/*
 * Runnable that records a fans-list position on MyFansActivity and then opens PersonalActivity for
 * the user held by the FansTag at that position in the fans adapter.
 */
package unnamed;

import com.zendelia.android.biz.personal.model.FansTag;
import com.zendelia.android.biz.personal.ui.MyFansActivity;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class MyFansOpenPersonalRunnable implements Runnable {
    final MyFansActivity myFansActivity;
    final int position;

    public MyFansOpenPersonalRunnable(MyFansActivity myFansActivity, int position) {
        this.myFansActivity = myFansActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyFansActivity.setCurrentPosition(this.myFansActivity, this.position);
        // The get on the adapter's data throws if the list has shrunk below the position since
        // this runnable was built.
        PersonalActivity.start(this.myFansActivity, ((FansTag) MyFansActivity.getFansAdapter(this.myFansActivity).getData().get(this.position)).getUser());
    }
}
