/*
 * Drives the video recording screen: it refuses entry without a login or while an upload is
 * running, checks camera, microphone and storage permissions, and records video as a series of
 * segments through the RecorderWrapper's streamer. Each tap on the capture button either starts a
 * segment, optionally after a 3, 5 or 10 second countdown, or stops the running one. A
 * ProgressTimer adds up recorded milliseconds, while a ProgressController draws one bar per
 * segment plus a divider at the minimum length. The complete button unlocks once total progress
 * reaches the cloud minimum, and a two-tap delete removes the last segment's file, bar and time.
 * onResume starts the preview only when permissions allow; onPause stops any running segment and
 * the preview; onDestroy releases the streamer; static forwarders and MessageHandler let helper
 * objects reach private state.
 */
package com.zendelia.android.biz.camera.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Gravity;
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

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.camera.model.KsyRecordConfig;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.util.DensityUtils;
import com.zendelia.android.biz.editor.util.MusicUtils;
import com.zendelia.android.biz.editor.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.CloudSettings;
import unnamed.DensityUtils2;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.DownloadPaths;
import unnamed.FileUtil;
import unnamed.FinishReceiver;
import unnamed.FocusViewController;
import unnamed.ImageLoader2;
import unnamed.LoginLauncher;
import unnamed.MergeListener;
import unnamed.OrientationHelper;
import unnamed.PreviewTouchListener;
import unnamed.ProgressController;
import unnamed.ProgressTimer;
import unnamed.PublishManager;
import unnamed.RecordActivityTask;
import unnamed.RecordActivityUpdateTask;
import unnamed.RecordCountdownCallback;
import unnamed.RecordDialogCancelListener;
import unnamed.RecordDialogClickListener;
import unnamed.RecordSettings;
import unnamed.RecordTimerCallback;
import unnamed.RecorderWrapper;
import unnamed.TaskExecutor;
import unnamed.UserManager;

/**
 * 录制页面
 * 负责视频录制逻辑和交互逻辑
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    /************************ UI ************************/
    @BindView(R.id.camera_preview_view)
    PreviewGLSurfaceView mGLView;
    /**
     * Switches between cameras; the handler also resets the flash state, because the flash icon
     * depends on which camera faces the scene.
     */
    @BindView(R.id.exchange)
    ImageButton mExchangeButton;
    /**
     * Beauty toggle; its selected state is set to true in onCreate, so beauty starts switched on.
     */
    @BindView(R.id.beauty)
    ImageView mBeatyButton;
    @BindView(R.id.cancel)
    ImageButton mCancelButton;
    @BindView(R.id.left_time_button)
    ImageButton mLeftTimeButton;
    /**
     * Complete button; disableCompleteButton and enableCompleteButton keep it in step with its
     * layout and caption.
     */
    @BindView(R.id.complete)
    ImageButton mCompleteButton;
    @BindView(R.id.flash)
    ImageButton mFlashButton;
    /**
     * Countdown digits; setLeftTimeText hides this view when the text is "0".
     */
    @BindView(R.id.left_text)
    TextView mLeftTimeView;
    /**
     * Thumbnail of the latest local media, or a default icon when storage cannot be read.
     */
    @BindView(R.id.local)
    CircleImageView mLocalImageView;
    @BindView(R.id.capture_animation)
    ImageView mCaptureAnimView;
    @BindView(R.id.capture)
    ImageButton mCaptureButton;
    @BindView(R.id.focus_view)
    ImageView mFocusView;
    @BindView(R.id.delete)
    ImageButton mDeleteButton;
    /**
     * Container whose child views are the per-segment bars and dividers managed by
     * segmentProgress.
     */
    @BindView(R.id.progress_layout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.progress_1)
    View mProgressView;  //白色的进度条
    /**
     * Divider whose left margin is placed in onCreate at the fraction of screen width that the
     * minimum duration represents.
     */
    @BindView(R.id.minium_time_division)
    View mDivisionView; //进度条上的分割线
    @BindView(R.id.cancel_layout)
    RelativeLayout mCancelLayout;
    @BindView(R.id.complete_layout)
    RelativeLayout mCompleteLayout;
    @BindView(R.id.delete_layout)
    RelativeLayout mDeleteLayout;
    @BindView(R.id.local_layout)
    RelativeLayout mLocalLayout;
    @BindView(R.id.cancel_text)
    TextView mCancelText;
    @BindView(R.id.complete_text)
    TextView mCompleteText;
    @BindView(R.id.delete_text)
    TextView mDeleteText;
    @BindView(R.id.local_text)
    TextView mLocalText;

    /**
     * Pulse animation loaded from R.anim.capture_anim; startCaptureAnimation plays it on
     * mCaptureAnimView while a segment records.
     */
    private Animation captureAnimation;

    /************************ 录制 ************************/
    private ProgressTimer segmentRecorder;  // 录制倒计时
    /**
     * Holds the streamer that every recording, preview, torch and filter call goes through; code
     * checks both this and its streamer for null, because onDestroy clears the streamer.
     */
    private RecorderWrapper recorder;       // 相机管理者
    /**
     * Set only from the result of startRecord and cleared by stopRecord; it picks the branch taken
     * by a capture tap and guards delete.
     */
    private boolean recording;              // 是否正在录制
    /**
     * Time of the last camera permission request in epoch ms; 0 means none has been made, and
     * checkCameraPermission uses it to spot requests repeated within one second.
     */
    private long lastPermissionRequestTime;

    /**
     * Registers the screen's buttons and captions with OrientationHelper; its enabled and
     * animationEnabled flags are set from onResume, clearButtonLock and lockButtons.
     */
    private OrientationHelper buttonEffectHelper;
    /**
     * Created in onCreate and set to null in onDestroy, so any code that reads it through
     * getHandler must handle null.
     */
    private MessageHandler handler;
    private FocusViewController focusController;

    /**
     * The fixed 1080x1440 preview size (a 3:4 frame) goes into the recording config and is
     * independent of the output video size.
     */
    private final int previewWidth = 1080;
    private final int previewHeight = 1440;

    /************************ 权限 ************************/
    public final String[] cameraPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    /**
     * Storage permission requested in onCreate under storageRequestCode.
     */
    public final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Request codes 1 and 2 match the case labels in onRequestPermissionsResult.
     */
    public final int cameraRequestCode = 1;
    public final int storageRequestCode = 2;
    /**
     * Both flags must be true before capture, timer, flash or camera switch react to a tap.
     */
    private boolean hasCameraPermission;
    private boolean hasStoragePermission;
    /**
     * Dialogs are built once, the first time a request is denied, and reused on later denials.
     */
    private DialogHelper cameraPermissionDialog;
    private DialogHelper mediaPermissionDialog;

    /******************** 闪光灯 *********************/
    private final int flashClose = 0;  // 不开启闪光灯
    /**
     * Flash states double as indexes into flashIcons.
     */
    private final int flashOpen = 1;  // 开启闪光灯
    /**
     * Disabled is the start state and is chosen again after a switch when getFacing() returns 0;
     * in this state a flash tap does nothing.
     */
    private final int flashDisable = 2; // 无法闪光灯
    private final int[] flashIcons = new int[]{R.drawable.camera_flash_close, R.drawable.camera_flash_open,
            R.drawable.camera_flash_disable};

    /******************** 延时拍摄 *********************/
    private final int timerNone = 0;  // 无延时
    /**
     * Timer states index timerIcons, and the capture handler maps them to 0, 3000, 5000 or 10000
     * ms of delay.
     */
    private final int timerThree = 1;  // 三秒延时
    private final int timerFive = 2;  // 五秒延时
    private final int timerTen = 3;  // 十秒延时
    private final int[] timerIcons = new int[]{R.drawable.camera_left_seconds_none, R.drawable.camera_left_seconds_three,
            R.drawable.camera_left_seconds_five, R.drawable.camera_left_seconds_ten};

    /************************ 状态 ************************/
    String recordPath;
    /**
     * Counts taps on delete: 1 means the last segment is marked for deletion and blinking; a
     * second tap deletes it and resets the count to 0, and a capture tap also resets it.
     */
    private int deleteStep;         // 删除片段状态(0：正常，1：可删除）

    /************************ 状态 ************************/
    private int videoWidth;
    /**
     * Output size, bitrate and frame rate, read from RecordSettings in onCreate and copied into
     * the KsyRecordConfig.
     */
    private int videoHeight;
    private int videoBitrate;
    private int videoFps;

    /******************** options *********************/
    private int timerIndex = 0;
    /**
     * Starts at 2 so the disabled flash icon fits the camera opened first.
     */
    private int flashIndex = 2;
    /**
     * Set by openEditor so that onPause keeps the other music's state instead of releasing it
     * while the editor opens.
     */
    private boolean navigatingToEditor;

    private String recordFilePath;
    /**
     * Trace id from the launching intent, passed on to the local video list and to the editor.
     */
    private String traceId;

    /**
     * Setup runs in a fixed order: window flags before super.onCreate and setContentView, the
     * login and upload checks before any recorder is built, and the recorder before the preview
     * listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1 设置无标题、全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features such as no-title must be requested before content is set, so these calls
        // come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);

        // 已登录
        if (!UserManager.getInstance().isLoggedIn()) {
            // Without a login the user goes to the login screen and this activity ends before
            // building any recorder or listener.
            LoginLauncher.launch(this);
            finish();
            return;
        }

        // 正在上传视频，不能同时录制和上传
        if (PublishManager.publishing) {
            // Recording and publishing cannot run together, so the activity closes with a toast
            // while PublishManager reports an upload.
            ToastUtils.makeTextLong(this, R.string.wait_uploading);
            finish();
            return;
        }

        // 2 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 3.1 初始化录制配置：<宽、高、码率、帧率>
        videoWidth = RecordSettings.getWidth();
        videoHeight = RecordSettings.getHeight();
        videoBitrate = RecordSettings.getBitrate();
        videoFps = RecordSettings.getFps();
        // 3.2 初始化录制器
        KsyRecordConfig config = new KsyRecordConfig();
        // 3.3 置录制大小
        config.setRecordSize(videoWidth, videoHeight);
        // 3.4 置录制码率
        config.setRecordVideoBitrate(videoBitrate);
        // 3.5 置录制帧率
        config.setRecordFps(videoFps);
        // 3.6 置预览大小
        config.setPreviewSize(previewWidth, previewHeight);
        // 3.7 初始化录制器wrapper
        recorder = new RecorderWrapper(config);
        // Connects the recorder to the GL preview view; previewListener is already built, because
        // field initializers run at construction, before onCreate.
        recorder.setPreview(mGLView);
        mGLView.setPreviewListener(previewListener);

        // A missing extra leaves traceId null, and null is forwarded unchanged.
        traceId = getIntent().getStringExtra("intent_key_trace_id");

        // Runtime permissions exist from API 23; older versions grant at install time, so the
        // storage flag is set directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 4.1-1 检查储存权限，申请储存权限
            if (!hasPermissions(storagePermissions)) {
                // 若没有权限，则申请权限，会回调onRequestperssionsResult
                ActivityCompat.requestPermissions(RecordActivity.this,
                        storagePermissions, storageRequestCode);
            } // 4.1-2 已有权限
            else {
                // 关闭权限Dialog弹窗
                if (mediaPermissionDialog != null) {
                    mediaPermissionDialog.dismiss();
                }
                // 4.2-3 加载默认照片
                ImageLoader2.loadCircleImageWithPlaceholder(this.getContext(),
                        "", mLocalImageView, R.drawable.def_shoot_icon);
                // Reached only when storage is already granted; otherwise
                // onRequestPermissionsResult sets the flag later.
                hasStoragePermission = true;
            }
        } else {
            hasStoragePermission = true;
        }

        // 6 获取屏幕旋转管理器
        buttonEffectHelper = new OrientationHelper(this);
        // Icon views are registered as ROTATE and the text captions as HIDE.
        buttonEffectHelper.addView(mExchangeButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mLeftTimeButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mFlashButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mCancelButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mLocalImageView, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mCompleteButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mDeleteButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mBeatyButton, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mLeftTimeView, OrientationHelper.ViewKind.ROTATE);
        buttonEffectHelper.addView(mCancelText, OrientationHelper.ViewKind.HIDE);
        buttonEffectHelper.addView(mLocalText, OrientationHelper.ViewKind.HIDE);
        buttonEffectHelper.addView(mDeleteText, OrientationHelper.ViewKind.HIDE);
        buttonEffectHelper.addView(mCompleteText, OrientationHelper.ViewKind.HIDE);

        // 7 生成录制文件路径
        recordFilePath = createOutputPath();
        // 8 Handler用于倒计时和加载本地图片
        handler = new MessageHandler(RecordActivity.this);
        // 9 录制的独立倒计时
        segmentRecorder = new ProgressTimer(CloudSettings.getPublishVideoMaxMs(), segmentListener);
        // 10 结束录制广播
        IntentFilter finishFilter = new IntentFilter("action_finish_camera_activity");
        // Lets other components close this screen by sending the local broadcast
        // "action_finish_camera_activity"; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, finishFilter);

        // 11 底部有虚拟按钮的手机 - 处理 UI
        if (DeviceUtils.hasNavigationBar(RecordActivity.this)) {
            // On devices with an on-screen navigation bar, the capture, side and top buttons are
            // shrunk to fixed dp sizes and the local caption is moved under its icon to fit the
            // smaller space.
            mCaptureButton.getLayoutParams().width = DensityUtils2.dpToPx(50);
            mCaptureButton.getLayoutParams().height = DensityUtils2.dpToPx(50);
            mCaptureAnimView.getLayoutParams().width = DensityUtils2.dpToPx(56);
            mCaptureAnimView.getLayoutParams().height = DensityUtils2.dpToPx(56);

            mCancelButton.getLayoutParams().width = DensityUtils2.dpToPx(30);
            mCancelButton.getLayoutParams().height = DensityUtils2.dpToPx(30);

            mLocalImageView.setSize(DensityUtils2.dpToPx(30));
            mLocalImageView.invalidate();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.local);
            layoutParams.topMargin = DensityUtils2.dpToPx(2);
            mLocalText.setGravity(Gravity.CENTER);
            mLocalText.setLayoutParams(layoutParams);

            mDeleteButton.getLayoutParams().width = DensityUtils2.dpToPx(30);
            mDeleteButton.getLayoutParams().height = DensityUtils2.dpToPx(30);

            mCompleteButton.getLayoutParams().width = DensityUtils2.dpToPx(30);
            mCompleteButton.getLayoutParams().height = DensityUtils2.dpToPx(30);

            // The settings row shrinks to 40 dp to match the 22 dp top icons below.
            RelativeLayout r = (RelativeLayout) findViewById(R.id.camera_setting_layout);
            r.getLayoutParams().height = DensityUtils2.dpToPx(40);

            mExchangeButton.getLayoutParams().width = DensityUtils2.dpToPx(22);
            mExchangeButton.getLayoutParams().height = DensityUtils2.dpToPx(22);
            mLeftTimeButton.getLayoutParams().width = DensityUtils2.dpToPx(22);
            mLeftTimeButton.getLayoutParams().height = DensityUtils2.dpToPx(22);
            mFlashButton.getLayoutParams().width = DensityUtils2.dpToPx(22);
            mFlashButton.getLayoutParams().height = DensityUtils2.dpToPx(22);
        }

        // 12 聚焦动画控制器
        focusController = new FocusViewController((ImageView) findViewById(R.id.focus_view));

        // 13 隐藏Toolbar
        findViewById(R.id.toolbar).setVisibility(View.GONE);

        // 14 设置监听器
        mCaptureButton.setOnClickListener(this);
        // All listed views share the onClick switch below, which tells them apart by view id.
        mExchangeButton.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        mLocalLayout.setOnClickListener(this);
        mCompleteLayout.setOnClickListener(this);
        mFlashButton.setOnClickListener(this);
        mCompleteButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mLeftTimeButton.setOnClickListener(this);
        mBeatyButton.setOnClickListener(this);
        // 美颜按钮默认选择状态
        mBeatyButton.setSelected(true);

        // 15 初始化“完成”按钮的显示
        disableCompleteButton();

        // 16.1 进度条UI
        segmentProgress = new ProgressController(this);
        // The bar's full width stands for CloudSettings.getPublishVideoMaxMs() milliseconds.
        segmentProgress.bind(mProgressLayout, mProgressView);
        segmentProgress.setMaxDuration(CloudSettings.getPublishVideoMaxMs());
        // Divider x = screen width × min/max; for example 1080 px wide with a 3000 ms minimum and
        // 15000 ms maximum gives 1080 × 0.2 = 216 px.
        int offset = (int)(getResources().getDisplayMetrics().widthPixels * (CloudSettings.getPublishVideoMinMs() / (float)CloudSettings.getPublishVideoMaxMs()));
        // The divider is 2 dp wide and 3 dp tall, placed above the settings row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 3));
        params.leftMargin = offset;
        params.addRule(RelativeLayout.ABOVE, R.id.camera_setting_layout);
        // 进度条
        mDivisionView.setLayoutParams(params);

        // 17 录制按钮动画
        captureAnimation = AnimationUtils.loadAnimation(this, R.anim.capture_anim);

        // 18 本地图片按钮UI
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.camera_cancel);
        // The thumbnail is sized to the camera_cancel bitmap so the local button matches the
        // cancel button on the other side.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLocalImageView.setLayoutParams(params2);
        mLocalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Reading recent media needs storage access, so without it only the placeholder is shown.
        if (hasStoragePermission) {
            // 18.1.1 加载默认照片
            mLocalImageView.setImageResource(R.drawable.def_shoot_icon);
            // 18.1.2 加载最近录制的视频的第一帧画面
            loadLastLocalMedia();
        } else {
            // 18.2.1 加载默认照片
            ImageLoader2.loadCircleImageWithPlaceholder(this.getContext(),
                    "", mLocalImageView, R.drawable.def_shoot_icon);
        }

        // 19 清空视频cache
        FileUtil.deleteChildren(DownloadPaths.getDirectory(DownloadPaths.FileType.VIDEO));
    }

    /**
     * Built at construction time and attached to mGLView in onCreate; it receives this activity so
     * it can reach showFocusAt.
     */
    private final PreviewGLSurfaceView.TouchListener previewListener = new PreviewTouchListener(this);

    /**
     * Centres the focus ring on the touch point (x, y) in preview coordinates and starts its
     * animation.
     */
    private void showFocusAt(int x, int y) {
        // 因布局加载是异步的，需要确保FocusView有正确的尺寸
        if (mFocusView.getMeasuredWidth() == 0 || mFocusView.getMeasuredHeight() == 0) {
            // 强制FocusView进行测量
            mFocusView.measure(mGLView.getMeasuredWidth(), mGLView.getMeasuredHeight());
        }

        // 21.1 使聚焦图像可被看到
        focusController.focusView.setVisibility(View.VISIBLE);
        // The focus view is made visible here, so the visibility checks below pass whenever this
        // runs.
        focusController.focusView.setImageResource(R.drawable.focus);

        if (focusController.focusView.getVisibility() == View.VISIBLE) {
            // 21.2 启动聚焦动画
            focusController.startFocusAnimation();
            // 21.3 设置状态
            focusController.state.phase = 0;
        }

        // 21.4 将聚焦视图移到指定点
        float left = x - mFocusView.getMeasuredWidth() / 2;
        // Integer halves of the measured size centre the ring; a 120x120 ring tapped at (500, 700)
        // lands at left 440, top 640.
        float top = y - mFocusView.getMeasuredHeight() / 2;
        focusController.focusView.setX(left);
        focusController.focusView.setY(top);
        if (focusController.focusView.getVisibility() == View.VISIBLE) {
            focusController.startFocusAnimation();
        }
    }

    /**
     * These static methods forward to private members of the given instance so objects holding
     * only a RecordActivity reference can read or drive its state; each one is a single call with
     * no checks of its own.
     */
    public static void pauseSegmentsFor(RecordActivity self) {
        self.pauseSegments();
    }

    public static ProgressTimer getSegmentRecorder(RecordActivity self) {
        return self.segmentRecorder;
    }

    /**
     * Sets recordPath and returns it; MessageHandler's what 10 later loads the thumbnail from this
     * path.
     */
    public static String setRecordPath(RecordActivity self, String p) {
        return self.recordPath = p;
    }

    public static String getOutputPath(RecordActivity self) {
        return self.createOutputPath();
    }

    public static boolean startRecordingFor(RecordActivity self, String outputPath) {
        return self.startRecord(outputPath);
    }

    public static RecorderWrapper getRecorder(RecordActivity self) {
        return self.recorder;
    }

    public static MessageHandler getHandler(RecordActivity self) {
        return self.handler;
    }

    public static void resumeSegmentsFor(RecordActivity self) {
        self.resumeSegments();
    }

    public static void completeRecordingFor(RecordActivity self) {
        self.completeRecording();
    }

    public static void setLeftTimeEnabledFor(RecordActivity self, boolean enabled) {
        self.setLeftTimeEnabled(enabled);
    }

    public static void showFocusAt(RecordActivity self, int x, int y) {
        self.showFocusAt(x, y);
    }

    /**
     * Handles the finish broadcast registered in onCreate.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    /**
     * Each call submits a RecordActivityTask to the TaskExecutor and returns a new path in
     * AppConfig.cameraDirectory named "onlooker_" plus the current epoch ms plus ".mp4", so names
     * differ only by the millisecond of the call.
     */
    private String createOutputPath() {
        TaskExecutor.execute(new RecordActivityTask(this));
        return AppConfig.cameraDirectory + "onlooker_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Returns true only if every permission in the array is granted, stopping at the first missing
     * one; an empty array gives true.
     */
    private boolean hasPermissions(String[] strings) {
        boolean has = true;
        for (String string : strings) {
            int permitted = ActivityCompat.checkSelfPermission(this, string);
            if (permitted != PackageManager.PERMISSION_GRANTED) {
                has = false;
                break;
            }
        }
        return has;
    }

    @Override
    public void onClick(View view) {
        // A single dispatcher for all registered views, chosen by view id.
        switch (view.getId()) {

            // 密封分片录制
            case R.id.capture: {
                // Without both permissions a capture tap does nothing.
                if (hasCameraPermission && hasStoragePermission) {
                    // 对焦
                    if (recorder != null && recorder.streamer != null) {
                        // Each capture tap, start or stop, asks the camera to autofocus, with no
                        // callback.
                        recorder.streamer.getCameraCapture().autoFocus(null);
                    }

                    // While recording, the tap closes the current segment: the animation stops,
                    // the timer pauses, the streamer stops, and the progress bar seals the
                    // segment.
                    if (recording) {  // 录制已经开始了
                        // 停止抓拍动画等
                        stopCaptureAnimation();
                        // 停止时间计数器等
                        pauseSegments();
                        // 停止录制
                        stopRecord();

                        // 结束进度条UI等
                        segmentProgress.finishSegment();
                    } else { // 录制还未开始，开始录制
                        // If a delete was armed, the last segment is restored to its plain look
                        // (divider shown, blinking bar hidden) before the new segment starts.
                        if (segmentProgress.segments != null && segmentProgress.segments.size() != 0 && segmentProgress.container != null) {
                            ProgressController.ProgressSegment segment = segmentProgress.segments.get(segmentProgress.segments.size() - 1);
                            segment.divider.setVisibility(View.VISIBLE);
                            segment.bar.clearAnimation();
                            segment.bar.setVisibility(View.GONE);
                            segmentProgress.updateProgressLayout();
                        }
                        // Starting a segment cancels any armed delete, so the next delete tap arms
                        // again.
                        deleteStep = 0;
                        // Switches the bottom bar to recording mode before a countdown starts, so
                        // cancel and local are hidden during it.
                        setRecordingUi(true);

                        /** 倒计时拍摄 */
                        int delay = 0;
                        // Maps timerIndex to a delay in ms: 1 to 3000, 2 to 5000, 3 to 10000; 0
                        // and any other value give no delay.
                        switch (timerIndex) {
                            case 0:
                                delay = 0;
                                break;
                            case 1:
                                delay = 3000;
                                break;
                            case 2:
                                delay = 5000;
                                break;
                            case 3:
                                delay = 10000;
                                break;
                        }
                        // With a delay, this tap only disables completion and starts a countdown
                        // ProgressTimer with a RecordCountdownCallback, then leaves the switch;
                        // recording does not start in this method.
                        if (delay > 0) {
                            disableCompleteButton();
                            // The delay timer is a local object, and this activity keeps no
                            // reference to it.
                            ProgressTimer delayTimer = new ProgressTimer(delay, new RecordCountdownCallback(this, delay));
                            delayTimer.start();
                            break;
                        }

                        // 开始录制
                        if (startRecord(createOutputPath())) {
                            startCaptureAnimation();
                            // Completion unlocks only when progress already recorded meets the
                            // cloud minimum; for example, a 3000 ms minimum with 2000 ms recorded
                            // keeps it disabled.
                            if (segmentRecorder != null && segmentRecorder.progressMs >= CloudSettings.getPublishVideoMinMs()) {
                                enableCompleteButton();
                            } else {
                                disableCompleteButton();
                            }
                            // The capture button goes through disable then enable, and the timer
                            // button is kept disabled so the delay cannot change mid-segment.
                            setCaptureEnabled(false);
                            clearButtonLock();
                            if (buttonEffectHelper != null) {
                                buttonEffectHelper.animationEnabled = false;
                            }
                            startCaptureAnimation();
                            setCaptureEnabled(true);
                            // Progress timing resumes and a new segment bar opens only after
                            // startRecord succeeded.
                            setLeftTimeEnabled(false);
                            resumeSegments();
                            segmentProgress.startSegment();
                        } else {
                            // If the streamer refused to start, the bottom bar goes back to idle
                            // mode.
                            setRecordingUi(false);
                            break;
                        }
                    }
                }
                break;
            }

            case R.id.local_layout: {
                // Opens the local video list, forwarding the trace id under "publish_trace_id".
                Intent intent = new Intent(this, LocalVideoListActivity.class);
                intent.putExtra("publish_trace_id", traceId);
                startActivity(intent);
                break;
            }

            case R.id.cancel:
            case R.id.cancel_layout: {
                finish();
                break;
            }

            case R.id.delete:
            case R.id.delete_layout: {
                // Delete works only when at least one segment file exists and no segment is
                // recording.
                if (getRecordedCount() != 0 && !recording) {
                    deleteStep++;
                    // A count of 1 gives state 0 (arm, keep count); any other count gives state 1
                    // (delete, reset to 0). Trace: 0 → tap → 1 arms; tap → 2 deletes and resets to
                    // 0.
                    int deleteState = deleteStep == 1 ? 0 : 1;
                    deleteStep = deleteState == 0 ? deleteStep : 0;

                    if (deleteState == 0) {
                        // In the armed state the icon changes to a confirm icon and the last
                        // segment's bar blinks.
                        mDeleteButton.setImageResource(R.drawable.delete_confirm_button);
                        if (segmentProgress.segments != null && segmentProgress.segments.size() != 0 && segmentProgress.container != null) {
                            segmentProgress.showPendingSegment();
                            ProgressController.ProgressSegment segment = segmentProgress.segments.get(segmentProgress.segments.size() - 1);
                            segment.divider.setVisibility(View.GONE);
                            segment.bar.setVisibility(View.VISIBLE);
                            // Blinks the bar's background between the editor main colour and white
                            // every 500 ms, repeating without end and reversing each cycle,
                            // interpolated with ArgbEvaluator.
                            ObjectAnimator animator = ObjectAnimator.ofInt(segment.bar, "backgroundColor", new int[]{segmentProgress.progressView.getResources().getColor(R.color.editor_main_color), segmentProgress.progressView.getResources().getColor(R.color.video_editor_white)});
                            animator.setDuration(500);
                            animator.setRepeatCount(-1);
                            animator.setEvaluator(new ArgbEvaluator());
                            animator.setRepeatMode(ValueAnimator.REVERSE);
                            animator.start();
                        }
                    } else {
                        // Second tap: the icon resets and the last recorded file is deleted
                        // through the streamer.
                        mDeleteButton.setImageResource(R.drawable.delete_button);
                        if (recorder != null && recorder.streamer != null) {
                            recorder.streamer.deleteRecordFile(recorder.streamer.getLastRecordedFiles());
                        }
                        if (segmentProgress.segments != null && segmentProgress.segments.size() != 0 && segmentProgress.container != null) {
                            // Removes the last segment from the list and rolls the controller's
                            // width bookkeeping back to the values saved in that segment.
                            ProgressController.ProgressSegment segment = segmentProgress.segments.remove(segmentProgress.segments.size() - 1);
                            segmentProgress.restoreWidth = segment.previousWidth;
                            segmentProgress.lastWidth = segment.width;
                            segmentProgress.lastOffset = segment.offset;
                            segmentProgress.segmentActive = false;

                            // Any running fill animation is cancelled before widths are reset so
                            // it cannot overwrite them.
                            if (segmentProgress.progressAnimator != null) {
                                segmentProgress.progressAnimator.cancel();
                            }
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) segmentProgress.progressView.getLayoutParams();
                            params.width = segmentProgress.restoreWidth;
                            segmentProgress.progressView.setLayoutParams(params);
                            // Both views of the deleted segment leave the container, and the
                            // progress width becomes totalWidth minus lastWidth.
                            segmentProgress.container.removeView(segment.bar);
                            segmentProgress.container.removeView(segment.divider);
                            segmentProgress.setProgressWidth((int) (segmentProgress.totalWidth - segmentProgress.lastWidth));
                            segmentProgress.updateProgressLayout();

                            // With no segments left the whole progress container is hidden.
                            if (segmentProgress.segments.size() == 0) {
                                segmentProgress.container.setVisibility(View.GONE);
                            }
                        }
                        if (segmentRecorder != null) {
                            // Rewinds the timer to the last saved seek point; for example, if the
                            // last point is 9000 ms, progressMs becomes 9000 ms. With no points,
                            // progress is unchanged.
                            if (segmentRecorder.seekPoints.size() > 0) {
                                segmentRecorder.progressMs = segmentRecorder.seekPoints.remove(segmentRecorder.seekPoints.size() - 1);
                            }
                            // After the rewind, completion is allowed again only if progress still
                            // meets the minimum.
                            if (segmentRecorder.progressMs >= CloudSettings.getPublishVideoMinMs()) {
                                enableCompleteButton();
                            } else {
                                disableCompleteButton();
                            }
                        }
                    }

                    // Once the last file is gone the bottom bar returns to idle mode, showing
                    // local and cancel again.
                    if (getRecordedCount() == 0) {
                        setRecordingUi(false);
                    }
                }
                break;
            }


            // Completing seals the current segment and stops timing before completeRecording, then
            // sets animationEnabled through lockButtons.
            case R.id.complete_layout:
            case R.id.complete:
                stopCaptureAnimation();
                segmentProgress.finishSegment();
                pauseSegments();
                completeRecording();
                lockButtons();
                break;
            // Each tap advances the timer option 0 → 1 → 2 → 3 → 0 and shows the matching icon.
            case R.id.left_time_button:
                if (hasCameraPermission && hasStoragePermission) {
                    switch (timerIndex) {
                        case 0:
                            timerIndex = 1;
                            break;
                        case 1:
                            timerIndex = 2;
                            break;
                        case 2:
                            timerIndex = 3;
                            break;
                        case 3:
                            timerIndex = 0;
                            break;
                    }
                    mLeftTimeButton.setImageResource(timerIcons[timerIndex]);
                }
                break;
            // Flash toggles only between off (0) and on (1); in the disabled state (2) a tap has
            // no effect.
            case R.id.flash:
                if (hasCameraPermission && hasStoragePermission) {
                    switch (flashIndex) {
                        case 0:
                            flashIndex = 1;
                            // The icon changes only if turnOnTorch reports success, which it does
                            // not for a front camera.
                            if (turnOnTorch()) {
                                mFlashButton.setImageResource(flashIcons[flashIndex]);
                            }
                            break;
                        case 1:
                            flashIndex = 0;
                            turnOffTorch();
                            mFlashButton.setImageResource(flashIcons[flashIndex]);
                            break;
                    }
                }
                break;
            // Beauty off clears the streamer's image filter and the recorder's beautyFilter;
            // beauty on asks the recorder to enable it again.
            case R.id.beauty:
                if (recorder != null) {
                    if (mBeatyButton.isSelected()) {
                        mBeatyButton.setSelected(false);
                        if (recorder.streamer != null) {
                            recorder.streamer.getImgTexFilterMgt().setFilter((ImgFilterBase) null);
                        }
                        recorder.beautyFilter = null;
                    } else {
                        mBeatyButton.setSelected(true);
                        recorder.enableBeauty();
                    }
                }
                break;
            // Switches camera, then sets the flash state from getFacing(): 0 gives the disabled
            // state, any other value gives off.
            case R.id.exchange:
                if (hasCameraPermission && hasStoragePermission && recorder != null) {
                    if (recorder.streamer != null) {
                        boolean success = this.recorder.streamer.getCameraCapture().switchCamera();
                    }
                    // getFacing() is read after switchCamera, so it reports the camera now in use.
                    if (recorder.getFacing() == 0) {
                        flashIndex = flashDisable;
                    } else {
                        flashIndex = 0;
                    }
                    int i = flashIndex;
                    // With facing 1 the index is 0 at this point, so the torch is turned off.
                    if (recorder.getFacing() == 1) {
                        switch (i) {
                            case 0:
                                turnOffTorch();
                                break;
                            case 1:
                                turnOnTorch();
                                break;
                            case 2:
                                turnOffTorch();
                                break;
                        }
                    }
                    flashIndex = i;
                    mFlashButton.setImageResource(flashIcons[i]);
                }
                break;
        }
    }

    // 多段时合并后进入编辑，单段时直接进入编辑
    private void completeRecording() {
        // With more than one segment, the streamer gets a new output path and a MergeListener;
        // opening the editor is left to the code handling that listener.
        if (getRecordedCount() > 1) {
            if (recorder != null) {
                String outputPath = createOutputPath();
                MergeListener mergeListener = new MergeListener(this);
                if (recorder.streamer != null) {
                    recorder.streamer.stopRecord(outputPath, mergeListener);
                }
            }
        } else {
            // A single segment is stopped and opened directly; an empty path is passed when the
            // recorder or streamer is missing.
            stopRecord();
            openEditor(0,
                    recorder != null ? ((recorder.streamer != null) ? recorder.streamer.getLastRecordedFiles() : "") : "");
        }
    }

    /**
     * fromLocal is 0 on every call here; the path, flag and trace id go into intent extras.
     */
    private void openEditor(int fromLocal, String path) {
        // Set before leaving so onPause can tell the editor is opening.
        navigatingToEditor = true;
        showLoadingDialog(getString(R.string.loading_dialog));
        // The Bundle is used only to read back the trace id, which equals traceId.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_path", path);
        bundle.putString("bundle_key_trace_id", traceId);
        bundle.putInt("bundle_key_from_local", fromLocal);
        String editorTraceId = bundle.getString("bundle_key_trace_id");
        Intent intent = new Intent(this, VideoEditorActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("video_from_local", fromLocal);
        intent.putExtra("video_trace_id", editorTraceId);
        startActivity(intent);
        // startActivity returns without waiting for the editor, so the loading dialog is dismissed
        // straight away.
        dismissLoadingDialog();
    }

    private void setLeftTimeEnabled(boolean enabled) {
        mLeftTimeButton.setEnabled(enabled);
    }

    /**
     * Returns and stores whether the streamer started writing to outputPath; without a streamer
     * the result is false, and without a recorder the previous recording value is returned.
     */
    private boolean startRecord(String outputPath) {
        if (recorder != null) {
            recording = (recorder.streamer != null) ?
                    recorder.streamer.startRecord(outputPath) : false;
        }
        return recording;
    }

    private void stopRecord() {
        if (recorder != null && recorder.streamer != null) {
            recorder.streamer.stopRecord();
        }
        // Cleared even when there is no streamer, so the UI never stays in recording mode.
        recording = false;
    }

    /**
     * Recording mode shows delete and complete, hides local and cancel, and locks the timer
     * button; idle mode reverses all four.
     */
    private void setRecordingUi(boolean isRecording) {
        if (isRecording) {
            mLocalLayout.setVisibility(View.GONE);
            mCancelLayout.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.VISIBLE);
            mCompleteLayout.setVisibility(View.VISIBLE);
            mLeftTimeButton.setEnabled(false);
        } else {
            mLocalLayout.setVisibility(View.VISIBLE);
            mCancelLayout.setVisibility(View.VISIBLE);
            mDeleteLayout.setVisibility(View.GONE);
            mCompleteLayout.setVisibility(View.GONE);
            mLeftTimeButton.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean permissionPending;
        // checkCameraPermission returns true while permission is pending or denied; an
        // IllegalArgumentException from the probe ends the activity.
        try {
            permissionPending = checkCameraPermission();
        } catch (IllegalArgumentException e) {
            finish();
            return;
        }
        // The preview starts only when the camera check passed and nothing is pending.
        if (!permissionPending && hasCameraPermission) {
            if (!hasStoragePermission) {
                // Missing storage leaves a message shown for Integer.MAX_VALUE instead of starting
                // the preview.
                showMsg(R.string.lack_permission, Integer.MAX_VALUE);
            } else {
                clearMsgFromActivity();
                // Other audio is paused before the camera and microphone start.
                MusicUtils.pauseOtherMusic(this);
                if (buttonEffectHelper != null) {
                    buttonEffectHelper.enabled = true;
                }
                // The streamer is resumed before the preview starts, and beauty is applied after
                // the preview.
                if (recorder != null) {
                    if (recorder.streamer != null)
                        recorder.streamer.onResume();
                }
                if (recorder != null) {
                    if (recorder.streamer != null)
                        recorder.streamer.startCameraPreview();
                }
                if (recorder != null) {
                    recorder.enableBeauty();
                }
            }
        }
    }

    /**
     * Static with a WeakReference so pending delayed messages do not keep a finished activity
     * alive; messages arriving after it is collected are dropped.
     */
    public static final class MessageHandler extends Handler {
        private WeakReference<RecordActivity> activityRef;

        public MessageHandler(RecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordActivity activity = this.activityRef.get();
            if (activity != null)
                switch (msg.what) {
                    default:
                        break;
                    // what 2 opens the editor with msg.obj's string as the path, so obj must not
                    // be null.
                    case 2:  // 打开编辑页
                        activity.openEditor(0, msg.obj.toString());
                        break;
                    case 3:  // 倒计时
                        // arg1 is milliseconds left. Each step shows whole seconds and posts arg1
                        // − 1000 one second later; 0 shows "0" (hiding the view) and posts −1000
                        // at once, and the check here drops it. For example, 3000 shows 3, 2, 1,
                        // then hides.
                        if (msg.arg1 >= 0) {
                            activity.setLeftTimeText(String.valueOf(msg.arg1 / 1000));
                            Message message = Message.obtain();
                            message.what = 3;
                            message.arg1 = msg.arg1 - 1000;
                            if (msg.arg1 == 0) {
                                sendMessage(message);
                            } else {
                                sendMessageDelayed(message, 1000);
                            }
                        }
                        break;
                    // what 10 loads the thumbnail from recordPath, which setRecordPath must have
                    // set before.
                    case 10:
                        // 加载视频第一帧图像
                        ImageLoader2.loadUriImage(activity.getContext(),
                                Uri.fromFile(new File(activity.recordPath)),
                                activity.mLocalImageView,
                                R.drawable.def_shoot_icon);
                        break;
                }
        }
    }

    /**
     * Returns true when the caller must not start the camera yet (a request sent, or access
     * missing) and false when access is confirmed, which also dismisses the camera dialog.
     */
    private boolean checkCameraPermission() {
        boolean flag;

        if (Build.VERSION.SDK_INT >= 23) {  // 6.0
            // 1.1 检查权限
            if (!hasPermissions(cameraPermissions)) {
                // 1.2 没有权限，如果是首次申请
                if (lastPermissionRequestTime == 0) {
                    // The first request only records its time and falls through to the request
                    // below.
                    lastPermissionRequestTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastPermissionRequestTime < 1000) {
                    // 该方法太过频繁，有可能时系统返回没有权限的原因
                    flag = true;
                    // A second check within one second of a request is treated as an immediate
                    // denial: a lasting failure message is shown and no new request is sent.
                    showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
                    return flag;
                }

                // 1.3 申请权限
                lastPermissionRequestTime = System.currentTimeMillis();
                ActivityCompat.requestPermissions(RecordActivity.this, cameraPermissions, cameraRequestCode);
                flag = true;
                return flag;
            } else {
                hasCameraPermission = true;
                clearMsgFromActivity();
            }
        } else {  // 6.0以前 - 通过录音失败来判断是否有麦克风权限
            // 检测录音记录
            boolean noMicAccess = false;
            // Before API 23, microphone access is probed by starting an AudioRecord at 44100 Hz,
            // mono, 16-bit PCM, with a 44100-byte buffer.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    44100);
            try {
                audioRecord.startRecording();
                // if there is no permission, it still will get STATE_INITIALIZED
                audioRecord.getState();
                // A recorder that stays in the stopped state after startRecording, or any
                // exception, counts as no microphone access.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    noMicAccess = true;
                    showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
                }
            } catch (Exception e) {
                noMicAccess = true;
                showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
            } finally {
                // stop() may throw on a recorder that never started, so its exceptions are
                // ignored; release() always runs so the microphone is freed.
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }

            // Without microphone access the camera flag is cleared too, since both are needed to
            // record.
            if (noMicAccess) {
                flag = true;
                hasCameraPermission = false;
                return flag;
            } else {
                hasCameraPermission = true;
                clearMsgFromActivity();
            }
        }

        // Reached only when access is confirmed on either path.
        if (cameraPermissionDialog != null) {
            cameraPermissionDialog.dismiss();
        }
        flag = false;

        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls clearButtonLock, which sets buttonEffectHelper.enabled to false; onResume sets it
        // back to true.
        this.clearButtonLock();
        // Other music is released unless the editor is opening.
        if (!navigatingToEditor) {
            MusicUtils.releaseOtherMusic(this);
        }
        // A running segment is closed by simulating a capture tap, which saves the segment and
        // pauses the timer before the preview stops.
        if (recording) {
            onClick(mCaptureButton);
        }
        // The streamer is paused before its camera preview stops.
        if (recorder != null) {
            if (recorder.streamer != null) {
                recorder.streamer.onPause();
            }
        }
        if (recorder != null) {
            if (recorder.streamer != null) {
                recorder.streamer.stopCameraPreview();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the finish receiver registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (buttonEffectHelper != null) {
            buttonEffectHelper.stop();
        }
        if (handler != null) {
            handler = null;
        }
        // The timer stops and is set to null, so later calls to resumeSegments and pauseSegments
        // do nothing.
        pauseSegments();
        segmentRecorder = null;
        if (recorder != null) {
            if (recorder.streamer != null) {
                // Teardown clears the filter, log listener, display preview and background music
                // before release, then sets streamer to null so any later null check skips it.
                recorder.streamer.getImgTexFilterMgt().setFilter((ImgFilterBase) null);
                recorder.streamer.setOnLogEventListener(null);
                recorder.streamer.setDisplayPreview((GLSurfaceView) null);
                recorder.streamer.stopBgm();
                recorder.streamer.release();
                recorder.streamer = null;
            }
        }
    }

    /**
     * An empty result array, as when a request is interrupted, is ignored entirely.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限请求结果不为空
        if (grantResults.length != 0) {
            // 1. 赋予权限失败
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                // A request counts as failed if its first result, or its second when present, is
                // not granted.
                switch (requestCode) {
                    case 1:
                        showMsg(R.string.camera_failed_toast, Integer.MAX_VALUE);
                        hasCameraPermission = false;
                        // Camera denial builds the settings dialog once with a
                        // RecordDialogCancelListener and requestCode 1, then shows it on every
                        // denial.
                        if (cameraPermissionDialog == null) {
                            DialogHelper.Builder builder = new DialogHelper.Builder(RecordActivity.this, getString(R.string.request_camera_permissions));
                            builder.title = getString(R.string.title_settings_dialog);
                            builder.positiveText = getString(R.string.setting);
                            DialogHelper.Builder negativeBuilder = builder.setNegativeButton(getString(R.string.cancel_setting), new RecordDialogCancelListener(this));
                            negativeBuilder.requestCode = 1;
                            cameraPermissionDialog = negativeBuilder.create();
                        }
                        cameraPermissionDialog.dialog.show();
                        return;
                    case 2:
                        // Storage denial works the same way with RecordDialogClickListener and
                        // requestCode 2.
                        hasStoragePermission = false;
                        if (mediaPermissionDialog == null) {
                            DialogHelper.Builder builder = new DialogHelper.Builder(RecordActivity.this, getString(R.string.request_media_permissions));
                            builder.title = getString(R.string.title_settings_dialog);
                            builder.positiveText = getString(R.string.setting);
                            DialogHelper.Builder negativeBuilder = builder.setNegativeButton(getString(R.string.cancel_setting), new RecordDialogClickListener(this));
                            negativeBuilder.requestCode = 2;
                            mediaPermissionDialog = negativeBuilder.create();
                        }
                        mediaPermissionDialog.dialog.show();
                        return;
                    default:
                        break;
                }
            }
            // 2. 赋予权限成功
            switch (requestCode) {
                // A camera grant only sets the flag; the preview is started by onResume.
                case 1:
                    hasCameraPermission = true;
                    break;
                case 2:
                    // 重新加载
                    loadLastLocalMedia();
                    // A storage grant loads the thumbnail, sets the flag, then runs the camera
                    // check, which may send the camera request next.
                    hasStoragePermission = true;
                    try {
                        checkCameraPermission();
                    } catch (IllegalArgumentException e) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
            // Any other request code also lands here, so the message is cleared and super is
            // called for it too.
            clearMsgFromActivity();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * "0" hides the countdown view, which is how the countdown's last tick clears it; any other
     * text is shown.
     */
    public final void setLeftTimeText(String str) {
        if (str.equals("0")) {
            mLeftTimeView.setVisibility(View.GONE);
        } else {
            mLeftTimeView.setVisibility(View.VISIBLE);
            mLeftTimeView.setText(str);
        }
    }

    /**
     * Counts the segment files the streamer holds; without a recorder or streamer the count is 0.
     */
    private int getRecordedCount() {
        return recorder != null ? ((recorder.streamer != null) ? recorder.streamer.getRecordedFilesCount() : 0) : 0;
    }

    public final void setCaptureEnabled(boolean enabled) {
        mCaptureButton.setEnabled(enabled);
    }

    public final void clearButtonLock() {
        if (buttonEffectHelper != null) {
            buttonEffectHelper.enabled = false;
        }
    }

    /**
     * Sets the helper's animationEnabled flag, which the capture handler clears when a segment
     * starts.
     */
    public final void lockButtons() {
        if (buttonEffectHelper != null) {
            buttonEffectHelper.animationEnabled = true;
        }
    }

    /**
     * Enabling both the layout and the button, plus recolouring the caption, keeps the tap target
     * and its look consistent.
     */
    public final void enableCompleteButton() {
        mCompleteLayout.setEnabled(true);
        mCompleteButton.setEnabled(true);
        mCompleteText.setTextColor(getResources().getColor(R.color.editor_main_color));
    }

    private void disableCompleteButton() {
        mCompleteLayout.setEnabled(false);
        mCompleteButton.setEnabled(false);
        mCompleteText.setTextColor(getResources().getColor(R.color.default_text_dark));
    }

    /**
     * Shows the pause icon and plays the pulse while a segment records; stopCaptureAnimation
     * restores the capture icon and clears the pulse.
     */
    public final void startCaptureAnimation() {
        mCaptureButton.setImageResource(R.drawable.camera_capture_pause);
        captureAnimation.start();
        mCaptureAnimView.startAnimation(captureAnimation);
    }

    public final void stopCaptureAnimation() {
        mCaptureButton.setImageResource(R.drawable.camera_capture);
        captureAnimation.cancel();
        mCaptureAnimView.clearAnimation();
    }


    /**
     * Start and stop do nothing after onDestroy sets the timer to null.
     */
    private void resumeSegments() {
        if (segmentRecorder != null) {
            segmentRecorder.start();
        }
    }

    private void pauseSegments() {
        if (segmentRecorder != null) {
            segmentRecorder.stop();
        }
    }

    /**
     * Built and bound in onCreate; read directly by the click handler and by helpers holding this
     * activity.
     */
    public ProgressController segmentProgress; // 进度条UI


    /**
     * Field initializers run at construction, so this callback exists before onCreate passes it to
     * the segment ProgressTimer.
     */
    private ProgressTimer.ProgressListener segmentListener = new RecordTimerCallback(this);
    /**
     * Returns false without a recorder or with a front camera; otherwise true, even when no
     * streamer exists to switch the torch on.
     */
    private boolean turnOnTorch() {
        if (recorder != null) {
            if (recorder.streamer != null) {
                if (recorder.streamer.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT)  // 前置摄像头不支持闪光灯
                    return false;
                recorder.streamer.getCameraCapture().toggleTorch(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the recorder or streamer is missing.
     */
    private void turnOffTorch() {
        if (recorder != null) {
            if (recorder.streamer != null)
                recorder.streamer.getCameraCapture().toggleTorch(false);
        }
    }

    /**
     * Called from onCreate when storage is readable and again after a storage grant.
     */
    private void loadLastLocalMedia() {
        // The thumbnail lookup runs on a background thread, off the main thread.
        TaskExecutor.execute(new RecordActivityUpdateTask(this));
    }

}
