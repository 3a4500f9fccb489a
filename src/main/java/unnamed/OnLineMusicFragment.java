/*
 * Shows one channel of online music with paged loading, single-row selection, preview playback
 * through OnLineMusicActivity, and download of the chosen track. Pages are requested through
 * RetrofitFactory services. The store change events, delivered through the dispatcher registered
 * in onStart, are applied to the adapter in onStoreChange. The package-private fields hold the
 * selected row's views and download state. OnLineItemClickListener, ViewHolderBinder,
 * OnLinePlaybackListener and the download tasks all read and rewrite them, and download callbacks
 * reach them through the handler.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.editor.BlockingLoadingDialog;
import com.zendelia.android.biz.editor.download.MusicDownloadManager;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.service.MusicApiService;
import com.zendelia.android.biz.music.ui.MusicCoverView;
import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

import java.util.List;

/**
 * Online 音乐列表 fragment
 */
public final class OnLineMusicFragment extends TrackedFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;

    private TextView emptyView;

    MusicListPresenter presenter;

    /**
     * 音乐列表数据源
     */
    MusicAdapter adapter;

    private EventBus dispatcher;

    private MusicStore musicStore;


    private OnItemClickListener itemTouchListener;

    /**
     * Music频道ID
     */
    private String channelId;

    /**
     * 频道类型
     */
    private String channelType;

    /**
     * 下一页标识
     */
    private String nextPage;

    /**
     * Music在线播放activity
     */
    OnLineMusicActivity activity;
    /**
     * 当前选中Music名称
     */
    TextView nameView;
    /**
     * 当前选中Music作者
     */
    TextView authorView;
    /**
     * 当前item视图
     */
    BaseViewHolder currentHolder;
    /**
     * 当前选中Music封面
     */
    public MusicCoverView musicCover;
    /**
     * 下载Music按钮
     */
    TextView actionButton;
    /**
     * Music下载进度条
     */
    ProgressBar downloadProgressBar;
    /**
     * 是否已下载
     */
    boolean fileReady;

    /**
     * 是否正在下载Music
     */
    boolean downloading;

    /**
     * 下载进度动画
     */
    ObjectAnimator progressAnimator;
    /**
     * 正在下载的MusicId
     */
    String downloadingId;
    /**
     * 主线程Handler
     */
    Handler handler = new Handler();

    /**
     * 下载进度可见性
     */
    boolean progressVisible = true;

    /**
     * 等待提示框
     */
    BlockingLoadingDialog loadingDialog;

    /**
     * -1 means no selected row; onPause sets it back to -1.
     */
    int playingPosition = -1;

    /**
     * Registered with the download manager in onCreateView and removed in onDestroy, so the same
     * instance must serve both calls.
     */
    private MusicDownloadManager.DownloadCallback downloadCallback =
            new DownloadStatusListener(this);

    private MusicAdapter.ItemBindListener itemBinder = new ViewHolderBinder(this);

    /**
     * 封面点击事件
     */
    MusicCoverView.CoverClickListener coverClickListener
            = new MusicCoverOwnerCallback(this);


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_item, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // 通过Bundle获取相关参数数据
        Bundle args = getArguments();
        // getArguments() must be non-null. channelType drives the switch in loadMusicList, where a
        // null value would throw.
        channelId = args.getString("channel_id");
        channelType = args.getString("channel_type");

        dispatcher = EventBus.getInstance();
        // 初始化presenter
        presenter = new MusicListPresenter(dispatcher);
        musicStore = new MusicStore();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty, and data arrives with the first store change.
        adapter = new MusicAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        // On a recreated view, the old item listener is removed first so taps are not handled
        // twice.
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
            itemTouchListener = null;
        }
        itemTouchListener = new OnLineItemClickListener(this);
        recyclerView.addOnItemTouchListener(itemTouchListener);
        // The first page is requested through an enqueued call before itemBindListener and
        // activity are set. ViewHolderBinder and the click listener read activity.
        loadMusicList(false);
        adapter.itemBindListener = itemBinder;
        MusicDownloadManager.getInstance(getContext()).addDownloadCallback(downloadCallback);
        activity = (OnLineMusicActivity) getActivity();
        return view;
    }

    /**
     * Stops the held cover's rotation and loading indicator without changing the selection.
     * OnLinePlaybackListener calls it when playback stops.
     */
    public final void resetCover() {
        if (musicCover != null) {
            musicCover.setRotating(false);
            musicCover.setLoading(false);
        }
    }

    /**
     * Puts the views currently held in the fields back to their unselected look and stores
     * newPosition. The view fields are not cleared; OnLineItemClickListener rebinds them right
     * after calling this.
     */
    public final void setPlayingPosition(int newPosition) {
        if (adapter == null) {
            return;
        }
        // deselect needs the old position, so it must run before the field is overwritten.
        adapter.deselect(playingPosition);
        playingPosition = newPosition;

        if (nameView != null) {
            nameView.setTextColor(getResources().getColor(R.color.default_text_dark));
        }

        if (authorView != null) {
            authorView.setTextColor(getResources().getColor(R.color.color_999999));
        }

        // A running download continues, but its progress and completion tasks stop touching the
        // row because both require progressVisible.
        if (downloading) {
            progressVisible = false;
        }

        // Cancelled so a pending animation does not keep moving the bar that is being reset.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        if (downloadProgressBar != null) {
            downloadProgressBar.setProgress(0);
        }

        if (musicCover != null) {
            musicCover.setRotating(false);
            musicCover.setLoading(false);
        }

        // The holder was pinned while selected; releasing it lets the list reuse it.
        if (currentHolder != null) {
            currentHolder.setIsRecyclable(true);
        }

        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
    }


    /**
     * 加载列表
     *
     * @param after 是否加载下一页
     */
    final void loadMusicList(boolean after) {
        int hashCode = musicStore.hashCode();
        // Pages hold 20 items. The first page sends an empty cursor, and later pages send
        // nextPage, the after value of the last page. An unknown channel type loads nothing.
        switch (channelType) {
            case "channel_normal":
                if (!after){
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(MusicApiService.class).getMusicList(channelId, 20, "")
                            .enqueue(new MusicListCallback(presenter, hashCode));
                }else {
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(MusicApiService.class).getMusicList(channelId, 20, nextPage)
                            .enqueue(new MusicListMoreCallback(presenter, hashCode));
                }
                break;

            case "channel_recommend":
                if (!after){
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(MusicApiService.class).getRecommendMusicList(20, "")
                            .enqueue(new RecommendMusicCallback(presenter, hashCode));
                }else {
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(MusicApiService.class).getRecommendMusicList(20, nextPage)
                            .enqueue(new RecommendMusicMoreCallback(presenter, hashCode));
                }
                break;

            case "channel_used":
                if (!after){
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(MusicApiService.class).getUsedMusicList(20, "")
                            .enqueue(new UsedMusicCallback(presenter, hashCode));
                }else {
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(MusicApiService.class).getUsedMusicList(20, nextPage)
                            .enqueue(new UsedMusicMoreCallback(presenter, hashCode));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 监听Store更改事件
     *
     * @param event Store更改事件
     */
    @Subscribe
    public final void onStoreChange(MusicStore.MusicStoreChangeEvent event) {
        if (event == null) {
            return;
        }
        // Only events that validStore accepts for this fragment's own musicStore are applied.
        if (event.validStore(musicStore)) {
            String type = event.getOperationType();
            switch (type) {
                case "action_get_music_list": {
                    List<Music> list = musicStore.musicData.list;
                    // The empty view appears only for an empty used-music channel; other channels
                    // just show an empty list.
                    if (list.size() == 0 && channelType.equals("channel_used")) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // setNewData replaces the rows. An empty after value ends paging here with
                    // loadMoreEnd(true), so a channel whose first page has no after never requests
                    // more.
                    adapter.setNewData(list);
                    nextPage = musicStore.musicData.after;
                    if (TextUtils.isEmpty(nextPage)) {
                        adapter.loadMoreEnd(true);
                    }
                }
                break;
                case "action_get_music_list_more":
                    // A null musicData on a more-page ends paging instead of adding rows.
                    if (musicStore.musicData == null) {
                        adapter.loadMoreEnd();
                    } else {
                        List<Music> list = musicStore.musicData.list;
                        adapter.addData(list);
                        nextPage = musicStore.musicData.after;
                        if (TextUtils.isEmpty(nextPage)) {
                            adapter.loadMoreEnd();
                        } else {
                            // loadMoreComplete lets the adapter request the next page again.
                            adapter.loadMoreComplete();
                        }
                    }
                    break;

                default:

                    break;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration is tied to musicStore and undone in onDestroy.
        dispatcher.register(this, musicStore);
    }

    @Override
    public final void onPause() {
        // Leaving the screen clears the highlight and the selected position, but the held view
        // fields and download flags stay as they are.
        adapter.deselect(playingPosition);
        playingPosition = -1;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        dispatcher.unregister(this, musicStore);
        MusicDownloadManager.getInstance(getContext()).removeDownloadCallback(downloadCallback);
        super.onDestroy();
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onLoadMoreRequested() {
        // Each load-more request runs EnableLoadMoreTask, posted on the recycler view after 100
        // ms.
        recyclerView.postDelayed(new EnableLoadMoreTask(this), 100);
    }
}
