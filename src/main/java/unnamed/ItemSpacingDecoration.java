/*
 * Adds space above and below the first item of a RecyclerView only.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topOffset;
    private int bottomOffset;

    public ItemSpacingDecoration(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Other items keep the offsets set by super, which the base class sets to zero. The first
        // item's left and right offsets are always 0.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, topOffset, 0, bottomOffset);
        }
    }
}
