/*
 * Connects a CustomChoosePopWindow to the views inside a given source view. The constructor looks
 * up the left, right and center buttons and two layouts by id, stores them in the target's fields
 * and attaches a click listener to each button. The three button views are also kept here so that
 * unbind can detach their listeners. unbind reverses everything and may run only once per binding;
 * a second call throws.
 */
package com.zendelia.android.base.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelia.android.R;

import unnamed.LeftButtonClickListener;
import unnamed.RightButtonClickListener;
import unnamed.CenterButtonClickListener;

public class CustomChoosePopWindow_ViewBinding<T extends CustomChoosePopWindow> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View leftButtonView;

  private View rightButtonView;

  private View centerButtonView;

  public CustomChoosePopWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so the
    // layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'mLeftBtn' and method 'onLeftBtnCLick'");
    target.mLeftBtn = Utils.castView(view, R.id.left_btn, "field 'mLeftBtn'", TextView.class);
    // Kept so unbind can remove the listener even after the target's field has been cleared.
    leftButtonView = view;
    view.setOnClickListener(new LeftButtonClickListener(this, target));
    target.mLayoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'mLayoutMore'", LinearLayout.class);
    target.mLayoutSingle = Utils.findRequiredViewAsType(source, R.id.layout_single, "field 'mLayoutSingle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightBtn' and method 'onRightBtnCLick'");
    target.mRightBtn = Utils.castView(view, R.id.right_btn, "field 'mRightBtn'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new RightButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.center_btn, "field 'mCenterBtn' and method 'onCenterBtnCLick'");
    target.mCenterBtn = Utils.castView(view, R.id.center_btn, "field 'mCenterBtn'", TextView.class);
    centerButtonView = view;
    view.setOnClickListener(new CenterButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftBtn = null;
    target.mLayoutMore = null;
    target.mLayoutSingle = null;
    target.mRightBtn = null;
    target.mCenterBtn = null;

    // Listeners are removed before the references are dropped, so the button views no longer hold
    // the listeners created in the constructor.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    centerButtonView.setOnClickListener(null);
    centerButtonView = null;

    this.target = null;
  }
}
