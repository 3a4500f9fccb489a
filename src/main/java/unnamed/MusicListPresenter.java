/*
 * Starts music requests on Retrofit services obtained from RetrofitFactory. Results come back
 * through the EventBus given at construction, which each callback reads from the presenter.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.music.service.MusicApiService;

public final class MusicListPresenter {
    final EventBus eventBus;

    public MusicListPresenter(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Requests 20 results per page, starting after afterToken. The type becomes the request code
     * of the resulting action_search_music event.
     */
    public final void searchMusic(int type, String keyword, int position, String afterToken) {
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(MusicApiService.class).searchMusic(keyword, 20, afterToken).enqueue(new MusicSearchCallback(this, type));
    }

    /** Counts a download of the music on the server; the answer is not needed. */
    public final void reportDownload(String musicId) {
        RetrofitFactory.createService(MusicApiService.class).reportDownload(musicId).enqueue(new BaseCallback<Result<JsonObject>>() {
            @Override
            public void onResponse(Result<JsonObject> result) {
            }
        });
    }

    /**
     * The response goes to UsedMusicCountCallback, which posts nothing on success.
     */
    public final void loadUsedMusicCount(String userId) {
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(MusicApiService.class).usedMusicCount(userId).enqueue(new UsedMusicCountCallback(this));
    }
}
