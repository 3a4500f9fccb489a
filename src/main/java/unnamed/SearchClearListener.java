/*
 * Clear-button handler that empties the search text field and hides the delete button, leaving the
 * cancel button as it is.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CustomSearchView;

public final class SearchClearListener implements View.OnClickListener {
  final CustomSearchView view;

  public SearchClearListener(CustomSearchView view) {
    this.view = view;
  }

  @Override public final void onClick(View v) {
    view.mSearchEdittext.setText("");
    view.mDeleteButton.setVisibility(View.GONE);
  }
}
