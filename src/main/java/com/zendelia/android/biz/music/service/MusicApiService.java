/*
 * Declares Retrofit calls for online music. The list calls page with pagesize and the after cursor
 * that MusicData carries. The two calls keyed by a single id return raw JsonObject results.
 */
package com.zendelia.android.biz.music.service;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.model.MusicChannel;
import com.zendelia.android.biz.music.model.MusicData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Online music: channels, the music of a channel, recommended, used by the user, search, and the
 * download count.
 */
public interface MusicApiService {

    @GET("music/channel/list")
    Call<Result<List<MusicChannel>>> getChannelList();

    @GET("music/list/{channelId}")
    Call<Result<MusicData>> getMusicList(@Path("channelId") String channelId, @Query("pagesize") int pageSize,
                                         @Query("after") String after);

    @GET("music/recommend/list")
    Call<Result<MusicData>> getRecommendMusicList(@Query("pagesize") int pageSize, @Query("after") String after);

    @GET("music/used/list")
    Call<Result<MusicData>> getUsedMusicList(@Query("pagesize") int pageSize, @Query("after") String after);

    @GET("music/search")
    Call<Result<MusicData>> searchMusic(@Query("keyword") String keyword, @Query("pagesize") int pageSize,
                                        @Query("after") String after);

    /**
     * The reply is an untyped JsonObject, so the caller reads its fields itself.
     */
    @GET("music/used/count/{userId}")
    Call<Result<JsonObject>> usedMusicCount(@Path("userId") String userId);

    /**
     * Reports a download for one musicId. The reply is an untyped JsonObject.
     */
    @GET("music/download/{musicId}")
    Call<Result<JsonObject>> reportDownload(@Path("musicId") String musicId);
}
