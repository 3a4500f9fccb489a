/*
 * A toolbar with a left button, a centered title, two right-side buttons and a bottom line, all
 * inflated from one layout into itself with zero content insets. The setters toggle each area's
 * visibility and set its text, image or color, and several of them show an area as a side effect.
 * Clicks on the container, the left layout and the title are forwarded to one ToolBarListener set
 * through setCustomToolBarCallBack. The two right-side layouts also send their clicks to onClick,
 * but no callback exists for them.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;

import unnamed.DensityUtils2;

public class CustomToolBar extends Toolbar implements View.OnClickListener{
    @BindView(R.id.toolbar_continar) public RelativeLayout mToolbarContinar;
    @BindView(R.id.title_left_layout) public RelativeLayout mTitleLeftLayout;
    @BindView(R.id.title_left_button) public BadgerView mTitleLeftButton;
    @BindView(R.id.title_content) public TextView mTitleContent;
    @BindView(R.id.title_right_left_button) TextView mTitleRightLeftButton;
    @BindView(R.id.title_right_right_button) TextView mTitleRightRightButton;
    @BindView(R.id.title_right_left_layout) public RelativeLayout mTitleRightLeftLayout;
    @BindView(R.id.title_right_right_layout) public RelativeLayout mTitleRightRightLayout;
    @BindView(R.id.title_bottom_line) View mTitleBottomLine;
    private ToolBarListener listener;

    public CustomToolBar(Context context) {
        super(context);
        init();
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Inflation must come before ButterKnife.bind, and bind before the listener calls, or the
     * bound fields are still null.
     */
    private void init() {
        inflate(getContext(), R.layout.title_layout, this);
        ButterKnife.bind(this);
        // Zero insets remove the Toolbar's default start and end padding so the inflated layout
        // spans the full width.
        setContentInsetsAbsolute(0,0);
        mTitleRightLeftLayout.setOnClickListener(this);
        mTitleRightRightLayout.setOnClickListener(this);
        mTitleLeftLayout.setOnClickListener(this);
        mTitleContent.setOnClickListener(this);
        mToolbarContinar.setOnClickListener(this);
    }

    /**
     * 控制每个子View的事件
     */
    public void setCustomToolBarCallBack(ToolBarListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each case calls back only if a listener is set, so clicks before
        // setCustomToolBarCallBack do nothing; the ids of the two right-side layouts match no case
        // and are dropped.
        switch (v.getId()) {
            case R.id.toolbar_continar:
                if(listener!=null){
                    listener.onTollBarContinerClickListener(v);
                }
                break;
            case R.id.title_left_layout:
                if(listener!=null){
                    listener.onLayoutLeftClickListener(v);
                }
                break;
            case R.id.title_content:
                if(listener!=null){
                    listener.onCenterContentClickListener(v);
                }
                break;
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the context.
     */
    public void setTitleContentTextColor(int titleColor) {
        mTitleContent.setTextColor(ContextCompat.getColor(getContext(), titleColor));
    }


    public interface ToolBarListener {
        void onTollBarContinerClickListener(View v);

        void onCenterContentClickListener(View v);

        void onLayoutLeftClickListener(View v);

    }

    /**
     * Shows the left area without changing its image or text.
     */
    public void setTitleLeftButtonImage() {
        mTitleLeftLayout.setVisibility(VISIBLE);
    }

    public void setTitleLeftButtonImageVisiable(boolean vis){
        if(vis){
            mTitleLeftLayout.setVisibility(VISIBLE);
        }else{
            mTitleLeftLayout.setVisibility(GONE);
        }
    }

    /**
     * Also forces the left area visible, so setting an image undoes an earlier
     * setTitleLeftButtonImageVisiable(false).
     */
    public void setTitleLeftButtonImage(@DrawableRes int resId) {
        mTitleLeftLayout.setVisibility(VISIBLE);
        mTitleLeftButton.setImageResource(resId);
    }

    public void setTitleLeftText(@StringRes int resId) {
        mTitleLeftLayout.setVisibility(VISIBLE);
        mTitleLeftButton.setText(resId);
    }

    public void setTitleLeftImageViable(boolean vis) {
        mTitleLeftButton.setImageViewVisiable(vis);
    }

    public void setTitleLeftTextSize(int size){
        mTitleLeftButton.setTextSize(size);
    }

    /**
     * A resId of 0 hides the area and removes any icon instead of loading a drawable; any other id
     * shows the area and puts the drawable at the start of the text.
     */
    public void setTitleRightRightButtonImage(@DrawableRes int resId) {
        if (resId == 0) {
            mTitleRightRightLayout.setVisibility(GONE);
            mTitleRightRightButton.setCompoundDrawables(null,null,null,null);
        } else {
            mTitleRightRightLayout.setVisibility(VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getContext(),resId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size; without this the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleRightRightButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Has no branch for 0: it always shows the area and loads the given id.
     */
    public void setTitleRightLeftButtonImage(@DrawableRes int resId) {
        mTitleRightLeftLayout.setVisibility(VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(),resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleRightLeftButton.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTitleRightLeftButtonText(@StringRes int resId) {
        mTitleRightLeftLayout.setVisibility(VISIBLE);
        mTitleRightLeftButton.setText(resId);
    }

    public void setTitleRightRightButtonText(@StringRes int resId) {
        mTitleRightRightLayout.setVisibility(VISIBLE);
        mTitleRightRightButton.setText(resId);
    }

    /**
     * Despite the general name, this and the next two methods affect only the right-right button.
     */
    public void setTitleRightButtonTextColor(@ColorInt int color){
        mTitleRightRightButton.setTextColor(color);
    }

    public void setTitleRightButtonBackground(@DrawableRes int resId){
        mTitleRightRightButton.setBackgroundResource(resId);
    }

    public void setTitleRightButtonEnable(boolean isenable){
        mTitleRightRightButton.setEnabled(isenable);
    }


    /**
     * Clears any compound drawable first, so a right-side icon set by setTitleContentDrawableRight
     * is removed.
     */
    public void setTitleContent(@StringRes int resId) {
        mTitleContent.setCompoundDrawables(null,null,null,null);
        mTitleContent.setVisibility(VISIBLE);
        mTitleContent.setText(resId);
    }

    /**
     * Puts the icon on the right of the title with padding dpToPx(10/2), where the integer
     * division gives 5.
     */
    public void setTitleContentDrawableRight(@StringRes int resId,@DrawableRes int graId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), graId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleContent.setCompoundDrawables(null, null, drawable, null);
        mTitleContent.setCompoundDrawablePadding(DensityUtils2.dpToPx(10/2));
        mTitleContent.setVisibility(VISIBLE);
        // A resId of 0 sets empty text rather than looking up resource 0.
        if (resId == 0){
            mTitleContent.setText("");
        }else{
            mTitleContent.setText(resId);
        }
    }


    /**
     * Titles over 15 characters are cut to their first 14 plus an ellipsis, so a 20-character
     * title shows as 15 characters. A title of exactly 15 is left whole, and null skips the cut
     * and goes straight to setText. Unlike the resource version, existing compound drawables are
     * kept.
     */
    public void setTitleContent(String title){
        mTitleContent.setVisibility(VISIBLE);
        if (title!=null){
            title=title.length()>15?title.substring(0,14)+"…":title;
        }
        mTitleContent.setText(title);
    }

    /**
     * Same as the resource version, but with no length cut and no special case for empty text.
     */
    public void setTitleContentDrawableRight(String title,@DrawableRes int graId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), graId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleContent.setVisibility(VISIBLE);
        mTitleContent.setCompoundDrawables(null, null, drawable, null);
        mTitleContent.setCompoundDrawablePadding(DensityUtils2.dpToPx(10/2));
        mTitleContent.setText(title);
    }

    /**
     * Hidden with GONE, so the line takes no space when it is off.
     */
    public void setTitleBottomLineVisible(boolean show) {
        if (show) {
            mTitleBottomLine.setVisibility(VISIBLE);
        } else {
            mTitleBottomLine.setVisibility(GONE);
        }
    }
}
