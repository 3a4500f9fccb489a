/*
 * Butter Knife binding for ReportActivity: the constructor looks up each annotated view in source
 * by id, stores it in the activity's fields and attaches the report button's click listener, and
 * unbind undoes all of that. Calls must go constructor first, then one unbind, because a second
 * unbind throws IllegalStateException once target is null.
 */
package com.zendelia.android.biz.report.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelia.android.R;

import unnamed.ReportButtonClickListener;

/**
 * Code generating
 */
public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still detach the click listener after the activity's mReportBtn field has
     * been cleared.
     */
    private View reportBtnView;

    public ReportActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source, so every bound field is
        // non-null after construction.
        target.mReasonList = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'mReasonList'", RecyclerView.class);
        target.mLayoutInputRoot = Utils.findRequiredViewAsType(source, R.id.layout_input_root, "field 'mLayoutInputRoot'", LinearLayout.class);
        target.mLayoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mLayoutInput'", FrameLayout.class);
        target.mReasonInputView = Utils.findRequiredViewAsType(source, R.id.reason_input_view, "field 'mReasonInputView'", EditText.class);
        target.mNumText = Utils.findRequiredViewAsType(source, R.id.num_text, "field 'mNumText'", TextView.class);
        target.mLabelReason = Utils.findRequiredViewAsType(source, R.id.label_reason, "field 'mLabelReason'", TextView.class);
        // The button is found once, then cast for the field and given a click listener built from
        // this binding and target.
        View view = Utils.findRequiredView(source, R.id.report_btn, "field 'mReportBtn' and method 'reportBtnClick'");
        target.mReportBtn = Utils.castView(view, R.id.report_btn, "field 'mReportBtn'", TextView.class);
        reportBtnView = view;
        view.setOnClickListener(new ReportButtonClickListener(this, target));
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mReasonList = null;
        target.mLayoutInputRoot = null;
        target.mLayoutInput = null;
        target.mReasonInputView = null;
        target.mNumText = null;
        target.mLabelReason = null;
        target.mReportBtn = null;
        target.mLayoutEmpty = null;

        // Detaches the listener before dropping the reference, so the button no longer holds a
        // listener that carries the activity.
        reportBtnView.setOnClickListener(null);
        reportBtnView = null;
        this.target = null;
    }
}
