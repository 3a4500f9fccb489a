/*
 * Shows a paged list of User records for the current user's id in a vertical RecyclerView, with a
 * string cursor marking the next page. onCreate builds the adapter and asks PersonalPresenter for
 * the first page, tagged with followStore.hashCode(). Results come back as PersonalChangeEvent on
 * the shared EventBus, which is registered only between onStart and onStop, and OnStoreChane
 * either replaces the list, appends to it, or closes paging. Load-more requests and item taps are
 * handed to separate runnable and listener classes, which reach this activity's private state
 * through the static accessors. A RESULT_OK return for request 130 that reports the user as no
 * longer followed removes that user from the list.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.login.model.User;

import java.util.List;

import unnamed.RefreshLoadMoreView;
import unnamed.PersonalPresenter;
import unnamed.FollowAdapter;
import unnamed.PersonalStore;
import unnamed.MyFollowItemClickListener;
import unnamed.MyFollowOpenPersonalRunnable;
import unnamed.MyFollowRefreshRunnable;
import unnamed.EventBus;
import unnamed.UserManager;
import unnamed.AppUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ClickThrottle;

/**
 * Acts as the adapter's load-more listener, so the adapter calls onLoadMoreRequested when the list
 * scrolls near its end.
 */
public class MyFollowActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycle_view_follow)
    RecyclerView mRecyclerView;
    private FollowAdapter adapter;
    private PersonalPresenter presenter;
    private EventBus dispatcher;
    private PersonalStore followStore;
    /**
     * Every item tap goes through this throttle rather than opening a profile directly, so quick
     * repeated taps are passed through ClickThrottle.runThrottled.
     */
    private ClickThrottle taskRunner= new ClickThrottle();
    /**
     * Starts as "0" and is replaced by the store's after value on each refresh or load-more event;
     * null or empty after that means there is no further page.
     */
    private String cursor="0";
    private int page;

     /**
      * These static accessors are how the separate listener and runnable classes read this
      * activity's private adapter, store, cursor and presenter.
      */
     public static FollowAdapter getAdapter(MyFollowActivity activity) {
         return activity.adapter;
     }

     /**
      * Wraps opening the item at the given position in the throttle instead of running it straight
      * away.
      */
     public static void dispatchAction(MyFollowActivity activity,int position) {
        activity.taskRunner.runThrottled(new MyFollowOpenPersonalRunnable(activity,position));
    }

     /**
      * Returns the value it was given, so a caller can assign and use it in one expression.
      */
     public static int setPage(MyFollowActivity activity,int page) {
         activity.page = page;
         return page;
     }

     public static PersonalStore getFollowStore(MyFollowActivity activity) {
         return activity.followStore;
     }

     public static String getCursor(MyFollowActivity activity) {
         return activity.cursor;
     }

     public static PersonalPresenter getPresenter(MyFollowActivity activity) {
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
        // The store is registered together with this activity, so store events are delivered only
        // while the activity is started; events posted after onStop are not handled here.
        dispatcher.register(this, followStore);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatcher.unregister(this, followStore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_my_follow_activity);

        // The presenter shares the same EventBus instance, which carries its results back to
        // OnStoreChane.
        dispatcher = EventBus.getInstance();
        presenter = new PersonalPresenter(dispatcher);
        // A new store per activity, so its hashCode works as the tag that links a request to this
        // screen's events.
        followStore =new PersonalStore();
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_my_follow_text);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with no data, so the loading layout set as the empty view stays on
        // screen until the first refresh event arrives.
        adapter = new FollowAdapter(null);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        // Tells BaseQuickAdapter to trigger load-more when the last visible item is within 15
        // items of the end of the list.
        adapter.setAutoLoadMoreSize(15);
        View emptyView = getLayoutInflater().inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);
        View follow_empty_header = getLayoutInflater().inflate(R.layout.space_header, null);
        adapter.addHeaderView(follow_empty_header);
        mRecyclerView.addOnItemTouchListener(new MyFollowItemClickListener(this));
        // Load-more stays off until the first refresh event turns it on, so the footer cannot ask
        // for page two before page one arrives. The presenter is then asked for the first page,
        // with type 1 and the current user's id.
        adapter.setEnableLoadMore(false);
        //Model 请求
        presenter.loadFansFollowCache(followStore.hashCode(), 1, UserManager.getInstance().getUser().getUserid());
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched 100 ms later by MyFollowRefreshRunnable, which reads the
        // cursor, presenter and store through the static accessors.
        mRecyclerView.postDelayed(new MyFollowRefreshRunnable(this) ,100 );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 130 is handled; other results are ignored.
        switch (requestCode) {
            case 130:
                if (resultCode == RESULT_OK) {
                    boolean isFollow = data.getBooleanExtra("extra_user_is_follow", false);
                    String userId = data.getStringExtra("extra_user_id");
                    // Returns early when the user is still followed, the id is empty or the list
                    // has no rows, so only an unfollow result can remove a row.
                    if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0 || isFollow || AppUtils.isEmpty(userId)) {
                        return;
                    }
                    List<com.zendelia.android.biz.login.model.User> list = adapter.getData();
                    int count = list.size();
                    // Removes the first row whose user id matches and stops there; the loop index
                    // is a data index, not an adapter position, so the header view does not shift
                    // it.
                    for (int i = 0; i < count; i++) {
                        if (userId.equals(list.get(i).getUserid())) {
                            adapter.remove(i);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Events for other store instances are dropped by validStore, so several screens can share the
     * bus without acting on each other's results.
     */
    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        if (event == null) {
            return;
        }
        if (!event.validStore(followStore)) {
            return;
        }
        switch (event.getOperationType()) {
            case "fans_follow_refresh":
                // An empty or missing first page swaps in the empty-state image and text, clears
                // the data and returns while load-more is still off, so no further page is
                // requested.
                if (followStore == null || followStore.fansFollow == null || followStore.fansFollow.list == null || followStore.fansFollow.list.size() == 0) {
                    //没有列表显示空view
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                    ImageView iv = (ImageView) emptyView.findViewById(R.id.empty_image);
                    TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
                    iv.setImageResource(R.drawable.follow_empty_big_img);
                    tv.setText(R.string.follow_empty_text);
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                    return;
                }
                adapter.setNewData(followStore.fansFollow.list);
                cursor = followStore.fansFollow.after;
                adapter.setEnableLoadMore(true);
                // A null or empty after on the first page ends paging, and the true argument hides
                // the load-more footer.
                if (cursor == null || cursor.length() == 0) {
                    adapter.loadMoreEnd(true);
                }
                break;
            case "fans_follow_load_more":
                if (followStore != null && followStore.fansFollow != null && followStore.fansFollow.list != null) {
                    List<User> list = followStore.fansFollow.list;
                    String after = followStore.fansFollow.after;
                    adapter.addData(list);
                    // Paging ends when the page has fewer than 20 rows, when there is no after, or
                    // when after equals the previous cursor. For example, 20 rows with after "40"
                    // and cursor "20" keeps paging open, while 12 rows ends it.
                    if (list.size() < 20 || after == null || after.length() == 0 || after.equals(cursor)) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // The cursor is updated only after the comparison above, because that check
                    // needs the previous value.
                    cursor = followStore.fansFollow.after;
                }
                break;
            case "fans_follow_no_data":
                // The no-data and no-more events only show a toast and leave the footer as it is.
                Toast.makeText(this, getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                break;
            case "fans_follow_no_more":
                Toast.makeText(this, getString(R.string.toast_no_more_text), Toast.LENGTH_SHORT).show();
                break;
            case "fans_follow_error":
                // Puts the load-more footer into its failed state so that the user can retry.
                adapter.loadMoreFail();
                break;
            default:
                break;
        }
    }
}
