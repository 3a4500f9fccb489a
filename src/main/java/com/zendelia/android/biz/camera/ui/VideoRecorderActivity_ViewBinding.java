package com.zendelia.android.biz.camera.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelia.android.R;

public class VideoRecorderActivity_ViewBinding<T extends VideoRecorderActivity> implements Unbinder {

    private T target;

    public VideoRecorderActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The field string
        // is used in that error message.
        target.mCaptureButton = Utils.findRequiredViewAsType(source, R.id.btn_capture, "field 'mCaptureButton'", ImageButton.class);
        target.mExchangeButton = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'mExchangeButton'", ImageButton.class);
        target.mCancelLayout = Utils.findRequiredViewAsType(source, R.id.btn_cancel_capture, "field 'mCancelLayout'", RelativeLayout.class);
        target.mRecaptureLayout = Utils.findRequiredViewAsType(source, R.id.btn_recapture, "field 'mRecaptureLayout'", RelativeLayout.class);
        target.mLocalLayout = Utils.findRequiredViewAsType(source, R.id.btn_select_from_local, "field 'mLocalLayout'", RelativeLayout.class);
        target.mCompleteLayout = Utils.findRequiredViewAsType(source, R.id.btn_complete_capture, "field 'mCompleteLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCaptureButton = null;
        target.mExchangeButton = null;
        target.mCancelLayout = null;
        target.mRecaptureLayout = null;
        target.mLocalLayout = null;
        target.mCompleteLayout = null;

        // Dropping the target lets this binding stop referencing the activity.
        this.target = null;
    }
}
