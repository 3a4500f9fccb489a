/*
 * Feeds a single-choice recycler list of filters, showing each filter as either a divider or a
 * normal item. getItemViewType turns each filter's type into a view type, and
 * onCreateSingleChoiceViewHolder inflates and sizes the matching layout from mItemHeight, so
 * setItemHeight must be called before holders are created. onBindView then fills in each filter's
 * name, a rounded copy of its icon built by getRoundBitmap, and a stroke background when the
 * filter is selected. The base class finds the view to highlight through getToBeWrappedView, which
 * reads the holder from the item view's tag.
 */
package com.zendelia.android.biz.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.Filter;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

import java.util.List;

import com.zendelia.android.biz.editor.util.DensityUtils;

/**
 * 滤镜列表的适配器，有两种item：普通滤镜与分割线
 */
public class FilterRecyclerViewAdapter extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter<
        FilterViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateSingleChoiceViewHolder switches on;
     * a filter whose getFilterType() is -1 maps to the divider code and every other filter maps to
     * the normal code.
     */
    private static final int ITEM_TYPE_DIVIDER = 0;
    private static final int ITEM_TYPE_ITEM_NORMAL = 1;
    private static final int ITEM_TYPE_ITEM_DOWNLOAD = 2;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<Filter> filterList;
    /**
     * Item height in pixels; it stays 0 until setItemHeight runs, and both the item width and the
     * icon size are derived from it when holders are created.
     */
    private int mItemHeight;
    private int mPaddingLeftRight;
    private int mPaddingTopBottom;

    public FilterRecyclerViewAdapter(Context context, List<Filter> filters) {
        mContext = context;
        // Dimension resources resolve to float pixels and the int cast truncates them, e.g. 10.5px
        // becomes 10.
        mPaddingLeftRight = (int) mContext.getResources().getDimension(R.dimen
                .video_editor_item_padding_left_right);
        mPaddingTopBottom = (int) mContext.getResources().getDimension(R.dimen
                .video_editor_item_padding_top_bottom);
        mLayoutInflater = LayoutInflater.from(context);
        // 指定哪个控件是选中态的View
        setSelectedDrawableViewId(R.id.content);
        filterList = filters;
    }

    /**
     * Returns null when the list is null or when position is at or past its end, e.g. position 5
     * in a 5-item list.
     */
    public Filter getFilter(int position) {
        if (filterList != null && position < filterList.size()) {
            return filterList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 给每个Item设置高度
     *
     * @param itemHeight ：item的高
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions always come from below getItemCount, which is 0 for a null list, so the list
        // is non-null whenever this runs.
        if (filterList.get(position).getFilterType() == -1) {
            return ITEM_TYPE_DIVIDER;
        }
        return ITEM_TYPE_ITEM_NORMAL;
    }

    @Override
    public FilterViewHolder onCreateSingleChoiceViewHolder(ViewGroup viewGroup, int itemViewType) {
        View itemView = null;
        // Worked example: with height 200 and left/right padding 10, the width is 200 / 4 * 3 + 20
        // = 170, so the content keeps a 3:4 width-to-height ratio.
        int itemWidth = (int) ((float) mItemHeight / 4 * 3 + mPaddingLeftRight * 2); // item的宽度 等于 高度的3/4 + 2倍的内边距
        switch (itemViewType) {
            case ITEM_TYPE_DIVIDER:
                itemView = mLayoutInflater.inflate(R.layout.video_editor_filter_divider, viewGroup, false);
                // Dividers are disabled once, when they are created; binding never enables them
                // again.
                itemView.setEnabled(false);
                break;
            case ITEM_TYPE_ITEM_NORMAL:
                itemView = mLayoutInflater.inflate(R.layout.video_editor_filter_item, viewGroup, false);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, mItemHeight);
                itemView.setLayoutParams(lp);

                ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
                // The icon is 2px shorter than the height minus the top/bottom padding, and its
                // width uses integer division; e.g. 200 - 8 - 2 = 190 high and 190 / 4 * 3 = 141
                // wide.
                iconView.getLayoutParams().height = mItemHeight - mPaddingTopBottom - 2;
                iconView.getLayoutParams().width = iconView.getLayoutParams().height / 4 * 3;

                TextView nameView = (TextView) itemView.findViewById(R.id.name);
                // The label width is copied from the icon, so the name column spans exactly the
                // icon's width.
                nameView.getLayoutParams().width = iconView.getLayoutParams().width;

                break;
            case ITEM_TYPE_ITEM_DOWNLOAD:
                itemView = mLayoutInflater.inflate(R.layout.video_editor_filter_download_item,
                        viewGroup, false);
                break;
        }
        return new FilterViewHolder(itemView);
    }

    @Override
    protected boolean executeAnimation(int position) {
        return true;
    }

    @Override
    public void onBindView(FilterViewHolder holder, int position) {
        // 填充数据
        Filter filter = filterList.get(position);
        // Selection state lives on the Filter, so every bind either sets or clears the stroke;
        // clearing it removes the highlight a recycled view may still carry from another position.
        if (filter.getFilterType() != -1) {   // 不是分割线View
            holder.setName(filter.getFilterNameResId());
            new StringBuilder("onBindView : ").append(position).append("   selected = ").append(filter.isSelected());
            holder.setBitmap(getRoundBitmap(filter.getFilterIcon()));  // 设置 图片资源
            if (filter.isSelected()) {    // 如果滤镜被选中
                holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.video_editor_filter_stroke);
                // 选中了添加边框
            } else {
                holder.itemView.findViewById(R.id.content).setBackground(null);
                // 没有选中 设置背景为null
            }
        }
        // 让 View 响应点击事件
        holder.setClickAble(true);
    }

    /**
     * 加载圆角图片
     *
     * @param icon -> 图片资源的id
     * @return -> 返回设置了圆角的图片Bitmap
     */
    private Bitmap getRoundBitmap(int icon) {

        // Decodes the resource, paints an opaque white rounded rectangle onto a transparent
        // ARGB_8888 canvas of the same size, then draws the image with SRC_IN so that only pixels
        // over that rectangle survive, leaving the corners transparent. A new bitmap is built on
        // every bind.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), icon);
        // Bitmap的目标渲染区间
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 使用canvas进行绘制
        Canvas canvas = new Canvas(output);
        // 设置渲染
        Paint paint = new Paint();
        // 看成直尺，就是最后的渲染显示出来的Bitmap 相对于canvas的控制范围(长方形)
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 就是最外部的 外接矩形的尺寸
        RectF rectF = new RectF(rect);
        // 圆角的尺寸
        float roundPx = DensityUtils.dpToPx(4.3f);

        paint.setAntiAlias(true);
        // 先用透明颜色涂抹画布，然后才能绘制图片
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // 使用canvas 绘制一张圆角矩形图片
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN：取两张bitmap的交集   所以最后只剩下了  圆角矩形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The decoded source is needed only for this draw; the returned output bitmap keeps its
        // own pixels.
        bitmap.recycle();
        return output;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so nothing is created or bound.
        return filterList != null ? filterList.size() : 0;
    }

    /**
     * return ->  返回要被包裹的图标View
     */
    @Override
    public View getToBeWrappedView(View itemView) {
        // Relies on the holder having been stored as a tag on the item view under this id; an item
        // view without that tag would give null here.
        FilterViewHolder holder = (FilterViewHolder) itemView.getTag(R.id.video_editor_viewHolder);
        return holder.getIconView();
    }

}
