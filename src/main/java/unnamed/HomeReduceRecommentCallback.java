/*
 * Turns the result of a reduce-recommendation request from the home loader into events on the
 * loader's EventBus, tagged with the request id.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class HomeReduceRecommentCallback extends BaseCallback<Result> {
    final HomeVideoLoader owner;
    final int requestId;

    public HomeReduceRecommentCallback(HomeVideoLoader ownerLoader,int reqId) {
        this.owner = ownerLoader;
        this.requestId = reqId;
    }

    @Override
    public final void onResponse(Result result) {
        // Success carries no data, only the id; these event names are the ones MyVideoStore
        // handles.
        owner.host.postToListener(new BusEvent("reduce_recomment", null, this.requestId), this.requestId);
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.host.postToListener(new BusEvent("reduce_recomment_error", new ResponseError(code, msg), this.requestId), this.requestId);
    }
}
