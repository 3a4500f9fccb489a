/*
 * Shows a three-column grid of "hot" chartlet-with-text items and lets the user download one or
 * apply it to the editor. Pages of 15 are requested through a creator; the result lands in a
 * store, and the store's change event arrives here over the event bus. That event then replaces
 * the adapter's data on a refresh or appends it on a load-more. The refresh and load-more paths
 * share the paging cursor and three flags, so a refresh asked for during a load-more waits until
 * that load ends. The adapter listens to the download manager and pushes progress and completion
 * onto visible rows through a Handler.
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
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.zendelia.android.R;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.biz.editor.download.ChartletTextDownloadManager;
import com.zendelia.android.biz.editor.http.chartletwithtext.action.ChartletTextCreator;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;
import com.zendelia.android.biz.editor.http.chartletwithtext.store.ChartletTextStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AbstractDownloadQueue;
import unnamed.DownloadPaths;
import unnamed.EventBus;
import unnamed.FileUtil;
import unnamed.AppUtils;
import com.bumptech.glide.Glide;
import unnamed.RefreshListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BaseViewFragment;

public class ChartletTextHotFragment extends BaseViewFragment
        implements RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;

    private ChartletTextCreator mCreator;
    private ChartletTextStore mStore;
    private MyAdapter mAdapter;
    /**
     * Shared bus that carries the store's change events. It is registered with this fragment and
     * the store in onStart and unregistered in onDestroy.
     */
    private EventBus mDispathcer;

    /**
     * Paging cursor taken from the last non-empty page. "0" or "" means no further page, and it
     * stays unset until the first non-empty result arrives.
     */
    private String mAfter;
    /**
     * True while a first-page request is outstanding. OnStoreChane reads it to choose between
     * replacing and appending rows.
     */
    private boolean mRefresh;
    /**
     * True from a load-more request until any of its outcomes calls finishLoadMore. While it is
     * set, onRefresh only defers.
     */
    private boolean mLoadingMore;
    /**
     * Records a refresh asked for during a load-more so finishLoadMore can replay it once.
     */
    private boolean mRefreshPending;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Runs from onCreate so the bus, creator and store exist before onStart registers them and
     * before onViewCreated triggers the first request.
     */
    private void initData() {
        mDispathcer = EventBus.getInstance();
        mCreator = new ChartletTextCreator(mDispathcer);
        mStore = new ChartletTextStore();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        GridLayoutManager layoutManager =
                new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        // A recreated view builds a new adapter, so the old adapter's download callback is removed
        // first. Otherwise the manager would keep updating a list that is no longer shown.
        if (mAdapter != null) {
            mAdapter.unregisterDownloadCallback();
        }
        mAdapter = new MyAdapter(null, mRecyclerView, this);
        // Matches the page size "15" passed with every list request.
        mAdapter.setAutoLoadMoreSize(15);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemViewCacheSize(0);
        // Posted so the refresh indicator is turned on after the layout is attached, and the first
        // page is requested right away.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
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
        mDispathcer.register(this, mStore);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int createView() {
        return R.layout.chartlet_text_hot_layout;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDispathcer.unregister(this, mStore);
        if (mAdapter != null) {
            mAdapter.unregisterDownloadCallback();
        }
    }

    /**
     * Fetches the next page only while the cursor names one. For example, with mAfter "abc" it
     * requests 15 items after "abc"; once the cursor is "0" or "", the adapter is told that
     * loading has ended.
     */
    @Override
    public void onLoadMoreRequested() {
        new StringBuilder("onLoadMoreRequested : after = ").append(mAfter);
        if (!mAfter.equals("0") && !mAfter.equals("")) {
            mLoadingMore = true;
            mCreator.getChartletTextHotList(mStore.hashCode(), mAfter, "15");
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Defers itself while a load-more is running, so the two results never overlap. Otherwise it
     * marks a refresh and asks for the first page with cursor "0".
     */
    @Override
    public void onRefresh() {
        if (mLoadingMore) {
            mRefreshPending = true;
            return;
        }
        mRefresh = true;
        mCreator.getChartletTextHotList(mStore.hashCode(), "0", "15");
    }

    /**
     * Called on every load-more outcome, whether success, empty page or error. It clears the flag
     * and replays any deferred refresh, which then sets mRefresh and starts a new first-page
     * request.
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
     * Handles store changes posted on the bus. Events from other store instances are dropped by
     * validStore, so only results for this fragment's own requests are applied.
     */
    @Subscribe
    public void OnStoreChane(ChartletTextStore.ChartletTextChangeEvent event) {
        if (event != null) {
            if (event.validStore(mStore)) {
                String type = event.getOperationType();
                if (type.equals("action_chartlet_text_hot_list")) {
                    ChartletText data = mStore.getHotResult();
                    // A page counts as data only when its list is non-null and non-empty. Only
                    // then does the cursor advance.
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        mAfter = data.getAfter();
                        if (mRefresh) {
                            // mRefresh is true here, so the toggle clears it and the next result
                            // is treated as a load-more page.
                            mRefresh = !mRefresh;
                            new StringBuilder("getHotResult setNewData : ").append(data.getList().size());
                            mAdapter.setNewData(data.getList());
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            new StringBuilder("getHotResult addData : ").append(data.getList().size());
                            mAdapter.addData(data.getList());
                            // Order matters: the adapter's load-more state is closed before
                            // finishLoadMore may start a deferred refresh.
                            mAdapter.loadMoreComplete();
                            finishLoadMore();
                        }
                    } else {
                        // An empty or missing page sets the cursor to "0", so every later
                        // onLoadMoreRequested ends immediately until a refresh returns data. Both
                        // the refresh indicator and load-more are stopped, since either request
                        // could have produced this page.
                        mAfter = "0";
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreEnd();
                        finishLoadMore();
                    }

                } else if (type.equals("action_chartlet_text_hot_list_error")) {
                    // A failed refresh only stops the indicator and keeps the old rows. A failed
                    // load-more marks the adapter's load-more as failed and releases any deferred
                    // refresh.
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

    }

    /**
     * Binds each item row and keeps row state in step with the download manager through a callback
     * registered in the constructor. Row state is kept on the item objects, whose downloading,
     * progress and local paths are read back in convert.
     */
    static class MyAdapter extends BaseQuickAdapter<ChartletText.ChartletTextInfo, BaseViewHolder> {

        /**
         * what codes for mHandler. With MSG_UPDATE_PROGRESS, arg1 is a percent; with
         * MSG_COMPLETED, arg1 is 1 or 0 for success. arg2 is always the row's index among the
         * RecyclerView's attached children.
         */
        public final int MSG_UPDATE_PROGRESS = 0;
        public final int MSG_COMPLETED = 1;
        /**
         * Weak references, because the callback stays registered with the manager and should not
         * keep the list or fragment reachable on its own.
         */
        WeakReference<RecyclerView> mRecyclerView;
        WeakReference<ChartletTextHotFragment> mFragment;
        Context mContext;
        Handler mHandler;

        public MyAdapter(List<ChartletText.ChartletTextInfo> data, RecyclerView recyclerView,
                         ChartletTextHotFragment fragment) {
            super(R.layout.chartlet_item_layout, data);

            // Built in the constructor, which runs from onViewCreated, so messages are handled on
            // the UI thread's looper where view changes are allowed.
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    int arg1 = msg.arg1;
                    RecyclerView recyclerView = mRecyclerView.get();
                    if (recyclerView == null) {
                        return;
                    }
                    // arg2 is the item's index among the visible children
                    View itemView = recyclerView.getChildAt(msg.arg2);
                    // The row may have scrolled away, or the children may have changed, between
                    // sending and handling the message.
                    if (itemView == null) {
                        return;
                    }
                    TextView downloadButton = (TextView) itemView.findViewById(R.id.download_button);
                    TextView applyButton = (TextView) itemView.findViewById(R.id.apply_button);
                    RelativeLayout progressLayout =
                            (RelativeLayout) itemView.findViewById(R.id.progress_layout);
                    ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progress);
                    TextView progressText = (TextView) itemView.findViewById(R.id.progress_text);
                    switch (msg.what) {
                        case MSG_UPDATE_PROGRESS:
                            progress.setProgress(arg1);
                            progressText.setText(arg1 + "%");
                            break;
                        case MSG_COMPLETED:
                            progressLayout.setVisibility(View.GONE);
                            progress.setProgress(0);
                            // Success swaps the download button for the apply button. A failure
                            // shows the download button again so the user can retry.
                            if (arg1 == 1) {
                                downloadButton.setVisibility(View.GONE);
                                applyButton.setVisibility(View.VISIBLE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                                applyButton.setVisibility(View.GONE);
                            }
                            break;
                    }

                }
            };
            // The application context is used because it is handed to the long-lived download
            // manager and to Glide.
            mContext = fragment.getActivity().getApplicationContext();
            mRecyclerView = new WeakReference<RecyclerView>(recyclerView);
            mFragment = new WeakReference<ChartletTextHotFragment>(fragment);

            // Paired with unregisterDownloadCallback, which the fragment calls before replacing
            // the adapter and in onDestroy.
            ChartletTextDownloadManager.getInstance(mContext)
                    .addDownloadCallback(mDownloadCallback);
            setLoadMoreView(new SimpleLoadMoreView());
        }

        private ChartletTextDownloadManager.DownloadCallback mDownloadCallback =
                new ChartletTextDownloadManager.DownloadCallback() {

                    @Override
                    public void onStatus(String resId, AbstractDownloadQueue.DownloadStatus status) {

                    }

                    // progress is a fraction. For example, 0.42 is stored on the item as 42.0, so
                    // a later convert shows the same value, and is sent as arg1 42.
                    @Override
                    public void onProgress(String resId, float progress) {
                        RecyclerView recyclerView = mRecyclerView.get();
                        if (recyclerView == null) {
                            return;
                        }
                        // With no attached children, no row view can be updated.
                        if (!(recyclerView.getChildCount() != 0)) {
                            return;
                        }
                        ChartletText.ChartletTextInfo setInfo = null;
                        int index = -1;
                        // Scans the whole list, so if a resId appears twice the last match wins.
                        for (int i = 0; i < getData().size(); i++) {
                            ChartletText.ChartletTextInfo info = getData().get(i);
                            if (info.getResId().equals(resId)) {
                                index = i;
                                setInfo = info;
                            }
                        }
                        if (setInfo == null) {
                            return;
                        }
                        setInfo.setProgress(progress * 100);
                        int firstItem = ((GridLayoutManager)recyclerView
                                .getLayoutManager()).findFirstVisibleItemPosition();
                        int lastItem = ((GridLayoutManager)recyclerView
                                .getLayoutManager()).findLastVisibleItemPosition();

                        // Only visible rows get a message; off-screen rows pick up the stored
                        // progress when convert binds them. For example, with first visible 6 and
                        // index 8, arg2 is 2, the third attached child.
                        if ((index >= firstItem) && (index <= lastItem)) {
                            // Get the view which need to refresh
                            Message msg = Message.obtain();
                            msg.obj = setInfo;
                            msg.what = MSG_UPDATE_PROGRESS;
                            msg.arg1 = (int) (progress * 100);
                            msg.arg2 = index - firstItem;
                            mHandler.sendMessage(msg);

                        }

                    }

                    // Copies the downloaded local paths into the matching list item and clears its
                    // downloading state. The visible row is then switched through the Handler.
                    @Override
                    public void onCompleted(String resId, boolean completed,
                                            ChartletText.ChartletTextInfo setInfo) {
                        RecyclerView recyclerView = mRecyclerView.get();
                        if (recyclerView == null) {
                            return;
                        }
                        ChartletText.ChartletTextInfo info = null;
                        int index = -1;
                        for (int i = 0; i < getData().size(); i++) {
                            ChartletText.ChartletTextInfo thisInfo = getData().get(i);
                            if (thisInfo.getResId().equals(resId)) {
                                thisInfo.setImageLocalPath(setInfo.getImageLocalPath());
                                thisInfo.setTextFontLocalPath(setInfo.getTextFontLocalPath());
                                info = thisInfo;
                                index = i;
                            }
                        }

                        // Builds a status line whose result is discarded, so it has no effect.
                        new StringBuilder("ChartletTextHotFragment ::: onCompleted : success = ")
                                .append(completed).append("  ").append(info == null)
                                .append("  resId = ").append(resId)
                                .append("  font local path = ").append(setInfo.getTextFontLocalPath())
                                .append("   chartlet local path = ").append(setInfo.getImageLocalPath());

                        if (info == null) {
                            return;
                        }

                        // Both flags are set whether or not the download succeeded. completed only
                        // decides, through arg1, which button the visible row shows.
                        info.setDownloading(false);
                        info.setDownloaded(true);

                        int firstItem = ((GridLayoutManager)recyclerView.getLayoutManager())
                                .findFirstVisibleItemPosition();
                        int lastItem = ((GridLayoutManager)recyclerView.getLayoutManager())
                                .findLastVisibleItemPosition();

                        // Same child-index mapping as in onProgress: arg2 is the offset from the
                        // first visible position.
                        if ((index >= firstItem) && (index <= lastItem)) {
                            // Get the view which need to refresh
                            Message msg = Message.obtain();
                            msg.obj = info;
                            msg.what = MSG_COMPLETED;
                            msg.arg1 = completed ? 1 : 0;
                            msg.arg2 = index - firstItem;
                            mHandler.sendMessage(msg);
                        }
                    }
                };

        /**
         * Items the manager still has queued under tab page 3 are marked downloading before being
         * added. convert then shows their progress instead of a download button. 3 is the same tab
         * page this adapter sets when it starts a download.
         */
        @Override
        public void addData(List<ChartletText.ChartletTextInfo> newData) {
            for (ChartletText.ChartletTextInfo info : newData) {
                if (ChartletTextDownloadManager.getInstance(mContext).isInDownloadQueue(info, 3)) {
                    info.setDownloading(true);
                }
            }
            super.addData(newData);
        }

        /**
         * Same queue check as addData, applied to a full replacement list on refresh.
         */
        @Override
        public void setNewData(List<ChartletText.ChartletTextInfo> data) {
            ChartletTextDownloadManager.getInstance(mContext);
            for (ChartletText.ChartletTextInfo info : data) {
                if (ChartletTextDownloadManager.getInstance(mContext).isInDownloadQueue(info, 3)) {
                    info.setDownloading(true);
                }
            }
            super.setNewData(data);
        }

        /**
         * Each row is in one of three states. Downloading shows the progress from the item. Files
         * missing shows the download button. Files present shows the apply button.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final ChartletText.ChartletTextInfo info) {
            ImageView imageView = helper.getView(R.id.chartlet_view);
            final TextView downloadButton = helper.getView(R.id.download_button);
            final TextView applyButton = helper.getView(R.id.apply_button);
            final RelativeLayout progressLayout = helper.getView(R.id.progress_layout);
            final ProgressBar progress = helper.getView(R.id.progress);
            final TextView progressText = helper.getView(R.id.progress_text);

            final RatingBar ratingBar = helper.getView(R.id.rating);
            if (info.isDownloading()) {
                downloadButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progress.setProgress((int)info.getProgress());
                progressText.setText((int)info.getProgress() + "%");
            } else {
                String fontPath = DownloadPaths
                        .getFilePath(info.getTextFontId(), DownloadPaths.FileType.TYPE_FACE);
                // Asks for a download when the chartlet file is absent, or when the item names a
                // font whose file is absent. Unlike checkFileExist, this ignores the font URL.
                if (!FileUtil.fileExists(DownloadPaths
                        .getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET))
                        || (!AppUtils.isEmpty(info.getTextFontId()) && !FileUtil.fileExists(fontPath)
                    )) {
                    downloadButton.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.GONE);
                    applyButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
            ratingBar.setRating(info.getScore());
            Glide.with(mContext).load(info.getPreviewImageUrl())
                    .placeholder(R.drawable.chartlet_market_item_default_bg).centerCrop().into(imageView);

            // Apply checks the files again at click time. If they are present, it fills in the
            // local paths, sends the item on the "broad_chartlet_text_apply" local broadcast and
            // finishes the hosting activity. If they are missing, it starts a download unless one
            // is already running.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkFileExist(info)) {
                        ChartletTextHotFragment fragment = mFragment.get();
                        if (fragment != null) {
                            Intent intent = new Intent("broad_chartlet_text_apply");
                            info.setImageLocalPath(DownloadPaths
                                    .getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET));
                            if (!AppUtils.isEmpty(info.getTextFontId())) {
                                info.setTextFontLocalPath(DownloadPaths
                                        .getFilePath(info.getTextFontId(), DownloadPaths.FileType.TYPE_FACE));
                            }
                            intent.putExtra("key_chartlet_text", info);
                            // Does nothing if the fragment has been collected, since the broadcast
                            // and finish need its activity.
                            LocalBroadcastManager.getInstance(fragment.getActivity())
                                    .sendBroadcast(intent);
                            fragment.getActivity().finish();
                        }
                    } else if (!info.isDownloading()) {
                        progressLayout.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        progress.setProgress(0);
                        progressText.setText("0%");
                        info.setDownloading(true);
                        // Tagging tab page 3 lets addData and setNewData recognise this download
                        // in the manager's queue after the list reloads.
                        info.setTabPage(3);
                        ChartletTextDownloadManager.getInstance(mContext).startDownload(info);
                    }
                }
            });

            // If the files are missing, the row switches to 0% progress and a download starts. If
            // they already exist, for example downloaded by another screen, it only switches to
            // the apply button.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkFileExist(info)) {
                        progressLayout.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        progress.setProgress(0);
                        progressText.setText("0%");
                        info.setDownloading(true);
                        info.setTabPage(3);
                        ChartletTextDownloadManager.getInstance(mContext).startDownload(info);
                    } else {
                        applyButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                    }

                }
            });
        }

        /**
         * True when the chartlet file exists and either no font is needed or the font file exists
         * too. A font counts as needed only when both its id and URL are non-empty. For example, a
         * chartlet that exists with font id "f1" and an empty URL gives true; with a URL but no
         * font file it gives false.
         */
        final boolean checkFileExist(ChartletText.ChartletTextInfo info) {
            String path = DownloadPaths
                    .getFilePath(info.getResId(), DownloadPaths.FileType.CHARTLET);
            if(new File(path).exists()) {
                if (AppUtils.isEmpty(info.getTextFontId())
                        || AppUtils.isEmpty(info.getTextFontUrl())) {
                    return true;
                } else {
                    String pathT = DownloadPaths
                            .getFilePath(info.getTextFontId(), DownloadPaths.FileType.TYPE_FACE);
                    if (new File(pathT).exists()) {
                        return true;
                    }
                }
            }

            return false;
        }

        public void unregisterDownloadCallback() {
            if (mContext != null) {
                ChartletTextDownloadManager.getInstance(mContext)
                        .removeDownloadCallback(mDownloadCallback);
            }

        }

    }

}
