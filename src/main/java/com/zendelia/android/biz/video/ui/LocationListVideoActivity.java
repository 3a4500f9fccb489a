/*
 * Shows a two-column staggered grid of videos near a location, using the Video passed by the
 * caller for the title address and as the argument of each signed-in refresh. Pull-to-refresh runs
 * onRefresh. For a signed-in user it asks LocationVideoListPresenter for the first page; otherwise
 * it shows a sign-in empty view. When the adapter requests more, a delayed load-more task is
 * posted, and the presenter reports back through showVideoList or showLoadError. The adapter and
 * VideoRecyclerView each hold the list and are always updated together. EventBus registration in
 * onCreate and removal in onDestroy bracket the login and video-removal subscribers.
 */
package com.zendelia.android.biz.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.base.widget.VideoRecyclerView;
import com.zendelia.android.biz.video.model.Video;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshLoadMoreView;
import unnamed.RefreshListener;
import unnamed.SpaceItemDecoration;
import unnamed.NearbyVideoAdapter;
import unnamed.LocationVideoListPresenter;
import unnamed.LocationVideoItemClickListener;
import unnamed.LocationListClickListener;
import unnamed.ShowVideoDetailTask;
import unnamed.LocationListRefreshTask;
import unnamed.VideoListView;
import unnamed.UserManager;
import unnamed.AppUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoginEvent;
import unnamed.VideoHolder;
import unnamed.ClickThrottle;

/**
 * 定位后的视频列表
 */

public class LocationListVideoActivity extends SwipeBackBaseActivity implements
        RefreshListener,
        VideoListView,
        BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = LocationListVideoActivity.class.getSimpleName();
    private LocationVideoListPresenter presenter;
    private NearbyVideoAdapter adapter;

    /**
     * Static accessor that gives code outside the class the private adapter; getVideo and
     * getPresenter below do the same for their fields.
     */
    public static NearbyVideoAdapter getAdapter(LocationListVideoActivity activity) {
        return activity.adapter;
    }

    private Video video;
    private View emptyView;

    /**
     * Wraps the clicked position and item view in a ShowVideoDetailTask and passes it through this
     * activity's ClickThrottle instead of running it directly.
     */
    public static void dispatchItemClick(LocationListVideoActivity locationListVideoActivity, int position, View itemView) {
        locationListVideoActivity.dispatcher.runThrottled(new ShowVideoDetailTask(locationListVideoActivity, position, itemView));
    }

    private ClickThrottle dispatcher = new ClickThrottle();

    public static Video getVideo(LocationListVideoActivity locationListVideoActivity) {
        return locationListVideoActivity.video;
    }

    public static LocationVideoListPresenter getPresenter(LocationListVideoActivity locationListVideoActivity) {
        return locationListVideoActivity.presenter;
    }

    @BindView(R.id.swipe_target)
    VideoRecyclerView recyclerView;

    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Packs the video under the key extra_video; onCreate reads the same key, so both places must
     * change together.
     */
    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, LocationListVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_video", video);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_location_list);

        //注册EventBus.
        EventBus.getDefault().register(this);

        // Can be null when the activity is started without the extra; the title logic below and
        // the presenter receive that null as it is.
        video = getIntent().getParcelableExtra("extra_video");

        getToolBar().setTitleLeftButtonImage();
        String localAddress;
        // Uses the generic location title when there is no video or its selected address is empty;
        // otherwise an address such as A becomes A followed by the nearby suffix string.
        if (video == null || AppUtils.isEmpty(video.getUserSelectAddress())) {
            localAddress = getString(R.string.location_video_text);
        } else {
            localAddress = video.getUserSelectAddress() + getString(R.string.nearby_simple_text);
        }

        getToolBar().setTitleContent(localAddress);


        swipeToLoadLayout.setOnRefreshListener(this);
        presenter = new LocationVideoListPresenter(this);
        //修改recyler的展示方式为瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setCategory("附近");
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The adapter starts with no data until the first refresh fills it, and the auto load-more
        // threshold is set to 15 items.
        adapter = new NearbyVideoAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        adapter.setAutoLoadMoreSize(15);
        recyclerView.setAdapter(adapter);

        //设置recycler的点击事件.
        recyclerView.addOnItemTouchListener(new LocationVideoItemClickListener(this));


        // Inflated against the recycler's parent only to get layout parameters and not attached;
        // updateEmptyView later hands it to the adapter.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        //刷新显示
        showRefreshing();
    }


    /**
     * Re-enables refresh before starting it, because updateEmptyView turns refresh off for
     * signed-out users.
     */
    private void showRefreshing() {
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 修改列表的EmptyView显示
     */
    private void updateEmptyView() {
        if (UserManager.getInstance().isLoggedIn()) {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.nearby_empty_img);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.nearby_empty_text);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.nearby_unlogin_img);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.nearby_unlogin_text);
            TextView actionView = (TextView) emptyView.findViewById(R.id.action_btn);
            actionView.setText(getString(R.string.go_to_login_text));
            actionView.setVisibility(View.VISIBLE);

            actionView.setOnClickListener(new LocationListClickListener(this));
            // Pull-to-refresh stays off while signed out; showRefreshing, as called after a
            // LoginEvent, turns it back on.
            swipeToLoadLayout.setRefreshEnabled(false);
        }

        // Clears the list so the adapter shows the empty view in its place.
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    /**
     * After a login event, starts a refresh so the list is loaded for the now signed-in user.
     */
    @Subscribe
    public void onLogined(LoginEvent event) {
        showRefreshing();
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Load-more is paused while a refresh runs and is re-enabled in showVideoList once the
        // first page arrives.
        adapter.setEnableLoadMore(false);
        if (UserManager.getInstance().isLoggedIn()) {
            presenter.loadVideoList(video, true);
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Posts the load-more task onto the recycler with a 100 ms delay instead of loading inside
        // the adapter callback.
        recyclerView.postDelayed(new LocationListRefreshTask(this), 100);
    }

    /**
     * 显示视频列表
     */
    @Override
    public final void showVideoList(List<Video> videos, boolean isRefresh, boolean isAll) {
        // A refresh replaces the data in both the adapter and the recycler. A null or empty page
        // first sets up the empty view, and then the adapter receives that same empty list.
        if (isRefresh) {
            if (videos == null || videos.size() == 0) {
                updateEmptyView();
            }

            adapter.setNewData(videos);
            recyclerView.setData(videos);
            swipeToLoadLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            // If the first page already holds everything, loadMoreEnd(true) ends paging with the
            // footer hidden.
            if (isAll) {
                adapter.loadMoreEnd(true);
            }
        } else {
            // A later page is appended to both lists. loadMoreEnd marks the last page, while
            // loadMoreComplete lets the adapter request the next one.
            recyclerView.addData(videos);
            adapter.addData(videos);
            if (isAll) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }

            swipeToLoadLayout.setEnabled(true);
        }
    }

    /**
     * 加载错误
     */
    @Override
    public final void showLoadError() {
        showMsg(R.string.net_error_text);
        // The layout's status shows which request failed. A failed refresh only stops its spinner;
        // otherwise the adapter's load-more footer switches to its failed state.
        if (SwipeToLoadLayout.Status.isRefreshing(swipeToLoadLayout.status)) {
            // 刷新状态
            swipeToLoadLayout.setRefreshing(false);
        } else {
            // 加载更多状态
            adapter.loadMoreFail();
        }

    }

    /**
     * 删除视频的回调EventBus.
     */
    @Subscribe
    public void onRemoveVideoEvent(VideoHolder videoHolder) {
        if (adapter != null) {
            // Scans a copy backwards so that removing index i from the adapter leaves the indices
            // still to be visited unchanged. Every item with the same video id is removed, and the
            // recycler's list is reset from the adapter after each removal.
            List<Video> videos = new ArrayList<>();
            videos.addAll(adapter.getData());
            int size = videos.size();
            for (int i = size - 1; i >= 0; i--) {
                Video temp = videos.get(i);
                if (temp.getVideoId().equals(videoHolder.video.getVideoId())) {
                    adapter.remove(i);
                    recyclerView.setData(new ArrayList<>(adapter.getData()));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering login and removal
        // events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
