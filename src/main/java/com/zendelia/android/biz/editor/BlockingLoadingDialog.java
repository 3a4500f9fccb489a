package com.zendelia.android.biz.editor;

import android.app.Activity;
import android.content.Context;

import unnamed.LoadingDialog;

/**
 * A loading dialog that blocks the screen until dismissed; show and dismiss may be called any
 * number of times.
 */
public class BlockingLoadingDialog {

    private final Context mContext;
    private LoadingDialog.LoadingDialogBuilder mBuilder;
    private LoadingDialog mDialog;

    public BlockingLoadingDialog(Context context) {
        mContext = context;
    }

    public void showLoadingDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mBuilder = new LoadingDialog.LoadingDialogBuilder(mContext);
            mDialog = mBuilder.create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
