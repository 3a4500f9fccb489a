/*
 * Builds Retrofit calls for comment actions and gives each one a callback that reports the outcome
 * through the EventBus kept here. Every public method returns at once, and results arrive later
 * through enqueue. The callbacks then read dispatcher from this object to post BusEvents, either
 * to the listener chosen by a position or to all listeners.
 */
package unnamed;

import android.util.ArrayMap;

import com.zendelia.android.biz.comments.service.CommentApiService;

/**
 * Sends comment requests through Retrofit. Each callback turns its result into an BusEvent on
 * the dispatcher.
 */
public final class CommentApi {
    /**
     * Every callback created below reads this when its result arrives.
     */
    EventBus dispatcher;


    public CommentApi(EventBus dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void addCommentReply2(String userId, String toUserId, String videoId, String reply_id, String comment) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", userId);
        params.put("videoId", videoId);
        params.put("toUserId", toUserId);
        params.put("replyId", reply_id);
        params.put("comment", comment);
        RetrofitFactory.getInstance();
        // The parameters go in a map under the keys userId, videoId, toUserId, replyId and
        // comment, and the reply result is broadcast rather than routed.
        RetrofitFactory.createService(CommentApiService.class).addCommentReply(params).enqueue(new AddReplyCallback(this));
    }

    public final void getCommentList2(int itemId, String videoId, int page, String sort) {
        RetrofitFactory.getInstance();
        // The page argument is not read, so the request always asks for page 2 with 20 items.
        // itemId becomes the callback's routing position.
        RetrofitFactory.createService(CommentApiService.class).getCommentList(videoId, 2, 20, sort).enqueue(new GetCommentListCallback(this, itemId));
    }

    public final void getCommentReply2(String commentId, int page, String sort) {
        RetrofitFactory.getInstance();
        // Here too page is not read, so the request always asks for page 1 with 20 items.
        RetrofitFactory.createService(CommentApiService.class).getCommentReply(commentId, 1, 20, sort).enqueue(new GetReplyCallback(this));
    }

    public final void likeComment2(int position, String commentId) {
        RetrofitFactory.getInstance();
        // The callback keeps position so the like result goes back to the listener at that
        // position.
        RetrofitFactory.createService(CommentApiService.class).likeComment(commentId).enqueue(new LikeCommentCallback(this, position));
    }

    public final void dislikeComment2(String commentId) {
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(CommentApiService.class).dislikeComment(commentId).enqueue(new DislikeCommentCallback(this));
    }

}
