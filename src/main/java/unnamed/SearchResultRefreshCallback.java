/*
 * Handles a first-page search result. Data with a non-null list posts "search_result_refresh" and
 * data without a list posts "search_result_no_data". A failure posts "search_result_error"
 * carrying the status and message as a ResponseError.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.search.model.UserData;

final class SearchResultRefreshCallback extends BaseCallback<Result<UserData>> {

    final SearchController controller;

    SearchResultRefreshCallback(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResponse(Result<UserData> response) {
        // When the response or its data is null, nothing is posted.
        if (null != response && null != response.getData()) {
            UserData data = response.getData();
            if (null != data && null != data.list) {
                //获取搜索结果成功，并有数据
                controller.dispatcher.post(new BusEvent("search_result_refresh", data));
            } else {
                //获取搜索结果成功，没有数据
                controller.dispatcher.post(new BusEvent("search_result_no_data", data));
            }
        }
    }

    @Override
    public final void onFailure(int status, String message) {
        //获取搜索结果失败
        controller.dispatcher.post(new BusEvent("search_result_error", new ResponseError(status, message)));
    }
}
