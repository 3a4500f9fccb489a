/*
 * Delivers a play-count reply through postToListener. The event is tagged with requestId, and the
 * same id selects the target. With no onFailure override, failures are handled by BaseCallback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.PlayCount;

public final class PlayCountCallback extends BaseCallback<Result<PlayCount>> {
    final VideoDataSource owner;
    final int requestId;

    public PlayCountCallback(VideoDataSource owner, int requestId) {
        super();
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result<PlayCount> result) {
        owner.dispatcher.postToListener(new BusEvent("action_play_count", result.getData(), this.requestId), this.requestId);
    }
}
