/*
 * Listener for the custom search view. An edit click stores the trimmed query, requests its first
 * 20 results from cursor "0" and clears the playing position. A cancel click hides the keyboard
 * and closes the screen. Text changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.android.base.view.CustomSearchView;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchViewCallback implements CustomSearchView.SearchListener {
  final MusicSearchActivity activity;

  public SearchViewCallback(MusicSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onEditClick() {
    MusicSearchActivity.setCurrentFilePath(
        activity, activity.mSearchView.mSearchEdittext.getText().toString().trim());
    // This path does not compare the text with the stored query, does not skip empty text and does
    // not turn load-more off; the keyboard's search action does all three.
    MusicSearchActivity.getMusicPresenter(activity)
        .searchMusic(
            MusicSearchActivity.getSearchStore(activity).hashCode(),
            activity.mSearchView.mSearchEdittext.getText().toString().trim(),
            20,
            "0");
    MusicSearchActivity.setPlayingPosition(activity, -1);
  }

  @Override
  public final void onCancelClick() {
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    // The keyboard is hidden before finish so that it does not stay open over the screen shown
    // next.
    activity.finish();
  }

  @Override
  public final void onTextChanged() {}
}
