/*
 * Shows the user's own videos in a three-column staggered grid, paged by a string cursor.
 * refreshList turns load-more off and asks VideoListRequester for a list tagged with
 * videoStore.hashCode(). MyVideoChangeEvent results arrive on the EventBus, which is registered
 * only between onStart and onStop. OnStoreChane acts on an event only when it passes validStore
 * and the store's page field equals its own hashCode; it then replaces the list, appends to it, or
 * stops paging. A VideoHolder event removes that video from the grid, and the list is requested
 * again once the grid is empty.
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

import unnamed.RefreshLoadMoreView;
import unnamed.VideoListRequester;
import unnamed.MyVideoStore;
import unnamed.MyVideoAdapter;
import unnamed.MyVideoRefreshRunnable;
import unnamed.MyVideoItemClickListener;
import unnamed.MyVideoPlayRunnable;
import unnamed.EventBus;
import unnamed.UserManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoHolder;
import unnamed.ClickThrottle;

public class MyVideoActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.my_video_list_recycleview)
    RecyclerView mRecyclerView;
    /**
     * Taps to play a video pass through this throttle.
     */
    private ClickThrottle taskRunner = new ClickThrottle();
    private MyVideoAdapter adapter;
    private VideoListRequester presenter;
    private EventBus dispatcher;
    private MyVideoStore videoStore;
    /**
     * Starts as "0" and follows the store's after value; null or empty means there are no more
     * pages.
     */
    private String cursor="0";
    private int page;
    /**
     * Lets the separate helper classes write the page field; the value passed in is returned
     * unchanged.
     */
    public static int setPage(MyVideoActivity activity,int page) {
        activity.page = page;
        return page;
    }

     public static MyVideoStore getVideoStore(MyVideoActivity activity) {
        return activity.videoStore;
    }

     /**
      * Passes the tapped position and view to MyVideoPlayRunnable, which runs under the throttle.
      */
     public static void dispatchAction(MyVideoActivity activity,int position, View view) {
        activity.taskRunner.runThrottled(new MyVideoPlayRunnable(activity,position ,view));
    }

     public static String getCursor(MyVideoActivity activity) {
        return activity.cursor;
    }

     public static VideoListRequester getPresenter(MyVideoActivity activity) {
        return activity.presenter;
    }

     public static MyVideoAdapter getAdapter(MyVideoActivity activity) {
        return activity.adapter;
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
        // OnStoreChane and onRemoveVideoEvent receive events only while the activity is started.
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
        getToolBar().setTitleContent(R.string.personal_my_video_text);

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new MyVideoAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        // Load-more fires when the last visible item is within 15 items of the end.
        adapter.setAutoLoadMoreSize(15);

        //初始化
        View emptyView = getLayoutInflater().inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new MyVideoItemClickListener(this));
        refreshList();
    }

    private void refreshList() {
        adapter.setEnableLoadMore(false);
        // The request is tagged with the store's hashCode, the same value OnStoreChane later
        // compares against videoStore.page. This screen passes 0 as the last argument, while the
        // liked-video screen passes 1.
        presenter.loadVideoList(videoStore.hashCode(), UserManager.getUserId(), 0);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched 100 ms later by MyVideoRefreshRunnable, which reads the cursor,
        // presenter and store through the static accessors.
        mRecyclerView.postDelayed(new MyVideoRefreshRunnable(this), 100 );
    }

    @Subscribe
    public void OnStoreChane(MyVideoStore.MyVideoChangeEvent event) {
        if (event == null) {
            return;
        }
        if (!event.validStore(videoStore)) {
            return;
        }
        if (videoStore == null) {
            return;
        }
        // A second filter after validStore: the event is handled only when the store's page field
        // equals its own hashCode.
        if (videoStore.hashCode() != videoStore.page) {
            return;
        }
        switch (event.getOperationType()) {
            case "my_video_list_refresh":
                List<Video> list = videoStore.myVideoList.getList();
                // For an empty first page, the loading view is replaced with the own-video empty
                // image and text.
                if (list == null || list.size() == 0) {
                    //没有列表显示空view
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                    ImageView iv = (ImageView) emptyView.findViewById(R.id.empty_image);
                    TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
                    iv.setImageResource(R.drawable.video_empty_img);
                    tv.setText(R.string.my_video_empty_text);
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
                adapter.setNewData(list);
                cursor = videoStore.myVideoList.after;
                adapter.setEnableLoadMore(true);
                // A null or empty after on the first page ends paging right away and hides the
                // footer.
                if (cursor == null || cursor.length() == 0) {
                    adapter.loadMoreEnd(true);
                }
                break;
            case "my_video_list_load_more":
                List<Video> list1 = videoStore.myVideoList.getList();
                String after = videoStore.myVideoList.after;
                adapter.addData(list1);
                // Paging ends when fewer than 20 videos arrive, when after is missing, or when
                // after repeats the previous cursor. For example, 20 videos with after "40" and
                // cursor "20" keeps paging open, while 8 videos ends it.
                if(list1.size()<20 || after==null || after.length()==0 || after.equals(cursor)){
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // The cursor is updated only after the comparison above has used the old value.
                cursor = after;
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
            default:
                break;
        }
    }

    @Subscribe
    public void onRemoveVideoEvent(VideoHolder event) {
        if (adapter != null) {
            // Loops over a copy of the adapter's data, so removing rows does not change the list
            // the loop reads.
            List<Video> list = new ArrayList<>();
            list.addAll(adapter.getData());
            int count = list.size();
            // Walks backwards so each removal leaves the remaining earlier indexes valid. Every
            // match is removed, and an emptied grid is requested again through refreshList.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
