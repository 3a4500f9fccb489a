/*
 * Delivers the first page of music search results as an action_search_music event on the
 * presenter's EventBus. The event is tagged with the request code that
 * MusicListPresenter.searchMusic passes in as its type. Failures go to BaseCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.model.MusicData;

final class MusicSearchCallback extends BaseCallback<Result<MusicData>> {
    final MusicListPresenter presenter;
    final int requestCode;

    MusicSearchCallback(MusicListPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<MusicData> result) {
        final BusEvent event = new BusEvent("action_search_music", result.getData(), requestCode);
        presenter.eventBus.postToListener(event, requestCode);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
