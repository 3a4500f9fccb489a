/*
 * Shows the "hot" chartlets in a three-column grid with pull-to-refresh and paged load-more, and
 * lets the user download each item or apply it. onRefresh and onLoadMoreRequested send requests
 * through ChartletCreator, tagged with the store's hashCode. The results come back as
 * ChartletStoreEvent in OnStoreChane, which uses mRefresh to choose between replacing and
 * appending the rows and saves the next-page cursor in mAfter. A refresh asked for while a
 * load-more is in flight is held in mRefreshPending and replayed by finishLoadMore. The nested
 * adapter registers a download callback on the ChartletDownloadManager singleton and sends row
 * updates through a Handler; that callback has to be removed whenever the adapter is replaced or
 * the fragment is destroyed.
 */
package com.zendelia.android.biz.editor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zendelia.android.R;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.biz.editor.download.ChartletDownloadManager;
import com.zendelia.android.biz.editor.http.chartlet.action.ChartletCreator;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartlet.store.ChartletStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AbstractDownloadQueue;
import unnamed.BaseViewFragment;
import unnamed.DownloadPaths;
import unnamed.EventBus;
import unnamed.FileUtil;
import com.bumptech.glide.Glide;
import unnamed.RefreshListener;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the pull-to-refresh listener of the swipe layout and the load-more listener of the
 * adapter, so both paging paths come back into this class.
 */
public class ChartletHotFragment extends BaseViewFragment implements RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    private ChartletCreator mCreator;
    private EventBus mDispathcer;
    private ChartletStore mStore;

    private MyAdapter mAdapter;
    /**
     * Paging cursor taken from the last non-empty result. A value of "0" or "" means there are no
     * more pages.
     */
    private String mAfter;
    /**
     * True from the moment a first-page request is sent until a non-empty or error response
     * consumes it. It tells OnStoreChane to replace the list instead of appending to it.
     */
    private boolean mRefresh;
    /**
     * Set when a next-page request is sent and cleared only by finishLoadMore, after the matching
     * response has been handled.
     */
    private boolean mLoadingMore;
    /**
     * Records a refresh that arrived during a load-more, so that it runs once that load-more
     * finishes.
     */
    private boolean mRefreshPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the creator and store here, in onCreate, ensures they exist before onStart
        // registers the store with the dispatcher.
        initData();
    }


    private void initData() {
        mDispathcer = EventBus.getInstance();
        mCreator = new ChartletCreator(mDispathcer);
        mStore = new ChartletStore();
    }

    @Override
    protected int createView() {
        return R.layout.chartlet_hot_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Three columns. onProgress and onCompleted cast the layout manager back to
        // GridLayoutManager, so it must stay a GridLayoutManager.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        // If the view is rebuilt while the fragment survives, the old adapter's callback is
        // removed first. Otherwise the singleton manager would keep calling into an adapter that
        // is no longer shown.
        if (mAdapter != null) {
            mAdapter.unregisterDownloadCallback();
        }
        // Starts with no data; the first refresh response fills it through setNewData.
        mAdapter = new MyAdapter(null, mRecyclerView, this);
        // 15 matches the page size sent with every request.
        mAdapter.setAutoLoadMoreSize(15);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // With no view cache, a row that scrolls back into view is rebound through convert. It
        // then picks up the progress or downloaded state written to its model while it was
        // off-screen, because message updates only reach visible rows.
        mRecyclerView.setItemViewCacheSize(0);

        // Posted to the layout's queue so the first request starts after this view setup has
        // finished.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here routes the store's events to OnStoreChane. The matching unregister is
        // in onDestroy, not in onStop.
        mDispathcer.register(this, mStore);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDispathcer.unregister(this, mStore);
        if (mAdapter != null) {
            mAdapter.unregisterDownloadCallback();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Asks for the next 15 items from the saved cursor. A cursor of "0" or "" means the last
        // response ended the list, so the end footer is shown and no request is made.
        if (!mAfter.equals("0") && !mAfter.equals("")) {
            mLoadingMore = true;
            mCreator.getChartletHotList(mStore.hashCode(), mAfter, "15");
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The single mRefresh flag decides how the next response is read. If it were set now, the
        // pending load-more response would be taken as a refresh and would replace the list, so
        // the refresh waits for finishLoadMore.
        if (mLoadingMore) {
            mRefreshPending = true;
            return;
        }
        mRefresh = true;
        // Cursor "0" asks for the first page.
        mCreator.getChartletHotList(mStore.hashCode(), "0", "15");
    }

    /**
     * Called after every load-more outcome (data, empty, error). It clears the in-flight flag and
     * runs a deferred refresh, if there is one.
     */
    private void finishLoadMore() {
        mLoadingMore = false;
        if (mRefreshPending) {
            mRefreshPending = false;
            onRefresh();
        }
    }


    @Subscribe
    public void OnStoreChane(ChartletStore.ChartletStoreEvent event) {
        // validStore keeps out events that belong to other store instances sharing the dispatcher.
        if (event != null && event.validStore(mStore)) {
            String operationType = event.getOperationType();
            if (operationType.equals("action_chartlet_hot_list")) {
                Chartlet hotResult = mStore.getHotResult();
                // A null or empty list is handled like the end of the data, whether it answers a
                // refresh or a load-more.
                if (hotResult != null && hotResult.getList() != null && hotResult.getList().size() > 0) {
                    mAfter = hotResult.getAfter();

                    if (mRefresh) {
                        // Flips the flag back to false, so the next response is read as a
                        // load-more page.
                        mRefresh = !mRefresh;
                        mAdapter.setNewData(hotResult.getList());
                        // Turns load-more back on for the new first page, since an earlier page
                        // may have ended the list.
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(hotResult.getList());
                        mAdapter.loadMoreComplete();
                        finishLoadMore();
                    }
                } else {
                    // With the cursor reset to "0", the next load-more request shows the end
                    // footer without contacting the server.
                    mAfter = "0";
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    finishLoadMore();
                }
            } else if (operationType.equals("action_chartlet_hot_list_error")) {
                // A failed refresh only stops the spinner and keeps the current rows. A failed
                // page shows the retry footer and then releases any deferred refresh.
                if (mRefresh) {
                    mRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mAdapter.loadMoreFail();
                    finishLoadMore();
                }
            }
        }
    }


    /**
     * Holds the recycler and the fragment through weak references, because its download callback
     * stays registered with a singleton manager that can outlive them.
     */
    static class MyAdapter extends BaseQuickAdapter<Chartlet.ChartletInfo, BaseViewHolder> {
        WeakReference<RecyclerView> mRecyclerView;
        WeakReference<ChartletHotFragment> mFragment;

        /**
         * Values of msg.what for the two kinds of update that mHandler applies to rows.
         */
        public final int MSG_UPDATE_PROGRESS = 0;
        public final int MSG_COMPLETED = 1;
        /**
         * Receives the manager's download events and matches each one to an item by resource id.
         * It updates the model, then passes the view change to mHandler only when the row is on
         * screen.
         */
        private ChartletDownloadManager.DownloadCallback mDownloadCallback = new ChartletDownloadManager.DownloadCallback() {
            @Override
            public void onStatus(String path, AbstractDownloadQueue.DownloadStatus status, String url) {

            }

            @Override
            public void onProgress(String path, float progress, String url) {
                // Nothing is updated while the recycler is gone or has no rows attached.
                RecyclerView mRv = mRecyclerView.get();
                if (mRv == null || mRv.getChildCount() == 0)
                    return;
                // 更新 Progress 进度
                Chartlet.ChartletInfo info = null;
                int position = -1;
                // Linear search comparing each item's resource id with the reported path. If
                // several items match, the last one wins.
                for (int i = 0; i < getData().size(); i++) {
                    Chartlet.ChartletInfo item = getData().get(i);
                    if (item.getResId().equals(path)) {
                        position = i;
                        info = item;
                    }
                }

                if (info != null) {
                    // The fraction is stored as a percent, so 0.42 becomes 42. It is stored even
                    // when the row is off-screen, so convert shows it later.
                    info.setProgress(progress * 100);

                    int firstVisibleItemPosition = ((GridLayoutManager) mRv.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((GridLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition();

                    // Off-screen rows get no message; their state lives in the model until they
                    // are bound again.
                    if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.obj = info;
                    msg.what = MSG_UPDATE_PROGRESS;
                    // Truncated to an int, so 0.999 gives 99. The handler shows the finished state
                    // only when this is exactly 100.
                    msg.arg1 = (int) (progress * 100);
                    // Child views are indexed from the first visible position. Adapter position 17
                    // with first visible position 15 gives child index 2.
                    msg.arg2 = position - firstVisibleItemPosition;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCompleted(String path, boolean success, String savePath, String url) {
                // 更改状态
                RecyclerView mRv = mRecyclerView.get();
                if (mRv == null) {
                    return;
                }
                Chartlet.ChartletInfo info = null;
                int position = -1;
                for (int i = 0; i < getData().size(); i++) {
                    Chartlet.ChartletInfo item = getData().get(i);
                    if (item.getResId().equals(path)) {
                        position = i;
                        info = item;
                    }
                }
                if (info != null) {
                    // The model is updated before the visibility check, so a row that is
                    // off-screen reads the new state when it is rebound. The success flag reaches
                    // the view only through arg1.
                    info.setDownloading(false);
                    info.setDownloaded(true);
                    int firstVisibleItemPosition = ((GridLayoutManager) mRv.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((GridLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition();
                    if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.obj = info;
                    msg.what = MSG_COMPLETED;
                    // 1 means success, 0 means failure; the handler picks the apply or download
                    // button from this.
                    msg.arg1 = success ? 1 : 0;
                    msg.arg2 = position - firstVisibleItemPosition;
                    mHandler.sendMessage(msg);
                }
            }
        };
        /**
         * Application context from the constructor, used for the manager singleton and Glide so
         * that no activity is held.
         */
        Context mContext;

        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                RecyclerView mRv = mRecyclerView.get();
                if (mRv == null) {
                    return;
                }

                // When in downloading, update the progress bar for status change
                if (msg.what == MSG_UPDATE_PROGRESS) {
                    // Update the downloading view for status change
                    View itemView = mRv.getChildAt(msg.arg2);
                    // The child can be gone if the layout changed between sending and handling the
                    // message.
                    if (itemView == null) {
                        return;
                    }

                    final RelativeLayout progressLayout = (RelativeLayout) mRv.getChildAt(msg.arg2).findViewById(R.id.progress_layout);
                    final TextView applyButton = (TextView) mRv.getChildAt(msg.arg2).findViewById(R.id.apply_button);
                    final TextView downloadButton = (TextView) mRv.getChildAt(msg.arg2).findViewById(R.id.download_button);
                    final ProgressBar progressBar = (ProgressBar) mRv.getChildAt(msg.arg2).findViewById(R.id.progress);
                    final TextView progressText = (TextView) mRv.getChildAt(msg.arg2).findViewById(R.id.progress_text);
                    // Any value below 100 keeps the progress overlay shown; 100 shows the apply
                    // button.
                    if (msg.arg1 != 100) {
                        progressLayout.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        progressBar.setProgress(msg.arg1);
                        progressText.setText(msg.arg1 + "%");
                    } else { // 下载完成
                        progressLayout.setVisibility(View.GONE);
                        applyButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                    }
                } else if (msg.what == MSG_COMPLETED) {
                    View itemView = mRv.getChildAt(msg.arg2);
                    if (itemView == null || mRv == null ) {
                        return;
                    }

                    final RelativeLayout progressLayout = (RelativeLayout) mRv.getChildAt(msg.arg2).findViewById(R.id.progress_layout);
                    final TextView applyButton = (TextView) mRv.getChildAt(msg.arg2).findViewById(R.id.apply_button);
                    final TextView downloadButton = (TextView) mRv.getChildAt(msg.arg2).findViewById(R.id.download_button);

                    // A failed download brings back the download button so it can be retried. A
                    // successful one shows apply.
                    if (msg.arg1 != 1) {       // fail
                        applyButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                    } else {    // success
                        applyButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                    }

                }
            }
        };


        public MyAdapter(List<Chartlet.ChartletInfo> data, RecyclerView recyclerView, ChartletHotFragment fragment) {
            super(R.layout.chartlet_item_layout, data);
            // Needs a fragment that is attached to its activity when the adapter is created.
            mContext = fragment.getActivity().getApplicationContext();
            mRecyclerView = new WeakReference<>(recyclerView);
            mFragment = new WeakReference<>(fragment);
            // This registration stays active until unregisterDownloadCallback is called.
            ChartletDownloadManager.getInstance(mContext).addDownloadCallback(mDownloadCallback);

            // Custom footer layout. The three ids must exist in brvah_quick_view_load_more for the
            // loading, failed and end states.
            setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.brvah_quick_view_load_more;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.load_more_loading_view;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.load_more_load_fail_view;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.load_more_load_end_view;
                }
            });
        }


        @Override
        public void addData(List<Chartlet.ChartletInfo> data) {
            for (Chartlet.ChartletInfo chartletInfo : data) {
                // Items already queued under tab page 3 (the value set before startDownload below)
                // are flagged, so convert shows them with progress instead of a download button.
                if (ChartletDownloadManager.getInstance(mContext).isInDownloadQueue(chartletInfo, 3)) {
                    chartletInfo.setDownloading(true);
                }
            }
            super.addData(data);
        }

        @Override
        public void setNewData(List<Chartlet.ChartletInfo> data) {
            ChartletDownloadManager.getInstance(mContext);
            for (Chartlet.ChartletInfo chartletInfo : data) {
                if (ChartletDownloadManager.getInstance(mContext).isInDownloadQueue(chartletInfo, 3)) {
                    chartletInfo.setDownloading(true);
                }
            }
            super.setNewData(data);
        }


        @Override
        protected void convert(final BaseViewHolder helper, final Chartlet.ChartletInfo info) {
            ImageView imageView = helper.getView(R.id.chartlet_view);
            final TextView downloadButton = helper.getView(R.id.download_button);
            final TextView applyButton = helper.getView(R.id.apply_button);
            final RelativeLayout progressLayout = helper.getView(R.id.progress_layout);
            final ProgressBar progressBar = helper.getView(R.id.progress);
            final TextView progressText = helper.getView(R.id.progress_text);
            final RatingBar ratingBar = helper.getView(R.id.rating);
            // The downloading flag wins. Otherwise a file at the chartlet download path decides
            // between the apply and download buttons.
            if (info.isDownloading()) {
                downloadButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) info.getProgress());
                progressText.setText((int) info.getProgress() + "%");
            } else {
                if (FileUtil.fileExists(DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET))) {
                    downloadButton.setVisibility(View.GONE);
                    applyButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
            ratingBar.setRating(info.getScore());
            // Loads the preview with a placeholder and center crop into the row's image view.
            Glide.with(mContext).load(info.getPreviewImageUrl())
                    .placeholder(R.drawable.chartlet_market_item_default_bg)
                    .centerCrop()
                    .into(imageView);


            // If the file is on disk, sends a local "broad_chartlet_apply" broadcast carrying the
            // item with its local path set, then finishes the host activity. If not, it starts the
            // download exactly like the download button does.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String localFile = DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET);
                    if (checkFileExist(localFile)) {
                        ChartletHotFragment fragment = mFragment.get();
                        if (fragment != null) {
                            Intent it = new Intent("broad_chartlet_apply");
                            info.setImageLocalPath(DownloadPaths.getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET));
                            it.putExtra("key_chartlet", info);
                            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(it);
                            fragment.getActivity().finish();
                        }
                    } else {
                        // The downloading flag prevents a second download of the same item from
                        // repeated taps.
                        if (!info.isDownloading()) {
                            progressLayout.setVisibility(View.VISIBLE);
                            applyButton.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            progressText.setText("0%");
                            info.setDownloading(true);
                            info.setTabPage(3);
                            ChartletDownloadManager.getInstance(mContext).startDownload(info);
                        }
                    }
                }
            });
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the overlay at 0% right away and tags the item with tab page 3, the
                    // value that addData and setNewData look up in the download queue.
                    if (!info.isDownloading()) {
                        progressLayout.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        progressText.setText("0%");
                        info.setDownloading(true);
                        info.setTabPage(3);
                        ChartletDownloadManager.getInstance(mContext).startDownload(info);
                    }
                }
            });
        }

        /**
         * Checks only that the path exists on disk; the file's contents are not checked.
         */
        final boolean checkFileExist(String fileName) {
            File localFile = new File(fileName);
            return localFile.exists();
        }

        /**
         * Removes this adapter's callback from the singleton manager. The fragment calls it before
         * replacing the adapter and in onDestroy.
         */
        public void unregisterDownloadCallback() {
            if (mContext != null) {
                ChartletDownloadManager.getInstance(mContext).removeDownloadCallback(mDownloadCallback);
            }
        }
    }


}
