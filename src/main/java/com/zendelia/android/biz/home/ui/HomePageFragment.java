/*
 * Shows the hot feed as a two-column staggered grid under a banner header, loads pages through
 * HomeVideoLoader, and reacts to answers that arrive as bus events on the main thread. A refresh
 * turns load-more off, asks for the first page with cursor "0" and reloads the banner.
 * onStoreChange then fills or empties the grid, stores the next cursor, and turns load-more back
 * on, or ends it when the cursor is empty. Clicks, scrolls, load-more, retry and the long-press
 * action run in helper classes built with this fragment, which use the static accessors. Other
 * events remove a video or update its likes wherever its id appears.
 */
package com.zendelia.android.biz.home.ui;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.base.widget.VideoRecyclerView;
import com.zendelia.android.biz.video.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerHolder;
import unnamed.BaseViewFragment;
import unnamed.ClickThrottle;
import unnamed.EventBus;
import unnamed.HomeItemClickListener;
import unnamed.HomeLoadMoreRunnable;
import unnamed.HomeRefreshRunnable;
import unnamed.HomeRetryClickListener;
import unnamed.HomeScrollListener;
import unnamed.HomeVideoLoader;
import unnamed.HomeVideoStore;
import unnamed.LikeChangedEvent;
import unnamed.PreloadCache;
import unnamed.ReduceRecommendListener2;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;
import unnamed.SpaceItemDecoration;
import unnamed.VideoClickRunnable;
import unnamed.VideoHolder;
import unnamed.VideoHomeAdapter;

/**
 * 首页热门视频列表: the default tab. A banner heads a two-column grid of the hot feed; pull to
 * refresh, load more, long press to reduce a recommendation.
 */
public class HomePageFragment extends BaseViewFragment implements RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String LOG_TAG = HomePageFragment.class.getSimpleName();

    @BindView(R.id.swipe_target)
    public VideoRecyclerView mRecyclerView;
    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout swipeRefreshLayout;
    private VideoHomeAdapter adapter;
    private BannerHolder bannerHolder;
    private View emptyView;

    private HomeVideoStore store;
    private HomeVideoLoader videoLoader;
    private EventBus dispatcher;
    private BaseDialog dialog;
    /**
     * Index into the adapter's data, written through setRemovePosition and used when
     * "reduce_recomment" arrives; it is range-checked before any removal.
     */
    private int removePosition;
    private int lastPosition;
    /**
     * Cursor of the next page; "0" asks for the first one.
     */
    private String afterCursor = "0";
    /**
     * Item clicks are routed through this throttle in postPublishTask.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();

    private BottomActionView.ActionListener actionListener = new ReduceRecommendListener2(this);

    /**
     * Static accessors for the listener, task and callback classes built with this fragment.
     */
    public static VideoHomeAdapter getAdapter(HomePageFragment fragment) {
        return fragment.adapter;
    }

    public static String getAfterCursor(HomePageFragment fragment) {
        return fragment.afterCursor;
    }

    public static BaseDialog getDialog(HomePageFragment fragment) {
        return fragment.dialog;
    }

    public static BaseDialog setDialog(HomePageFragment fragment, BaseDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static int getRemovePosition(HomePageFragment fragment) {
        return fragment.removePosition;
    }

    public static int setRemovePosition(HomePageFragment fragment, int removePosition) {
        fragment.removePosition = removePosition;
        return removePosition;
    }

    public static HomeVideoStore getStore(HomePageFragment fragment) {
        return fragment.store;
    }

    public static HomeVideoLoader getVideoLoader(HomePageFragment fragment) {
        return fragment.videoLoader;
    }

    public static void postPublishTask(HomePageFragment fragment, int position, View view) {
        fragment.clickThrottle.runThrottled(new VideoClickRunnable(fragment, position, view));
    }

    public static int setLastPosition(HomePageFragment fragment, int lastPosition) {
        fragment.lastPosition = lastPosition;
        return lastPosition;
    }

    public static BottomActionView.ActionListener getActionListener(HomePageFragment fragment) {
        return fragment.actionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared bus instance; the loader is given it so answers come back through it.
        dispatcher = EventBus.getInstance();
        videoLoader = new HomeVideoLoader(dispatcher);
        store = new HomeVideoStore();
        // The store's hashCode tags every request, so only this fragment's answers reach it.
        dispatcher.register(this, store);
    }

    @Override
    protected int createView() {
        return R.layout.home_page_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setCategory("热门");
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        // Starts with no data; the list arrives with the first refresh.
        adapter = new VideoHomeAdapter(null, new PreloadCache());
        bannerHolder = new BannerHolder(getActivity());
        // The banner header takes an adapter position, so a data index i sits at adapter position
        // i plus the header count, as onLikeChanged applies.
        adapter.addHeaderView(bannerHolder.view);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        adapter.setAutoLoadMoreSize(15);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new HomeItemClickListener(this));
        mRecyclerView.addOnScrollListener(new HomeScrollListener(this));
        // Inflated with the parent only for its layout params and left unattached; showEmptyView
        // hands it to the adapter.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        // The first page loads through the refresh indicator, which calls onRefresh.
        swipeRefreshLayout.post(new HomeRefreshRunnable(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same pair given to register in onCreate, so the bus drops this
        // fragment.
        dispatcher.unregister(this, store);
        if (bannerHolder != null) {
            bannerHolder.presenter.onDestroy();
        }
    }

    /**
     * Back to the first video and a new first page (tab reselected, retry, token dialog).
     */
    public final void refreshFromTop() {
        // Both views exist only after onViewCreated has bound them; before that, this does
        // nothing.
        if (mRecyclerView != null && swipeRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            // Only the indicator is set here; the load itself runs from the refresh listener.
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // Load more stays off until the first page is back.
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
            // Twenty videos from cursor "0", tagged with the store's hashCode.
            videoLoader.loadHomeVideos(store.hashCode(), "0", 20);
            // bannerHolder is set in onViewCreated together with the adapter, so the adapter check
            // covers it too.
            bannerHolder.refresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The load is posted with a 100 ms delay instead of running inside the adapter's callback.
        mRecyclerView.postDelayed(new HomeLoadMoreRunnable(this), 100);
    }

    private void showEmptyView(boolean netError) {
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(netError ? R.drawable.img_net_error : R.drawable.video_empty_img);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(netError ? R.string.msg_net_error_empty : R.string.home_video_empty_text);
        // The action button is hidden, and the retry text below stands in for it.
        emptyView.findViewById(R.id.action_btn).setVisibility(View.GONE);
        TextView retry = (TextView) emptyView.findViewById(R.id.action_text);
        retry.setText(R.string.msg_net_error_btn);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new HomeRetryClickListener(this));
        // Clearing the data lets the adapter show the empty view set next.
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreChange(HomeVideoStore.VideoChangeEvent event) {
        // Answers meant for another store are ignored.
        if (event == null || !event.validStore(store)) {
            return;
        }
        switch (event.getOperationType()) {
            case "home_video_refresh": {
                List<Video> list = store.videoData == null ? null : store.videoData.getList();
                // Missing data gives an empty cursor, which the check below treats as "no more
                // pages".
                afterCursor = store.videoData == null ? "" : store.videoData.after;
                swipeRefreshLayout.setRefreshing(false);
                if (list == null || list.isEmpty()) {
                    showEmptyView(false);
                    break;
                }
                // The recycler view gets its own copy of the list, kept in step with the adapter
                // here and on every append or removal.
                mRecyclerView.setData(list);
                adapter.setNewData(list);
                adapter.setEnableLoadMore(true);
                if (afterCursor == null || afterCursor.length() == 0) {
                    // An empty or null cursor means there is no further page, so the load-more
                    // footer is ended, with true passed.
                    adapter.loadMoreEnd(true);
                }
                break;
            }
            case "home_video_load_more": {
                List<Video> list = store.videoData == null ? null : store.videoData.getList();
                String after = store.videoData == null ? null : store.videoData.after;
                if (list == null || list.isEmpty()) {
                    // An empty page ends load-more even if a cursor came with it.
                    adapter.loadMoreEnd();
                } else {
                    mRecyclerView.appendData(list);
                    adapter.addData(list);
                    if (after == null || after.length() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
                // The cursor is replaced even after an empty page; the next refresh starts again
                // from "0".
                afterCursor = after;
                swipeRefreshLayout.setEnabled(true);
                break;
            }
            case "home_video_error":
                showMsg(R.string.net_error_text);
                // The layout's status shows whether the failed request was a refresh or a
                // load-more.
                if (SwipeToLoadLayout.Status.isRefreshing(swipeRefreshLayout.status)) {
                    swipeRefreshLayout.setRefreshing(false);
                    // With nothing shown, the network-error empty view with retry appears;
                    // otherwise the old list stays and load-more resumes from the old cursor.
                    if (adapter.getData().isEmpty()) {
                        showEmptyView(true);
                    } else {
                        adapter.setEnableLoadMore(true);
                        if (afterCursor == null || afterCursor.length() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    // Marks the load-more footer as failed for this page.
                    adapter.loadMoreFail();
                }
                swipeRefreshLayout.setEnabled(true);
                break;
            case "reduce_recomment":
                showMsg(R.string.toast_take_success_text, R.color.toast_success_bg, 1000);
                // The check skips the removal when the stored position is outside the current
                // data.
                if (removePosition >= 0 && removePosition < adapter.getData().size()) {
                    adapter.remove(removePosition);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onRemoveVideoEvent(VideoHolder event) {
        if (adapter == null || event.video == null) {
            return;
        }
        // Removals run on the adapter while the loop walks this copy, so the loop's list does not
        // change under it.
        List<Video> list = new ArrayList<>(adapter.getData());
        // From the end, so the indexes still to visit keep their place.
        for (int i = list.size() - 1; i >= 0; i--) {
            // Every match is removed, not just the first; with the same id at 3 and 7, item 7 goes
            // first, then item 3.
            if (list.get(i).getVideoId().equals(event.video.getVideoId())) {
                adapter.remove(i);
                // The recycler view's copy is refreshed after each removal.
                mRecyclerView.setData(new ArrayList<>(adapter.getData()));
            }
        }
    }

    /**
     * The heart of a cell follows a like or unlike made on the video page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeChangedEvent event) {
        if (adapter == null || event.video == null) {
            return;
        }
        List<Video> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            Video video = list.get(i);
            if (video.getVideoId().equals(event.video.getVideoId())) {
                video.setBeLiked(event.video.isBeLiked());
                video.setLikeCount(event.video.getLikeCount());
                // The header count shifts the index; data index 0 is adapter position 1 when the
                // banner header is present.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * The body is empty, so this fragment takes no action of its own on a back press.
     */
    @Override
    public void onBackPressed() {
    }
}
