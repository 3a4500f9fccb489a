/*
 * Store that receives bus actions for online music. It keeps the latest channel list or music page
 * and emits a change event named after the action type. The list, list-more, search and
 * search-more actions all overwrite the same musicData, so subscribers tell them apart only by the
 * event type.
 */
package unnamed;

import com.zendelia.android.biz.music.model.MusicChannel;
import com.zendelia.android.biz.music.model.MusicData;

import java.util.List;

/**
 * 音乐store
 */

public final class MusicStore extends BaseStoreListener {

    /**
     * onLine 最后请求回来的 音乐列表数据
     */
    public MusicData musicData;

    /**
     * 频道列表
     */
    public List<MusicChannel> channelList;

    private int requestId;


    /**
     * Change events are MusicStoreChangeEvent, the type OnLineMusicFragment subscribes to.
     */
    @Override
    public final StoreChangeEvent changeEvent(String type) {
        return new MusicStoreChangeEvent(type);
    }

    @Override
    public final void onAction(BusEvent action) {
        switch (action.type) {
            case "action_get_channel_list":
                // Unchecked cast: for this type, action.data must hold a list of MusicChannel.
                channelList = (List<MusicChannel>) action.data;
                requestId = action.code;
                emitStoreChange(action.type);
                break;
            case "action_get_music_list":
                musicData = (MusicData) action.data;
                requestId = action.code;
                emitStoreChange(action.type);
                break;
            case "action_get_music_list_more":
                musicData = (MusicData) action.data;
                requestId = action.code;
                emitStoreChange(action.type);
                break;
            case "action_search_music": // 搜索
                musicData = (MusicData) action.data;
                requestId = action.code;
                emitStoreChange(action.type);
                break;
            case "action_search_music_more": // 搜索
                musicData = (MusicData) action.data;
                requestId = action.code;
                emitStoreChange(action.type);
                break;
            // Unknown types are ignored and emit no change.
            default:
                break;
        }
    }

    public final class MusicStoreChangeEvent extends BaseStoreListener.StoreChangeEvent {

        public MusicStoreChangeEvent(String type) {
            super(type);
        }
    }
}
