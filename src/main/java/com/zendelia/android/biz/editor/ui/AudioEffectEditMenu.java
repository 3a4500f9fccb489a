/*
 * Lets the user choose background music for the video project held by mVideoEditor, then adjust
 * its volume and play range. A horizontal single-choice list drives the choice: some entries open
 * a picker activity whose result returns through onActivityResult, downloadable entries go through
 * a shared download queue whose listener is registered only between onResume and onPause, and
 * preset entries are applied at once. Applying a track means calling setBackgroundMusic and then
 * apply, whose callback refreshes an audio label that lives outside this fragment's view. Tapping
 * that label opens the detail panel, which snapshots volume and range so that doCancel can restore
 * them. mPreSelectedPosition is the entry to fall back to when a picker returns nothing.
 */
package com.zendelia.android.biz.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nexstreaming.kminternal.nexvideoeditor.NexEditor;
import com.nexstreaming.nexeditorsdk.nexClip;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zendelia.android.R;
import com.zendelia.android.biz.editor.LocalAudio;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.adapter.AudioRecyclerViewAdapter;
import com.zendelia.android.biz.editor.http.music.model.MusicOperationList.MusicOperation;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;
import com.zendelia.android.biz.editor.widget.seekbar.IndicatorRangeSeekBar;
import com.zendelia.android.biz.editor.widget.seekbar.IndicatorSeekBar;
import com.zendelia.android.biz.editor.widget.seekbar.SeekBar;
import com.zendelia.android.biz.music.ui.LocalMusicActivity;
import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractDownloadQueue;
import unnamed.AppUtils;
import unnamed.DownloadPaths;
import unnamed.DownloaderProvider;
import unnamed.FileUtil;

/**
 * Also serves as the click listener for the audio label and as the seek bar listener for both
 * volume bars, which onStopTrackingTouch tells apart by identity.
 */
public class AudioEffectEditMenu extends EditFragment implements View
        .OnClickListener, SeekBar.OnSeekBarChangeListener {
    // 本地音频
    private static final int REQUEST_CODE_PICK_AUDIO = 1000;
    // 在线音频
    private static final int REQUEST_CODE_ONLINE_MUSIC = 1001;
    /**
     * Extra keys that applyOnlineMusic reads from the result Intent of the online music screen.
     */
    public static final String REQUEST_KEY_FILE_PATH = "request_key_file_path";
    public static final
    String REQUEST_KEY_FILE_NAME = "request_key_file_name";

    private IndicatorSeekBar mBGMVolumeSeekBar;
    IndicatorRangeSeekBar mAreaRangeSeekbar;
    ImageButton mSourceAudioEnableButton;
    /**
     * Source volume, 0 to 200. Its progress is also passed as a volume argument each time a
     * background track is set.
     */
    IndicatorSeekBar mSourceVolumeSeekBar;

    /**
     * The selection panel and the volumes panel are shown one at a time; enterEditDetailMenu and
     * doCancel swap them.
     */
    View mSelectAudioMenu;
    View mVolumesMenu;
    private SingleChoiceRecycleView mAudiosRecyclerView;
    /**
     * The same list object is handed to the adapter, so updateData changes it in place and then
     * notifies the adapter.
     */
    private ArrayList<LocalAudio> mAudios = new ArrayList<>();

    private AudioRecyclerViewAdapter mAdapter;
    private View mAudioLayout;
    /**
     * Measured height of the container at view creation. The top layout and the list items are
     * sized from it.
     */
    private int mHeight;
    /**
     * Together with the two fields below, a snapshot taken in enterEditDetailMenu and written back
     * by doCancel.
     */
    private int mOriginStart;
    private int mOriginEnd;
    private int mOringinBGMVolume;

    /**
     * A per-instance tag passed both to the listener's constructor and to every enqueue call made
     * here.
     */
    private final long mCallbackFlag = System.currentTimeMillis();
    /**
     * List position to reselect when a picker is cancelled. The picker result handlers and preset
     * selections update it.
     */
    private int mPreSelectedPosition;

    /**
     * download listener
     */
    private AbstractDownloadQueue.DownloadListener mDownloadStateListener = new AbstractDownloadQueue.DownloadListener
            (mCallbackFlag) {

        // Status events are ignored; only progress and completion update the list.
        @Override
        public void onStatus(final String key, final AbstractDownloadQueue.DownloadStatus status,
                             final String extra) {

        }

        @Override
        public void onProgress(final String key, final float progress,
                               final String extra) {
            // The key is a music id, which findItem matches against downloadable entries.
            updateProgress(key, progress);
        }

        @Override
        public void onCompleted(final String key, final boolean success,
                                final String path, final String extra) {
            // On success the entry records its file. On failure its downloading flag and progress
            // are cleared, so a later tap passes the isDownloading check again.
            if (success) {
                hideProgressView(key, path);
            } else {
                showProgressView(key);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the toggle button only once and returns the same instance on every later call. Each
     * click flips source audio in the editor, applies it, and updates the icon.
     */
    @Override
    public View getCustomActionView(final Context context) {
        if (mSourceAudioEnableButton == null) {
            mSourceAudioEnableButton = new ImageButton(context);
            mSourceAudioEnableButton.setBackgroundColor(
                    context.getResources().getColor(R.color
                            .video_editor_transparent));
            mSourceAudioEnableButton.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The new state is read from the editor rather than from the button, so the
                    // icon follows the editor's actual state.
                    boolean enable = !mVideoEditor.isSourceAudioEnable();
                    mVideoEditor.setSourceAudioEnable(enable);
                    mVideoEditor.apply(null);
                    mSourceAudioEnableButton.setImageResource(enable ? R
                            .drawable.video_editor_icon_source_audio_enable : R
                            .drawable.video_editor_icon_source_audio_disable);
                }
            });
        }
        return mSourceAudioEnableButton;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public boolean isHaveCustomActionView() {
        return false;
    }

    @Override
    public int getEffectId() {
        return R.id.video_editor_audio;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be read before createMusicMenuView, which sizes views from mHeight.
        mHeight = container.getMeasuredHeight();
        return createMusicMenuView(container.getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or data-less result falls back to the previous selection, so the picker
        // entry that was just tapped does not stay highlighted.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_AUDIO) {
                // The picker entry itself stays highlighted for a picked local file and becomes
                // the new fallback position.
                setPreSelectedPositionToLocalMusic();
                mAdapter.setSelectedItemPosition(mPreSelectedPosition);
                applyLocalMusic(data);
            } else if (requestCode == REQUEST_CODE_ONLINE_MUSIC) {
                setPreSelectedPositionToCloudMusic();
                mAdapter.setSelectedItemPosition(mPreSelectedPosition);
                applyOnlineMusic(data);
            }
        } else {
            resetSelectedItemToPre();
        }
    }

    /**
     * Takes the first entry of type 0. If there is none, mPreSelectedPosition keeps its old value.
     */
    private void setPreSelectedPositionToLocalMusic() {
        List<LocalAudio> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getResType() == 0) {
                mPreSelectedPosition = i;
                break;
            }
        }
    }

    private void setPreSelectedPositionToCloudMusic() {
        List<LocalAudio> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getResType() == 3) {
                mPreSelectedPosition = i;
                break;
            }
        }
    }

    /**
     * Clears every selected flag and then marks the entry at mPreSelectedPosition. That position
     * must lie inside the list.
     */
    private void resetSelectedItemToPre() {
        mAdapter.setSelectedItemPosition(mPreSelectedPosition);
        updateSelectedToFalse(mAdapter.getData());
        mAdapter.getData().get(mPreSelectedPosition).setSelected(true);
        mAdapter.notifyItemChanged(mPreSelectedPosition);
    }

    private void applyLocalMusic(final Intent data) {
        String filePath = data.getStringExtra(LocalMusicActivity
                .EXTRA_MUSIC_PATH);
        if (!TextUtils.isEmpty(filePath)) {
            // getSupportedClip returns null for a file the engine cannot use; nothing is applied
            // and a toast is shown instead.
            boolean supported = nexClip.getSupportedClip(filePath) != null;
            if (supported) {
                // Turns the plain path into a file-scheme URI. The online result path below is
                // passed unchanged.
                String uri = ImageDownloader.Scheme.FILE.wrap(filePath);
                // End time Integer.MAX_VALUE spans the whole file, unlike presets and downloads,
                // which end at the project's total time.
                mVideoEditor.setBackgroundMusic(uri, 0, Integer.MAX_VALUE,
                        mSourceVolumeSeekBar.getProgress(), 100);

                mVideoEditor.apply(new VideoEditor.ApplyCallback() {

                    @Override
                    public void onApplyResult(final boolean success,
                                              final NexEditor.ErrorCode
                                                      result) {
                        // An empty name is enough here because, for a type 0 entry,
                        // updateAudioLayout derives the label from the BGM path.
                        updateAudioLayout("");
                    }
                });
            } else {
                ToastUtils.makeText(getActivity(), R.string
                        .video_editor_unsupport_audio_file);
            }
        }
    }

    private void applyOnlineMusic(final Intent data) {
        String filePath = data.getStringExtra(REQUEST_KEY_FILE_PATH);
        final String fileName = data.getStringExtra(REQUEST_KEY_FILE_NAME);
        // The path must be non-empty and the file must exist; otherwise the unsupported-file toast
        // is shown.
        if (!AppUtils.isEmpty(filePath) && FileUtil.fileExists(filePath)) {
            mVideoEditor.setBackgroundMusic(filePath, 0, Integer.MAX_VALUE,
                    mSourceVolumeSeekBar.getProgress(), 100);

            mVideoEditor.apply(new VideoEditor.ApplyCallback() {

                @Override
                public void onApplyResult(final boolean success,
                                          final NexEditor.ErrorCode result) {
                    updateAudioLayout(fileName);
                }
            });
        } else {
            ToastUtils.makeText(getActivity(), R.string
                    .video_editor_unsupport_audio_file);
        }
    }

    /**
     * Inflates both panels from one layout. The selection panel starts visible; the volumes panel
     * is shown later by enterEditDetailMenu.
     */
    private View createMusicMenuView(final Context context) {
        Resources res = getActivity().getResources();
        View root = LayoutInflater.from(getActivity()).inflate(R.layout
                .video_editor_bgm_edit_menu, null);
        // The top layout takes 60% of the container, for example 600 px of a 1000 px container.
        View menu = root.findViewById(R.id.above_layout);
        ((RelativeLayout) menu).getLayoutParams().height = (int) (mHeight *
                .6f);
        // 音频选择菜单
        mSelectAudioMenu = root.findViewById(R.id.main);
        mSourceVolumeSeekBar = (IndicatorSeekBar) root.findViewById(R.id
                .source_volume);
        mSourceVolumeSeekBar.setOnSeekBarChangeListener(this);
        mSourceVolumeSeekBar.setThumbDrawable(res
                .getDrawable(R.drawable.video_editor_progress_bar_thumb));
        mSourceVolumeSeekBar.setProgressBackgroundDrawable(res
                .getDrawable(R.drawable.range_background));
        mSourceVolumeSeekBar.setProgressDrawable(res.getDrawable(R.drawable
                .range_progress));
        mSourceVolumeSeekBar.setMax(200);
        // Starts from the editor's current source volume, so reopening the menu shows the value
        // already in use.
        mSourceVolumeSeekBar.setProgress(mVideoEditor.getSourceAudioVolume());
        mSourceVolumeSeekBar.setFormater(new IndicatorSeekBar.Formater() {
            @Override
            public String getText(double progress) {
                return (int) progress + "";
            }
        });
        mSourceVolumeSeekBar.setProgressTextColor(res.getColor(R.color
                .default_text_dark));
        mAudiosRecyclerView = (SingleChoiceRecycleView) root.findViewById(R.id
                .video_editor_audios);
        // With an item view cache of 0, items scrolled back into view are rebound through the
        // adapter.
        mAudiosRecyclerView.setItemViewCacheSize(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        mAudiosRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new AudioRecyclerViewAdapter(mAudios);
        // Position 0 starts selected, matching updateData, which flags the first loaded entry on
        // the first load.
        mAdapter.setSelectedItemPosition(0);

        // Item height is the 60% layout height minus the top dimension, for example 600 px minus
        // that dimension for a 1000 px container.
        mAdapter.setItemHeight((int) (mHeight * 0.6f - getResources()
                .getDimension(R.dimen.video_editor_above_layout_top)));

        mAdapter.setmItemSelectChangeListener(new
                                                      MyAudioItemSelectChangeListener
                ());
        mAudiosRecyclerView.setSingleChoiceAdapter(mAdapter);
        // Loads only while the list is empty; the loaded list reaches updateData through the
        // callback.
        if (mAudios.isEmpty()) {
            LocalAudio.loadAllLocalAudios(context, new LocalAudio
                    .LoadAllLocalAudioListener() {
                @Override
                public void onLoadComplete(List<LocalAudio> list) {
                    updateData(list);
                }
            });
        }

        // 音频编辑菜单
        mVolumesMenu = root.findViewById(R.id.volumes);
        mBGMVolumeSeekBar = (IndicatorSeekBar) root.findViewById(R.id
                .bgm_volume);
        // The play range bar works in milliseconds, as the formatter below assumes.
        mAreaRangeSeekbar = (IndicatorRangeSeekBar) root.findViewById(R.id
                .play_area);
        mBGMVolumeSeekBar.setThumbDrawable(res
                .getDrawable(R.drawable.video_editor_progress_bar_thumb));
        mBGMVolumeSeekBar.setOnSeekBarChangeListener(this);
        mBGMVolumeSeekBar.setProgressBackgroundDrawable(res
                .getDrawable(R.drawable.range_background));
        mBGMVolumeSeekBar.setProgressDrawable(res.getDrawable(R.drawable
                .range_progress));
        mBGMVolumeSeekBar.setMax(200);
        mBGMVolumeSeekBar.setFormater(new IndicatorSeekBar.Formater() {
            @Override
            public String getText(double progress) {
                return (int) progress + "";
            }
        });

        mAreaRangeSeekbar.setThumbDrawable(res.getDrawable(R.drawable
                .bgm_right_thumb), res.getDrawable(R.drawable.bgm_right_thumb));
        mAreaRangeSeekbar.setProgressBackgroundDrawable(res
                .getDrawable(R.drawable.range_background));
        mAreaRangeSeekbar.setProgressDrawable(res.getDrawable(R.drawable
                .audio_range_progress));
        // Every thumb move writes start and end into the editor, but the project is applied only
        // when the touch is released.
        mAreaRangeSeekbar.setOnSeekBarChangeListener(new
                                                             IndicatorRangeSeekBar.OnIndicatorSeekBarChangeListener() {
                                                                 @Override
                                                                 public
                                                                 void onProgressChanged(
                                                                         final IndicatorRangeSeekBar
                                                                                 seekBar,
                                                                         final
                                                                         double
                                                                                 minProgress,
                                                                         final
                                                                         double
                                                                                 maxProgress,
                                                                         final
                                                                         boolean
                                                                                 fromUserTouch) {

                                                                     mVideoEditor
                                                                             .setBGMArea(seekBar.getStart(), seekBar.getEnd());
                                                                 }

                                                                 @Override
                                                                 public
                                                                 void onStartTrackingTouch(
                                                                         final
                                                                         IndicatorRangeSeekBar
                                                                                 seekBar) {

                                                                 }

                                                                 @Override
                                                                 public
                                                                 void onStopTrackingTouch(
                                                                         final
                                                                         IndicatorRangeSeekBar
                                                                                 seekBar) {
                                                                     // A single apply per drag, rather than one for each
                                                                     // progress change.
                                                                     mVideoEditor.apply(null);
                                                                 }
                                                             });
        // For example, 83500 ms becomes 83 seconds, which formatElapsedTime shows as 01:23.
        mAreaRangeSeekbar.setFormater(new IndicatorSeekBar.Formater() {
            @Override
            public String getText(final double progress) {
                // progress is in milliseconds
                return DateUtils.formatElapsedTime((long) progress / 1000);
            }
        });
        return root;
    }

    /**
     * On the first load the first new entry is flagged selected, so the list must not be empty
     * then, or get(0) throws. The contents are then replaced in place.
     */
    private void updateData(final List<LocalAudio> list) {
        if (mAudios.size() == 0) {
            list.get(0).setSelected(true);
        }
        mAudios.clear();
        mAudios.addAll(list);

        // The adapter may be null after onDestroyView; the data is still stored for the next view.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloaderProvider.getInstance(getActivity());
        // The listener is registered only while resumed, so download events that arrive while
        // paused do not reach this list.
        AbstractDownloadQueue.addListener(mDownloadStateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloaderProvider.getInstance(getActivity());
        AbstractDownloadQueue.removeListener(mDownloadStateListener);
    }

    /**
     * Called on a successful download. It stores the local file path and clears the downloading
     * flag, so the next tap on the entry applies the file.
     */
    final void hideProgressView(final String key, final String localPath) {
        List<LocalAudio> audios = mAdapter.getData();
        if (audios != null) {
            MusicOperation item = findItem(audios, key);
            if (item != null) {
                item.setDownloading(false);
                item.setResLocalPath(localPath);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called on a failed download. It clears the downloading flag and resets progress to 0.
     */
    final void showProgressView(final String key) {
        List<LocalAudio> audios = mAdapter.getData();
        if (audios != null) {
            MusicOperation item = findItem(audios, key);
            if (item != null) {
                item.setDownloading(false);
                item.setProgress(0);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    final void updateProgress(final String key, final float progress) {
        List<LocalAudio> audios = mAdapter.getData();
        if (audios != null) {
            MusicOperation item = findItem(audios, key);
            if (item != null) {
                // Turns a 0 to 1 fraction into a whole percent, for example 0.375 gives 37.
                int result = (int) (100f * progress);
                item.setProgress(result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only type 4 entries are cast to MusicOperation and compared by music id. Returns the first
     * match, or null when none matches.
     */
    private MusicOperation findItem(final List<LocalAudio> audios, final
    String key) {
        for (int i = 0; i < audios.size(); i++) {
            LocalAudio localAudio = audios.get(i);
            if (localAudio.getResType() == 4) {
                MusicOperation item = (MusicOperation) localAudio;
                if (TextUtils.equals(item.getMusicId(), key)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Shows or hides the external audio label for the adapter's selected entry. Nothing changes
     * when getAuido returns null for that position.
     */
    final void updateAudioLayout(String musicName) {
        int index = mAdapter.getSelectedItemPosition();
        LocalAudio item = mAdapter.getAuido(index);
        if (item != null) {
            ImageView cover = (ImageView) mAudioLayout.findViewById(R.id
                    .audio_cover);
            TextView name = (TextView) mAudioLayout.findViewById(R.id
                    .audio_name);
            // Type 1 entries supply their own icon and name resources.
            if (item.getResType() == 1) {
                mAudioLayout.setVisibility(View.VISIBLE);
                cover.setImageResource(item.getIconResId());
                if (item.getResType() == 1) {
                    name.setText(item.getNameResId());
                } else {
                    name.setText(TextUtils.isEmpty(mVideoEditor.getBGMPath())
                            ? "" : new File(mVideoEditor.getBGMPath()).getName
                            ());
                }
            } else if (item.getResType() == 0) {
                mAudioLayout.setVisibility(View.VISIBLE);
                cover.setImageResource(R.drawable
                        .video_editor_icon_audio_default);
                if (item.getResType() == 1) {
                    name.setText(item.getNameResId());
                } else {
                    name.setText(TextUtils.isEmpty(mVideoEditor.getBGMPath())
                            ? "" : new File(mVideoEditor.getBGMPath()).getName
                            ());
                }
            } else if (item.getResType() == 3 || item
                    .getResType() == 4) {
                mAudioLayout.setVisibility(View.VISIBLE);
                cover.setImageResource(R.drawable
                        .video_editor_icon_audio_default);
                name.setText(musicName);
            } else {
                // Any other type hides the label.
                mAudioLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until the panels exist, that is, before createMusicMenuView has run.
     */
    final void enterEditDetailMenu() {
        if (mSelectAudioMenu == null || mVolumesMenu == null) {
            return;
        }
        ((EffectBoxFragment) getParentFragment()).setSelectView
                (3);
        mSelectAudioMenu.setVisibility(View.GONE);
        mVolumesMenu.setVisibility(View.VISIBLE);
        // Snapshot used by doCancel to undo volume changes made in the panel.
        mOringinBGMVolume = mVideoEditor.getBGMVolume();
        mBGMVolumeSeekBar.setProgress(mOringinBGMVolume);

        // The range maximum is the BGM duration, and the project's total time is passed as the
        // minimum interval.
        mAreaRangeSeekbar.setMax(mVideoEditor.getBGMDuration());
        mAreaRangeSeekbar.setMinTimeInterval(mVideoEditor
                .getProjectTotalTime());
        // When both trim times are 0, the thumbs use the BGM start time and full duration.
        // Otherwise they show the stored trim, for example 5000 and 65000 ms.
        if (mVideoEditor.getBGMStartTrimTime() == 0 && mVideoEditor
                .getBGMEndTrimTime() == 0) {
            mOriginStart = mVideoEditor.getBGMStartTime();
            mOriginEnd = mVideoEditor.getBGMDuration();
            mAreaRangeSeekbar.setStart(mOriginStart);
            mAreaRangeSeekbar.setEnd(mOriginEnd);
        } else {
            mOriginStart = mVideoEditor.getBGMStartTrimTime();
            mOriginEnd = mVideoEditor.getBGMEndTrimTime();
            mAreaRangeSeekbar.setStart(mOriginStart);
            mAreaRangeSeekbar.setEnd(mOriginEnd);
        }
        enterEditMode();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
                                  final boolean fromUserTouch) {

    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    /**
     * Volumes reach the editor only when the thumb is released, because onProgressChanged is
     * empty.
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (seekBar == mBGMVolumeSeekBar) {
            mVideoEditor.setBGMVolume(seekBar.getProgress());
        } else if (seekBar == mSourceVolumeSeekBar) {
            int progress = seekBar.getProgress();
            mVideoEditor.setSourceAudioVolume(progress);
        }
        mVideoEditor.apply(new VideoEditor.ApplyCallback() {

            @Override
            public void onApplyResult(final boolean success, final NexEditor
                    .ErrorCode result) {

            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Only the audio label, registered in onViewCreated, leads to the detail panel.
        if (v.getId() == R.id.audio_layout) {
            enterEditDetailMenu();
        }
    }

    @Override
    public List<String> getCurrentEffect() {
        return null;
    }

    /**
     * The completion receives apply's immediate return value, not the success later reported to
     * the callback.
     */
    @Override
    public void doApply(final ApplyEffectCompleted completed) {
        boolean applied = mVideoEditor.apply(new VideoEditor
                .ApplyCallback() {

            @Override
            public void onApplyResult(final boolean success, final NexEditor.ErrorCode
                    result) {

            }
        });
        completed.onCompleted(applied);
    }

    /**
     * Restores the snapshot from enterEditDetailMenu. Without one, the fields still hold 0. The
     * panels must already exist.
     */
    @Override
    public boolean doCancel() {
        mSelectAudioMenu.setVisibility(View.VISIBLE);
        mVolumesMenu.setVisibility(View.GONE);
        mVideoEditor.setBGMVolume(mOringinBGMVolume);
        mVideoEditor.setBGMArea(mOriginStart, mOriginEnd);
        mVideoEditor.apply(null);
        return true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle
            savedInstanceState) {
        // The label sits in the parent of the editor's display wrapper, outside this fragment's
        // view. It is looked up on each view creation and released in onDestroyView.
        mAudioLayout = ((View) mVideoEditor.getDisplayWrapper().getParent())
                .findViewById(R.id.audio_layout);
        mAudioLayout.setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
        // Syncs the toggle icon with the editor, since the button may be created before the view
        // is.
        if (mSourceAudioEnableButton != null) {
            mSourceAudioEnableButton.setImageResource(mVideoEditor
                    .isSourceAudioEnable() ? R.drawable
                    .video_editor_icon_source_audio_enable : R.drawable
                    .video_editor_icon_source_audio_disable);
        }
    }

    /**
     * audio item select listener
     */
    class MyAudioItemSelectChangeListener implements
            SingleChoiceRecycleView
                    .SingleChoiceRecyclerViewAdapter.ItemSelectChangeListener {

        /**
         * Returns true only when a track was actually applied.
         */
        private MyAudioItemSelectChangeListener() {
        }

        @Override
        public boolean onItemSelect(final SingleChoiceRecycleView
                                            .SingleChoiceRecyclerViewAdapter
                                            adapter, final int position,
                                    final boolean isUserTouched) {
            AudioRecyclerViewAdapter adapter1 = (AudioRecyclerViewAdapter)
                    adapter;
            if (mVideoEditor == null) {
                return false;
            } else {
                LocalAudio item = adapter1.getAuido(position);
                if (item != null) {
                    // Picker entries open their activity and mark themselves selected, then return
                    // false. The track is applied later in onActivityResult.
                    if (item.getResType() == 0) {
                        Intent intent = new Intent(getActivity(),
                                LocalMusicActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_PICK_AUDIO);
                        updateData(item);
                        return false;
                    } else if (item.getResType() == 3) {
                        Intent intent = new Intent(getActivity(),
                                OnLineMusicActivity.class);
                        startActivityForResult(intent,
                                REQUEST_CODE_ONLINE_MUSIC);
                        updateData(item);
                        return false;
                    }
                    // Selections not made by user touch apply nothing.
                    if (isUserTouched) {
                        if (item.getResType() == 4) {
                            MusicOperation operation = (MusicOperation) item;
                            boolean success = applyOperationAudio(operation);
                            if (success) {
                                // Moves the adapter's selection only when the downloaded file was
                                // applied.
                                adapter1.setSelectedItemPosition(position);
                            }
                            return success;
                        } else {
                            // Presets record their position as the fallback before applying;
                            // downloadable entries do not.
                            mPreSelectedPosition = position;
                            return applyPresetAudio(item);
                        }
                    }
                    return false;
                }
                return false;
            }
        }
    }

    /**
     * Returns true only when the file is already on disk and apply returns true. Taps during a
     * download do nothing and return false.
     */
    private boolean applyOperationAudio(final MusicOperation operation) {
        boolean localResourceExists = false;
        if (!operation.isDownloading()) {
            // not downloaded yet
            if (AppUtils.isEmpty(operation.getResLocalPath())) {
                startDownload(operation);
            } else {
                // downloaded file is gone: reset and download again
                if (!AppUtils.isEmpty(operation.getResLocalPath()) && AppUtils
                        .isEmpty(DownloadPaths.getExistingPath(operation
                                .getMusicId(), DownloadPaths.FileType.MUSIC))) {
                    operation.setResLocalPath("");
                    operation.setProgress(0);
                    mAdapter.notifyDataSetChanged();
                    startDownload(operation);
                } else {
                    // update data
                    updateData(operation);
                    // The track plays from 0 to the project's total time.
                    mVideoEditor.setBackgroundMusic(operation.getResLocalPath
                            (), 0, mVideoEditor.getProjectTotalTime(),
                            mSourceVolumeSeekBar.getProgress(), 100);
                    localResourceExists = mVideoEditor.apply(new VideoEditor
                            .ApplyCallback() {
                        @Override
                        public void onApplyResult(final boolean success, final
                        NexEditor.ErrorCode result) {
                            updateAudioLayout(operation.getName());
                        }
                    });
                }
            }
        }
        return localResourceExists;
    }

    /**
     * Keeps exactly one entry flagged. The adapter's selected id is the music id for downloadable
     * entries and the file URI for others.
     */
    private void updateData(final LocalAudio item) {
        updateSelectedToFalse(mAdapter.getData());
        item.setSelected(true);
        if (item instanceof MusicOperation) {
            mAdapter.setSelectedResId(((MusicOperation) item).getMusicId());
        } else if (item instanceof LocalAudio) {
            mAdapter.setSelectedResId(item.getFileUri());
        }
    }

    /**
     * notifyItemChanged only schedules a rebind, so the flag cleared right after it is what the
     * rebind shows.
     */
    private void updateSelectedToFalse(List<LocalAudio> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                mAdapter.notifyItemChanged(i);
                data.get(i).setSelected(false);
            }
        }
    }

    /**
     * The downloading flag is set before enqueueing, so applyOperationAudio ignores repeated taps.
     * The music id is the key that the listener's findItem later matches.
     */
    private void startDownload(MusicOperation musicOperation) {
        // download
        musicOperation.setDownloading(true);
        mAdapter.notifyDataSetChanged();
        DownloaderProvider.getInstance(getActivity()).enqueue(musicOperation
                .getResUrl(), musicOperation.getMusicId(), DownloadPaths.FileType.MUSIC,
                mCallbackFlag);
    }

    /**
     * Marks the entry selected, sets it as background from 0 to the project's total time, and
     * returns apply's result.
     */
    private boolean applyPresetAudio(LocalAudio item) {
        updateData(item);
        // apply
        boolean selected = false;
        mVideoEditor.setBackgroundMusic(item.getFileUri(), 0, mVideoEditor
                .getProjectTotalTime(), mSourceVolumeSeekBar.getProgress(),
                100);
        selected = mVideoEditor.apply(new VideoEditor.ApplyCallback() {

            @Override
            public void onApplyResult(final boolean success, final NexEditor.ErrorCode
                    result) {
                updateAudioLayout("");
            }
        });
        return selected;
    }

    /**
     * The label outlives this view, so its click listener is detached and the label is hidden
     * before the references are dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregister listener
        mAudioLayout.setOnClickListener(null);
        mAudioLayout.setVisibility(View.GONE);
        mAudioLayout = null;
        mAdapter = null;
        mAreaRangeSeekbar = null;
        LocalAudio.release();
    }
}
