/*
 * Turns a pending ACTION_SEND share into a local file path and opens the video editor on it, going
 * through login first when the user is not logged in. setPendingIntent stores the Intent in a
 * static field. handleSharedIntent takes and clears it, resolves a path from the first ClipData
 * item, and keeps that path in sharedPath. Without a login, the login screen is started for
 * result, and onActivityResult later opens the editor with the stored path once login has
 * succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;

public final class ShareIntentHandler {
    private static Intent pendingIntent = null;
    private static String sharedPath;

    public static void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }

    /**
     * Reads and clears in one call, so each stored Intent is handled at most once.
     */
    public static Intent takePendingIntent() {
        Intent intent = pendingIntent;
        pendingIntent = null;
        return intent;
    }

    public static void handleSharedIntent(Activity activity) {
        Intent intent = takePendingIntent();
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // During a publish, the share is dropped after a toast. The Intent has already
                // been taken, so it is not tried again.
                if (PublishLogicService.IS_PUBLISHING) {
                    ToastUtils.makeText(activity, activity.getString(R.string.is_publishing_notice));
                } else {
                    String path = clipData.getItemAt(0).getUri().getPath();
                    if (!FileUtil.fileExists(path)) {
                        path = clipData.getItemAt(0).getUri().getLastPathSegment();
                        if (!FileUtil.fileExists(path)) {
                            // Resolve a content:// uri to a file path through the media column
                            Uri uri = clipData.getItemAt(0).getUri();
                            // The query has an empty selection, no arguments and a date_modified
                            // sort order. Only the first row's _data is read.
                            Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, "", new String[0], "date_modified");
                            path = "";
                            if (cursor != null) {
                                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                                    int columnIndex = cursor.getColumnIndex("_data");
                                    if (columnIndex != -1) {
                                        path = cursor.getString(columnIndex);
                                    }
                                }
                                cursor.close();
                            }
                            new StringBuilder(" path = ").append(path);
                            if (!FileUtil.fileExists(path)) {
                                // A path that the query returns but that does not exist on disk is
                                // reset to empty, so nothing is opened.
                                path = "";
                            }
                        }
                    }
                    // Set even when empty, so it always replaces any earlier share's path.
                    sharedPath = path;
                    if (!AppUtils.isEmpty(path)) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            openVideoEditor(activity);
                        } else if (activity != null) {
                            // Request code 1001 links this launch to the check in
                            // onActivityResult.
                            activity.startActivityForResult(new Intent(activity, LoginRegisterActivity.class), 1001);
                        }
                    }
                }
            }
        }
    }

    private static void openVideoEditor(Activity activity) {
        if (activity != null && !AppUtils.isEmpty(sharedPath)) {
            Intent intent = new Intent(activity, VideoEditorActivity.class);
            intent.putExtra("video_from_local", 1);
            intent.putExtra("video_path", sharedPath);
            activity.startActivity(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
        // The editor opens only when the request code is 1001, the result code is 1, and the user
        // is now logged in.
        if (requestCode == 1001 && resultCode == 1 && UserManager.getInstance().isLoggedIn()) {
            openVideoEditor(activity);
        }
    }
}
