/*
 * Posts used-music results as an action_get_music_list event on the presenter's EventBus, tagged
 * with the request code. It shares that action with the recommended and plain music list
 * callbacks. Failures go to BaseCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.model.MusicData;

public final class UsedMusicCallback extends BaseCallback<Result<MusicData>> {
    final MusicListPresenter presenter;
    final int requestCode;

    public UsedMusicCallback(MusicListPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<MusicData> result) {
        final BusEvent event = new BusEvent("action_get_music_list", result.getData(), requestCode);
        presenter.eventBus.postToListener(event, requestCode);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
