/*
 * Scroll listener that updates the recycler view's visible items each time scrolling comes to
 * rest. State 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging and settling are ignored.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.zendelia.android.base.widget.BaseRecyclerView;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final BaseRecyclerView view;

    public RecyclerScrollListener(BaseRecyclerView baseRecyclerView) {
        this.view = baseRecyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if (state == 0) {
            this.view.updateVisibleItems(recyclerView);
        }
    }
}
