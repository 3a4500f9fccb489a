/*
 * Declares the Retrofit call for the promoted music list; it takes no parameters, and the answer
 * comes wrapped in Result.
 */
package com.zendelia.android.biz.editor.http.music.http;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.music.model.MusicOperationList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Promoted music of the editor's music tab.
 */
public interface MusicOperationInterface {

    @GET("music/operation/list")
    Call<Result<MusicOperationList>> getOperationMusic();
}
