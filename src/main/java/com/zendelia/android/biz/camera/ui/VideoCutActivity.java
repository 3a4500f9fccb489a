/*
 * Lets the user choose a time window of a video, play it back, and export the trimmed clip before
 * handing it to the editor screen. onCreate builds a VideoEditorPresenter from the launching
 * intent, starts loading the video and its thumbnails, and keeps a blocking dialog up. View setup
 * in initViews is reachable only through its static wrapper. The static accessors at the end give
 * code outside the class access to trimOffset, trimEnd, playPosition, encoding and outputPath.
 * Pressing next applies the trim, and startVideoEditor sends outputPath on to VideoEditorActivity
 * and closes this screen.
 */
package com.zendelia.android.biz.camera.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.BlockingLoadingDialog;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.model.VideoThumbnail;
import com.zendelia.android.biz.editor.widget.NexDisplayWrapper;
import com.zendelia.android.biz.editor.widget.rangeseekbar.trim.VideoCutRangeSeekBar;

import java.util.List;

import unnamed.CloudSettings;
import unnamed.CompletedListenerWrapper;
import unnamed.PlayToggleListener;
import unnamed.StoragePaths;
import unnamed.VideoCutCompleteListener;
import unnamed.VideoCutDirectExportListener;
import unnamed.VideoCutEncodeStateListener;
import unnamed.VideoCutFinishReceiver;
import unnamed.VideoCutLoadCompleteListener;
import unnamed.VideoCutScrollListener;
import unnamed.VideoCutSeekBarListener;
import unnamed.VideoCutStateListener;
import unnamed.VideoCutThumbnailListener;
import unnamed.VideoEditorPresenter;
import unnamed.ContactUtils;

/**
 * 视频剪切页面
 */

public class VideoCutActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Horizontal inset in pixels, read once in onCreate. It is subtracted from both sides of the
     * screen width for the thumbnail strip and added into the width of the strip's padding views.
     */
    private int seekBarPadding;
    private String outputPath;
    /**
     * Read from the "video_trace_id" intent extra and passed unchanged to the editor screen in
     * startVideoEditor.
     */
    private String traceId;
    @BindView(R.id.cancel)
    TextView mCancelButton;
    @BindView(R.id.display)
    NexDisplayWrapper mDisplayView;
    @BindView(R.id.range_seek_bar)
    public VideoCutRangeSeekBar mRangeSeekBar;
    @BindView(R.id.next)
    TextView mNextButton;
    @BindView(R.id.video_length_limit_txt)
    TextView mLimitTextView;
    @BindView(R.id.playButton)
    public ImageView mPlayButton;
    @BindView(R.id.seek_bar_bg_view)
    RecyclerView mSeekBarBgView;
    private VideoEditorPresenter videoController;
    /**
     * While true, dismissLoadingDialog does nothing, so the dialog shown in onCreate stays up
     * until clearInitializing resets this flag.
     */
    private boolean initializing;
    /**
     * Added to the seek bar's start and end ranges to turn positions within the visible window
     * into positions in the whole video. Set from outside through setTrimOffset.
     */
    private int trimOffset;
    /**
     * Starts at the maximum publish length; updateTrimRange later sets it to the end range plus
     * trimOffset, capped at the video duration.
     */
    private int trimEnd;
    private TrimThumbnailAdapter seekBarAdapter;
    private int playPosition;
    /**
     * Records whether the last updateTrimRange call found the editor in state 3; read through
     * isEncoding.
     */
    private boolean encoding;
    private BlockingLoadingDialog loadingDialog;
    /**
     * These listeners are built at field initialization, so they exist before onCreate and
     * initViews register them; each one is handed this activity.
     */
    private VideoCutRangeSeekBar.OnSeekBarChangeListener rangeChangeListener = new VideoCutSeekBarListener(this);
    private BroadcastReceiver finishReceiver = new VideoCutFinishReceiver(this);
    private VideoEditor.StateChangeListener editorStateListener = new VideoCutStateListener(this);
    private VideoEditor.OnCompletedListener editorCompletedListener = new VideoCutLoadCompleteListener(this);
    public VideoEditor.OnVideoThumbnailChangedListener thumbnailChangedListener = new VideoCutThumbnailListener(this);
    private VideoEditor.EncodeStateInterface encodeStateListener = new VideoCutEncodeStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before setContentView, which is required
        // for requestWindowFeature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_cut_layout);
        ButterKnife.bind(this);
        // The flag is set before the dialog is shown so that any dismiss request made during
        // loading is ignored.
        initializing = true;
        showLoadingDialog();
        traceId = getIntent().getStringExtra("video_trace_id");
        videoController = new VideoEditorPresenter(this, mDisplayView, editorStateListener, getIntent());
        seekBarPadding = (int) getResources().getDimension(R.dimen.video_cut_seek_bar_padding);

        // Default end of the trim window until updateTrimRange recomputes it.
        trimEnd = CloudSettings.getPublishVideoMaxMs();
        IntentFilter finishFilter = new IntentFilter("action_finish_video_cut_activity");
        // Lets a local broadcast with this action reach finishReceiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,finishFilter);
        if (videoController != null) {
            if (videoController.editor != null) {
                // Only starts loading here; the views are configured later through the static
                // initViews hook.
                videoController.editor.load(editorCompletedListener);
            }
            /* 加载缩略图 */
            int num = videoController.getSeekPositions().size();
            if (videoController.editor != null) {
                videoController.editor.addLoadThumbnailListener(thumbnailChangedListener);
                videoController.editor.startLoadThumbnail(num);
            }
        }
    }

    /**
     * Wires the click handlers and gives the range bar the maximum publish length as both total
     * and max, with the whole span selected. It then builds the thumbnail strip. videoController
     * is used here without a null check, so it must already exist.
     */
    private void initViews() {
        mCancelButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mDisplayView.setOnClickListener(this);
        // Integer division gives whole seconds; for example, 15500 ms is shown as 15.
        mLimitTextView.setText(getResources().getString(R.string.cut_activity_comment_1) + CloudSettings.getPublishVideoMaxMs() / 1000 + getResources().getString(R.string.cut_activity_comment_2));
        mRangeSeekBar.setOnSeekBarChangeListener(rangeChangeListener);
        mRangeSeekBar.setTotal(CloudSettings.getPublishVideoMaxMs());
        mRangeSeekBar.setMax(CloudSettings.getPublishVideoMaxMs());
        mRangeSeekBar.setStartRange(0);
        mRangeSeekBar.setEndRange(CloudSettings.getPublishVideoMaxMs());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSeekBarBgView.setLayoutManager(linearLayoutManager);
        mSeekBarBgView.addOnScrollListener(new VideoCutScrollListener(this));
        int recyclerWidth = ContactUtils.getScreenWidth() - seekBarPadding * 2;
        int itemHeight = (int) getResources().getDimension(R.dimen.video_cut_seek_bar_height);
        int itemWidth = 0;
        // A nonzero segmentLength cached on the presenter is reused, so the size calculation below
        // runs only until it succeeds once.
        if (videoController.segmentLength != 0) {
            itemWidth = videoController.segmentLength;
        } else {
            int maxDuration = CloudSettings.getPublishVideoMaxMs();
            // Without video info, itemWidth and segmentLength both stay 0, so a later call tries
            // the calculation again.
            if (videoController.videoInfo != null) {
                // scale is milliseconds per strip pixel; for example, 15000 ms over a 1000 px
                // strip gives 15. totalLength scales the strip by duration over maximum, so a
                // 30000 ms video gives 2000 px.
                videoController.scale = (float) CloudSettings.getPublishVideoMaxMs() / recyclerWidth;
                videoController.totalLength = (int) (recyclerWidth * ((float) videoController.videoInfo.getDuration() / maxDuration));
                /* 缩略图宽度按视频宽高比和进度条高度计算 */
                itemWidth = (int) ((float) videoController.videoInfo.getWidth() / videoController.videoInfo.getHeight() * itemHeight);
                videoController.segmentLength = itemWidth;
            }
        }
        seekBarAdapter = new TrimThumbnailAdapter(this, videoController.getSeekPositions(), videoController, itemWidth);
        // The padding views at each end line up the first and last thumbnails with the range bar's
        // handles rather than with the screen edge.
        seekBarAdapter.headerView = createPaddingView();
        seekBarAdapter.footerView = createPaddingView();
        mSeekBarBgView.setAdapter(seekBarAdapter);
    }

    /**
     * Builds a blank view whose width is the strip inset plus the range bar's handle width, minus
     * 10 pixels, at full height.
     */
    private View createPaddingView() {
        View view = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                seekBarPadding + mRangeSeekBar.getLeftRightThumbnailWidth() - 10, ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Lays out one header, one cell per seek position and one footer, so there are always
     * positions.size() + 2 items. Thumbnail cells take their bitmaps from the editor on each bind.
     */
    public final class TrimThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {
        private final int typeHead = 0, typeThumbnail = 1, typeFoot = 2;
        private Context context;
        private LayoutInflater inflater;
        private List<Integer> positions;
        View headerView, footerView;
        private VideoEditorPresenter controller;
        private int itemWidth;
        /**
         * Becomes true once a RecyclerView attaches this adapter; nothing here sets it back.
         */
        public boolean attached;

        @Override
        public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            attached = true;
        }

        public TrimThumbnailAdapter(Context context, List<Integer> positions, VideoEditorPresenter controller, int itemWidth) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.positions = positions;
            this.controller = controller;
            this.itemWidth = itemWidth;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThumbnailHolder holder;
            if (viewType == typeHead) {
                holder = new ThumbnailHolder(headerView);
            } else if (viewType == typeFoot) {
                holder = new ThumbnailHolder(footerView);
            } else {
                View view = inflater.inflate(R.layout.seek_bar_bg_item, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                holder = new ThumbnailHolder(view);
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {

            // Header and footer cells have no image to bind.
            if (getItemViewType(position) != typeHead && getItemViewType(position) != typeFoot) {
                Bitmap bitmap = null;
                if (controller.editor != null) {
                    // The header takes position 0, so thumbnails are looked up one index lower.
                    // With no bitmap yet, the holder's image is cleared.
                    VideoThumbnail thumbnail = controller.editor.pickThumbnailByPos(position - 1);
                    if (thumbnail != null) {
                        bitmap = thumbnail.getThumbnail();
                    }
                }
                if (bitmap != null) {
                    holder.thumbnailView.setImageBitmap(bitmap);
                } else {
                    holder.thumbnailView.setImageDrawable(null);
                }
            }
        }

        @Override
        public final int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = typeHead;
            } else if (position == positions.size() + 1) {
                type = typeFoot;
            } else {
                type = typeThumbnail;
            }
            return type;
        }

        @Override
        public final int getItemCount() {
            return positions.size() + 2;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null) {
            // Lifecycle events are forwarded to the presenter so that it can manage playback.
            videoController.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.onActivityPaused(this);
        }
    }

    /**
     * Creates the dialog once and reuses it on later calls.
     */
    private void showLoadingDialog(){
        if(loadingDialog == null){
            loadingDialog = new BlockingLoadingDialog(this);
        }
        loadingDialog.showLoadingDialog();
    }

    private void dismissLoadingDialog(){
        // Does nothing when no dialog was ever created or while initializing is still true.
        if(loadingDialog != null && !initializing){
            loadingDialog.dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.playButton:
            case R.id.display:
                if (videoController != null) {
                    if (videoController.editor != null) {
                        // Toggles playback from the editor state: 1 pauses, 2 resumes, and 0 or
                        // any other value starts playback.
                        switch (videoController.editor.getState()) {
                            case 0:
                                videoController.editor.play();
                                break;
                            case 1:
                                videoController.editor.pause();
                                break;
                            case 2:
                                videoController.editor.resume();
                                break;
                            default:
                                videoController.editor.play();
                                break;
                        }
                    }
                }
                break;
            case R.id.next:
                /* 进行视频剪切工作 */
                if (videoController != null) {
                    showLoadingDialog();
                    VideoCutDirectExportListener directExportListener = new VideoCutDirectExportListener(this);
                    // The range is relative to the visible window, so the offset is added and the
                    // end is capped. For example, start 2000 and end 12000 with offset 5000 and
                    // duration 15000 give 7000 to 15000.
                    int startOffset = mRangeSeekBar.getStartRange() + trimOffset;
                    int endOffet = mRangeSeekBar.getEndRange() + trimOffset;
                    if(endOffet > videoController.getVideoDuration()){
                        endOffet = videoController.getVideoDuration();
                    }
                    if(videoController != null){
                        if (videoController.editor != null) {
                            videoController.editor.setTrimInfo(startOffset, endOffet, 100);
                            // The dialog shown above stays up while the trim is applied.
                            videoController.editor.apply(new CompletedListenerWrapper(videoController, directExportListener));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Looks up the image child R.id.img. The plain header and footer views have no such child, so
     * their thumbnailView is null, which onBindViewHolder tolerates by skipping them.
     */
    final class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.img);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (videoController != null) {
            videoController.onActivityDestroyed(this);
        }
    }

    /**
     * Static accessors like this one let code outside the class reach private state; each setter
     * returns the value it stored.
     */
    public static int setPlayPosition(VideoCutActivity activity , int playPosition) {
        activity.playPosition = playPosition;
        return activity.playPosition;
    }

    /**
     * Returns early while the editor reports state 3, setting encoding. Otherwise it clears
     * encoding, sets trimEnd to the end range plus offset, capped at the duration, and seeks to
     * the start of the window. For example, end 9000 with offset 3000 gives 12000, unless the
     * video is shorter.
     */
    public static void updateTrimRange(VideoCutActivity activity) {
        if (activity.videoController != null) {
            /* 编码中不更新剪切范围 */
            if (activity.videoController.getEditorState() == 3) {
                activity.encoding = true;
                return;
            }
            activity.encoding = false;
        }
        activity.trimEnd = activity.mRangeSeekBar.getEndRange() + activity.trimOffset;
        if(activity.trimEnd > activity.videoController.getVideoDuration()){
            activity.trimEnd = activity.videoController.getVideoDuration();
        }
        if (activity.videoController != null) {
            int start = activity.mRangeSeekBar.getStartRange() + activity.trimOffset;
            if (activity.videoController.editor != null) {
                activity.videoController.seekTo(start,new PlayToggleListener(activity.videoController));
            }
        }
    }

    /**
     * Always clears initializing and returns false, so a later dismissLoading can close the
     * dialog.
     */
    public static boolean clearInitializing(VideoCutActivity activity,boolean initializing){
        activity.initializing = false;
        return false;
    }

    public static int getPlayPosition(VideoCutActivity activity) {
        return activity.playPosition;
    }

    public static int setTrimOffset(VideoCutActivity activity , int trimOffset){
        activity.trimOffset = trimOffset;
        return activity.trimOffset;
    }

    public static VideoEditorPresenter getVideoController(VideoCutActivity activity){
        return activity.videoController;
    }

    public static boolean isEncoding(VideoCutActivity activity){
        return activity.encoding;
    }

    /**
     * Seeks with a completion listener bound to this activity; does nothing when there is no
     * presenter.
     */
    public static void seekVideoTo(VideoCutActivity activity , int position){
        if (activity.videoController != null) {
            activity.videoController.seekTo(position,new VideoCutCompleteListener(activity));
        }
    }

    public static int getTrimOffset(VideoCutActivity activity){
        return activity.trimOffset;
    }

    public static int getTrimEnd(VideoCutActivity activity){
        return activity.trimEnd;
    }

    public static void dismissLoading(VideoCutActivity activity){
        activity.dismissLoadingDialog();
    }

    public static void showLoading(VideoCutActivity activity){
        activity.showLoadingDialog();
    }

    public static void initViews(VideoCutActivity activity){
        activity.initViews();
    }

    public static TrimThumbnailAdapter getSeekBarAdapter(VideoCutActivity activity){
        return activity.seekBarAdapter;
    }

    /**
     * Names the file after the current time in milliseconds under the video directory and keeps it
     * for startVideoEditor.
     */
    public static String createOutputPath(VideoCutActivity activity){
        activity.outputPath = StoragePaths.videoDir + "/trim_" + System.currentTimeMillis() + ".mp4";
        return activity.outputPath;
    }

    public static VideoEditor.EncodeStateInterface getEncodeStateListener(VideoCutActivity activity){
        return activity.encodeStateListener;
    }

    /**
     * Sends outputPath, which is null unless createOutputPath ran first, together with the
     * local-source flag and trace id. It closes the dialog and then finishes this screen.
     */
    public static void startVideoEditor(VideoCutActivity activity){
        Intent intent = new Intent(activity, VideoEditorActivity.class);
        intent.putExtra("video_path", activity.outputPath);
        intent.putExtra("video_from_local", 1);
        intent.putExtra("video_trace_id", activity.traceId);
        activity.startActivity(intent);
        activity.dismissLoadingDialog();
        activity.finish();
    }
}
