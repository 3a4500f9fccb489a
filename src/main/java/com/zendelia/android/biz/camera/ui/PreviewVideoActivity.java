/*
 * Plays one local video, described by a parcelable CameraItemInfo, in a PlayerView with the seek
 * bar and like control turned off. launch starts it for a result with request code 101, using a
 * scale-up animation from the tapped view on Lollipop and later. The lifecycle methods forward to
 * the player and record resume and pause timestamps. The confirm button returns RESULT_OK, and the
 * caller's onActivityResult then confirms its selection. Two analytics events and a player
 * callback are created for each instance, and static accessors expose them.
 */
package com.zendelia.android.biz.camera.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.belralin.videoplayer.core.PlayerView;

import java.io.File;

import unnamed.AnalyticsEvents;
import unnamed.CameraMediaLoader;
import unnamed.EventSender;
import unnamed.PreviewPlayerCallback;
import unnamed.ContactUtils;
import unnamed.ShareData;
import unnamed.StopwatchEvent;

/**
 * 预览Activity.
 */

public class PreviewVideoActivity extends SwipeBackBaseActivity implements View.OnClickListener {
    /**
     * Written in onResume and through setResumeTime.
     */
    private long resumeTime;

    /**
     * Written in onPause whenever the player view exists.
     */
    private long pauseTime;
    public long playPosition;
    @BindView(R.id.playview)
    PlayerView mPlayView;
    private CameraItemInfo cameraItemInfo;
    private EventSender errorReporter = AnalyticsEvents.createEvent("Video Play Error");
    /**
     * The cast assumes the factory returns a StopwatchEvent for this name. Otherwise, construction
     * fails with a ClassCastException.
     */
    private StopwatchEvent bufferReporter =
            (StopwatchEvent)AnalyticsEvents.createEvent("Video Play Buffer 10s");

    /**
     * Built with this activity and installed on the player in onCreate.
     */
    private PlayerView.UgcPlayerViewCallback playerCallback = new PreviewPlayerCallback(this);

    /**
     * Stores the time and returns the same value.
     */
    public static long setResumeTime(PreviewVideoActivity activity, long time) {
        activity.resumeTime = time;
        return time;
    }

    public static StopwatchEvent getBufferReporter(PreviewVideoActivity activity) {
        return activity.bufferReporter;
    }

    public static EventSender getErrorReporter(PreviewVideoActivity activity) {
        return activity.errorReporter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_preview_video);
        // getExtras() must be non-null. launch always puts a bundle holding this key.
        cameraItemInfo = (CameraItemInfo)getIntent().getExtras().getParcelable("extra_camera_info");
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.preview_model_text);
        getToolBar().setTitleRightRightButtonText(R.string.sure_text);
        getToolBar().setTitleRightButtonTextColor(
                ContextCompat.getColor(getContext(), R.color.color_white));
        getToolBar().setTitleRightButtonBackground(R.drawable.shape_choose_video_sure_btn_bg);
        getToolBar().setTitleContent(R.string.preview_model_text);
        // 右上角确定
        getToolBar().mTitleRightRightLayout.setOnClickListener(this);
        cameraItemInfo.getFilePath();
        if (cameraItemInfo != null) {
            new StringBuilder(" width = ").append(cameraItemInfo.getWidth())
                    .append(" , height = ")
                    .append(cameraItemInfo.getHeight());
            // The player's height comes from the clip's width and height, and the same value is
            // reused for item.height below.
            mPlayView.setVideoSize(CameraMediaLoader.computeItemHeight(cameraItemInfo.getWidth(),
                    cameraItemInfo.getHeight()));
            ShareData item = new ShareData();
            item.title = cameraItemInfo.getFilePath();
            // The display width is the screen width, and the height is scaled from the clip's
            // proportions.
            item.width = ContactUtils.getScreenWidth();
            item.height =
                    CameraMediaLoader.computeItemHeight(cameraItemInfo.getWidth(),
                            cameraItemInfo.getHeight());
            // Builds a file Uri from the stored path, which the player uses as its source.
            item.uri = Uri.fromFile(new File(cameraItemInfo.getFilePath()));
            item.subtitle = "#000000";
            mPlayView.setVideoInfo(item);
            mPlayView.setUGCPlayerViewCallback(playerCallback);
            mPlayView.setSeekBarVisibility(false);
            mPlayView.setLikeEnabled(false);
        }
    }

    /**
     * 外部调用这个Activity方法
     */
    public static void launch(Activity activity, View v, int requestCode, CameraItemInfo itemInfo) {
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_camera_info", itemInfo);
        intent.putExtras(bundle);

        // Lollipop and later scale the new screen up from the bounds of v, starting at its
        // top-left corner with its full size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // activity support animation convert
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
                    v, 0, 0, v.getWidth(), v.getHeight());
            // 101 must match the request code that LocalVideoListActivity.onActivityResult checks.
            ActivityCompat.startActivityForResult(
                    activity, intent, 101, options.toBundle());
        } else {
            activity.startActivityForResult(intent, 101);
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

    @Override
    protected void onResume() {
        super.onResume();
        // The guard skips the player calls, and the timestamp, when the view was not bound.
        if (mPlayView != null) {
            mPlayView.onResume();
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayView != null) {
            mPlayView.onPause();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayView != null) {
            // The player is stopped only when the activity is destroyed. onPause only pauses it.
            mPlayView.onStop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_right_layout:
                // RESULT_OK tells the caller, which started this screen with request code 101, to
                // go on with the chosen video.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

}
