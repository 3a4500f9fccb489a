/*
 * Debounced click handler for a popup window's right button: ButterKnife's base class filters
 * rapid repeat taps, then doClick passes the clicked view to the window's right-button handler.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.zendelia.android.base.view.CustomChoosePopWindow;
import com.zendelia.android.base.view.CustomChoosePopWindow_ViewBinding;

public final class RightButtonClickListener extends DebouncingOnClickListener {
  final CustomChoosePopWindow_ViewBinding binding;

  final CustomChoosePopWindow window;

  public RightButtonClickListener(CustomChoosePopWindow_ViewBinding binding,
      CustomChoosePopWindow window) {
    super();
    this.binding = binding;
    this.window = window;
  }

  @Override public final void doClick(View v) {
    window.onRightBtnCLick(v);
  }
}
