package com.zendelia.android.biz.publishvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendelia.android.R;

import java.io.File;

import unnamed.ProgressListenerGroup;
import unnamed.ProgressOverlay;

/**
 * The publish strip of MainActivity (progress_layout): upload percent while a publish runs, and the
 * failed draft's thumbnail with reupload and delete. Taps are handed to the ProgressListener as
 * operations: 1 reupload, 2 delete or close, 4 open the draft.
 * The strip receives ProgressTracker's progress through ProgressListenerGroup and shows it with a
 * ProgressOverlay; clearing the progress leaves a failed draft's strip in place.
 */
public class PublishProgress extends RelativeLayout implements View.OnClickListener, unnamed.ProgressListener {

    public interface ProgressListener {
        void onOperation(int type);
    }

    public View mReuploadLayout;
    private final ImageView mThumbnail;
    private final TextView mText;
    private final ProgressBar mProgressBar;
    private final ProgressOverlay mOverlay = new ProgressOverlay();
    private ProgressListener mListener;

    public PublishProgress(Context context) {
        this(context, null);
    }

    public PublishProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.publish_progress_layout, this, true);
        setBackgroundColor(getResources().getColor(R.color.publish_progress_bg));
        mThumbnail = (ImageView) findViewById(R.id.publish_progress_thumbnail);
        mText = (TextView) findViewById(R.id.publish_progress_text);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mReuploadLayout = findViewById(R.id.publish_progress_reupload_layout);
        mProgressBar.setOnClickListener(this);
        findViewById(R.id.publish_progress_reupload).setOnClickListener(this);
        findViewById(R.id.publish_progress_delete).setOnClickListener(this);

        mOverlay.container = this;
        mOverlay.progressBar = mProgressBar;
        mOverlay.percentText = mText;
        // Held weakly by the group: the strip lives as long as its activity.
        ProgressListenerGroup.addListener(this);
    }

    @Override
    public void start() {
        resetState();
        mOverlay.start();
    }

    @Override
    public void update(String title, int progress, String size, String duration) {
        mOverlay.update(title, progress, size, duration);
    }

    @Override
    public void clear() {
        if (mReuploadLayout.getVisibility() == View.VISIBLE) {
            mProgressBar.setProgress(0);
        } else {
            mOverlay.clear();
        }
    }

    public void setOnOperationListener(ProgressListener listener) {
        mListener = listener;
    }

    public void setProgress(int percent) {
        mProgressBar.setProgress(Math.min(mProgressBar.getMax(), percent * mProgressBar.getMax() / 100));
    }

    public void setThumbnailPath(String path) {
        Glide.with(getContext()).load(new File(path)).centerCrop().into(mThumbnail);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /** Back to the plain progress look: no reupload or delete. */
    public void resetState() {
        mReuploadLayout.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.publish_progress_reupload) {
            mListener.onOperation(1);
        } else if (id == R.id.publish_progress_delete) {
            mListener.onOperation(2);
        } else if (id == R.id.progress) {
            mListener.onOperation(4);
        }
    }
}
