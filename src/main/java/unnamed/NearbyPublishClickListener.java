/*
 * Click handler that, whatever view was clicked, starts the login screen for a result from the
 * fragment's activity with request code 4.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.nearby.ui.NearbyFragment;

public final class NearbyPublishClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    public NearbyPublishClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LoginLauncher.launchForResult(this.fragment.mActivity, 4);
    }
}
