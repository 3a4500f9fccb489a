/*
 * Starts user searches and posts the outcomes to an EventBus through callbacks that hold this
 * controller. search always asks for page "0" with a page size of 20. fetchResults is static and
 * takes any page and callback.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.search.model.UserData;
import com.zendelia.android.biz.search.service.SearchApiService;

import retrofit2.Call;

public final class SearchController {

    final EventBus dispatcher;

    public SearchController(EventBus dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void search(String key) {
        SearchResultRefreshCallback callback = new SearchResultRefreshCallback(this);
        String page = 0 + "";//刷新从第一页获取
        fetchResults(key, page, callback);
    }

    public static void fetchResults(String key, String page, BaseCallback callback) {
        RetrofitFactory.getInstance();
        SearchApiService service = RetrofitFactory.createService(SearchApiService.class);
        Call<Result<UserData>> call = service.getSearchResult(key, 20, page);
        // Retrofit's enqueue runs the call asynchronously and delivers the result to the callback.
        call.enqueue(callback);
    }
}
