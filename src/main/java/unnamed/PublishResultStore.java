/*
 * Keeps the latest publish result taken from the action bus and announces a change for both the
 * success action and the error action. Its change events are ResultEvent instances that carry the
 * action type.
 */
package unnamed;

import com.zendelia.android.biz.publishvideo.model.PublishResultInfo;

public final class PublishResultStore extends BaseStoreListener {
    public PublishResultInfo result;

    @Override
    public final BaseStoreListener.StoreChangeEvent changeEvent(String type) {
        return new ResultEvent(type);
    }

    @Override
    public final void onAction(BusEvent actionEvent) {
        String type = actionEvent.type;
        if (actionEvent.type.equals(PublishActionCreator.publishAction)) {
            Object d = actionEvent.data;
            // Only non-null data replaces the result, so a success action without data keeps the
            // previous result but still emits a change.
            if (actionEvent.data != null) {
                result = (PublishResultInfo) d;
            }

            emitStoreChange(type);
        } else if (actionEvent.type.equals(PublishActionCreator.publishErrorAction)) {
            emitStoreChange(type);
        }
    }

    @Override
    public final boolean shouldClearOnExit() {
        return false;
    }

    public final class ResultEvent extends BaseStoreListener.StoreChangeEvent {
        public ResultEvent(String type) {
            super(type);
        }

    }

}
