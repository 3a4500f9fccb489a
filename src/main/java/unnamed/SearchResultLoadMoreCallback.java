/*
 * Handles a load-more search page. A response with data and a non-null list posts
 * "search_result_load_more". Data with a null list posts "search_result_no_data". A failure posts
 * "search_result_error" with a ResponseError holding the status and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.search.model.UserData;

public final class SearchResultLoadMoreCallback extends BaseCallback<Result<UserData>> {

    final SearchController controller;

    public SearchResultLoadMoreCallback(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResponse(Result<UserData> response) {
        // A null response or null data posts no event at all, so subscribers hear nothing for that
        // page.
        if (null != response && null != response.getData()) {
            UserData data = response.getData();
            if (null != data && null != data.list) {
                //获取更多搜索结果，并有数据
                controller.dispatcher.post(new BusEvent("search_result_load_more", data));
            } else {
                //获取更多搜索结果成功，没有下一页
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
