/*
 * Lets the user preview a local video, write a description, toggle a visibility flag and pick a
 * location before publishing. onCreate reads a PublishLocalVideoInfo from the "publish_video_info"
 * extra and starts PublishLogicService at once. It then sizes the preview and edit area from the
 * video's metadata and, while a nex encode is still needed, listens for encode broadcasts. The
 * public static methods read and change the activity's private state, so code outside the class
 * can act on it. Publishing broadcasts "action_publish_video" with the info; leaving without
 * publishing makes onDestroy broadcast "action_cancel_publish_video".
 */
package com.zendelia.android.biz.publishvideo.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.publishvideo.model.LocationModel;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.VideoEncodeReceiver;
import unnamed.VideoPreparedListener;
import unnamed.VideoCompletionListener;
import unnamed.DescLayoutListener;
import unnamed.DescTextWatcher;
import unnamed.PublishClickListener;
import unnamed.PublishDraftDao;
import unnamed.DensityUtils2;
import unnamed.SharedPrefsUtils;
import unnamed.AppUtils;

public class PublishVideoActivity extends BaseActivity {

    @BindView(R.id.video_view) public PublishVideoView mVideoView;
    @BindView(R.id.desc_edit) public EditText mDescEditText;
    @BindView(R.id.cover_text) public TextView mCoverText;
    @BindView(R.id.count_view) TextView mCountView;
    @BindView(R.id.secret_text) TextView mSecretText;
    @BindView(R.id.secret_layout) LinearLayout mSecretLayout;
    @BindView(R.id.position_layout) RelativeLayout mLocationLayout;
    @BindView(R.id.edit_layout) RelativeLayout mEditLayout;
    @BindView(R.id.secret_image) ImageView mSecretImage;
    @BindView(R.id.position_txt) TextView mPositionText;
    @BindView(R.id.edit_wrapper) LinearLayout mEditWrapperLayout;

    /**
     * Starts at -1 and changes only through setEditTopOffset; refreshEditLayout adds it into its
     * height sum.
     */
    private int editTopOffset = -1;
    private String locationUid;
    /**
     * receiverRegistered records whether onCreate registered encodeResultReceiver, so onDestroy
     * unregisters only then. published stops onDestroy from broadcasting a cancel after a publish.
     */
    private boolean isSecret, receiverRegistered, published;
    private int videoHeight;
    private PublishLocalVideoInfo localVideoInfo;
    private BroadcastReceiver encodeResultReceiver = new VideoEncodeReceiver(this);
    private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new DescLayoutListener(this);
    private TextWatcher textWatcher = new DescTextWatcher(this);
    private View.OnClickListener clickListener = new PublishClickListener(this);

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_video_layout);
        localVideoInfo = (PublishLocalVideoInfo) getIntent().getSerializableExtra("publish_video_info");
        // finish here still leads to onDestroy, which sends the cancel broadcast because published
        // is false.
        if (localVideoInfo == null) {
            finish();
            return;
        }
        // The same flag goes to setPublic here and again in publish, so the service first receives
        // the initial toggle state.
        isSecret = true;
        localVideoInfo.setPublic(isSecret);
        // Started before any layout work with tryAgain false; publish may start it again with
        // true.
        startPublishService(false);
        if (localVideoInfo.needNexEncode()) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter("encode_nex_success");
            filter.addAction("encode_nex_failed");
            filter.addAction("encode_ksy_success");
            LocalBroadcastManager.getInstance(this).registerReceiver(encodeResultReceiver, filter);
        }
        getToolBar().setTitleContent(R.string.publish_video);
        getToolBar().setTitleRightButtonEnable(true);
        getToolBar().setTitleRightButtonTextColor(getResources().getColor(R.color.white));
        getToolBar().setTitleRightRightButtonText(R.string.publish_share);
        getToolBar().setTitleRightButtonBackground(R.drawable.shape_choose_video_sure_btn_bg);
        getToolBar().mTitleRightRightLayout.setOnClickListener(clickListener);

        // If the metadata can't be read, both sizes stay 0 and the portrait branch below is taken.
        VideoSize videoSize = readVideoSize();
        int coverWidth = DensityUtils2.dpToPx(120.0F);
        if (localVideoInfo.getVideoSource() == 0) {
            new StringBuilder("publish ::: width = ").append(videoSize.width)
                    .append("   height = ").append(videoSize.height);
            // The integer division runs first. For a cover width of 362 px, landscape gives 90*3 =
            // 270 and portrait gives 120*4 = 480, both a little under the exact 4:3 sizes.
            if (videoSize.width > videoSize.height) {
                videoHeight = (coverWidth / 4) * 3;
            } else {
                videoHeight = (coverWidth / 3) * 4;
            }
        } else {
            float ratio = readVideoRatio();
            if (ratio == -1) { //如果获取不到视频宽高比，直接返回
                finish();
                return;
            }
            // Truncates. With a coverWidth of 360, a ratio of 0.5625 gives a box 202 px high and a
            // ratio of 1.78 gives 640.
            videoHeight = (int) (coverWidth * ratio);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, videoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mVideoView.setLayoutParams(params);
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnPreparedListener(preparedListener);
        // No encode needed plays the source file, and a finished encode plays the nex output. A
        // pending encode shows mCoverText, sized to the same box, in place of playback.
        if (!localVideoInfo.needNexEncode()) {
            mCoverText.setVisibility(View.GONE);
            mVideoView.setVideoPath(localVideoInfo.getSourcePath());
            mVideoView.start();
        } else if (localVideoInfo.nexEncodeCompleted()) {
            mCoverText.setVisibility(View.GONE);
            mVideoView.setVideoPath(localVideoInfo.getNexEncodePath());
            mVideoView.start();
        } else {
            mCoverText.getLayoutParams().width = coverWidth;
            mCoverText.getLayoutParams().height = videoHeight;
            mCoverText.setVisibility(View.VISIBLE);
        }
        // The edit area starts exactly as tall as the video box, to its right; refreshEditLayout
        // later grows it.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.video_view);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mEditLayout.setLayoutParams(params2);
        mEditLayout.setPadding((int) getResources().getDimension(R.dimen.publish_edit_padding), 0, 0, 0);
        // An empty stored value skips the hint lookup and keeps the layout's own hint.
        String defaultSentence = SharedPrefsUtils.getString2(this, "cloud_setting_pref",
                "publishDefaultSentence", "");
        if (!defaultSentence.equals("")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(defaultSentence);
                // Array index 0 gives the hint for video source 0 and index 1 the hint for source
                // 1; other sources keep the layout hint. A parse error or a missing index throws
                // JSONException, which is only printed.
                if (localVideoInfo.getVideoSource() == 0) {
                    mDescEditText.setHint(jsonArray.get(0).toString());
                } else if (localVideoInfo.getVideoSource() == 1) {
                    mDescEditText.setHint(jsonArray.get(1).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mSecretImage.setSelected(isSecret);
        if (localVideoInfo.getDesc() != null) {
            mDescEditText.setText(localVideoInfo.getDesc());
        }
        mDescEditText.requestFocus();
        mDescEditText.setFocusable(true);
        mDescEditText.setFocusableInTouchMode(true);
        // Attached after setText, so the prefilled description does not fire the watcher.
        mDescEditText.addTextChangedListener(textWatcher);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) mEditWrapperLayout.getLayoutParams();
        textParams.addRule(RelativeLayout.ABOVE, R.id.count_view);
        mEditWrapperLayout.setOnClickListener(clickListener);
        mLocationLayout.setOnClickListener(clickListener);
        mSecretLayout.setOnClickListener(clickListener);
        // Registered on the decor view, so it runs after each layout pass of the whole window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * tryAgain goes into the "upload_try_again" extra alongside the current localVideoInfo.
     */
    private void startPublishService(boolean tryAgain) {
        Intent serviceIntent = new Intent(this, PublishLogicService.class);
        serviceIntent.putExtra("upload_try_again", tryAgain);
        serviceIntent.putExtra("publish_video_info", localVideoInfo);
        startService(serviceIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any failure is swallowed and leaves width and height at 0, including a missing metadata
     * value that makes Integer.valueOf throw. The retriever is released either way.
     */
    private VideoSize readVideoSize() {
        VideoSize size = new VideoSize();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localVideoInfo.getSourcePath());
            size.width = Integer.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//宽
            size.height = Integer.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//高
        } catch (Exception ex) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return size;
    }

    /**
     * Returns height over width as stored, swapped when the rotation tag is 90 or 270, so both
     * arms of the width test yield the displayed height divided by the displayed width. A
     * 1920x1080 clip tagged 90 gives 1.78, and tagged 0 gives 0.5625. Any exception, such as
     * missing rotation metadata, leaves -1.
     */
    private float readVideoRatio() {
        float ratio = -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localVideoInfo.getSourcePath());
            int width = Integer.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//宽
            int height = Integer.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//高
            int orientation = Integer.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));//方向
            if (width > height) {
                if (orientation != 90 && orientation != 270) {
                    ratio = height / (width * 1.0f);
                } else {
                    ratio = width / (height * 1.0f);
                }
            } else {
                if (orientation != 90 && orientation != 270) {
                    ratio = height / (width * 1.0f);
                } else {
                    ratio = width / (height * 1.0f);
                }
            }
        } catch (Exception ex) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return ratio;
    }

    public static int getEditTopOffset(PublishVideoActivity activity) {
        return activity.editTopOffset;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static int setEditTopOffset(PublishVideoActivity activity, int editTopOffset) {
        activity.editTopOffset = editTopOffset;
        return editTopOffset;
    }

    // 根据输入行数调整编辑区高度
    public static void refreshEditLayout(PublishVideoActivity activity) {
        // Height is (lines - 1) * line height + editTopOffset + the secret row's height, never
        // less than videoHeight. With 3 lines of 40 px, an offset of 100 and a 60 px row this is
        // 240, so a 270 px video keeps 270. Six lines give 360, and the box grows.
        int realHeight = (activity.mDescEditText.getLineCount() - 1) * activity.mDescEditText.getLineHeight()
                + activity.editTopOffset;
        realHeight += activity.mSecretLayout.getHeight();
        RelativeLayout.LayoutParams params;
        if (realHeight >= activity.videoHeight) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, realHeight);
        } else {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, activity.videoHeight);
        }
        // Unlike the params set in onCreate, these carry no ALIGN_PARENT_RIGHT rule; the left
        // padding matches onCreate's.
        params.addRule(RelativeLayout.RIGHT_OF, R.id.video_view);
        activity.mEditLayout.setLayoutParams(params);
        activity.mEditLayout.setPadding((int) activity.getResources().getDimension(R.dimen.publish_edit_padding), 0, 0, 0);
    }

    public static void updateCountView(PublishVideoActivity activity) {
        // String.length counts UTF-16 units, and the 200 is only display text in this method.
        int count = activity.mDescEditText.getText().toString().length();
        activity.mCountView.setText(count + "/200");
    }

    public static void toggleSecret(PublishVideoActivity activity) {
        // A true isSecret shows publish_secret_level1 and a false one shows level2; the image's
        // selected state mirrors the flag.
        activity.isSecret = !activity.isSecret;
        if (activity.isSecret) {
            activity.mSecretText.setText(activity.getString(R.string.publish_secret_level1));
        } else {
            activity.mSecretText.setText(activity.getString(R.string.publish_secret_level2));
        }
        activity.mSecretImage.setSelected(activity.isSecret);
    }

    public static String getLocationUid(PublishVideoActivity activity) {
        return activity.locationUid;
    }

    public static void publish(PublishVideoActivity activity) {
        // Set first so that onDestroy, reached through finish below, sends no cancel broadcast.
        activity.published = true;
        Intent intent = new Intent("action_publish_video");
        String desc = activity.mDescEditText.getText().toString();
        // A description that AppUtils.isEmpty finds empty after trimming is replaced by "...";
        // otherwise the untrimmed text is kept.
        if (!AppUtils.isEmpty(desc.trim())) {
            activity.localVideoInfo.setDesc(desc);
        }else {
            activity.localVideoInfo.setDesc("...");
        }
        activity.localVideoInfo.setPublic(activity.isSecret);
        intent.putExtra("publish_video_info", activity.localVideoInfo);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        // When PublishLogicService.IS_DESTROY is set, the service is started again with tryAgain
        // true. If any stored draft exists, the first one replaces the current info.
        if (PublishLogicService.IS_DESTROY) {
            PublishDraftDao dao = PublishDraftDao.getInstance(activity);
            List<PublishLocalVideoInfo> draftList = dao.loadDrafts();
            if (draftList.size() > 0) {
                activity.localVideoInfo = draftList.get(0);
            }
            activity.startPublishService(true);
        }
        activity.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only what onCreate registered; an early finish before registration leaves
        // the flag false.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(encodeResultReceiver);
        }
        if (!published) {
            Intent intent = new Intent("action_cancel_publish_video");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LocationActivity.requestCode is 1.
        if (requestCode == LocationActivity.requestCode && resultCode == RESULT_OK) {
            if (data == null) {
                // An OK result with no data clears the chosen uid but leaves the position text as
                // it was.
                locationUid = null;
                return;
            }

            LocationModel.Location location = (LocationModel.Location) data.getSerializableExtra(LocationActivity.keyData);
            if (location == null) return;

            // An empty name resets the text to the default and clears locationUid; any address and
            // coordinates already on localVideoInfo stay unchanged.
            if (AppUtils.isEmpty(location.getName())) {
                mPositionText.setText(getResources().getString(R.string.position_default));
                locationUid = null;
                return;
            }

            // The uid stays in the activity and is read back through getLocationUid. Name and
            // coordinates go onto localVideoInfo, which publish sends.
            locationUid = location.getUid();
            mPositionText.setText(location.getName());
            localVideoInfo.setUserSelectAddress(location.getName());
            localVideoInfo.setUserSelectLat(location.getLocation().getLat());
            localVideoInfo.setUserSlectLng(location.getLocation().getLng());
        }
    }

    /**
     * Holds readVideoSize's result; both fields stay 0 when the metadata can't be read.
     */
    final class VideoSize {
        int width, height;
    }
}
