/*
 * Posts the MusicData of a follow-up page as an action_get_music_list_more event on the
 * presenter's EventBus, keyed by the request code. That action keeps it apart from first-page
 * action_get_music_list events. Failures fall through to BaseCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.model.MusicData;

public final class MusicListMoreCallback extends BaseCallback<Result<MusicData>> {
    final MusicListPresenter presenter;
    final int requestCode;

    public MusicListMoreCallback(MusicListPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<MusicData> result) {
        final BusEvent event = new BusEvent("action_get_music_list_more", result.getData(), requestCode);
        presenter.eventBus.postToListener(event, requestCode);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
