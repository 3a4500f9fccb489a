/*
 * Handles the two actions of the photo bottom dialog on the profile completion screen: the first
 * opens the camera, the second the album. Each action dismisses the dialog and launches directly
 * if the needed permissions are granted; otherwise it asks for them.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;

public final class PhotoActionListener implements BottomActionView.ActionListener {
    final CompleteInfoActivity activity;

    public PhotoActionListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstActionClick() {
        CompleteInfoActivity.getDialog(this.activity).dismiss();
        int cameraPermission = ActivityCompat.checkSelfPermission(this.activity, "android.permission.CAMERA");
        int storagePermission = ActivityCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // A value of 0 is PERMISSION_GRANTED. The camera needs both camera and storage permission,
        // and request code 0 lets the permission result be matched to this action.
        if (cameraPermission == 0 && storagePermission == 0) {
            CompleteInfoActivity.launchCamera(this.activity);
        } else {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public final void onSecondActionClick() {
        CompleteInfoActivity.getDialog(this.activity).dismiss();
        if (ActivityCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            CompleteInfoActivity.launchAlbum(this.activity);
        } else {
            // Request code 1 marks the album request, which needs storage permission only.
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }
}
