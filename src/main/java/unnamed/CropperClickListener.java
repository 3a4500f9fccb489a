/*
 * Handles the crop screen's buttons. Cancel closes the activity. Rotate turns the crop image 90
 * degrees per tap. Confirm shows a cropping loading dialog and posts an empty message to the
 * activity's handler 100 ms later.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.CropperActivity;

public final class CropperClickListener implements View.OnClickListener {
    final CropperActivity activity;

    public CropperClickListener(CropperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.cancel: {
                this.activity.finish();
                break;
            }
            case R.id.rotate_imageview: {
                this.activity.mCropImageView.rotateImage(90);
                break;
            }
            case R.id.sure: {
                // The builder is kept on the activity, then read back through getLoadingBuilder to
                // create and show the dialog.
                CropperActivity.setLoadingBuilder(this.activity, new LoadingDialog.LoadingDialogBuilder(this.activity, R.string.cropping_text));
                CropperActivity.getLoadingBuilder(this.activity).create().show();
                CropperActivity.getHandler(this.activity).sendMessageDelayed(Message.obtain(), 100L);
                break;
            }
        }

    }
}
