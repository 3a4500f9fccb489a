/*
 * Receives a fetched location page model on success, or a failure signal with no details.
 */
package unnamed;

import com.zendelia.android.biz.publishvideo.model.LocationModel;

public interface LocationModelCallback {
	void onSuccess(LocationModel model);
	void onFailure();
}
