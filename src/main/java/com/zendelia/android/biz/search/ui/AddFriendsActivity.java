/*
 * Uploads the device's contact list and shows which contacts are registered users, each with
 * follow controls. onCreate submits a ContactsUploadTask to the TaskExecutor and registers a
 * SearchStore and a LoginStore on the shared EventBus. uploadContacts2 receives the contacts as a
 * JSONArray and either loads the matches at once through FollowPresenter or encrypts and uploads
 * them first. Results come back as LoginStore.StoreChangeEvent operations in onStoreChange. These
 * switch the layout between a bind-phone prompt, an empty-result invitation view and the friend
 * list. Static accessors let code that holds only an activity reference read and update the
 * adapter, store, presenter and selected position.
 */
package com.zendelia.android.biz.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.login.service.UserApiService;

import java.util.List;

import org.json.JSONArray;

import unnamed.RefreshLoadMoreView;
import unnamed.FollowPresenter;
import unnamed.UploadContactsCallback;
import unnamed.LoginStore;
import unnamed.UserListAdapter;
import unnamed.SearchStore;
import unnamed.ContactsUploadTask;
import unnamed.AddFriendsClickListener;
import unnamed.AddFriendsItemListener;
import unnamed.AddFriendsEmptyTask;
import unnamed.EventBus;
import unnamed.UserManager;
import unnamed.RsaEncryptor;
import unnamed.SharedPrefsUtils;
import unnamed.AppUtils;
import unnamed.HashUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaskExecutor;
import unnamed.RetrofitFactory;

/**
 * 通讯录好友查找页面
 */
public class AddFriendsActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private String status = "0"; // 初始化数据
    /**
     * Adapter index of the row last chosen through setCurrentPosition. Follow-error handling and
     * refreshFollow both act on this row, so it must be a valid index into the adapter data when
     * they run.
     */
    private int currentPosition;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    ImageView mLoadingImage;
    @BindView(R.id.invitation_view)
    View mInvitationView;
    @BindView(R.id.btn_bind)
    TextView mBindBtn;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.loading_text)
    TextView mLoadingText;
    @BindView(R.id.recycle_head)
    TextView mRecyclerHead;
    @BindView(R.id.loading_text_layout)
    View mLoadingLayout;
    @BindView(R.id.invitation_wechat)
    TextView mWechatText;
    @BindView(R.id.invitation_qq)
    TextView mQQText;
    private UserListAdapter friendsAdapter;

    // event manager
    private EventBus eventManager;
    // store listener
    private SearchStore storeListener;

    /**
     * Registered on the event bus in onCreate. onStoreChange handles only events whose validStore
     * check accepts this instance, and it reads the contact matches from its userData.
     */
    private LoginStore store;

    // presenter
    private FollowPresenter presenter;

    /**
     * Matches from the last action_contacts_list event. When this is null or empty, the invitation
     * view is shown instead of the list.
     */
    private List<User> users;

    /**
     * One listener serves the toolbar back button, both invitation links and the bind button. It
     * is built in a field initializer, so it exists before onCreate runs.
     */
    private View.OnClickListener clickListener = new AddFriendsClickListener(this);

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
        setContentView(R.layout.activity_add_friends);

        eventManager = EventBus.getInstance();
        presenter = new FollowPresenter(eventManager);
        storeListener = new SearchStore();
        store = new LoginStore();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().mTitleLeftLayout.setOnClickListener(clickListener);
        getToolBar().setTitleContent(R.string.title_searching);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter starts empty; rows arrive only through setNewData in onStoreChange.
        friendsAdapter = new UserListAdapter(null);
        friendsAdapter.setOnLoadMoreListener(this);
        friendsAdapter.setLoadMoreView(new RefreshLoadMoreView());
        // The load-more callback fires when the list scrolls within 5 items of its end.
        friendsAdapter.setAutoLoadMoreSize(5);
        mRecyclerView.setAdapter(friendsAdapter);
        mRecyclerView.addOnItemTouchListener(new AddFriendsItemListener(this));

        // 微信邀请
        mWechatText.setOnClickListener(clickListener);
        // QQ邀请
        mQQText.setOnClickListener(clickListener);
        // 去绑定
        mBindBtn.setOnClickListener(clickListener);
        // 启动异步任务获取通讯录
        TaskExecutor.execute(new ContactsUploadTask(this));
        // register stores
        eventManager.register(this, storeListener);
        // Both stores stay registered from here until onDestroy, because onStart and onStop do
        // nothing. Events are therefore handled even while the screen is stopped.
        eventManager.register(this, store);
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
    protected void onDestroy() {
        super.onDestroy();
        // unregister stores
        eventManager.unregister(this, storeListener);
        eventManager.unregister(this, store);
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs AddFriendsEmptyTask 100 ms later on the view's message queue, not inside the
        // adapter's load-more callback.
        mRecyclerView.postDelayed(new AddFriendsEmptyTask(this), 100);
    }

    /**
     * 加载接口获得之后，根据状态刷新界面
     *
     * @param user 状态
     */
    private void refreshFollow(User user) {
        // The caller must already have set the user's state; reading the flag and writing it back
        // leaves it unchanged. The row redrawn is the one at currentPosition, with the user as
        // payload, wherever that user sits in the list.
        boolean isFollow = user.isFollow();
        user.setFollow(isFollow);
        friendsAdapter.notifyItemChanged(currentPosition, user);
    }

    /**
     * 刷新粉丝
     *
     * @param position 关注的用户的位置
     * @param isAdd    +1，-1
     */
    private void updateFansCount(int position, boolean isAdd) {
        // Changes the fan count on the object held in the adapter data in place, then redraws that
        // row. For example, 10 fans with isAdd false becomes 9. A position outside the data list
        // makes get throw IndexOutOfBoundsException.
        User user = friendsAdapter.getData().get(position);
        if (isAdd) {
            user.setFans(user.getFans() + 1);
        } else {
            user.setFans(user.getFans() - 1);
        }
        friendsAdapter.notifyItemChanged(position, user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 reloads matches only when the current user now has a phone number. It
        // calls loadContacts(20, "") the same way the other load paths do.
        switch (requestCode) {
            case 1:
                if (!TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getPhone())) {
                    presenter.loadContacts(20, "");
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        // Null events, and events for another store instance on the shared bus, are dropped before
        // the operation type is read.
        if (event == null || !event.validStore(store)) {
            return;
        }
        switch (event.getOperationType()) {
            case "action_follow_error":
                // The follow is reverted only when the store's targetId equals this store's hash
                // code. Reverting clears the flag, lowers the fan count by one and redraws the row
                // at currentPosition.
                if (store.hashCode() == store.targetId) {
                    User user = friendsAdapter.getData().get(currentPosition);
                    user.setFollow(false);
                    updateFansCount(currentPosition, false);
                    refreshFollow(user);
                }
                break;
            case "action_contacts_list": {
                users = store.userData.list;
                getToolBar().setTitleContent(R.string.title_search_result);
                // Checked in order. Not logged in, or no phone number, shows the bind prompt. No
                // matches shows the invitation view. Otherwise the list replaces the loading
                // layout; for example, a logged-in user with a phone and 3 matches gets the list.
                if (!UserManager.getInstance().isLoggedIn() || TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getPhone())) {
                    mLoadingText.setText(R.string.hint_search_result_unbind);
                    mLoadingImage.setImageResource(R.drawable.icon_invitation_constact_empty);
                    mProgressBar.setVisibility(View.GONE);
                    mBindBtn.setVisibility(View.VISIBLE);
                } else if (users == null || users.size() == 0) {
                    mLoadingText.setText(R.string.hint_searching_friends_empty);
                    mLoadingImage.setImageResource(R.drawable.icon_invitation_head_empty);
                    mProgressBar.setVisibility(View.GONE);
                    mInvitationView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerHead.setText(R.string.title_contacts_friends);
                    mRecyclerHead.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLoadingLayout.setVisibility(View.GONE);
                    mLoadingImage.setVisibility(View.GONE);
                    friendsAdapter.setNewData(store.userData.list);
                    // loadMoreEnd(true) marks the data as complete and hides the footer, since the
                    // whole result arrives in one event.
                    friendsAdapter.loadMoreEnd(true);
                }
                break;
            }
            case "upload_contacts_list": {
                // After an upload succeeds, the screen switches to its searching state and
                // requests the matches.
                mLoadingText.setText(R.string.hint_searching_friends);
                getToolBar().setTitleContent(R.string.title_search_result);
                mLoadingImage.setImageResource(R.drawable.icon_invitation_head_white);
                presenter.loadContacts(20, "");
                break;
            }
            case "upload_contacts_list_error": {
                // A failed upload resets the saved hash, shows a short toast and closes the
                // screen.
                SharedPrefsUtils.putDefaultString(this, SharedPrefsUtils.uploadContactsMd5Key, "");
                Toast.makeText(this, R.string.uploading_failed_contacts, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Encrypts the contacts JSON with the embedded key into Base64, then hashes that ciphertext.
     * The hash is compared with the one saved in shared preferences. If they match, loadContacts
     * runs directly; otherwise the new hash is saved and the ciphertext is posted under "data",
     * with an UploadContactsCallback holding the presenter.
     */
    public static void uploadContacts2(AddFriendsActivity addFriendsActivity, JSONArray contactsArray) {
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpP0zU2ZjTS2kZOnas8ro+ANz55NnVAZTFoV335BWxFr+jMDX2op/ikLJ9ZO7Cawnuk53Ymk76ljqJ5572nk5FxWC91TCILb1njea4lNCqPd1/Ai4/fLtCBy8vnk0UxDZc7cUlYVyZdeXoeOHPrOfqLZtiBsvUXeP7WLVSq7zHtQIDAQAB";
        String encryptData = RsaEncryptor.encryptToBase64(contactsArray.toString(), key);

        boolean isDifferent = false;
        ArrayMap<String, String> params = new ArrayMap<>();

        // 通讯录与上次上传的一致时直接加载，否则重新上传
        String md5 = HashUtil.hash(encryptData);
        String lastMd5 = SharedPrefsUtils.getDefaultString(addFriendsActivity, SharedPrefsUtils.uploadContactsMd5Key, "");
        // No saved hash forces an upload; when one is saved, only a mismatch triggers an upload.
        if (!AppUtils.isEmpty(lastMd5)) {
            if (!AppUtils.isEmpty(lastMd5)) {
                if (!lastMd5.equals(md5)) {
                    isDifferent = true;
                }
            } else if (!AppUtils.isEmpty(md5)) {
                isDifferent = true;
            }
        } else {
            isDifferent = true;
        }
        if (!isDifferent) {
            addFriendsActivity.presenter.loadContacts(20, "");
        } else {
            // The hash is stored before the request is enqueued. If that request then fails, the
            // error event clears it, so the next identical contact list is uploaded again.
            SharedPrefsUtils.putDefaultString(addFriendsActivity, SharedPrefsUtils.uploadContactsMd5Key, md5);
            try {
                // 填充数据接口需要的数据
                params.put("data", encryptData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 提交retrofit，上传通讯录
            FollowPresenter presenter = addFriendsActivity.presenter;
            RetrofitFactory.getInstance();
            RetrofitFactory.createService(UserApiService.class).uploadContacts(params).enqueue(new UploadContactsCallback(presenter));
        }
    }


    /**
     * Static accessors give access to private members to code that holds only an activity
     * reference.
     */
    public static UserListAdapter getFriendsAdapter(AddFriendsActivity addFriendsActivity) {
        return addFriendsActivity.friendsAdapter;
    }

    public static void updateFans(AddFriendsActivity addFriendsActivity, int currentPosition, boolean b) {
        addFriendsActivity.updateFansCount(currentPosition, b);
    }

    public static void updateFollow(AddFriendsActivity addFriendsActivity, User user) {
        addFriendsActivity.refreshFollow(user);
    }

    public static LoginStore getStore(AddFriendsActivity addFriendsActivity) {
        return addFriendsActivity.store;
    }

    public static FollowPresenter getPresenter(AddFriendsActivity addFriendsActivity) {
        return addFriendsActivity.presenter;
    }



    /**
     * Stores the tapped row index and returns it. It must run before any follow update so that
     * currentPosition points at the right row.
     */
    public static int setCurrentPosition(AddFriendsActivity addFriendsActivity, int position){
        addFriendsActivity.currentPosition = position;
        return addFriendsActivity.currentPosition;
    }
}
