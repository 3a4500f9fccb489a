/*
 * Binds music_local_item rows and marks one track as chosen by its file path. A row whose file
 * path equals selectedFilePath gets red text, a visible confirm button and a rotating cover. Every
 * other row is reset to the color_494b58 text colour, an invisible button and a still cover.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicCoverView;

import java.util.List;

public final class MusicSelectAdapter extends BaseQuickAdapter {
    /**
     * Must stay non-null, because convert calls equals on it. Changing it redraws nothing until
     * the rows are rebound.
     */
    public String selectedFilePath="";

    @Override
    protected final void convert(BaseViewHolder holder, Object data) {
        Music music = (Music) data;
        TextView nameTv = (TextView) holder.getView(R.id.name);
        TextView author = (TextView) holder.getView(R.id.author);

        TextView sureBtn = (TextView) holder.getView(R.id.sure_btn);
        nameTv.setText(music.getTitle());
        author.setText(music.getAuthor());
        MusicCoverView imageView = (MusicCoverView) holder.getView(R.id.music_cover);
        if(selectedFilePath.equals(music.getFilePath())){
            nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            author.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            sureBtn.setVisibility(View.VISIBLE);
            imageView.setRotating(true);
        }else{
            nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_494b58));
            author.setTextColor(ContextCompat.getColor(mContext, R.color.color_494b58));
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when the selection moves.
            sureBtn.setVisibility(View.INVISIBLE);
            imageView.setRotating(false);
        }

        holder.addOnClickListener(R.id.sure_btn);
    }

    public MusicSelectAdapter(List list) {
        super(R.layout.music_local_item, list);
    }
}
