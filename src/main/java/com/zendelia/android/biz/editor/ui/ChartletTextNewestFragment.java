/*
 * Shows the newest text stickers in a three-column grid with pull-to-refresh and paged loading,
 * and lets the user download and apply each one. Page requests go out through the creator, and the
 * results come back as store-change events on the event bus, which reach the fragment only while
 * it is registered from onStart. The mRefresh and mLoadingMore flags decide whether a page
 * replaces the list or extends it. The nested adapter binds each row from its download state and
 * the files on disk, starts downloads, and listens to the download manager singleton. Progress and
 * completion callbacks are filtered to visible rows and handed to a Handler that updates those
 * rows; applying a downloaded item broadcasts it locally and finishes the activity.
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
import com.zendelia.android.biz.editor.download.ChartletTextDownloadManager;
import com.zendelia.android.biz.editor.http.chartletwithtext.action.ChartletTextCreator;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;
import com.zendelia.android.biz.editor.http.chartletwithtext.store.ChartletTextStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AbstractDownloadQueue;
import unnamed.AppUtils;
import unnamed.BaseViewFragment;
import unnamed.DownloadPaths;
import unnamed.EventBus;
import unnamed.FileUtil;
import unnamed.RefreshListener;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

public class ChartletTextNewestFragment extends BaseViewFragment implements RefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    /**
     * Shared event bus instance; the same bus is handed to the creator and is used to register
     * this fragment together with its store.
     */
    private EventBus mDispathcer;
    private ChartletTextNewestFragment.MyAdapter mAdapter;
    private ChartletTextCreator mCreator;
    private ChartletTextStore mStore;
    /**
     * Paging cursor taken from the last non-empty page. "0" or "" means there is no further page,
     * so load-more ends instead of sending a request. Example: if a refresh returns after "120",
     * the next load-more sends "120"; if a page comes back empty, the cursor becomes "0" and the
     * following load-more stops at once.
     */
    private String mAfter;
    /**
     * True while a first-page request is in flight; it tells the store-change handler to replace
     * the list rather than append to it.
     */
    private boolean mRefresh;
    /**
     * Set while a load-more request is in flight. A pull-to-refresh that arrives meanwhile only
     * sets mRefreshPending, and finishLoadMore replays it after the load-more reply, so the two
     * replies never share the single mRefresh flag.
     */
    private boolean mLoadingMore;
    private boolean mRefreshPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus, creator and store are built here rather than with the view, so they survive view
        // recreation; onStart registers them and the posted first request uses them.
        initData();
    }

    private void initData() {
        mDispathcer = EventBus.getInstance();
        mCreator = new ChartletTextCreator(mDispathcer);
        mStore = new ChartletTextStore();
    }

    @Override
    protected int createView() {
        return R.layout.chartlet_text_hot_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // When the view is recreated a new adapter is built, so the old adapter's callback is
        // removed from the download manager first; otherwise it would keep receiving download
        // events.
        if(mAdapter != null){
            mAdapter.unregisterDownloadCallback();
        }
        // Starts empty; the first page arrives later through the store event.
        mAdapter = new MyAdapter(null,mRecyclerView,this);
        mAdapter.setAutoLoadMoreSize(15);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // No off-screen row views are cached, so rows outside the visible range are rebound
        // through convert when they return.
        mRecyclerView.setItemViewCacheSize(0);

        // Posted so it runs once the layout is attached. The spinner is shown, and the first page
        // (cursor "0") is requested with mRefresh set, so the reply is handled as a refresh.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mRefresh = true;
                mAfter = "0";
                mCreator.getChartletTextNewList(mStore.hashCode(),mAfter,"15");
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onDestroy; store events are delivered only while this
        // registration is active.
        mDispathcer.register(this, mStore);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDispathcer.unregister(this, mStore);
        if(mAdapter != null){
            mAdapter.unregisterDownloadCallback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadMoreRequested() {
        new StringBuilder("onLoadMoreRequested : after = ").append(mAfter);
        // No further page when the cursor is "0" (before the first reply or after an empty page)
        // or empty, so the adapter is told that loading has ended instead of a request being sent.
        if(!mAfter.equals("0") && !mAfter.equals("")){
            mLoadingMore = true;
            mCreator.getChartletTextNewList(mStore.hashCode(),mAfter,"15");
        }else{
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a load-more is deferred rather than dropped; finishLoadMore starts it
        // after the load-more reply has been handled.
        if(mLoadingMore){
            mRefreshPending = true;
            return;
        }
        mRefresh = true;
        // A refresh always asks for the first page with cursor "0"; mAfter is replaced only when
        // the reply arrives.
        mCreator.getChartletTextNewList(mStore.hashCode(),"0","15");
    }

    /**
     * Runs on each reply path that can end a load-more (appended page, empty page, error), so a
     * deferred refresh always gets its turn.
     */
    private void finishLoadMore() {
        mLoadingMore = false;
        if(mRefreshPending){
            mRefreshPending = false;
            onRefresh();
        }
    }

    @Subscribe
    public void OnStoreChane(ChartletTextStore.ChartletTextChangeEvent event) {
        // Only events whose validStore check accepts this fragment's store are handled; events for
        // other store instances are ignored.
        if (event != null && event.validStore(mStore)) {
            String type = event.getOperationType();
            if (type.equals("action_chartlet_text_new_list")) {
                ChartletText result = mStore.getNewResult();
                // A non-empty page advances the cursor; a null or empty list falls through to the
                // else branch, which resets the cursor to "0".
                if(result != null && result.getList() != null && result.getList().size() > 0){
                    mAfter = result.getAfter();
                    // mRefresh picks the branch: a refresh reply clears the flag, replaces the
                    // data, re-enables load-more and stops the spinner; any other reply is
                    // appended and completes the load-more.
                    if(mRefresh){
                        mRefresh = !mRefresh;
                        new StringBuilder("getNewResult setNewData : ").append(result.getList().size());
                        mAdapter.setNewData(result.getList());
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }else {
                        new StringBuilder("getNewResult addData : ").append(result.getList().size());
                        mAdapter.addData(result.getList());
                        mAdapter.loadMoreComplete();
                        finishLoadMore();
                    }
                }else{
                    // Empty result for either kind of request: the spinner stops and the footer
                    // shows the end state.
                    mAfter = "0";
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    finishLoadMore();
                }
            } else if (type.equals("action_chartlet_text_new_list_error")) {
                // A failed refresh only stops the spinner and keeps the current rows; a failed
                // load-more shows the footer's fail view.
                if(mRefresh){
                    mRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }else {
                    mAdapter.loadMoreFail();
                    finishLoadMore();
                }
            }
        }
    }

    /**
     * Binds sticker rows and keeps them in step with the download manager singleton. It holds the
     * list and the fragment only through weak references, so the callbacks registered with the
     * manager return early once either is gone.
     */
    static class MyAdapter extends BaseQuickAdapter<ChartletText.ChartletTextInfo, BaseViewHolder>{
        /**
         * Message codes for mHandler: arg1 carries the percent or a 1/0 success flag, and arg2
         * carries the adapter position.
         */
        public final int MSG_UPDATE_PROGRESS = 0;
        public final int MSG_COMPLETED = 1;
        private ChartletTextDownloadManager.DownloadCallback mDownloadCallback;
        Handler mHandler;
        Context mContext;
        WeakReference<RecyclerView> mRecyclerView;
        WeakReference<ChartletTextNewestFragment> mFragment;
        public MyAdapter(List<ChartletText.ChartletTextInfo> data,RecyclerView recyclerView , ChartletTextNewestFragment fragment) {
            super(R.layout.chartlet_item_layout,data);
            mDownloadCallback = new ChartletTextDownloadManager.DownloadCallback() {
                @Override
                public void onStatus(String resid, AbstractDownloadQueue.DownloadStatus status) {

                }

                @Override
                public void onProgress(String resid, float progress) {
                    // Progress is ignored when the list is gone or currently shows no rows.
                    RecyclerView recyclerView = mRecyclerView.get();
                    if(recyclerView == null || recyclerView.getChildCount() == 0){
                        return;
                    }
                    ChartletText.ChartletTextInfo temp = null;
                    int position = -1;
                    // Linear scan by resource id over all loaded items; when ids repeat, the last
                    // match supplies the item and the position.
                    for(int i = 0 ; i<getData().size(); i++){
                        ChartletText.ChartletTextInfo info = getData().get(i);
                        if(info.getResId().equals(resid)){
                            position = i;
                            temp = info;
                        }
                    }
                    if(temp != null ){
                        // Progress is stored on the item as a percentage (0.37 becomes 37), so
                        // convert can redraw it when the row scrolls back into view.
                        temp.setProgress(progress * 100);
                        int startIndex = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int endIndex = ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Only rows inside the visible range get a message; off-screen rows pick
                        // up the stored state when they are rebound.
                        if(position >= startIndex && position <= endIndex){
                            Message message = Message.obtain();
                            message.obj = temp;
                            message.what = MSG_UPDATE_PROGRESS;
                            message.arg1 = (int) (progress * 100);
                            message.arg2 = position;
                            // Row views are never touched here; the update is posted to mHandler,
                            // which runs on the looper of the thread that created the adapter.
                            mHandler.sendMessage(message);
                            new StringBuilder("onProgress : ").append(progress).append("  position = ").append(message.arg2);
                        }
                    }
                }

                @Override
                public void onCompleted(String resId, boolean success, ChartletText.ChartletTextInfo object) {
                    RecyclerView recyclerView = mRecyclerView.get();
                    if(recyclerView == null ){
                        return;
                    }
                    ChartletText.ChartletTextInfo temp = null;
                    int position = -1;
                    for(int i = 0 ; i<getData().size(); i++){
                        ChartletText.ChartletTextInfo info = getData().get(i);
                        if(info.getResId().equals(resId)){
                            position = i;
                            temp = info;
                        }
                    }
                    new StringBuilder("onCompleted : success = ").append(success).append("  ").append(temp == null)
                            .append("  resId = ").append(resId);
                    if(temp != null ){
                        // The item leaves the downloading state whatever the outcome; the
                        // message's arg1 tells the handler which button to show.
                        temp.setDownloading(false);
                        temp.setDownloaded(true);
                        int startIndex = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int endIndex = ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        new StringBuilder("onProgress : startIndex = ").append(startIndex)
                                .append("   endIndex = ").append(endIndex);
                        if(position >= startIndex && position <= endIndex) {
                            Message message = Message.obtain();
                            message.obj = temp;
                            message.what = MSG_COMPLETED;
                            message.arg1 =  (success ? 1:0);
                            message.arg2 = position;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            };
            // The default constructor binds this Handler to the current thread's looper; the
            // adapter is created in onViewCreated, so row updates run on that thread.
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg == null)
                        return;
                    ChartletText.ChartletTextInfo temp = (ChartletText.ChartletTextInfo) msg.obj;
                    if(temp == null)
                        return;
                    RecyclerView recyclerView = mRecyclerView.get();
                    if(recyclerView == null)
                        return;
                    // The row is looked up again by position; a row that has scrolled away returns
                    // null and the update is dropped.
                    View child = recyclerView.getLayoutManager().findViewByPosition(msg.arg2);
                    if(child == null)
                        return;
                    TextView downloadButton = (TextView) child.findViewById(R.id.download_button);
                    TextView applyButton = (TextView) child.findViewById(R.id.apply_button);
                    RelativeLayout progressLayout = (RelativeLayout) child.findViewById(R.id.progress_layout);
                    ProgressBar progressBar = (ProgressBar) child.findViewById(R.id.progress);
                    TextView progressText = (TextView) child.findViewById(R.id.progress_text);
                    switch (msg.what){
                        case MSG_UPDATE_PROGRESS:
                            new StringBuilder("updateProgress : progress = ").append(msg.arg1);
                            // arg1 is already an int percent, so the bar and the label show the
                            // same value.
                            progressBar.setProgress(msg.arg1);
                            progressText.setText(msg.arg1 + "%");
                            break;
                        case MSG_COMPLETED:
                            new StringBuilder("MSG_COMPLETED : isSuccess = ").append(msg.arg1 == 1)
                                    .append("  position = ").append(msg.arg2);
                            // On success the row switches to apply; on failure it goes back to the
                            // download button, and the progress layout is hidden in both cases.
                            if(msg.arg1 == 1){//下载成功
                                applyButton.setVisibility(View.VISIBLE);
                                downloadButton.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                            }else{
                                applyButton.setVisibility(View.GONE);
                                downloadButton.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            mContext = fragment.getActivity().getApplicationContext();
            mRecyclerView = new WeakReference<RecyclerView>(recyclerView);
            mFragment = new WeakReference<>(fragment);
            // The callback stays registered with the singleton until unregisterDownloadCallback
            // runs, which happens when the fragment replaces this adapter or is destroyed.
            ChartletTextDownloadManager.getInstance(mContext).addDownloadCallback(mDownloadCallback);
            // Custom footer for load-more; the three ids are the views shown for the loading,
            // failed and ended states.
            setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.chartlet_text_load_more_layout;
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
        public void addData(List<ChartletText.ChartletTextInfo> data) {
            // Items the manager already holds in its queue are marked as downloading before they
            // are added, so convert shows the progress layout instead of a download button.
            for(ChartletText.ChartletTextInfo tempResult : data){
                if(ChartletTextDownloadManager.getInstance(mContext).isInDownloadQueue(tempResult,4)){ //检测是否在下载队列中，如果是就改变状态
                    tempResult.setDownloading(true);
                }
            }
            super.addData(data);
        }

        /**
         * 加载数据
         * @param data
         */
        @Override
        public void setNewData(List<ChartletText.ChartletTextInfo> data) {
            // Same marking as addData for a full replacement; data must not be null here, and the
            // fragment passes only non-empty result lists.
            ChartletTextDownloadManager.getInstance(mContext);
            for(ChartletText.ChartletTextInfo tempResult : data){
                if(ChartletTextDownloadManager.getInstance(mContext).isInDownloadQueue(tempResult,4)){ //检测是否在下载队列中，如果是就改变状态
                    tempResult.setDownloading(true);
                }
            }
            super.setNewData(data);
        }

        /**
         * 1、检查是否下载过贴纸（文件路径是否存在）
         * 2、贴纸是否带有字体：需要检测字体是否下载
         *               2.1:带有字体 ---》直接使用
         *               2.2：没有字体 ---》下载字体
         * 3、贴纸不带有字体，仅贴纸相关；检查贴纸是否存在
         * @param helper
         * @param item
         */
        @Override
        protected void convert(BaseViewHolder helper, ChartletText.ChartletTextInfo item) {
            // Each bind decides the row's buttons from the item's state and the files on disk,
            // then sets the rating, the thumbnail and both click listeners. The listeners capture
            // this item and these views, so they are replaced on every bind.
            ImageView thumbnail = helper.getView(R.id.chartlet_view);
            TextView downloadButton = helper.getView(R.id.download_button);
            TextView applyButton = helper.getView(R.id.apply_button);
            RelativeLayout progressLayout = helper.getView(R.id.progress_layout);
            ProgressBar progressBar = helper.getView(R.id.progress);
            TextView progressText = helper.getView(R.id.progress_text);
            RatingBar ratingBar = helper.getView(R.id.rating);
            // A downloading item shows the progress layout with its stored percentage cut to an
            // int.
            if(item.isDownloading()){//正在下载
                downloadButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress((int)item.getProgress());
                progressText.setText((int)item.getProgress() + "%");
            }
            else{// 没有下载，有下载的要判断是否存在本地

                String mChartletPath = DownloadPaths.getFilePath(item.getResId(), DownloadPaths.FileType.CHARTLET);
                String mTextFontPath = DownloadPaths.getFilePath(item.getTextFontId(), DownloadPaths.FileType.TYPE_FACE);
                // Download is offered when the sticker file is missing, or when the item names a
                // font whose file is missing. Example: sticker file present, font id set, font
                // file absent still shows the download button.
                if(!FileUtil.fileExists(mChartletPath) || (!AppUtils.isEmpty(item.getTextFontId()) && !AppUtils.isEmpty(item.getTextFontId()) &&  !FileUtil.fileExists(mTextFontPath))){
                    downloadButton.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
                else {
                    downloadButton.setVisibility(View.GONE);
                    applyButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
            ratingBar.setRating(item.getScore());
            Glide.with(mContext)
                    .load(item.getPreviewImageUrl())
                    .placeholder(R.drawable.chartlet_market_item_default_bg)
                    .centerCrop()
                    .into(thumbnail);

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The files are checked again at click time; if any are missing, the click
                    // starts a download instead of applying.
                    if(checkFileExist(item)) {
                        //如果数据已经下载，发送广播到编辑也给，更新到编辑页面
                        ChartletTextNewestFragment mHot = mFragment.get();
                        if (mHot != null) {
                            Intent intent = new Intent("broad_chartlet_text_apply");
                            // Local paths are filled in before the item is sent; the font path is
                            // rewritten only when the item already carries one.
                            item.setImageLocalPath(DownloadPaths.getFilePath(item.getResId(),DownloadPaths.FileType.CHARTLET));
                            if(!AppUtils.isEmpty(item.getTextFontLocalPath())) {
                                item.setTextFontLocalPath(DownloadPaths.getFilePath(item.getTextFontId(), DownloadPaths.FileType.TYPE_FACE));
                            }
                            intent.putExtra("key_chartlet_text", item);
                            // The item goes out in a local broadcast under key_chartlet_text, and
                            // the host activity then finishes.
                            LocalBroadcastManager.getInstance(mHot.getActivity()).sendBroadcast(intent);
                            mHot.getActivity().finish();
                        }
                    }else {
                        // An idle item whose files are missing switches to progress at 0% and
                        // starts downloading; this path does not run the network check that the
                        // download button makes.
                        if(!item.isDownloading()) {//不是处于下载状态
                            progressLayout.setVisibility(View.VISIBLE);
                            applyButton.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            progressText.setText("0%");
                            item.setDownloading(true);
                            item.setTabPage(4);
                            ChartletTextDownloadManager.getInstance(mContext).startDownload(item);
                        }
                    }
                }});

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!item.isDownloading()) {//不是处于下载状态
                        // Network is checked first; when it is unavailable, the manager is called
                        // again with true and no download starts.
                        if(ChartletTextDownloadManager.getInstance(mContext).checkNetworkAvalible(false)) {
                            progressLayout.setVisibility(View.VISIBLE);
                            applyButton.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            progressText.setText("0%");
                            item.setDownloading(true);
                            item.setTabPage(4);
                            ChartletTextDownloadManager.getInstance(mContext).startDownload(item);
                        }else{
                            ChartletTextDownloadManager.getInstance(mContext).checkNetworkAvalible(true);
                        }
                    }
                }
            });
        }

        /**
         * 检查是否下载完成，检查文件存在
         * @param resultItem
         * @return
         */
        final boolean checkFileExist(ChartletText.ChartletTextInfo resultItem){
            // Unlike convert, a font is required only when both its id and its url are set; an
            // item with a font id but no url counts as present once its sticker file exists.
            boolean isExist = false;
            String mChartletPath = DownloadPaths.getFilePath(resultItem.getResId(), DownloadPaths.FileType.CHARTLET);
            File file = new File(mChartletPath);
            if(file.exists()){
                if(AppUtils.isEmpty(resultItem.getTextFontId()) || AppUtils.isEmpty(resultItem.getTextFontUrl())){
                    isExist = true;
                }else{
                    String mTextFontPath = DownloadPaths.getFilePath(resultItem.getTextFontId(), DownloadPaths.FileType.TYPE_FACE);
                    File file1 = new File(mTextFontPath);
                    if(file1.exists()){
                        isExist = true;
                    }
                }
            }
            return isExist;
        }

        /**
         * Removes this adapter's callback from the manager singleton; called from onDestroy and
         * before a new adapter replaces this one.
         */
        public void unregisterDownloadCallback(){
         if(mContext != null){
             ChartletTextDownloadManager.getInstance(mContext)
                     .removeDownloadCallback(mDownloadCallback);
         }
        }
    }
}
