/*
 * Shows a list of bitmaps as square thumbnails in a RecyclerView, one ImageView per row inflated
 * from the feedback item layout. Each bind sizes the image so four fit across the screen after
 * taking away the given spacing and a fixed 90dp. Each bind also attaches a
 * FeedBackItemClickListener built from this adapter and the row position. Callers set the public
 * itemClickListener field, and the static getter exposes it.
 */
package com.zendelia.android.biz.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ContactUtils;
import unnamed.DensityUtils2;
import unnamed.FeedBackItemClickListener;

/**
 * 功能：反馈图片显示的recycleView适配器类
 */
@SuppressWarnings("unused")
public final class FeedBackAdapter
        extends RecyclerView.Adapter {

    /**
     * Must be non-null, because getItemCount calls size() on it without a check.
     */
    private List<Bitmap> bitmaps;
    public FeedBackViewHolder.FeedBackItemClickListener itemClickListener;
    private WeakReference<Context> contextRef;
    private int spacing;
    private LayoutInflater inflater;

    /**
     * Static accessor that takes the adapter explicitly, so code outside the instance can read the
     * listener field.
     */
    public static FeedBackViewHolder.FeedBackItemClickListener getItemClickListener(FeedBackAdapter adapter) {
        return adapter.itemClickListener;
    }

    public FeedBackAdapter(Context context, List<Bitmap> items, int spacing) {
        contextRef = new WeakReference<>(context);
        bitmaps = items;
        this.spacing = spacing;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.personal_item_feedback, parent, false);
        return new FeedBackViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedBackViewHolder viewHolder = (FeedBackViewHolder) holder;
        Bitmap bitmap = bitmaps.get(position);

        // Side of each square thumbnail is the screen width minus spacing minus 90dp, split four
        // ways with integer division. For example, 1080px wide, spacing 60 and 90dp = 270px gives
        // (1080-60-270)/4 = 187px.
        int wh = (ContactUtils.getScreenWidth() - spacing - DensityUtils2.dpToPx(90)) / 4;
        // Fresh LinearLayout params are built on every bind, so a recycled view gets the current
        // size; the MATCH_PARENT values are replaced by the square size right after.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = wh;
        layoutParams.height = wh;
        layoutParams.rightMargin = DensityUtils2.dpToPx(10);
        viewHolder.feedbackImg.setLayoutParams(layoutParams);

        viewHolder.feedbackImg.setImageBitmap(bitmap);
        // A new listener per bind captures this bind's position, so a recycled holder reports its
        // current index.
        viewHolder.feedbackImg.setOnClickListener(new FeedBackItemClickListener(this, position));
    }

    public static class FeedBackViewHolder
            extends RecyclerView.ViewHolder {

        @BindView(R.id.feedback_img)
        ImageView feedbackImg;

        public FeedBackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public interface FeedBackItemClickListener {
            void onItemClick(int position);
        }
    }
}
