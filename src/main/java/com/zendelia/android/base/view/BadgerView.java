/*
 * Builds its children in code: a centred LinearLayout holding an icon and a text, with a
 * pill-shaped badge TextView over the top-end corner. The three-argument constructor calls init
 * with horizontal orientation, then loads android:src from XML into the icon. The icon and text
 * setters also make their view visible, and setData shows or hides the badge. The views are
 * protected fields, so subclasses can reach them.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title button: an icon and/or a text, with a red count badge at its top right corner.
 */
public class BadgerView extends FrameLayout {
    protected ImageView imageView;
    protected TextView textView;
    protected TextView badgeView;
    protected LinearLayout contentLayout;

    public BadgerView(Context context) {
        this(context, null);
    }

    public BadgerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attributes are read, because the src drawable goes into imageView,
        // which init creates.
        init(context, LinearLayout.HORIZONTAL);
        if (attrs != null) {
            // Only android:src is requested, so index 0 is that attribute. An unset src yields
            // null and leaves the icon empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            imageView.setImageDrawable(a.getDrawable(0));
            // The TypedArray must be recycled once reading is done.
            a.recycle();
        }
    }

    protected void init(Context context, int orientation) {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(orientation);
        contentLayout.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The text starts gone, so an icon-only button keeps no space for it until setText is
        // called.
        textView.setVisibility(GONE);
        contentLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The content is added before the badge, so the badge draws on top of it.
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        int pad = dp(3);
        badgeView.setPadding(pad, 0, pad, 0);
        badgeView.setMinWidth(dp(14));
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.rgb(0xfe, 0x38, 0x24));
        // A 7dp radius is half the 14dp badge height, which rounds the ends. Longer counts stretch
        // it into a pill, while the 14dp minimum width keeps a single digit round.
        badge.setCornerRadius(dp(7));
        badgeView.setBackground(badge);
        badgeView.setVisibility(GONE);
        // Fixed 14dp height, pinned top-end, and hidden until setData receives a positive count.
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.END));
    }

    protected int dp(int dp) {
        // Rounds to the nearest pixel: 3dp at density 2.75 gives 8.25 + 0.5, truncated to 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setImageResource(int resId) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resId);
    }

    /**
     * Only the visibility changes; the image stays set.
     */
    public void setImageViewVisiable(boolean visible) {
        imageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(int resId) {
        textView.setVisibility(VISIBLE);
        textView.setText(resId);
    }

    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Shows the count on the badge; 0 or less hides it, over 99 shows "99+". */
    public void setData(int count) {
        // Example: 5 shows "5" and 150 shows "99+". 0 or -3 hide the badge and leave its old text
        // in place.
        if (count <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeView.setVisibility(VISIBLE);
        }
    }
}
