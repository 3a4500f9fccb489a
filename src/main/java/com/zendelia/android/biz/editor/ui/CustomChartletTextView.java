/*
 * Shows a three-column grid of chartlets that carry text: a ChartletTextPresenter pages the
 * "with_text" list into the adapter. Results come back through chartletTextSuccess and
 * chartletTextError, and mRefresh chooses refresh or load-more handling. A tap applies an item
 * whose file already exists, or else starts a download through ChartletTextDownloadManager and
 * records its resource id in mPendingDownloads. The completion callback acts only on ids it finds
 * in that set, and applying sends a local broadcast with the item and asks the callback to finish
 * the activity.
 */
package com.zendelia.android.biz.editor.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zendelia.android.R;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.biz.editor.adapter.ChartletTextItemAdapter;
import com.zendelia.android.biz.editor.download.ChartletTextDownloadManager;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassify;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;
import com.zendelia.android.biz.editor.interfaces.ChartletCallback;
import com.zendelia.android.biz.editor.presenter.ChartletTextPresenter;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AbstractDownloadQueue;
import unnamed.BaseAttachableView;
import unnamed.DownloadPaths;
import unnamed.ListUtils;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;

public class CustomChartletTextView extends BaseAttachableView implements RefreshListener,

        BaseQuickAdapter.RequestLoadMoreListener, ChartletTextUI {


    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    /**
     * Nulled in onDestroyView; the click handler and chartletTextError return early once it is
     * gone.
     */
    ChartletTextItemAdapter mAdapterText;
    private ChartletClassify mRequestChartletClassify;
    private ChartletTextPresenter mPresenter;
    /**
     * True while the next success is a refresh. It is cleared only when a refresh returns items,
     * so after an empty first page the next result still goes through refresh.
     */
    private boolean mRefresh;
    /**
     * May stay null, in which case finishActivity does nothing.
     */
    private ChartletCallback mCallback;
    /**
     * Resource ids whose downloads were started from this page and have not completed yet.
     */
    private final Set<String> mPendingDownloads = new HashSet<>();
    /**
     * Set false when each request is sent, and true once a success or an error has been handled
     * while the view exists.
     */
    private boolean mIsLoadFinish = false;


    /**
     * The classify must be set before onViewCreated, because initData reads its code.
     */
    public CustomChartletTextView(ChartletClassify classify) {
        mRequestChartletClassify = classify;
    }

    public void setCallback(ChartletCallback callback) {
        mCallback = callback;
    }

    @Override
    public View createView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.chartlet_custom_text_view, container, false);
    }


    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, taps and error callbacks return early, and unregistering stops completions
        // from arriving.
        mAdapterText = null;
        unregisterDownloadCallback();
    }


    private void initView() {
        // Keeps an existing presenter when the view is rebuilt.
        mPresenter = mPresenter == null ? new ChartletTextPresenter(this) : mPresenter;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapterText = new ChartletTextItemAdapter(getContext(), null);
        mAdapterText.setOnLoadMoreListener(this);
        mAdapterText.setLoadMoreView(new RefreshLoadMoreView());
        mAdapterText.setAutoLoadMoreSize(15);
        // Registered before any tap can start a download, so every completion of a download
        // started here reaches the callback.
        ChartletTextDownloadManager.getInstance(getContext()).addDownloadCallback(mDownloadCallback);
        mRecyclerView.setAdapter(mAdapterText);
        // Keeping no off-screen item views makes items that scroll back in rebind from the data
        // and show current flags.
        mRecyclerView.setItemViewCacheSize(0);
        onItemTouchListener();
        // A loading view serves as the empty view until the first result; setEmptyView replaces it
        // if that result is empty.
        setLoading();
        initData();
    }


    private void initData() {
        mRefresh = true;
        mIsLoadFinish = false;
        // Both booleans are true only here; onRefresh passes true then false, and
        // onLoadMoreRequested passes false twice.
        mPresenter.chartletText("with_text",
                mRequestChartletClassify.getCode(),
                "10",
                true, true);

    }


    /**
     * Only onCompleted has an effect; status and progress updates change nothing.
     */
    ChartletTextDownloadManager.DownloadCallback mDownloadCallback = new ChartletTextDownloadManager.DownloadCallback() {
        @Override
        public void onStatus(String resId, AbstractDownloadQueue.DownloadStatus status) {

        }

        @Override
        public void onProgress(String resId, float progress) {
            String builder = "ChartletPickerFragment downloading " +
                    progress;
        }

        @Override
        public void onCompleted(String resId, boolean success, ChartletText.ChartletTextInfo info) {
            String msg = String.valueOf(success);
            // remove both tests for the id and clears it, so each tap-started download is applied
            // at most once and ids this page never started are ignored. A failed download is
            // removed from the set without being applied.
            if (!mPendingDownloads.remove(resId) || !success) {
                return;
            }
            Intent intent = new Intent("broad_chartlet_text_apply");
            // Uses the info handed back by the manager, so no lookup in the adapter's list is
            // needed.
            info.setImageLocalPath(DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET));
            intent.putExtra("key_chartlet_text", info);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            finishActivity();
        }
    };

    private void onItemTouchListener() {
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only the chartlet_view child reacts; other child ids do nothing.
                switch (view.getId()) {

                    case R.id.chartlet_view:
                        // Skips taps after destruction and positions outside the current data.
                        if (mAdapterText != null && ListUtils.isValidIndex(mAdapterText.getData(), position)) {
                            ChartletText.ChartletTextInfo info = mAdapterText.getData().get(position);
                            String localPath = DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET);
                            // An existing file is applied immediately and no download entry is
                            // recorded.
                            if (checkFileExist(localPath)) {
                                Intent intent = new Intent("broad_chartlet_text_apply");
                                info.setImageLocalPath(DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET));
                                intent.putExtra("key_chartlet_text", info);
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                finishActivity();

                            } else {
                                // The flag keeps a second tap from starting another download. The
                                // id is added before startDownload, so even a completion reported
                                // during that call is recognised.
                                if (!info.isDownloading()) {
                                    info.setDownloading(true);
                                    info.setTabPage(3);
                                    mPendingDownloads.add(info.getResId());
                                    ChartletTextDownloadManager.getInstance(getContext()).startDownload(info);
                                }
                            }
                        }
                        break;
                }
            }
        });
    }


    /**
     * Checks existence only; any file at the path counts.
     */
    final boolean checkFileExist(final String path) {
        return new File(path).exists();
    }

    public void finishActivity() {
        if (mCallback != null) {
            mCallback.finishActivity();
        }
    }


    @Override
    public void chartletTextSuccess(List<ChartletText.ChartletTextInfo> chartletTexts, boolean isLastPage) {
        // A null layout means the view is gone, so the result is dropped and mIsLoadFinish stays
        // unchanged.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mIsLoadFinish = true;

            if (mRefresh) {
                refresh(chartletTexts, isLastPage);
            } else {
                loadMore(chartletTexts, isLastPage);
            }
        }
    }


    private void refresh(List<ChartletText.ChartletTextInfo> chartletTexts, boolean isLastPage) {

        // An empty or null list shows the empty view and keeps mRefresh true; otherwise the list
        // replaces the data and load-more is enabled.
        if (chartletTexts == null || chartletTexts.size() == 0) {
            setEmptyView();
        } else {
            mRefresh = false;
            mAdapterText.setNewData(chartletTexts);
            mAdapterText.setEnableLoadMore(true);

            // On a single-page result loadMoreEnd(true) hides the footer straight away.
            if (isLastPage) {
                mAdapterText.loadMoreEnd(true);
            }
        }
    }

    private void loadMore(List<ChartletText.ChartletTextInfo> chartletTexts, boolean isLastPage) {
        // Replaces rather than appends, so the grid shows exactly this list. The footer either
        // ends on the last page or completes so the next scroll can ask for more.
        mAdapterText.setNewData(chartletTexts);
        if (isLastPage) {
            mAdapterText.loadMoreEnd(true);
        } else {
            mAdapterText.loadMoreComplete();
        }
    }

    @Override
    public void chartletTextError(int code, String message) {
        if (mAdapterText == null) {
            return;
        }
        // The empty view appears only when nothing is loaded; existing items stay visible with a
        // failed footer.
        if (ListUtils.isEmpty(mAdapterText.getData())) {
            setEmptyView();
        }
        mAdapterText.loadMoreFail();
        mIsLoadFinish = true;
    }

    /**
     * Compares references: the same object returns false, a different object returns true, and so
     * does a null current value. It sends no request itself.
     */
    public boolean setRequestChartletClassify(ChartletClassify mRequestChartletClassify) {
        boolean requestChartletClassifyChanged = this.mRequestChartletClassify == null
                || this.mRequestChartletClassify != mRequestChartletClassify;
        this.mRequestChartletClassify = mRequestChartletClassify;
        return requestChartletClassifyChanged;
    }


    @Override
    public void onLoadMoreRequested() {
        // A load-more request keeps mRefresh unchanged, so its result goes through loadMore once a
        // refresh has returned items.
        mIsLoadFinish = false;
        mPresenter.chartletText("with_text", mRequestChartletClassify.getCode(), "10", false, false);
    }

    @Override
    public void onRefresh() {
        mRefresh = true;
        mIsLoadFinish = false;
        mPresenter.chartletText("with_text", mRequestChartletClassify.getCode(), "10", true, false);
    }


    private void setEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View emptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.chartlet_picker_empty);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.chartlet_picker_empty);
        // Clearing the data first lets the adapter show the empty view, which it displays only
        // when it holds no items.
        mAdapterText.setNewData(null);
        mAdapterText.setEmptyView(emptyView);
    }

    private void setLoading() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View emptyView = inflater.inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapterText.setEmptyView(emptyView);
    }


    /**
     * Public so an owner can detach early; onDestroyView also calls it.
     */
    public void unregisterDownloadCallback() {
        ChartletTextDownloadManager.getInstance(getContext()).removeDownloadCallback(mDownloadCallback);
    }

}
