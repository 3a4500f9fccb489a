/*
 * Screen that lists local music so the user can pick one track. onCreate wires a MediaPlayer to
 * prepared and completion listeners, creates a MusicLocalPresenter bound to this view and a paged
 * MusicSelectAdapter, then asks the presenter for the first load. Results come back through
 * showMusicList. Scrolling near the end posts a LocalMusicRefreshTask after 100 ms, and helper
 * classes reach the adapter, presenter and player through the static getters. finishWithMusicPath
 * returns the chosen path to the caller under EXTRA_MUSIC_PATH with RESULT_OK.
 */
package com.zendelia.android.biz.music.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.music.model.Music;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalMusicItemClickListener;
import unnamed.LocalMusicRefreshTask;
import unnamed.MusicListView;
import unnamed.MusicLocalPresenter;
import unnamed.MusicPlayerCompletionListener;
import unnamed.MusicPlayerPreparedListener;
import unnamed.MusicSelectAdapter;
import unnamed.RefreshLoadMoreView;

public class LocalMusicActivity extends BaseActivity implements
        MusicListView,
        View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Result extra key under which the caller receives the chosen file path.
     */
    public static String EXTRA_MUSIC_PATH = "music_path";

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * Created with the activity and reused for every preview; it is reset on pause and released on
     * destroy, after which it must not be used.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    private MusicLocalPresenter localMusicPresenter;
    private MusicSelectAdapter adapter;

    public static MusicSelectAdapter getAdapter(LocalMusicActivity x) {
        return x.adapter;
    }

    /**
     * Puts the path on the launching intent itself and returns that intent as the RESULT_OK data
     * before finishing.
     */
    public static void finishWithMusicPath(LocalMusicActivity lm, String str) {
        Intent i = lm.getIntent();
        i.putExtra(EXTRA_MUSIC_PATH, str);
        lm.setResult(RESULT_OK, i);
        lm.finish();
    }

    public static MusicLocalPresenter getLocalMusicPresenter(LocalMusicActivity t) {
        return t.localMusicPresenter;
    }

    public static MediaPlayer getMediaPlayer(LocalMusicActivity t) {
        return t.mediaPlayer;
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
        setContentView(R.layout.music_activity_local_music);
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.video_editor_audio_local);
        mediaPlayer.setOnPreparedListener(new MusicPlayerPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new MusicPlayerCompletionListener(this));
        localMusicPresenter = new MusicLocalPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MusicSelectAdapter(new ArrayList<>());
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        // Requests the next page when the list is within 15 items of its end.
        adapter.setAutoLoadMoreSize(15);
        mRecyclerView.setAdapter(adapter);
        localMusicPresenter.loadMusic(getContext(), true);
        mRecyclerView.addOnItemTouchListener(new LocalMusicItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void showMusicList(List<Music> files) {
        // The empty view is shown only when nothing is on screen yet and the new result is also
        // null or empty.
        if (adapter.getData() != null && adapter.getData().size() == 0 && (files == null || files.size() == 0)) {
            View view = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
            ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(R.drawable.music_empty_img);
            ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.local_local_music_empty_text);
            // Clearing the data first lets the adapter display the empty view in place of rows.
            adapter.setNewData(null);
            adapter.setEmptyView(view);
        } else {
            // no new items compared with what is shown: nothing more to load
            boolean loadMoreEnd = adapter.getData().size() == files.size();
            // A fresh copy, so the adapter's list and the caller's list are separate objects.
            List<Music> list = new ArrayList<>();
            list.addAll(files);
            // files holds the whole list so far, not just the new page: with 30 rows shown, a
            // result of 30 ends loading, while a result of 45 replaces the rows and re-arms
            // load-more.
            adapter.setNewData(list);
            if (loadMoreEnd) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to the idle state so a later preview can set a new data
            // source.
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Frees the player for good; the field still points to it, so it must not be used
            // after this.
            mediaPlayer.release();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Delays the next page load by 100 ms through LocalMusicRefreshTask.
        mRecyclerView.postDelayed(new LocalMusicRefreshTask(this), 100L);
    }
}
