/*
 * Binds one music-tab row: the constructor looks up the four child views once, and the setters
 * fill or toggle them as the adapter binds each item. A cover comes from a URL through Glide, from
 * a drawable id or from a ready bitmap. Downloadable items also drive the progress bar and
 * download mark, which are shown and hidden in pairs.
 */
package com.zendelia.android.biz.editor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendelia.android.R;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

/**
 * One audio of the music tab: cover, name, and for downloadable music its progress and download
 * mark.
 */
public class AudioViewHolder extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.SingleChoiceViewHolder {

    private final ImageView mIconView;
    private final TextView mNameView;
    private final ProgressBar mProgressBar;
    private final View mDownloadIcon;

    public AudioViewHolder(View itemView) {
        super(itemView);
        mIconView = (ImageView) itemView.findViewById(R.id.icon);
        mNameView = (TextView) itemView.findViewById(R.id.name);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        mDownloadIcon = itemView.findViewById(R.id.download_icon);
    }

    public void setName(String name) {
        mNameView.setText(name);
    }

    public void setName(int resId) {
        // Zero is never a valid resource id and setText(0) would throw, so a missing name leaves
        // the row's current text in place.
        if (resId != 0) {
            mNameView.setText(resId);
        }
    }

    public void setCover(String url) {
        // Glide loads asynchronously and ties the request to this ImageView, so a recycled row's
        // earlier load is dropped instead of landing on it.
        Glide.with(itemView.getContext()).load(url).into(mIconView);
    }

    public void setCover(int resId) {
        // As with the name, id 0 is skipped and the previous image stays.
        if (resId != 0) {
            mIconView.setImageResource(resId);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        mIconView.setImageBitmap(bitmap);
    }

    /** The bar shows the part still to download. */
    public void showProgressBar(int remaining) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(remaining);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void showDownloadIcon() {
        mDownloadIcon.setVisibility(View.VISIBLE);
    }

    public void hideDownloadIcon() {
        mDownloadIcon.setVisibility(View.GONE);
    }
}
