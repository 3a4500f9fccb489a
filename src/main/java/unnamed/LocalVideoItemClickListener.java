/*
 * Handles taps on the three thumbnails in each row of the local video grid, where first_img,
 * second_img and third_img map to columns 0, 1 and 2 of that row's video list. Tapping a cell that
 * the adapter does not report as selected makes that cell the selection and checks it. Tapping the
 * already selected cell opens the preview screen for that video, unless the video's duration is
 * zero. All selection state lives in the activity's video adapter, which is reached through
 * LocalVideoListActivity.getVideoAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CustomPreviewVideoImageView;
import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.camera.model.LocalVideoTag;
import com.zendelia.android.biz.camera.ui.LocalVideoListActivity;
import com.zendelia.android.biz.camera.ui.PreviewVideoActivity;

public final class LocalVideoItemClickListener extends OnItemClickListener {

    final LocalVideoListActivity activity;

    public LocalVideoItemClickListener(LocalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Child clicks come from the thumbnail views; position is the row index and the view id picks
     * the column.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
        super.onItemChildClick(adapter, childView, position);
        // This runs before the switch, so the toolbar's right button is enabled on every child
        // click, including ids that fall to the default branch and taps that end in the
        // zero-duration toast.
        activity.getToolBar().setTitleRightButtonEnable(true);
        switch (childView.getId()) {
            case R.id.first_img:
                // isSelected(position, 0) on the adapter picks the branch: a cell that is not
                // selected yet is chosen here, and an already selected cell is previewed below.
                if (!LocalVideoListActivity.getVideoAdapter(activity).isSelected(position, 0)) {
                    LocalVideoAdapter videoAdapter =
                            LocalVideoListActivity.getVideoAdapter(activity);
                    LocalVideoTag videoTag = (LocalVideoTag) videoAdapter.getData().get(position);
                    // resetSelection runs before setItemChecked, so the new check is applied after
                    // the adapter's selection has been reset rather than being cleared by it.
                    videoAdapter.resetSelection();
                    // The new checked value is the inverse of the model item's current isCheck
                    // flag for column 0 of this row.
                    videoAdapter.setItemChecked(position, 0, !videoTag.getList().get(0).isCheck());
                    CustomPreviewVideoImageView previewImageView =
                            (CustomPreviewVideoImageView) childView.findViewById(R.id.first_img);
                    // Records the chosen cell's row and column on the adapter as its current
                    // selection.
                    videoAdapter.selectedRow = position;
                    videoAdapter.selectedColumn = 0;
                    new StringBuilder(" mPosition = ").append(position).append(" , mItemCheckPos = ")
                            .append(videoAdapter.selectedRow)
                            .append(" , mChildItemCheckPos = ").append(videoAdapter.selectedColumn);
                    // The thumbnail view's own check mark is flipped from its check view's
                    // selected state, separately from the model flag set above.
                    previewImageView.setChecked(!previewImageView.mCheckView.isSelected());
                    // The adapter keeps a reference to the thumbnail view that was just checked.
                    videoAdapter.previewView = previewImageView;
                } else {
                    // For an already selected cell, this same thumbnail view is passed to the
                    // preview launch below, together with the row's column-0 video.
                    CustomPreviewVideoImageView previewImageView =
                            (CustomPreviewVideoImageView) childView.findViewById(R.id.first_img);
                    CameraItemInfo cameraItemInfo = ((LocalVideoTag)
                            LocalVideoListActivity.getVideoAdapter(activity).
                                    getData().get(position)).getList().get(0);
                    // A video whose duration is 0 is not previewed: a long toast with the
                    // damaged-video text is shown and the method returns.
                    if (cameraItemInfo.getDuration() == 0) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.toast_choose_video_damage_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 视频
                    PreviewVideoActivity.launch(activity, previewImageView, 101, CameraMediaLoader.fillVideoMetadata(
                            activity.getApplicationContext(), cameraItemInfo));
                }
                break;
            // Same flow as the first_img case, applied to column 1 of the row's video list.
            case R.id.second_img:
                if (!LocalVideoListActivity.getVideoAdapter(activity).isSelected(position, 1)) {
                    LocalVideoAdapter videoAdapter =
                            LocalVideoListActivity.getVideoAdapter(activity);
                    LocalVideoTag videoTag = (LocalVideoTag) videoAdapter.getData().get(position);
                    videoAdapter.resetSelection();
                    // The checked value inverts the current isCheck flag of column 1 in this row.
                    videoAdapter.setItemChecked(position, 1, !videoTag.getList().get(1).isCheck());
                    CustomPreviewVideoImageView previewImageView =
                            (CustomPreviewVideoImageView) childView.findViewById(R.id.second_img);
                    videoAdapter.selectedRow = position;
                    videoAdapter.selectedColumn = 1;
                    new StringBuilder(" mPosition = ").append(position).append(" , mItemCheckPos = ")
                            .append(videoAdapter.selectedRow)
                            .append(" , mChildItemCheckPos = ").append(videoAdapter.selectedColumn);
                    previewImageView.setChecked(!previewImageView.mCheckView.isSelected());

                    videoAdapter.previewView = previewImageView;
                } else {
                    CustomPreviewVideoImageView previewImageView =
                            (CustomPreviewVideoImageView) childView.findViewById(R.id.second_img);
                    CameraItemInfo cameraItemInfo = ((LocalVideoTag)
                            LocalVideoListActivity.getVideoAdapter(activity).
                                    getData().get(position)).getList().get(1);
                    // Same zero-duration guard as column 0, so the toast replaces the preview for
                    // this video.
                    if (cameraItemInfo.getDuration() == 0) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.toast_choose_video_damage_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 视频
                    PreviewVideoActivity.launch(activity, previewImageView, 101, CameraMediaLoader.fillVideoMetadata(
                            activity.getApplicationContext(), cameraItemInfo));
                }
                break;
            // Same flow again for column 2, the third and last thumbnail of a row.
            case R.id.third_img:
                if (!LocalVideoListActivity.getVideoAdapter(activity).isSelected(position, 2)) {
                    LocalVideoAdapter videoAdapter =
                            LocalVideoListActivity.getVideoAdapter(activity);
                    LocalVideoTag videoTag = (LocalVideoTag) videoAdapter.getData().get(position);
                    videoAdapter.resetSelection();
                    videoAdapter.setItemChecked(position, 2, !videoTag.getList().get(2).isCheck());
                    CustomPreviewVideoImageView previewImageView =
                            (CustomPreviewVideoImageView) childView.findViewById(R.id.third_img);
                    videoAdapter.selectedRow = position;
                    videoAdapter.selectedColumn = 2;
                    new StringBuilder(" mPosition = ").append(position).append(" , mItemCheckPos = ")
                            .append(videoAdapter.selectedRow)
                            .append(" , mChildItemCheckPos = ").append(videoAdapter.selectedColumn);
                    previewImageView.setChecked(!previewImageView.mCheckView.isSelected());
                    videoAdapter.previewView = previewImageView;
                } else {
                    CustomPreviewVideoImageView previewImageView =
                            (CustomPreviewVideoImageView) childView.findViewById(R.id.third_img);
                    CameraItemInfo cameraItemInfo = ((LocalVideoTag)
                            LocalVideoListActivity.getVideoAdapter(activity).
                                    getData().get(position)).getList().get(2);
                    // Zero-duration guard for column 2, checked before the preview is launched.
                    if (cameraItemInfo.getDuration() == 0) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.toast_choose_video_damage_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 视频
                    PreviewVideoActivity.launch(activity, previewImageView, 101, CameraMediaLoader.fillVideoMetadata(
                            activity.getApplicationContext(), cameraItemInfo));
                }
                break;
            // Any other child id changes nothing beyond the toolbar button enabled above.
            default:
                break;
        }
    }
}
