/*
 * Binds Music items to the music_item layout. Each row shows the title, the author (or a
 * placeholder string when the author is empty) and a circular cover. Unselected rows get default
 * colours, a still cover and a hidden action button; the look of a selected row is left entirely
 * to the ItemBindListener. changeSelection and deselect only flip each item's selected flag, so
 * callers must rebind the rows to redraw them.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicCoverView;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter {
    private static final String TAG = MusicAdapter.class.getSimpleName();

    /**
     * Styles the selected row. When it is null, a selected row keeps whatever colours and button
     * state its recycled view last had.
     */
    public ItemBindListener itemBindListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        Music music = (Music) item;
        TextView textView = (TextView) helper.getView(R.id.name);
        TextView authorTv = (TextView) helper.getView(R.id.author);
        TextView actionBtn = (TextView) helper.getView(R.id.btn);

        MusicCoverView imageView = (MusicCoverView) helper.getView(R.id.music_cover);

        String coverUrl = music.getCoverUrl();

        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.loadCircleImage(imageView.getContext(), coverUrl, imageView.coverImage);
        }

        textView.setText(music.getTitle());
        authorTv.setText(TextUtils.isEmpty(music.getAuthor()) ? mContext.getString(R.string.empty_music_author) : music.getAuthor());

        if (music.isSelected()) {
            if (itemBindListener != null) {
                itemBindListener.onItemBind(helper, music);
            }
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.default_text_dark));
            authorTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            imageView.setRotating(false);
            actionBtn.setVisibility(View.GONE);
        }
        // Clicks on the action button reach the adapter's child-click listener. The holder is
        // stored as the row's tag so that other code can get it back from the view.
        helper.addOnClickListener(R.id.btn);
        helper.getConvertView().setTag(helper);
    }

    public MusicAdapter(List list) {
        super(R.layout.music_item, list);
    }

    /**
     * A prePos of -1 means there was no earlier selection, and out-of-range positions are skipped.
     * Example: with 5 items, changeSelection(2, 7) clears item 2 and selects nothing.
     */
    public final void changeSelection(int prePos, int currentPos) {
        if (prePos != -1 && prePos < mData.size()) {
            ((Music) getData().get(prePos)).setSelect(false);
        }
        if (currentPos >= 0 && currentPos < mData.size()) {
            ((Music) getData().get(currentPos)).setSelect(true);
        }
    }

    public final void deselect(int pos) {
        if (pos <= getData().size() - 1 && pos >= 0) {
            ((Music) getData().get(pos)).setSelect(false);
        }
    }

    public interface ItemBindListener {

        void onItemBind(BaseViewHolder baseViewHolder, Music music);

    }
}
