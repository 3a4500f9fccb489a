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
    private String mLoadingText;

    public BlockingLoadingDialog(Context context) {
        mContext = context;
    }

    public void showLoadingDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mBuilder = mLoadingText != null ? new LoadingDialog.LoadingDialogBuilder(mContext, mLoadingText)
                    : new LoadingDialog.LoadingDialogBuilder(mContext);
            mDialog = mBuilder.create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /** The text shown from the next time the dialog is built. */
    public void setLoadingText(String text) {
        mLoadingText = text;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog = null;
        }
    }

    public void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
