/*
 * Runs a music search when the keyboard's search action fires and leaves every other editor action
 * unhandled. The trimmed query is compared with the last one stored in currentFilePath, so
 * pressing search again with the same text does nothing. A new non-empty query turns load-more
 * off, requests the first 20 results from cursor "0" and clears the playing position. An empty
 * query shows a short toast instead.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final MusicSearchActivity activity;

  public SearchEditorActionListener(MusicSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    boolean handled;
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), 0);
      MusicSearchActivity activity = this.activity;
      String keyword = activity.mSearchView.mSearchEdittext.getText().toString().trim();
      // When no query is stored yet, the comparison is skipped and any typed text goes through.
      if (AppUtils.isEmpty(activity.currentFilePath) || !activity.currentFilePath.equals(keyword)) {
        activity.currentFilePath = keyword;
        if (keyword.length() > 0) {
          // Load-more stays off while the first page of a new query is being fetched.
          activity.adapter.setEnableLoadMore(false);
          activity.musicPresenter.searchMusic(activity.searchStore.hashCode(), keyword, 20, "0");
          // Setting the playing position to -1 means the next row tap counts as a new selection
          // and not as a toggle.
          activity.playingPosition = -1;
        } else {
          Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_no_empty_search_text), 0)
              .show();
        }
      }
      // True is returned for every search action, so the action is consumed even when no request
      // was made.
      handled = true;
    } else {
      handled = false;
    }
    return handled;
  }
}
