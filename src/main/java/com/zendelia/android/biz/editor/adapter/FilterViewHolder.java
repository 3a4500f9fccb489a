/*
 * Holds the icon and name views of one filter row for the adapter to fill.
 */
package com.zendelia.android.biz.editor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

/**
 * One filter of the filter tab: its icon and name.
 */
public class FilterViewHolder extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.SingleChoiceViewHolder {

    private final ImageView mIconView;
    private final TextView mNameView;

    public FilterViewHolder(View itemView) {
        super(itemView);
        mIconView = (ImageView) itemView.findViewById(R.id.icon);
        mNameView = (TextView) itemView.findViewById(R.id.name);
    }

    public void setName(int resId) {
        // findViewById gives null when a layout lacks the id, so both setters tolerate a missing
        // view; name id 0 is skipped.
        if (mNameView != null && resId != 0) {
            mNameView.setText(resId);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (mIconView != null) {
            mIconView.setImageBitmap(bitmap);
        }
    }

    /**
     * Exposes the icon so callers can load or animate it directly; it may be null if the layout
     * has no icon.
     */
    public ImageView getIconView() {
        return mIconView;
    }
}
