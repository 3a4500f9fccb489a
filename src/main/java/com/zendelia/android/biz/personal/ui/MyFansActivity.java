/*
 * Lists the current user's fans with paged loading and labels the newest fans, also handing the
 * labelled list to a FansTagDecoration. onCreate builds a PersonalPresenter and PersonalStore on
 * the shared EventBus and requests the first page; results arrive as PersonalChangeEvent posts
 * that OnStoreChane applies to the FansTagAdapter, keeping afterCursor as the paging cursor.
 * Load-more requests run MyFansRefreshRunnable shortly afterwards, and row taps go through
 * MyFansItemClickListener. A UserHolder event updates the fan count of the row at currentPosition,
 * so that position must be set before the event arrives.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import com.zendelia.android.biz.personal.model.FansTag;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickThrottle;
import unnamed.EventBus;
import unnamed.FansTagAdapter;
import unnamed.FansTagDecoration;
import unnamed.MyFansItemClickListener;
import unnamed.MyFansOpenPersonalRunnable;
import unnamed.MyFansRefreshRunnable;
import unnamed.NotificationUtils;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import unnamed.RefreshLoadMoreView;
import unnamed.UserHolder;
import unnamed.UserManager;
import org.greenrobot.eventbus.Subscribe;

public class MyFansActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycle_view_fans)
    RecyclerView mRecyclerView;
    private FansTagAdapter fansAdapter;
    private int currentPosition;

    private EventBus subscriptionManager;
    private PersonalPresenter fansRequester;
    private PersonalStore fansStore;

    /**
     * Paging cursor for the next request; it starts at "0" and is replaced by the store's after
     * value on each refresh or load-more.
     */
    private String afterCursor = "0";

    private FansTagDecoration fansDecoration;

    private ClickThrottle requestQueue = new ClickThrottle();

    public static FansTagAdapter getFansAdapter(MyFansActivity fansActivity) {
        return fansActivity.fansAdapter;
    }

    public static void requestFansPage(MyFansActivity fansActivity, int position) {
        // Each tap's position is wrapped in a MyFansOpenPersonalRunnable and passed through
        // requestQueue.runThrottled rather than run directly.
        fansActivity.requestQueue.runThrottled(new MyFansOpenPersonalRunnable(fansActivity,position));
    }

    public static int setCurrentPosition(MyFansActivity fansActivity, int position) {
        fansActivity.currentPosition = position;
        return position;
    }

    public static PersonalStore getFansStore(MyFansActivity fansActivity) {
        return fansActivity.fansStore;
    }

    public static String getAfterCursor(MyFansActivity fansActivity) {
        return fansActivity.afterCursor;
    }

    public static PersonalPresenter getFansRequester(MyFansActivity fansActivity) {
        return fansActivity.fansRequester;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events for fansStore are received from here until onDestroy unregisters; onStop leaves
        // the registration in place.
        subscriptionManager.register(this, fansStore);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_my_fans_activity);

        subscriptionManager = EventBus.getInstance();
        fansRequester = new PersonalPresenter(subscriptionManager);
        fansStore = new PersonalStore();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_my_fans_text);

        // Clears the system notification matching this fixed text when the fans list opens.
        NotificationUtils.clearNotification("有人关注了你");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        FansTagDecoration decoration = new FansTagDecoration(this, new ArrayList<FansTag>());
        decoration.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0F, getResources().getDisplayMetrics());
        // dividerColor and textColor are static fields, so these values apply to every
        // FansTagDecoration instance.
        FansTagDecoration.dividerColor = 0xFFF2F2F2;
        FansTagDecoration sizedDecoration = decoration.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.5f, getResources().getDisplayMetrics()));
        FansTagDecoration.textColor = getResources().getColor(R.color.color_9b9b9b);
        sizedDecoration.headerMargin = 0;
        fansDecoration = sizedDecoration;
        mRecyclerView.addItemDecoration(fansDecoration);

        fansAdapter = new FansTagAdapter(null);
        fansAdapter.setOnLoadMoreListener(this);
        fansAdapter.setLoadMoreView(new RefreshLoadMoreView());
        // Sets the adapter's preload threshold for automatic load-more to 15 items.
        fansAdapter.setAutoLoadMoreSize(15);

        // The loading layout serves as the empty view until the first refresh result replaces it.
        View emptyView = getLayoutInflater().inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        fansAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(fansAdapter);

        mRecyclerView.addOnItemTouchListener(new MyFansItemClickListener(this));

        // Load-more stays off until a refresh delivers data, so no page request can start before
        // the first page.
        fansAdapter.setEnableLoadMore(false);

        // Passes the store's hash code; OnStoreChane ignores any event that fails
        // event.validStore(fansStore).
        fansRequester.loadFansFollowCache(fansStore.hashCode(), 0, UserManager.getCurrentUserId());
    }

    @Override
    public void onLoadMoreRequested() {
        // Delays the next-page work by 100 ms through MyFansRefreshRunnable.
        mRecyclerView.postDelayed(new MyFansRefreshRunnable(this), 100);
    }

    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        if (event == null || !event.validStore(fansStore)) {
            return;
        }

        List<FansTag> newTags;
        switch (event.getOperationType()) {
            case "fans_follow_refresh":
                // Missing store data or an empty list clears the rows and swaps in an empty view
                // with the fans-specific image and text.
                if (fansStore == null || fansStore.fansFollow == null || fansStore.fansFollow.list == null || fansStore.fansFollow.list.size() == 0) {
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                    ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.fans_empty_img);
                    ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.fans_empty_text);
                    fansAdapter.setNewData(null);
                    fansAdapter.setEmptyView(emptyView);
                } else {
                    fansAdapter.fansTagCount = fansStore.fansFollow.newFansCnt;
                    newTags = toFansTags(fansStore.fansFollow.list, fansStore.fansFollow.newFansCnt);
                    fansAdapter.setNewData(newTags);
                    // With new fans the decoration gets the labelled list; with none, a spacer
                    // header is added instead.
                    if (fansStore.fansFollow.newFansCnt > 0) {
                        fansDecoration.tips = newTags;
                    } else {
                        View header = getLayoutInflater().inflate(R.layout.space_header, null);
                        fansAdapter.addHeaderView(header);
                    }
                    afterCursor = fansStore.fansFollow.after;
                    fansAdapter.setEnableLoadMore(true);
                    // A null or empty cursor means there is only one page, so load-more ends at
                    // once.
                    if (afterCursor == null || afterCursor.length() == 0) {
                        fansAdapter.loadMoreEnd(true);
                    }
                }
                break;

            case "fans_follow_load_more":
                if (fansStore != null && fansStore.fansFollow != null && fansStore.fansFollow.list != null) {
                    List<User> _validFans = fansStore.fansFollow.list;
                    String _tokenId = fansStore.fansFollow.after;
                    newTags = toFansTags(_validFans, fansStore.fansFollow.newFansCnt);
                    fansAdapter.addData(newTags);

                    List<FansTag> allMoment = new ArrayList<>();
                    allMoment.addAll(fansAdapter.getData());
                    allMoment.addAll(newTags);

                    if (fansStore.fansFollow.newFansCnt > 0) {
                        fansDecoration.tips = allMoment;
                    }
                    // This compares against the old afterCursor, so it must run before the update
                    // below. Example: 20 users with after "b" replacing "a" calls
                    // loadMoreComplete; 12 users, an empty after, or a repeated "a" ends paging.
                    if (_validFans.size() < 20 || _tokenId == null || _tokenId.length() == 0 || _tokenId.equals(afterCursor)) {
                        fansAdapter.loadMoreEnd();
                    } else {
                        fansAdapter.loadMoreComplete();
                    }
                    afterCursor = fansStore.fansFollow.after;
                }
                break;

            case "fans_follow_error":
                // Marks the pending load-more as failed instead of leaving it in the loading
                // state.
                fansAdapter.loadMoreFail();
                break;
            case "fans_follow_no_more":
                Toast.makeText(this, getString(R.string.toast_no_more_text), Toast.LENGTH_SHORT).show();
                break;
            case "fans_follow_no_data":
                Toast.makeText(this, getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(UserHolder userHolder) {
        String.valueOf(userHolder.user.isFollow());
        // currentPosition must index the row whose user changed; only that row is notified, with
        // the user as payload.
        User user = ((FansTag) fansAdapter.getData().get(currentPosition)).getUser();
        user.setFans(userHolder.user.getFans());
        fansAdapter.notifyItemChanged(currentPosition, user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionManager.unregister(this, fansStore);
    }

    private static List<FansTag> toFansTags(List<User> users, int newFansCnt) {
        List<FansTag> fansTags = new ArrayList<>();
        if (users == null || users.size() == 0) {
            return fansTags;
        } else {
            for (int i = 0, size = users.size(); i < size; i++) {
                FansTag tag = new FansTag();
                tag.setUser(users.get(i));
                // Indices count within the given list. Example: 5 users with newFansCnt 2 label
                // users 0 and 1 only; on a load-more page the count is applied again from that
                // page's first user.
                if (i < newFansCnt) {
                    tag.setTag("新增粉丝");
                }
                fansTags.add(tag);
            }
        }
        return fansTags;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
