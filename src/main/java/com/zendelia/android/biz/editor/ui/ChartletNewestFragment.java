/*
 * Shows a paged, three-column grid of the newest chartlets and lets the user download each one and
 * then apply it. Page requests go through ChartletCreator, tagged with the store's hashCode.
 * Results come back on the event bus as ChartletStoreEvent, and OnStoreChane either replaces the
 * list or appends to it, depending on mRefresh. A refresh asked for while a page load is running
 * is held back and replayed when that load ends. The nested adapter listens to the shared
 * ChartletDownloadManager, finds rows by resource id, and passes progress and completion to a
 * Handler that redraws only visible rows.
 */
package com.zendelia.android.biz.editor.ui;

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
import unnamed.EventBus;
import unnamed.DownloadPaths;
import unnamed.FileUtil;
import unnamed.RefreshListener;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

/**
 * Acts as the pull-to-refresh listener for the swipe layout and as the load-more listener for the
 * adapter, so both kinds of request start and finish here.
 */
public class ChartletNewestFragment extends BaseViewFragment implements RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    /**
     * Rebuilt every time the view is created; the previous instance must be unregistered from the
     * download manager first.
     */
    private MyAdapter mAdapter;
    private EventBus mDispathcer;
    private ChartletCreator mCreator;
    private ChartletStore mStore;

    /**
     * True while a first-page request is outstanding; OnStoreChane uses it to choose between
     * replacing and appending the list.
     */
    private boolean mRefresh;
    /**
     * True while a next-page request is outstanding; onRefresh checks it so the two requests never
     * overlap.
     */
    private boolean mLoadingMore;
    /**
     * Set when a refresh arrives during a page load; finishLoadMore consumes it and runs the
     * refresh.
     */
    private boolean mRefreshPending;
    /**
     * Paging cursor taken from the last non-empty result; "0" or empty means the end of the list.
     */
    private String mAfter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the bus, creator and store exist before onStart registers with the
        // bus.
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The fragment can outlive its view, so an adapter from an earlier view may still be
        // registered with the download manager.
        if (null != mAdapter) {
            mAdapter.unregisterDownloadCallback();
        }
        mAdapter = new MyAdapter(null, mRecyclerView, this);
        // Matches the page size of "15" that both requests ask for.
        mAdapter.setAutoLoadMoreSize(15);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemViewCacheSize(0);

        // Posting delays the first refresh to a later pass of the main loop, after the current
        // view setup has returned.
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
        // From here on, events for mStore reach OnStoreChane; the matching unregister is in
        // onDestroy.
        mDispathcer.register(this, mStore);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int createView() {
        return R.layout.chartlet_hot_layout;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDispathcer.unregister(this, mStore);
        if (null != mAdapter) {
            mAdapter.unregisterDownloadCallback();
        }
    }

    /**
     * Creates the bus link, the request creator bound to that bus, and the store whose hashCode
     * tags every request.
     */
    private void initData() {
        mDispathcer = EventBus.getInstance();
        mCreator = new ChartletCreator(mDispathcer);
        mStore = new ChartletStore();
    }

    @Override
    public void onLoadMoreRequested() {
        // "0" or empty means there is no further page
        if (mAfter.equals("0") || mAfter.equals("")) {
            mAdapter.loadMoreEnd();
        } else {
            mLoadingMore = true;
            mCreator.getChartletNewList(mStore.hashCode(), mAfter, "15");
        }
    }

    @Override
    public void onRefresh() {
        // For example, a pull during a page load only sets mRefreshPending; when the page result
        // arrives, finishLoadMore calls this method again.
        if (mLoadingMore) {
            mRefreshPending = true;
            return;
        }
        mRefresh = true;
        // Cursor "0" asks for the first page; the answer replaces the list because mRefresh is now
        // set.
        mCreator.getChartletNewList(mStore.hashCode(), "0", "15");
    }

    /**
     * Must run after every load-more outcome, including success, empty result and error, or later
     * refreshes stay blocked.
     */
    private void finishLoadMore() {
        mLoadingMore = false;
        if (mRefreshPending) {
            mRefreshPending = false;
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles results for both kinds of request; validStore drops events that belong to other
     * store instances.
     */
    @Subscribe
    public void OnStoreChane(ChartletStore.ChartletStoreEvent event) {
        if (event != null && event.validStore(mStore)) {
            String operationType = event.getOperationType();
            if (operationType.equals("action_chartlet_new_list")) {
                Chartlet tempResult = mStore.getNewResult();
                // A null or empty list is treated as the end of the data.
                if (tempResult != null && tempResult.getList() != null && tempResult.getList().size() > 0) {
                    mAfter = tempResult.getAfter();
                    if (mRefresh) {
                        // Since mRefresh is true in this branch, this sets it to false.
                        mRefresh = false == mRefresh;
                        mAdapter.setNewData(tempResult.getList());
                        // Paging is switched back on after a refresh, since an earlier loadMoreEnd
                        // may have switched it off.
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(tempResult.getList());
                        mAdapter.loadMoreComplete();
                        finishLoadMore();
                    }
                } else {
                    // Setting the cursor to "0" makes any later load-more request end at once
                    // without a network call.
                    mAfter = "0";
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    finishLoadMore();
                }
            } else if (operationType.equals("action_chartlet_new_list_error")) {
                // A failed refresh only stops the spinner and keeps the old list; a failed page
                // shows the adapter's retry view.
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
     * Binds chartlet rows and keeps each row's download, progress and apply controls in step with
     * the download manager.
     */
    static class MyAdapter extends BaseQuickAdapter<Chartlet.ChartletInfo, BaseViewHolder> {


        /**
         * Values of Message.what: progress updates versus a finished download.
         */
        public final int MSG_UPDATE_PROGRESS = 0;
        public final int MSG_COMPLETED = 1;
        /**
         * Weak references let the long-lived download manager keep this callback without also
         * keeping the view or the fragment.
         */
        WeakReference<RecyclerView> mRecyclerView;
        WeakReference<ChartletNewestFragment> mFragment;
        Handler mHandler;
        Context mContext;
        /**
         * Called by the download manager; onStatus is ignored, and only progress and completion
         * change rows.
         */
        private ChartletDownloadManager.DownloadCallback mDownloadCallback = new ChartletDownloadManager.DownloadCallback() {
            @Override
            public void onStatus(String resid, AbstractDownloadQueue.DownloadStatus status, String url) {
            }

            @Override
            public void onProgress(String resid, float progress, final String url) {
                // Skips the update if the list is gone or has no rows laid out yet.
                final RecyclerView recyclerView = mRecyclerView.get();
                if (null == recyclerView || recyclerView.getChildCount() == 0) {
                    return;
                }
                Chartlet.ChartletInfo findItem = null;
                int position = -1;
                // Scans the whole list, so if a resource id occurs more than once, the last match
                // wins.
                for (int i = 0; i < getData().size(); i++) {
                    Chartlet.ChartletInfo chartletInfo = getData().get(i);
                    if (chartletInfo.getResId().equals(resid)) {
                        findItem = chartletInfo;
                        position = i;
                    }
                }

                if (findItem != null) {
                    // Stored on the item even when the row is off screen, so convert shows it on
                    // the next bind; a fraction of 0.42 becomes 42.
                    findItem.setProgress(progress * 100);
                    // The cast holds because onViewCreated installs a GridLayoutManager.
                    int firstItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // only visible items are updated; arg2 is the adapter position of the item
                    if (position >= firstItemPosition && position <= lastItemPosition) {
                        // The view change is handed to mHandler rather than made here.
                        Message message = Message.obtain();
                        message.obj = findItem;
                        message.what = MSG_UPDATE_PROGRESS;
                        message.arg1 = (int) (progress * 100);
                        message.arg2 = position;
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onCompleted(String resid, boolean success, String url, final String loadUrl) {
                final RecyclerView recyclerView = mRecyclerView.get();
                if (null == recyclerView) {
                    return;
                }
                int position = -1;
                Chartlet.ChartletInfo findItem = null;
                for (int i = 0; i < getData().size(); i++) {
                    Chartlet.ChartletInfo chartletInfo = getData().get(i);
                    if (chartletInfo.getResId().equals(resid)) {
                        findItem = chartletInfo;
                        position = i;
                    }
                }

                if (findItem != null) {
                    // The model is updated first, so a row bound later shows the final state even
                    // if no message is sent.
                    findItem.setDownloading(false);
                    findItem.setDownloaded(success);

                    int firstItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    if (position >= firstItemPosition && position <= lastItemPosition) {
                        Message message = Message.obtain();
                        message.obj = findItem;
                        message.what = MSG_COMPLETED;
                        // Success travels as 1 or 0 in arg1. For 0 the handler brings back the
                        // download button.
                        message.arg1 = success ? 1 : 0;
                        message.arg2 = position;
                        mHandler.sendMessage(message);
                    }

                }
            }
        };

        public MyAdapter(List<Chartlet.ChartletInfo> data, RecyclerView recyclerView, ChartletNewestFragment fragment) {
            super(R.layout.chartlet_item_layout, data);
            // Redraws one row: it finds the holder by adapter position, and returns if the row is
            // no longer bound.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int position = msg.arg2;
                    final RecyclerView recyclerView = mRecyclerView.get();
                    if (null == recyclerView) {
                        return;
                    }
                    Chartlet.ChartletInfo chartletInfo = (Chartlet.ChartletInfo) msg.obj;

                    BaseViewHolder vh = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (null ==  vh) {
                        return;
                    }
                    View progress_layout = (View) vh.getView(R.id.progress_layout);
                    View apply_button = (View)vh.getView(R.id.apply_button);
                    if (null == progress_layout || null == apply_button) {
                        return;
                    }

                    TextView download_button = (TextView) vh.getView(R.id.download_button);
                    final ProgressBar progressBar = (ProgressBar) vh.getView(R.id.progress);
                    final TextView progress_text = (TextView) vh.getView(R.id.progress_text);

                    if (msg.what == MSG_UPDATE_PROGRESS) {
                        progress_layout.setVisibility(View.VISIBLE);
                        download_button.setVisibility(View.GONE);
                        apply_button.setVisibility(View.GONE);
                        // Reads the percentage stored on the item rather than msg.arg1; both hold
                        // the same scaled value.
                        progressBar.setProgress((int) chartletInfo.getProgress());
                        progress_text.setText((int) chartletInfo.getProgress() + "%");
                    } else {
                        // On success the apply button is shown, and the download button returns
                        // only if no file exists at the chartlet path.
                        if (msg.arg1 == 1) {
                            chartletInfo.setDownloading(false);
                            progress_layout.setVisibility(View.GONE);
                            apply_button.setVisibility(View.VISIBLE);
                            final boolean isSuccess = checkFileExist(DownloadPaths.getFilePath(chartletInfo.getResId(), DownloadPaths.FileType.CHARTLET));
                            if (!isSuccess) {
                                download_button.setVisibility(View.VISIBLE);
                            } else {
                                download_button.setVisibility(View.GONE);
                            }
                        } else {
                            chartletInfo.setDownloading(false);
                            progress_layout.setVisibility(View.GONE);
                            download_button.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            // Only the application context is kept, so the adapter holds no activity beyond its
            // weak fragment reference.
            mContext = fragment.getActivity().getApplicationContext();
            mRecyclerView = new WeakReference<>(recyclerView);
            mFragment = new WeakReference<>(fragment);

            // This registration lasts until unregisterDownloadCallback is called, from onDestroy
            // or when a new view replaces this adapter.
            ChartletDownloadManager.getInstance(mContext).addDownloadCallback(mDownloadCallback);
            // Custom footer whose loading, failed and end states map to views in the load-more
            // layout.
            setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.updateview_load_more_view;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.loading;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.loadfailed;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.loadend;
                }
            });
        }

        @Override
        public void addData(List<Chartlet.ChartletInfo> data) {
            // Items already queued in the manager for tab page 4, the value setTabPage uses below,
            // start in the downloading state.
            for (Chartlet.ChartletInfo info : data) {
                if (ChartletDownloadManager.getInstance(mContext).isInDownloadQueue(info, 4)) {
                    info.setDownloading(true);
                }
            }
            super.addData(data);
        }

        @Override
        public void setNewData(List<Chartlet.ChartletInfo> data) {
            ChartletDownloadManager.getInstance(mContext);
            // Same marking as addData, applied to a replacement list from a refresh.
            for (Chartlet.ChartletInfo info : data) {
                if (ChartletDownloadManager.getInstance(mContext).isInDownloadQueue(info, 4)) {
                    info.setDownloading(true);
                }
            }
            super.setNewData(data);
        }

        /**
         * Picks one of three states: progress while downloading, apply when the file exists,
         * otherwise download.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final Chartlet.ChartletInfo item) {
            final ImageView imageView = (ImageView) helper.getView(R.id.chartlet_view);
            final TextView download_button = (TextView) helper.getView(R.id.download_button);
            final TextView apply_button = (TextView) helper.getView(R.id.apply_button);
            final RelativeLayout progress_layout = (RelativeLayout) helper.getView(R.id.progress_layout);
            final ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress);
            final TextView progress_text = (TextView) helper.getView(R.id.progress_text);
            final RatingBar ratingBar = (RatingBar) helper.getView(R.id.rating);

            if (item.isDownloading()) {
                download_button.setVisibility(View.GONE);
                apply_button.setVisibility(View.GONE);
                progress_layout.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) item.getProgress());
                progress_text.setText((int) item.getProgress() + "%");
            } else {
                final boolean isSuccess = FileUtil.fileExists(DownloadPaths.getFilePath(item.getResId(), DownloadPaths.FileType.CHARTLET));
                if (isSuccess) {
                    download_button.setVisibility(View.GONE);
                    apply_button.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                } else {
                    download_button.setVisibility(View.VISIBLE);
                    apply_button.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.GONE);
                }
            }
            ratingBar.setRating(item.getScore());
            // Loads the preview with a placeholder shown until the image arrives.
            Glide.with(mContext).load(item.getPreviewImageUrl()).placeholder(R.drawable.chartlet_market_item_default_bg).centerCrop().into(imageView);

            // Applies if the file is present: it stores the local path, broadcasts the item
            // locally and finishes the activity. Otherwise it starts a download, unless one is
            // already running.
            apply_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filePath = DownloadPaths.getFilePath(item.getResId(), DownloadPaths.FileType.CHARTLET);
                    boolean fileExist = checkFileExist(filePath);

                    if (fileExist) {
                        ChartletNewestFragment fragment = mFragment.get();
                        if (null != fragment) {
                            Intent broadcast = new Intent("broad_chartlet_apply");
                            item.setImageLocalPath(DownloadPaths.getFilePath(item.getResId(), DownloadPaths.FileType.CHARTLET));
                            broadcast.putExtra("key_chartlet", item);
                            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(broadcast);
                            fragment.getActivity().finish();
                        }

                    } else {
                        if (!item.isDownloading()) {
                            progress_layout.setVisibility(View.VISIBLE);
                            apply_button.setVisibility(View.GONE);
                            download_button.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            progress_text.setText("0%");
                            item.setDownloading(true);
                            item.setTabPage(4);
                            ChartletDownloadManager.getInstance(mContext).startDownload(item);
                        }
                    }
                }
            });

            // Switches the row to 0% progress at once and starts the download without waiting for
            // any callback.
            download_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setDownloading(true);
                    progress_layout.setVisibility(View.VISIBLE);
                    apply_button.setVisibility(View.GONE);
                    download_button.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    progress_text.setText("0%");
                    item.setTabPage(4);

                    ChartletDownloadManager.getInstance(mContext).startDownload(item);
                }
            });

        }

        /**
         * Plain existence check on the path; convert uses FileUtil.fileExists for the same test.
         */
        final boolean checkFileExist(String filePath) {
            File file = new File(filePath);
            boolean fileExist = file.exists();
            return fileExist;
        }


        /**
         * Stops manager callbacks to this adapter; mContext is set in the constructor, so the
         * guard only matters before that point.
         */
        public void unregisterDownloadCallback() {
            if (null != mContext) {
                ChartletDownloadManager.getInstance(mContext).removeDownloadCallback(mDownloadCallback);
            }
        }

    }
}
