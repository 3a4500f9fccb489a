/*
 * Posts action_off_line with no payload on success. On failure it posts action_off_line_error
 * carrying a ResponseError built from the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class OffLineCallback extends BaseCallback<Result> {
    final VideoDataSource owner;

    public OffLineCallback(VideoDataSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResponse(Result result) {
        owner.dispatcher.post(new BusEvent("action_off_line", null));
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.dispatcher.post(new BusEvent("action_off_line_error", new ResponseError(code, msg)));
    }
}
