/*
 * Binds rows of local videos grouped by tag, each row holding up to three previews. A bind resets
 * the three preview views and pads the row by whether it shares its tag with the row above. It
 * marks each preview checked from its item's flag, registers clicks on all three and hides the
 * second and third slots when the list is shorter. A selected cell is tracked as row and column.
 * setItemChecked writes the check flag into the data and refreshes that one row with a payload.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CustomPreviewVideoImageView;
import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.camera.model.LocalVideoTag;

import java.util.List;

public final class LocalVideoAdapter extends BaseQuickAdapter {
    public CustomPreviewVideoImageView previewView;
    /**
     * selectedRow and selectedColumn both -1 means no cell is selected; isSelected compares
     * against them.
     */
    public int selectedRow;
    public int selectedColumn;

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        LocalVideoTag videoModel = (LocalVideoTag)item;
        LinearLayout layoutRoot = (LinearLayout)helper.getView(R.id.layout_root);
        CustomPreviewVideoImageView firstImg = (CustomPreviewVideoImageView)helper.getView(R.id.first_img);
        CustomPreviewVideoImageView secondImg = (CustomPreviewVideoImageView)helper.getView(R.id.second_img);
        CustomPreviewVideoImageView thirdImg = (CustomPreviewVideoImageView)helper.getView(R.id.third_img);
        List list = videoModel.getList();
        int size = list.size();
        // Rows are recycled, so previews are reset before new data is set.
        firstImg.reset();
        secondImg.reset();
        thirdImg.reset();
        int layoutPosition = helper.getLayoutPosition();
        boolean sameTag;
        // A row continuing the previous row's tag gets a 1dp top gap; the first row and rows
        // starting a new tag get none. Example with tags A, A, B: row 1 gets the gap, rows 0 and 2
        // do not.
        if (layoutPosition > 0) {
            // Each tag must be non-null here, since equals is called on it.
            String currentTag = ((LocalVideoTag)this.getData().get(layoutPosition)).getTag();
            sameTag = currentTag.equals(((LocalVideoTag)this.getData().get(layoutPosition - 1)).getTag());
            if (sameTag) {
                layoutRoot.setPadding(DensityUtils2.dpToPx(1.0F), DensityUtils2.dpToPx(1.0F), DensityUtils2.dpToPx(1.0F), 0);
            } else {
                layoutRoot.setPadding(DensityUtils2.dpToPx(1.0F), 0, DensityUtils2.dpToPx(1.0F), 0);
            }
        } else {
            layoutRoot.setPadding(DensityUtils2.dpToPx(1.0F), 0, DensityUtils2.dpToPx(1.0F), 0);
        }
        // Cleared first because the checks below only ever set true.
        firstImg.setChecked(false);
        secondImg.setChecked(false);
        thirdImg.setChecked(false);
        List items = videoModel.getList();
        if (items.size() > 0 && ((CameraItemInfo)items.get(0)).isCheck()) {
            firstImg.setChecked(true);
        }
        if (items.size() > 1 && ((CameraItemInfo)items.get(1)).isCheck()) {
            secondImg.setChecked(true);
        }
        if (items.size() > 2 && ((CameraItemInfo)items.get(2)).isCheck()) {
            thirdImg.setChecked(true);
        }
        // BaseQuickAdapter reports taps on these ids through its child-click callback.
        helper.addOnClickListener(R.id.first_img);
        helper.addOnClickListener(R.id.second_img);
        helper.addOnClickListener(R.id.third_img);
        // The first slot stays visible whatever the size; only its data depends on the list.
        if (size > 0) {
            firstImg.setDate((CameraItemInfo)list.get(0));
        }
        if (size > 1) {
            secondImg.setDate((CameraItemInfo)list.get(1));
            secondImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the previews before it stay in
            // their columns.
            secondImg.setVisibility(View.INVISIBLE);
        }
        if (size > 2) {
            thirdImg.setDate((CameraItemInfo)list.get(2));
            thirdImg.setVisibility(View.VISIBLE);
        } else {
            thirdImg.setVisibility(View.INVISIBLE);
        }
    }

    public LocalVideoAdapter(List data) {
        super(R.layout.camera_local_video_item, data);
        // -1 marks that no cell is selected yet.
        this.selectedRow = -1;
        this.selectedColumn = -1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int layoutResId) {
        super.onBindViewHolder(holder, layoutResId);
    }

    /**
     * True only when both row and column match the tracked cell.
     */
    public final boolean isSelected(int row, int column) {
        boolean selected;
        if (row == this.selectedRow && column == this.selectedColumn) {
            selected = true;
        } else {
            selected = false;
        }
        return selected;
    }

    public void resetSelection() {
        // Does nothing while no preview view is set or no row is tracked. It clears the cell's
        // check flag but leaves selectedRow and selectedColumn as they are.
        if (this.previewView != null && this.selectedRow != -1) {
            this.setItemChecked(this.selectedRow, this.selectedColumn, false);
        }
    }

    public void setItemChecked(int row, int column, boolean check) {
        // A row or column beyond the data size is ignored without error.
        if (this.getData() != null && this.getData().size() > row) {
            LocalVideoTag tag = (LocalVideoTag)this.getData().get(row);
            List items = tag.getList();
            if (items != null && items.size() > column) {
                CameraItemInfo info = (CameraItemInfo)items.get(column);
                info.setCheck(check);
                items.set(column, info);
                tag.setList(items);
                // Passing the tag as a payload makes RecyclerView request a partial rebind of just
                // this row.
                this.notifyItemChanged(row, tag);
            }
        }
    }
}
