/*
 * Feeds a single-choice list of audio entries, sizing each cell from the height given to
 * setItemHeight and binding selection, name, cover and download state. Entries of resource type 4
 * are handled as downloadable music operations. Binding looks up their downloaded file, stores the
 * path on the entry, and shows a progress bar, a download icon or neither. Other entries show a
 * name and icon from resources, with the icon clipped to rounded corners. executeAnimation reports
 * false for operations that have no file on disk.
 */
package com.zendelia.android.biz.editor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.editor.LocalAudio;
import com.zendelia.android.biz.editor.http.music.model.MusicOperationList;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

import java.util.List;

import unnamed.AppUtils;
import unnamed.DensityUtils2;
import unnamed.DownloadPaths;

public class AudioRecyclerViewAdapter extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter<AudioViewHolder> implements View.OnLongClickListener {
    private List<LocalAudio> mAudioList;
    /**
     * Only stored by setSelectedResId and returned by getSelectedResId; binding does not read it.
     */
    private String mSelectedResId;
    /**
     * Stays -1 until setItemHeight is called, and it must be set before holders are created,
     * because cell and icon sizes derive from it.
     */
    private int mItemHeight = -1;
    private int mPaddingLeftRight = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.video_editor_item_padding_left_right);
    private int mPaddingTopBottom = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.video_editor_item_padding_top_bottom);
    private LayoutInflater mLayoutInflater = LayoutInflater.from(BaseApplication.getContext());

    public AudioRecyclerViewAdapter(List<LocalAudio> audioList) {
        mAudioList = audioList;
        setSelectedDrawableViewId(R.id.content);
    }

    /**
     * Returns null when the list is null or the index is at or past its end.
     */
    public LocalAudio getAuido(int index) {
        return mAudioList != null && index < mAudioList.size() ? mAudioList.get(index) : null;
    }

    /**
     * Operation entries report false when their stored local path is empty or no music file is
     * found for their id. Every other entry reports true.
     */
    @Override
    protected boolean executeAnimation(int position) {
        LocalAudio audio = mAudioList.get(position);
        if (audio instanceof MusicOperationList.MusicOperation ) {
            final MusicOperationList.MusicOperation operation = (MusicOperationList.MusicOperation) audio;
            if(AppUtils.isEmpty(operation.getResLocalPath())){
                return false;
            }
            if(!AppUtils.isEmpty(operation.getResLocalPath())){
                String path = DownloadPaths.getExistingPath(operation.getMusicId(), DownloadPaths.FileType.MUSIC);
                if(AppUtils.isEmpty(path)){
                    return false;
                }
            }
        }
        return true;
    }

    public List<LocalAudio> getData() {
        return mAudioList;
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
    }

    @Override
    public int getItemViewType(int position) {
        return mAudioList.get(position).getResType();
    }

    @Override
    public AudioViewHolder onCreateSingleChoiceViewHolder(ViewGroup parent, int viewType) {
        // Cells are 3:4 plus side padding. With mItemHeight 120 and padding 8, the width is
        // 120/4*3 + 16 = 106.
        int itemWidth = (int) (mItemHeight / 4f * 3 + mPaddingLeftRight * 2);
        final View view = mLayoutInflater.inflate(R.layout.video_editor_audio_item, parent, false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, mItemHeight));

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // The icon takes the cell height less vertical padding and 2px, and its width is 3/4 of
        // that in integer steps: a height of 110 gives 110/4 = 27, then 81.
        icon.getLayoutParams().height = mItemHeight - mPaddingTopBottom - 2;
        icon.getLayoutParams().width = icon.getLayoutParams().height / 4 * 3;
        TextView name = (TextView) view.findViewById(R.id.name);
        name.getLayoutParams().width = icon.getLayoutParams().width;
        // Types 0, 2 and 3 drop the name background and use the unpreset text colour; other types
        // keep the layout's styling.
        switch (viewType) {
            case 0:
            case 2:
            case 3:
                name.setBackground(null);
                name.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.video_editor_item_unpreset_text_color));
                break;
        }

        final AudioViewHolder holder = new AudioViewHolder(view);
        return holder;
    }

    private String checkFileExist(String fileName) {
        String filePath = DownloadPaths.getExistingPath(fileName, DownloadPaths.FileType.MUSIC);
        return filePath;
    }

    @Override
    public void onBindView(final AudioViewHolder holder, final int position) {
        final LocalAudio audio = mAudioList.get(position);

        // Selection is drawn from the entry's own flag on every bind, so a recycled view does not
        // keep a stale stroke.
        if (audio.isSelected()) {
            holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.video_editor_filter_stroke);
        } else {
            holder.itemView.findViewById(R.id.content).setBackground(null);
        }

        // Type 4 entries are expected to be MusicOperation instances, since they are cast here.
        if (audio.getResType() == 4) {
            final MusicOperationList.MusicOperation operation = (MusicOperationList.MusicOperation) audio;
            holder.setName(operation.getTitle());

            holder.setCover(operation.getCoverUrl());
            String localPath = checkFileExist(operation.getMusicId());
            // While downloading, the bar is given 100 minus the progress, so a progress of 30 is
            // shown as 70.
            if (operation.isDownloading()) {
                holder.showProgressBar(100 - operation.getProgress());
                holder.hideDownloadIcon();
            } else {
                // Whatever the file lookup returned is written back to the entry, so
                // executeAnimation sees the current download state.
                operation.setResLocalPath(localPath);
                holder.hideProgressBar();
                if (AppUtils.isEmpty(localPath)) {
                    holder.showDownloadIcon();
                } else {
                    holder.hideDownloadIcon();
                }
            }
        } else {
            holder.setName(audio.getNameResId());
            holder.setCover(audio.getIconResId());

            // After setCover, setBitmap receives a rounded copy of the same icon, decoded again on
            // every bind.
            holder.setBitmap(getRoundBitmap(audio.getIconResId()));
            holder.setClickAble(true);
        }

    }

    /**
     * Paints a white rounded rectangle with 4.3dp corners, then draws the icon with SRC_IN so that
     * only pixels inside that shape remain. The decoded source is recycled and the rounded copy is
     * returned.
     */
    private Bitmap getRoundBitmap(int resId) {
        Bitmap bp = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), resId);
        Bitmap output = Bitmap.createBitmap(bp.getWidth(), bp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bp.getWidth(), bp.getHeight());
        final RectF rectF = new RectF(rect);
        float roundPx = DensityUtils2.dpToPx(4.3f);
        paint.setAntiAlias(true);
        // 消除锯齿
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // 画出一个圆角的rect
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // 两张交集处
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bp, rect, rect, paint);
        bp.recycle();
        return output;
    }

    @Override
    public int getItemCount() {
        return mAudioList != null ? mAudioList.size() : 0;
    }

    public void setSelectedResId(String selectedResId) {
        mSelectedResId = selectedResId;
    }

    public String getSelectedResId() {
        return mSelectedResId;
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public interface OnItemLongClickedListener {
        void onItemLongClicked(int position, View view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
