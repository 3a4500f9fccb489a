/*
 * Reports the result of loading comment messages: either a failure or the loaded MessageData.
 */
package unnamed;

import com.zendelia.android.biz.message.model.MessageData;

public interface CommentDataCallback {
    void onLoadFailed();

    void onDataLoaded(MessageData messageData);
}
