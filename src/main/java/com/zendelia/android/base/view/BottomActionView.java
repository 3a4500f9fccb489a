/*
 * Vertical white panel built in code: a first button, a one-pixel divider, then a second button.
 * Both buttons use this view as their click listener. onClick compares the clicked view with the
 * two fields to tell the public listener which one was tapped, and does nothing while the listener
 * is null.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendelia.android.R;

/**
 * Two-button action sheet shown in a BaseDialog. Each button reports to the listener; the
 * listener closes the dialog itself.
 */
public class BottomActionView extends LinearLayout implements View.OnClickListener {
    public TextView firstButton;
    public TextView secondButton;
    /**
     * Public and assigned directly; it may be null.
     */
    public ActionListener listener;

    public interface ActionListener {
        void onFirstActionClick();

        void onSecondActionClick();
    }

    public BottomActionView(Context context) {
        this(context, null);
    }

    public BottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.color_white);
        firstButton = addButton(context);
        View line = new View(context);
        line.setBackgroundResource(R.color.ui_divider);
        // The height of 1 is a raw pixel, not dp.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        secondButton = addButton(context);
    }

    private TextView addButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(getResources().getColor(R.color.color_262626));
        button.setOnClickListener(this);
        // 48dp converted to pixels and truncated, for example 144 at density 3.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return button;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Identity comparison; any other view that calls this listener is ignored.
        if (v == firstButton) {
            listener.onFirstActionClick();
        } else if (v == secondButton) {
            listener.onSecondActionClick();
        }
    }
}
