/*
 * Lets the user pick a video cover frame and decorate it with stickers. Dragging the range seek
 * bar stores a time in mCurrStayTime and seeks the editor there. The two tabs seek to that time,
 * then open ChartletActivity with a blurred screenshot of the screen. doApply saves the cover at
 * that time as a JPG, records the seek state, and sets the cover path; doCancel restores the
 * recorded state. onViewCreated assigns the editor, tabs and seek bar, so apply, cancel and the
 * reset helpers need it to have run first.
 */
package com.zendelia.android.biz.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.widget.MaskCoverView;
import com.zendelia.android.biz.editor.widget.assist.DecorationEditor;
import com.zendelia.android.biz.editor.widget.rangeseekbar.cover.CoverRangeSeekBar;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageBlur;

/**
 * cover menu
 */
public class CoverMenu extends EditFragment implements View.OnClickListener {

    // interfaces
    //----------------------------------------------------------------------------------------------

    public interface CoverMenuLayoutUpdater {

        /**
         * second  edit
         *
         * @param h height
         */
        void onSecondEdit(int h);
    }

    /**
     * TYPE_CHARTLET and TYPE_CHARTLET_TEXT are the values the listener's type argument is compared
     * against.
     */
    public interface OnSelectedListener<T> {
        int TYPE_CHARTLET = 0;
        int TYPE_CHARTLET_TEXT = 1;

        void onSelected(T t, int type, int actionCount);
    }

    // cover seek time
    int mCurrStayTime;
    LinearLayout mChartletTab;
    LinearLayout mChartletTextTab;
    CoverRangeSeekBar mCoverSeekBar;
    DecorationEditor mDecorationEditor;//image sticker, text sticker editor
    /**
     * Both fields are written only in doApply after a save returns a non-empty path. They are read
     * by doCancel and the reset helpers, so before the first apply they still hold the int default
     * 0.
     */
    int mPreCoverSeekLocation; // previous cover seek location when start edit
    int mPreStayTime;// previous seek time when start edit
    /**
     * Feeds each loaded thumbnail to the seek bar and forwards load completion to
     * onVideoLoadCompleted. The null guard covers callbacks arriving while mCoverSeekBar, which
     * only initCoverSeekBar assigns, is unset.
     */
    private VideoEditor.OnVideoThumbnailChangedListener
            mThumbnailLoadListener = new VideoEditor.OnVideoThumbnailChangedListener() {
        @Override
        public void onThumbnail(Bitmap bitmap, List<Bitmap> cutoutBitmap, int currTime) {
            if (mCoverSeekBar != null) {
                mCoverSeekBar.setThumbnailBitmap(bitmap);
            }
        }

        @Override
        public void onLoadCompleted() {
            onVideoLoadCompleted();
        }
    };
    /**
     * Keeps mCurrStayTime in step with the slider and seeks the preview to it. The stored time is
     * what onClick, doApply and seekToCoverTime later use.
     */
    private MaskCoverView.ScrollProgressListener
            mCoverSeekBarProgressListener = new MaskCoverView.ScrollProgressListener() {
        @Override
        public void onSeekProgressChanged(int time) {
            mCurrStayTime = time;
            mVideoEditor.seek(time, true, null);
        }
    };
    /**
     * Turns a height from the decoration editor into a seek-bar scroll by multiplying by the bar's
     * ratio; the int cast truncates, e.g. h=101 with ratio 0.5 gives 50.5, scrolling 50.
     */
    private CoverMenuLayoutUpdater mDecorationCallback = new CoverMenuLayoutUpdater() {
        @Override
        public void onSecondEdit(int h) {
            mCoverSeekBar.handleScroll((int) (h * mCoverSeekBar.getRatio()));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // base view
        View view = inflater.inflate(R.layout.video_editor_cover_menu, null);
        // The layout is inflated without a parent, so any layout params on its root element are
        // not applied.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // image sticker, text sticker editor
        mDecorationEditor = new DecorationEditor(this, mVideoEditor);
        // The callback only touches mCoverSeekBar when invoked, so wiring it before
        // initCoverSeekBar runs is fine as long as no callback fires first.
        mDecorationEditor.setCoverMenuLayoutUpdater(mDecorationCallback);
        // init ui
        initTabView(view);
        // Needs mVideoEditor's total time and display ratio, so the editor must be available by
        // onViewCreated.
        initCoverSeekBar(view);

        // add callback and load
        mVideoEditor.addLoadThumbnailListener(mThumbnailLoadListener);
        // start load thumbnail
        mVideoEditor.startLoadThumbnail(-1);
    }

    /**
     * init tab view
     *
     * @param view view
     */
    private void initTabView(View view) {
        mChartletTextTab = (LinearLayout) view.findViewById(R.id.chartlet_text_layout);
        mChartletTab = (LinearLayout) view.findViewById(R.id.chartlet_layout);
        mChartletTab.setOnClickListener(this);
        mChartletTextTab.setOnClickListener(this);
    }

    /**
     * init cover seek bar
     *
     * @param view view
     */
    private void initCoverSeekBar(View view) {
        // The total time sets the seek bar's range and the display ratio its thumbnail shape.
        mCoverSeekBar = (CoverRangeSeekBar) view.findViewById(R.id.range_seek_bar);
        mCoverSeekBar.setTotal(mVideoEditor.getVideoTotalTime());
        mCoverSeekBar.setThumbnailAspectRatio(mVideoEditor.getCurrentDisplayRatio());
        // coverTime is ignored: the provider always asks for the thumbnail at time 0, sized to the
        // requested width and height.
        mCoverSeekBar.setBitmapProvider(new CoverRangeSeekBar.CoverBitmapProvider() {
            @Override
            public Bitmap getCoverBitmap(int coverTime, int coverWidth, int coverHeight) {
                // only for first cover
                return mVideoEditor.getThumbnailProvider()
                                   .provideThumbnail(0, coverWidth, coverHeight, 0, 0, null);
            }
        });
        // add progress listener
        mCoverSeekBar.setProgressListener(mCoverSeekBarProgressListener);
    }

    @Override
    public void onVideoLoadCompleted() {
        // Redraws the seek bar so thumbnails that arrived during loading become visible.
        if (mCoverSeekBar != null) {
            // load complete, invalidation
            mCoverSeekBar.invalidate();
        }
        super.onVideoLoadCompleted();
    }

    /**
     * Seeking first asks the player to show the chosen cover frame before screenShot captures the
     * video surface.
     */
    @Override
    public void onClick(View v) {
        // current cover time
        mVideoEditor.seek(mCurrStayTime, true, null);
        switch (v.getId()) {
            case R.id.chartlet_text_layout:
                startChartletDialog("with_text");
                break;
            case R.id.chartlet_layout:
                startChartletDialog("image_only");
                break;
        }
    }

    private void startChartletDialog(String chartletType) {
        // The blurred screenshot is passed to ChartletActivity along with "with_text" or
        // "image_only".
        Bitmap bitmap = screenShot();
        ChartletActivity.start(getActivity(),bitmap,chartletType);
    }

    /**
     * A drawing-cache render leaves the TextureView blank, so its frame is fetched with getBitmap
     * and drawn onto the cached content bitmap at the TextureView's on-screen position. The
     * combined image is then scaled to at most 300px wide and blurred with radius 20.
     */
    private Bitmap screenShot() {
        View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.setDrawingCacheEnabled(true);
        long time1 = System.currentTimeMillis();
        new StringBuilder("time1 = ").append(time1);
        TextureView textureView = (TextureView)rootView.findViewById(R.id.player_video_surface_view);
        int[] location = new int[2];
        textureView.getLocationOnScreen(location);
        new StringBuilder("screenShot: xx1=").append(System.currentTimeMillis() - time1);
        Bitmap texBitmap = textureView.getBitmap();
        new StringBuilder("screenShot: xx2=").append(System.currentTimeMillis() - time1);
        Bitmap bitmap =rootView.getDrawingCache(true);
        new StringBuilder("screenShot: xx3=").append(System.currentTimeMillis() - time1);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(texBitmap,location[0],location[1],null);
        new StringBuilder("screenShot: xx4=").append(System.currentTimeMillis() - time1);
        long time2 = System.currentTimeMillis();
        new StringBuilder("time2 = ").append(time2 - time1);
        Bitmap scaled = sortScaleBitmap(bitmap);
        long time3 = System.currentTimeMillis();
        new StringBuilder("time3 = ").append(time3 - time2);
        Bitmap blur = ImageBlur.blur(scaled, 20, false);
        long time4 = System.currentTimeMillis();
        new StringBuilder("time4 = ").append(time4 - time3);
        long time5 = System.currentTimeMillis();
        new StringBuilder("time5 = ").append(time5 - time4);
        new StringBuilder("all time = ").append(time5 - time1);
        // The cache is turned off only after the composite has been used for scaling, because the
        // cache bitmap is the canvas drawn on.
        rootView.setDrawingCacheEnabled(false);
        // The frame, the composite and the scaled copy are recycled, so only the blurred bitmap is
        // left for the caller.
        texBitmap.recycle();
        bitmap.recycle();
        scaled.recycle();
        return blur;
    }

    // scale down to at most 300px wide, keeping the aspect ratio
    private Bitmap sortScaleBitmap(Bitmap bitmap) {
        // Example: a 1080x1920 capture gives lenRes 300 and scale 300/1080 ≈ 0.278, so the result
        // is about 300x533; a 240px-wide capture gets scale 1 and keeps its size.
        int lenght = 300;
        if (bitmap == null) {
            return null;
        }
        int lenRes = bitmap.getWidth() <= lenght ? bitmap.getWidth() : lenght;

        if (bitmap.isRecycled()) {
            return null;
        }

        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scale = (float) lenRes / width;
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);

        return bitmap;
    }

    @Override
    public void doApply(ApplyEffectCompleted completed) {
        // Saves the frame at mCurrStayTime and reports through completed. An empty path reports
        // false and leaves all state untouched; otherwise the current seek state becomes the new
        // restore point before the decorations are applied and the cover path is set.
        mDecorationEditor.saveCoverToJPG(mCurrStayTime,
                new DecorationEditor.GetThumbnailListener() {
                    @Override
                    public void onCompleted(String filepath) {
                        if (AppUtils.isEmpty(filepath)) {
                            completed.onCompleted(false);
                        } else {
                            // save previous location
                            mPreCoverSeekLocation = mCoverSeekBar.getTransparentLocation();
                            // Recording these values before mDecorationEditor.doApply makes this
                            // apply the point that doCancel and the reset helpers return to.
                            mPreStayTime = mCurrStayTime;

                            mDecorationEditor.doApply();

                            if (!AppUtils.isEmpty(filepath)) {
                                // set cover
                                mVideoEditor.setVideoCoverPath(filepath);
                                completed.onCompleted(true);
                            } else {
                                completed.onCompleted(false);
                            }

                            // The tabs are re-enabled only on a successful save; a failed save
                            // leaves their clickable state as it was.
                            mChartletTextTab.setClickable(true);
                            mChartletTab.setClickable(true);
                        }
                    }
                });
    }

    @Override
    public List<String> getCurrentEffect() {
        // Reports no effect list for this menu.
        return null;
    }

    @Override
    public boolean doCancel() {
        // do cancel
        boolean cancel = mDecorationEditor.doCancel();
        // The slider and time are restored only when the decoration editor accepts the cancel. The
        // seek is skipped when the time is unchanged, which avoids a redundant reload; the tabs
        // are re-enabled either way.
        if (cancel) {
            // reset seek cover location and time
            mCoverSeekBar.setTransparentLocation(mPreCoverSeekLocation);
            if (mCurrStayTime != mPreStayTime) {
                mCurrStayTime = mPreStayTime;
                mVideoEditor.seek(mCurrStayTime, true, null);
            }
        }

        mChartletTextTab.setClickable(true);
        mChartletTab.setClickable(true);
        return cancel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible menu asks the editor to show its stickers and text again on resume.
        if (isVisible()) {
            // show sticker and text
            mVideoEditor.showAllImage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onViewCreated ever having created the editor.
        if (mDecorationEditor != null) {
            mDecorationEditor.onDestroy();
        }
    }

    @Override
    public int getEffectId() {
        // This menu always reports effect id 0.
        return 0;
    }

    public int getSeekTime() {
        return mCurrStayTime;
    }

    /**
     * Moves only the slider back to the recorded location; the stored time and the preview are
     * unchanged.
     */
    public void resetSeekCoverToPre() {
        mCoverSeekBar.setTransparentLocation(mPreCoverSeekLocation);
    }

    /**
     * Restores only the stored time without seeking; call seekToCoverTime afterwards to update the
     * preview.
     */
    public void resetSeekTimeToPreTime() {
        mCurrStayTime = mPreStayTime;
    }

    /**
     * Hides the display's thumbnail overlay, then seeks the preview to the stored cover time.
     */
    public void seekToCoverTime() {
        // hide seek thumb
        mVideoEditor.getDisplayWrapper().hideThumbnail();
        mVideoEditor.seek(mCurrStayTime, true, null);
    }
}
