/*
 * Receives the used-music count response for MusicListPresenter.loadUsedMusicCount. A success does
 * nothing and posts no event, and failures go to BaseCallback.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

final class UsedMusicCountCallback extends BaseCallback<Result<JsonObject>> {
    final MusicListPresenter presenter;

    UsedMusicCountCallback(MusicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Result<JsonObject> result) {
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
