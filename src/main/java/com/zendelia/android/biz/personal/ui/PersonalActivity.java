/*
 * Shows a user's profile: a header view with the user's details, a three-column staggered grid of
 * their videos loaded page by page, and a toolbar that fades from transparent to white as the list
 * scrolls. onCreate builds a presenter and a store for the profile and for the video list, both on
 * one shared EventBus, then asks for the profile and the first video page, passing each store's
 * hashCode as the request key. The @Subscribe handlers act only on events whose store and key
 * match, and they are registered from onStart to onStop. Static accessors that take the activity
 * expose its private fields and the title update to code outside the class. Leaving the screen
 * returns the removal flag, the last video id, the user id and the follow state as the result.
 */
package com.zendelia.android.biz.personal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackActivity;
import com.zendelia.android.base.view.BadgerView;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.editor.util.O2OHelper;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;
import com.belralin.common.v1.view.ZoomFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshLoadMoreView;
import unnamed.VideoListRequester;
import unnamed.MyVideoStore;
import unnamed.PersonalPresenter;
import unnamed.MyVideoAdapter;
import unnamed.PersonalStore;
import unnamed.PersonalItemClickListener;
import unnamed.PersonalVideoPlayRunnable;
import unnamed.PersonalScrollListener;
import unnamed.PersonalRefreshRunnable;
import unnamed.PersonalClickListener;
import unnamed.PersonalBottomActionListener;
import unnamed.EventBus;
import unnamed.UserManager;
import unnamed.ContactUtils;
import unnamed.DensityUtils2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoHolder;
import unnamed.ClickThrottle;

public class PersonalActivity extends SwipeBackActivity implements
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.root_view) ZoomFrameLayout mRootView;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    @BindView(R.id.toolbar_continar) RelativeLayout mToolbarContinar;
    @BindView(R.id.toolbar) Toolbar mToolBar;

    @BindView(R.id.title_left_button) BadgerView mTitleLeftButton;
    @BindView(R.id.title_content) TextView mTitleContent;
    @BindView(R.id.title_right_right_button) TextView mTitleRightRightButton;
    @BindView(R.id.title_right_left_button) TextView mTitleRightLeftButton;
    @BindView(R.id.title_bottom_line) View mTitleBottomLine;

    @BindView(R.id.title_left_layout) RelativeLayout mLayoutTitleLeft;
    @BindView(R.id.title_right_left_layout) RelativeLayout mLayoutTitleRightLeft;
    @BindView(R.id.title_right_right_layout) RelativeLayout mLayoutTitleRightRight;

    private User user;

    private UserDetailView userDetailView;
    private PersonalPresenter profileLoader;
    private PersonalStore profileStore;
    private EventBus eventBus;

    private VideoListRequester videoListLoader;
    private MyVideoStore videoListStore;
    private MyVideoAdapter videoAdapter;
    /**
     * Paging cursor for the video list; it starts at "0" and is replaced by the store's "after"
     * value after each page.
     */
    private String afterCursor = "0";

    /**
     * Shared by every postViewAction call, so all item actions pass through one throttle instance.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();
    private BaseDialog dialog;

    private Drawable toolbarBackground;
    /**
     * -1 matches neither title style (0 light, 1 opaque), so the first gradient update always
     * applies one of them.
     */
    private int titleState = -1;
    private int scrollState;
    /**
     * Scroll offset that outside code writes through setScrollY; updateTitleGradient reads it.
     */
    private int scrollY;
    boolean hasLoaded;

    /**
     * Set from the video returned to onActivityResult and handed back in onBackPressed as
     * "video_id".
     */
    private String lastVideoId;

    public static int setScrollState(PersonalActivity activity, int value) {
        activity.scrollState = value;
        return value;
    }

    public static MyVideoAdapter getVideoAdapter(PersonalActivity activity) {
        return activity.videoAdapter;
    }

    public static BaseDialog setDialog(PersonalActivity activity, BaseDialog value) {
        activity.dialog = value;
        return value;
    }

    /**
     * Wraps the item position and view in a PersonalVideoPlayRunnable and gives it to the shared
     * clickThrottle instead of running it directly.
     */
    public static void postViewAction(PersonalActivity activity, int position, View view) {
        activity.clickThrottle.runThrottled(new PersonalVideoPlayRunnable(activity, position, view));
    }

    public static int getScrollY(PersonalActivity activity) {
        return activity.scrollY;
    }

    public static int setScrollY(PersonalActivity activity, int value) {
        activity.scrollY = value;
        return value;
    }

    /**
     * Maps scrollY to a 0..1 fraction that chooses the title style and sets the toolbar background
     * alpha.
     */
    public static void updateTitleGradient(PersonalActivity personalActivity) {
        new StringBuilder("onScrollGradient:  titleVisiable=")
                .append(personalActivity.mTitleContent.getVisibility() == 0);
        // The fade spans a third of the screen width, for example 360 px on a 1080 px wide screen.
        int width = ContactUtils.getScreenWidth() / 3;
        // The first 50 px of scroll count as zero, and the result is clamped to 0..1. With width
        // 360: scrollY 30 gives 0, scrollY 338 gives 288/360 = 0.8, and scrollY 500 gives 450/360,
        // clamped to 1.
        float min = Math.min(1.0f, Math.max(0.0f, Math.abs(((float)
                (personalActivity.scrollY >= 50 ? personalActivity.scrollY - 50 : 0)) / ((float) width))));
        // Below 0.8 the light style is used: white back and more icons, with the title and bottom
        // line hidden. The titleState check swaps resources only when the style changes, not on
        // every scroll event.
        if (min < 0.8f) {
            if (personalActivity.titleState != 0) {
                personalActivity.titleState = 0;
                personalActivity.mTitleLeftButton.setImageResource(R.drawable.title_back_white);
                // 8 is View.GONE and 0 is View.VISIBLE.
                personalActivity.mTitleContent.setVisibility(8);
                Drawable drawable = ContextCompat.getDrawable(personalActivity, R.drawable.more_img_white);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's own minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                personalActivity.mTitleRightRightButton.setCompoundDrawables(drawable, null,
                        null, null);
                personalActivity.mTitleBottomLine.setVisibility(8);
            }
        } else if (personalActivity.titleState != 1) {
            personalActivity.titleState = 1;
            personalActivity.mTitleLeftButton.setImageResource(R.drawable.title_back);
            personalActivity.mTitleContent.setVisibility(0);
            Drawable drawable2 = ContextCompat.getDrawable(personalActivity, R.drawable.more_img);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                    drawable2.getMinimumHeight());
            personalActivity.mTitleRightRightButton
                    .setCompoundDrawables(drawable2, null, null, null);
            personalActivity.mTitleBottomLine.setVisibility(0);
        }
        // The white ColorDrawable is created and attached once; later calls only change its alpha.
        if (personalActivity.toolbarBackground == null) {
            personalActivity.toolbarBackground =
                    new ColorDrawable(ContextCompat.getColor(personalActivity, R.color.color_white));
            personalActivity.mToolBar.setBackground(personalActivity.toolbarBackground);
        }
        // Alpha follows the fraction from 0 to 255, for example 0.5 gives 127.
        personalActivity.toolbarBackground.setAlpha((int) (255.0f * min));
    }

    public static MyVideoStore getVideoListStore(PersonalActivity activity) {
        return activity.videoListStore;
    }

    public static User getUser(PersonalActivity activity) {
        return activity.user;
    }

    public static String getAfterCursor(PersonalActivity activity) {
        return activity.afterCursor;
    }

    public static VideoListRequester getVideoListLoader(PersonalActivity activity) {
        return activity.videoListLoader;
    }

    public static BottomActionView.ActionListener getActionListener(PersonalActivity activity) {
        return activity.actionListener;
    }

    public static BaseDialog getDialog(PersonalActivity activity) {
        return activity.dialog;
    }

    /**
     * These initializers run at construction, before onCreate, so each helper gets this activity
     * before the views are bound.
     */
    private RecyclerView.OnScrollListener scrollListener = new PersonalScrollListener(this);
    private View.OnClickListener clickListener = new PersonalClickListener(this);
    private BottomActionView.ActionListener actionListener = new PersonalBottomActionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);
        // Binds every @BindView field; each view access below depends on this.
        ButterKnife.bind(this);

        this.eventBus = EventBus.getInstance();
        this.profileLoader = new PersonalPresenter(eventBus);
        this.profileStore = new PersonalStore();

        this.videoListLoader = new VideoListRequester(eventBus);
        this.videoListStore = new MyVideoStore();

        //personal head
        userDetailView = new UserDetailView(this);
        // Stays in the loading state until the first "my_video_list_refresh" event calls
        // setLoading(false).
        userDetailView.setLoading(true);
        // Reads the key "user" that start and startForResult put in the extras; it may be null.
        user = getIntent().getParcelableExtra("user");
        userDetailView.setData(user);

        String title = user == null ? "" : user.getNickname();
        mTitleContent.setText(title);
        mLayoutTitleLeft.setVisibility(View.VISIBLE);
        // On the signed-in user's own profile the right-hand more button is hidden; a missing user
        // or user id counts as someone else's profile.
        if (user != null && user.getUserid() != null
                && user.getUserid().equals(UserManager.getCurrentUserId())) {
            mLayoutTitleRightRight.setVisibility(View.GONE);
        } else {
            mLayoutTitleRightRight.setVisibility(View.VISIBLE);
        }

        // Starts in the light style; titleState stays -1, so the first gradient update applies a
        // style again.
        mTitleLeftButton.setImageResource(R.drawable.title_back_white);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.more_img_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleRightRightButton.setCompoundDrawables(drawable, null, null, null);
        mTitleBottomLine.setVisibility(View.GONE);

        mLayoutTitleLeft.setOnClickListener(clickListener);
        mLayoutTitleRightRight.setOnClickListener(clickListener);

        //recyclerview
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Three columns, scrolling vertically.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(scrollListener);

        // Starts with no data; the user detail view is header 0, and an empty-state view may later
        // be added as header 1.
        videoAdapter = new MyVideoAdapter(null);
        videoAdapter.setOnLoadMoreListener(this);
        videoAdapter.setLoadMoreView(new RefreshLoadMoreView());
        videoAdapter.setAutoLoadMoreSize(15);
        videoAdapter.addHeaderView(userDetailView, 0);
        mRecyclerView.setAdapter(videoAdapter);

        // Gives the root zoom layout the header's top section as its scaled child.
        mRootView.setScaledLayout((ViewGroup) userDetailView.findViewById(R.id.layout_top));

        mRecyclerView.addOnItemTouchListener(new PersonalItemClickListener(this));

        // Load more stays off until the first page arrives; the refresh handler turns it on only
        // when the list is not empty.
        videoAdapter.setEnableLoadMore(false);
        // Without a user the activity finishes before sending any request, after the views above
        // are set up.
        if (user == null) {
            finish();
            return;
        }
        // Each store's hashCode is sent as the request key; the handlers later match responses
        // against it. The video list starts at offset 0.
        profileLoader.loadProfile(profileStore.hashCode(), user.getUserid());
        videoListLoader.loadVideoList(videoListStore.hashCode(), user.getUserid(), 0);
    }

    /**
     * Puts the user under "user", the key onCreate reads.
     */
    public static void start(Context context, User user) {
        Intent profileIntent = new Intent(context, PersonalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        profileIntent.putExtras(bundle);
        context.startActivity(profileIntent);
    }

    /**
     * Same extras as start; the result comes from onBackPressed.
     */
    public static void startForResult(Activity context, User user, int requestCode) {
        Intent profileIntent = new Intent(context, PersonalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        profileIntent.putExtras(bundle);
        context.startActivityForResult(profileIntent, requestCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register here and unregister in onStop, so events reach this screen and the header's
        // follow store only while the screen is started.
        eventBus.register(this, profileStore);
        eventBus.register(this, videoListStore);
        UserDetailView detailView = this.userDetailView;
        // The header's follow store is registered on the header's own dataManager, not on the
        // activity's eventBus.
        detailView.dataManager.register(detailView, detailView.followStore);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //pageName to track
        O2OHelper.getInstance().trackScreenView(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //pageName to track
        O2OHelper.getInstance().trackScreenExit(this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserDetailView detailView = this.userDetailView;
        // Undoes each registration made in onStart.
        detailView.dataManager.unregister(detailView, detailView.followStore);
        eventBus.unregister(this, profileStore);
        eventBus.unregister(this, videoListStore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean videoRemoved;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100 with RESULT_OK, the returned extras give the video shown and whether it
        // was removed. The removal flag is stored even when the video is null.
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            Video video = data.getExtras().getParcelable("extra_video_info");
            videoRemoved = data.getExtras().getBoolean("is_remove");
            if (video != null) {
                lastVideoId = video.getVideoId();
                // Updates the header's follow state from the returned video's author info.
                userDetailView.updateFollowState(video.getUserInfo());
            }
        } else if (requestCode == 101
                && resultCode == 1
                && UserManager.getInstance().isLoggedIn()) {
            // For request 101 with result code 1, the follow state is toggled, but only if a user
            // is logged in by then.
            userDetailView.toggleFollow();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 100 ms on the RecyclerView's handler before running PersonalRefreshRunnable.
        mRecyclerView.postDelayed(new PersonalRefreshRunnable(this), 100);
    }

    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // Ignores events that belong to another store.
        if (event == null || !event.validStore(profileStore)) {
            return;
        }
        String operationType = event.getOperationType();
        switch (operationType) {
            case "profile"://用户信息
                // Applies the profile only when the store's resultCode equals its hashCode, the
                // key sent in onCreate. The same test is written twice.
                if (profileStore.hashCode() == profileStore.resultCode
                        && profileStore.profileUser != null
                        && profileStore.hashCode() == profileStore.resultCode) {
                    String title = profileStore.profileUser.getNickname();
                    mTitleContent.setText(title);// 标题
                    // Replaces the launch user with the fetched profile, so later header updates
                    // and the back result use the fresh data.
                    user = profileStore.profileUser;
                    userDetailView.setData(profileStore.profileUser);//头部信息
                }
                break;
            default:
        }
    }

    @Subscribe
    public void OnStoreChane(MyVideoStore.MyVideoChangeEvent event) {
        if (event == null || !event.validStore(videoListStore)) {
            return;
        }
        // Ignores responses whose page key is not this store's hashCode.
        if (videoListStore == null || videoListStore.hashCode() != event.page) {
            return;
        }
        String operationType = event.getOperationType();
        new StringBuilder(" Creator type : ").append(operationType).append(", hashCode : ")
                .append(videoListStore.hashCode()).append(" , getHashCode : ")
                .append(videoListStore.page);
        switch (operationType) {
            case "my_video_list_refresh"://首次加载
                userDetailView.setLoading(false);
                // The loading indicator is cleared even when no list came back.
                if (videoListStore == null || videoListStore.myVideoList == null) {
                    break;
                }
                if (videoListStore.myVideoList.getList() == null
                        || videoListStore.myVideoList.getList().size() == 0) {
                    // An empty first page shows the empty-state view as a second header, under the
                    // user details.
                    View emptyView = getLayoutInflater()
                            .inflate(R.layout.empty_personal_view, (ViewGroup) mRecyclerView.getParent(), false);
                    ImageView iamgeView = (ImageView) emptyView.findViewById(R.id.empty_image);
                    iamgeView.setImageResource(R.drawable.video_like_empty_img);
                    TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
                    textView.setText(R.string.other_people_video_empty_text);
                    LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.layout_empty);
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    // The empty view fills the rest of the screen plus 30dp. For example, with a
                    // 1920 px screen, an 800 px header and a density of 3: 1920 - 800 + 90 = 1210
                    // px.
                    params.height = ContactUtils.getScreenHeight() - userDetailView.getHeight()
                            + DensityUtils2.dpToPx(30.0F);
                    // Clears any items; load more stays off on this path.
                    videoAdapter.setNewData(null);
                    videoAdapter.addHeaderView(emptyView, 1);
                    break;
                }
                videoAdapter.setNewData(videoListStore.myVideoList.getList());
                afterCursor = videoListStore.myVideoList.after;
                // Load more is turned on only after the first page is set; an empty cursor means
                // there is only one page, so loading ends at once.
                videoAdapter.setEnableLoadMore(true);
                if (afterCursor == null || afterCursor.length() == 0) {
                    videoAdapter.loadMoreEnd(true);
                    break;
                }
                break;
            case "my_video_list_load_more"://加载更多
                List<Video> list = videoListStore.myVideoList.getList();
                String after = videoListStore.myVideoList.after;
                videoAdapter.addData(list);
                // Loading stops if the page has fewer than 20 items, if the cursor is empty, or if
                // the cursor equals the previous one. For example, 20 items with after "40" after
                // "20" continue, while 12 items stop.
                if (list.size() < 20
                        || after == null
                        || after.length() == 0
                        || after.equals(afterCursor)) {
                    videoAdapter.loadMoreEnd();
                } else {
                    videoAdapter.loadMoreComplete();
                }
                // The cursor is updated only after the comparison above, which needs the old
                // value.
                afterCursor = videoListStore.myVideoList.after;
                break;
            case "my_video_list_no_more":
                Toast.makeText(this, getString(R.string.toast_no_more_text), Toast.LENGTH_SHORT).show();
                break;
            case "my_video_list_no_data":
                Toast.makeText(this, getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                break;
            case "my_video_list_error":
                // Marks the load-more row as failed so the next page can be requested again.
                videoAdapter.loadMoreFail();
                break;
            default:
        }
    }

    @Subscribe
    public void onRemoveVideoEvent(VideoHolder videoHolder) {
        if (videoAdapter != null) {
            int i;
            // Works on a copy of the adapter data, so the indexes stay fixed while items are
            // removed.
            List<Video> list = new ArrayList<>();
            list.addAll(videoAdapter.getData());
            int size = list.size();
            // Scans from the end, so removing index i never shifts an item not yet visited. Each
            // matching entry lowers the user's video count by one and refreshes the header.
            for (i = size - 1; i >= 0; i--) {
                if (((Video) list.get(i)).getVideoId().equals(videoHolder.video.getVideoId())) {
                    videoAdapter.remove(i);
                    user.setVideos(user.getVideos() - 1);
                    userDetailView.setData(user);
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed so the result extras are set; every key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Writes the result into the launching intent and returns it with RESULT_OK. user is
        // non-null here, because onCreate finishes early without one.
        getIntent().putExtra("is_remove", videoRemoved);
        getIntent().putExtra("video_id", lastVideoId);
        getIntent().putExtra("extra_user_id", user.getUserid());
        getIntent().putExtra("extra_user_is_follow", user.isFollow());
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
