/*
 * Search screen for music that previews tracks and returns a downloaded file to the caller. Search
 * results are written into searchStore and announced as MusicStoreChangeEvents, which OnStoreChane
 * handles only between onStart and onStop, while the activity is registered on the event bus. The
 * row being worked on is captured by setViewHolder and bindViewHolder; later pause, cover and
 * finish calls read the views cached there. One MediaPlayer previews tracks through playMusic, and
 * download events arrive through a callback registered with the shared MusicDownloadManager in
 * onCreate and removed in onDestroy. Helper listener classes built with this activity change its
 * state through the static accessors.
 */
package com.zendelia.android.biz.music.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.CustomSearchView;
import com.zendelia.android.biz.editor.download.MusicDownloadManager;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.music.model.Music;

import java.io.IOException;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.EventBus;
import unnamed.MusicAdapter;
import unnamed.MusicDownloadCallback;
import unnamed.MusicListPresenter;
import unnamed.MusicStore;
import unnamed.RefreshLoadMoreView;
import unnamed.SearchActivityListener;
import unnamed.SearchCoverCallback;
import unnamed.SearchEditorActionListener;
import unnamed.SearchItemBindListener;
import unnamed.SearchItemClickListener;
import unnamed.SearchMusicTask;
import unnamed.SearchPlayerCompletionListener;
import unnamed.SearchPlayerPreparedListener;
import unnamed.SearchViewCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoMetadataUtils;

public class MusicSearchActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.search_view) public CustomSearchView mSearchView;

    /**
     * Shared bus instance set in onCreate; registration with searchStore is tied to onStart and
     * onStop.
     */
    private EventBus eventBus;
    public MusicListPresenter musicPresenter;
    public MusicStore searchStore;
    private OnItemClickListener itemTouchListener;
    private MusicAdapter.ItemBindListener adapterLoadListener = new SearchItemBindListener(this);
    public MusicAdapter adapter;

    private BaseViewHolder viewHolder;
    private TextView nameView;
    private TextView authorView;
    public MusicCoverView coverView;
    private TextView actionButton;
    private ProgressBar backgroundProgressBar;

    /**
     * Paging cursor for the next load-more request: it starts at "0" and is replaced by each
     * result's after value, with an empty value meaning there are no further pages.
     */
    private String loadMoreCursor = "0";
    private boolean hasMore = true;

    /**
     * Stays -1 until a helper sets a position.
     */
    public int playingPosition = -1;
    public MediaPlayer mediaPlayer = new MediaPlayer();

    public PlaybackCallback playbackCallback;
    private CustomSearchView.SearchListener textChangedListener = new SearchViewCallback(this);
    public String currentFilePath;
    /**
     * isDownloading, downloadingMusicId and hasPendingDownload together decide, in bindViewHolder,
     * whether a row's button shows the busy state.
     */
    private boolean isDownloading;
    private String downloadingMusicId;
    private boolean hasPendingDownload;
    private ObjectAnimator coverAnimator;
    private MusicDownloadManager.DownloadCallback downloadCallback = new MusicDownloadCallback(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private MusicCoverView.CoverClickListener coverClickListener = new SearchCoverCallback(this);

    /**
     * Static accessors let the helper classes read and change private state; each setter here
     * returns the value it stored.
     */
    public static int setPlayingPosition(MusicSearchActivity x, int i) {
        x.playingPosition = i;
        return i;
    }

    public static ObjectAnimator setCoverAnimator(MusicSearchActivity t, ObjectAnimator obj) {
        t.coverAnimator = obj;
        return obj;
    }

    public static MediaPlayer getMediaPlayer(MusicSearchActivity t) {
        return t.mediaPlayer;
    }

    public static BaseViewHolder setViewHolder(MusicSearchActivity a, BaseViewHolder viewHolder) {
        a.viewHolder = viewHolder;
        return viewHolder;
    }

    public static MusicCoverView setCoverView(MusicSearchActivity a, MusicCoverView coverView) {
        a.coverView = coverView;
        return coverView;
    }

    public static String setCurrentFilePath(MusicSearchActivity n, String downloadPath) {
        n.currentFilePath = downloadPath;
        return downloadPath;
    }

    /**
     * Requires setViewHolder to have been called first, since every view is looked up on
     * viewHolder. The views are cached in fields that pausePlayback, startCoverPlayback and
     * finishWithDownloadedFile read later.
     */
    public static void bindViewHolder(MusicSearchActivity n, Music music) {
        n.nameView = n.viewHolder.getView(R.id.name);
        n.authorView = n.viewHolder.getView(R.id.author);
        n.coverView = n.viewHolder.getView(R.id.music_cover);
        n.actionButton = n.viewHolder.getView(R.id.btn);
        n.backgroundProgressBar = n.viewHolder.getView(R.id.background_progress_bar);
        // Resets the progress bar to 0 for the newly bound row.
        n.backgroundProgressBar.setProgress(0);
        n.actionButton.setVisibility(View.VISIBLE);
        // A preview that is already playing keeps the cover spinning for the new row.
        if (n.mediaPlayer != null && n.mediaPlayer.isPlaying()) {
            n.coverView.setRotating(true);
        }
        // a download of this item is pending: show the button as busy
        if (!n.isDownloading && n.hasPendingDownload && TextUtils.equals(n.downloadingMusicId, music.getMusicId())) {
            // Example: isDownloading false, hasPendingDownload true and downloadingMusicId equal
            // to this music's id disable the button, with the downloading label in grey. Any other
            // combination enables it, with the OK label in red.
            n.actionButton.setEnabled(false);
            n.actionButton.setText(n.getString(R.string.chartlet_downloading));
            n.actionButton.setTextColor(n.getResources().getColor(R.color.color_9b9b9b));
        } else {
            n.actionButton.setEnabled(true);
            n.actionButton.setText(n.getString(android.R.string.ok));
            n.actionButton.setTextColor(n.getResources().getColor(R.color.color_fe3824));
        }
        n.nameView.setTextColor(n.getResources().getColor(R.color.color_fe3824));
        n.authorView.setTextColor(n.getResources().getColor(R.color.color_fe3824));
        n.coverView.setClickListener(n.coverClickListener);
        // A fresh callback replaces any earlier one on every bind.
        n.playbackCallback = new SearchActivityListener(n);
    }

    public static boolean setHasPendingDownload(MusicSearchActivity x, boolean hasPendingDownload) {
        x.hasPendingDownload = hasPendingDownload;
        return hasPendingDownload;
    }

    public static PlaybackCallback getPlaybackCallback(MusicSearchActivity x) {
        return x.playbackCallback;
    }

    /**
     * A duration of 0 is treated as an unusable file: a toast is shown and the screen stays open.
     * Otherwise playback stops and the path, plus the bound row's name, go back as RESULT_OK, so
     * bindViewHolder must have run to set nameView.
     */
    public static void finishWithDownloadedFile(MusicSearchActivity n, String musicId) {
        Context c = n.getContext();
        MusicDownloadManager m = MusicDownloadManager.getInstance(c);
        String downloadPath = m.getFilePath(musicId);
        long duration = VideoMetadataUtils.getVideoDuration(downloadPath);
        if (duration == 0) {
            ToastUtils.makeText(n, R.string.audio_error_notice);
        } else {
            n.stopPlayback();
            // Looks the path up again from the same manager and id, so it equals downloadPath.
            Intent intent = n.getIntent().putExtra("request_key_file_path", MusicDownloadManager.getInstance(n.getContext()).getFilePath(musicId));
            intent.putExtra("request_key_file_name", n.nameView.getText());
            n.setResult(RESULT_OK, intent);
            n.finish();
        }
    }

    public static boolean setHasMore(MusicSearchActivity x, boolean hasMore) {
        x.hasMore = hasMore;
        return hasMore;
    }

    public static BaseViewHolder getViewHolder(MusicSearchActivity x) {
        return x.viewHolder;
    }

    public static String setDownloadingMusicId(MusicSearchActivity x, String downloadingMusicId) {
        x.downloadingMusicId = downloadingMusicId;
        return downloadingMusicId;
    }

    public static boolean setDownloading(MusicSearchActivity x, boolean downloading) {
        x.isDownloading = downloading;
        return downloading;
    }

    public static MusicStore getSearchStore(MusicSearchActivity x) {
        return x.searchStore;
    }

    public static MusicListPresenter getMusicPresenter(MusicSearchActivity x) {
        return x.musicPresenter;
    }

    public static TextView getActionButton(MusicSearchActivity x) {
        return x.actionButton;
    }

    public static ProgressBar getBackgroundProgressBar(MusicSearchActivity x) {
        return x.backgroundProgressBar;
    }

    public static boolean hasMoreData(MusicSearchActivity x) {
        return x.hasMore;
    }

    public static int getPlayingPosition(MusicSearchActivity x) {
        return x.playingPosition;
    }

    public static MusicAdapter getAdapter(MusicSearchActivity x) {
        return x.adapter;
    }

    public static ObjectAnimator getCoverAnimator(MusicSearchActivity x) {
        return x.coverAnimator;
    }

    public static boolean isDownloading(MusicSearchActivity x) {
        return x.isDownloading;
    }

    /**
     * Stops the cover spin before pausing; coverView is null until a row is bound, hence the
     * check.
     */
    public static void pausePlayback(MusicSearchActivity n) {
        if (n.coverView != null) {
            n.coverView.setRotating(false);
        }
        n.mediaPlayer.pause();
    }

    public static TextView getNameView(MusicSearchActivity x) {
        return x.nameView;
    }

    public static TextView getAuthorView(MusicSearchActivity x) {
        return x.authorView;
    }

    public static MusicCoverView getCoverView(MusicSearchActivity x) {
        return x.coverView;
    }

    public static boolean hasPendingDownload(MusicSearchActivity x) {
        return x.hasPendingDownload;
    }

    /**
     * Clears the loading spinner and starts the spin; does nothing to the cover when no row is
     * bound.
     */
    public static void startCoverPlayback(MusicSearchActivity s) {
        if (s.coverView != null) {
            s.coverView.setLoading(false);
            s.coverView.setRotating(true);
        }
    }

    public static String getLoadMoreCursor(MusicSearchActivity x) {
        return x.loadMoreCursor;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_search_activity);
        eventBus = EventBus.getInstance();
        // The presenter gets the same bus instance that this activity registers on in onStart.
        musicPresenter = new MusicListPresenter(eventBus);
        searchStore = new MusicStore();
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.title_search_music_activity);
        findViewById(R.id.title_left_layout).setOnClickListener(new BackClickListener(this));
        mSearchView.mSearchEdittext.setOnEditorActionListener(editorActionListener);
        mSearchView.mSearchEdittext.setHint(R.string.title_search_music_activity);
        mSearchView.setTextChangedListener(textChangedListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MusicAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        // Asks for the next page when the list is within 5 items of its end.
        adapter.setAutoLoadMoreSize(5);
        mRecyclerView.setAdapter(adapter);

        MusicDownloadManager manager = MusicDownloadManager.getInstance(getContext());
        // Registered here and removed in onDestroy, so the callback is attached for the activity's
        // whole life.
        manager.addDownloadCallback(downloadCallback);

        // Drops any previously attached click listener, so only one listener handles item taps.
        if (itemTouchListener != null) {
            mRecyclerView.removeOnItemTouchListener(itemTouchListener);
            itemTouchListener = null;
        }
        itemTouchListener = new SearchItemClickListener(this);
        mRecyclerView.addOnItemTouchListener(itemTouchListener);
        // Gives the adapter the bind listener built in the field initializer.
        adapter.itemBindListener = adapterLoadListener;
        // Prepared and completion events from playMusic go to these helpers.
        mediaPlayer.setOnPreparedListener(new SearchPlayerPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new SearchPlayerCompletionListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until this registration, store change events do not reach OnStoreChane.
        eventBus.register(this, searchStore);
    }

    @Override
    public void onStop() {

        // Hides the soft keyboard before leaving, then stops receiving store events.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        eventBus.unregister(this, searchStore);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops the player; playMusic resets it before the next use, and onDestroy releases
        // it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicDownloadManager.getInstance(getContext()).removeDownloadCallback(downloadCallback);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
    @Override
    public void onBackPressed() {
        // From Lollipop on, finishAfterTransition lets an exit transition run before closing;
        // earlier versions just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            finish();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Delays the next page request by 100 ms through SearchMusicTask.
        mRecyclerView.postDelayed(new SearchMusicTask(this), 100L);
    }

    /**
     * Stops, resets to idle, sets the source, then prepares asynchronously; readiness is reported
     * to the prepared listener set in onCreate. If setDataSource throws, the exception is only
     * printed and prepareAsync is skipped, so no prepared event follows.
     */
    public final void playMusic(String path) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(path));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player stopped; the reset in playMusic makes it usable again.
     */
    public final void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Subscribe
    public void OnStoreChane(MusicStore.MusicStoreChangeEvent musicStoreChangeEvent) {
        // Null events, and events for any store other than searchStore, are ignored.
        if (musicStoreChangeEvent != null && musicStoreChangeEvent.validStore(searchStore)) {
            switch (musicStoreChangeEvent.getOperationType()) {
                // A fresh search replaces the whole list; with no results the empty view is shown
                // instead.
                case "action_search_music":
                    if (searchStore.musicData.list != null && searchStore.musicData.list.size() != 0) {
                        adapter.setNewData(searchStore.musicData.list);
                        loadMoreCursor = searchStore.musicData.after;
                        // An empty after value means this was the only page, so paging ends at
                        // once.
                        if (TextUtils.isEmpty(loadMoreCursor)) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        View view = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                        ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(R.drawable.search_empty_img);
                        ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.search_music_empty_text);
                        // Clearing the data lets the adapter show the empty view.
                        adapter.setNewData(null);
                        adapter.setEmptyView(view);
                    }
                    break;
                // A further page is appended. Example: after = "20" re-arms load-more with cursor
                // "20", while an empty after ends paging.
                case "action_search_music_more":
                    if (searchStore.musicData == null) {
                        // A missing result ends paging without changing the list or the cursor.
                        adapter.loadMoreEnd();
                    } else {
                        List<Music> files = searchStore.musicData.list;
                        loadMoreCursor = searchStore.musicData.after;
                        adapter.addData(files);
                        if (TextUtils.isEmpty(loadMoreCursor)) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Play and pause hooks for the bound row; each bindViewHolder assigns a new implementation to
     * playbackCallback.
     */
    public interface PlaybackCallback {
        void onPlay();

        void onPausePlayback();
    }

}
