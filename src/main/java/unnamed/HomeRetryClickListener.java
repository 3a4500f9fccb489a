/*
 * Click listener that reloads the home list by calling the fragment's refreshFromTop on every
 * click of the view it is attached to.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.home.ui.HomePageFragment;

public final class HomeRetryClickListener implements View.OnClickListener {

    public HomeRetryClickListener(final HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;

    @Override
    public void onClick(final View v) {
        fragment.refreshFromTop();
    }

}
