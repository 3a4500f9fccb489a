/*
 * Base for activities whose layouts sit inside a shared frame with a CustomToolBar and a content
 * container. onCreate installs base_activity through the superclass and looks up the toolbar and
 * container. Only after that can the overridden setContentView insert a subclass layout at index 0
 * of the container and bind ButterKnife, so subclasses call setContentView after super.onCreate.
 * Resume and pause track screens for every subclass except MainActivity, and they set or clear one
 * static foreground activity. It also offers message dialogs, a single reused loading dialog, and
 * Crouton banners shown in crouton_container and cleared on destroy.
 */
package com.zendelia.android.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.view.CustomToolBar;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.statistics.O2OHelper;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import unnamed.ActivityHolder;
import unnamed.CancelListener;
import unnamed.ConfirmListener;
import unnamed.CroutonHelper;
import unnamed.LeakWatcher;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NegativeButtonListener;
import unnamed.PositiveButtonListener;

/**
 * 基础环境类
 */
public abstract class BaseActivity extends AppActivity implements CustomToolBar.ToolBarListener {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Shared by all subclasses. It is set in onResume and set to null in onPause, so it is null
     * while no BaseActivity is resumed.
     */
    private static BaseActivity mForegroundActivity = null; // 在前台运行的Activity
    public Context mContext;

    private CustomToolBar mCustomToolBar;
    /**
     * The content_container from base_activity. setContentView adds layouts at its index 0, and
     * showEmptyView searches it for the fragment frame.
     */
    public LinearLayout mRefreshLayout;

    /** 判断双击间隔时间 **/
    private final int TITLE_DOUBLE_SPACE_TIME = 300;
    /**
     * Time in milliseconds of the last unpaired title tap; reset to 0 once a double tap fires.
     */
    private long mTitleContentClickTime;

    /**
     * Receives both title double taps and single taps on the toolbar container; while it is null,
     * both kinds of tap are ignored.
     */
    private TitleDoubleClickListener mTitleDoubleCilckListener;

    /**
     * The one loading-dialog builder kept by this activity; each show method dismisses it before
     * showing a dialog again.
     */
    private LoadingDialog.LoadingDialogBuilder customLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes to the framework version because the override below needs mRefreshLayout, which
        // initView has not found yet.
        super.setContentView(R.layout.base_activity);
        mContext = this;

        // Must run before any toolbar or container method, since they all use fields set here.
        initView();

        // 网络异常显示
        if (checkNetOnCreate()) {
            // Subclasses return false from checkNetOnCreate to skip this call; CroutonHelper
            // decides what is shown.
            CroutonHelper.showNetworkError(this);
        }

        ActivityHolder.getInstance().setActivity(this);
    }

    /**
     * 是否需要检查网络， 默认检查
     */
    protected boolean checkNetOnCreate() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroyed activity is handed to LeakWatcher, and then its pending Croutons are
        // removed.
        LeakWatcher.watch(this);
        clearMsgFromActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MainActivity is left out of O2O screen tracking; every other subclass reports its class
        // name on both resume and pause.
        if(!(this instanceof MainActivity)) {
            O2OHelper.getInstance().trackScreenView(this.getClass().getName());
        }

        new StringBuilder("onResume : ").append(this.getClass().getName());
        // Replaced by whichever subclass resumes last.
        mForegroundActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(!(this instanceof MainActivity)) {
            O2OHelper.getInstance().trackScreenExit(this.getClass().getName());
        }
        new StringBuilder("onPause : ").append(this.getClass().getName());
        // Stays null from here until some BaseActivity resumes.
        mForegroundActivity = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Id of the FrameLayout inside the content container that showEmptyView clears and fills.
     */
    protected abstract int getFragmentContentId();

    protected void showEmptyView() {
        // A layout id of 0 or below means there is no empty view. Otherwise all of the frame's
        // children are removed and replaced by the inflated empty layout.
        if (getEmptyViewLayout() > 0) {
            FrameLayout layout = (FrameLayout) mRefreshLayout.findViewById(getFragmentContentId());
            layout.removeAllViews();
            View view = View.inflate(mContext, getEmptyViewLayout() ,
                    null);
            view.bringToFront();
            layout.addView(view);
        }
    }

    protected abstract int getEmptyViewLayout();

    /**
     * Reads the static field, so it may return another activity or null rather than this one.
     */
    public BaseActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Requires base_activity to contain toolbar and content_container. The toolbar gets a white
     * background and sends its clicks to this activity.
     */
    private void initView() {
        // header title
        mCustomToolBar = (CustomToolBar) findViewById(R.id.toolbar);
        mCustomToolBar.setBackgroundResource(R.color.color_white);
        mRefreshLayout = (LinearLayout) findViewById(R.id.content_container);
        mCustomToolBar.setCustomToolBarCallBack(this);
    }

    /**
     * GONE also frees the toolbar's space in the layout, unlike INVISIBLE.
     */
    public void toggleTitle(boolean isShow) {
        if (isShow) {
            mCustomToolBar.setVisibility(View.VISIBLE);
        } else {
            mCustomToolBar.setVisibility(View.GONE);
        }
    }

    public void setTitleBackgroundResource(int resId) {
        mCustomToolBar.setBackgroundResource(resId);
    }

    public void setTitleDoubleCilckListener(TitleDoubleClickListener listener) {
        mTitleDoubleCilckListener = listener;
    }

    /**
     * A tap on the toolbar's left area finishes the activity; subclasses can override this to
     * change it.
     */
    @Override
    public void onLayoutLeftClickListener(View view) {
        finish();
    }

    @Override
    public void onCenterContentClickListener(View view) {
        // Two taps on the title center within the double-click interval reach the listener. With
        // no listener set, the tap is ignored.
        if (mTitleDoubleCilckListener != null) {
            long now = System.currentTimeMillis();
            // Example: taps at 1000 and 1200 ms differ by 200, which is under 300, so the listener
            // fires. Taps 400 ms apart only record the second tap as a new first tap.
            if (now - mTitleContentClickTime < TITLE_DOUBLE_SPACE_TIME) {
                // Resetting to 0 stops a third quick tap from firing again, since now minus 0 is
                // far above 300.
                mTitleContentClickTime = 0;
                mTitleDoubleCilckListener.onTitleDoubleClick();
            } else {
                mTitleContentClickTime = now;
            }
        }
    }

    /**
     * A single tap on the toolbar container goes straight to the double-click callback, with no
     * timing check.
     */
    @Override
    public void onTollBarContinerClickListener(View view) {
        if (mTitleDoubleCilckListener != null) {
            mTitleDoubleCilckListener.onTitleDoubleClick();
        }
    }

    /**
     * Empty: the passed view is not used.
     */
    public void setToolBarView(View view){
    }
    public CustomToolBar getToolBar() {
        return mCustomToolBar;
    }

    /**
     * Inflates the layout without a parent and adds it at index 0 of the container, filling both
     * axes (-1 is MATCH_PARENT). It then binds ButterKnife to the whole activity. A second call
     * adds another view ahead of the first in the container's order.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        mRefreshLayout.addView(view, 0, params);
        ButterKnife.bind(this);
    }

    /**
     * Same placement and binding for a ready-made view. The view must not already have a parent,
     * because addView rejects a view that has one.
     */
    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        mRefreshLayout.addView(view, 0, params);
        ButterKnife.bind(this);
    }

    /** 提示框 */
    protected void showMessageDialog(int titleResId, int messageID) {
        // Passing 0 for both button ids selects the default sure and cancel texts.
        showMessageDialog(titleResId, messageID, 0, 0);
    }

    /** 提示框 */
    protected void showMessageDialog(int titleResId, int messageID,
                                     final int postiveResId, final int negativeResId) {

        // A zero id falls back to a default: postiveResId 0 gives R.string.sure_text, and any
        // other id is used as given.
        int postiveResId2 = postiveResId == 0 ? R.string.sure_text
                : postiveResId;
        int negativeResId2 = negativeResId == 0 ? R.string.cancel_text
                : negativeResId;

        // The builder only carries texts and listeners here; the dialog itself is assembled by
        // hand below.
        MessageDialog.MessageDialogBuilder customBuilder = new MessageDialog.MessageDialogBuilder(
                this.mContext);
        customBuilder.message = (String) customBuilder.context.getText(messageID);
        customBuilder.title = (String) customBuilder.context.getText(titleResId);
        // Both listeners are built with this activity. The button click listeners then receive the
        // builder holding them, together with the dialog.
        ConfirmListener confirmListener = new ConfirmListener(this);
        customBuilder.positiveText = (String) customBuilder.context.getText(postiveResId2);
        customBuilder.positiveListener = confirmListener;
        CancelListener cancelListener = new CancelListener(this);
        customBuilder.negativeText = (String) customBuilder.context.getText(negativeResId2);
        customBuilder.negativeListener = cancelListener;

        // 构建对话框布局，缺少按钮文字时隐藏对应按钮
        View layout = ((LayoutInflater) customBuilder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_custom_dialog, null);
        // The dialog uses the CustomDialog style. The inflated layout is added at full width and
        // wrapped height (-1, -2).
        MessageDialog dialog = new MessageDialog(customBuilder.context, R.style.CustomDialog);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
        ((TextView) layout.findViewById(R.id.title)).setText(customBuilder.title);
        // A button with no text is hidden. A button with text but no listener stays visible, with
        // no click handler set here.
        if (customBuilder.positiveText != null) {
            ((Button) layout.findViewById(R.id.positiveButton)).setText(customBuilder.positiveText);
            if (customBuilder.positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveButtonListener(customBuilder, dialog));
            }
        } else {
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (customBuilder.negativeText != null) {
            ((Button) layout.findViewById(R.id.negativeButton)).setText(customBuilder.negativeText);
            if (customBuilder.negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeButtonListener(customBuilder, dialog));
            }
        } else {
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // A message takes priority; customView replaces the content area only when the message is
        // null.
        if (customBuilder.message != null) {
            ((TextView) layout.findViewById(R.id.message)).setText(customBuilder.message);
        } else if (customBuilder.customView != null) {
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.content))
                    .addView(customBuilder.customView, new ViewGroup.LayoutParams(-1, -1));
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 加载框
     *   对话框文字自定义
     * @param msgResId 文字
     */
    public void showLoadingDialog(int msgResId) {
        // Any previous loading dialog is dismissed before a new builder with this text replaces
        // it.
        if (customLoadingDialog != null) {
            customLoadingDialog.dismissDialog();
        }
        customLoadingDialog = new LoadingDialog.LoadingDialogBuilder(this.mContext, msgResId);
        customLoadingDialog.create().show();
    }

    public void showLoadingDialog(String msg) {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismissDialog();
        }
        customLoadingDialog = new LoadingDialog.LoadingDialogBuilder(this.mContext, msg);
        customLoadingDialog.create().show();
    }

    /**
     * 加载框  对话框文字默认
     */
    public void showLoadingDialog() {
        // Unlike the text variants, this reuses an existing builder, so it shows whatever dialog
        // that builder creates, including one built earlier with custom text.
        if (customLoadingDialog == null) {
            customLoadingDialog = new LoadingDialog.LoadingDialogBuilder(this.mContext);
        } else {
            customLoadingDialog.dismissDialog();
        }
        customLoadingDialog.create().show();
    }

    public void dismissLoadingDialog() {
        // Dismisses the dialog but keeps the builder, which the no-argument showLoadingDialog then
        // reuses.
        if (customLoadingDialog != null) {
            customLoadingDialog.dismissDialog();
        }
    }

    /**
     * Activity双击回调函数
     */
    public interface TitleDoubleClickListener {
        /**
         * Called on a double tap of the title center and on each tap of the toolbar container.
         */
        void onTitleDoubleClick();
    }

    /**
     * 成功
     */
    public void showSuccessMsg(String msg) {
        // Success banners use color_92cd7d, the shared in and out animations and a 500 ms display
        // time, and they are placed in crouton_container.
        Style style = new Style.Builder().setBackgroundColor(R.color.color_92cd7d).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, msg, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    /**
     * 提示
     */
    public void showMsg(String msg) {
        // Plain messages use dusty_orange with the same animations and the same 500 ms display
        // time.
        Style style = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, msg, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    /**
     * 提示
     */
    public void showMsg(int resId) {
        Style style = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, resId, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    /**
     * 成功
     */
    public void showSuccessMsg(int resId) {
        Style style = new Style.Builder().setBackgroundColor(R.color.color_92cd7d).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, resId, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    /**
     * 提示
     */
    public void showMsg(int msgId, int colorId) {
        Style style = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, msgId, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    /**
     * The caller picks the background color resource and the display time in milliseconds.
     */
    public void showMsg(int msgResId, int colorResId, int duration) {
        Style style = new Style.Builder().setBackgroundColor(colorResId).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(duration).build();
        Crouton.makeText(this, msgResId, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    public void showErrorMsg(String msg) {
        // Error banners share the dusty_orange style used by showMsg.
        Style style = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, msg, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    public void showErrorMsg(int msgResId) {
        Style style = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
        Configuration configuration = new Configuration.Builder()
                .setInAnimation(R.anim.crouton_anim_in)
                .setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, msgResId, style, R.id.crouton_container).setConfiguration(configuration).show();
    }

    public void clearMsgFromActivity() {
        // Removes this activity's queued and shown Croutons; onDestroy calls it so none of them
        // outlive the activity.
        Crouton.clearCroutonsForActivity(this);
    }
}
