/*
 * When a row is bound, stores its holder as the activity's current holder, pins the holder so it
 * is not recycled, and binds the row's views to the given music.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchItemBindListener implements MusicAdapter.ItemBindListener {
    final MusicSearchActivity activity;

    public SearchItemBindListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemBind(BaseViewHolder holder, Music music) {
        MusicSearchActivity.setViewHolder(activity, holder);
        // Pinning the holder keeps the activity's references to the row's views valid; the item
        // click listener makes the holder recyclable again when another row is selected.
        MusicSearchActivity.getViewHolder(activity).setIsRecyclable(false);
        MusicSearchActivity.bindViewHolder(activity, music);
    }
}
