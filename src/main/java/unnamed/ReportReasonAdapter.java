/*
 * List adapter for report reasons. Each row shows the description, a check mark when it matches
 * selectedReason, and a bottom divider on every row but the last. Taps on the two input areas are
 * registered as child clicks.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.report.model.ReportReason;

import java.util.List;

public final class ReportReasonAdapter extends BaseQuickAdapter {

    /**
     * Compared by description text, not identity, so reasons with equal descriptions all show the
     * check; assigning it changes rows only when they are next bound.
     */
    public ReportReason selectedReason;

    public ReportReasonAdapter(List datas) {
        super(R.layout.report_item_reason, datas);
    }

    @Override
    protected final void convert(BaseViewHolder baseViewHolder, Object o) {
        ReportReason reason = (ReportReason) o;
        baseViewHolder.setText(R.id.reason_text, reason.getDesc());
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.check_img);
        if (selectedReason != null && selectedReason.getDesc().equals(reason.getDesc())) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        View lineView = baseViewHolder.getView(R.id.bottom_line);

        // Only the final row loses its divider; with 5 reasons, position 4 has none.
        if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        baseViewHolder.addOnClickListener(R.id.layout_input);
        baseViewHolder.addOnClickListener(R.id.reason_input_view);
    }
}
