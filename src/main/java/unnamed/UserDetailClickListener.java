/*
 * Handles taps on the user detail view. The photo opens a full-screen image of the user's big head
 * image, started from the photo view. The follow button stores an "is_new_follow" flag in default
 * preferences before toggling the follow state.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.personal.ui.FullScreenImageActivity;
import com.zendelia.android.biz.personal.ui.UserDetailView;

public final class UserDetailClickListener implements View.OnClickListener {
    final UserDetailView view;

    public UserDetailClickListener(UserDetailView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                FullScreenImageActivity.launch(UserDetailView.getPersonalActivity(view), view
                        .mPhoto, UserDetailView.getUser(view).getBigheadurl());
                break;
            case R.id.follow_btn:
                // The flag is set to true on every tap, whether the toggle follows or unfollows.
                SharedPrefsUtils.putDefaultBoolean(BaseApplication.getContext(),
                        "is_new_follow", true);
                view.toggleFollow();
                break;
        }
    }
}
