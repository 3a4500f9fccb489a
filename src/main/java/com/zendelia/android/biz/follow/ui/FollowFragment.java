/*
 * Shows the signed-in user's followed-video feed in a two-column staggered grid, with
 * pull-to-refresh and paged load more. Requests go out through VideoListRequester or the cached
 * Retrofit service, and their results land in MyVideoStore. The store's change events come back on
 * the main thread to OnStoreChane, which fills the adapter and keeps the after cursor in
 * lastAfter. On becoming visible again, the list refreshes only if it is empty, the two-minute
 * leave timeout has passed, or the is_new_follow flag is set. Static accessors expose private
 * state to the helper listeners and runnables that are built with this fragment.
 */
package com.zendelia.android.biz.follow.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.base.widget.VideoRecyclerView;
import com.zendelia.android.biz.follow.service.FollowApiService;
import com.zendelia.android.biz.video.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseViewFragment;
import unnamed.TextHolder;
import unnamed.ClickThrottle;
import unnamed.EventBus;
import unnamed.FollowCoverTransitionRunnable;
import unnamed.FollowItemClickListener;
import unnamed.FollowRefreshRunnable;
import unnamed.FollowLoginClickListener;
import unnamed.LoginEvent;
import unnamed.MyVideoInitCallback;
import unnamed.MyVideoStore;
import unnamed.ReduceRecommendListener;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;
import unnamed.RefreshTimeUtils;
import unnamed.RetrofitFactory;
import unnamed.SharedPrefsUtils;
import unnamed.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;
import unnamed.VideoFollowAdapter;
import unnamed.VideoHolder;
import unnamed.VideoListRequester;

/**
 * 关注页视频列表
 *
 */
public class FollowFragment extends BaseViewFragment implements RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String LOG_TAG = FollowFragment.class.getSimpleName();

    @BindView(R.id.swipe_target)
    public VideoRecyclerView mRecyclerView;
    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout swipeToLoadLayout;
    private VideoFollowAdapter adapter;

    private View emptyView;

    /**
     * Receives list results; its hashCode is sent with each request and checked again when change
     * events arrive.
     */
    private MyVideoStore store;
    private VideoListRequester videoListRequest;
    private EventBus dispatcher;
    private BaseDialog mainDialog;
    /**
     * Adapter index that a reduce_recomment event removes; written only through setReducePosition.
     */
    private int reducePosition;
    private ClickThrottle mainHandler = new ClickThrottle();

    /**
     * 2 * 60 * 1000 = 120000 ms, the time away after which refreshIfNeeded reloads a non-empty
     * list.
     */
    private final int leaveTimeout = 2 * 60 * 1000;
    private final String leaveKey = "leave_follow";
    /**
     * Paging cursor from the last result; "0" matches the after value used for the first page.
     */
    private String lastAfter = "0";

    /**
     * Returns the value it stores so the caller can use the assignment inline.
     */
    public static int setReducePosition(FollowFragment fragment, int reducePosition) {
        fragment.reducePosition = reducePosition;
        return reducePosition;
    }

    public static BaseDialog setMainDialog(FollowFragment fragment, BaseDialog mainDialog) {
        fragment.mainDialog = mainDialog;
        return mainDialog;
    }

    public static BottomActionView.ActionListener getActionListener(FollowFragment fragment) {
        return fragment.actionListener;
    }

    /**
     * Runs the cover transition for the tapped item through the ClickThrottle instead of starting
     * it directly.
     */
    public static void postItemAction(FollowFragment fragment, int position, View view) {
        fragment.mainHandler.runThrottled(new FollowCoverTransitionRunnable(fragment, position, view));
    }

    public static VideoFollowAdapter getAdapter(FollowFragment fragment) {
        return fragment.adapter;
    }

    public static BaseDialog getMainDialog(FollowFragment fragment) {
        return fragment.mainDialog;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static MyVideoStore getStore(FollowFragment fragment) {
        return fragment.store;
    }

    public static int getReducePosition(FollowFragment fragment) {
        return fragment.reducePosition;
    }

    public static VideoListRequester getVideoListRequest(FollowFragment fragment) {
        return fragment.videoListRequest;
    }

    public static String getLastAfter(FollowFragment fragment) {
        return fragment.lastAfter;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the leave time so a later refreshIfNeeded can tell whether leaveTimeout has
        // passed.
        RefreshTimeUtils.saveRefreshTime(leaveKey);
    }

    @Override
    public void onResume() {
        if (mRecyclerView != null) {
            mRecyclerView.checkVisibleItems((RecyclerView) mRecyclerView, false);
        }
        super.onResume();
        // Resuming runs the same visibility check as being unhidden, so it can trigger a refresh.
        onHiddenChanged(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same pair that onCreate registered, which stops store events after the
        // fragment is gone.
        dispatcher.unregister(this, store);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher = EventBus.getInstance();
        videoListRequest = new VideoListRequester(dispatcher);
        store = new MyVideoStore();
        // Registered in onCreate, before any view exists, so the handlers that touch views depend
        // on onViewCreated having run first.
        dispatcher.register(this, store);
    }


    @Override
    protected int createView() {
        return R.layout.follow_fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToLoadLayout.setOnRefreshListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setCategory("关注");
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = new VideoFollowAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        // With a page size of 20, load more is asked for when 15 items are left to scroll.
        adapter.setAutoLoadMoreSize(15);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new FollowItemClickListener(this));
        // The parent is passed only for layout parameters; the view is not attached here but
        // handed to the adapter in showEmptyView.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        if (UserManager.getInstance().isLoggedIn()) {
            VideoListRequester requester = this.videoListRequest;
            int hashCode = store.hashCode();
            String userId = UserManager.getCurrentUserId();
            MyVideoInitCallback callback = new MyVideoInitCallback(requester, 2, hashCode);
            RetrofitFactory.getInstance();
            // First page: type 2, page size 20, after "0", fetched with the "first_cache_next_net"
            // cache policy. The callback gets the store's hashCode, which later lets the store
            // event through the filter in OnStoreChane.
            RetrofitFactory.createServiceWithCache(FollowApiService.class, new TextHolder("first_cache_next_net")).getMyVideoListByCache(userId, 2, 20, "0").enqueue(callback);
        } else {
            // A signed-out user cannot pull to refresh and sees only the login prompt.
            swipeToLoadLayout.setRefreshEnabled(false);
            showEmptyView();
        }
    }

    private void showEmptyView() {
        // A signed-in user gets an empty-feed message with no button; a signed-out user gets a
        // button that starts login.
        if (UserManager.getInstance().isLoggedIn()) {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.video_like_empty_img);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.follow_video_empty_text);
            TextView actionBtn = (TextView) emptyView.findViewById(R.id.action_btn);
            actionBtn.setVisibility(View.GONE);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.follow_empty_big_img);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.follow_no_login_text);
            TextView actionBtn = (TextView) emptyView.findViewById(R.id.action_btn);
            actionBtn.setText(getString(R.string.go_to_login_text));
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setOnClickListener(new FollowLoginClickListener(this));
        }
        // Clearing the data makes the adapter show the empty view set on the next line.
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onLoadMoreRequested() {
        // Defers the load-more work by 100 ms to a FollowRefreshRunnable built with this fragment.
        mRecyclerView.postDelayed(new FollowRefreshRunnable(this), 100);
    }

    public final void refreshVideoList() {
        // The views may be null here, for example when a login event arrives before onViewCreated,
        // so nothing is done then.
        if (mRecyclerView != null && swipeToLoadLayout != null) {
            if (UserManager.getInstance().isLoggedIn()) {
                mRecyclerView.scrollToPosition(0);
                swipeToLoadLayout.setRefreshEnabled(true);
                // Starts the refresh indicator; no request is sent from this method itself.
                swipeToLoadLayout.setRefreshing(true);
            } else {
                swipeToLoadLayout.setRefreshEnabled(false);
                showEmptyView();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A request is made once the adapter exists. Load more stays off until the
        // refresh result turns it back on.
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
            videoListRequest.loadVideoList(store.hashCode(), UserManager.getCurrentUserId(), 2);
            new StringBuilder("isRefreshing :").append(SwipeToLoadLayout.Status.isRefreshing(swipeToLoadLayout.status)).append(", isLoadMoreEnabled : ").append(swipeToLoadLayout.loadMoreEnabled).append(", isLoadingMore: ").append(SwipeToLoadLayout.Status.isLoadingMore(swipeToLoadLayout.status));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        new StringBuilder("onHiddenChanged hidden : ").append(hidden);
        if (hidden) {
            // Leaving saves the leave time and clears is_new_follow, so the flag affects only the
            // next return to the page.
            RefreshTimeUtils.saveRefreshTime(leaveKey);
            SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "follow_page_leave_time", String.valueOf(System.currentTimeMillis()));
            SharedPrefsUtils.putDefaultBoolean(BaseApplication.getContext(), "is_new_follow", false);
        } else {
            if (UserManager.getInstance().isLoggedIn()) {
                refreshIfNeeded();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnStoreChane(MyVideoStore.MyVideoChangeEvent event) {
        new StringBuilder(" hashCode : ").append(store.hashCode()).append(" getHashCode : ").append(store.page);
        // Handles only events valid for this store and only while the store's page field equals
        // its own hashCode, the value sent with the request.
        if (event != null && event.validStore(store) && store.hashCode() == store.page) {
            switch (event.getOperationType()) {
                case "my_follow_video_list_refresh":
                    List<Video> followVideoList = store.myFollowVideoList.getList();
                    // An empty result first installs the empty view; the empty list set below then
                    // leaves it showing.
                    if (followVideoList == null || followVideoList.size() == 0) {
                        showEmptyView();
                    }
                    mRecyclerView.setData(followVideoList);
                    adapter.setNewData(followVideoList);
                    lastAfter = store.myFollowVideoList.after;
                    swipeToLoadLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    // A null or empty cursor means no further page, so load more is ended at once.
                    if (lastAfter == null || lastAfter.length() == 0) {
                        adapter.loadMoreEnd(true);
                    }
                    break;
                case "my_follow_video_list_load_more":
                    List<Video> followLoadMoreList = store.myFollowVideoList.getList();
                    String followAfter = store.myFollowVideoList.after;
                    // Paging stops when the page is empty, has no cursor, or repeats the previous
                    // cursor; the last case stops the same page being appended twice.
                    if (followLoadMoreList.size() == 0 || followAfter == null || followAfter.length() == 0 || followAfter.equals(lastAfter)) {
                        adapter.loadMoreEnd();
                    } else {
                        mRecyclerView.appendData(followLoadMoreList);
                        adapter.addData(followLoadMoreList);
                        adapter.loadMoreComplete();
                    }
                    lastAfter = store.myFollowVideoList.after;
                    swipeToLoadLayout.setEnabled(true);
                    break;
                case "my_video_list_error":
                    showMsg(R.string.net_error_text);
                    // An error during pull-to-refresh stops the spinner; any other error is taken
                    // as a failed load more.
                    if (SwipeToLoadLayout.Status.isRefreshing(swipeToLoadLayout.status)) {
                        swipeToLoadLayout.setRefreshing(false);
                    } else {
                        adapter.loadMoreFail();
                    }
                    break;
                case "my_video_list_no_data":
                    Toast.makeText(getActivity(), getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                    break;
                case "my_video_list_no_more":
                    Toast.makeText(getActivity(), getString(R.string.toast_no_more_text), Toast.LENGTH_SHORT).show();
                    break;
                case "reduce_recomment":
                    showMsg(R.string.toast_take_success_text, R.color.toast_success_bg, 1000);
                    // Removes the item whose position was saved when the reduce action was chosen.
                    adapter.remove(reducePosition);
                    break;
                case "reduce_recomment_error":
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onLogined(LoginEvent e) {
        refreshVideoList();
    }

    @Subscribe
    public void onRemoveVideoEvent(VideoHolder e) {
        if (null != adapter) {
            List<Video> removeList = new ArrayList<>();
            removeList.addAll(adapter.getData());
            int iSize = removeList.size();
            // Walks a copy from the end, so removing index i does not shift entries still to be
            // checked. Each removal also resets the recycler's data to a copy of the adapter's
            // list.
            for (int i = iSize - 1; i >= 0; i--) {
                Video video = removeList.get(i);
                if (video.getVideoId().equals(e.video.getVideoId())) {
                    adapter.remove(i);
                    mRecyclerView.setData(new ArrayList<>(adapter.getData()));
                }
            }
        }
    }

    /**
     * Built at construction like any field initializer, even though it is declared here; handed
     * out through getActionListener.
     */
    private BottomActionView.ActionListener actionListener = new ReduceRecommendListener(this);

    public final void refreshIfNeeded() {
        // An empty list is reloaded at once, whatever the leave time or flag.
        if (adapter.getData().size() == 0) {
            refreshVideoList();
        } else {
            boolean isNewFollow = SharedPrefsUtils.getDefaultBoolean(BaseApplication.getContext(), "is_new_follow", false);
            // The flag is read and cleared together, so one new follow forces at most one refresh.
            SharedPrefsUtils.putDefaultBoolean(BaseApplication.getContext(), "is_new_follow", false);
            String.valueOf(isNewFollow);
            if (RefreshTimeUtils.isRefreshDue(leaveKey, leaveTimeout) || isNewFollow) {
                new StringBuilder("isNewFollow : ").append(isNewFollow);
                refreshVideoList();
                // Resets the leave time after a refresh so that the next two-minute window starts
                // now.
                RefreshTimeUtils.saveRefreshTime(leaveKey);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }
}
