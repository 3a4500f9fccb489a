/*
 * Click handler on the search field that shows the cancel button and the text cursor without
 * changing the text entered.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CustomSearchView;

public final class SearchFocusListener implements View.OnClickListener {
  final CustomSearchView view;

  public SearchFocusListener(CustomSearchView view) {
    this.view = view;
  }

  @Override public final void onClick(View v) {
    view.mCancelButton.setVisibility(View.VISIBLE);
    view.mSearchEdittext.setCursorVisible(true);
  }
}
