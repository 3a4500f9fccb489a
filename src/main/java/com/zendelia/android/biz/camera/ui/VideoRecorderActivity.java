package com.zendelia.android.biz.camera.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;

import unnamed.CameraController;
import unnamed.LoadingDialog;
import unnamed.RecorderClickListener;
import unnamed.RecorderManager;

public class VideoRecorderActivity extends SwipeBackBaseActivity {
    @BindView(R.id.btn_capture)
    ImageButton mCaptureButton;
    @BindView(R.id.btn_exchange)
    ImageButton mExchangeButton;
    @BindView(R.id.btn_cancel_capture)
    RelativeLayout mCancelLayout;
    @BindView(R.id.btn_recapture)
    RelativeLayout mRecaptureLayout;
    @BindView(R.id.btn_select_from_local)
    RelativeLayout mLocalLayout;
    @BindView(R.id.btn_complete_capture)
    RelativeLayout mCompleteLayout;

    private RecorderManager recorder;
    private LoadingDialog dialog;

    private View.OnClickListener clickListener = new RecorderClickListener(this);

    /**
     * Gives code outside the class access to the private recorder.
     */
    public static RecorderManager getRecorder(VideoRecorderActivity activity) {
        return activity.recorder;
    }

    public static void handleCaptureState(VideoRecorderActivity activity) {

        // State 0 starts recording, 1 pauses and 2 resumes. Any other value is ignored. Recorded
        // controls are shown only after starting or resuming.
        switch (RecorderManager.controller.getState()) {
            case 0:
                RecorderManager.controller.startRecording();
                activity.showRecordedControls(1);
                break;
            case 1:
                RecorderManager.controller.pauseRecording();
                break;
            case 2:
                RecorderManager.controller.resumeRecording();
                activity.showRecordedControls(1);
                break;
            default:
                break;
        }

    }

    public static void openEditor(VideoRecorderActivity activity) {
        // The dialog is kept in a field so onDestroy can dismiss it and avoid a leaked window.
        activity.dialog = new LoadingDialog.Builder(activity, 2131296376).build();
        activity.dialog.show();
        final String videoPath = RecorderManager.controller.getVideoPath();
        Intent intent = new Intent(activity, VideoEditorActivity.class);
        intent.putExtra("video_path", videoPath);
        activity.startActivity(intent);
        // Finishing here means the back button from the editor does not return to this screen.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, which is why this precedes the
        // layout call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2130968620);
        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        TextureView textureView = (TextureView) findViewById(R.id.preview_texture);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int width = displayMetrics.widthPixels;
        // Sizes a 3:4 preview. Dividing first drops the remainder: width 1080 gives 1440, and
        // width 1081 also gives 1440.
        final int height = width / 3 * 4;
        textureView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        mCaptureButton.setOnClickListener(clickListener);
        mExchangeButton.setOnClickListener(clickListener);
        mCancelLayout.setOnClickListener(clickListener);
        mRecaptureLayout.setOnClickListener(clickListener);
        mLocalLayout.setOnClickListener(clickListener);
        mCompleteLayout.setOnClickListener(clickListener);

        // reuse the recorder only when it was created for this activity
        if (this != RecorderManager.ownerActivity) {
            // Any recorder left from another activity is released before a new one takes its
            // place.
            if (RecorderManager.instance != null) {
                RecorderManager.release();
            }
            RecorderManager.instance = new RecorderManager(this, textureView);
        }
        recorder = RecorderManager.instance;

        // Preview is initialized and started on every onCreate, after the recorder field is set.
        RecorderManager.controller.init();
        RecorderManager.controller.startPreview();
    }

    /**
     * Replaces the pre-recording options with recapture and complete once recording is under way.
     */
    private void showRecordedControls(int part) {
        mLocalLayout.setVisibility(View.GONE);
        mCancelLayout.setVisibility(View.GONE);
        mRecaptureLayout.setVisibility(View.VISIBLE);
        mCompleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared recorder whenever this activity is destroyed.
        RecorderManager.release();
        recorder = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handled only when the controller is a CameraController. Only the
        // first entry is read, and only when grantResults is non-empty.
        if (RecorderManager.controller instanceof CameraController && grantResults.length > 0) {
            CameraController preview = (CameraController) RecorderManager.controller;
            new StringBuilder("permission : ").append(grantResults[0]);
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    // Only request code 1 continues camera setup on a grant.
                    switch (requestCode) {
                        case 1:
                            preview.onPermissionGranted();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    // Any denial drops the pending message 0 and closes the owning activity.
                    preview.handler.removeMessages(0);
                    preview.activity.finish();
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
