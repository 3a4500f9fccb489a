/*
 * Pages through online music channels and plays one stream at a time with a single MediaPlayer
 * owned by the activity. The pager always has two fixed pages (recommended and used) and then one
 * page per channel. onCreate requests the channel list, and the pager only grows when
 * onStoreChange receives that list. Callers set clickedPosition through setClickedPosition before
 * calling playUrl. playUrl then moves the playing mark from the old page's fragment to the new one
 * and prepares the URL asynchronously. The prepared flag decides whether handleCoverClick may
 * resume playback, and onPause fully stops the player and clears the playing page.
 */
package com.zendelia.android.biz.music.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseFragmentActivity;
import com.zendelia.android.base.view.CustomTabPageIndicator;
import com.zendelia.android.biz.music.model.MusicChannel;
import com.zendelia.android.biz.music.service.MusicApiService;
import com.zendelia.android.utils.StatusBarUtil;

import java.io.IOException;
import java.util.List;

import unnamed.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.MusicListPresenter;
import unnamed.MusicChannelCallback;
import unnamed.MusicStore;
import unnamed.OnLineMusicFragment;
import unnamed.OnLinePreparedListener;
import unnamed.OnLineCompletionListener;
import unnamed.OnLineClickListener;
import unnamed.OnLinePageChangeListener;
import unnamed.RetrofitFactory;

public class OnLineMusicActivity extends BaseFragmentActivity {

    /**
     * Within this class it is notified only by handleCoverClick, once for a pause and once for a
     * resume.
     */
    public interface PlaybackListener {
        void onPlaybackStarted();

        void onPlaybackStopped();
    }

    private ViewPager viewPager;

    private CustomTabPageIndicator indicator;

    private View searchBar;

    private ChannelPagerAdapter pagerAdapter;

    private List<MusicChannel> channels;

    public PlaybackListener playbackListener;

    public MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Pager index of the page whose fragment owns the current stream; -1 means no page is playing.
     */
    private int playingPosition = -1;

    /**
     * Page index chosen by the last row click, set through setClickedPosition; playUrl copies it
     * into playingPosition, so it must be set before each playUrl call.
     */
    private int clickedPosition;

    /** True once the current source has finished preparing, until the player is reset. */
    public boolean prepared;

    private View.OnClickListener searchClickListener = new OnLineClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new OnLinePageChangeListener(this);

    private EventBus stateManager;

    private MusicListPresenter musicPresenter;

    private MusicStore musicStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_music);
        stateManager = EventBus.getInstance();
        musicPresenter = new MusicListPresenter(stateManager);
        musicStore = new MusicStore();

        titleLeftLayout.setVisibility(View.VISIBLE);
        resetTitle(R.string.title_online_music_activity);

        int mStatusColor = getResources().getColor(R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(StatusBarUtil.withAlpha(mStatusColor, 112));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();
            int mCount = mContentView.getChildCount();
            if (mCount > 0 && mContentView.getChildAt(mCount - 1) instanceof StatusBarUtil.StatusBarView) {
                mContentView.getChildAt(mCount - 1).setBackgroundColor(StatusBarUtil.withAlpha(mStatusColor, 112));
            } else {
                StatusBarUtil.StatusBarView mStatusBarView = new StatusBarUtil.StatusBarView(this);
                // The system status_bar_height dimension gives the height of the tinted view
                // placed over the translucent status bar.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, statusBarHeight);
                mStatusBarView.setLayoutParams(params);
                mStatusBarView.setBackgroundColor(StatusBarUtil.withAlpha(mStatusColor, 112));
                mContentView.addView(mStatusBarView);
            }
            StatusBarUtil.setStatusBarTranslucent(this);
        }

        FragmentManager mFragmentManager = getSupportFragmentManager();
        pagerAdapter = new ChannelPagerAdapter(mFragmentManager);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.addOnPageChangeListener(pageChangeListener);
        indicator = (CustomTabPageIndicator) findViewById(R.id.indicator);
        searchBar = findViewById(R.id.search_bar);
        View searchETView = findViewById(R.id.search_edittext);
        searchETView.setOnClickListener(searchClickListener);
        searchBar.setOnClickListener(searchClickListener);
        // The callback receives the presenter and the store's hash code; channels themselves are
        // only assigned later, in onStoreChange.
        MusicListPresenter client = musicPresenter;
        int hashCode = musicStore.hashCode();
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(MusicApiService.class).getChannelList()
                .enqueue(new MusicChannelCallback(client, hashCode));

        final MediaPlayer.OnPreparedListener preparedListener = new OnLinePreparedListener(this);
        // The wrapper sets prepared before delegating, so the delegate and any later
        // handleCoverClick already see the source as ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                preparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(new OnLineCompletionListener(this));
    }

    /**
     * Its fragment cache lets playUrl, pausePlayback and onPause reach the fragment of the playing
     * page by index.
     */
    public final class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        SparseArrayCompat<OnLineMusicFragment> fragmentCache = new SparseArrayCompat<>();

        /**
         * Page 0 and page 1 carry only a channel type, and every later page carries a channel id.
         * For example, position 4 reads channels.get(2).id, so channels must be loaded for any
         * position of 2 or more.
         */
        public OnLineMusicFragment getFragment(int position) {
            OnLineMusicFragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = new OnLineMusicFragment();
                Bundle args = new Bundle();
                if (position == 0) {
                    args.putString("channel_type", "channel_recommend");
                } else if (position == 1) {
                    args.putString("channel_type", "channel_used");
                } else {
                    args.putString("channel_type", "channel_normal");
                    args.putString("channel_id", channels.get(position - 2).id);
                }
                fragment.setArguments(args);

                if (fragmentCache.get(position) == null) {
                    fragmentCache.put(position, fragment);
                }
            }
            return fragment;
        }

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public final Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The playing page's fragment is kept in the cache and not destroyed, so the activity
            // can still reset its cover and playing row after that page scrolls away.
            if (position != playingPosition) {
                fragmentCache.remove(position);
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Uses the same index mapping as getFragment: two fixed titles, then the channel names
            // shifted by two.
            return position == 0 ? getString(R.string.title_music_recommend_fragment) : position == 1 ? getString(R
                    .string.title_music_used_fragment) : channels.get(position - 2).name;
        }

        @Override
        public final int getCount() {
            // Before the channel list arrives only the two fixed pages exist; with 3 channels the
            // count is 5.
            return channels == null ? 2 : channels.size() + 2;
        }
    }


    /**
     * Callers must set clickedPosition first. If another page was playing, its row mark and cover
     * are cleared before the new page takes over.
     */
    public final void playUrl(final String url) {
        if (mediaPlayer == null) return;
        if (playingPosition != -1 && playingPosition != clickedPosition) {
            OnLineMusicFragment fragment = pagerAdapter.getFragment(playingPosition);
            fragment.setPlayingPosition(-1);
            fragment.resetCover();
        }
        playingPosition = clickedPosition;
        OnLineMusicFragment fragment = pagerAdapter.getFragment(playingPosition);
        // Shows the new page's cover in its non-loading state before the stream starts.
        if (fragment.musicCover != null) {
            fragment.musicCover.setLoading(false);
            fragment.musicCover.setVisible(true);
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Cleared before reset so that a resume cannot start the player while the new source
            // is still unprepared; the prepared listener sets it true again.
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(OnLineMusicActivity.this, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A tap on the playing row's cover pauses the music, or plays it on. */
    public final void handleCoverClick() {
        if (isPlaying()) {
            pausePlayback();
            if (playbackListener != null) {
                playbackListener.onPlaybackStopped();
            }
        } else if (playingPosition != -1 && mediaPlayer != null && prepared) {
            mediaPlayer.start();
            pagerAdapter.getFragment(playingPosition).musicCover.setRotating(true);
            if (playbackListener != null) {
                playbackListener.onPlaybackStarted();
            }
        }
    }

    /**
     * Static accessors let the listener classes, which are constructed with this activity, read
     * and set its private playback state.
     */
    public static int getPlayingPosition(OnLineMusicActivity activity) {
        return activity.playingPosition;
    }

    public static ChannelPagerAdapter getPagerAdapter(OnLineMusicActivity activity) {
        return activity.pagerAdapter;
    }

    public static View getSearchBar(OnLineMusicActivity activity) {
        return activity.searchBar;
    }

    public static PlaybackListener getPlaybackListener(OnLineMusicActivity activity) {
        return activity.playbackListener;
    }

    public static MediaPlayer getMediaPlayer(OnLineMusicActivity activity) {
        return activity.mediaPlayer;
    }

    public static void setClickedPosition(OnLineMusicActivity activity, int position) {
        activity.clickedPosition = position;
    }

    public final boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    /**
     * The cover of the playing page is reset even when the player is already paused.
     */
    public final void pausePlayback() {
        if (mediaPlayer != null) {
            if (playingPosition != -1) {
                pagerAdapter.getFragment(playingPosition).resetCover();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration for store events lasts from onResume to onPause, so a channel list that
        // arrives while the activity is paused is not applied here.
        stateManager.register(this, musicStore);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the stream rather than pausing it. The player is reset and
        // prepared is cleared, so a later play always goes through playUrl again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            prepared = false;
            mediaPlayer.reset();
        }
        // Clears the playing page's cover and row mark, then forgets the playing page, which also
        // lets destroyItem drop that fragment again.
        if (playingPosition != -1) {
            OnLineMusicFragment fragment = pagerAdapter.getFragment(playingPosition);
            fragment.resetCover();
            fragment.setPlayingPosition(-1);
            playingPosition = -1;
        }
        stateManager.unregister(this, musicStore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (mediaPlayer != null) {
            // The player is released only here, after which it cannot be used again.
            mediaPlayer.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 16 that carries data is handled. The file path and
        // file name extras are copied onto this activity's launch intent, which is returned as
        // this screen's result before it closes.
        if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
            Intent data2 = getIntent().putExtra("request_key_file_path", data.getStringExtra(
                    "request_key_file_path"));
            data2.putExtra("request_key_file_name", data.getStringExtra("request_key_file_name"));
            setResult(RESULT_OK, data2);
            finish();
        }
    }

    @Subscribe
    public void onStoreChange(MusicStore.MusicStoreChangeEvent event) {
        // validStore filters out events that belong to other store instances.
        if (event != null && event.validStore(musicStore)) {
            switch (event.getOperationType()) {
                case "action_get_channel_list":
                    channels = musicStore.channelList;
                    // Assigning channels and then notifying the adapter makes getCount grow from
                    // 2; the indicator stays hidden until it can be bound to the filled pager.
                    pagerAdapter.notifyDataSetChanged();
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setViewPager(viewPager);
                    break;
                default:
                    break;
            }
        }
    }
}
