/*
 * Store that reacts to the search bus events. Refresh and load-more replace userData with the
 * event's payload, and an error saves its ResponseError in httpError. Each of the four known types
 * emits a store change with that type; other types are ignored.
 */
package unnamed;

import com.zendelia.android.biz.search.model.UserData;

public final class SearchStore extends BaseStoreListener {

    public UserData userData;

    @Override
    public final void onAction(BusEvent action) {
        String type = action.type;
        switch (type) {
            case "search_result_refresh":
                userData = (UserData) action.data;
                emitStoreChange(type);
                break;
            case "search_result_load_more":
                // Replaced, not appended, so userData holds only the latest page received.
                userData = (UserData) action.data;
                emitStoreChange(type);
                break;
            case "search_result_no_data":
                // Leaves userData as it was.
                emitStoreChange(type);
                break;
            case "search_result_error":
                httpError = ((ResponseError) action.data);
                emitStoreChange(type);
                break;
        }
    }

    @Override
    public final StoreChangeEvent changeEvent(String type) {
        // Each change is wrapped as a SearchChangeEvent with the same type string.
        return new SearchChangeEvent(type);
    }

    public final class SearchChangeEvent extends StoreChangeEvent {

        public SearchChangeEvent(String type) {
            super(type);
        }
    }
}
