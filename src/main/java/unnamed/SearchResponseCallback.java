/*
 * Posts a further page of music search results as action_search_music_more, an action separate
 * from the first-page action_search_music event. It goes through the presenter's EventBus to the
 * listener for the request code. Failures go to BaseCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.model.MusicData;

public final class SearchResponseCallback extends BaseCallback<Result<MusicData>> {
    final MusicListPresenter presenter;
    final int requestCode;

    public SearchResponseCallback(MusicListPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<MusicData> result) {
        final BusEvent event = new BusEvent("action_search_music_more", result.getData(), requestCode);
        presenter.eventBus.postToListener(event, requestCode);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
