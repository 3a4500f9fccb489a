/*
 * Builds a grid cell in code. A centre-cropped cover fills the frame, a white duration label sits
 * bottom-end, and an 18dp check square sits top-end. setDate loads the cover from the file path
 * with Glide and formats the duration. setChecked drives the check through its selected state, and
 * reset clears all three so a reused cell shows nothing left over.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendelia.android.biz.camera.model.CameraItemInfo;

import java.io.File;
import java.util.Locale;

/**
 * Local video cell: the video's first frame, its duration and a check mark.
 */
public class CustomPreviewVideoImageView extends FrameLayout {
    private final ImageView coverView;
    private final TextView durationView;
    public final View mCheckView;

    public CustomPreviewVideoImageView(Context context) {
        this(context, null);
    }

    public CustomPreviewVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPreviewVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setTextSize(11);
        // 4dp, truncated, used both as label padding and as the check's margins.
        int pad = (int) (4 * density);
        durationView.setPadding(pad, pad, pad, pad);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        mCheckView = new View(context);
        // The check's colour follows its selected state: opaque red when selected, translucent
        // white otherwise. The empty state set is added last because StateListDrawable picks the
        // first matching entry.
        StateListDrawable check = new StateListDrawable();
        check.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFFFE3824));
        check.addState(new int[0], new ColorDrawable(0x99FFFFFF));
        mCheckView.setBackground(check);
        int size = (int) (18 * density);
        LayoutParams checkParams = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        checkParams.setMargins(pad, pad, pad, pad);
        addView(mCheckView, checkParams);
    }

    public void setChecked(boolean checked) {
        mCheckView.setSelected(checked);
    }

    public void reset() {
        coverView.setImageDrawable(null);
        durationView.setText(null);
        mCheckView.setSelected(false);
    }

    /** Shows the video's frame and its duration (milliseconds) as m:ss. */
    public void setDate(CameraItemInfo info) {
        // Loads from the local file path; centerCrop matches the cover's scale type.
        Glide.with(getContext()).load(Uri.fromFile(new File(info.getFilePath()))).centerCrop().into(coverView);
        // Rounds to whole seconds before splitting: 89,600 ms becomes 90 s, shown as "1:30", and
        // 499 ms becomes "0:00". Minutes are not capped, so 3725 s shows as "62:05".
        int seconds = Math.round(info.getDuration() / 1000f);
        // Locale.US keeps ASCII digits whatever the device locale is.
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }
}
