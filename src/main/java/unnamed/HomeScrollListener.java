/*
 * Scroll listener bound to a HomePageFragment. Its only override hands scroll-state changes to the
 * base implementation, and onScrolled is not overridden.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.zendelia.android.biz.home.ui.HomePageFragment;

public final class HomeScrollListener extends RecyclerView.OnScrollListener {

    public HomeScrollListener(final HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;


    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

}
