/*
 * Puts stickers on the preview as ChartletTextView children of the video editor's display wrapper,
 * whether they come from a tap in one of the two strips or from a local broadcast, and keeps them
 * in two lists: pending until doApply, applied after it. doApply saves each pending sticker's
 * bitmap and passes the editor a TextViewModel with its id, centre and a time span over the whole
 * project. removeSticker and doCancel undo placements, and call the editor only for stickers
 * already applied. saveCoverToJPG draws every sticker over a video frame and writes the result on
 * a background task. The receiver and lifecycle callbacks registered in the constructor are
 * released in onDestroy.
 */
package com.zendelia.android.biz.editor.widget.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.activity.ChartletMarketActivity;
import com.zendelia.android.biz.editor.activity.ChartletTextMarketActivity;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;
import com.zendelia.android.biz.editor.model.TextViewModel;
import com.zendelia.android.biz.editor.ui.ChartletTextView;
import com.zendelia.android.biz.editor.ui.CoverMenu;
import com.zendelia.android.biz.editor.ui.EditFragment;
import com.zendelia.android.biz.editor.util.TempFileCollector;
import com.zendelia.android.biz.editor.widget.ChartletRecyclerView;
import com.zendelia.android.biz.editor.widget.ChartletTextRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtil;
import unnamed.InputDialogHelper;
import unnamed.StoragePaths;
import unnamed.TaskExecutor;

/**
 * Puts image and text stickers on the preview. It receives the sticker chosen in the picker or
 * the market (the broad_chartlet_apply / broad_chartlet_text_apply broadcasts), lets the user
 * place it, and on apply hands each sticker to the video editor as a timed overlay.
 */
public class DecorationEditor implements CoverMenu.OnSelectedListener<Object> {

    public interface GetThumbnailListener {
        void onCompleted(String filepath);
    }

    private final EditFragment mFragment;
    private final VideoEditor mVideoEditor;
    /**
     * Brings saveCoverToJPG's result back to the main thread after the background write.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Stickers placed since the last apply. */
    private final List<ChartletTextView> mPending = new ArrayList<>();
    /** Stickers already handed to the editor. */
    private final List<ChartletTextView> mApplied = new ArrayList<>();
    private CoverMenu.CoverMenuLayoutUpdater mLayoutUpdater;
    /**
     * Gives each sticker its view id and model id, starting at 1; removeSticker builds a model
     * carrying only this id to take the overlay off again.
     */
    private int mNextId = 1;
    /** Strips of the downloaded stickers, each with a "more" entry that opens its market. */
    private ChartletRecyclerView mChartletStrip;
    private ChartletTextRecyclerView mChartletTextStrip;

    private final BroadcastReceiver mApplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("broad_chartlet_apply".equals(intent.getAction())) {
                Chartlet.ChartletInfo info = (Chartlet.ChartletInfo) intent.getSerializableExtra("key_chartlet");
                if (info != null) {
                    // An image sticker gets null text, which turns text off in addSticker; a text
                    // sticker starts with empty text and its parsed colour.
                    addSticker(info.getImageLocalPath(), info.getRotation(), null, Color.WHITE);
                }
            } else if ("broad_chartlet_text_apply".equals(intent.getAction())) {
                ChartletText.ChartletTextInfo info =
                        (ChartletText.ChartletTextInfo) intent.getSerializableExtra("key_chartlet_text");
                if (info != null) {
                    addSticker(info.getImageLocalPath(), info.getRotation(), "", parseColor(info.getTextColor()));
                }
            }
        }
    };

    public DecorationEditor(EditFragment fragment, VideoEditor videoEditor) {
        mFragment = fragment;
        mVideoEditor = videoEditor;
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_chartlet_apply");
        filter.addAction("broad_chartlet_text_apply");
        // Registered with the activity's LocalBroadcastManager; onDestroy unregisters it only
        // while the activity is still there.
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(mApplyReceiver, filter);
        // The strips are looked up only when the fragment already has its view; otherwise both
        // stay null and their setup is skipped.
        if (fragment.getView() != null) {
            mChartletStrip = (ChartletRecyclerView) fragment.getView().findViewById(R.id.chartlet_strip);
            mChartletTextStrip = (ChartletTextRecyclerView) fragment.getView().findViewById(R.id.chartlet_text_strip);
        }
        if (mChartletStrip != null) {
            mChartletStrip.setSelectedListener(this);
            mChartletStrip.updateLayoutAndData();
            // The application keeps this registration until onDestroy removes it.
            fragment.getActivity().getApplication().registerActivityLifecycleCallbacks(mChartletStrip);
        }
        if (mChartletTextStrip != null) {
            mChartletTextStrip.setSelectedListener(this);
            mChartletTextStrip.updateLayoutAndData();
            fragment.getActivity().getApplication().registerActivityLifecycleCallbacks(mChartletTextStrip);
        }
    }

    /**
     * A tap in a strip: the "more" entry opens the sticker market, a downloaded sticker is put on
     * the preview.
     */
    @Override
    public void onSelected(Object item, int type, int actionCount) {
        // Without an activity no market can be started and no asset decoded, so the tap is
        // ignored.
        if (mFragment.getActivity() == null) {
            return;
        }
        if (type == TYPE_CHARTLET && item instanceof Chartlet.ChartletInfo) {
            Chartlet.ChartletInfo info = (Chartlet.ChartletInfo) item;
            // An image item of type 2 opens the image market instead of being placed; for text
            // items the market type is 1.
            if (info.getType() == 2) {
                mFragment.startActivity(new Intent(mFragment.getActivity(), ChartletMarketActivity.class));
            } else {
                addSticker(info.getImageLocalPath(), info.getRotation(), null, Color.WHITE);
            }
        } else if (type == TYPE_CHARTLET_TEXT && item instanceof ChartletText.ChartletTextInfo) {
            ChartletText.ChartletTextInfo info = (ChartletText.ChartletTextInfo) item;
            if (info.getType() == 1) {
                mFragment.startActivity(new Intent(mFragment.getActivity(), ChartletTextMarketActivity.class));
            } else {
                addSticker(info.getImageLocalPath(), info.getRotation(), "", parseColor(info.getTextColor()));
            }
        }
    }

    public void setCoverMenuLayoutUpdater(CoverMenu.CoverMenuLayoutUpdater updater) {
        mLayoutUpdater = updater;
    }

    private static int parseColor(String color) {
        try {
            // Null, empty or unparseable colours fall back to white, since Color.parseColor throws
            // IllegalArgumentException on strings it doesn't know.
            return color == null || color.isEmpty() ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("assets://")) {
            try (InputStream in = mFragment.getActivity().getAssets().open(path.substring("assets://".length()))) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Places a sticker over the preview; text is null for an image sticker. */
    final void addSticker(String imagePath, float rotation, String text, int textColor) {
        // Without an activity or a display wrapper no sticker is made and no list changes.
        if (mFragment.getActivity() == null || mVideoEditor.getDisplayWrapper() == null) {
            return;
        }
        ViewGroup display = mVideoEditor.getDisplayWrapper();
        // The same counter value goes into the constructor and the view id, and is then
        // incremented for the next sticker.
        final ChartletTextView sticker = new ChartletTextView(mFragment.getActivity(), textColor, mNextId);
        sticker.setId(mNextId++);
        sticker.setParent(display);
        // An unknown video size saves the sticker at the preview's size.
        boolean knownSize = mVideoEditor.getExpVideoWidth() > 0 && mVideoEditor.getExpVideoHeight() > 0;
        // With an export size of 1280x720 both values are used as they are; if either is 0 or
        // less, both come from the display instead.
        sticker.setVideoSize(knownSize ? mVideoEditor.getExpVideoWidth() : display.getWidth(),
                knownSize ? mVideoEditor.getExpVideoHeight() : display.getHeight());
        sticker.setTextEnable(text != null);
        // A null bitmap from decode doesn't stop the sticker from being added.
        sticker.setBitmap(decode(imagePath), rotation);
        if (text != null) {
            sticker.setText(text);
        }
        sticker.setOperationListener(new ChartletTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                removeSticker(sticker);
            }

            /** The sticker's text is typed in the input dialog; an empty text keeps it as it was. */
            @Override
            public void onDoubleClick(final ChartletTextView bubbleView) {
                final InputDialogHelper input = new InputDialogHelper(mFragment.getActivity());
                input.layoutId = R.layout.reply_comment_layout;
                input.editTextId = R.id.edit_comment_text;
                input.setButtons(new int[]{R.id.post_comment_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!input.getText().isEmpty()) {
                            bubbleView.setText(input.getText());
                        }
                        input.dismiss();
                    }
                });
                input.show();
                // The field is filled with the sticker's current text after show().
                input.setText(bubbleView.getText());
            }

            @Override
            public boolean onEdit(ChartletTextView bubbleView) {
                return true;
            }

            @Override
            public void onMenu(ChartletTextView bubbleView) {
            }
        });
        // Full-size layout params let the sticker span the whole preview; it places its own
        // picture within that area.
        display.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPending.add(sticker);
        mFragment.enterEditMode();
        if (mLayoutUpdater != null) {
            mLayoutUpdater.onSecondEdit(0);
        }
    }

    /**
     * Works for pending and applied stickers alike; only a sticker found in mApplied leads to
     * removeImage, because pending ones were never handed to the editor.
     */
    final void removeSticker(ChartletTextView sticker) {
        if (sticker.getParent() != null) {
            ((ViewGroup) sticker.getParent()).removeView(sticker);
        }
        mPending.remove(sticker);
        if (mApplied.remove(sticker)) {
            TextViewModel model = new TextViewModel();
            model.setId(sticker.getId());
            mVideoEditor.removeImage(model);
        }
    }

    /** Hands the placed stickers to the editor, shown over the whole video. */
    public void doApply() {
        for (ChartletTextView sticker : mPending) {
            // The frame is switched off before the bitmap is saved, and it stays off after apply.
            sticker.setFrameEnable(false);
            String path = sticker.saveBitmap();
            // The saved file is deleted later by TempFileCollector.deleteAllTempFile; a null path
            // is not added.
            TempFileCollector.add(path);
            TextViewModel model = new TextViewModel();
            model.setId(sticker.getId());
            model.setPath(path);
            model.setText(sticker.getText());
            // Centres are cut to whole pixels, so 120.8 becomes 120.
            model.setCenterX((int) sticker.getCenterX());
            model.setCenterY((int) sticker.getCenterY());
            // Each sticker spans from 0 to the project's total time at the moment of apply.
            model.setStartTime(0);
            model.setEndTime(mVideoEditor.getProjectTotalTime());
            model.setTextView(sticker);
            mVideoEditor.addImage(model);
            mApplied.add(sticker);
        }
        // Emptied after the loop so a later doCancel finds nothing to undo; mApplied keeps the
        // stickers for removal and covers.
        mPending.clear();
        // apply(null) runs once, after every overlay has been added.
        mVideoEditor.apply(null);
    }

    /** Removes the stickers placed since the last apply; true when there were some. */
    public boolean doCancel() {
        boolean cancelled = !mPending.isEmpty();
        // Iterates over a copy because removeSticker removes from mPending, and changing the live
        // list during the loop would throw ConcurrentModificationException.
        for (ChartletTextView sticker : new ArrayList<>(mPending)) {
            removeSticker(sticker);
        }
        return cancelled;
    }

    /**
     * Saves the frame at the time with the stickers drawn over it as a JPG; the listener gets the
     * path on the main thread, or "" when nothing could be drawn.
     */
    public void saveCoverToJPG(final int time, final GetThumbnailListener listener) {
        Bitmap frame = mVideoEditor.pickThumbnailByTime(time);
        // Falls back to the display's thumbnail when no frame can be picked at the time; with
        // neither, the cover takes the export size, at least 1x1, on a black background.
        if (frame == null && mVideoEditor.getDisplayWrapper() != null) {
            frame = mVideoEditor.getDisplayWrapper().getThumbnail();
        }
        int width = frame != null ? frame.getWidth() : Math.max(1, mVideoEditor.getExpVideoWidth());
        int height = frame != null ? frame.getHeight() : Math.max(1, mVideoEditor.getExpVideoHeight());
        final Bitmap cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cover);
        canvas.drawColor(Color.BLACK);
        // A recycled frame is not drawn, leaving the black background.
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
        // Applied stickers are drawn first and pending ones after, so later stickers cover earlier
        // ones.
        List<ChartletTextView> stickers = new ArrayList<>(mApplied);
        stickers.addAll(mPending);
        ViewGroup display = mVideoEditor.getDisplayWrapper();
        for (ChartletTextView sticker : stickers) {
            Bitmap content = sticker.getContentBitmap();
            // A sticker without content is skipped, and so is every sticker while the display is
            // missing or has zero width.
            if (content == null || display == null || display.getWidth() == 0) {
                continue;
            }
            // Centres are in display pixels and are scaled by cover width over display width, the
            // same factor on both axes, while the content bitmap is drawn unscaled: cover 1280
            // wide and display 640 give scale 2, so a 200x100 content at centre (100, 50) is drawn
            // with its top-left at (100, 50).
            float scale = (float) width / display.getWidth();
            canvas.drawBitmap(content, sticker.getCenterX() * scale - content.getWidth() / 2f,
                    sticker.getCenterY() * scale - content.getHeight() / 2f, null);
        }
        // Only the file write runs on the task executor; composing the cover above runs on the
        // caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The time and current millis in the name keep repeated saves of one frame apart
                // unless they fall in the same millisecond.
                String path = StoragePaths.tempBitmapDir + "/cover_" + time + "_" + System.currentTimeMillis() + ".jpg";
                FileUtil.makeDirs(StoragePaths.tempBitmapDir);
                boolean saved = FileUtil.saveBitmap(cover, path, 90, Bitmap.CompressFormat.JPEG);
                // An empty string tells the listener that saving failed.
                final String result = saved ? path : "";
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(result);
                    }
                });
            }
        });
    }

    public void onDestroy() {
        // The broadcast manager and application are reached through the activity; once it is gone,
        // nothing is unregistered.
        if (mFragment.getActivity() != null) {
            LocalBroadcastManager.getInstance(mFragment.getActivity()).unregisterReceiver(mApplyReceiver);
            if (mChartletStrip != null) {
                mFragment.getActivity().getApplication().unregisterActivityLifecycleCallbacks(mChartletStrip);
            }
            if (mChartletTextStrip != null) {
                mFragment.getActivity().getApplication().unregisterActivityLifecycleCallbacks(mChartletTextStrip);
            }
        }
    }
}
