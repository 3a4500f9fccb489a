/*
 * Add-friends screen with a search bar and a list of recommended users that have follow controls.
 * onCreate builds the list and requests five recommendations; the list is filled when the
 * LoginStore reports action_recommend_list. Follow changes arrive in two ways. Store events undo a
 * failed follow, and UserHolder events on the main thread copy the follow flag and fan count into
 * the selected row. Back closes the screen with result code 3, and static accessors expose private
 * members to code that holds only an activity reference.
 */
package com.zendelia.android.biz.search.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.InvitationView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.login.service.UserApiService;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshLoadMoreView;
import unnamed.FollowPresenter;
import unnamed.RecommendListCallback;
import unnamed.LoginStore;
import unnamed.UserListAdapter;
import unnamed.SearchClickListener;
import unnamed.SearchItemListener;
import unnamed.SearchEmptyTask;
import unnamed.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserHolder;
import unnamed.RetrofitFactory;

/**
 * 添加朋友页面
 */
public class SearchActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private String status = "0"; // 初始化数据
    /**
     * Row last chosen through setCurrentPosition. Store and UserHolder events both update this
     * index, so it must be valid in the adapter data.
     */
    private int currentPosition;

    @BindView(R.id.search_edittext)
    TextView mSearchText;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.invitation_layout)
    InvitationView mInvitationView;

    @BindView(R.id.recycle_head)
    TextView mRecyclerHead;

    private UserListAdapter friendsAdapter;

    // event manager
    private EventBus eventManager;

    /**
     * Registered in onStart and unregistered only in onDestroy. Each later onStart calls register
     * again, with no unregister in between.
     */
    private LoginStore store;

    // presenter
    private FollowPresenter presenter;

    @BindView(R.id.search_bar)
    public View mSearchBar;

    /**
     * Built in a field initializer, before onCreate; it handles the toolbar back button, the
     * search bar and the search text.
     */
    private View.OnClickListener clickListener = new SearchClickListener(this);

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

        setContentView(R.layout.search_activity);

        eventManager = EventBus.getInstance();
        presenter = new FollowPresenter(eventManager);
        store = new LoginStore();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().mTitleLeftLayout.setOnClickListener(clickListener);
        getToolBar().setTitleContent(R.string.add_friend_text);
        mSearchText.setText(R.string.search_edittext_hint_text);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        friendsAdapter = new UserListAdapter(null);
        friendsAdapter.setOnLoadMoreListener(this);
        friendsAdapter.setLoadMoreView(new RefreshLoadMoreView());
        friendsAdapter.setAutoLoadMoreSize(5);
        mRecyclerView.setAdapter(friendsAdapter);
        RetrofitFactory.getInstance();
        // Five recommendations are requested right away. The callback receives the presenter, not
        // the activity.
        RetrofitFactory.createService(UserApiService.class).getRecommendList(5).enqueue(new RecommendListCallback(this.presenter));
        mRecyclerView.addOnItemTouchListener(new SearchItemListener(this));

        mSearchBar.setOnClickListener(clickListener);
        mSearchText.setOnClickListener(clickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        eventManager.register(this, store);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventManager.unregister(this, store);
    }

    @Override
    public void onLoadMoreRequested() {
        // Defers SearchEmptyTask by 100 ms on the view's message queue.
        mRecyclerView.postDelayed(new SearchEmptyTask(this), 100);
    }

    /**
     * 加载接口获得之后，根据状态刷新界面
     * @param user 状态
     */
    private void refreshFollow(User user) {
        // The user's state must already be set. This only redraws the row at currentPosition with
        // the user as payload.
        boolean isFollow = user.isFollow();
        user.setFollow(isFollow);
        friendsAdapter.notifyItemChanged(currentPosition, user);
    }

    /**
     * 刷新粉丝
     * @param position 关注的用户的位置
     * @param isAdd +1，-1
     */
    private void updateFansCount(int position, boolean isAdd) {
        // Changes the held user's fan count by one in place; for example, 4 with add true becomes
        // 5. The position must be inside the data list.
        User user = friendsAdapter.getData().get(position);
        if (isAdd) {
            user.setFans(user.getFans() + 1);
        } else {
            user.setFans(user.getFans() - 1);
        }
        friendsAdapter.notifyItemChanged(position,user);
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        if (event == null || !event.validStore(store)) {
            return;
        }
        switch (event.getOperationType()) {
            case "action_follow_error":
                // The follow is reverted only when targetId equals this store's hash code; the
                // flag is cleared and the fan count drops by one.
                if (store.hashCode() == store.targetId) {
                    User user = friendsAdapter.getData().get(currentPosition);
                    user.setFollow(false);
                    updateFansCount(currentPosition, false);
                    refreshFollow(user);
                }
                break;
            case "action_recommend_list": {
                // Recommendations replace the whole list, and loadMoreEnd(true) hides the footer.
                friendsAdapter.setNewData(store.userData.list);
                friendsAdapter.loadMoreEnd(true);
                break;
            }
            default:
                break;
        }
    }

    private void closeWithResult() {
        // Hands the launching intent back with result code 3 before closing.
        setResult(3, getIntent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(UserHolder result) {
        // Runs on the main thread because it changes adapter data and redraws a row. It copies the
        // event user's follow flag and fan count into the row at currentPosition.
        User user = friendsAdapter.getData().get(currentPosition);
        user.setFollow(result.user.isFollow());
        user.setFans(result.user.getFans());
        friendsAdapter.notifyItemChanged(currentPosition, user);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so that the caller receives result code 3. super.onKeyDown is never
        // called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
        }
        return false;
    }



    public static void updateFans(SearchActivity searchActivity, int position, boolean add) {
        searchActivity.updateFansCount(position, add);
    }

    public static void closeWithResult(SearchActivity searchActivity) {
        searchActivity.closeWithResult();
    }


    /**
     * Stores and returns the tapped row index. Events that arrive later use it to find the row to
     * update.
     */
    public static int setCurrentPosition(SearchActivity searchActivity, int position) {
        searchActivity.currentPosition = position;
        return searchActivity.currentPosition;
    }

    public static void updateFollow(SearchActivity searchActivity, User user) {
        searchActivity.refreshFollow(user);
    }

        public static UserListAdapter getFriendsAdapter(SearchActivity searchActivity) {
        return searchActivity.friendsAdapter;
    }

    public static LoginStore getStore(SearchActivity searchActivity) {
        return searchActivity.store;
    }

    public static FollowPresenter getPresenter(SearchActivity searchActivity) {
        return searchActivity.presenter;
    }

}
