/*
 * Receives the music channel list response and re-posts its data on the presenter's EventBus as an
 * action_get_channel_list event. The event is addressed by the request code, so the requesting
 * listener can pick it out. Failures go to BaseCallback unchanged.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.model.MusicChannel;

import java.util.List;

public final class MusicChannelCallback extends BaseCallback<Result<List<MusicChannel>>> {
    final MusicListPresenter presenter;
    final int requestCode;

    public MusicChannelCallback(MusicListPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<List<MusicChannel>> result) {
        final BusEvent event = new BusEvent("action_get_channel_list", result.getData(), requestCode);
        presenter.eventBus.postToListener(event, requestCode);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }
}
