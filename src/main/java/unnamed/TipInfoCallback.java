package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.main.model.TipInfo;

/**
 * Answer of the start-up tip request; an empty answer or a failure posts the error type.
 */
public final class TipInfoCallback extends BaseCallback<Result<TipInfo>> {
    final ActionHolder holder;

    public TipInfoCallback(ActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(Result<TipInfo> result) {
        if (result != null && result.getData() != null) {
            holder.post("action_tip_info", result.getData());
        } else {
            holder.post("action_tip_info_error", null);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        holder.post("action_tip_info_error", null);
    }
}
