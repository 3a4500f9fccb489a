/*
 * Global layout callback that works only once: while the recycler view's first-layout flag is set,
 * it clears the flag and updates the visible items. Later layout passes do nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.zendelia.android.base.widget.BaseRecyclerView;

public final class RecyclerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseRecyclerView view;

    public RecyclerLayoutListener(BaseRecyclerView baseRecyclerView) {
        this.view = baseRecyclerView;
    }

    @Override
    public final void onGlobalLayout() {
        if (BaseRecyclerView.isFirstLayout(this.view)) {
            BaseRecyclerView.setFirstLayout(this.view, false);
            this.view.updateVisibleItems((RecyclerView) this.view);
        }
    }
}
