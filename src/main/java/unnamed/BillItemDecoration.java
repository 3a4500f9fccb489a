package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.wallet.model.WalletBillTag;

import java.util.List;

/**
 * Bill list group headers: above the first row of each tag (week or month) a bar with the tag's
 * text is drawn. data must follow the adapter's items.
 */
public final class BillItemDecoration extends RecyclerView.ItemDecoration {
    public static int dividerColor = 0xFFF2F2F2;
    public static int textColor = 0xFF9B9B9B;

    /** Left inset of the header text (px). */
    public int leftOffset;
    /** Space above a header bar (px). */
    public int topOffset;
    public List<WalletBillTag> data;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;

    public BillItemDecoration(Context context, List<WalletBillTag> data) {
        this.data = data;
        this.headerHeight = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    public final BillItemDecoration setTextSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    private String headerOf(RecyclerView parent, View child) {
        int index = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            index -= ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
        }
        if (data == null || index < 0 || index >= data.size()) {
            return null;
        }
        String tag = data.get(index).getTag();
        if (tag == null || tag.length() == 0 || (index > 0 && tag.equals(data.get(index - 1).getTag()))) {
            return null;
        }
        return tag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, headerOf(parent, view) != null ? headerHeight + topOffset : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String tag = headerOf(parent, child);
            if (tag == null) {
                continue;
            }
            int bottom = child.getTop();
            int top = bottom - headerHeight;
            paint.setColor(dividerColor);
            c.drawRect(left, top, right, bottom, paint);
            paint.setColor(textColor);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            c.drawText(tag, left + leftOffset, top + (headerHeight - metrics.bottom - metrics.top) / 2, paint);
        }
    }
}
