/*
 * Handles the avatar bottom sheet: the first action leads to the camera, the second to the
 * gallery. Each dismisses the sheet first and then checks permissions. The camera path needs both
 * camera and external-storage write permission; the gallery path needs storage only. If any is
 * missing, the action requests them with code 10 or 11 and stops; otherwise it opens the camera or
 * gallery directly.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.personal.ui.UserInfoActivity;

public final class UserInfoActionListener implements BottomActionView
        .ActionListener {
    final UserInfoActivity activity;

    public UserInfoActionListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstActionClick() {
        // 打开相机拍照修改头像
        UserInfoActivity.getPhotoDialog(activity).dismiss();
        int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission
                .CAMERA);
        int storagePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        // If either permission is missing, both are requested together, so one prompt covers the
        // camera path.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED ||
                storagePermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 10 marks the camera path; the gallery path uses 11, so the two results
            // can be told apart.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 10);
        } else {
            // Reached only when both permissions are already granted.
            UserInfoActivity.triggerOpenCamera(activity);
        }
    }

    @Override
    public final void onSecondActionClick() {
        // 打开相册修改头像
        UserInfoActivity.getPhotoDialog(activity).dismiss();
        int storagePermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 11 marks the gallery path.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 11);
        } else {
            UserInfoActivity.triggerOpenGallery(activity);
        }
    }
}
