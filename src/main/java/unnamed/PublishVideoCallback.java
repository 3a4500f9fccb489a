/*
 * Turns the publish request's outcome into bus events through the action creator's listener. A
 * non-null response posts the success action carrying the result's data. A null response or a
 * transport failure posts the error action with a null payload.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.publishvideo.model.PublishResultInfo;

public final class PublishVideoCallback extends
        BaseCallback<Result<PublishResultInfo>> {
    final PublishActionCreator actions;

    public PublishVideoCallback(PublishActionCreator actions) {
        this.actions = actions;
    }

    @Override
    public final void onResponse(Result<PublishResultInfo> endResult) {
        if (null != endResult) {
            // Only the Result wrapper is checked, so the posted data itself may be null.
            actions.listener.post(new BusEvent(PublishActionCreator.publishAction,endResult.getData()));
        } else {
            actions.listener.post(new BusEvent(PublishActionCreator.publishErrorAction,null));
        }
    }

    @Override
    public final void onFailure(int errorCode, String reason) {
        new StringBuilder("publish video  onFailure code = ").append(errorCode)
                .append("   msg = ").append(reason);
        // The error code and reason are not forwarded; subscribers only see the error action name.
        actions.listener.post(new BusEvent(PublishActionCreator.publishErrorAction,null));
    }

}
