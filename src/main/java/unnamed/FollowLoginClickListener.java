/*
 * Starts the login screen from the follow fragment's activity for a result, under request code 4.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.follow.ui.FollowFragment;

public final class FollowLoginClickListener implements View.OnClickListener {
    final FollowFragment fragment;

    public FollowLoginClickListener(FollowFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void onClick(View view) {
        LoginLauncher.launchForResult(fragment.mActivity, 4);
    }
}
