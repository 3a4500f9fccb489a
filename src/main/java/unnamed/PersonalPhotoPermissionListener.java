/*
 * Handles the take-photo and choose-album buttons of the fragment's bottom dialog. Each button
 * closes the dialog. It then either launches the camera or gallery at once when the needed
 * permissions are granted, or asks for them through the fragment.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.personal.ui.PersonalFragment;

public final class PersonalPhotoPermissionListener implements BottomActionView.ActionListener {
    final PersonalFragment personalFragment;

    public PersonalPhotoPermissionListener(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override // com.zendelia.android.base.view.BottomActionView.ActionListener
    public final void onFirstActionClick() {
        // The dialog is dismissed first, so it is gone whatever the permission outcome.
        PersonalFragment.getDialog(this.personalFragment).dismiss();
        int cameraPermission = ActivityCompat.checkSelfPermission(this.personalFragment.mActivity, "android.permission.CAMERA");
        int storagePermission = ActivityCompat.checkSelfPermission(this.personalFragment.mActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is PERMISSION_GRANTED. The camera path needs both camera and storage, so if either is
        // missing, both are requested together.
        if (cameraPermission == 0 && storagePermission == 0) {
            PersonalFragment.launchCamera(this.personalFragment);
        } else {
            // The request goes through the fragment, so the result arrives in the fragment's
            // onRequestPermissionsResult. Request codes 10 and 11 keep the camera and gallery
            // requests apart.
            this.personalFragment.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 10);
        }
    }

    @Override // com.zendelia.android.base.view.BottomActionView.ActionListener
    public final void onSecondActionClick() {
        PersonalFragment.getDialog(this.personalFragment).dismiss();
        // The gallery needs storage only, so a user who denied the camera can still choose from
        // the album.
        if (ActivityCompat.checkSelfPermission(this.personalFragment.mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            PersonalFragment.launchGallery(this.personalFragment);
        } else {
            this.personalFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 11);
        }
    }
}
