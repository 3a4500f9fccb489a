/*
 * Wraps a video editing engine around one source video file: the file is loaded as the only clip
 * of a project, preview playback and seeking are driven through an internal state machine, and the
 * edited result is exported. Edits such as trim, color filter, source volume, background music and
 * text overlays are first queued as Change objects in mTempEditValue, keyed by edit type so a
 * newer edit replaces an older one; apply runs them on a background task and then refreshes the
 * engine project. Changes that leave a non-default result record themselves in mApplyedEditValue,
 * which other changes read back and hasEdit checks. Engine callbacks advance mEngineState, finish
 * pending seeks and pauses, and forward encode and trim progress, so most public calls act only in
 * certain states.
 */
package com.zendelia.android.biz.editor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.nexstreaming.nexeditorsdk.nexApplicationConfig;
import com.nexstreaming.nexeditorsdk.nexAspectProfile;
import com.nexstreaming.nexeditorsdk.nexAudioItem;
import com.nexstreaming.nexeditorsdk.nexClip;
import com.nexstreaming.nexeditorsdk.nexColorEffect;
import com.nexstreaming.nexeditorsdk.nexCrop;
import com.nexstreaming.nexeditorsdk.nexEngine;
import com.nexstreaming.nexeditorsdk.nexEngineListener;
import com.nexstreaming.nexeditorsdk.nexEngineView;
import com.nexstreaming.nexeditorsdk.nexOverlayImage;
import com.nexstreaming.nexeditorsdk.nexOverlayItem;
import com.nexstreaming.nexeditorsdk.nexProject;
import com.nexstreaming.nexeditorsdk.nexTemplateComposer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zendelia.android.biz.editor.model.TextViewModel;
import com.zendelia.android.biz.editor.model.VideoEditorParams;
import com.zendelia.android.biz.editor.model.VideoThumbnail;
import com.zendelia.android.biz.editor.util.FileHelper;
import com.zendelia.android.biz.editor.util.IntentUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppUtils;
import unnamed.TaskExecutor;
import unnamed.VideoMetadataUtils;

/**
 * Implements the engine listener itself and is registered as the engine's event handler in init,
 * so every engine callback below arrives on this instance until destroy unregisters it.
 */
public class NexVideoEditor extends VideoEditor implements nexEngineListener {
    /**
     * Message code for thumbnail frames posted to mMainLooperHandler; such a message must carry a
     * VideoThumbnailModel in obj.
     */
    public static final int MSG_FRAME_CHANGED = 0;
    public static final String TAG = "NexVideoEditor";

    /**
     * Keys for mTempEditValue and mApplyedEditValue; since each key holds one entry, a second edit
     * of the same type replaces the first before apply. setBGMVolume and setBGMArea use their own
     * literal keys outside this set.
     */
    private static final String EDIT_TYPE_TRIM = "trim";
    private static final String EDIT_TYPE_FILTER = "filter";
    private static final String EDIT_TYPE_SOURCE_AUDIO = "source_audio";
    private static final String EDIT_TYPE_TEXT = "text";
    private static final String EDIT_TYPE_BG_AUDIO = "bg_audio";

    /**
     * Error states are passed to setState with their own values, unlike the other states, which
     * setEngineState maps to small codes.
     */
    private static final int ENGINE_STATE_FATAL_ERROR = -500;
    private static final int ENGINE_STATE_NOT_SUPPORT_VIDEO_FILE = 500;

    /**
     * Settled states: READY after load, stop, play end or a seek without a reported success; PLAY
     * once the engine reports play start; PAUSE after a confirmed pause or a successful seek.
     */
    private static final int ENGINE_STATE_READY = 0;
    private static final int ENGINE_STATE_PLAY = 1;
    private static final int ENGINE_STATE_PAUSE = 2;

    /**
     * Transitional states, set just before an asynchronous engine call and replaced from the
     * matching callback; while one is current, the play, pause, seek and apply calls that do not
     * list it do nothing or return false.
     */
    private static final int ENGINE_STATE_PROGRESSING = 100;
    private static final int ENGINE_STATE_DO_STOP = 101;
    private static final int ENGINE_STATE_DO_PAUSE = 102;
    private static final int ENGINE_STATE_DO_PLAY = 103;
    private static final int ENGINE_STATE_DO_SEEK = 104;
    private static final int ENGINE_STATE_DO_ENCODE = 105;
    private static final int ENGINE_STATE_DO_AUTO_TRIM = 106;
    private static final int ENGINE_STATE_DO_RESUME = 107;
    /**
     * One deferred edit; applyChange works on the current project and main clip, usually from
     * ApplyTask's worker thread, and records or removes itself in mApplyedEditValue.
     */
    interface Change {
        void applyChange();
    }
    /**
     * Upper bound in pixels on the longer side of extracted thumbnails; getWidthAndHeight scales
     * the other side to match.
     */
    private final int THUMBNAIL_MAX_SIZE = 160;
    /**
     * Default number thumbnail will be load and cache
     */
    private static final int DEFAULT_CACHED_THUMBNAIL_SIZE = 10;

    /**
     * This is the min video duration with which will be spilt to
     * {@link NexVideoEditor#AUTO_TRIM_CLIP_COUNT} clips.
     */
    private static final int AUTO_TRIM_MIN_VIDEO_DURATION = 30 * 1000;

    /**
     * Clip count will be spilt from main clip.
     */
    private static final int AUTO_TRIM_CLIP_COUNT = 5;
    /**
     * Payload of a MSG_FRAME_CHANGED message: the frame bitmap, its time in the video, its
     * position index and the total number of frames the extraction produces.
     */
    public static class VideoThumbnailModel implements Serializable {
        public Bitmap bitmap;
        public int time;
        public int index;
        public int totalCount;

    }
    /**
     * Frames received so far, in arrival order; null until startLoadThumbnail runs and again after
     * release, and the handler drops frames while it is null.
     */
    List<VideoThumbnail> preLoadVideoThumbnails;
    /**
     * Held weakly so the editor does not keep the context alive; init, getLayerWidth,
     * getLayerHeight and the assets branch of BGMEdit return early once it is gone.
     */
    private WeakReference<Context> mContext;

    /**
     * Degrees the preview clip is rotated by; it decides whether width and height swap for the
     * aspect profile and the export size.
     */
    int mVideoRotation;

    /**
     * Set by destroy; release's background task checks it before clearing the project.
     */
    boolean mIsDestroy;
    nexEngine mEngin;
    nexProject mNexProject;
    nexClip mMainVideoClip;
    nexAspectProfile mAspectProfile;
    /**
     * Holds text overlay models and the cover path; created on first addImage, removeImage or
     * setVideoCoverPath and dropped by clearImage or resetProject.
     */
    ImageClip mImageClip;

    /**
     * Original project and clip kept aside while a type 1 filter replaces the project with a
     * duplicate; put back and cleared when a type 0 or null filter is applied.
     */
    private nexClip mSavedMainclip;
    private nexProject mSavedNexProject;

    /**
     * Internal engine state, one of the ENGINE_STATE constants; -1 until the first setEngineState
     * call, a value that matches none of the states the public calls check.
     */
    int mEngineState = -1;
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives auto-trim start, progress and completion; progress arrives through
     * onProgressThumbnailCaching.
     */
    TrimStateInterface mTrimStateInterface;

    /**
     * Set once an auto-trim completes, so hasEdit reports an edit even when the resulting TrimInfo
     * removes itself from mApplyedEditValue.
     */
    boolean mHasUsingAutoTrim = false;

    private String mFilePath;
    private boolean usingTemplate = false;
    /**
     * Pending edits not yet applied; apply and applyAsync copy the values out and clear it.
     * HashMap iteration order is not defined, so edits queued together run in no fixed order.
     */
    private HashMap<String, Change> mTempEditValue = new HashMap<String, Change>();
    /**
     * Edits currently in effect; filled and emptied by the Change objects themselves, read by
     * hasEdit, and read by FilterEffect to replay trim and background music after it swaps
     * projects.
     */
    HashMap<String, Change> mApplyedEditValue = new HashMap<String, Change>();

    /**
     * Destination kept across the asynchronous direct-export check so onCheckDirectExport can use
     * it.
     */
    private String mOutputFileUri;
    private EncodeStateInterface mCurrentEncodeStateInterface;

    /**
     * True when load was asked to set a thumbnail; it enables display updates and the state checks
     * in applyAsync and startExport, and the state resets in the encode and play-end callbacks.
     * When false, apply and export run in any state.
     */
    private boolean mUiEnable;
    /**
     * Callback fired once when onStateChange confirms a pause, then cleared; only one can wait at
     * a time.
     */
    private OnCompletedListener mPauseOnCompletedListener;
    /**
     * Overwritten by every seek call, so only the latest caller's listener runs when seeking
     * settles.
     */
    private OnCompletedListener seekOnCompletedListener;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoBitrate;

    /**
     * Actually thumbnail bitmap width, stands for the value after rescale.
     */
    private int mThumbnailWidth;
    /**
     * Actually thumbnail bitmap height, stands for the value after rescale.
     */
    private int mThumbnailHeight;

    /**
     * An empty path is rejected before anything else; an unsupported file surfaces as the same
     * exception from init.
     */
    public NexVideoEditor(Context context, String filePath, int rotation)
            throws NotSupportVideoException {
        if (TextUtils.isEmpty(filePath)) {
            throw new NotSupportVideoException();
        }
        mContext = new WeakReference<Context>(context);
        mFilePath = filePath;
        init(filePath, rotation);
    }

    /**
     * Initializes NexEngine with a callback that sets the extended export configuration, takes the
     * engine and registers this editor as its event handler. The clip fetched here is used only to
     * read width, height, bitrate and rotation; loadVideo fetches the clip used for editing again.
     * If the context has been collected the method returns early and mEngin stays unset.
     */
    private void init(String filePath, int rotation)
            throws NotSupportVideoException {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        NexEngine.init(context, new OnCompletedListener() {
            @Override public void onCompleted() {
                NexEngine.setExtExportConfig(context,  PathUtils.getEditorDirPath() + "MP4", "kinemasterrange",
                        "24000", "200003dc", "4060", "0", true);
            }
        });
        mEngin = NexEngine.getEngine(context);
        mEngin.setEventHandler(this);
        if (!AppUtils.isEmpty(filePath)) {
            nexClip nexClip = com.nexstreaming.nexeditorsdk.nexClip
                    .getSupportedClip(filePath);
            if (nexClip != null) {
                getWidthAndHeight(nexClip);
                mVideoBitrate = nexClip.getVideoBitrate();
                getVideoRotation(rotation, filePath);
                getAspectProfile();
                // The aspect profile is set on the application config here, before load builds the
                // project and updates the screen mode.
                nexApplicationConfig.setAspectProfile(mAspectProfile);
            } else {
                throw new NotSupportVideoException();
            }
        }
    }

    /**
     * Scales the longer side down to THUMBNAIL_MAX_SIZE and the other side in proportion,
     * truncating. For 1920x1080: width 160, height (int)(1080*160/1920) = 90. For 720x1280: height
     * 160, width 90. A 120x90 video keeps its size. Square frames take the else branch and are
     * scaled by height.
     */
    private void getWidthAndHeight(nexClip nexClip) {
        mVideoWidth = nexClip.getWidth();
        mVideoHeight = nexClip.getHeight();
        if (mVideoWidth > mVideoHeight) {
            if (mVideoWidth <= THUMBNAIL_MAX_SIZE) {
                mThumbnailWidth = mVideoWidth;
                mThumbnailHeight = mVideoHeight;
            } else {
                mThumbnailWidth = THUMBNAIL_MAX_SIZE;
                mThumbnailHeight =
                        (int) (mVideoHeight * (float) THUMBNAIL_MAX_SIZE / mVideoWidth);
            }
        } else {
            if (mVideoHeight <= THUMBNAIL_MAX_SIZE) {
                mThumbnailWidth = mVideoWidth;
                mThumbnailHeight = mVideoHeight;
            } else {
                mThumbnailHeight = THUMBNAIL_MAX_SIZE;
                mThumbnailWidth =
                        (int) (mVideoWidth * (float) THUMBNAIL_MAX_SIZE / mVideoHeight);
            }
        }
    }

    /**
     * A rotation of -1 means read it from the file, turned to the opposite direction: metadata 90
     * gives (360-90)%360 = 270, and 0 gives 360%360 = 0. Any other value is used as given.
     */
    private void getVideoRotation(int rotation, String filePath) {
        if (rotation == -1) {
            mVideoRotation = (360 - VideoMetadataUtils.getVideoRotation(filePath)) % 360;
        } else {
            mVideoRotation = rotation;
        }
    }

    /**
     * For 90 and 270 the profile takes the swapped sides, so a 1920x1080 clip rotated by 90 gets a
     * 1080 by 1920 profile; every other angle keeps the stored order.
     */
    private void getAspectProfile() {
        if (mVideoRotation == 90 || mVideoRotation == 270) {
            mAspectProfile =
                    new nexAspectProfile(mVideoHeight, mVideoWidth);
        } else {
            mAspectProfile =
                    new nexAspectProfile(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * Does nothing until the base class has a display wrapper.
     */
    public void keepScreenOn(boolean newValue) {
        if (mDisplayWrapper != null) {
            mDisplayWrapper.setKeepScreenOn(newValue);
        }
    }

    private void loadMainThumbnail(String filePath) {
        loadMainThumbnail(filePath, -1);
    }

    /**
     * Loads the video file through the image loader as a still and hands it to the display. With a
     * time other than -1 it then waits until no load is in progress and seeks to that time,
     * setting PLAY before the seek and PAUSE after it.
     */
    private void loadMainThumbnail(String filePath, final int time) {
        ImageLoader.getInstance()
                .loadImage(Uri.fromFile(new File(filePath)).toString(),
                        new SimpleImageLoadingListener() {
                            @Override public void onLoadingComplete(
                                    String imageUri, View view,
                                    Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view,
                                        loadedImage);
                                mDisplayWrapper.setThumbnail(loadedImage);
                                if (time != -1) {
                                    // Polls every 100 ms on the loader's callback thread until the
                                    // load started in load() leaves PROGRESSING.
                                    while (mEngineState == ENGINE_STATE_PROGRESSING) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    setEngineState(ENGINE_STATE_PLAY);
                                    seek(time, null);
                                    showThumbnail();
                                    setEngineState(ENGINE_STATE_PAUSE);
                                }
                            }
                        });
    }

    private void showThumbnail() {
        if (mDisplayWrapper != null) {
            mDisplayWrapper.showThumbnail();
        }
    }

    /**
     * Returns a copy rotated by angle degrees and recycles the source, or null for a null source.
     * Bitmap.createBitmap may return the source itself when nothing changes, as with angle 0; the
     * source is then the result and must not be recycled.
     */
    final Bitmap translateBitmap(Bitmap source, int angle) {
        Bitmap bitmap = null;
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        if (!bitmap.equals(source)) {
            source.recycle();
        }
        return bitmap;
    }

    /**
     * Same as load with thumbnails on, which also turns on the display-related behaviour tied to
     * mUiEnable.
     */
    @Override public void load(OnCompletedListener listener) {
        load(listener, true);
    }

    /**
     * Sets PROGRESSING at once so calls that check the state are refused while loading. The
     * background step fetches the clip, builds a new project around it and updates the screen
     * mode; the final state and the listener are handled on the main thread in onPostExecute.
     */
    @Override public void load(final OnCompletedListener listener,
                      final boolean setThumbnail) {
        mUiEnable = setThumbnail;
        setEngineState(ENGINE_STATE_PROGRESSING);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    loadVideo();
                    loadProject();
                    configEngine();
                } catch (NotSupportVideoException e) {
                    return false;
                }
                // With thumbnails on, the main thumbnail is requested and the engine moved to the
                // start; loadMainThumbnail gets no time here, so it only sets the image.
                if (setThumbnail) {
                    loadMainThumbnail(mFilePath);
                    mEngin.seek(0);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    setEngineState(ENGINE_STATE_NOT_SUPPORT_VIDEO_FILE);
                } else {
                    // Failure never calls the listener; it only sets the not-supported state.
                    setEngineState(ENGINE_STATE_READY);
                    if (listener != null) {
                        listener.onCompleted();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void startLoadThumbnail(int thumbnailCount) {
        // Only the first call starts an extraction; later calls do nothing while the cache list
        // exists, even with a different count. A count of zero or less becomes
        // DEFAULT_CACHED_THUMBNAIL_SIZE. Frames arrive later through mMainLooperHandler.
        if (preLoadVideoThumbnails == null) {
            preLoadVideoThumbnails = new ArrayList<>();
            if (thumbnailCount <= 0) {
                thumbnailCount = DEFAULT_CACHED_THUMBNAIL_SIZE;
            }
            VideoMetadataUtils.extractThumbnails(mFilePath, thumbnailCount, mThumbnailWidth, mThumbnailHeight, mMainLooperHandler);
        }
    }

    /**
     * Unlike the whole-video version, this always starts an extraction between start and end,
     * appending its frames to the same cache list, which may already hold frames from earlier
     * runs.
     */
    @Override
    public void startLoadThumbnail(int thumbnailCount, int start, int end) {
        if (preLoadVideoThumbnails == null) {
            preLoadVideoThumbnails = new ArrayList<>();
        }
        if (thumbnailCount <= 0) {
            thumbnailCount = DEFAULT_CACHED_THUMBNAIL_SIZE;
        }
        VideoMetadataUtils.extractThumbnailsInRange(mFilePath, thumbnailCount, mThumbnailWidth, mThumbnailHeight, start, end, mMainLooperHandler);
    }

    /**
     * Sets a static flag on the extraction utility, so it reaches the utility as a whole rather
     * than this editor alone.
     */
    @Override
    public void cancelLoadThumbnail() {
        VideoMetadataUtils.cancelled = true;
    }

    /**
     * Runs on the main thread; each MSG_FRAME_CHANGED message becomes a cached VideoThumbnail and
     * is reported through notifyThumbnailLoaded with its index and total. Messages that arrive
     * after release, when the list is null, are dropped.
     */
    public Handler mMainLooperHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            if (msg.what == MSG_FRAME_CHANGED && preLoadVideoThumbnails != null) {
                VideoThumbnailModel model = (VideoThumbnailModel) msg.obj;
                VideoThumbnail thumbnail = new VideoThumbnail();
                thumbnail.setThumbnail(model.bitmap);
                thumbnail.setIntrinsicTime(model.time);
                preLoadVideoThumbnails.add(thumbnail);
                notifyThumbnailLoaded(model.bitmap, model.index, model.totalCount, model.time);
            }
        }
    };

    /**
     * Replaces any current project with a new one around mMainVideoClip, turns off the project
     * audio fade-out and gives it to the engine; updateProject makes the engine take up the new
     * project.
     */
    final void loadProject() {
        mNexProject = createProject(mMainVideoClip);
        mNexProject.setProjectAudioFadeOutTime(0);
        mEngin.setProject(mNexProject);
        mEngin.updateProject();
    }

    private void configEngine() {
        mEngin.updateScreenMode();
    }

    /**
     * Fetches the clip again, this time with the second argument true; a null result means the
     * file is not supported.
     */
    final void loadVideo() throws NotSupportVideoException {
        nexClip clip =
                com.nexstreaming.nexeditorsdk.nexClip.getSupportedClip(mFilePath,
                        true);
        if (clip != null) {
            mMainVideoClip = clip;
        } else {
            throw new NotSupportVideoException();
        }
    }

    /**
     * Start time of the main clip within the project, or 0 before a clip is loaded.
     */
    @Override
    public int getVideoStartTime() {
        if (mMainVideoClip != null) {
            return mMainVideoClip.getProjectStartTime();
        } else {
            return 0;
        }
    }

    /**
     * The trim takes effect only on the next apply, and another trim queued before then replaces
     * it.
     */
    private void setTrimInfo(TrimInfo info) {
        mTempEditValue.put(EDIT_TYPE_TRIM, info);
    }

    /**
     * Check does this support auto trim.
     *
     * @return support - true, otherwise false.
     */
    @Override
    public boolean isSupportAutoTrim() {
        // Needs more than 30 seconds: a 30000 ms clip gives false, 30001 ms gives true.
        return mMainVideoClip != null
                && mMainVideoClip.getTotalTime() > AUTO_TRIM_MIN_VIDEO_DURATION;
    }

    /**
     * Acts only from a settled state. The project builds an intent for a fixed external app; if
     * building it throws or yields null nothing happens. When no activity handles that intent, a
     * store intent for the same package is tried, and if that also finds no activity the call ends
     * silently.
     */
    @Override
    public void toThirdEditor(Context context) {
        if (mEngineState == ENGINE_STATE_PLAY
                || mEngineState == ENGINE_STATE_PAUSE || mEngineState == ENGINE_STATE_READY) {
            String packageName = "com.nexstreaming.app.kinemasterfree";
            try {
                if (mNexProject != null) {
                    Intent intent = null;
                    try {
                        intent = mNexProject.makeKineMasterIntent();
                        if (intent == null) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                try {
                    Intent marketIntent = IntentUtil.makeMarketIntent(packageName, true);
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e1) {
                    // Nothing we can do
                }
            }
        }
    }

    /**
     * Acts only while encoding; in any other state nothing happens and the listener is never
     * called. The listener runs from the engine's stop completion.
     */
    @Override
    public void cancelExport(final OnCompletedListener listener) {
        if (mEngineState == ENGINE_STATE_DO_ENCODE) {
            mEngin.stop(new nexEngine.OnCompletionListener() {
                @Override
                public void onComplete(int resultCode) {
                    listener.onCompleted();
                }
            });
        }
    }

    /**
     * Clears the displayed thumbnail when display updates are on, tears the engine down through
     * destroy on the calling thread, then drops references on a background task. Because destroy
     * has already cleared the project and set mIsDestroy, the task's clearProject branch is
     * skipped on this path.
     */
    @Override
    public void release() {
        if (mUiEnable) {
            mDisplayWrapper.showThumbnail(null);
        }
        destroy();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!mIsDestroy && mEngin != null) {
                    mEngin.clearProject();
                }
                if (mMainVideoClip != null) {
                    mMainVideoClip = null;
                }
                // Clear list.
                if (preLoadVideoThumbnails != null) {
                    preLoadVideoThumbnails.clear();
                    preLoadVideoThumbnails = null;
                }
                mContext = null;
            }
        });
    }

    /**
     * Only a paused engine is resumed; the state becomes DO_RESUME until an engine callback
     * replaces it.
     */
    @Override
    public void resume() {
        switch (mEngineState) {
            case ENGINE_STATE_PAUSE:
                setEngineState(ENGINE_STATE_DO_RESUME);
                mEngin.resume();
                break;
            default:
                new StringBuilder().append("resume is not allowed at EngineState :")
                        .append(mEngineState);
                break;
        }
    }

    /**
     * Starting playback is allowed only from READY; a paused engine goes through resume instead.
     * The crop start and end positions, randomized when the project was built, are reset first.
     * PLAY itself is set later by onPlayStart.
     */
    @Override
    public void play() {
        switch (mEngineState) {
            case ENGINE_STATE_READY:
                setEngineState(ENGINE_STATE_DO_PLAY);
                mEngin.getProject().getClip(0, true).getCrop()
                        .resetStartEndPosition();
                mEngin.play();
                break;
            default:
                new StringBuilder().append("play is not allowed at EngineState :")
                        .append(mEngineState);
                break;
        }
    }

    @Override public void pause() {
        pause(null);
    }

    /**
     * The listener is stored and fired by onStateChange once the engine confirms the pause;
     * outside PLAY nothing happens and the listener is never called.
     */
    private void pause(OnCompletedListener listener) {
        if (mEngineState == ENGINE_STATE_PLAY) {
            mPauseOnCompletedListener = listener;
            setEngineState(ENGINE_STATE_DO_PAUSE);
            mEngin.pause();
        } else {
            new StringBuilder().append("pause is not allowed at EngineState :")
                    .append(mEngineState);
        }
    }

    @Override
    public boolean isUsingTemplate() {
        return usingTemplate;
    }

    /**
     * From PLAY or PAUSE, stops the engine and, once it has stopped, returns to READY, seeks to
     * the start and shows the thumbnail. That seek runs in READY, so it goes straight to doSeek.
     */
    @Override
    public void stop() {
        switch (mEngineState) {
            case ENGINE_STATE_PLAY:
            case ENGINE_STATE_PAUSE:
                setEngineState(ENGINE_STATE_DO_STOP);
                mEngin.stop(new nexEngine.OnCompletionListener() {
                    @Override public void onComplete(int resultCode) {
                        setEngineState(ENGINE_STATE_READY);
                        seek(0, null);
                        showThumbnail();
                    }
                });
                break;
            default:
                new StringBuilder().append("stop is not allowed at EngineState :")
                        .append(mEngineState);
                break;
        }
    }

    /**
     * Reads the engine position directly; 0 before an engine exists.
     */
    @Override public int getCurrentPlayTime() {
        return mEngin != null ? mEngin.getCurrentPlayTimeTime() : 0;
    }

    @Override public void seek(int time, OnCompletedListener listener) {
        seek(time, false, listener);
    }

    /**
     * Reports the new time and updates overlay visibility before touching the engine, so the UI
     * follows even when the engine is not moved. In PLAY the engine is paused first and the seek
     * runs from the pause callback; during DO_SEEK the target is stored for updataSeek. In other
     * states only the listener is replaced.
     */
    @Override
    public void seek(int msec, boolean isPreview, OnCompletedListener listener) {
        onTimeChanged(msec);
        seekOnCompletedListener = listener;
        previewImage(msec, isPreview);
        switch (mEngineState) {
            case ENGINE_STATE_DO_SEEK:
            case ENGINE_STATE_READY:
            case ENGINE_STATE_PAUSE:
                doSeek(msec);
                break;
            case ENGINE_STATE_PLAY:
                pause(new OnCompletedListener() {
                    @Override public void onCompleted() {
                        doSeek(msec);
                    }
                });
                break;
            default:
                new StringBuilder().append("seek is not allowed at EngineState :")
                        .append(mEngineState);
                break;
        }
    }

    /**
     * isPreview shows every overlay regardless of time; otherwise only overlays whose range
     * contains time are shown.
     */
    @Override
    public void previewImage(int time, boolean isPreview) {
        if (mImageClip != null) {
            if (isPreview) {
                mImageClip.previewAll();
            } else {
                mImageClip.preview(time);
            }
        }
    }

    @Override
    public void showAllImage() {
        if (mImageClip != null) {
            mImageClip.previewAll();
        }
    }

    /**
     * Latest time requested while a seek is in flight, or -1; only the newest survives, so a burst
     * of seeks collapses into one extra engine seek.
     */
    private int mSeekTarget = -1;
    /**
     * Set by onSetTimeDone for the current seek; decides whether updataSeek settles in PAUSE or
     * READY.
     */
    private boolean setTimeSuccess = false;

    /**
     * True when there is no main clip or its volume is exactly 100; a volume of 50 or 150 counts
     * as changed.
     */
    @Override public boolean isSourceAudioEnable() {
        return mMainVideoClip == null
                || mMainVideoClip.getClipVolume() == 100;
    }

    /**
     * Goes through addChange, so it needs READY, PAUSE or PLAY. It empties both edit maps and
     * drops the overlay holder; settings already written to the clip and project are not touched
     * by this change.
     */
    @Override
    public boolean resetProject(OnCompletedListener listener) {
        return addChange(new Change() {
            @Override
            public void applyChange() {
                mTempEditValue.clear();
                mApplyedEditValue.clear();
                mImageClip = null;
            }
        }, listener);

    }

    /**
     * Needs the aspect profile that init sets for a supported clip.
     */
    @Override
    public float getCurrentDisplayRatio() {
        return mAspectProfile.getAspectRatio();
    }

    /**
     * From READY or PAUSE, clears setTimeSuccess, enters DO_SEEK and starts an engine seek; while
     * already seeking it only records the target. Completion arrives through onSetTimeDone,
     * onSetTimeFail or onSetTimeIgnored, each of which calls updataSeek.
     */
    final void doSeek(int time) {
        switch (mEngineState) {
            case ENGINE_STATE_READY:
            case ENGINE_STATE_PAUSE:
                setTimeSuccess = false;
                setEngineState(ENGINE_STATE_DO_SEEK);
                mEngin.seek(time);
                break;
            case ENGINE_STATE_DO_SEEK:
                mSeekTarget = time;
                break;
            default:
                new StringBuilder().append("setFilter is not allowed at EngineState :")
                        .append(mEngineState);
                break;
        }
    }

    /**
     * Closes one engine seek. If a newer target was stored, the engine seeks again and the state
     * stays DO_SEEK; otherwise the state settles and the seek listener runs. Example: seek(1000),
     * then seek(2000) and seek(3000) before the first completes, leaves mSeekTarget at 3000; the
     * first callback issues seek(3000) and the second settles.
     */
    private void updataSeek() {
        if (mEngineState == ENGINE_STATE_DO_SEEK) {
            if (mSeekTarget != -1) {
                mEngin.seek(mSeekTarget);
                mSeekTarget = -1;
            } else {
                if (setTimeSuccess) {
                    setEngineState(ENGINE_STATE_PAUSE);
                } else {
                    setEngineState(ENGINE_STATE_READY);
                }
                if (seekOnCompletedListener != null) {
                    seekOnCompletedListener.onCompleted();
                }
            }
        }
    }

    /**
     * Translates the internal state into the base class code and sets screen-on and thumbnail
     * visibility: PROGRESSING and every DO_ state except DO_SEEK map to 200, READY to 0, PLAY to
     * 1, PAUSE to 2, DO_SEEK to 3. The screen stays on during playback, encoding and auto-trim. A
     * value outside these cases is stored without calling setState.
     */
    final void setEngineState(int state) {
        switch (state) {
            case ENGINE_STATE_PROGRESSING:
            case ENGINE_STATE_DO_STOP:
            case ENGINE_STATE_DO_PAUSE:
            case ENGINE_STATE_DO_PLAY:
            case ENGINE_STATE_DO_RESUME:
                setState(200);
                break;
            case ENGINE_STATE_PLAY:
                setState(1);
                keepScreenOn(true);
                if (mUiEnable) {
                    mDisplayWrapper.hideThumbnail();
                }
                break;
            case ENGINE_STATE_PAUSE:
                setState(2);
                keepScreenOn(false);
                break;
            case ENGINE_STATE_READY:
                setState(0);
                keepScreenOn(false);
                break;
            case ENGINE_STATE_DO_ENCODE:
            case ENGINE_STATE_DO_AUTO_TRIM:
                keepScreenOn(true);
                setState(200);
                break;
            case ENGINE_STATE_DO_SEEK:
                setState(3);
                if (mUiEnable) {
                    mDisplayWrapper.hideThumbnail();
                }
                break;
            case ENGINE_STATE_FATAL_ERROR:
                setState(ENGINE_STATE_FATAL_ERROR);
                break;
            case ENGINE_STATE_NOT_SUPPORT_VIDEO_FILE:
                setState(ENGINE_STATE_NOT_SUPPORT_VIDEO_FILE);
                keepScreenOn(false);
                break;
        }
        mEngineState = state;
    }

    /**
     * The view must be an engine view; any other View type throws ClassCastException at the cast.
     */
    @Override protected void setDisplayView(View view) {
        mEngin.setView((nexEngineView) view);
    }

    /**
     * Looks up a LUT color effect by the filter id.
     */
    private nexColorEffect finEffect(String filterId) {
        return nexColorEffect.getLutColorEffect(filterId);
    }

    /**
     * With nothing pending the listener runs at once and true is returned; otherwise the result is
     * that of applyAsync, false when the current state does not allow applying.
     */
    @Override public boolean apply(OnCompletedListener listener) {
        boolean success = true;
        if (mTempEditValue.size() == 0) {
            listener.onCompleted();
        } else {
            success = applyAsync(listener);
        }
        return success;
    }

    /**
     * Copies the pending edits into an array and clears the map, so edits queued after this call
     * wait for the next apply. Without display updates the task runs in any state. With them,
     * READY or PAUSE moves to PROGRESSING and runs the task, PLAY stops the engine and runs it
     * from the stop callback, and any other state returns false.
     */
    public boolean applyAsync(final OnCompletedListener onCompletedListener) {
        boolean result = true;

        if (mTempEditValue.size() == 0) {
            onCompletedListener.onCompleted();
        } else {
            if (!mUiEnable) {
                Change[] changes = new Change[mTempEditValue.size()];
                mTempEditValue.values().toArray(changes);
                mTempEditValue.clear();
                new ApplyTask(onCompletedListener).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, changes);
            } else {
                final Change[] changes = new Change[mTempEditValue.size()];
                mTempEditValue.values().toArray(changes);
                mTempEditValue.clear();

                switch (mEngineState) {
                    case ENGINE_STATE_READY:
                    case ENGINE_STATE_PAUSE:
                        setEngineState(ENGINE_STATE_PROGRESSING);
                        new ApplyTask(onCompletedListener)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, changes);
                        break;
                    case ENGINE_STATE_PLAY:
                        setEngineState(ENGINE_STATE_DO_STOP);
                        mEngin.stop(new nexEngine.OnCompletionListener() {
                            @Override public void onComplete(int resultCode) {
                                new ApplyTask(onCompletedListener)
                                        .executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                changes);
                            }
                        });
                        break;
                    default:
                        result = false;
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Index into the arrival-ordered cache; an index past the end returns null, and a negative one
     * makes List.get throw.
     */
    @Override
    public VideoThumbnail pickThumbnailByPos(int index) {
        if (index > preLoadVideoThumbnails.size() - 1) {
            return null;
        }
        return preLoadVideoThumbnails.get(index);
    }

    // Point to start in pick.
    private int mThumbnailPickCursor = 0;

    /**
     * Resets the cursor used by the serial search to the first cached frame; the serial search
     * then moves it to the index of the frame it picks, and the next serial call starts from
     * there.
     */
    @Override
    public Bitmap pickThumbnailByTime(int time) {
        mThumbnailPickCursor = 0;
        return pickThumbnailSerialByTime(time);
    }

    /**
     * Walks forward from the cursor while the distance to time keeps shrinking and stops at the
     * first frame that is no closer, which presumes frames stored in rising time. With frames at
     * 0, 1000, 2000, 3000 and time 1800, distances 1800, 800, 200 are taken, 1200 stops the loop,
     * the 2000 frame is returned and the cursor rests at 2. A later call for 500 cannot go back
     * and also returns the 2000 frame. Returns null when nothing is cached.
     */
    @Override
    public Bitmap pickThumbnailSerialByTime(int time) {
        if (preLoadVideoThumbnails == null || preLoadVideoThumbnails.size() <= 0) {
            return null;
        }
        int min = Integer.MAX_VALUE;
        Bitmap result = null;
        int searchRange = preLoadVideoThumbnails.size();
        for (int i = mThumbnailPickCursor; i < searchRange; i++) {
            VideoThumbnail videoThumbnail = preLoadVideoThumbnails.get(i);
            if (Math.abs(videoThumbnail.getIntrinsicTime() - time) < min) {
                min = Math.abs(videoThumbnail.getIntrinsicTime() - time);
                mThumbnailPickCursor = i;
                result = videoThumbnail.getThumbnail();
            } else {
                break;
            }
        }

        return result;
    }

    private List<VideoThumbnail> pickThumbnail(int start, int end, int size, List<VideoThumbnail> videoThumbnails) {
        int pickCursor = 0;
        List<VideoThumbnail> result = null;
        if (videoThumbnails == null || videoThumbnails.size() <= 0) {
            return result;
        }
        result = new ArrayList<>(size);
        int minTimeStep = (end - start) / size;
        VideoThumbnail videoThumbnail;
        for (int i = 0; i < size; i++) {
            videoThumbnail = new VideoThumbnail();
            videoThumbnail.setStartTime(start + minTimeStep * i);
            videoThumbnail.setEndTime(start + minTimeStep * (i + 1));
            if (i == (size - 1)) {
                videoThumbnail.setEndTime(end);
            }
            int min = Integer.MAX_VALUE;
            for (int j = pickCursor; j < videoThumbnails.size(); j++) {
                VideoThumbnail tempThumbnail = videoThumbnails.get(j);
                if (Math.abs(tempThumbnail.getIntrinsicTime() - videoThumbnail.getStartTime()) < min) {
                    min = Math.abs(tempThumbnail.getIntrinsicTime() - videoThumbnail.getStartTime());
                    videoThumbnail.setIntrinsicTime(tempThumbnail.getIntrinsicTime());
                    videoThumbnail.setThumbnail(tempThumbnail.getThumbnail());
                    pickCursor = j;
                } else {
                    break;
                }
            }
            result.add(videoThumbnail);
        }
        return result;
    }

    /**
     * Captures the frame the engine currently shows; on capture failure the listener is not
     * called.
     */
    @Override public void pickVideoFrameBitmap(final OnLoadSingleThumbnaiListener listener) {
        mEngin.captureCurrentFrame(new nexEngine.OnCaptureListener() {
            @Override public void onCapture(final Bitmap bitmap) {
                listener.onLoaded(bitmap);
            }

            @Override public void onCaptureFail(nexEngine.nexErrorCode error) {
            }
        });
    }

    /**
     * Covers the whole project length with both volumes at 100; does nothing before a project
     * exists.
     */
    @Override
    public void setBackgroundMusic(String uri) {
        if (mNexProject != null) {
            setBackgroundMusic(uri, 0, mNexProject.getTotalTime(), 100, 100);
        }
    }

    /**
     * Queues a BGMEdit that replaces any pending background music edit; both volumes are applied
     * as clip volumes when the edit runs.
     */
    @Override
    public void setBackgroundMusic(String path, int startTime, int endTime, int sourceVolume, int bgmVolume) {
        mTempEditValue.put(EDIT_TYPE_BG_AUDIO, new BGMEdit(path, startTime, endTime, sourceVolume, bgmVolume));
    }

    /**
     * A null filter clears the color effect when the edit is applied.
     */
    @Override
    public void setFilter(Filter filter, int saturation) {
        mTempEditValue.put(EDIT_TYPE_FILTER,
                new FilterEffect(filter, saturation));
    }

    /**
     * Accepts 0 to 200 inclusive; any other value is ignored without error and leaves a pending
     * volume edit in place. When applied, exactly 100 removes the edit from the applied set and
     * any other value records it.
     */
    @Override
    public void setSourceAudioVolume(int volume) {
        if (volume >= 0 && volume <= 200) {
            mTempEditValue.put(EDIT_TYPE_SOURCE_AUDIO, new Change() {
                @Override
                public void applyChange() {
                    if (mMainVideoClip != null) {
                        mMainVideoClip.setClipVolume(volume);
                        if (volume == 100) {
                            mApplyedEditValue.remove(EDIT_TYPE_SOURCE_AUDIO);
                        } else {
                            mApplyedEditValue.put(EDIT_TYPE_SOURCE_AUDIO, this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds or replaces a model by id in the shared ImageClip. The holder is queued only when no
     * text edit is pending, because a queued entry is this same object and already sees the new
     * model.
     */
    @Override
    public void addImage(TextViewModel textViewModel) {
        if (mImageClip == null) {
            mImageClip = new ImageClip();
        }
        mImageClip.addTextModel(textViewModel);
        if (!mTempEditValue.containsKey(EDIT_TYPE_TEXT)) {
            mTempEditValue.put(EDIT_TYPE_TEXT, mImageClip);
        }
    }

    /**
     * Removes the model with the same id if present and always queues the holder, so the next
     * apply updates whether text counts as applied. With no holder yet, an empty one is created.
     */
    @Override
    public void removeImage(TextViewModel textViewModel) {
        if (mImageClip != null) {
            mImageClip.removeTextModel(textViewModel);
        } else {
            mImageClip = new ImageClip();
        }
        mTempEditValue.put(EDIT_TYPE_TEXT, mImageClip);
    }

    /**
     * Drops the overlay holder at once without queueing anything; a holder still queued in
     * mTempEditValue or recorded in mApplyedEditValue stays there.
     */
    @Override
    public void clearImage() {
        mImageClip = null;
    }

    /**
     * Times are in milliseconds; TrimInfo treats a speed of 100 as normal.
     */
    @Override public void setTrimInfo(int startTrimTime, int endTrimTime,
                                      int speed) {
        setTrimInfo(new TrimInfo(startTrimTime, endTrimTime, speed));
    }

    /**
     * Runs only from READY, for clips over 30 seconds and a target shorter than the clip. The
     * target is split into AUTO_TRIM_CLIP_COUNT pieces: 15000 ms asks the engine for 5 clips of
     * 3000 ms. onTrimStart is called right after the request; the result callback, whatever its
     * error code, returns to READY, applies a full-length TrimInfo at speed 100 directly and sets
     * mHasUsingAutoTrim.
     */
    @Override
    public void autoTrim(int resizeVideoDuration, final TrimStateInterface trimStateInterface) {
        if (mEngineState == ENGINE_STATE_READY && isSupportAutoTrim()
                && resizeVideoDuration < mMainVideoClip.getTotalTime()) {
            mTrimStateInterface = trimStateInterface;
            setEngineState(ENGINE_STATE_DO_AUTO_TRIM);
            mEngin.autoTrim(mMainVideoClip.getPath(), true,
                    resizeVideoDuration / AUTO_TRIM_CLIP_COUNT,
                    AUTO_TRIM_CLIP_COUNT, 0, new nexEngine.OnAutoTrimResultListener() {
                        @Override public void onAutoTrimResult(int errorCode, int[] result) {
                            setEngineState(ENGINE_STATE_READY);
                            TrimInfo change =
                                    new TrimInfo(mMainVideoClip.getProjectStartTime(),
                                            mMainVideoClip.getTotalTime(), 100);
                            change.applyChange();
                            mHasUsingAutoTrim = true;
                            if (mTrimStateInterface != null) {
                                mTrimStateInterface.onTrimCompleted();
                            }
                        }
                    });
            if (mTrimStateInterface != null) {
                mTrimStateInterface.onTrimStart();
            }
        }
    }

    /**
     * Pushes the current project to the engine without touching the edit maps.
     */
    public void update() {
        mEngin.updateProject();
    }

    @Override
    public void export(String desPath, EncodeStateInterface callback) {
        startExport(desPath, callback, false);
    }

    @Override
    public void directExport(String desPath, EncodeStateInterface callback) {
        startExport(desPath, callback, true);
    }

    /**
     * Stores the callback for the encode callbacks. Without display updates the export starts in
     * any state. With them, PLAY is stopped and DO_ENCODE entered from the stop callback, READY
     * and PAUSE enter DO_ENCODE at once, and other states do nothing, so the callback never hears
     * back.
     */
    final void startExport(String desPath, EncodeStateInterface callback,
                           boolean directExport) {
        mCurrentEncodeStateInterface = callback;
        if (!mUiEnable) {
            execExport(desPath, callback, directExport);
        }else{
            switch (mEngineState) {
                case ENGINE_STATE_PLAY:
                    setEngineState(ENGINE_STATE_DO_STOP);
                    mEngin.stop(new nexEngine.OnCompletionListener() {
                        @Override public void onComplete(int resultCode) {
                            setEngineState(ENGINE_STATE_DO_ENCODE);
                            execExport(desPath, callback, directExport);
                        }
                    });
                    break;
                case ENGINE_STATE_READY:
                case ENGINE_STATE_PAUSE:
                    setEngineState(ENGINE_STATE_DO_ENCODE);
                    execExport(desPath, callback, directExport);
                    break;
                default:
                    new StringBuilder().append("export is not allowed at EngineState :")
                            .append(mEngineState);
                    break;
            }
        }
    }

    /**
     * Adds text overlays to the project, then either asks the engine whether direct export is
     * possible, continuing in onCheckDirectExport, or encodes at the source size and bitrate. For
     * 90 or 270 degrees the sides swap: 1920x1080 at 90 exports as 1080 by 1920, while 180 keeps
     * 1920 by 1080. onEncodeStart is called here only on the encoding path.
     */
    private void execExport(String path, EncodeStateInterface callback,
                            boolean directExport) {
        if (mImageClip != null) {
            mImageClip.addToProject();
        }
        new StringBuilder().append("export video : rotation = ")
                .append(mVideoRotation).append("  width = ")
                .append(mVideoWidth).append("  height = ")
                .append(mVideoHeight).append("   bitrate = ")
                .append(mVideoBitrate).append("   curr ratio = ")
                .append(mAspectProfile.getAspectRatio())
                .append("   layer width = ")
                .append(mEngin.getLayerWidth()).append("  layer  height = ")
                .append(mEngin.getLayerHeight());
        if (directExport) {
            mOutputFileUri = path;
            mEngin.checkDirectExport();
        } else {
            if (mVideoRotation % 180 == 0) {
                mEngin.export(path, mVideoWidth, mVideoHeight, mVideoBitrate,
                        Long.MAX_VALUE, 0);
            } else {
                mEngin.export(path, mVideoHeight, mVideoWidth, mVideoBitrate,
                        Long.MAX_VALUE, 0);
            }
            callback.onEncodeStart();
        }
    }

    /**
     * True when any applied edit is recorded or an auto-trim has completed; queued but unapplied
     * edits do not count.
     */
    @Override
    public boolean hasEdit() {
        new StringBuilder().append("edit size :")
                .append(mApplyedEditValue.size());
        return mApplyedEditValue.size() > 0 || mHasUsingAutoTrim;
    }

    /**
     * Stops the engine, empties its project, detaches the listener and the view and turns
     * keep-screen-on off; the flag is set even when there is no engine.
     */
    @Override public void destroy() {
        if (mEngin != null) {
            mEngin.stop();
            mEngin.clearProject();
            mEngin.setEventHandler(null);
            mEngin.setView((SurfaceView) null);
            keepScreenOn(false);
        }
        mIsDestroy = true;
    }

    @Override
    public void startPreview() {
        startPreview(null);
    }

    /**
     * Only from PAUSE or READY. It seeks to the current engine position, one millisecond past it
     * unless that position is 0: at 5000 it seeks to 5001, at 0 it stays at 0.
     */
    @Override
    public void startPreview(OnCompletedListener onCompletedListener) {
        switch (mEngineState) {
            case ENGINE_STATE_PAUSE:
            case ENGINE_STATE_READY:
                int msec = mEngin.getCurrentPlayTimeTime();
                if (msec == 0) {
                    msec = 0;
                } else {
                    msec += 1;
                }
                seek(msec, onCompletedListener);
                if (mImageClip != null) {
                    mImageClip.preview(msec);
                }
                break;
        }
    }

    /**
     * Project length, or 1 when no project is loaded.
     */
    @Override public int getProjectTotalTime() {
        if (mNexProject != null) {
            if (mNexProject.getClip(0, true) == mMainVideoClip) {
                new StringBuilder().append(
                        "get project total time : mNexProject.getClip(0, true).getVideoClipEdit().getSpeedControl() = ")
                        .append(mEngin.getProject()
                                .getClip(0, true)
                                .getVideoClipEdit()
                                .getSpeedControl());
            }
            return mNexProject.getTotalTime();
        } else {
            return 1;
        }
    }

    /**
     * Prefers the main clip's own length, then the project length, then 0; while a type 1 filter
     * is active the main clip field is null, so the project length is used.
     */
    @Override
    public int getVideoTotalTime() {
        if (mMainVideoClip != null) {
            return mMainVideoClip.getTotalTime();
        } else if (mNexProject != null) {
            return mNexProject.getTotalTime();
        } else {
            return 0;
        }
    }

    /**
     * Clears the previous project with all its clips, then builds one holding only the given clip,
     * rotated by mVideoRotation with a randomized FIT crop. A null clip yields null.
     */
    private nexProject createProject(nexClip mainvideoClip) {
        nexProject project = null;
        if (mNexProject != null) {
            mNexProject.allClear(true);
            mNexProject = null;
        }
        if (mainvideoClip != null) {
            project = new nexProject();
            project.add(mainvideoClip);
            project.getClip(0, true).setRotateDegree(mVideoRotation);
            project.getClip(0, true).getCrop().randomizeStartEndPosition(true,
                    nexCrop.CropMode.FIT);
        }
        return project;
    }

    /**
     * Only the engine's change from state 2 to 1 while a pause is pending is acted on: the editor
     * settles in PAUSE and fires the stored pause callback once.
     */
    @Override public void onStateChange(int oldState, int newState) {

        if (oldState == 2 && newState == 1 &&
                mEngineState == ENGINE_STATE_DO_PAUSE) {
            setEngineState(ENGINE_STATE_PAUSE);
            if (mPauseOnCompletedListener != null) {
                mPauseOnCompletedListener.onCompleted();
                mPauseOnCompletedListener = null;
            }
        }
        new StringBuilder().append("nexEngineState : old state :")
                .append(oldState).append(" new state :").append(newState);
    }

    /**
     * Applies one change synchronously rather than through ApplyTask. READY and PAUSE apply at
     * once; PLAY stops the engine and applies in the stop callback; both end in READY and call the
     * listener. Any other state returns false and never calls the listener.
     */
    private boolean addChange(final Change change,
                              final OnCompletedListener listener) {
        boolean result = true;
        switch (mEngineState) {
            case ENGINE_STATE_READY:
            case ENGINE_STATE_PAUSE:
                change.applyChange();
                mEngin.updateProject();
                setEngineState(ENGINE_STATE_READY);
                if (listener != null) {
                    listener.onCompleted();
                }
                break;
            case ENGINE_STATE_PLAY:
                setEngineState(ENGINE_STATE_DO_STOP);
                mEngin.stop(new nexEngine.OnCompletionListener() {
                    @Override public void onComplete(int resultCode) {
                        change.applyChange();
                        mEngin.updateProject();
                        setEngineState(ENGINE_STATE_READY);
                        if (listener != null) {
                            listener.onCompleted();
                        }
                    }
                });
                break;
            default:
                result = false;
                new StringBuilder().append("addChange is not allowed at EngineState :")
                        .append(mEngineState);
                break;
        }
        return result;
    }

    /**
     * Position updates are used only in PLAY, so reports during seeks or encoding are ignored
     * here; overlays follow the playhead.
     */
    @Override public void onTimeChange(int msec) {
        if (mEngineState == ENGINE_STATE_PLAY) {
            onTimeChanged(msec);
            if (mImageClip != null) {
                mImageClip.preview(msec);
            }

        }
    }

    /**
     * A reported success makes updataSeek settle in PAUSE rather than READY.
     */
    @Override public void onSetTimeDone(int time) {
        setTimeSuccess = true;
        updataSeek();
        new StringBuilder().append("onSetTimeDone : ").append(time);
    }

    /**
     * A failed seek still ends the seek; without an earlier success the state settles in READY.
     */
    @Override public void onSetTimeFail(int time) {
        updataSeek();

    }

    /**
     * An ignored seek also ends the seek, the same way as a failure.
     */
    @Override public void onSetTimeIgnored() {
        updataSeek();

    }

    @Override public void onClipInfoDone() {

    }

    /**
     * Reports success as the inverse of isError along with the engine's result code, and returns
     * to READY only when display updates are on.
     */
    @Override
    public void onEncodingDone(boolean isError, int result) {
        if (mCurrentEncodeStateInterface != null) {
            mCurrentEncodeStateInterface
                    .onEncodeEnd(!isError, result);
        }
        if (mUiEnable) {
            setEngineState(ENGINE_STATE_READY);
        }
    }

    /**
     * At the end of playback the editor rewinds and shows the thumbnail, except while encoding or
     * without display updates.
     */
    @Override
    public void onPlayEnd() {
        if (mUiEnable && mEngineState != ENGINE_STATE_DO_ENCODE) {
            setEngineState(ENGINE_STATE_READY);
            seek(0, null);
            showThumbnail();
        }
    }

    /**
     * During encoding the failure is reported as an unsuccessful encode with result -1; in every
     * state the editor returns to READY.
     */
    @Override
    public void onPlayFail(int errorCode, int time) {
        new StringBuilder().append("onPlayFail : error code :")
                .append(errorCode).append(" , clipId = ").append(time);
        HashMap<String, String> extraDate = new HashMap<String, String>();
        extraDate.put("errorcofr", String.valueOf(errorCode));
        extraDate.put("state", String.valueOf(mEngineState));
        switch (mEngineState) {
            case ENGINE_STATE_DO_ENCODE:
                if (mCurrentEncodeStateInterface != null) {
                    mCurrentEncodeStateInterface.onEncodeEnd(false, -1);
                }
                break;
            default:
                break;
        }
        setEngineState(ENGINE_STATE_READY);
    }

    /**
     * Ignored during encoding so the encode state is not replaced by PLAY.
     */
    @Override public void onPlayStart() {
        if (mEngineState != ENGINE_STATE_DO_ENCODE) {
            setEngineState(ENGINE_STATE_PLAY);
        }
    }

    /**
     * Texts of the current overlays, or an empty list without a holder.
     */
    @Override
    public ArrayList<String> getTextList() {
        return mImageClip == null ? new ArrayList<String>() : mImageClip
                .getTextList();
    }

    @Override
    public void onSeekStateChanged(boolean seeking) {
        new StringBuilder().append("onSeekStateChanged ").append(seeking);
    }

    /**
     * Passes the percentage to the current export callback, if there is one.
     */
    @Override
    public void onEncodingProgress(int percent) {
        if (mCurrentEncodeStateInterface != null) {
            mCurrentEncodeStateInterface.onEncodeProgress(percent);

        }
        new StringBuilder().append("engine encoding : ").append(percent);
    }

    /**
     * A result of 0 starts direct export of the whole project to the saved destination and reports
     * the start; any other result falls back to a normal encode.
     */
    @Override
    public void onCheckDirectExport(int result) {
        new StringBuilder().append("onCheckDirectExport : ").append(result);
        if (result == 0) {
            mEngin.directExport(mOutputFileUri, Long.MAX_VALUE, mNexProject
                    .getTotalTime());
            if (mCurrentEncodeStateInterface != null) {
                mCurrentEncodeStateInterface.onEncodeStart();
            }
        } else {
            // Text overlays were already added to the project before the check.
            ImageClip imageClip = mImageClip;
            mImageClip = null;
            execExport(mOutputFileUri, mCurrentEncodeStateInterface, false);
            mImageClip = imageClip;
        }
    }

    /**
     * During auto-trim the engine's caching progress is passed on as trim progress.
     */
    @Override
    public void onProgressThumbnailCaching(int progress, int total) {
        if (mTrimStateInterface != null) {
            mTrimStateInterface.onTrimProgress(progress);
        }
        new StringBuilder().append("engine onProgressThumbnailCaching : ")
                .append(progress).append("/").append(total);
    }

    @Override
    public void onFastPreviewStartDone(int err, int startTime, int endTime) {
    }

    @Override
    public void onFastPreviewStopDone(int err) {
    }

    @Override
    public void onFastPreviewTimeDone(int err) {
    }

    @Override
    public void onPreviewPeakMeter(int time, int level) {
    }

    /**
     * Applies one filter choice. Type 0 puts back the original project if a type 1 filter had
     * replaced it, then sets a LUT effect and saturation on the main clip. Type 1 sets the
     * original aside and builds a new project from a duplicate of the original clip, replaying any
     * recorded trim and background music. A null filter puts back the original and removes the
     * color effect.
     */
    class FilterEffect implements Change {
        private Filter mFilter;
        private int mSaturation = 0;

        public FilterEffect(Filter filter, int saturation) {
            this.mFilter = filter;
            this.mSaturation = saturation;
        }

        @Override public void applyChange() {
            if (mFilter != null) {
                if (mFilter.getFilterType() == 0) {
                    // Leaving a type 1 filter: the saved project becomes current again and the
                    // recorded background music edit is replayed so the restored project gets its
                    // audio item.
                    if (mSavedNexProject != null) {
                        mNexProject = mSavedNexProject;
                        mMainVideoClip = mSavedMainclip;
                        mEngin.setProject(mSavedNexProject);
                        mSavedNexProject = null;
                        mSavedMainclip = null;
                        usingTemplate = false;
                        BGMEdit bgmEdit = (BGMEdit) mApplyedEditValue.get(EDIT_TYPE_BG_AUDIO);
                        if (bgmEdit != null) {
                            bgmEdit.applyChange();
                        }
                    }
                    nexColorEffect colorEffect =
                            finEffect(mFilter.getFilterId());
                    mMainVideoClip.setColorEffect(colorEffect);
                    mMainVideoClip.setSaturation(mSaturation);
                    // A NONE filter with saturation 0 is the default look, so the edit is not
                    // counted as applied.
                    if ("NONE".equals(mFilter.getFilterId())
                            && mSaturation == 0) {
                        mApplyedEditValue.remove(EDIT_TYPE_FILTER);
                    } else {
                        mApplyedEditValue.put(EDIT_TYPE_FILTER, this);
                    }
                } else if (mFilter.getFilterType() == 1) {
                    // The original is saved only once, so consecutive type 1 filters always
                    // duplicate the first original, not the previous duplicate.
                    if (mSavedNexProject == null) {
                        mSavedNexProject = mNexProject;
                        mSavedMainclip = mMainVideoClip;
                    }

                    nexProject project = new nexProject();
                    mMainVideoClip = nexClip.dup(mSavedMainclip);
                    mMainVideoClip.setRotateDegree(mVideoRotation);
                    mMainVideoClip.setSaturation(mSaturation);
                    project.add(mMainVideoClip);
                    mNexProject = project;

                    // At this point mMainVideoClip is the duplicate, so the recorded trim lands on
                    // it.
                    TrimInfo trimInfo =
                            (TrimInfo) mApplyedEditValue.get(EDIT_TYPE_TRIM);
                    if (trimInfo != null) {
                        trimInfo.applyChange();
                    }

                    new nexTemplateComposer();
                    // While this filter is active mMainVideoClip stays null, so TrimInfo and the
                    // source-volume part of BGMEdit skip their clip work, and the clip getters
                    // return their defaults.
                    mMainVideoClip = null;
                    mEngin.setProject(project);
                    usingTemplate = true;
                    BGMEdit bgmEdit = (BGMEdit) mApplyedEditValue.get(EDIT_TYPE_BG_AUDIO);
                    if (bgmEdit != null) {
                        bgmEdit.applyChange();
                    }
                    // A type 1 filter is always recorded as applied.
                    mApplyedEditValue.put(EDIT_TYPE_FILTER, this);
                }
            } else {
                if (mSavedNexProject != null) {
                    mNexProject = mSavedNexProject;
                    mMainVideoClip = mSavedMainclip;
                    mEngin.setProject(mSavedNexProject);
                    mSavedNexProject = null;
                    mSavedMainclip = null;

                    usingTemplate = false;

                    BGMEdit bgmEdit = (BGMEdit) mApplyedEditValue.get(EDIT_TYPE_BG_AUDIO);
                    if (bgmEdit != null) {
                        bgmEdit.applyChange();
                    }
                }
                // Here mMainVideoClip is either the clip just put back or the clip that was never
                // replaced.
                mMainVideoClip.setColorEffect(null);
                mApplyedEditValue.remove(EDIT_TYPE_FILTER);
                usingTemplate = false;
            }
        }

        public int getSaturation() {
            return mSaturation;
        }
    }

    /**
     * Trim range in milliseconds and speed for the main clip. applyChange clamps start to
     * 0..project length and end to at most that length, writing back to the fields: start -50 and
     * end 12000 on a 10000 ms project become 0 and 10000. An empty or reversed range removes any
     * recorded trim without touching the clip. Covering 0 to the clip's full length at speed 100
     * is set but not counted as an edit.
     */
    class TrimInfo implements Change {

        private int start;
        private int end;
        private int speed = 100;

        TrimInfo(int start, int end, int speed) {
            this.start = start;
            this.end = end;
            this.speed = speed;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public int getSpeed() {
            return speed;
        }

        @Override public void applyChange() {
            // Skipped when there is no main clip, as while a type 1 filter is active.
            if (mMainVideoClip == null) {
                return;
            }

            if (start < 0) {
                start = 0;
            } else if (start > mNexProject.getTotalTime()) {
                start = mNexProject.getTotalTime();
            }

            if (end > mNexProject.getTotalTime()) {
                end = mNexProject.getTotalTime();
            }

            if (end <= start) {
                mApplyedEditValue.remove(EDIT_TYPE_TRIM);
            } else {
                mMainVideoClip.getVideoClipEdit().setTrim(start, end);
                mMainVideoClip.getVideoClipEdit().setSpeedControl(speed);
                if (start == 0 && end == getVideoTotalTime()
                        && speed == 100) {
                    mApplyedEditValue.remove(EDIT_TYPE_TRIM);
                } else {
                    mApplyedEditValue.put(EDIT_TYPE_TRIM, this);
                }
            }
        }
    }

    class SourceAudioChange implements Change {
        private boolean mEnable;

        public SourceAudioChange(boolean enable) {
            mEnable = enable;
        }

        @Override public void applyChange() {
            if (mMainVideoClip != null) {
                if (mEnable) {
                    mMainVideoClip.setClipVolume(100);
                    mApplyedEditValue.remove(EDIT_TYPE_SOURCE_AUDIO);
                } else {
                    mMainVideoClip.setClipVolume(0);
                    mApplyedEditValue.put(EDIT_TYPE_SOURCE_AUDIO, this);
                }
            }
        }
    }

    /**
     * Single background track: applying sets the source clip's volume, removes every existing
     * audio item, resolves the uri to a local path and adds the new track from mStartTime to
     * mEndTime with its own volume.
     */
    class BGMEdit implements Change {

        private String mBGMUri;
        private int mStartTime;
        private int mEndTime;
        private int mSourceVolume;
        private int mBGMVolume;

        public BGMEdit(String bgmUri) {
            this.mBGMUri = bgmUri;
        }

        public BGMEdit(String bgmUri, int startTime, int endTime, int sourceVolume, int bgmVolume) {
            this.mBGMUri = bgmUri;
            this.mStartTime = startTime;
            this.mEndTime = endTime;
            this.mSourceVolume = sourceVolume;
            this.mBGMVolume = bgmVolume;
        }

        @Override public void applyChange() {
            if (mMainVideoClip != null) {
                mMainVideoClip.setClipVolume(mSourceVolume);
            }

            if (mNexProject != null) {

                // Clean audio items.
                List<nexAudioItem> list = mNexProject.getAudioItems();
                // Every audio item is removed, so at most one background track exists afterwards
                // and the getBGM getters can read item 0.
                if (list != null) {
                    for (nexAudioItem audioItem : list) {
                        if (mNexProject != null) {
                            mNexProject.remove(audioItem.getClip());
                        }
                    }
                }

                String targetPath = null;
                // file uris are cut to the plain path; assets uris are copied once into the
                // external cache directory and that copy is reused later; any other string, plain
                // paths included, is used unchanged.
                switch (ImageDownloader.Scheme.ofUri(mBGMUri)) {
                    case FILE:
                        targetPath = ImageDownloader.Scheme.FILE.crop(mBGMUri);
                        break;

                    case ASSETS:
                        Context context = mContext.get();
                        // When the context is gone the method returns after the old audio was
                        // removed and without updating mApplyedEditValue.
                        if (context == null) {
                            return;
                        }
                        // Targetpath store the cache file path.
                        targetPath = context.getExternalCacheDir().getAbsolutePath() + File.separator
                                + ImageDownloader.Scheme.ASSETS.crop(mBGMUri);
                        File targetFile = new File(targetPath);
                        if (!targetFile.exists()) {
                            FileHelper.Assets2file(context, ImageDownloader.Scheme.ASSETS.crop(mBGMUri), targetPath);
                        }
                        break;
                    default:
                        targetPath = mBGMUri;

                }

                // An empty uri leaves the project without background music and unrecorded, since
                // the old items were removed above.
                if (mBGMUri != null && !mBGMUri.equals("")) {
                    mApplyedEditValue.put(EDIT_TYPE_BG_AUDIO, this);
                } else {
                    mApplyedEditValue.remove(EDIT_TYPE_BG_AUDIO);
                }

                if (!TextUtils.isEmpty(targetPath)) {
                    nexClip clip = nexClip.getSupportedClip(targetPath);

                    // An unsupported file is skipped silently, although the edit was already
                    // recorded above.
                    if (clip != null) {
                        clip.setClipVolume(mBGMVolume);
                        mNexProject.addAudio(clip, mStartTime, mEndTime);
                    }
                }
            }
        }

        public  void changeBgmDuration(float start) {
            mNexProject.getAudioItem(0);
        }
    }

    /**
     * Applies a batch of changes on a worker thread, then refreshes the engine project once for
     * the whole batch. onPostExecute runs on the main thread, returns to READY when display
     * updates are on and calls the listener at most once.
     */
    class ApplyTask extends AsyncTask<Change, Void, Boolean> {

        private OnCompletedListener mOnCompletedListener;

        public ApplyTask(OnCompletedListener onCompletedListener) {
            mOnCompletedListener = onCompletedListener;
        }

        @Override protected Boolean doInBackground(Change... voids) {
            if (voids != null) {
                for (Change change : voids) {
                    change.applyChange();
                }
            }
            mEngin.updateProject();
            return true;
        }

        @Override protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (mUiEnable) {
                setEngineState(ENGINE_STATE_READY);
            }
            if (mOnCompletedListener != null) {
                mOnCompletedListener.onCompleted();
                mOnCompletedListener = null;
            }
        }
    }

    /**
     * Holds the text models shown as views during preview and turned into engine overlays at
     * export, plus the cover image path. As a Change it only updates the applied-edit bookkeeping;
     * the overlays reach the project in addToProject.
     */
    class ImageClip implements Change {
        private ArrayList<TextViewModel> mTextModelList = new ArrayList<TextViewModel>();
        private String mCoverPath;

        private ImageClip() {
        }

        /**
         * Models are matched by id; a match is replaced and moved to the end of the list, so the
         * order follows the latest update. A new id is appended.
         */
        public void addTextModel(TextViewModel textViewModel) {
            if (mTextModelList.size() != 0) {
                for (int i = 0; i < mTextModelList.size(); i++) {
                    if (mTextModelList.get(i).getId() == textViewModel.getId()) {
                        mTextModelList.remove(i);
                        mTextModelList.add(textViewModel);
                        return;
                    }
                }
                mTextModelList.add(textViewModel);
            } else {
                mTextModelList.add(textViewModel);
            }
        }

        /**
         * A null model or an unknown id leaves the list unchanged.
         */
        public void removeTextModel(TextViewModel textViewModel) {
            if (mTextModelList.size() != 0 && textViewModel != null) {
               for (int i = 0; i < mTextModelList.size(); i++) {
                   if (mTextModelList.get(i).getId() == textViewModel.getId()) {
                       mTextModelList.remove(i);
                       return;
                   }
               }
            }
        }

        public void setCoverPath(String path) {
            mCoverPath = path;
        }

        public String getCoverPath() {
            return mCoverPath;
        }

        private nexOverlayItem createTextNexOverLayItem(String path,
                                                        int centerX, int centerY, int startTIme, int endTime) {
            nexOverlayImage mTextImage = new nexOverlayImage(path, path);
            nexOverlayItem mTextOverlayItem =
                    new nexOverlayItem(mTextImage, centerX, centerY, startTIme, endTime);
            return mTextOverlayItem;
        }

        /**
         * Records the outer mImageClip field, not this instance, under the text key, and only when
         * no entry exists yet; an empty list removes the entry.
         */
        @Override
        public void applyChange() {
            if (mTextModelList.size() > 0) {
                if (!mApplyedEditValue.containsKey(EDIT_TYPE_TEXT)) {
                    mApplyedEditValue.put(EDIT_TYPE_TEXT, mImageClip);
                }
            } else {
                mApplyedEditValue.remove(EDIT_TYPE_TEXT);
            }
        }

        /**
         * The range is inclusive at both ends: a model from 1000 to 3000 is visible at 1000 and at
         * 3000 and hidden at 3001. Models without a view are skipped.
         */
        public void preview(int time) {
            for (int i = 0; i < mTextModelList.size(); i++) {
                TextViewModel textViewModel = mTextModelList.get(i);
                new StringBuilder()
                        .append("preview start time = ")
                        .append(textViewModel.getStartTime())
                        .append("   end time = ")
                        .append(textViewModel.getEndTime()).append("   time = ")
                        .append(time);
                if (textViewModel.getTextView() != null) {
                    if (textViewModel.getStartTime() <= time
                            && textViewModel.getEndTime() >= time) {
                        textViewModel.getTextView().setVisibility(View.VISIBLE);
                    } else {
                        textViewModel.getTextView().setVisibility(View.GONE);
                    }
                }
            }
        }

        public void previewAll() {
            for (int i = 0; i < mTextModelList.size(); i++) {
                TextViewModel textViewModel = mTextModelList.get(i);
                if (textViewModel.getTextView() != null) {
                    textViewModel.getTextView().setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Adds one engine overlay per model whose end is after its start, at the model's stored
         * center; a model from 2000 to 2000 is skipped. It uses the engine's current project,
         * which may be the type 1 filter's project. Each call adds the overlays again.
         */
        public void addToProject() {
            if (mTextModelList != null && mTextModelList.size() != 0) {
                for (int i = 0; i < mTextModelList.size(); i++) {
                    TextViewModel model = mTextModelList.get(i);
                    new StringBuilder().append("centerX = ")
                            .append(mTextModelList.get(i).getCenterX()).append("   centerY = ")
                            .append(mTextModelList.get(i).getCenterY()).append("  startTime = ")
                            .append(mTextModelList.get(i).getStartTime()).append("  endTime = ")
                            .append(mTextModelList.get(i).getEndTime());
                    if (model.getEndTime() > model.getStartTime()) {
                        nexOverlayItem item = createTextNexOverLayItem(model.getPath(), model.getCenterX(), model.getCenterY(), model.getStartTime(), model.getEndTime());
                        mEngin.getProject().addOverlay(item);
                    }
                }
            }
        }

        public void clear() {
            if (mTextModelList != null) {
                mTextModelList.clear();
            }
        }

        /**
         * Texts in list order, in a new list on each call.
         */
        public ArrayList<String> getTextList() {
            if (mTextModelList.size() == 0) {
                return new ArrayList<String>();
            }
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < mTextModelList.size(); i++) {
                list.add(mTextModelList.get(i).getText());
            }
            return list;
        }

        /**
         * Returns the live list, not a copy; clearTextViewAndSetData changes its models in place.
         */
        public ArrayList<TextViewModel> getTextModelList() {
            return mTextModelList;
        }
    }

    /**
     * Source height as read from the clip, not swapped for rotation; execExport does the swap.
     */
    @Override public int getExpVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Fetches the engine lazily when needed; 0 once the context is gone or release has cleared it.
     */
    @Override
    public int getLayerWidth() {
        Context context = mContext != null ? mContext.get() : null;
        if (context == null) {
            return 0;
        }
        if (mEngin == null) {
            mEngin = NexEngine.getEngine(context);
        }
        return mEngin.getLayerWidth();
    }

    @Override
    public int getLayerHeight() {
        Context context = mContext != null ? mContext.get() : null;
        if (context == null) {
            return 0;
        }
        if (mEngin == null) {
            mEngin = NexEngine.getEngine(context);
        }
        return mEngin.getLayerHeight();
    }

    @Override public int getExpVideoWidth() {
        return mVideoWidth;
    }

    /**
     * -1 without a main clip, as while a type 1 filter is active.
     */
    @Override
    public int getVideoSaturation() {
        return mMainVideoClip != null ? mMainVideoClip.getSaturation() : -1;
    }

    @Override
    public int getSourceAudioVolume() {
        // 100 without a main clip.
        return mMainVideoClip == null ? 100 : mMainVideoClip.getClipVolume();
    }

    /**
     * The background getters read only audio item 0, the one track BGMEdit keeps; without it they
     * return fixed defaults, here a volume of 100.
     */
    @Override
    public int getBGMVolume() {
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            return mNexProject.getAudioItem(0).getClip().getClipVolume();
        }
        return 100;
    }

    /**
     * Get bgm start time.
     *
     * @return bgm start time
     */
    @Override
    public int getBGMStartTime() {
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            return mNexProject.getAudioItem(0).getStartTime();
        }
        return 0;
    }

    /**
     * Without music the project length counts as the end; without a project the result is 1.
     */
    @Override
    public int getBGMEndTime() {
        if (mNexProject != null) {
            if (mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
                return mNexProject.getAudioItem(0).getEndTime();
            } else {
                return mNexProject.getTotalTime();
            }
        }
        return 1;
    }

    @Override
    public int getBGMDuration() {
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            return mNexProject.getAudioItem(0).getClip().getAudioDuration();
        }
        return 0;
    }

    /**
     * Uses its own key, so it can be queued together with a BGMEdit; because the pending map's
     * order is not defined, the volume may be set before or after that edit replaces the audio
     * item. It is recorded as applied whether or not an item was changed.
     */
    @Override
    public void setBGMVolume(int bgmVolume) {
        mTempEditValue.put("bgmVolume", new Change() {
            @Override
            public void applyChange() {
                if (mNexProject != null && mNexProject.getAudioItem(0) != null) {
                    if (mNexProject.getAudioItems().size() > 0) {
                        mNexProject.getAudioItem(0).getClip().setClipVolume(bgmVolume);
                    }
                }
                mApplyedEditValue.put("bgmVolume", this);
            }
        });
    }

    /**
     * Trims the first audio item's source to startTime..endTime milliseconds; the same key and
     * ordering notes as setBGMVolume hold.
     */
    @Override
    public void setBGMArea(int startTime, int endTime) {
        mTempEditValue.put("bgmArea", new Change() {
            @Override
            public void applyChange() {
                if (mNexProject != null && mNexProject.getAudioItem(0) != null) {
                    if (mNexProject.getAudioItems().size() > 0) {
                        mNexProject.getAudioItem(0).setTrimInTimeInMsec(startTime);
                        mNexProject.getAudioItem(0).setTrimOutTimeInMsec(endTime);
                    }
                }
                mApplyedEditValue.put("bgmArea", this);
            }
        });
    }

    /**
     * Decodes the file on the calling thread; BitmapFactory.decodeFile returns null when the file
     * cannot be decoded, and that null is passed on to the display.
     */
    @Override
    public void setVideoCoverPath(String path) {
        if (mImageClip == null) {
            mImageClip = new ImageClip();
        }
        mImageClip.setCoverPath(path);
        setThumbnail(BitmapFactory.decodeFile(path));
    }

    private void setThumbnail(Bitmap bitmap) {
        mDisplayWrapper.setThumbnail(bitmap);
    }

    @Override
    public String getVideoCoverPath() {
        return mImageClip == null ? "" : mImageClip.getCoverPath();
    }

    @Override
    public int getBGMStartTrimTime() {
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            return mNexProject.getAudioItem(0).getStartTrimTime();
        }
        return 0;
    }

    @Override
    public int getBGMEndTrimTime() {
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            nexAudioItem item = mNexProject.getAudioItem(0);
            return item.getEndTrimTime();
        }
        return 0;
    }

    @Override
    public String getBGMPath() {
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            return mNexProject.getAudioItem(0).getClip().getPath();
        }
        return null;
    }

    /**
     * Copies the current edit state into the VideoEditorParams singleton and returns null, so
     * callers read the singleton. It reads mMainVideoClip directly and so needs a main clip, which
     * is null while a type 1 filter is active. The filter name is written only when a color effect
     * exists, so an earlier name stays otherwise.
     */
    @Override
    public VideoEditorParams saveEditorParams() {
        VideoEditorParams.getInstance().setVideoPath(mFilePath);
        VideoEditorParams.getInstance().setSaturation(mMainVideoClip.getSaturation());
        new StringBuilder().append("    filePath = ").append(mFilePath);
        new StringBuilder().append("    saturation = ").append(mMainVideoClip.getSaturation());
        new StringBuilder().append("    trim start time = ").append(mMainVideoClip.getVideoClipEdit().getStartTrimTime());
        new StringBuilder().append("    trim end time = ").append(mMainVideoClip.getVideoClipEdit().getEndTrimTime());
        new StringBuilder().append("    speed = ").append(mMainVideoClip.getVideoClipEdit().getSpeedControl());
        if (mNexProject != null && mNexProject.getAudioItems() != null && mNexProject.getAudioItems().size() > 0) {
            new StringBuilder().append("    bg music start time = ").append(mNexProject.getAudioItem(0).getStartTrimTime());
            new StringBuilder().append("    bg music end time = ").append(mNexProject.getAudioItem(0).getEndTrimTime());
            new StringBuilder().append("    bg music volume = ").append(mNexProject.getAudioItem(0).getClip().getClipVolume());
            new StringBuilder().append("    bg music path = ").append(mNexProject.getAudioItem(0).getClip().getPath());
            VideoEditorParams.getInstance().setBgmStartTime(mNexProject.getAudioItem(0).getStartTrimTime());
            VideoEditorParams.getInstance().setBgmEndTime(mNexProject.getAudioItem(0).getEndTrimTime());
            VideoEditorParams.getInstance().setBgmVolume(getBGMVolume());
            VideoEditorParams.getInstance().setBgmUri(mNexProject.getAudioItem(0).getClip().getPath());
        } else {
            VideoEditorParams.getInstance().setBgmUri("");
        }
        new StringBuilder().append("    source volume = ").append(mMainVideoClip.getClipVolume());
        VideoEditorParams.getInstance().setSaturation(mMainVideoClip.getSaturation());
        if (mMainVideoClip.getColorEffect() != null) {
            new StringBuilder().append("    color effect name = ").append(mMainVideoClip.getColorEffect().getPresetName());
            VideoEditorParams.getInstance().setFilterName(mMainVideoClip.getColorEffect().getPresetName());
        }
        VideoEditorParams.getInstance().setTrimStart(mMainVideoClip.getVideoClipEdit().getStartTrimTime());
        VideoEditorParams.getInstance().setTrimEnd(mMainVideoClip.getVideoClipEdit().getEndTrimTime());
        VideoEditorParams.getInstance().setSpeed(mMainVideoClip.getVideoClipEdit().getSpeedControl());
        if (mImageClip != null) {
            // The list is the holder's own, so this also detaches the views from the models the
            // holder keeps.
            VideoEditorParams.getInstance().setTextModelList(clearTextViewAndSetData(mImageClip.getTextModelList()));
            VideoEditorParams.getInstance().setTextList(mImageClip.getTextList());
            VideoEditorParams.getInstance().setCoverPath(mImageClip.getCoverPath());
        } else {
            // Without a holder the singleton's lists are emptied in place.
            VideoEditorParams.getInstance().getTextModelList().clear();
            VideoEditorParams.getInstance().getTextList().clear();
            VideoEditorParams.getInstance().setCoverPath("");
        }
        VideoEditorParams.getInstance().setSourceVolume(getSourceAudioVolume());

        return null;
    }

    /**
     * Copies the text and center position from each model's view into the model, then detaches the
     * view so the stored models hold none. Models without a view are left as they are; a null list
     * becomes a new empty list. Once detached, preview and previewAll skip these models.
     */
    private ArrayList<TextViewModel> clearTextViewAndSetData(ArrayList<TextViewModel> textViewModels) {
        if (textViewModels == null) {
            textViewModels = new ArrayList<>();
        } else {
            for (int i = 0; i < textViewModels.size(); i++) {
                TextViewModel textViewModel = textViewModels.get(i);
                if (textViewModel.getTextView() == null) {
                    continue;
                }
                textViewModel.setText(textViewModel.getTextView().getText());
                textViewModel.setCenterX((int) textViewModel.getTextView().getCenterX());
                textViewModel.setCenterY((int) textViewModel.getTextView().getCenterY());
                textViewModel.setTextView(null);
            }
        }
        return textViewModels;
    }
}
