/*
 * Vertical, centred layout that inflates empty_view into itself, then finds the picture, the text
 * and the action button. The button is forced visible with the retry text, and its clicks reach
 * onClick, which calls the retry listener if one is set. setData swaps the picture and text from
 * resources.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendelia.android.R;

/**
 * Empty-list view: a picture, a text and a retry button.
 */
public class EmptyView extends LinearLayout implements View.OnClickListener {
    private final ImageView imageView;
    private final TextView textView;
    public final TextView button;
    private RetryListener mRetryListener;

    public interface RetryListener {
        void onRetry();
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing true attaches the inflated views to this layout and returns this layout, so the
        // findViewById calls search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);
        imageView = (ImageView) view.findViewById(R.id.empty_image);
        textView = (TextView) view.findViewById(R.id.empty_text);
        button = (TextView) view.findViewById(R.id.action_btn);
        // Replaces any text the layout file gave the button.
        button.setText(R.string.ui_retry_text);
        button.setVisibility(VISIBLE);
        button.setOnClickListener(this);
    }

    public void setData(int imageRes, int textRes) {
        imageView.setImageResource(imageRes);
        textView.setText(textRes);
    }

    public void setmRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the button do nothing.
        if (mRetryListener != null) {
            mRetryListener.onRetry();
        }
    }
}
