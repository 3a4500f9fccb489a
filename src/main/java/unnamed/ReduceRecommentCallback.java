/*
 * Reports the outcome of a reduce-recommendation request from the follow feed as EventBus events,
 * tagged with the request id, which is the follow store's hashCode.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class ReduceRecommentCallback extends BaseCallback<Result> {
    final VideoListRequester owner;

    final int requestId;
    public ReduceRecommentCallback(VideoListRequester ownerRequester, int requestId) {
        this.owner = ownerRequester;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result result) {
        // Success carries null data, because only the event type and the id matter to
        // MyVideoStore.
        owner.host.postToListener(new BusEvent("reduce_recomment", null, requestId), requestId);
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.host.postToListener(new BusEvent("reduce_recomment_error", new ResponseError(code, msg), requestId), requestId);
    }
}
