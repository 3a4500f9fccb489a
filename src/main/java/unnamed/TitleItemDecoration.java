/*
 * Draws day titles over a list of local videos whose tags run parallel to the adapter positions.
 * getItemOffsets leaves titleHeight of space above each row that starts a new tag. onDraw fills
 * that space with the tag's strip. onDrawOver paints the first visible row's tag at topOffset,
 * where the next strip can push it up. Nothing shows until titleHeight and the text size are set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendelia.android.biz.camera.model.LocalVideoTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Day titles of the local video list: a strip with the row's tag above the first row of each tag,
 * and the current tag pinned at the top while scrolling.
 */
public final class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static fields, so a change affects every instance.
     */
    public static int titleBackgroundColor = 0xFFF2F2F2;
    public static int textColor = 0xFF9B9B9B;

    /**
     * Read by adapter position: index i gives the tag of row i, and a null entry gives that row no
     * title.
     */
    public List<LocalVideoTag> tags;
    public int titleHeight;
    public int topOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int textPadding;

    public TitleItemDecoration(Context context, List<LocalVideoTag> tags) {
        this.tags = tags != null ? tags : new ArrayList<LocalVideoTag>();
        textPadding = DensityUtils2.dpToPx(10);
    }

    public TitleItemDecoration setTextSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    private String tagAt(int position) {
        // Positions outside the list, such as -1 for a view that has no adapter position, give no
        // tag.
        if (position < 0 || position >= tags.size() || tags.get(position) == null) {
            return null;
        }
        return tags.get(position).getSuspensionTag();
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        // With tags A, A, B, positions 0 and 2 start a group and position 1 does not.
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The strip fills the titleHeight gap that getItemOffsets left above this row.
                int bottom = child.getTop();
                drawTitle(c, parent, bottom - titleHeight, bottom, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = topOffset;
        // The pinned title is pushed up by the next group's title.
        if (startsGroup(position + 1) && first.getBottom() < titleHeight + topOffset) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, top + titleHeight, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, int bottom, String tag) {
        paint.setColor(titleBackgroundColor);
        // The background spans the list's width between its left and right padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, paint);
        paint.setColor(textColor);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        // The text is centred vertically on titleHeight. With titleHeight 40 and text 14 px high,
        // the baseline sits 13 px above the strip's bottom.
        c.drawText(tag, parent.getPaddingLeft() + textPadding,
                bottom - (titleHeight - bounds.height()) / 2f, paint);
    }
}
