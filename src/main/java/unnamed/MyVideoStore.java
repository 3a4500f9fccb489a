/*
 * Keeps the latest own, liked and followed video lists, taken from EventBus actions, and tells
 * listeners of each change. Each handled action replaces the matching list outright and, except
 * for the liked list, records the request id in page. It then emits a change event of the same
 * type, which changeEvent builds as a MyVideoChangeEvent carrying the current page.
 */
package unnamed;

import com.zendelia.android.biz.video.model.VideoData;

public final class MyVideoStore extends BaseStoreListener {
    /**
     * Refresh and load more both overwrite this field, and pages are not appended here.
     */
    public VideoData myVideoList;
    public VideoData myLikeVideoList;
    public VideoData myFollowVideoList;
    /**
     * page takes each action's code field; the posting callbacks pass requestId as the third
     * BusEvent argument.
     */
    public int page;

    /**
     * Holds a snapshot of page at the moment of the change, so a listener can match the event to
     * its own request id.
     */
    public final class MyVideoChangeEvent extends StoreChangeEvent {
        public int page;

        public MyVideoChangeEvent(int page, String type) {
            super(type);
            this.page = page;
        }
    }

    @Override
    public final void onAction(BusEvent actionEvent) {
        String type = actionEvent.type;
        // Any type not listed is ignored and emits nothing.
        switch (type) {
            case "my_video_list_load_more":
                this.myVideoList = (VideoData) actionEvent.data;
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            case "my_video_list_refresh":
                this.myVideoList = (VideoData) actionEvent.data;
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            // Liked-list actions leave page as it was, so their change event carries the id from
            // whichever action set it last.
            case "my_like_video_list_load_more":
                this.myLikeVideoList = (VideoData) actionEvent.data;
                emitStoreChange(type);
                break;
            case "my_like_video_list_refresh":
                this.myLikeVideoList = (VideoData) actionEvent.data;
                emitStoreChange(type);
                break;
            case "my_follow_video_list_load_more":
                this.myFollowVideoList = (VideoData) actionEvent.data;
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            case "my_follow_video_list_refresh":
                this.myFollowVideoList = (VideoData) actionEvent.data;
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            case "my_video_list_no_data":
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            case "my_video_list_no_more":
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            case "my_video_list_error":
                // Stores the ResponseError in the inherited httpError before emitting, where a
                // listener can read it.
                this.httpError = (ResponseError) actionEvent.data;
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            // Results from both ReduceRecommentCallback and HomeReduceRecommentCallback arrive
            // here, and only page changes.
            case "reduce_recomment":
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
            case "reduce_recomment_error":
                this.page = actionEvent.code;
                emitStoreChange(type);
                break;
        }
    }

    @Override
    public final StoreChangeEvent changeEvent(String type) {
        return new MyVideoChangeEvent(this.page, type);
    }
}
