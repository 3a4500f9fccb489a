/*
 * Reports the result of loading like messages: either a failure or the loaded LikeMessageData.
 */
package unnamed;

import com.zendelia.android.biz.message.model.LikeMessageData;

public interface LikeDataCallback {
    void onLoadFailed();

    void onDataLoaded(LikeMessageData likeMessageData);
}
