/*
 * Receives the loaded location entries, or a failure signal with no details.
 */
package unnamed;

import com.zendelia.android.biz.publishvideo.model.LocationModel;

import java.util.List;

public interface LocationListCallback {
	void onLoaded(List<LocationModel.Location> list);
	void onLoadFailed();
}
