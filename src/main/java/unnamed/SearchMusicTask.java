/*
 * Runnable that fetches the next page of search results for the current trimmed query, 20 items
 * per page, starting at the activity's load-more cursor. It calls the search API service directly.
 * The presenter and the search store's hash code go to SearchResponseCallback, which handles the
 * reply. Load-more is turned back on right after the request is queued.
 */
package unnamed;

import com.zendelia.android.biz.music.service.MusicApiService;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchMusicTask implements Runnable {
  final MusicSearchActivity activity;

  public SearchMusicTask(MusicSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    MusicListPresenter musicPresenter = MusicSearchActivity.getMusicPresenter(activity);
    int hashCode = MusicSearchActivity.getSearchStore(activity).hashCode();
    String keyword = activity.mSearchView.mSearchEdittext.getText().toString().trim();
    String cursor = MusicSearchActivity.getLoadMoreCursor(activity);
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(MusicApiService.class)
        .searchMusic(keyword, 20, cursor)
        .enqueue(new SearchResponseCallback(musicPresenter, hashCode));
    // Load-more is turned on as soon as the request is queued, not when the reply arrives.
    MusicSearchActivity.getAdapter(activity).setEnableLoadMore(true);
  }
}
