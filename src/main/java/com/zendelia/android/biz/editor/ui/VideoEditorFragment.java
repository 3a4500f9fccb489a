/*
 * Runs the video editing screen. It builds a VideoEditor for the path in the host activity's
 * intent, binds it to the display view and an EffectBoxFragment child, and uses the editor's state
 * and time callbacks to toggle the play button, the blocking loading dialog and the time label.
 * Creation runs onCreateView, then initEffectBox, then loadData, which starts the editor load;
 * failed loads are retried through mReloadHandler before the screen gives up. Export saves the
 * editor's parameters, copies its results into a Bundle, releases the editor and hands the Bundle
 * to mBroadcastHandler, which opens PublishVideoActivity, while local broadcasts close the camera
 * and video cut screens. The selected effect tab and the edit mode decide, through mTabIndex and
 * mAllowPlay, whether playback may start and whether it restarts from the beginning.
 */
package com.zendelia.android.biz.editor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CenterDialog;
import com.zendelia.android.biz.editor.BlockingLoadingDialog;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.http.music.model.MusicOperationList;
import com.zendelia.android.biz.editor.util.TempFileCollector;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.editor.widget.DisplayWrapper;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import unnamed.AppUtils;
import unnamed.RefreshTimeUtils;

/**
 * Serves as click listener for its buttons and the display, as back-press handler for
 * VideoEditorActivity and as the effect box's edit-mode listener; HandlerLeak is suppressed for
 * the two anonymous Handler fields.
 */
@SuppressLint("HandlerLeak")
public class VideoEditorFragment extends Fragment implements View.OnClickListener, VideoEditorActivity.OnBackPressedListener, EffectBoxFragment.EffectStateChangedListener {

    /**
     * Intent extra keys read from the host activity: the source video path, the int source flag
     * (loadData defaults it to 0) and an optional trace id.
     */
    public final static String VIDEO_FROM_LOCAL = "video_from_local";
    public final static String VIDEO_PATH = "video_path";
    public static final String VIDEO_TRACE_ID = "video_trace_id";

    private static final String TAG = "VideoEditorFragment";

    /**
     * Null before onCreateView, after a failed create and after a release in export or onDestroy;
     * most methods check for null before using it.
     */
    VideoEditor mVideoEditor;
    private ImageView mPlayImageView;
    private DisplayWrapper mDisplayWrapperView;
    private Button mAutoTrimButton;
    private Button mExportButton;
    private Button mCancelButton;
    private ProgressBar mProgressingView;
    private TextView mTimeText;
    private BlockingLoadingDialog mLoadingDialog;

    /**
     * Starts at -1 and is copied into the export Bundle under rotation.
     */
    private int mVideoRotation = -1;
    String mFilePath;
    /**
     * Stays -1 until loadData reads the intent extra.
     */
    private int mFromLocal = -1;
    private EffectBoxFragment mEffectBox;
    /**
     * Index of the effect box tab last selected; 0, the default, is the tab coverMenuIsCurrTab
     * treats as the cover tab.
     */
    int mTabIndex;
    /**
     * False while the effect box is in edit mode on tab 0. changePlayButtonVisibility then forces
     * the play button hidden, and onClick ignores play clicks.
     */
    boolean mAllowPlay = true;
    /**
     * Set once loading ends; dismissLoadingDialog does nothing until then, so state callbacks
     * cannot close the dialog early.
     */
    private boolean mLoadThumbnailCompleted;
    String mTraceId;
    /**
     * Weak reference set in onAttach so the Handlers and callbacks do not keep the activity alive;
     * every use checks get() for null.
     */
    WeakReference<Activity> mActivity;

    /**
     * Runs on the main thread after export posts its Bundle. It builds a PublishLocalVideoInfo and
     * starts PublishVideoActivity only while the activity is still referenced. The source path
     * comes from mFilePath, not the Bundle, and the trace id is set only when it is non-empty.
     */
    private Handler mBroadcastHandler = new Handler() {
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if(activity != null) {
                String outputpath = msg.getData().getString("video_path");
                String textList = msg.getData().getString("text_list");
                int fromLocal = msg.getData().getInt("from_local");
                int videoRotation = msg.getData().getInt("rotation");
                boolean haveNexEdited = msg.getData().getBoolean("have_edited");
                String coverPath = msg.getData().getString("cover_path");

                new StringBuilder("outputpath = ").append(outputpath);

                PublishLocalVideoInfo localVideoInfo = new PublishLocalVideoInfo();
                localVideoInfo.setSourcePath(mFilePath);
                localVideoInfo.setTextList(textList);
                localVideoInfo.setVideoSource(fromLocal);
                localVideoInfo.setRotation(videoRotation);
                localVideoInfo.setNeedNexEncode(haveNexEdited);
                if (!AppUtils.isEmpty(mTraceId)) {
                    localVideoInfo.setTraceId(mTraceId);
                }
                localVideoInfo.setCoverPath(coverPath);

                Intent intent = new Intent(activity,
                        PublishVideoActivity.class);
                intent.putExtra("publish_video_info",
                        localVideoInfo);
                startActivity(intent);

                super.handleMessage(msg);
            }
        }
    };

    private MyStateChangeListener stateChangeListener;
    /**
     * Only the load-end callback acts, setting mLoadThumbnailCompleted so that
     * dismissLoadingDialog may close the dialog; the other callbacks ignore their arguments.
     */
    private VideoEditor.OnVideoThumbnailChangedListener mVideoThumbnailChangedListener = new VideoEditor.OnVideoThumbnailChangedListener() {
        @Override
        public void onVideoThumbnailChangeFailed(int index) {

        }

        @Override
        public void onVideoThumbnailChanged(Bitmap bitmap, int index) {

        }

        @Override
        public void onThumbnailLoadStart() {
        }

        @Override
        public void onThumbnailLoadEnd() {
            mLoadThumbnailCompleted = true;
        }
    };

    /**
     * Last playback time in milliseconds, stored by onTimeChanged and returned by getSeekTime.
     */
    private int mCurrSeekTime;

    public VideoEditorFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a saved state, null is passed to super, so nothing is restored from it. The editor
        // is built once, in onCreateView, with the effect box.
        if(savedInstanceState != null) {
            super.onCreate(null);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Reads the path from the activity's intent and creates the editor. If the video is not
     * supported, it shows a toast and finishes the activity, and mVideoEditor keeps its previous
     * value.
     */
    private void initVideoEditor() {
        Activity activity = mActivity.get();
        if(activity != null) {
            mFilePath = activity.getIntent().getStringExtra(VIDEO_PATH);
            try {
                mVideoEditor = VideoEditor.create(getActivity().getApplicationContext(), mFilePath, -1,
                        "nex");
            } catch (VideoEditor.NotSupportVideoException e) {
                ToastUtils.makeText(activity, getResources().getString(R.string.video_editor_not_support_tips));
                activity.finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts reload attempts after state 500; MyStateChangeListener increments it.
     */
    private int mCount;

    /**
     * Each message reloads through loadData, unless the editor was released during the delay.
     */
    private Handler mReloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mVideoEditor != null) {
                loadData();
            }
        };
    };

    /**
     * Finds and wires the views, then creates the editor for the intent's path. On
     * NotSupportVideoException it shows a toast, finishes the activity and returns early, so no
     * listener, loading dialog or effect box is set up and mVideoEditor stays null. Otherwise
     * order matters: the loading dialog must exist before initEffectBox passes it to the effect
     * box, and loadData runs last so that callbacks find the views and the effect box ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_video_editor, null);
        mPlayImageView = (ImageView)view.findViewById(R.id.playButton);
        mAutoTrimButton = (Button) view.findViewById(R.id.video_editor_btn_auto_trim);
        mExportButton = (Button) view.findViewById(R.id.export);
        mDisplayWrapperView = (DisplayWrapper)view.findViewById(R.id.displayer);
        mCancelButton = (Button)view.findViewById(R.id.cancel);
        mProgressingView = (ProgressBar)view.findViewById(R.id.progressing);
        mTimeText = (TextView) view.findViewById(R.id.time_text);

        mProgressingView.setVisibility(View.GONE);
        mDisplayWrapperView.setOnClickListener(this);
        mAutoTrimButton.setOnClickListener(this);
        mPlayImageView.setOnClickListener(this);
        mExportButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        mFilePath = getActivity().getIntent().getStringExtra(VIDEO_PATH);

        try {
            mVideoEditor = VideoEditor.create(getActivity().getApplicationContext(), mFilePath, -1,
                    "nex");
        } catch (VideoEditor.NotSupportVideoException e) {
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.video_editor_not_support_tips));
            getActivity().finish();

            e.printStackTrace();
            return view;
        }

        stateChangeListener = new MyStateChangeListener();

        mVideoEditor.addStateChangeListener(stateChangeListener);
        mVideoEditor.setDisplayWrapper(mDisplayWrapperView);
        mLoadingDialog = new BlockingLoadingDialog(getActivity());

        changePlayButtonVisibility(View.VISIBLE);
        initEffectBox();
        loadData();

        return view;
    }

    /**
     * Reuses an effect box that the child FragmentManager already holds and adds a new one only
     * when none is found; commitAllowingStateLoss lets the add go through even after state was
     * saved. The loading dialog and tab listener are set on both paths, so a reused box also gets
     * this fragment's dialog and listener.
     */
    private void initEffectBox() {
        FragmentManager fragmentManager = getChildFragmentManager();
        mEffectBox = (EffectBoxFragment)fragmentManager.findFragmentById(
                R.id.video_editor_effect_box_container);

        if (mEffectBox == null) {
            mEffectBox = new EffectBoxFragment();

            fragmentManager.beginTransaction()
                    .add(R.id.video_editor_effect_box_container, mEffectBox)
                    .commitAllowingStateLoss();
        }
        mEffectBox.setLoadingDialog(mLoadingDialog);
        mEffectBox.setSelectTabListener(new MyEffectBoxSelectTabListener());
    }

    /**
     * While mAllowPlay is false the requested visibility is ignored. For example, a VISIBLE
     * request from a state callback during edit mode still hides the button.
     */
    private void changePlayButtonVisibility(int visibility) {
        if (mAllowPlay) {
            mPlayImageView.setVisibility(visibility);
        } else {
            mPlayImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses playback and ImageLoader work; onResume resumes only ImageLoader, so playback waits
     * for a click.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (null != mVideoEditor) {
            mVideoEditor.pause();
        }
        ImageLoader.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().resume();
    }

    /**
     * The play button and the display both toggle playback, but only when mAllowPlay is set and
     * the effect box does not consume the click. Editor state 0 and unknown states start playing,
     * 1 pauses and 2 resumes. Cancel calls the activity's onBackPressed only once the editor is
     * initialised.
     */
    @Override
    public void onClick(View v) {
        if( (v.getId() == R.id.playButton || v.getId() == R.id.displayer) ) {

            if (mAllowPlay) {

                boolean handled = mEffectBox.onPlayButtonClicked(v);
                if (handled || mVideoEditor == null) {
                    return;
                }

                switch (mVideoEditor.getState()) {
                    case 0:
                        playVideo();
                        break;
                    case 1:
                        mVideoEditor.pause();
                        break;
                    case 2:
                        resumeVideo();
                        break;
                    default:
                        playVideo();
                        break;
                }
            }

        } else if(v.getId() == R.id.export) {
            export();
        } else if (v.getId() == R.id.cancel) {
            if (mVideoEditor.isInit()) {
                Activity activity = mActivity.get();
                if(activity != null) {
                    activity.onBackPressed();
                }
            }
        }
    }

    /**
     * On the cover tab playback restarts from 0 through resetAndPlay; on other tabs it plays from
     * the current position. resumeVideo below follows the same split.
     */
    private void playVideo() {
        if (coverMenuIsCurrTab()) {
            resetAndPlay();
        } else {
            mVideoEditor.play();
        }
    }

    private void resumeVideo() {
        if (coverMenuIsCurrTab()) {
            resetAndResume();
        } else {
            mVideoEditor.resume();
        }
    }

    /**
     * The steps must run in this order: parameters are saved and the Bundle is read from the
     * editor before releaseEditor may null it. The publish screen opens later from
     * mBroadcastHandler, after broadcasts are sent to the camera and video cut screens and this
     * activity is finished. Nothing happens if the editor is already null.
     */
    private void export() {
        if (mVideoEditor != null) {

            mVideoEditor.saveEditorParams();
            Bundle bundle = getBundle();
            releaseEditor();
            Message message = Message.obtain();
            message.setData(bundle);
            mBroadcastHandler.sendMessage(message);
            finishCameraActivity();
            finishVideoCutActivity();
            finish();
        }
    }

    /**
     * Collects the export results under the keys mBroadcastHandler reads. The text list is stored
     * as a JSON array string only when it has entries; for example, entries a and b give
     * ["a","b"]. With no entries the key is absent, and the handler reads null.
     */
    private Bundle getBundle() {
        ArrayList<String> list = mVideoEditor.getTextList();
        Bundle bundle = new Bundle();
        int size = list.size();
        if (size > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                array.put(list.get(i));
            }
            bundle.putString("text_list", array.toString());
        }

        bundle.putString("video_path", mFilePath);
        bundle.putInt("from_local", mFromLocal);
        bundle.putInt("rotation", mVideoRotation);
        bundle.putBoolean("have_edited", mVideoEditor.hasEdit());
        bundle.putString("cover_path", mVideoEditor.getVideoCoverPath());

        return bundle;
    }

    /**
     * Seeks to 0 and resumes only once the seek reports done, so playback does not continue from
     * the old position.
     */
    private void resetAndResume() {
        mVideoEditor.seek(0, new VideoEditor.OnSeekDoneListener() {
            @Override
            public void onSeekDone(int milliseconds) {
                mVideoEditor.resume();
            }
        });
    }

    /**
     * Restarts from 0; the seek callback chooses resume or play according to the state the seek
     * leaves.
     */
    private void resetAndPlay() {
        mVideoEditor.seek(0, new VideoEditor.OnSeekDoneListener() {
            @Override
            public void onSeekDone(int milliseconds) {
                // A seek that lands leaves the engine paused, where only resume starts it.
                if (mVideoEditor.getState() == 2) {
                    mVideoEditor.resume();
                } else {
                    mVideoEditor.play();
                }
            }
        });
    }

    private boolean coverMenuIsCurrTab() {
        return mTabIndex == 0;
    }

    /**
     * Sends a local broadcast with this action, only while the activity is still referenced;
     * finishVideoCutActivity does the same with its own action.
     */
    private void finishCameraActivity() {
        Activity activity = mActivity.get();
        if(activity != null) {
            Intent intent = new Intent("action_finish_camera_activity");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    private void finishVideoCutActivity() {
        Activity activity = mActivity.get();
        if(activity != null) {
            Intent intent = new Intent("action_finish_video_cut_activity");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * Releases and nulls the editor only if it is initialised; an uninitialised editor is left for
     * onDestroy to release.
     */
    private void releaseEditor() {
        if(mVideoEditor != null) {
            if (mVideoEditor.isInit()) {
                mVideoEditor.release();
                mVideoEditor = null;
            }
        }
    }

    /**
     * Refreshes the source flag and trace id from the intent, then starts the editor load with
     * MyVideoLoadCompletedListener and fetches operation music. An empty path skips loading and
     * closes the screen through handleNotSupportVideoFile. It runs again on each retry from
     * mReloadHandler.
     */
    final void loadData() {
        Activity activity = mActivity.get();
        if(activity != null) {
            mFromLocal = activity.getIntent().getIntExtra(VIDEO_FROM_LOCAL, 0);
            mTraceId = activity.getIntent().getStringExtra(VIDEO_TRACE_ID);
        }
        File file = new File(mFilePath);
        new StringBuilder("VideoEditorFragment : data = ")
                .append(mFilePath)
                .append("   from local = ")
                .append(mFromLocal)
                .append("   exist = ")
                .append(file.exists());

        if (!"".equals(mFilePath)) {
            new StringBuilder("VideoEditorFragment : videoeditor start loading : rotation = ")
                    .append(mVideoRotation);

            mVideoEditor.load(new MyVideoLoadCompletedListener(), true);

            loadOperationMusic();
        } else {
            handleNotSupportVideoFile();
        }
    }

    /**
     * Creates a MusicOperation and starts its load; onDestroy clears the shared data through
     * MusicOperation.clearData.
     */
    private void loadOperationMusic() {
        MusicOperationList.MusicOperation operation = new MusicOperationList.MusicOperation();
        operation.loadOperationMusic();
    }

    private void finish() {
        Activity activity = mActivity.get();
        if(activity != null) {
            activity.finish();
        }
    }

    /**
     * Shows the not-supported toast if the activity still exists, then finishes it.
     */
    private void handleNotSupportVideoFile() {
        Activity activity = mActivity.get();
        if(activity != null) {
            ToastUtils.makeText(activity, R.string.video_editor_not_support_tips);
        }

        if (!"".equals(mFilePath)) {
            HashMap<String, Object> mReportedParams = new HashMap<String, Object>();
            mReportedParams.put("file", mFilePath);
        }

        finish();
    }

    /**
     * Stores the activity weakly and, for a VideoEditorActivity, registers this fragment as its
     * back-press listener; onDetach removes the registration.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = new WeakReference<Activity>(activity);
        if (activity instanceof VideoEditorActivity) {
            ((VideoEditorActivity) activity).setOnBackPressedListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = mActivity.get();
        if(activity != null) {
            if (activity instanceof VideoEditorActivity) {
                ((VideoEditorActivity) activity).setOnBackPressedListener(null);
            }
        }
    }

    /**
     * Always shows the abandon-changes dialog and returns true, whatever the editor state.
     */
    @Override
    public boolean onBackPressed() {
        showConfirmDialog();
        return true;
    }

    /**
     * Sets the window gravity on the builder's dialog before adding the title, message and
     * buttons; the cancel button dismisses the dialog, and OK finishes the activity without
     * exporting.
     */
    private void showConfirmDialog() {
        CenterDialog.Builder builder = new CenterDialog.Builder(getActivity());
        int gravity = Gravity.CENTER;
        CenterDialog.getDialog(builder.dialog).getWindow().setGravity(gravity);
        builder.setTitleRes(R.string.video_editor_abandon_changes_tip_title)
                .setMessageRes(R.string.video_editor_abandon_changes_tip_message)
                .setButtonsRes(R.string.video_editor_cancel, R.string.video_editor_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else if (which == DialogInterface.BUTTON_POSITIVE){
                                    finish();
                                }
                            }
                        }).dialog.dialog.show();
    }

    /**
     * Stops thumbnail loading, detaches the state listener and releases the editor if export has
     * not already done so, then clears the music data and deletes temporary files. getActivity()
     * must still return the activity here for the temp file cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVideoEditor) {
            mVideoEditor.cancelLoadThumbnail();
            mVideoEditor.removeStateChangeListener(stateChangeListener);
            mVideoEditor.release();
            stateChangeListener = null;
            mVideoEditor = null;
        }
        MusicOperationList.MusicOperation.clearData();

        TempFileCollector.deleteAllTempFile(getActivity().getApplicationContext());

    }

    /**
     * Hides cancel and export while the effect box is editing; on tab 0 playback is also blocked
     * until onQuitEditMode.
     */
    @Override
    public void onEnterEditMode() {
        hideCancelButtonAndExportButton();
        if (mTabIndex == 0) {
            mAllowPlay = false;
            changePlayButtonVisibility(View.GONE);
        }
    }

    /**
     * Re-enables playback for every tab but shows the play button only on tab 0; on other tabs the
     * button stays as MyEffectBoxSelectTabListener left it.
     */
    @Override
    public void onQuitEditMode() {
        showCancelButtonAndExportButton();
        mAllowPlay = true;
        if (mTabIndex == 0) {
            changePlayButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEffectChanged() {

    }

    @Override
    public void onEffectEditTypeChanged(int editType) {

    }

    /**
     * Records the tab even while playback is blocked, so later calls see the current tab, but
     * changes the play button only when playback is allowed: visible on tab 0, hidden on other
     * tabs.
     */
    private class MyEffectBoxSelectTabListener implements EffectBoxFragment.SelectTabListener {
        @Override
        public void onSelect(int index) {
            mTabIndex = index;

            if (!mAllowPlay) {
                return;
            }

            if (index == 0) {
                changePlayButtonVisibility(View.VISIBLE);
            } else {
                changePlayButtonVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Cancels any running animations, then slides both buttons in with fill-after so they hold the
     * final frame. In right-to-left layouts the two animations are swapped between the buttons to
     * match the mirrored layout.
     */
    private void showCancelButtonAndExportButton() {
        mExportButton.clearAnimation();
        mCancelButton.clearAnimation();

        Animation cancelShowAnimation = AnimationUtils.loadAnimation(mCancelButton.getContext(), R.anim.video_editor_anim_left_in);
        Animation exportShowAnimation = AnimationUtils.loadAnimation(mExportButton.getContext(), R.anim.video_editor_anim_right_in);

        cancelShowAnimation.setFillAfter(true);
        exportShowAnimation.setFillAfter(true);


        if (getView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            mCancelButton.startAnimation(cancelShowAnimation);
            mExportButton.startAnimation(exportShowAnimation);
        } else {
            mCancelButton.startAnimation(exportShowAnimation);
            mExportButton.startAnimation(cancelShowAnimation);
        }
    }

    /**
     * Same steps as showCancelButtonAndExportButton with the out animations; fill-after holds the
     * buttons at the end of the hide animation.
     */
    private void hideCancelButtonAndExportButton() {
        mExportButton.clearAnimation();
        mCancelButton.clearAnimation();

        Animation cancelHideAnimation = AnimationUtils.loadAnimation(mCancelButton.getContext(), R.anim.video_editor_anim_left_out);
        Animation exportHideAnimation = AnimationUtils.loadAnimation(mExportButton.getContext(), R.anim.video_editor_anim_right_out);

        cancelHideAnimation.setFillAfter(true);
        exportHideAnimation.setFillAfter(true);

        if (getView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            mCancelButton.startAnimation(cancelHideAnimation);
            mExportButton.startAnimation(exportHideAnimation);
        } else {
            mCancelButton.startAnimation(exportHideAnimation);
            mExportButton.startAnimation(cancelHideAnimation);
        }
    }

    /**
     * Returns null when the editor was not created or has been released.
     */
    public VideoEditor getVideoEditor() {
        return mVideoEditor;
    }

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog && mLoadThumbnailCompleted) {
            mLoadingDialog.dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.showLoadingDialog();
        }
    }

    /**
     * Formats milliseconds for mTimeText. Zero or negative shows 00:00:00; under an hour it shows
     * minutes, seconds and hundredths; otherwise hours come first, and 100 hours or more are
     * clipped to 99:59:59.
     */
    public void updateTimeDisplay(int duration) {
        final String time;

        if(duration <= 0) {
            time = "00:00:00";
        } else {
            int allSecond;

            int hour;
            int minute;
            int second;
            int millISecond;

            // allSecond holds whole minutes, not seconds. For example, 75430 ms gives allSecond 1,
            // so minute is 1, second is 75 % 60 = 15 and hundredths are (75430 - 75000) / 10 = 43.
            allSecond = (duration / 1000)/60;
            if(allSecond < 60) {
                minute = allSecond;
                second = (duration / 1000) % 60;
                millISecond = ((duration) - ((minute * 60 + second) * 1000)) / 10;
                time = RefreshTimeUtils.padTwoDigits(minute) + ":" + RefreshTimeUtils.padTwoDigits(second) + "." + RefreshTimeUtils.padTwoDigits(millISecond);
            } else {
                // For example, 3725500 ms gives allSecond 62, hour 1, minute 2, second 3725 - 3600
                // - 120 = 5 and hundredths 500 / 10 = 50. hour exceeds 99 once allSecond reaches
                // 6000, which starts at 360000000 ms.
                hour = allSecond / 60;
                if(hour > 99) {
                    time = "99:59:59";
                } else {
                    minute = allSecond % 60;
                    second = duration / 1000 - (hour * 3600) - (minute * 60);
                    millISecond = ((duration) - ((hour * 3600 + minute * 60 + second) * 1000)) / 10;
                    time = RefreshTimeUtils.padTwoDigits(hour) + ":" + RefreshTimeUtils.padTwoDigits(minute) + ":" + RefreshTimeUtils.padTwoDigits(second) + "." + RefreshTimeUtils.padTwoDigits(millISecond);
                }
            }
        }

        mTimeText.setText(time);
    }

    /**
     * Asks the system media scanner to scan the file at mFilePath; skipped when the fragment is
     * detached.
     */
    public void  updateMediaScanner() {
        if (getActivity() != null) {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(new File(mFilePath)));
            getActivity().sendBroadcast(intent);
        }
    }

    public int getSeekTime() {
        return mCurrSeekTime;
    }

    /**
     * When the load completes, notifies the effect box if the editor still exists, then marks
     * loading complete so that the dialog can close.
     */
    class MyVideoLoadCompletedListener implements VideoEditor.OnCompletedListener {

        private MyVideoLoadCompletedListener() {
        }

        @Override
        public void onCompleted() {
            if (mVideoEditor != null) {
                mEffectBox.notifyVideoLoadCompleted();
            }

            mLoadThumbnailCompleted = true;
            dismissLoadingDialog();
        }

    }

    /**
     * Maps editor states to UI: -500 shows a fatal-error toast and finishes the screen; 0 and 2
     * close the dialog and show the play icon; 1 hides the button; 3 only closes the dialog; 200
     * opens the loading dialog.
     */
    class MyStateChangeListener implements VideoEditor.StateChangeListener {

        private MyStateChangeListener() {
        }

        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case -500: {
                    Activity activity = mActivity.get();
                    if(activity != null) {
                        ToastUtils.makeText(activity, R.string.video_editor_fatal_error);
                        VideoEditorFragment.this.finish();
                    }
                    break;
                }
                case 0:
                case 2:
                    dismissLoadingDialog();
                    mPlayImageView.setImageResource(R.drawable.video_editor_icon_play);
                    changePlayButtonVisibility(View.VISIBLE);
                    break;
                case 1:
                    dismissLoadingDialog();
                    changePlayButtonVisibility(View.GONE);
                    break;
                case 3:
                    dismissLoadingDialog();
                    break;
                case 200:
                    showLoadingDialog();
                    changePlayButtonVisibility(View.VISIBLE);
                    break;
                case 500:
                    changePlayButtonVisibility(View.VISIBLE);

                    // Retries up to three times: mCount goes from 0, 1 and 2 up to 3, with a
                    // reload 2000 ms after each. A fourth 500, with mCount at 3, closes the screen
                    // through handleNotSupportVideoFile.
                    if (mCount > 2) {
                        handleNotSupportVideoFile();
                    } else {
                        // retry loading after a delay
                        ++mCount;
                        mReloadHandler.sendEmptyMessageDelayed(0, 2000);
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Stores the time for getSeekTime and refreshes the label.
         */
        @Override
        public void onTimeChanged(int millisecond) {
            mCurrSeekTime = millisecond;
            updateTimeDisplay(millisecond);
        }

    }

}
