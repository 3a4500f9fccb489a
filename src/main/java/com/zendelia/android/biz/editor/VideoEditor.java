/*
 * Base class of an editor over one video file: create returns the engine-backed subclass, a caller
 * loads it, attaches a DisplayWrapper, then queues edits and applies or exports them. The base
 * keeps an integer state and sends every change to the registered StateChangeListeners. It caches
 * the thumbnails the subclass reports through notifyThumbnailLoaded and serves them through
 * getThumbnailProvider. Its callback interfaces use default methods so one listener object can
 * answer several call shapes, and the OnLoadListener form of load is built on the abstract
 * completion-listener form.
 */
package com.zendelia.android.biz.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nexstreaming.kminternal.nexvideoeditor.NexEditor;
import com.zendelia.android.biz.editor.model.TextViewModel;
import com.zendelia.android.biz.editor.model.VideoEditorParams;
import com.zendelia.android.biz.editor.model.VideoThumbnail;
import com.zendelia.android.biz.editor.widget.DisplayWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

/**
 * The editor API its screens and encoders use. The engine-specific work lives in the subclass
 * (NexVideoEditor); this class keeps the state, the listeners and the display.
 */
public abstract class VideoEditor {

    /**
     * Checked exception named in create's signature; it always carries the same fixed message.
     */
    public static class NotSupportVideoException extends Exception {
        public NotSupportVideoException() {
            super("not supported video");
        }
    }

    public interface OnCompletedListener {
        void onCompleted();
    }

    /** A seek listener; seek reports its end through onCompleted. */
    public interface OnSeekDoneListener extends OnCompletedListener {
        /**
         * When reached through onCompleted the time is -1, meaning no position was reported.
         */
        void onSeekDone(int milliseconds);

        @Override
        default void onCompleted() {
            onSeekDone(-1);
        }
    }

    /** An apply listener; apply reports its end through onCompleted. */
    public interface ApplyCallback extends OnCompletedListener {
        /**
         * Completion through onCompleted maps to success true with ErrorCode.NONE, so failures
         * must call onApplyResult directly.
         */
        void onApplyResult(boolean success, NexEditor.ErrorCode result);

        @Override
        default void onCompleted() {
            onApplyResult(true, NexEditor.ErrorCode.NONE);
        }
    }

    /**
     * Used by load(OnLoadListener, boolean): onLoaded when loading completes, onFailed when the
     * state turns 500 or -500.
     */
    public interface OnLoadListener {
        void onLoaded(VideoEditor v);

        void onFailed(VideoEditor v);

        void onCanceled(VideoEditor v);
    }

    public interface StateChangeListener {
        void onStateChanged(int state);

        void onTimeChanged(int millisecond);
    }

    /**
     * Encode progress. The editor calls the first three; listeners written for the later
     * callbacks get them through the defaults.
     */
    public interface EncodeStateInterface {
        /**
         * Each default forwards to a later callback with a null editor. For example
         * onEncodeEnd(false, 7) becomes onFailed(null, 7, 0), and a success becomes
         * onCompleted(null, null), with no file path.
         */
        default void onEncodeStart() {
            onStarted(null);
        }

        default void onEncodeProgress(int progress) {
            onProgress(null, progress);
        }

        default void onEncodeEnd(boolean success, int result) {
            if (success) {
                onCompleted(null, null);
            } else {
                onFailed(null, result, 0);
            }
        }

        /**
         * The later callbacks are empty by default, so a listener that overrides none of them
         * ignores all progress.
         */
        default void onStarted(VideoEditor v) {
        }

        default void onProgress(VideoEditor v, int progress) {
        }

        default void onStopped(VideoEditor v, boolean completed) {
        }

        default void onCanceled(VideoEditor v) {
        }

        default void onCompleted(VideoEditor v, String filePath) {
        }

        default void onFailed(VideoEditor v, int reason, long extra) {
        }
    }

    public interface TrimStateInterface {
        void onTrimStart();

        void onTrimProgress(int progress);

        void onTrimCompleted();
    }

    public interface OnLoadSingleThumbnaiListener {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Thumbnail loading. Every shape is called for each thumbnail, so a listener implements the
     * ones it needs.
     */
    public interface OnVideoThumbnailChangedListener {
        default void onThumbnailLoadStart() {
        }

        /**
         * The width and height come from the bitmap itself in notifyThumbnailLoaded, not from the
         * source video.
         */
        default void onVideoThumbnailChanged(Bitmap bitmap, int index, int videoWidth, int videoHeight) {
        }

        default void onVideoThumbnailChanged(Bitmap bitmap, int index) {
        }

        /**
         * cutoutBitmap is the editor's live cache list, not a copy: it grows with each call and is
         * cleared when the next run starts at index 0.
         */
        default void onThumbnail(Bitmap bitmap, List<Bitmap> cutoutBitmap, int currTime) {
        }

        default void onVideoThumbnailChangeFailed(int index) {
        }

        default void onThumbnailLoadEnd() {
        }

        default void onLoadCompleted() {
        }
    }

    public interface ThumbnailProvider {
        Bitmap provideThumbnail(int time, int width, int height, int index, int flags, Bitmap reuse);
    }

    /**
     * Set through setDisplayWrapper; subclasses read it directly.
     */
    protected DisplayWrapper mDisplayWrapper;
    /**
     * -1 until setState is first called.
     */
    private int mState = -1;
    /**
     * Latches to true on states 0 through 3; setState never clears it, so a later failure state
     * leaves it true.
     */
    private boolean mInit;
    private final List<StateChangeListener> mStateChangeListeners = new ArrayList<>();
    private final List<OnVideoThumbnailChangedListener> mThumbnailListeners = new ArrayList<>();
    /**
     * Thumbnails of the current run in arrival order, including null entries for failures.
     */
    private final List<Bitmap> mLoadedThumbnails = new ArrayList<>();

    /** Only the "nex" engine exists. */
    public static VideoEditor create(Context context, String filePath, int rotation, String type)
            throws NotSupportVideoException {
        // The type argument is ignored; every call builds a NexVideoEditor from the path and
        // rotation.
        return new NexVideoEditor(context, filePath, rotation);
    }

    // ---------------------------------------------------------------------------------------------
    // state and listeners

    public final void setState(int state) {
        // Only states 0 to 3 set the init flag; any other value, such as 500, changes mState but
        // leaves mInit as it was.
        if (state == 0 || state == 1 || state == 2 || state == 3) {
            mInit = true;
        }
        mState = state;
        // Iterates over a copy so a listener can remove itself during the callback, as load's
        // failure listener does, without a ConcurrentModificationException.
        for (StateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onStateChanged(state);
        }
    }

    public final int getState() {
        return mState;
    }

    /** True once a load has reached a playable state. */
    public boolean isInit() {
        return mInit;
    }

    public final void onTimeChanged(int millisecond) {
        for (StateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onTimeChanged(millisecond);
        }
    }

    public void addStateChangeListener(StateChangeListener listener) {
        // Null and duplicate registrations are ignored; listeners are notified in the order they
        // were added.
        if (listener != null && !mStateChangeListeners.contains(listener)) {
            mStateChangeListeners.add(listener);
        }
    }

    public void removeStateChangeListener(StateChangeListener listener) {
        // Removing a listener that was never added does nothing.
        mStateChangeListeners.remove(listener);
    }

    public void addLoadThumbnailListener(OnVideoThumbnailChangedListener listener) {
        if (listener != null && !mThumbnailListeners.contains(listener)) {
            mThumbnailListeners.add(listener);
        }
    }

    /** Hands one loaded thumbnail to every thumbnail listener, in all its shapes. */
    protected final void notifyThumbnailLoaded(Bitmap bitmap, int index, int total, int time) {
        // Index 0 starts a new run, so the cache is cleared before it is added. The subclass must
        // report index 0 first, or bitmaps from the previous run stay in the list.
        if (index == 0) {
            mLoadedThumbnails.clear();
        }
        mLoadedThumbnails.add(bitmap);
        for (OnVideoThumbnailChangedListener listener : new ArrayList<>(mThumbnailListeners)) {
            // Each listener gets onThumbnailLoadStart before its first thumbnail of the run.
            if (index == 0) {
                listener.onThumbnailLoadStart();
            }
            if (bitmap == null) {
                listener.onVideoThumbnailChangeFailed(index);
            } else {
                // A successful thumbnail reaches all three callback shapes in turn, so a listener
                // overriding several of them is called several times per bitmap.
                listener.onVideoThumbnailChanged(bitmap, index, bitmap.getWidth(), bitmap.getHeight());
                listener.onVideoThumbnailChanged(bitmap, index);
                listener.onThumbnail(bitmap, mLoadedThumbnails, time);
            }
            // The end callbacks fire on the call whose index equals total - 1; with total 10 that
            // is index 9. With total 1, start and end come in the same call, and if that last
            // index never arrives they never fire.
            if (index == total - 1) {
                listener.onThumbnailLoadEnd();
                listener.onLoadCompleted();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // display

    public void setDisplayWrapper(DisplayWrapper displayWrapper) {
        // The field is set before setDisplayView runs, so the subclass can read mDisplayWrapper
        // there. Passing null clears the field without calling setDisplayView.
        mDisplayWrapper = displayWrapper;
        if (displayWrapper != null) {
            setDisplayView(displayWrapper.getDisplayView());
        }
    }

    public DisplayWrapper getDisplayWrapper() {
        return mDisplayWrapper;
    }

    protected abstract void setDisplayView(View view);

    /** Cached thumbnail nearest to the time, scaled to the asked size; null when none is cached. */
    public ThumbnailProvider getThumbnailProvider() {
        return new ThumbnailProvider() {
            @Override
            public Bitmap provideThumbnail(int time, int width, int height, int index, int flags, Bitmap reuse) {
                Bitmap bitmap = pickThumbnailByTime(time);
                // The bitmap is returned unscaled when it is null, recycled, or the asked size is
                // not positive; with width 0, for example, the cached size comes back. The index,
                // flags and reuse arguments are ignored.
                if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        };
    }

    // ---------------------------------------------------------------------------------------------
    // overloads that reach the subclass's fullest forms

    public void load(final OnLoadListener listener, boolean setThumbnail) {
        final VideoEditor editor = this;
        // Temporary listener that turns failure states 500 and -500 into onFailed and removes
        // itself first, so it reports at most once.
        final StateChangeListener failureListener = new StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 500 || state == -500) {
                    removeStateChangeListener(this);
                    listener.onFailed(editor);
                }
            }

            @Override
            public void onTimeChanged(int millisecond) {
            }
        };
        addStateChangeListener(failureListener);
        // On completion the failure listener is removed before onLoaded, so a failure state
        // arriving after a successful load does not also call onFailed.
        load(new OnCompletedListener() {
            @Override
            public void onCompleted() {
                removeStateChangeListener(failureListener);
                listener.onLoaded(editor);
            }
        }, setThumbnail);
    }

    public void setSourceAudioEnable(boolean enable) {
        // Enabling maps to volume 100 and disabling to 0; any level in between is lost.
        setSourceAudioVolume(enable ? 100 : 0);
    }

    /**
     * Queues the edits saved in VideoEditorParams (trim, filter, music, volume, texts) onto this
     * editor's project and applies them.
     */
    public void startTranscoding(OnCompletedListener listener) {
        VideoEditorParams params = VideoEditorParams.getInstance();
        // Trim is queued only when the end is after the start; a speed of 0 or less becomes 100,
        // so a saved speed of 0 plays at 100.
        if (params.getTrimEnd() > params.getTrimStart()) {
            setTrimInfo(params.getTrimStart(), params.getTrimEnd(), params.getSpeed() > 0 ? params.getSpeed() : 100);
        }
        // A filter is queued when a name is set or the saturation is nonzero; without a name it
        // uses "NONE", so a saturation change alone still takes effect.
        if (!AppUtils.isEmpty(params.getFilterName()) || params.getSaturation() != 0) {
            setFilter(new Filter(AppUtils.isEmpty(params.getFilterName()) ? "NONE" : params.getFilterName()),
                    params.getSaturation());
        }
        if (!AppUtils.isEmpty(params.getBgmUri())) {
            // The music spans from 0 to the project total time, which is read here, after the trim
            // step above.
            setBackgroundMusic(params.getBgmUri(), 0, getProjectTotalTime(), params.getSourceVolume(),
                    params.getBgmVolume());
            // A music window is set only when its end is after its start; otherwise the full span
            // set just before stays.
            if (params.getBgmEndTime() > params.getBgmStartTime()) {
                setBGMArea(params.getBgmStartTime(), params.getBgmEndTime());
            }
        } else {
            // Without music, only the source volume is applied.
            setSourceAudioVolume(params.getSourceVolume());
        }
        for (TextViewModel model : params.getTextModelList()) {
            addImage(model);
        }
        if (!AppUtils.isEmpty(params.getCoverPath())) {
            setVideoCoverPath(params.getCoverPath());
        }
        // apply comes last so that every edit above is already queued; its boolean result is
        // dropped, and the outcome reaches the caller only through the listener.
        apply(listener);
    }

    // ---------------------------------------------------------------------------------------------
    // engine work

    public abstract void load(OnCompletedListener listener);

    public abstract void load(OnCompletedListener listener, boolean setThumbnail);

    public abstract void startLoadThumbnail(int thumbnailCount);

    public abstract void startLoadThumbnail(int thumbnailCount, int start, int end);

    public abstract void cancelLoadThumbnail();

    public abstract int getVideoStartTime();

    public abstract boolean isSupportAutoTrim();

    public abstract void toThirdEditor(Context context);

    public abstract void cancelExport(OnCompletedListener listener);

    public abstract void release();

    public abstract void resume();

    public abstract void play();

    public abstract void pause();

    public abstract boolean isUsingTemplate();

    public abstract void stop();

    public abstract int getCurrentPlayTime();

    public abstract void seek(int time, OnCompletedListener listener);

    public abstract void seek(int msec, boolean isPreview, OnCompletedListener listener);

    public abstract void previewImage(int time, boolean isPreview);

    public abstract void showAllImage();

    public abstract boolean isSourceAudioEnable();

    public abstract boolean resetProject(OnCompletedListener listener);

    public abstract float getCurrentDisplayRatio();

    public abstract boolean apply(OnCompletedListener listener);

    public abstract VideoThumbnail pickThumbnailByPos(int index);

    public abstract Bitmap pickThumbnailByTime(int time);

    public abstract Bitmap pickThumbnailSerialByTime(int time);

    public abstract void pickVideoFrameBitmap(OnLoadSingleThumbnaiListener listener);

    public abstract void setBackgroundMusic(String uri);

    public abstract void setBackgroundMusic(String path, int startTime, int endTime, int sourceVolume, int bgmVolume);

    public abstract void setFilter(Filter filter, int saturation);

    public abstract void setSourceAudioVolume(int volume);

    public abstract void addImage(TextViewModel textViewModel);

    public abstract void removeImage(TextViewModel textViewModel);

    public abstract void clearImage();

    public abstract void setTrimInfo(int startTrimTime, int endTrimTime, int speed);

    public abstract void autoTrim(int resizeVideoDuration, TrimStateInterface trimStateInterface);

    public abstract void export(String desPath, EncodeStateInterface callback);

    public abstract void directExport(String desPath, EncodeStateInterface callback);

    public abstract boolean hasEdit();

    public abstract void destroy();

    public abstract void startPreview();

    public abstract void startPreview(OnCompletedListener onCompletedListener);

    public abstract int getProjectTotalTime();

    public abstract int getVideoTotalTime();

    public abstract ArrayList<String> getTextList();

    public abstract int getExpVideoHeight();

    public abstract int getExpVideoWidth();

    public abstract int getLayerWidth();

    public abstract int getLayerHeight();

    public abstract int getVideoSaturation();

    public abstract int getSourceAudioVolume();

    public abstract int getBGMVolume();

    public abstract int getBGMStartTime();

    public abstract int getBGMEndTime();

    public abstract int getBGMDuration();

    public abstract void setBGMVolume(int bgmVolume);

    public abstract void setBGMArea(int startTime, int endTime);

    public abstract void setVideoCoverPath(String path);

    public abstract String getVideoCoverPath();

    public abstract int getBGMStartTrimTime();

    public abstract int getBGMEndTrimTime();

    public abstract String getBGMPath();

    public abstract VideoEditorParams saveEditorParams();
}
