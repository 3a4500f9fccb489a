/*
 * Shows the user's liked videos in a three-column staggered grid, with paging driven by a string
 * cursor. refreshList turns load-more off and asks VideoListRequester for a list tagged with
 * videoStore.hashCode(). Results return as MyVideoChangeEvent on the EventBus, which is registered
 * only between onStart and onStop, and OnStoreChane replaces the list, appends to it, or stops
 * paging. A LikeChangedEvent removes the matching video from the grid, and the list is requested
 * again once the grid is empty. Load-more and taps are handed to separate runnable and listener
 * classes through the static accessors.
 */
package com.zendelia.android.biz.personal.ui;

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
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.video.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshLoadMoreView;
import unnamed.VideoListRequester;
import unnamed.MyVideoStore;
import unnamed.MyVideoAdapter;
import unnamed.MyLikeVideoItemClickListener;
import unnamed.MyLikeVideoPlayRunnable;
import unnamed.MyLikeVideoRefreshRunnable;
import unnamed.EventBus;
import unnamed.UserManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LikeChangedEvent;
import unnamed.ClickThrottle;

public class MyLikeVideoActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.my_video_list_recycleview)
    RecyclerView mRecyclerView;
    /**
     * Taps to play a video pass through this throttle instead of starting playback directly.
     */
    private ClickThrottle taskRunner = new ClickThrottle();
    private MyVideoAdapter adapter;
    private VideoListRequester presenter;
    private EventBus dispatcher;
    private MyVideoStore videoStore;
    /**
     * Starts as "0" and is replaced by the store's after value on each refresh or load-more event;
     * null or empty means there is no further page.
     */
    private String cursor = "0";

     public static MyVideoAdapter getAdapter(MyLikeVideoActivity activity) {
        return activity.adapter;
    }

     /**
      * Passes the tapped position and view to the play runnable, which runs under the throttle.
      */
     public static void dispatchAction(MyLikeVideoActivity activity,int position, View view) {
        activity.taskRunner.runThrottled(new MyLikeVideoPlayRunnable(activity,position ,view));
    }

     public static MyVideoStore getVideoStore(MyLikeVideoActivity activity) {
        return activity.videoStore;
    }

     public static String getCursor(MyLikeVideoActivity activity) {
        return activity.cursor;
    }

     public static VideoListRequester getPresenter(MyLikeVideoActivity activity) {
        return activity.presenter;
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
    public void onStart() {
        super.onStart();
        // Events reach OnStoreChane only while the activity is started, because registration is
        // undone in onStop.
        dispatcher.register(this, videoStore);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatcher.unregister(this, videoStore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_my_video_activity);
        dispatcher = EventBus.getInstance();
        presenter = new VideoListRequester(dispatcher);
        videoStore = new MyVideoStore();
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_like_video_text);

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new MyVideoAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        // Load-more fires when the last visible item is within 5 items of the end, a smaller
        // margin than the 15 used by the other list screens.
        adapter.setAutoLoadMoreSize(5);

        //初始化
        View emptyView = getLayoutInflater().inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new MyLikeVideoItemClickListener(this));
        // The first request is made from onCreate, so the loading empty view is shown until the
        // first refresh event arrives.
        refreshList();
    }

    private void refreshList() {
        // Load-more is turned off for the length of each full reload and is turned back on by the
        // refresh event.
        adapter.setEnableLoadMore(false);
        presenter.loadVideoList(videoStore.hashCode(), UserManager.getUserId(), 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched 100 ms later by MyLikeVideoRefreshRunnable, which reads the
        // cursor, presenter and store through the static accessors.
        mRecyclerView.postDelayed(new MyLikeVideoRefreshRunnable(this), 100);

    }

    @Subscribe
    public void OnStoreChane(MyVideoStore.MyVideoChangeEvent event) {
        if (event == null) {
            return;
        }
        // Events tagged for another store instance are dropped here.
        if (!event.validStore(videoStore)) {
            return;
        }
        switch (event.getOperationType()) {
            case "my_like_video_list_refresh":
                List<Video> list = videoStore.myLikeVideoList.getList();
                // For an empty first page, the generic loading view is replaced with the
                // liked-video empty image and text.
                if (list == null || list.size() == 0) {
                    //没有列表显示空view
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                    ImageView iv = (ImageView) emptyView.findViewById(R.id.empty_image);
                    TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
                    iv.setImageResource(R.drawable.video_like_empty_img);
                    tv.setText(R.string.video_empty_text);
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
                adapter.setNewData(list);
                cursor = videoStore.myLikeVideoList.after;
                adapter.setEnableLoadMore(true);
                // A null or empty after on the first page ends paging right away and hides the
                // footer.
                if (cursor == null || cursor.length() == 0) {
                    adapter.loadMoreEnd(true);
                }
                break;
            case "my_like_video_list_load_more":
                List<Video> list1 = videoStore.myLikeVideoList.getList();
                String after = videoStore.myLikeVideoList.after;
                adapter.addData(list1);
                // Unlike the follow list, the page size is not checked here: paging ends only when
                // after is missing or equals the previous cursor. For example, after "30" with
                // cursor "15" keeps paging open, while after "15" ends it.
                if (after == null || after.length() == 0 || after.equals(cursor)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // The cursor is updated after the comparison, because that check needs the old
                // value.
                cursor = videoStore.myLikeVideoList.after;
                break;
            // The no-data and no-more events only show a toast; an error puts the footer into its
            // failed state.
            case "my_video_list_no_data":
                Toast.makeText(this, getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                break;
            case "my_video_list_no_more":
                Toast.makeText(this, getString(R.string.toast_no_more_text), Toast.LENGTH_SHORT).show();
                break;
            case "my_video_list_error":
                adapter.loadMoreFail();
                break;
        }
    }

    /**
     * Runs on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialEvent(LikeChangedEvent event) {
        if (adapter != null) {
            // Works on a copy of the adapter's data, so the loop reads a list that does not shrink
            // while adapter.remove changes the live data.
            List<Video> list = new ArrayList<>();
            list.addAll(adapter.getData());
            int count = list.size();
            // Walks backwards so each removal leaves the indexes of the remaining earlier rows
            // valid. Every matching video is removed, and if the last one goes the list is
            // requested again.
            for (int i = count - 1; i >= 0; i--) {
                if (list.get(i).getVideoId().equals(event.video.getVideoId())) {
                    adapter.remove(i);
                    if (adapter.getData().size() == 0) {
                        refreshList();
                    }
                }
            }
        }
    }
}
