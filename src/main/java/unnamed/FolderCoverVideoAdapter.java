/*
 * Binds folder cover entries into list rows. Glide loads the cover file center-cropped, showing a
 * solid placeholder color until it arrives. The folder name and item count fill the text fields.
 * Each entry's checked flag sets the selected state of both the root layout and the select icon.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.camera.model.FolderCoverVideo;

import java.io.File;
import java.util.List;

/**
 * 目录封面的Adapter
 */
public final class FolderCoverVideoAdapter extends BaseQuickAdapter {
    public int selectedPosition;

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // Every data item must be a FolderCoverVideo, or this cast throws.
        FolderCoverVideo cover = (FolderCoverVideo)item;
        ImageView imageView = (ImageView)helper.getView(R.id.cover_image_view);
        // DiskCacheStrategy.RESULT caches the transformed image, so the cropped bitmap is reused
        // when the row is bound again.
        Glide.with(mContext).load(Uri.fromFile(new File(cover.getFilePath()))).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.camera_popwindow_item_bg))).into(imageView);
        helper.setText(R.id.folder_name, cover.getFolderName());
        // The count is turned into a String because setText with an int would be read as a string
        // resource id.
        helper.setText(R.id.count, String.valueOf(cover.getCount()));
        LinearLayout rootLayout = (LinearLayout)helper.getView(R.id.root_layout);
        ImageView selectView = (ImageView)helper.getView(R.id.select_view);
        // Both branches set the state, so a recycled row never keeps a previous entry's selection.
        if (cover.isChecked()) {
            selectView.setSelected(true);
            rootLayout.setSelected(true);
        } else {
            selectView.setSelected(false);
            rootLayout.setSelected(false);
        }
    }

    public FolderCoverVideoAdapter(List data) {
        super(R.layout.camera_item_folder_cover_video, data);
    }
}
