package com.zendelia.android.biz.message.ui;

import android.content.Context;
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
import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.message.model.MessageData;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudSettings;
import unnamed.BaseViewFragment;
import unnamed.ClickThrottle;
import unnamed.CommentAdapter;
import unnamed.CommentDataCallback;
import unnamed.CommentItemClickListener;
import unnamed.CommentListPresenter;
import unnamed.CommentRefreshTask;
import unnamed.CommentVideoPlayTask;
import unnamed.NotificationUtils;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;

/**
 * Lists comment and reply messages. A pull-to-refresh starts again from cursor "0". Load-more
 * continues from the cursor that the last page returned.
 */
public class CommentFragment extends BaseViewFragment implements RefreshListener, CommentDataCallback ,BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout swipeRefreshLayout;

    private ClickThrottle handler = new ClickThrottle();
    private CommentAdapter adapter;

    /**
     * "0" marks the first page. onDataLoaded uses it to decide whether to replace the list or
     * append to it.
     */
    private String cursor = "0";
    private CommentListPresenter presenter;

    BaseLinearLayoutManager.SmoothScrollQueue layoutHelper;

    /**
     * These static accessors let helper classes such as the tasks and the click listener reach
     * private state.
     */
    public static CommentAdapter getAdapter(CommentFragment fragment) {
        return fragment.adapter;
    }

    public static void postLoadTask(CommentFragment fragment, int position) {
        // Playback requests go through ClickThrottle rather than starting directly.
        fragment.handler.runThrottled(new CommentVideoPlayTask(fragment, position));
    }

    public static String getCursor(CommentFragment fragment) {
        return fragment.cursor;
    }

    public static CommentListPresenter getPresenter(CommentFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opening this tab clears pending notifications with the comment and reply texts.
        NotificationUtils.clearNotification("的评论");
        NotificationUtils.clearNotification("的回复");

        presenter = new CommentListPresenter(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        layoutHelper = new BaseLinearLayoutManager.SmoothScrollQueue(recyclerView);

        // The spinner shows until onDataLoaded or onLoadFailed ends it.
        swipeRefreshLayout.setRefreshing(true);
        Context context = getContext();
        // Opening the tab marks comments as read: the unread flag is cleared and the stored
        // new-comment count is reset to "0".
        CloudSettings.setHasMessage(context, false);
        CloudSettings.setNewCommentCount(context, "0");
        adapter = new CommentAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new RefreshLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        recyclerView.addOnItemTouchListener(new CommentItemClickListener(this));
    }

    @Override
    protected int createView() {
        return R.layout.message_fragment_comment;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        cursor = "0";
        // Load-more is switched off while a refresh runs. Otherwise a page request could start
        // with the cursor reset to "0", and its result would be taken as a first page.
        adapter.setEnableLoadMore(false);
        presenter.loadComments(cursor);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner is stopped when the fragment pauses. A response that arrives later is still
        // handled by onDataLoaded.
        if (SwipeToLoadLayout.Status.isRefreshing(swipeRefreshLayout.status)) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Posted so the request starts after the adapter's current bind and layout pass, not
        // inside it.
        recyclerView.post(new CommentRefreshTask(this));
    }

    /**
     * 加载评论数据完成
     */
    @Override
    public final void onDataLoaded(MessageData data) {
        // A response may arrive after the fragment is detached. At that point getActivity() and
        // the views are not usable.
        if (!isAdded()) {
            return;
        }

        // A cursor of "0" or none means this response answers a refresh or the first load, so the
        // list is replaced. Any other cursor means the page is appended.
        if (cursor == null || cursor.equals("0")) {
            if (adapter != null
                    && swipeRefreshLayout != null
                    && data != null) {
                List<CommentWrapper> comments = data.getComments();
                // An empty first page shows the empty view. The list is cleared first, and an
                // empty list rather than null is then set.
                if (comments == null || comments.size() == 0) {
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
                    comments = new ArrayList<>();
                }
                adapter.setNewData(comments);
                // The like and notification totals are stored only from first-page responses.
                updateCounts(data.getTotalLike(), data.getTotalNotification());

                // From here on, cursor holds the server's next-page value. Null or empty means
                // there are no more pages.
                cursor = data.getAfter();//下一页的游标
                swipeRefreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                if (cursor == null || cursor.length() == 0) {
                    // Passing true hides the load-more footer instead of showing an end marker.
                    adapter.loadMoreEnd(true);
                }
            }

        } else {
            //非下拉刷新
            if (adapter != null && swipeRefreshLayout != null && data != null && data.getComments() != null) {
                List<CommentWrapper> comments = data.getComments();
                cursor = data.getAfter();
                adapter.addData(comments);
                if (cursor != null && cursor.length() != 0) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public final void onLoadFailed() {
        if (!isAdded() || swipeRefreshLayout == null || adapter == null) {
            return;
        }
        // A failure ends whichever load is in progress. It stops the refresh spinner, or else
        // marks load-more as failed so the footer can retry.
        if (SwipeToLoadLayout.Status.isRefreshing(swipeRefreshLayout.status)) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
    }

    private void updateCounts(int likeNums, int commentNums) {
        // A failure while storing the totals is caught here so it cannot stop onDataLoaded before
        // the cursor advances.
        try {
            CloudSettings.setNewBeLikeCount(getContext(), likeNums);
            CloudSettings.setNewInfoCount(getContext(), commentNums);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
