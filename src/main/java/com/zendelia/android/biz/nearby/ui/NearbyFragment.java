/*
 * Shows nearby videos in a two-column staggered grid with pull-to-refresh and paged loading.
 * Loading needs a logged-in user and coarse location permission. Without login it shows a login
 * prompt, and when the permission is denied it shows a no-location view with a retry listener. A
 * refresh requests the first 20 videos from cursor "0" through a cache-enabled service. Results
 * come back as NearbyStore change events: each page's "after" cursor feeds the next load-more
 * request, and an empty cursor ends paging. Static accessors expose private state to the listener,
 * task and callback classes built with this fragment.
 */
package com.zendelia.android.biz.nearby.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.zendelia.android.base.view.EmptyView;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.base.widget.VideoRecyclerView;
import com.zendelia.android.biz.nearby.service.NearbyService;
import com.zendelia.android.biz.video.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.RefreshLoadMoreView;
import unnamed.RetrofitFactory;
import unnamed.RefreshListener;
import unnamed.SpaceItemDecoration;
import unnamed.NearbyActionHandler;
import unnamed.NearbyRefreshCallback;
import unnamed.NearbyVideoAdapter;
import unnamed.NearbyStore;
import unnamed.NearbyPublishClickListener;
import unnamed.NearbyItemClickListener;
import unnamed.NearbyItemPreviewTask;
import unnamed.NearbyDislikeListener;
import unnamed.NearbyLoadRunnable;
import unnamed.NearbyRetryListener;
import unnamed.EventBus;
import unnamed.LocationHelper;
import unnamed.UserManager;
import unnamed.TextHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoginEvent;
import unnamed.VideoHolder;
import unnamed.BaseViewFragment;
import unnamed.ClickThrottle;

public class NearbyFragment extends BaseViewFragment implements RefreshListener, BaseQuickAdapter
        .RequestLoadMoreListener, EasyPermissions.PermissionCallbacks {
    private static final String logTag = NearbyFragment.class.getSimpleName();

    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    public VideoRecyclerView recyclerView;

    private NearbyVideoAdapter adapter;

    private static final int REQUEST_CODE_LOCATION_PERM = 1001;

    /**
     * Paging cursor: "0" stands for the first page, requestLocationPermission resets it, and each
     * store event replaces it with the server's "after" value; null or empty means no further
     * pages.
     */
    private String afterCursor = "0";

    private View emptyView;

    private EventBus eventBus;

    private NearbyActionHandler presenter;

    private NearbyStore store;

    private BaseDialog dialog;

    /**
     * Row index that the "reduce_recomment" event removes, so it must be set through setPosition
     * before that action is sent.
     */
    private int position;

    /**
     * Item previews go through runThrottled instead of running directly.
     */
    private ClickThrottle taskRunner = new ClickThrottle();

    private BottomActionView.ActionListener actionListener = new NearbyDislikeListener(this);

    EmptyView.RetryListener retryListener = new NearbyRetryListener(this);

    public static void runItemTask(NearbyFragment fragment, int position, View view) {
        fragment.taskRunner.runThrottled(new NearbyItemPreviewTask(fragment, position, view));
    }

    /**
     * Static accessors for the listener, task and callback classes built with this fragment.
     */
    public static NearbyVideoAdapter getAdapter(NearbyFragment fragment) {
        return fragment.adapter;
    }

    public static String getAfterCursor(NearbyFragment fragment) {
        return fragment.afterCursor;
    }

    public static BaseDialog getDialog(NearbyFragment fragment) {
        return fragment.dialog;
    }

    public static BaseDialog setDialog(NearbyFragment fragment, BaseDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static NearbyActionHandler getPresenter(NearbyFragment fragment) {
        return fragment.presenter;
    }

    public static NearbyStore getStore(NearbyFragment fragment) {
        return fragment.store;
    }

    public static int getPosition(NearbyFragment fragment) {
        return fragment.position;
    }

    public static int setPosition(NearbyFragment fragment, int position) {
        fragment.position = position;
        return position;
    }

    public static BottomActionView.ActionListener getActionListener(NearbyFragment fragment) {
        return fragment.actionListener;
    }

    /**
     * The tab was reselected: the same as a new load.
     */
    public void refreshData() {
        loadVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getInstance();
        presenter = new NearbyActionHandler(eventBus);
        store = new NearbyStore();
        // Registration spans onCreate to onDestroy, so store and login events reach this fragment
        // whether or not it is visible.
        eventBus.register(this, store);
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
    public void onResume() {
        if (recyclerView != null) {
            // Auto play is switched off for the grid before the fragment resumes.
            recyclerView.setAutoPlay((RecyclerView) recyclerView, false);
        }
        super.onResume();
    }

    @Override
    protected int createView() {
        return R.layout.nearby_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToLoadLayout.setOnRefreshListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setCategory("附近");
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The adapter starts with no data. With an auto load-more size of 15, the next page is
        // requested before the last row is reached.
        adapter = new NearbyVideoAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        adapter.setAutoLoadMoreSize(15);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new NearbyItemClickListener(this));
        // Inflated against the grid's parent only to get layout params, and not attached;
        // showEmptyState installs it as the adapter's empty view.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent
                (), false);
    }

    private void showEmptyState() {
        // In both cases the list is cleared and the empty view installed. A logged-out user also
        // gets a login button, and pull-to-refresh is switched off until loadVideos or
        // onActivityResult turns it back on.
        if (UserManager.getInstance().isLoggedIn()) {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.nearby_empty_img);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.nearby_empty_text);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.nearby_unlogin_img);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.nearby_unlogin_text);
            TextView actionBtn = (TextView) emptyView.findViewById(R.id.action_btn);
            actionBtn.setText(getString(R.string.go_to_login_text));
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setOnClickListener(new NearbyPublishClickListener(this));
            swipeToLoadLayout.setRefreshEnabled(false);
        }
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When this request code returns and the permission is now held, refresh is re-enabled and
        // loading restarts.
        if (requestCode == REQUEST_CODE_LOCATION_PERM && hasLocationPermission()) {
            swipeToLoadLayout.setRefreshEnabled(true);
            loadVideos();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            loadVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared LocationHelper's reference to this fragment's callback once the view is
        // gone.
        LocationHelper.getInstance().callback = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a logged-out user triggers a reload here, and that just shows the login empty state
        // again.
        if (!UserManager.getInstance().isLoggedIn()) {
            loadVideos();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * When logged in, it turns refresh on and shows the spinner; the request itself is sent in
     * onRefresh.
     */
    public void loadVideos() {
        if (UserManager.getInstance().isLoggedIn()) {
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setRefreshing(true);
        } else {
            showEmptyState();
        }
    }

    @Subscribe
    public void onLogined(LoginEvent event) {
        loadVideos();
    }

    @Override
    public void onRefresh() {
        // Runs first so the cursor is back at "0" and a missing permission is requested. Load more
        // is off until the refresh event re-enables it, so a page append cannot overlap the first
        // page.
        requestLocationPermission();
        adapter.setEnableLoadMore(false);
        if (UserManager.getInstance().isLoggedIn()) {
            NearbyRefreshCallback callback = new NearbyRefreshCallback(presenter);
            RetrofitFactory.getInstance();
            // Always asks for 20 items from cursor "0", whatever the current cursor is.
            RetrofitFactory.createServiceWithCache(NearbyService.class, new TextHolder("first_net_next_cache"))
                    .getNearByVideosByCache(20, "0").enqueue(callback);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested 100 ms later through NearbyLoadRunnable rather than inline.
        recyclerView.postDelayed(new NearbyLoadRunnable(this), 100);
    }

    /**
     * EasyPermissions calls this method again once the permission is granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION_PERM)
    private void requestLocationPermission() {
        afterCursor = "0";
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasLocationPermission()) {
            // Pull-to-refresh stays off while the permission is missing.
            swipeToLoadLayout.setRefreshEnabled(false);
            EasyPermissions.requestPermissions(this, getString(R.string.request_location), REQUEST_CODE_LOCATION_PERM,
                    perms);
        }
    }

    private boolean hasLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        return EasyPermissions.hasPermissions(mActivity, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what leads to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
        // A grant goes straight to a full refresh.
        onRefresh();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());
        // A new EmptyView is built on each denial, and its retry listener lets the user ask again.
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setData(R.drawable.nearby_no_location_img, R.string.nearby_no_location_permission_text);
        emptyView.setmRetryListener(retryListener);
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnStoreChange(NearbyStore.NearbyChangeEvent event) {
        // validStore ignores events from any other NearbyStore instance.
        if (event != null && event.validStore(store)) {
            switch (event.getOperationType()) {
                case "nearby_action_refresh":
                    List<Video> v = store.videoData.getList();
                    // An empty first page installs the empty view; setNewData then gets the empty
                    // list, so the empty view stays shown.
                    if (v == null || v.size() == 0) {
                        showEmptyState();
                    }
                    adapter.setNewData(v);
                    recyclerView.setData(v);
                    afterCursor = store.videoData.after;
                    swipeToLoadLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    // A first page with no cursor ends paging at once, and loadMoreEnd(true) hides
                    // the end footer.
                    if (afterCursor == null || afterCursor.length() == 0) {
                        adapter.loadMoreEnd(true);
                    }
                    break;
                case "nearby_action_load_more":
                    List<Video> appendData = store.videoData.getList();
                    // For example, a cursor "abc" completes this load and keeps paging, while null
                    // or "" ends it.
                    afterCursor = store.videoData.after;
                    recyclerView.appendData(appendData);
                    adapter.addData(appendData);
                    if (afterCursor == null || afterCursor.length() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    swipeToLoadLayout.setEnabled(true);
                    break;
                case "nearby_action_error":
                    showMsg(R.string.net_error_text);
                    // While refreshing only the refresh spinner is stopped. Otherwise the
                    // pending load more is marked as failed.
                    if (SwipeToLoadLayout.Status.isRefreshing(swipeToLoadLayout.status)) {
                        swipeToLoadLayout.setRefreshing(false);
                    } else {
                        adapter.loadMoreFail();
                    }
                    break;
                case "reduce_recomment":
                    showMsg(R.string.toast_take_success_text, R.color.toast_success_bg, 1000);
                    // Removes the row recorded in position, which has to match the video the
                    // action was sent for.
                    adapter.remove(position);
                    break;
                case "reduce_recomment_error":

                    break;
            }
        }
    }

    @Subscribe
    public void onRemoveVideoEvent(VideoHolder holderEvent) {
        if (adapter != null) {
            List<Video> orignData = new ArrayList<>();
            orignData.addAll(adapter.getData());
            int length = orignData.size();
            // Walks a snapshot from the end so each removal by index leaves the rows still to be
            // checked in place. For example, data [A, B, A] with A removed: i=2 removes, i=1 is
            // kept, i=0 removes, leaving [B].
            for (int i = length - 1; i >= 0; i--) {
                Video v = orignData.get(i);
                if (v.getVideoId().equals(holderEvent.video.getVideoId())) {
                    adapter.remove(i);
                    recyclerView.setData(new ArrayList<>(adapter.getData()));
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        eventBus.unregister(this, store);
    }
}
