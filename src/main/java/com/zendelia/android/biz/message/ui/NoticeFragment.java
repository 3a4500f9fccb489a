package com.zendelia.android.biz.message.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CustomChoosePopWindow;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.base.widget.BaseLinearLayoutManager;
import com.zendelia.android.biz.message.model.Notice;
import com.zendelia.android.biz.message.model.NoticeData;

import java.util.Collections;
import java.util.List;

import unnamed.CloudSettings;
import unnamed.BaseViewFragment;
import unnamed.ClickThrottle;
import unnamed.IntentRouter;
import unnamed.LoadMoreTask;
import unnamed.NoticeAdapter;
import unnamed.NoticeItemTouchListener;
import unnamed.NoticeListener;
import unnamed.NoticePresenter;
import unnamed.NoticeUpdateTask;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;
import unnamed.ImiuiUris;

public class NoticeFragment extends BaseViewFragment implements RefreshListener, NoticeListener,
        BaseQuickAdapter.RequestLoadMoreListener, CustomChoosePopWindow.OnChooseListener {
    private NoticeAdapter adapter;
    private String afterToken = "0";
    BaseLinearLayoutManager.SmoothScrollQueue layoutHelper;
    private NoticePresenter presenter;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout refreshLayout;
    private ClickThrottle requestQueue = new ClickThrottle();
    private boolean userVisible = false;

    public static NoticeAdapter getAdapter(NoticeFragment fragment) {
        return fragment.adapter;
    }

    public static void postTask(NoticeFragment task, int i) {
        task.requestQueue.runThrottled(new NoticeUpdateTask(task, i));
    }

    // Web links open in the web view, "imiui" links go through their own intent
    public static void openNotice(NoticeFragment fragment, Notice notice) {
        String url = notice.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                fragment.startActivity(IntentRouter.getWebViewIntent(notice.getUrl(), notice.getTitle()));
            } else if (url.startsWith("imiui")) {
                fragment.startActivity(new ImiuiUris.IntentBuilder(Uri.parse(notice.getUrl())).build2());
            }
        }
    }

    public static NoticePresenter getPresenter(NoticeFragment fragment) {
        return fragment.presenter;
    }

    public static String getAfterToken(NoticeFragment fragment) {
        return fragment.afterToken;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter = new NoticePresenter(this);
        this.refreshLayout.setOnRefreshListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.layoutHelper = new BaseLinearLayoutManager.SmoothScrollQueue(this.recyclerView);
        this.refreshLayout.setRefreshing(true);
        CloudSettings.clearNewInfoCount(getContext());
        this.adapter = new NoticeAdapter(Collections.emptyList());
        this.adapter.setEnableLoadMore(true);
        this.adapter.setLoadMoreView(new RefreshLoadMoreView());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnLoadMoreListener(this);
        this.recyclerView.addOnItemTouchListener(new NoticeItemTouchListener(this));
    }

    @Override
    protected int createView() {
        return R.layout.message_fragment_notice;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRefresh() {
        this.afterToken = "0";
        this.adapter.setEnableLoadMore(false);
        if (this.userVisible) {
            this.presenter.loadLikeList(this.afterToken);
        }
    }

    // Loads the first page once the fragment becomes visible with an empty list
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        int size = 0;
        if (this.adapter != null) {
            List<Notice> data = this.adapter.getData();
            if (data != null) {
                size = data.size();
            }
        }
        if (this.userVisible && this.presenter != null && size == 0) {
            this.presenter.loadLikeList(this.afterToken);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void onItemPositionChanged(int i) {
    }

    @Override
    public void onLoadMoreRequested() {
        this.recyclerView.post(new LoadMoreTask(this));
    }

    @Override
    public final void onDataLoaded(NoticeData noticeData) {
        if (isAdded()) {
            if (this.afterToken == null || this.afterToken.equals("0")) {
                if (this.adapter != null && this.refreshLayout != null && noticeData != null) {
                    List list = noticeData.notifies;
                    if (list == null || list.size() == 0) {
                        View inflate = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) this.recyclerView.getParent(), false);
                        ((ImageView) inflate.findViewById(R.id.empty_image)).setImageResource(R.drawable.message_empty_img);
                        ((TextView) inflate.findViewById(R.id.empty_text)).setText(R.string.notification_empty_second_text);
                        this.adapter.setNewData(Collections.emptyList());
                        this.adapter.setEmptyView(inflate);
                        this.adapter.setHeaderAndEmpty(true);
                        list = Collections.emptyList();
                    }
                    this.adapter.setNewData(list);
                    this.afterToken = noticeData.after;
                    this.refreshLayout.setRefreshing(false);
                    this.adapter.setEnableLoadMore(true);
                    if (this.afterToken == null || this.afterToken.length() == 0) {
                        this.adapter.loadMoreEnd(true);
                    }
                }
            } else if (!(this.adapter == null || this.refreshLayout == null || noticeData == null || noticeData.notifies == null)) {
                List<Notice> list2 = noticeData.notifies;
                String str = noticeData.after;
                this.adapter.addData(list2);
                if (str == null || str.length() == 0 || str.equals(this.afterToken)) {
                    this.adapter.loadMoreEnd();
                } else {
                    this.adapter.loadMoreComplete();
                }
                this.afterToken = noticeData.after;
                this.refreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadFailed() {
        if (isAdded() && this.refreshLayout != null && this.adapter != null) {
            if (SwipeToLoadLayout.Status.isRefreshing(this.refreshLayout.status)) {
                this.refreshLayout.setRefreshing(false);
            } else {
                this.adapter.loadMoreFail();
            }
        }
    }

    @Override
    public final void onDeleteConfirmed() {
        NoticePresenter noticePresenter = this.presenter;
        if (noticePresenter.model != null) {
            noticePresenter.model.deletesysNotify(noticePresenter.pendingNoticeId, noticePresenter.pendingNoticeType, noticePresenter);
        }
    }

    @Override
    public final void onDeleteSucceeded(String str) {
        Toast.makeText(getContext(), R.string.delete_success, 0).show();
        NoticePresenter.removeNotice(this.adapter, str);
    }

    @Override
    public final void onDeleteFailed(String str) {
        Toast.makeText(getContext(), str, 0).show();
    }
}
