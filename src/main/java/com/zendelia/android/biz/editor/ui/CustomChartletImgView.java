/*
 * Shows a three-column grid of image-only chartlets for one classify, paged through a
 * ChartletImgPresenter that reports back through chartletImgSuccess and chartletImgError.
 * onViewCreated builds the adapter, registers a download callback and sends the first request.
 * Pull-to-refresh and the adapter's load-more hook send later requests, and mRefresh decides
 * whether a result is handled as a refresh or as a load-more page. Tapping an item applies it at
 * once if its file is already on disk; otherwise it starts a download, and the completion callback
 * applies the item. Applying means sending a local broadcast carrying the chartlet and asking the
 * callback to finish the activity.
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
import com.zendelia.android.biz.editor.adapter.ChartletImgItemAdapter;
import com.zendelia.android.biz.editor.download.ChartletDownloadManager;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassify;
import com.zendelia.android.biz.editor.interfaces.ChartletCallback;
import com.zendelia.android.biz.editor.presenter.ChartletImgPresenter;

import java.io.File;
import java.util.List;

import unnamed.AbstractDownloadQueue;
import unnamed.BaseAttachableView;
import unnamed.DownloadPaths;
import unnamed.ListUtils;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;

public class CustomChartletImgView extends BaseAttachableView implements RefreshListener,

        BaseQuickAdapter.RequestLoadMoreListener, ChartletImgUI {
    /**
     * Filled through the BindView annotation; initView uses both views, so binding must be done
     * before onViewCreated reaches it.
     */
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    /**
     * Nulled in onDestroyView; the click handler and chartletImgError check for null before using
     * it.
     */
    ChartletImgItemAdapter mAdapterImg;
    private ChartletClassify mRequestChartletClassify;
    private ChartletImgPresenter mPresenter;
    /**
     * True while the next success should be handled as a refresh. Set by initData and onRefresh,
     * and cleared only when a refresh brings a non-empty list, so an empty first page keeps later
     * results on the refresh path.
     */
    private boolean mRefresh;
    /**
     * May stay null, in which case finishActivity does nothing.
     */
    private ChartletCallback mCallback;


    public void setCallback(ChartletCallback callback) {
        mCallback = callback;
    }

    /**
     * The classify must be set before onViewCreated, because initData reads its code.
     */
    public CustomChartletImgView(ChartletClassify classify) {
        mRequestChartletClassify = classify;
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
        // With the adapter gone, later taps and error callbacks return early; unregistering stops
        // download completions from reaching this view.
        mAdapterImg = null;
        unregisterDownloadCallback();
    }


    private void initView() {
        // Keeps an existing presenter when the view is rebuilt.
        mPresenter = mPresenter == null ? new ChartletImgPresenter(this) : mPresenter;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapterImg = new ChartletImgItemAdapter(getContext(), null);
        mAdapterImg.setOnLoadMoreListener(this);
        mAdapterImg.setLoadMoreView(new RefreshLoadMoreView());
        mAdapterImg.setAutoLoadMoreSize(15);
        // Registered before the first request so that completions of downloads started from this
        // grid are seen; onDestroyView removes it.
        ChartletDownloadManager.getInstance(getContext()).addDownloadCallback(mDownloadCallback);
        mRecyclerView.setAdapter(mAdapterImg);
        // Keeping no off-screen item views forces items that scroll back in to be rebound from the
        // data, so changed downloading or downloaded flags are picked up.
        mRecyclerView.setItemViewCacheSize(0);
        onItemTouchListener();
        // Shows a loading view as the empty view until the first result arrives; setEmptyView
        // replaces it if that result is empty.
        setLoading();
        initData();
    }


    private void initData() {
        mRefresh = true;
        // Both booleans are true only for this first request; onRefresh passes true then false,
        // and onLoadMoreRequested passes false twice.
        mPresenter.chartletText("image_only",
                mRequestChartletClassify.getCode(),
                "10",
                true, true);
    }


    /**
     * Only onCompleted acts; status and progress updates are ignored.
     */
    private ChartletDownloadManager.DownloadCallback mDownloadCallback = new ChartletDownloadManager.DownloadCallback() {
        @Override
        public void onStatus(String resId, AbstractDownloadQueue.DownloadStatus status, String message) {

        }

        @Override
        public void onProgress(String resId, float percentage, String totalSize) {

        }

        @Override
        public void onCompleted(String resId, boolean success, String filePath, String reason) {

            Intent intent = new Intent("broad_chartlet_apply");
            Chartlet.ChartletInfo info = null;
            // Scans the whole list without stopping, so if two items share the resId the last one
            // wins; an id not in the list leaves info null and nothing happens.
            for (int i = 0; i < mAdapterImg.getData().size(); i++) {
                Chartlet.ChartletInfo tempInfo = mAdapterImg.getData().get(i);
                if (tempInfo.getResId().equals(resId)) {
                    info = tempInfo;
                }
            }
            if (info != null) {
                // Cleared before the success check, so a failed download can be tapped again, with
                // downloaded still false.
                info.setDownloading(false);
                if (!success) {
                    return;
                }
                info.setDownloaded(true);
                // The path is rebuilt from the resId with the same rule the click handler uses.
                info.setImageLocalPath(DownloadPaths.getFilePath(resId, DownloadPaths.FileType.CHARTLET));
                intent.putExtra("key_chartlet", info);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                finishActivity();
            }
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
                        // Guards against a destroyed view and against positions outside the
                        // current data.
                        if (mAdapterImg != null && ListUtils.isValidIndex(mAdapterImg.getData(), position)) {
                            Chartlet.ChartletInfo info = mAdapterImg.getData().get(position);
                            String localPath = DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET);
                            // A file already at the derived path is applied at once with no
                            // download; otherwise the download branch runs.
                            if (checkFileExist(localPath)) {
                                Intent intent = new Intent("broad_chartlet_apply");
                                info.setImageLocalPath(DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET));
                                intent.putExtra("key_chartlet", info);
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                finishActivity();
                            } else {
                                // The downloading flag stops repeated taps from starting the same
                                // download twice; onCompleted clears it.
                                if (!info.isDownloading()) {
                                    info.setDownloading(true);
                                    info.setTabPage(3);
                                    ChartletDownloadManager.getInstance(getContext()).startDownload(info);
                                }
                            }
                        }
                        break;
                }
            }
        });
    }


    /**
     * Checks existence only, so any file at the path counts, whatever its size.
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
    public void chartletImgSuccess(List<Chartlet.ChartletInfo> chartlets, boolean isLastPage) {
        // When the bound layout is null the result is dropped entirely.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (mRefresh) {
                refresh(chartlets, isLastPage);
            } else {
                loadMore(chartlets, isLastPage);
            }
        }
    }


    /**
     * An empty or null list shows the empty view and leaves mRefresh true. A non-empty list
     * replaces the data and enables load-more, and on the last page loadMoreEnd(true) hides the
     * footer at once.
     */
    private void refresh(List<Chartlet.ChartletInfo> chartlets, boolean isLastPage) {
        if (chartlets == null || chartlets.size() == 0) {
            setEmptyView();
        } else {
            mRefresh = false;
            mAdapterImg.setNewData(chartlets);
            mAdapterImg.setEnableLoadMore(true);
            if (isLastPage) {
                mAdapterImg.loadMoreEnd(true);
            }
        }
    }

    /**
     * setNewData replaces rather than appends, so the grid shows only the list passed here.
     * loadMoreEnd(true) hides the footer on the last page; loadMoreComplete lets the next scroll
     * request another page.
     */
    private void loadMore(List<Chartlet.ChartletInfo> chartlets, boolean isLastPage) {
        mAdapterImg.setNewData(chartlets);
        if (isLastPage) {
            mAdapterImg.loadMoreEnd(true);
        } else {
            mAdapterImg.loadMoreComplete();
        }
    }

    /**
     * With no items the empty view is shown; in every case loadMoreFail switches the footer to its
     * failed state.
     */
    @Override
    public void chartletImgError(int code, String message) {
        if (mAdapterImg == null) {
            return;
        }
        if (ListUtils.isEmpty(mAdapterImg.getData())) {
            setEmptyView();
        }
        mAdapterImg.loadMoreFail();
    }

    /**
     * Compares by reference, not equals. Passing the same object returns false, a distinct but
     * equal object returns true, and a null current value returns true. It only stores the
     * classify and sends no request.
     */
    public boolean setRequestChartletClassify(ChartletClassify mRequestChartletClassify) {
        boolean requestChartletClassifyChanged = this.mRequestChartletClassify == null
                || this.mRequestChartletClassify != mRequestChartletClassify;
        this.mRequestChartletClassify = mRequestChartletClassify;
        return requestChartletClassifyChanged;
    }


    @Override
    public void onLoadMoreRequested() {

        mPresenter.chartletText("image_only", mRequestChartletClassify.getCode(), "10", false, false);
    }

    @Override
    public void onRefresh() {
        mRefresh = true;
        mPresenter.chartletText("image_only", mRequestChartletClassify.getCode(), "10", true, false);
    }


    private void setEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View emptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.chartlet_picker_empty);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.chartlet_picker_empty);
        // The data is cleared first, since the adapter shows its empty view only when it holds no
        // items.
        mAdapterImg.setNewData(null);
        mAdapterImg.setEmptyView(emptyView);
    }

    private void setLoading() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View emptyView = inflater.inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapterImg.setEmptyView(emptyView);
    }


    /**
     * Public so an owner can detach early; onDestroyView also calls it.
     */
    public void unregisterDownloadCallback() {
        ChartletDownloadManager.getInstance(getContext()).removeDownloadCallback(mDownloadCallback);
    }

}
