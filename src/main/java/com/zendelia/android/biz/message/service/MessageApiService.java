package com.zendelia.android.biz.message.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.message.model.LikeMessageData;
import com.zendelia.android.biz.message.model.MessageData;
import com.zendelia.android.biz.message.model.NoticeData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Message lists of the signed-in user, paged by the "after" cursor ("0" = first page). Reading a
 * list clears its unread counter on the server.
 */
public interface MessageApiService {

    @GET("message/comment/list")
    Call<Result<MessageData>> getAllMessage(@Query("pagesize") int pageSize, @Query("after") String after);

    @GET("message/like/list")
    Call<Result<LikeMessageData>> getLikeMessage(@Query("pagesize") int pageSize, @Query("after") String after);

    @GET("message/notice/list")
    Call<Result<NoticeData>> getNotify(@Query("pagesize") int pageSize, @Query("after") String after);

    /**
     * Deletes one notice, given by its id and type.
     */
    @GET("message/notice/delete")
    Call<Result> deleteSysNotify(@Query("id") String noticeId, @Query("type") String noticeType);
}
