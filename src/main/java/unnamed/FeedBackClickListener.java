/*
 * Routes clicks on the feedback screen by view id. The three handled ids delete the image shown
 * full screen, pick a new image, or close the full-screen view. All of this works on lists and
 * dialogs that FeedBackActivity owns.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.FeedBackActivity;

public final class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity feedBackActivity;

    public FeedBackClickListener(FeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_img:
                // Both lists are trimmed at the same selected position, which
                // FeedBackItemClickListener2 sets, so image URIs and bitmaps stay index-aligned.
                // The adapter, the dialog and the add button are refreshed afterwards.
                FeedBackActivity.getImageUris(this.feedBackActivity).remove(FeedBackActivity.getSelectedPosition(this.feedBackActivity));
                FeedBackActivity.getBitmaps(this.feedBackActivity).remove(FeedBackActivity.getSelectedPosition(this.feedBackActivity));
                FeedBackActivity.getFeedBackAdapter(this.feedBackActivity).notifyDataSetChanged();
                FeedBackActivity.getFullScreenDialog(this.feedBackActivity).dismiss();
                FeedBackActivity.refreshAddButton(this.feedBackActivity);
                return;
            case R.id.feedback_default_img:
                // Picking is allowed while at most 3 bitmaps exist. With 3 the picker opens; with
                // 4 the click does nothing.
                if (FeedBackActivity.getBitmaps(this.feedBackActivity).size() <= 3) {
                    FeedBackActivity.pickImage(this.feedBackActivity);
                    return;
                }
                return;
            case R.id.full_screen_imageview:
                FeedBackActivity.getFullScreenDialog(this.feedBackActivity).dismiss();
                return;
            default:
                return;
        }
    }
}
