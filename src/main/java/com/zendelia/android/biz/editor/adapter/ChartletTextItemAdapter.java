/*
 * Fills each cell of the text-sticker grid with its preview image and a spinner for an item that
 * is downloading. It registers the image as a child-click target so the screen's child-click
 * listener can react.
 */
package com.zendelia.android.biz.editor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import java.util.List;

/**
 * A grid of text stickers of one class in the picker; a tap on a sticker is a child click on
 * chartlet_view.
 */
public class ChartletTextItemAdapter extends BaseQuickAdapter<ChartletText.ChartletTextInfo, BaseViewHolder> {

    public ChartletTextItemAdapter(Context context, List<ChartletText.ChartletTextInfo> data) {
        // Uses the same cell layout as the image-sticker grid, so both pickers look alike.
        super(R.layout.chartlet_picker_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChartletText.ChartletTextInfo item) {
        ImageView image = helper.getView(R.id.chartlet_view);
        // The placeholder stays until the preview arrives, or for good if the URL fails to load.
        Glide.with(image.getContext()).load(item.getPreviewImageUrl())
                .placeholder(R.drawable.chartlet_market_item_default_bg).into(image);
        // The spinner follows the item's transient downloading flag, so it reappears only when the
        // list is rebound.
        helper.setVisible(R.id.progress, item.isDownloading());
        helper.addOnClickListener(R.id.chartlet_view);
    }
}
