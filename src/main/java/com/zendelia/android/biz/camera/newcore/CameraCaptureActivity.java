/*
 * Records short videos from the device camera through an OpenGL preview and hands each finished
 * take to the video editor. onCreate exits early when no user is logged in or an upload is
 * running; otherwise it reads record settings, requests storage permission, wires the buttons,
 * sizes the progress bar and minimum-length marker, and attaches a RecordingRenderer to the
 * GLSurfaceView. onResume opens the camera after a camera and microphone permission check, and
 * onPause releases it. CaptureHandler receives messages on the main thread: a SurfaceTexture
 * message starts the preview, countdown messages start recording with a 50 ms progress timer, and
 * MSG_START_EDIT opens the editor and resets for the next take. The flags recording and paused,
 * and the fields outputPath and progress, are shared by onClick, the handler and tasks queued on
 * the GL thread.
 */
package com.zendelia.android.biz.camera.newcore;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.camera.ui.LocalVideoListActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.util.DensityUtils;
import com.zendelia.android.biz.editor.util.MusicUtils;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BackgroundHandler;
import unnamed.CameraBackgroundTask;
import unnamed.CameraConfig;
import unnamed.CancelDialogListener;
import unnamed.CaptureStopTask;
import unnamed.DensityUtils2;
import unnamed.DialogHelper;
import unnamed.DisableRecordTask;
import unnamed.DisableRecordingTask;
import unnamed.DismissDialogListener;
import unnamed.DownloadPaths;
import unnamed.EnableRecordTask;
import unnamed.FileUtil;
import unnamed.FinishActivityReceiver;
import unnamed.ImageLoader2;
import unnamed.LoginNavigator;
import unnamed.NoopTouchListener;
import unnamed.OrientationHelper;
import unnamed.OrientationListener;
import unnamed.ProgressController;
import unnamed.PublishManager;
import unnamed.RecordProgressTask;
import unnamed.RecordSettings;
import unnamed.RecordingRenderer;
import unnamed.ReleaseRecorderTask;
import unnamed.StartRecordingTask;
import unnamed.TaskExecutor;
import unnamed.UpdateRecordSettingsTask;
import unnamed.UserManager;
import unnamed.CloudSettings;
import unnamed.VideoQueryHelper;

public class CameraCaptureActivity extends BaseActivity implements
        SurfaceTexture.OnFrameAvailableListener, View.OnClickListener {
    /**
     * Message codes dispatched by CaptureHandler.handleMessage; code 1 is accepted there and
     * ignored, and any code not handled there makes it throw.
     */
    private static final int MSG_SURFACE_TEXTURE_AVAILABLE = 0;
    private static final int MSG_COUNT_DOWN = 3;
    private static final int MSG_SET_COMPLETE = 4;
    private static final int MSG_START_PUBLISH = 9;
    private static final int MSG_SHOW_CAPTURE = 10;

    /**
     * Delay in ms between tapping complete and the MSG_START_EDIT message that opens the editor;
     * the loading dialog stays up during it.
     */
    private static final int RECORD_EDIT_DELAY = 1 * 1000;

    private static final int MSG_START_EDIT = 2;
    private static final int MSG_SHOW_EDIT = 5;
    private static final int MSG_START_PROGRESS = 6;
    private static final int MSG_STOP_PROGRESS = 7;
    private static final int MSG_RESET_PROGRESS = 8;

    /** camera config. */
    private int mMaxDuration = 8000;
    /**
     * Both duration defaults (8000 ms max and 3000 ms min) are overwritten from CloudSettings in
     * onCreate before the progress bar or division marker use them.
     */
    private int mMinDuration = 3000;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mVideoWidth;
    /**
     * Desired preview frame rate; openCamera may replace it with the upper bound of the chosen
     * range and write that back to RecordSettings.
     */
    private int mFpsValue;
    private String traceId;
    /**
     * Timer and task that drive recording progress every 50 ms once a take starts. cancelTimers
     * cancels and nulls both, because a cancelled Timer or TimerTask cannot be scheduled again;
     * MSG_COUNT_DOWN creates fresh ones when they are null.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Shared with the renderer; its isRecording() seeds the recording flag in onCreate and
     * onBackPressed releases it.
     */
    private CameraConfig mConfig = new CameraConfig();
    @BindView(R.id.camera_preview_view)
    public SquareCameraPreview mGLView;

    /**
     * Null whenever no camera is open; openCamera throws if it is already set, so callers either
     * check it or call releaseCamera first.
     */
    private Camera mCamera;
    /**
     * mHasCameraPermission covers camera and microphone, mHasMediaPermission covers reading
     * storage; the exchange, timer, flash and capture actions in onClick need both.
     */
    private boolean mHasCameraPermission;
    private boolean mHasMediaPermission;

    /**
     * Toggled by the exchange button; openCamera opens the first camera whose facing equals this
     * value.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Requested together under requestCodeCamera; onRequestPermissionsResult checks the first two
     * grant results, one per entry here.
     */
    public final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };
    public final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Being final and initialised with literals, these are constant variables, which lets them
     * serve as case labels in onRequestPermissionsResult.
     */
    public final int requestCodeCamera = 1;
    public final int requestCodeStorage = 2;

    private DialogHelper cameraPermissionDialog;
    private DialogHelper storagePermissionDialog;
    /**
     * Time of the last camera permission request; checkAudioPermission treats a second request
     * within 1000 ms as a failure instead of asking again.
     */
    private long lastPermissionRequestTime;

    /** flash config. */
    private final int[] flashIcons = {
            R.drawable.camera_flash_close, R.drawable.camera_flash_open
    };
    @BindView(R.id.flash)
    ImageButton mFlashButton;
    /**
     * flashOff and flashOn double as indices into flashIcons, so they must stay 0 and 1.
     */
    private final int flashOff = 0;
    private final int flashOn = 1;
    private int flashMode = flashOff;

    /** timer config. */
    private final int[] timerIcons = {
            R.drawable.camera_left_seconds_none,
            R.drawable.camera_left_seconds_three,
            R.drawable.camera_left_seconds_five,
            R.drawable.camera_left_seconds_ten
    };
    @BindView(R.id.left_time_button)
    ImageButton mLeftTimeButton;
    @BindView(R.id.left_text)
    TextView mLeftTimeView;

    /**
     * These index timerIcons in the same order; the left-time button cycles through them and a
     * capture tap maps them to delays of 0, 3000, 5000 and 10000 ms.
     */
    private final int timerNone = 0;
    private final int timerThree = 1;
    private final int timerFive = 2;
    private final int timerTen = 3;
    private int timerIndex = timerNone;


    /** recording config. */
    RecordingRenderer renderer;
    CameraCaptureActivity.CaptureHandler handler;
    /**
     * recording is set when MSG_COUNT_DOWN starts a take and cleared by complete, delete and
     * MSG_START_EDIT; paused toggles only while recording is true.
     */
    boolean recording;
    boolean paused;
    /**
     * Target mp4 path for the current take; replaced via createOutputPath after storage permission
     * is granted and after each take reaches the editor, and pushed to renderer.outputFile each
     * time.
     */
    String outputPath;
    /**
     * Zeroed by cancelTimers and by the delete and editor reset paths.
     */
    float progress;
    ProgressController progressController;
    /**
     * Read by MSG_SHOW_CAPTURE as a file path whose image is loaded into the local-videos button.
     */
    String thumbnailPath;


    /** view config. */
    OrientationHelper buttonAnimator;
    @BindView(R.id.cancel)
    ImageButton mCancelButton;
    @BindView(R.id.cancel_layout)
    RelativeLayout mCancelLayout;
    @BindView(R.id.cancel_text)
    TextView mCancelText;
    @BindView(R.id.capture_animation)
    ImageView mCaptureAnimView;
    @BindView(R.id.capture)
    ImageButton mCaptureButton;
    @BindView(R.id.complete)
    ImageButton mCompleteButton;
    @BindView(R.id.complete_layout)
    RelativeLayout mCompleteLayout;
    @BindView(R.id.complete_text)
    TextView mCompleteText;
    @BindView(R.id.minium_time_division)
    View mDivisionView;
    @BindView(R.id.exchange)
    ImageButton mExchangeButton;
    @BindView(R.id.local)
    CircleImageView mLocalImageView;
    @BindView(R.id.local_layout)
    RelativeLayout mLocalLayout;
    @BindView(R.id.local_text)
    TextView mLocalText;
    @BindView(R.id.progress_1)
    View mProgressView;
    @BindView(R.id.delete)
    ImageButton mRecaptureButton;
    @BindView(R.id.delete_layout)
    RelativeLayout mRecaptureLayout;
    @BindView(R.id.delete_text)
    TextView mRecaptureText;

    private android.view.animation.Animation captureAnimation;
    /**
     * Set by startVideoEditor so that onPause, run as the editor opens, skips
     * MusicUtils.releaseOtherMusic.
     */
    private boolean finishing;

    /**
     * Fixed buffer size of the GL surface holder; the on-screen view is sized separately to a 3:4
     * portrait box in onCreate.
     */
    private final int PREVIEW_WIDTH = 1440;
    private final int PREVIEW_HEIGHT = 1080;

    /**
     * Display rotation to degree tables, one per camera facing, filled in onCreate.
     */
    private final SparseIntArray rotationMapBack = new SparseIntArray();
    private final SparseIntArray rotationMapFront = new SparseIntArray();

    public static String getLatestVideoPath(CameraCaptureActivity activity) {
        return VideoQueryHelper.getLatestVideoPath(activity);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the no-title and
        // fullscreen flags come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_layout);

        // A logged-out user is sent to login and the activity finishes before any camera or
        // permission work; the same early exit happens while PublishManager reports an upload in
        // progress.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginNavigator.startLogin(this);
            finish();
            return;
        }

        if (PublishManager.publishing) {
            ToastUtils.makeTextLong(this, R.string.wait_uploading);
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mScreenWidth = RecordSettings.getScreenWidth();
        mScreenHeight = RecordSettings.getScreenHeight();
        mVideoWidth = RecordSettings.getVideoWidth();
        mFpsValue = RecordSettings.getFps();
        Intent intent = getIntent();
        traceId = intent.getStringExtra("intent_key_trace_id");
        handler = new CaptureHandler(this);

        // On API 23 and later storage read is a runtime permission whose answer arrives in
        // onRequestPermissionsResult under requestCodeStorage; below 23 it is granted at install,
        // so the flag is set directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermissions(storagePermissions)) {
                ActivityCompat.requestPermissions(this, storagePermissions,
                        requestCodeStorage);
            } else {
                if (storagePermissionDialog != null) {
                    storagePermissionDialog.dismiss();
                }
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(),
                        "",
                        mLocalImageView, R.drawable.def_shoot_icon);
                mHasMediaPermission = true;
            }
        } else {
            mHasMediaPermission = true;
        }

        // Front map: 0 to 0, 90 to 270, 180 to 180, 270 to 90. The back map differs only for
        // ROTATION_0 and ROTATION_180, which are swapped to 180 and 0.
        rotationMapFront.append(Surface.ROTATION_0, 0);
        rotationMapFront.append(Surface.ROTATION_90, 270);
        rotationMapFront.append(Surface.ROTATION_180, 180);
        rotationMapFront.append(Surface.ROTATION_270, 90);

        rotationMapBack.append(Surface.ROTATION_0, 180);
        rotationMapBack.append(Surface.ROTATION_90, 270);
        rotationMapBack.append(Surface.ROTATION_180, 0);
        rotationMapBack.append(Surface.ROTATION_270, 90);

        // Each control is registered with a ViewKind: the buttons and the countdown text as
        // ROTATE, the four text labels as HIDE; buttonListener receives the helper's callbacks.
        buttonAnimator = new OrientationHelper(this, buttonListener);

        buttonAnimator.addView(mExchangeButton, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mLeftTimeButton, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mFlashButton, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mCancelButton, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mLocalImageView, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mCompleteButton, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mRecaptureButton, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mLeftTimeView, OrientationHelper.ViewKind.ROTATE);
        buttonAnimator.addView(mCancelText, OrientationHelper.ViewKind.HIDE);
        buttonAnimator.addView(mLocalText, OrientationHelper.ViewKind.HIDE);
        buttonAnimator.addView(mRecaptureText, OrientationHelper.ViewKind.HIDE);
        buttonAnimator.addView(mCompleteText, OrientationHelper.ViewKind.HIDE);

        // These values drive both the progress controller's maximum and the position of the
        // minimum-length marker below.
        mMaxDuration = CloudSettings.getPublishVideoMaxMs();
        mMinDuration = CloudSettings.getPublishVideoMinMs();

        // createOutputPath also queues a CaptureStopTask on every call, so this first call does
        // that as well as naming the file.
        outputPath = createOutputPath();
        paused = false;
        recording = mConfig.isRecording();

        // Any local broadcast with this action reaches finishReceiver; the registration is undone
        // in onDestroy.
        IntentFilter filter = new IntentFilter("action_finish_camera_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);

        // When the device shows an on-screen navigation bar, the capture controls get smaller
        // fixed dp sizes, the settings row is 40 dp tall, and the local label is placed centred
        // below its icon.
        if (hasNavigationBar(this)) {
            mCaptureButton.getLayoutParams().width = DensityUtils2.dpToPx(50);
            mCaptureButton.getLayoutParams().height = DensityUtils2.dpToPx(50);

            mCaptureAnimView.getLayoutParams().width = DensityUtils2.dpToPx(56);
            mCaptureAnimView.getLayoutParams().height = DensityUtils2.dpToPx(56);

            mCancelButton.getLayoutParams().width = DensityUtils2.dpToPx(30);
            mCancelButton.getLayoutParams().height = DensityUtils2.dpToPx(30);

            mLocalImageView.setSize(DensityUtils2.dpToPx(30));
            mLocalImageView.invalidate();
            RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) mLocalText.getLayoutParams();
            localLp.addRule(RelativeLayout.BELOW, R.id.local);
            localLp.topMargin = DensityUtils2.dpToPx(2);
            mLocalText.setGravity(Gravity.CENTER);
            mLocalText.setLayoutParams(localLp);

            mRecaptureButton.getLayoutParams().width = DensityUtils2.dpToPx(30);
            mRecaptureButton.getLayoutParams().height = DensityUtils2.dpToPx(30);

            mCompleteButton.getLayoutParams().width = DensityUtils2.dpToPx(30);
            mCompleteButton.getLayoutParams().height = DensityUtils2.dpToPx(30);

            RelativeLayout settingsLayout = (RelativeLayout) findViewById(R.id.camera_setting_layout);
            settingsLayout.getLayoutParams().height = DensityUtils2.dpToPx(40);
            mExchangeButton.getLayoutParams().width = DensityUtils2.dpToPx(22);
            mExchangeButton.getLayoutParams().height = DensityUtils2.dpToPx(22);

            mLeftTimeButton.getLayoutParams().width = DensityUtils2.dpToPx(22);
            mLeftTimeButton.getLayoutParams().height = DensityUtils2.dpToPx(22);

            mFlashButton.getLayoutParams().width = DensityUtils2.dpToPx(22);
            mFlashButton.getLayoutParams().height = DensityUtils2.dpToPx(22);
        }

        findViewById(R.id.toolbar).setVisibility(View.GONE);

        mCaptureButton.setOnClickListener(this);
        mExchangeButton.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mRecaptureLayout.setOnClickListener(this);
        mLocalLayout.setOnClickListener(this);
        mCompleteLayout.setOnClickListener(this);
        mFlashButton.setOnClickListener(this);
        mCompleteButton.setOnClickListener(this);
        mRecaptureButton.setOnClickListener(this);
        mLeftTimeButton.setOnClickListener(this);

        // The complete control starts disabled and grey; only MSG_SET_COMPLETE turns it on again.
        disableCompleteButton();

        progressController = new ProgressController(this);
        progressController.bindViews(null, mProgressView);
        progressController.setMaxDuration(mMaxDuration);

        // The marker goes at the same fraction of the screen width as the minimum duration is of
        // the maximum. Example: a 1080 px screen with 3000 and 8000 ms gives 0.375, so a left
        // margin of 405 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        float mDivisionScale = (float) mMinDuration / (float) mMaxDuration;
        int divisionMargin = (int) (width * mDivisionScale);
        RelativeLayout.LayoutParams divisionParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 3));
        divisionParams.leftMargin = divisionMargin;
        divisionParams.addRule(RelativeLayout.ABOVE, R.id.camera_setting_layout);
        mDivisionView.setLayoutParams(divisionParams);

        captureAnimation = AnimationUtils.loadAnimation(this, R.anim.capture_anim);

        // The camera_cancel bitmap is decoded only to read its size, so the local-videos image
        // gets the same dimensions as the cancel icon.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_cancel);
        int iconWidth = bitmap.getWidth();
        int iconHeight = bitmap.getHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLocalImageView.setLayoutParams(lp);
        mLocalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With storage permission the default icon is shown and CameraBackgroundTask is loaded
        // through BackgroundHandler; without it only the placeholder is loaded.
        if (mHasMediaPermission) {
            mLocalImageView.setImageResource(R.drawable.def_shoot_icon);
            registerPermissionCallback();
        } else {
            ImageLoader2.loadCircleImageWithPlaceholder(getContext(), "",
                    mLocalImageView, R.drawable.def_shoot_icon);
        }


        // The GLES 2 context version must be set before setRenderer. The view is full width with a
        // height of width / 3 * 4 in integer steps, e.g. 1080 gives 360 * 4 = 1440, while the
        // surface buffer stays fixed at 1440x1080.
        mGLView.setEGLContextClientVersion(2);
        int previewWidth = getResources().getDisplayMetrics().widthPixels;
        int previewHeight = previewWidth / 3 * 4;
        RelativeLayout.LayoutParams previewLp = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        mGLView.setLayoutParams(previewLp);
        mGLView.getHolder().setFixedSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        final File outputFile = new File(outputPath);
        // The renderer gets the handler for posting messages back and the initial output file;
        // RENDERMODE_WHEN_DIRTY means frames are drawn only when requestRender is called, as
        // onFrameAvailable does.
        renderer = new RecordingRenderer(handler, mConfig, outputFile);
        mGLView.setRenderer(renderer);
        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);


        // Makes sure the video download directory exists before recording.
        FileUtil.createDirectory(DownloadPaths.getDirectory(DownloadPaths.FileType.VIDEO));
    }

    /**
     * Starts from the framework boolean config_showNavigationBar and lets the qemu.hw.mainkeys
     * system property override it: "1" means no bar, "0" forces one, and any other value or a
     * reflection failure keeps the resource value. SystemProperties is not public API, so it is
     * reached through reflection.
     */
    private static boolean hasNavigationBar(Context context){
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0){
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the object passed as receiver is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)){
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)){
                hasNavigationBar = true;
            }
        } catch (Exception e){
            // keep the value from the resources
        }
        return hasNavigationBar;
    }

    /**
     * Cancels and nulls both the Timer and its task so the next take can create new ones, and
     * zeroes progress; calling it with nothing scheduled does nothing except that reset.
     */
    private void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        progress = 0;
    }

    /**
     * Stops the controller, restores its progress, width and time to their initial values, cancels
     * any running animator, then collapses the bar to 1 px and hides it together with the
     * indicator.
     */
    void resetProgressView() {
        ProgressController controller = this.progressController;
        controller.stop();
        controller.currentProgress = controller.initialProgress;
        controller.currentWidth = controller.initialWidth;
        controller.currentTime = controller.initialTime;
        controller.running = false;
        if (controller.animator != null) {
            controller.animator.cancel();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.progressView.getLayoutParams();
        layoutParams.width = 1;
        controller.progressView.setLayoutParams(layoutParams);
        controller.progressView.setVisibility(View.GONE);
        controller.indicatorView.setVisibility(View.GONE);
    }

    /**
     * Disables the complete layout and button and greys the label; MSG_SET_COMPLETE reverses all
     * three.
     */
    void disableCompleteButton() {
        mCompleteLayout.setEnabled(false);
        mCompleteButton.setEnabled(false);
        mCompleteText.setTextColor(getResources().getColor(R.color.default_text_dark));
    }

    /**
     * Shows the pause icon on the capture button and starts the pulsing animation behind it;
     * showIdleState restores the capture icon and clears the animation.
     */
    public final void showRecordingState() {
        mCaptureButton.setImageResource(R.drawable.camera_capture_pause);
        captureAnimation.start();
        mCaptureAnimView.startAnimation(captureAnimation);
    }

    public final void showIdleState() {
        mCaptureButton.setImageResource(R.drawable.camera_capture);
        captureAnimation.cancel();
        mCaptureAnimView.clearAnimation();
    }
    /**
     * Each call queues a CaptureStopTask on TaskExecutor and returns a new path in
     * AppConfig.cameraDirectory named onlooker_ plus the current time in ms with an .mp4 suffix;
     * no file is created here.
     */
    String createOutputPath() {
        TaskExecutor.execute(new CaptureStopTask(this));
        return AppConfig.cameraDirectory + "onlooker_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * openCamera also runs the camera and microphone permission check. The rest runs only with
     * camera permission: missing storage permission shows a lasting message and stops there;
     * otherwise the message is cleared, other music is paused, the GL view resumes and
     * UpdateRecordSettingsTask is queued on the GL thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera == null) {
            openCamera();
        }
        if (mHasCameraPermission) {
            if (!mHasMediaPermission) {
                showMsg(R.string.lack_permission, Integer.MAX_VALUE);
                return;
            }

            clearMsgFromActivity();

            MusicUtils.pauseOtherMusic(this);
            enableAudioMessages();
            mGLView.onResume();
            mGLView.queueEvent(new UpdateRecordSettingsTask(this));
        }
    }

    /**
     * A take that is recording and not paused is paused through the same path as a capture tap
     * before the camera is released. The recorder release is queued on the GL thread before
     * mGLView.onPause is called.
     */
    @Override
    protected void onPause() {
        super.onPause();
        disableAudioMessages();

        if (!finishing) {
            MusicUtils.releaseOtherMusic(this);
        }

        if (!paused && recording) {
            onClick(mCaptureButton);
        }

        releaseCamera();
        mGLView.queueEvent(new ReleaseRecorderTask(this));
        mGLView.onPause();
    }

    /**
     * Returns true when camera setup must stop for now. On API 23 and later it checks camera and
     * microphone and, if either is missing, requests them. Below 23 it probes the microphone by
     * starting a 44.1 kHz mono 16-bit AudioRecord, and a stopped state or an exception counts as
     * denial. On success it sets mHasCameraPermission, clears the message and dismisses the camera
     * dialog.
     */
    private boolean checkAudioPermission() {
        boolean isPermissionError = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermissions(cameraPermissions)) {
                long currentTime = System.currentTimeMillis();
                // The first request only records its time; later ones compare against it. Example:
                // a request 600 ms after the previous one shows the failure message and returns
                // true without asking again.
                if (lastPermissionRequestTime == 0) {
                    lastPermissionRequestTime = System.currentTimeMillis();
                } else if ((currentTime - lastPermissionRequestTime) < 1000) {
                    showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
                    return true;
                }
                lastPermissionRequestTime = currentTime;
                ActivityCompat.requestPermissions(this, cameraPermissions,
                        requestCodeCamera);
                return true;
            } else {
                mHasCameraPermission = true;
                clearMsgFromActivity();
            }
        } else {
            // The last argument is the buffer size in bytes.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 44100);
            try {
                audioRecord.startRecording();
                int audioState = audioRecord.getState();
                // 获取音频录制对象录制状态 ---1为stop状态
                int audioRecordState;
                audioRecordState = audioRecord.getRecordingState();

                if(audioRecordState == AudioRecord.RECORDSTATE_STOPPED) {
                    isPermissionError = true;
                    showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
                }
            } catch (Exception e) {
                isPermissionError = true;
                showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
            } finally {
                // The recorder may never have started, so stop errors are swallowed, but release
                // always runs so the microphone is freed.
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
            if (isPermissionError) {
                mHasCameraPermission = false;
                return true;
            }
            mHasCameraPermission = true;
            clearMsgFromActivity();
        }
        if (cameraPermissionDialog != null) {
            cameraPermissionDialog.dismiss();
        }
        return false;
    }


    /**
     * True only if every listed permission is granted; an empty array gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands music back, stops the progress bar and releases mConfig before the default back
     * handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        MusicUtils.releaseOtherMusic(this);
        progressController.stop();


        if (mConfig != null) {
            mConfig.release();
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clearing the handler's weak reference makes messages still queued, such as a delayed
     * MSG_START_EDIT, find no activity and return; the timers are cancelled and finishReceiver is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMsgFromActivity();
        if (buttonAnimator != null) {
            buttonAnimator.stop();
        }
        if (handler != null) {
            handler.activityRef.clear();
        }
        cancelTimers();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    /**
     * Picks the widest supported size whose integer-divided width/4 equals height/3. Example:
     * 1440x1080 gives 360 and 360. Integer division also admits near sizes, e.g. 1442x1081 gives
     * 360 and 360. If no size qualifies, the last size in the list is used.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parms) {
        Camera.Size result = null;

        List<Camera.Size> sizes = parms.getSupportedPreviewSizes();
        for (Camera.Size size : sizes) {
            if (size.width / 4 == size.height / 3) {
                if (result == null || size.width > result.width) {
                    result = size;
                }
            }
        }


        if (result == null) {
            result = sizes.get(sizes.size() - 1);
        }

        return result;
    }

    /**
     * Returns early if the permission check asks to wait, and finishes the activity on an
     * IllegalArgumentException from it. Then it opens the first camera with the wanted facing,
     * attaches it to the GL view and sets the preview size, continuous-video focus when supported,
     * a contrast value and a frame-rate range. If applying the parameters fails it retries with
     * the original fps range string, and a second failure detaches the camera and clears
     * mHasCameraPermission. Last, it sets the display orientation.
     */
    private void openCamera() {
        Camera.CameraInfo info;
        int numCameras;
        int cameraId = 0;
        try {
            if (checkAudioPermission()) {
                return;
            }
        } catch (IllegalArgumentException e) {
            finish();
            return;
        }

        if (mCamera != null) {
            throw new RuntimeException("camera already initialized");
        }

        info = new Camera.CameraInfo();

        numCameras = Camera.getNumberOfCameras();

        try {
            for (int i = 0; i < numCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == mCameraFacing) {
                    cameraId = i;
                    mCamera = Camera.open(i);
                    break;
                }
            }
            // When no camera has the requested facing, mCamera stays null and the method returns
            // without a message.
            if (mCamera == null) {
                return;
            }

            mGLView.setCamera(mCamera);

            Camera.Parameters parms = mCamera.getParameters();

            Camera.Size previewSize = choosePreviewSize(parms);
            String fpsRange = null;

            new StringBuilder("camera preview size : width = ")
                    .append(previewSize.width)
                    .append("   height = ")
                    .append(previewSize.height);
            parms.setPreviewSize(previewSize.width, previewSize.height);

            if (parms.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            parms.set("contrast", "6.5");

            // The device's original range string is kept so a rejected parameter set can be
            // retried with it.
            fpsRange = parms.get("preview-fps-range");
            // A result of [0, 0] means no ranges were listed, and the range is then left
            // untouched; otherwise its upper bound becomes the stored fps setting.
            int[] fps = chooseFpsRange(parms, mFpsValue);
            if (fps[0] != 0 && fps[1] != 0) {
                mFpsValue = fps[1];
                RecordSettings.setFps(mFpsValue);
                parms.setPreviewFpsRange(fps[0], fps[1]);
            }

            boolean apply = true;
            try {
                mCamera.setParameters(parms);
            } catch (Exception ex) {
                apply = false;
            }
            if (!apply) {
                try {
                    parms.set("preview-fps-range", fpsRange);
                    mCamera.setParameters(parms);
                } catch (Exception ex) {
                    ex.printStackTrace();

                    Crashlytics.logException(ex);
                    mGLView.setCamera(null);
                    mHasCameraPermission = false;
                    return;
                }
            }
        } catch (Exception ex) {
            showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
            return;
        }

        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);

        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        // The front camera's preview is mirrored, so its angle is summed and then inverted.
        // Example: front sensor 270 with display 0 gives 270, then (360 - 270) % 360 = 90; back
        // sensor 90 with display 90 gives (90 - 90 + 360) % 360 = 0.
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (camInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (camInfo.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
    }

    /**
     * Returns [desired, desired] if the desired rate lies inside any supported range, both ends
     * inclusive, and otherwise the last listed range; an empty list yields [0, 0]. Example: 24
     * against [15, 30] gives [24, 24]; against only [30, 30] it gives [30, 30].
     */
    private static int[] chooseFpsRange(Camera.Parameters parms, int desiredFps) {
        int[] result = new int[2];
        List<int[]> fpsList = parms.getSupportedPreviewFpsRange();
        if (fpsList.size() == 0) {
            return result;
        }
        boolean yes = false;
        for (int i = 0; i < fpsList.size(); i++) {
            int[] range = fpsList.get(i);
            if (desiredFps >= range[0] && desiredFps <= range[1]) {
                result[0] = desiredFps;
                result[1] = desiredFps;
                yes = true;
                break;
            }
        }
        if (!yes) {
            result = fpsList.get(fpsList.size() - 1);
        }

        return result;
    }

    /**
     * Stops the preview, detaches the camera from the GL view, releases it and nulls the field so
     * openCamera may run again; it does nothing when no camera is open.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mGLView.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The parameter shadows the recording field. During a take the delete and complete controls
     * replace local and cancel, and the timer button is locked.
     */
    void setControlsVisible(boolean recording) {
        if (recording) {
            mLocalLayout.setVisibility(View.GONE);
            mCancelLayout.setVisibility(View.GONE);
            mRecaptureLayout.setVisibility(View.VISIBLE);
            mCompleteLayout.setVisibility(View.VISIBLE);
            mLeftTimeButton.setEnabled(false);
        } else {
            mLocalLayout.setVisibility(View.VISIBLE);
            mCancelLayout.setVisibility(View.VISIBLE);
            mRecaptureLayout.setVisibility(View.GONE);
            mCompleteLayout.setVisibility(View.GONE);
            mLeftTimeButton.setEnabled(true);
        }
    }

    /**
     * Sets the orientation helper's enabled flag; it is turned off in onPause and when a take
     * starts, and back on in onResume and after a take is reset.
     */
    public final void enableAudioMessages() {
        if (buttonAnimator != null) {
            buttonAnimator.enabled = true;
        }
    }

    public final void disableAudioMessages() {
        if (buttonAnimator != null) {
            buttonAnimator.enabled = false;
        }
    }

    /**
     * Sets the helper's animationEnabled flag, which MSG_COUNT_DOWN clears when recording starts.
     */
    public final void markRecordingPending() {
        if (buttonAnimator != null) {
            buttonAnimator.animationEnabled = true;
        }
    }

    /**
     * Binds the camera to the renderer's texture, starts the preview and cancels any autofocus;
     * any failure finishes the activity. Without an open camera it does nothing.
     */
    private void startPreview(SurfaceTexture st) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(st);
                mCamera.startPreview();
                mCamera.cancelAutoFocus();
            } catch (Exception ie) {
                finish();
            }
        }
    }

    /**
     * Called for each new camera frame; in RENDERMODE_WHEN_DIRTY this requestRender is what makes
     * the GL view draw it.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        mGLView.requestRender();
    }

    /**
     * queueStartRecording posts a DisableRecordingTask and queueStopRecording an EnableRecordTask;
     * queueEvent runs both on the GL thread.
     */
    private void queueStartRecording() {
        mGLView.queueEvent(new DisableRecordingTask(this));
    }

    private void queueStopRecording() {
        mGLView.queueEvent(new EnableRecordTask(this));
    }

    public final void setCaptureEnabled(boolean checked) {
        mCaptureButton.setEnabled(checked);
    }

    void cancelAutoFocus() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
        }
    }

    /**
     * Layouts and their inner buttons share cases, so tapping either the label area or the icon
     * has the same effect.
     */
    @Override
    public void onClick(View v) {
        int tid = v.getId();
        switch (tid) {
            // Switching to the front camera disables the flash and turns it off. A take that is
            // running is paused first, then the camera is reopened with the new facing and the
            // preview restarts on the renderer's existing texture.
            case R.id.exchange:
                if (mHasCameraPermission && mHasMediaPermission) {
                    mCameraFacing = (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) ?
                            Camera.CameraInfo.CAMERA_FACING_BACK :
                            Camera.CameraInfo.CAMERA_FACING_FRONT;
                    if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mFlashButton.setEnabled(false);
                        flashMode = flashOff;
                        setFlashOff();
                        flashMode = flashOff;
                        mFlashButton.setImageResource(flashIcons[flashMode]);
                    } else {
                        mFlashButton.setEnabled(true);
                    }
                    if (recording && !paused) {
                        paused = true;
                        progressController.stop();
                        showIdleState();
                        queueStopRecording();
                    }

                    releaseCamera();
                    openCamera();
                    startPreview(renderer.surfaceTexture);
                }
                break;
            // Cycles none, 3, 5, 10 seconds and back to none, updating the icon to match.
            case R.id.left_time_button:
                if (mHasCameraPermission && mHasMediaPermission) {
                    switch (timerIndex) {
                        case timerNone:
                            timerIndex = timerThree;
                            break;
                        case timerThree:
                            timerIndex = timerFive;
                            break;
                        case timerFive:
                            timerIndex = timerTen;
                            break;
                        case timerTen:
                            timerIndex = timerNone;
                            break;
                    }
                    mLeftTimeButton.setImageResource(timerIcons[timerIndex]);
                }
                break;
            // Toggles between torch and off; the icon follows flashMode even if the camera call
            // fails.
            case R.id.flash:
                if (mHasCameraPermission && mHasMediaPermission) {
                    switch (flashMode) {
                        case flashOff:
                            flashMode = flashOn;
                            setFlashTorch();
                            break;
                        case flashOn:
                            flashMode = flashOff;
                            setFlashOff();
                            break;
                    }
                    mFlashButton.setImageResource(flashIcons[flashMode]);
                }
                break;
            case R.id.cancel_layout:
            case R.id.cancel:

                finish();
                break;
            // Ends the take: stops the progress bar, clears recording, cancels the timers, queues
            // the GL task, then starts the editor flow for the current outputPath. paused is reset
            // only later, in MSG_START_EDIT.
            case R.id.complete_layout:
            case R.id.complete:

                showIdleState();

                progressController.stop();
                recording = false;


                cancelTimers();
                queueStartRecording();
                startVideoEditor(0, outputPath);
                break;
            // Discards the take. The state reset matches MSG_START_EDIT, but pending countdown
            // messages are dropped, the current output file is deleted, and outputPath is kept for
            // the next take.
            case R.id.delete_layout:
            case R.id.delete:

                cancelAutoFocus();

                showIdleState();
                disableCompleteButton();
                setCaptureEnabled(true);
                recording = false;
                markRecordingPending();


                enableAudioMessages();
                paused = false;
                progress = 0f;
                resetProgressView();
                handler.removeMessages(MSG_COUNT_DOWN);
                mLeftTimeView.setVisibility(View.GONE);
                if (outputPath != null) {
                    File tmpFile = new File(outputPath);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
                setControlsVisible(false);

                cancelTimers();
                renderer.stopRecording();
                break;
            // Triggers an autofocus, then: when idle, locks the capture button, shows take
            // controls, turns the timer choice into ms and posts the first MSG_COUNT_DOWN; during
            // a take, toggles paused, pausing through queueStopRecording and resuming by queueing
            // a DisableRecordTask.
            case R.id.capture:

                if (mHasCameraPermission && mHasMediaPermission) {
                    if (mCamera != null) {
                        mCamera.autoFocus(null);
                    }
                    if (!recording) {
                        setCaptureEnabled(false);
                        setControlsVisible(true);
                        int leftTime = 0;
                        switch (timerIndex) {
                            case timerNone:
                                leftTime = 0;
                                break;
                            case timerThree:
                                leftTime = 1000 * 3;
                                break;
                            case timerFive:
                                leftTime = 1000 * 5;
                                break;
                            case timerTen:
                                leftTime = 1000 * 10;
                                break;
                        }

                        if (leftTime > 0) {
                            disableCompleteButton();
                        }
                        Message message = Message.obtain();
                        message.what = MSG_COUNT_DOWN;
                        // A negative arg1 starts recording at once. A 0 would pass through the
                        // countdown branch once and be re-sent as -1000.
                        if (leftTime == 0) {
                            message.arg1 = -1;
                        } else {
                            message.arg1 = leftTime;
                        }
                        handler.sendMessage(message);
                    } else {
                        paused = !paused;
                        if (paused) {

                            showIdleState();
                            queueStopRecording();
                        } else {
                            showRecordingState();
                            mGLView.queueEvent(new DisableRecordTask(this));
                        }
                    }
                }
                break;
            // Opens the local video list with the trace id; unlike the camera actions it needs no
            // permission.
            case R.id.local_layout:
                Intent localVideoListIntent = new Intent(this, LocalVideoListActivity.class);
                localVideoListIntent.putExtra("publish_trace_id", traceId);
                startActivity(localVideoListIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the media scanner to index the file at the current outputPath.
     */
    public final void broadcastMediaScan() {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath)));
        sendBroadcast(scanIntent);
    }

    /**
     * Applies flash off, reapplies continuous-video focus when supported, and restarts the
     * preview; a RuntimeException from the camera is swallowed. setFlashTorch below does the same
     * with torch mode.
     */
    private void setFlashOff() {
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                if (params.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(params);
                mCamera.stopPreview();
                mCamera.startPreview();
            } catch (RuntimeException ex) {
            }
        }
    }

    private void setFlashTorch() {
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                if (params.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(params);
                mCamera.stopPreview();
                mCamera.startPreview();
            } catch (RuntimeException ex) {
            }
        }
    }

    /**
     * Marks the activity as finishing, shows the loading dialog and sends MSG_START_EDIT after
     * RECORD_EDIT_DELAY with the path, trace id and fromLocal flag in its bundle.
     */
    private void startVideoEditor(int fromLocal, String path) {
        finishing = true;
        showLoadingDialog(getString(R.string.loading_dialog));
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_path", path);
        bundle.putString("bundle_key_trace_id", traceId);
        bundle.putInt("bundle_key_from_local", fromLocal);
        Message message = Message.obtain();
        message.what = MSG_START_EDIT;
        message.setData(bundle);
        handler.sendMessageDelayed(message, RECORD_EDIT_DELAY);
    }

    /**
     * Denial of either of the first two results shows a settings dialog, built only once per
     * request code, and returns before the grant handling. A camera grant opens the camera and
     * starts the preview if the renderer already has a texture. A storage grant loads the
     * background task, makes a new output path for the renderer and runs the camera check again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // An empty result array is ignored entirely, including the super call. Only
        // grantResults[0] and, when present, grantResults[1] are examined.
        if (grantResults.length != 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                switch (requestCode) {
                    case requestCodeCamera:
                        showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
                        mHasCameraPermission = false;
                        // After a camera denial, touches on the preview go to a NoopTouchListener.
                        mGLView.setOnTouchListener(new NoopTouchListener(this));
                        if (cameraPermissionDialog == null) {
                            DialogHelper.Builder builder = new DialogHelper.Builder(this, getString(R.string.request_camera_permissions));

                            builder.title = getString(R.string.title_settings_dialog);
                            builder.positiveText = getString(R.string.setting);
                            DialogHelper.Builder negativeBuilder = builder.setNegativeButton(
                                    getString(R.string.cancel_setting), new DismissDialogListener(this));
                            // The builder's requestCode matches requestCodeCamera here and
                            // requestCodeStorage in the storage branch.
                            negativeBuilder.requestCode = 1;
                            cameraPermissionDialog = negativeBuilder.create();
                            cameraPermissionDialog.dialog.show();
                        }
                        return;
                    case requestCodeStorage:
                        mHasMediaPermission = false;
                        if (storagePermissionDialog == null) {
                            DialogHelper.Builder builder = new DialogHelper.Builder(this, getString(R.string.request_media_permissions));

                            builder.title = getString(R.string.title_settings_dialog);
                            builder.positiveText = getString(R.string.setting);
                            DialogHelper.Builder negativeBuilder = builder.setNegativeButton(
                                    getString(R.string.cancel_setting), new CancelDialogListener(this));
                            negativeBuilder.requestCode = 2;
                            storagePermissionDialog = negativeBuilder.create();
                            storagePermissionDialog.dialog.show();
                        }
                        return;
                    default:
                        break;
                }
            }
            switch (requestCode) {
                case requestCodeCamera:
                    mHasCameraPermission = true;
                    if (mCamera == null) {
                        openCamera();
                    }
                    if (renderer.surfaceTexture != null) {
                        startPreview(renderer.surfaceTexture);
                    }
                    break;
                case requestCodeStorage:
                    registerPermissionCallback();
                    // A fresh path is created and handed to the renderer so the two stay in step.
                    outputPath = createOutputPath();
                    renderer.outputFile = new File(outputPath);
                    mHasMediaPermission = true;

                    try {
                        checkAudioPermission();
                    } catch (IllegalArgumentException e) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
            clearMsgFromActivity();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Loads CameraBackgroundTask through the BackgroundHandler instance; called from onCreate when
     * storage permission is already held and again after it is granted.
     */
    private void registerPermissionCallback() {
        BackgroundHandler.getInstance(this).load(new CameraBackgroundTask(this));
    }

    /**
     * Static, holding the activity only weakly, so queued and delayed messages do not keep a
     * destroyed activity alive; each message looks the activity up and is dropped if it is gone.
     */
    public static final class CaptureHandler extends Handler {
        WeakReference<CameraCaptureActivity> activityRef;

        public CaptureHandler(CameraCaptureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            CameraCaptureActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (what) {
                // The renderer's SurfaceTexture arrives in msg.obj; the activity becomes its frame
                // listener and the camera preview starts on it.
                case MSG_SURFACE_TEXTURE_AVAILABLE:
                    SurfaceTexture st = (SurfaceTexture) msg.obj;
                    st.setOnFrameAvailableListener(activity);
                    activity.startPreview(st);
                    break;
                case 1:
                    // nothing to do for this message
                    break;
                // A negative arg1 starts the take: it locks the timer button, queues
                // StartRecordingTask on the GL thread and schedules RecordProgressTask every 50
                // ms. A zero or positive arg1 shows the remaining whole seconds and reposts with
                // 1000 less. Example: 3000 shows 3, then 2 and 1 a second apart, then 0 hides the
                // text and at once posts -1000, which starts recording.
                case MSG_COUNT_DOWN:
                    if (msg.arg1 < 0) {

                        activity.disableAudioMessages();
                        if (activity.buttonAnimator != null) {
                            activity.buttonAnimator.animationEnabled = false;
                        }

                        activity.showRecordingState();
                        activity.recording = true;
                        activity.setCaptureEnabled(true);
                        activity.mLeftTimeButton.setEnabled(false);
                        activity.mGLView.queueEvent(new StartRecordingTask(activity));

                        if (activity.countdownTimer == null) {
                            activity.countdownTimer = new Timer();
                        }
                        if (activity.countdownTask == null) {
                            activity.countdownTask = new RecordProgressTask(activity);
                        }
                        activity.countdownTimer.schedule(activity.countdownTask, 0, 50);
                    } else {
                        // Integer division gives whole seconds, e.g. 2500 shows 2.
                        String valueStr = String.valueOf(msg.arg1 / 1000);
                        new StringBuilder("start record updateLeftTextView ::: ").append(valueStr);
                        if (valueStr.equals("0")) {
                            activity.mLeftTimeView.setVisibility(View.GONE);
                        } else {
                            activity.mLeftTimeView.setVisibility(View.VISIBLE);
                            activity.mLeftTimeView.setText(valueStr);
                        }
                        Message updateMsg;
                        updateMsg = Message.obtain();
                        updateMsg.what = MSG_COUNT_DOWN;
                        updateMsg.arg1 = msg.arg1 - 1000;
                        if (msg.arg1 == 0) {
                            this.sendMessage(updateMsg);
                        } else {
                            this.sendMessageDelayed(updateMsg, 1000);
                        }
                    }
                    break;
                // Enables the complete layout and button and gives the label the accent colour,
                // undoing disableCompleteButton.
                case MSG_SET_COMPLETE:
                    CameraCaptureActivity act = activityRef.get();
                    act.mCompleteLayout.setEnabled(true);
                    act.mCompleteButton.setEnabled(true);
                    act.mCompleteText.setTextColor(act.getResources().getColor(R.color.editor_main_color));
                    break;
                // An empty path returns without opening the editor or resetting. Otherwise it
                // scans the file, opens VideoEditorActivity with path, source flag and trace id,
                // dismisses the dialog and resets the take like delete, but keeps the file and
                // makes a new output path for the renderer.
                case MSG_START_EDIT:
                    Bundle bundle = msg.getData();
                    String outputPath = bundle.getString("bundle_key_path");
                    if (AppUtils.isEmpty(outputPath)) {
                        return;
                    }
                    int fromLocal = bundle.getInt("bundle_key_from_local", 0);
                    String traceId = bundle.getString("bundle_key_trace_id");
                    activity.broadcastMediaScan();

                    Intent intent = new Intent(activity, VideoEditorActivity.class);
                    intent.putExtra("video_path", outputPath);
                    new StringBuilder("camera record path = ").append(outputPath);
                    intent.putExtra("video_from_local", fromLocal);
                    intent.putExtra("video_trace_id", traceId);
                    activity.startActivity(intent);
                    activity.dismissLoadingDialog();

                    activity.cancelAutoFocus();

                    activity.showIdleState();
                    activity.disableCompleteButton();
                    activity.setCaptureEnabled(true);
                    activity.recording = false;
                    activity.markRecordingPending();


                    activity.enableAudioMessages();
                    activity.paused = false;
                    activity.progress = 0f;
                    activity.resetProgressView();
                    activity.handler.removeMessages(MSG_COUNT_DOWN);
                    activity.mLeftTimeView.setVisibility(View.GONE);
                    activity.setControlsVisible(false);


                    activity.outputPath = activity.createOutputPath();
                    activity.renderer.outputFile = new File(activity.outputPath);
                    activity.renderer.stopRecording();
                    break;
                // msg.obj holds a file path; it is scanned and goes through startVideoEditor, so
                // the editor opens after the usual delay.
                case MSG_SHOW_EDIT:
                    String path = msg.obj.toString();
                    activityRef.get().broadcastMediaScan();


                    activityRef.get().startVideoEditor(0, path);
                    break;
                case MSG_START_PROGRESS:
                    activityRef.get().progressController.start();
                    break;
                case MSG_STOP_PROGRESS:
                    activityRef.get().progressController.stop();
                    break;
                case MSG_RESET_PROGRESS:
                    activityRef.get().resetProgressView();
                    break;
                // Opens the publish screen for the file path in msg.obj, with video source 1, and
                // dismisses the loading dialog.
                case MSG_START_PUBLISH:
                    Intent intentPublish = new Intent(activity, PublishVideoActivity.class);
                    PublishLocalVideoInfo info = new PublishLocalVideoInfo();
                    info.setSourcePath(msg.obj.toString());
                    info.setVideoSource(1);
                    intentPublish.putExtra("publish_video_info", info);
                    activity.startActivity(intentPublish);
                    activity.dismissLoadingDialog();
                    break;
                // Loads the image at thumbnailPath into the local-videos button, falling back to
                // the default icon.
                case MSG_SHOW_CAPTURE:
                    CameraCaptureActivity act1 = activityRef.get();
                    ImageLoader2.loadUriImage(act1.getContext(), Uri.fromFile(new File(act1.thumbnailPath)),
                            act1.mLocalImageView, R.drawable.def_shoot_icon);
                    break;
                // Any code not listed here throws, so a new message type needs a case of its own.
                default:
                    throw new RuntimeException("unknown msg " + what);
            }
        }
    }

    /**
     * Field initialisers run before onCreate, so this receiver exists when onCreate registers it
     * for action_finish_camera_activity.
     */
    private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);

    /**
     * Like finishReceiver, created before onCreate so it is non-null when passed to the
     * OrientationHelper constructor.
     */
    private OrientationHelper.Listener buttonListener = new OrientationListener(this);
}
