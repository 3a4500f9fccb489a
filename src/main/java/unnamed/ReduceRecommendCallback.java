/*
 * Posts reduce_recomment_video_detail with no payload when the request succeeds. On failure it
 * posts the matching error event carrying a ResponseError built from the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class ReduceRecommendCallback extends BaseCallback<Result> {
    final VideoDataSource owner;

    public ReduceRecommendCallback(VideoDataSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResponse(Result result) {
        owner.dispatcher.post(new BusEvent("reduce_recomment_video_detail", null));
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.dispatcher.post(new BusEvent("reduce_recomment_error_video_detail",
                new ResponseError(code, msg)));
    }
}
