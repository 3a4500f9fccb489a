/*
 * Click handler for the folder chooser popup's list. Tapping a different folder moves the check
 * mark in the popup's adapter and reports that folder's name and path to the popup's listener.
 * Tapping the folder that is already selected, or any tap while no listener is set, only dismisses
 * the popup.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.camera.model.FolderCoverVideo;
import com.zendelia.android.biz.camera.ui.FolderChoosePopupWindow;

import java.util.List;

/**
 * Folder list item click listener.
 */
public final class FolderItemClickListener extends OnItemClickListener {

    final FolderChoosePopupWindow popup;

    /**
     * The constructor.
     * @param popup the folder popup window.
     */
    public FolderItemClickListener(FolderChoosePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Both conditions must hold to change folders; otherwise the else branch closes the popup
        // without notifying anyone.
        if (FolderChoosePopupWindow.getAdapter(popup).selectedPosition != position
                && FolderChoosePopupWindow.getListener(popup) != null) {
            FolderCoverVideoAdapter folderAdapter = FolderChoosePopupWindow.getAdapter(popup);
            List<FolderCoverVideo> data = folderAdapter.getData();
            // Both the tapped index and the previously selected index must fall inside the data.
            // For example, with 4 items position 3 passes (4 >= 4) but position 4 does not, and on
            // failure the check marks stay as they were.
            if (data != null && data.size() >= position + 1 && data.size() >= folderAdapter.selectedPosition + 1) {
                FolderCoverVideo previousVideo = data.get(folderAdapter.selectedPosition);
                previousVideo.setChecked(false);
                folderAdapter.notifyItemChanged(folderAdapter.selectedPosition, previousVideo);
                FolderCoverVideo chosenVideo = data.get(position);
                chosenVideo.setChecked(true);
                folderAdapter.notifyItemChanged(position, chosenVideo);
                folderAdapter.selectedPosition = position;
            }
            // The listener is told even when the bounds check above failed, and the name and path
            // come from the popup's own video list, not from the adapter data.
            FolderChoosePopupWindow.getListener(popup).onFolderChosen(
                    FolderChoosePopupWindow.getVideos(popup).get(position).getFolderName(),
                    FolderChoosePopupWindow.getVideos(popup).get(position).getFolderPath());
        } else {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }
}
