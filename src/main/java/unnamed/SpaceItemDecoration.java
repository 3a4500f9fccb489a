package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Keeps a 1 dp gap between the two columns of a video grid and below each cell.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space = DensityUtils2.dpToPx(1.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.isFullSpan()) {
                return;
            }
            // The left column gives the gap on its right side.
            if (params.getSpanIndex() == 0) {
                outRect.right = space;
            }
        }
    }
}
