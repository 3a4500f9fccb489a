package unnamed;

import android.support.v4.app.Fragment;

/**
 * Fragment base that reports its page to analytics while it is resumed.
 */
public abstract class TrackedFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPageEnd(this);
    }
}
