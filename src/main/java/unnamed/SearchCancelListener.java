/*
 * Click handler for the search view's cancel button that notifies the view's listener through
 * onCancelClick, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CustomSearchView;

public final class SearchCancelListener implements View.OnClickListener {
  final CustomSearchView view;

  public SearchCancelListener(CustomSearchView view) {
    this.view = view;
  }

  @Override public final void onClick(View v) {
    if (CustomSearchView.getListener(view) != null) {
      CustomSearchView.getListener(view).onCancelClick();
    }
  }
}
