/*
 * Shows like notifications as a paged RecyclerView with pull-to-refresh and load-more.
 * LikeListPresenter fetches pages by cursor and reports back through onDataLoaded or onLoadFailed.
 * The cursor field is the shared state: "0" means the first page, and null or empty means no more
 * pages. Fetching happens only while the fragment is visible, from setUserVisibleHint when the
 * list is empty or from a refresh. Static accessors expose the adapter, cursor and presenter, and
 * playVideo runs a LikeVideoPlayTask through a ClickThrottle.
 */
package com.zendelia.android.biz.message.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.base.widget.BaseLinearLayoutManager;
import com.zendelia.android.biz.message.model.LikeMessage;
import com.zendelia.android.biz.message.model.LikeMessageData;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewFragment;
import unnamed.ClickThrottle;
import unnamed.LikeDataCallback;
import unnamed.LikeItemClickListener;
import unnamed.LikeListPresenter;
import unnamed.LikeMessageAdapter;
import unnamed.LikeRefreshTask;
import unnamed.LikeVideoPlayTask;
import unnamed.NotificationUtils;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;
import unnamed.SharedPrefsUtils;
import unnamed.UserManager;

public class LikeFragment extends BaseViewFragment implements RefreshListener, LikeDataCallback,BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout refreshLayout;

    private ClickThrottle handler = new ClickThrottle();

    private LikeMessageAdapter adapter;

    /**
     * This holds the next-page cursor. The value "0" makes onDataLoaded replace the list instead
     * of appending to it.
     */
    private String cursor = "0";

    private LikeListPresenter presenter;

    BaseLinearLayoutManager.SmoothScrollQueue layoutHelper;

    private boolean userVisible = false;

    public static LikeMessageAdapter getAdapter(LikeFragment fragment) {
        return fragment.adapter;
    }

    public static void playVideo(LikeFragment fragment, int position, View view) {
        fragment.handler.runThrottled(new LikeVideoPlayTask(fragment, position, view));
    }

    public static String getCursor(LikeFragment fragment) {
        return fragment.cursor;
    }

    public static LikeListPresenter getPresenter(LikeFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the system notification with this text, because the likes are now on screen.
        NotificationUtils.clearNotification("有人喜欢了你的视频");
        presenter = new LikeListPresenter(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        layoutHelper = new BaseLinearLayoutManager.SmoothScrollQueue(recyclerView);
        refreshLayout.setRefreshing(true);
        // Stores "0" under newBeLikeCnts for the current user.
        SharedPrefsUtils.putString2(getContext(), UserManager.getUserId(), "newBeLikeCnts", "0");

        // The adapter starts with no data. The first page arrives through setUserVisibleHint or
        // onRefresh.
        adapter = new LikeMessageAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        recyclerView.addOnItemTouchListener(new LikeItemClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh spinner still showing when the fragment pauses is stopped.
        if (SwipeToLoadLayout.Status.isRefreshing(refreshLayout.status)) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected int createView() {
        return R.layout.message_fragment_like;
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response replace the list. Load-more stays off until
        // that response turns it back on, so no page is requested from the old position in the
        // meantime.
        cursor = "0";
        adapter.setEnableLoadMore(false);
        if (userVisible) presenter.loadLikes(cursor);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        // Before onViewCreated the presenter is null, so nothing loads. After that, only an empty
        // list triggers a fetch: visible with 0 items loads from the current cursor, while 15
        // items skip the fetch.
        int size = 0;
        if (adapter != null) {
            List<LikeMessage> messages = adapter.getData();
            if (messages != null) {
                size = messages.size();
            }
        }
        if (userVisible && presenter != null && size == 0) {
            presenter.loadLikes(cursor);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested by a task posted to the RecyclerView, not run inside the
        // adapter's callback.
        recyclerView.post(new LikeRefreshTask(this));
    }

    /**
     * 加载点赞数据完成
     */
    @Override
    public final void onDataLoaded(LikeMessageData data) {
        // Responses that arrive after the fragment is detached are ignored, so no view or activity
        // is touched.
        if (!isAdded()) {
            return;
        }

        // A cursor of "0" or none means a first-page response that replaces the list. Any other
        // cursor means the page is appended.
        if (cursor == null || cursor.equals("0")) {
            if (adapter != null
                    && refreshLayout != null
                    && data != null) {
                List<LikeMessage> likeMessages = data.getNotifications();
                // An empty first page shows the empty view. An empty list is then passed on, so
                // the steps below run the same way.
                if (likeMessages == null || likeMessages.size() == 0) {
                    View emptyView = getActivity().getLayoutInflater()
                            .inflate(R.layout.empty_view,
                                    (ViewGroup) recyclerView.getParent(),
                                    false);
                    ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
                    emptyImage.setImageResource(R.drawable.message_empty_img);
                    TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
                    emptyText.setText(R.string.message_empty_text);
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                    adapter.setHeaderAndEmpty(true);
                    likeMessages = new ArrayList<>();
                }
                adapter.setNewData(likeMessages);
                // After a first page, load-more is turned back on. A missing next cursor ends it
                // at once with loadMoreEnd(true), where true hides the end footer.
                cursor = data.getAfter();//下一页的游标
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                if (cursor == null || cursor.length() == 0) {
                    adapter.loadMoreEnd(true);
                }
            }

        } else {
            //非下拉刷新
            if (adapter != null && refreshLayout != null && data != null && data.getNotifications() != null) {
                List<LikeMessage> likeMessages = data.getNotifications();
                adapter.addData(likeMessages);
                cursor = data.getAfter();
                // A non-empty next cursor keeps load-more open, and a null or empty one marks the
                // end. For example, a page with after="" leads to no further page request.
                if (cursor != null && cursor.length() != 0) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                refreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public final void onLoadFailed() {
        if (!isAdded() || refreshLayout == null || adapter == null) {
            return;
        }

        // A failure during pull-to-refresh only stops the spinner. Any other failure is treated as
        // a failed load-more, and the footer shows its failure state.
        if (SwipeToLoadLayout.Status.isRefreshing(refreshLayout.status)) {
            refreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
    }

}
