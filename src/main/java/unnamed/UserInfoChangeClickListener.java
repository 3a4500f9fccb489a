/*
 * Routes the edit screen's title bar taps: the left button clears the activity's back-pressed flag
 * and runs its back handling, and the right button sets the flag and runs save.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.UserInfoChangeActivity;

public final class UserInfoChangeClickListener implements
        View.OnClickListener {
    final UserInfoChangeActivity activity;

    public UserInfoChangeClickListener(UserInfoChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                // The flag is set before the call, so the back or save logic runs with the
                // matching value.
                UserInfoChangeActivity.setBackPressed(activity, false);
                UserInfoChangeActivity.invokeHandleBack(activity);
                break;
            case R.id.title_right_right_layout:
                UserInfoChangeActivity.setBackPressed(activity, true);
                UserInfoChangeActivity.invokeSave(activity);
                break;
        }
    }
}
