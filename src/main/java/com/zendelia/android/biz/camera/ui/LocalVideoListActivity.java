/*
 * Lists local videos grouped under title tags, with a folder filter opened from the toolbar title
 * and a confirm button at top right. onCreate wires the adapter, the title decoration and the
 * folder popup, shows a loading view, then asks the presenter for the first page of videos and for
 * the folder list. Results come back through onVideoTags and onFolderVideos. Confirming reads the
 * adapter's selected row and column and checks the file's path and duration. Short enough clips
 * open the editor after a delay, and others go to VideoCutActivity. One Handler carries the
 * delayed tasks and is cleared in onDestroy.
 */
package com.zendelia.android.biz.camera.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.camera.model.FolderCoverVideo;
import com.zendelia.android.biz.camera.model.LocalVideoTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CloudSettings;
import unnamed.LocalVideoAdapter;
import unnamed.LocalVideoCallback;
import unnamed.LocalVideoItemClickListener;
import unnamed.LocalVideoPresenter;
import unnamed.OpenEditorTask;
import unnamed.RefreshLoadMoreView;
import unnamed.RefreshVideosTask;
import unnamed.TitleItemDecoration;
import unnamed.VideoMetadataUtils;

/**
 * 本地视频列表.
 */
public class LocalVideoListActivity extends SwipeBackBaseActivity implements
        LocalVideoCallback,
        View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        FolderChoosePopupWindow.OnFolderChosenListener {

    /**
     * Holds one LocalVideoTag per group. Its selectedRow and selectedColumn pick a group and an
     * item within it, and -1 in either means nothing is selected.
     */
    private LocalVideoAdapter videoAdapter;
    private String publishTraceId;
    /**
     * Its tags must match the adapter's data so that titles line up with rows, so onVideoTags
     * assigns the same list to both.
     */
    private TitleItemDecoration itemDecoration;
    private LocalVideoPresenter presenter;
    private FolderChoosePopupWindow folderPopup;
    /**
     * Stays null until a folder is chosen and is passed to loadVideos unchanged.
     */
    private String currentFolder;
    /**
     * Filled in place by onFolderVideos and handed to the popup when the title is tapped. While it
     * is empty, the title tap does nothing.
     */
    private List<FolderCoverVideo> folderVideos = new ArrayList<>();
    @BindView(R.id.local_video_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.content)
    TextView mMenuMsgView;
    @BindView(R.id.shadow)
    View mShadowView;
    @BindView(R.id.sure_btn)
    TextView mSureButton;
    @BindView(R.id.bottom_menu)
    RelativeLayout mMenuLayout;
    @BindView(R.id.title)
    TextView mMenuTitleView;
    /**
     * Runs OpenEditorTask and RefreshVideosTask after a delay. It is set to null in onDestroy, so
     * it must not be used after that.
     */
    private Handler handler = new Handler();

    /**
     * These static accessors expose private state to code outside the class, such as the tasks and
     * listeners that are built with this activity.
     */
    public static LocalVideoAdapter getVideoAdapter(LocalVideoListActivity activity) {
        return activity.videoAdapter;
    }

    public static String getPublishTraceId(LocalVideoListActivity activity) {
        return activity.publishTraceId;
    }

    public static String getCurrentFolder(LocalVideoListActivity activity) {
        return activity.currentFolder;
    }

    public static LocalVideoPresenter getPresenter(LocalVideoListActivity activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_local_video_list);
        getToolBar().setTitleLeftButtonImage();
        // 右上角设成"确定", 白色文字, 默认不可点
        getToolBar().setTitleRightRightButtonText(R.string.sure_text);
        getToolBar().setTitleRightButtonTextColor(
                ContextCompat.getColor(getContext(), R.color.color_white));
        // The confirm button starts disabled, even though its click listener is attached below.
        getToolBar().setTitleRightButtonEnable(false);
        getToolBar().setTitleRightButtonBackground(R.drawable.choose_video_complete_button_bg);
        getToolBar().setTitleContentDrawableRight(R.string.all_video_text, R.drawable.bottom_arrow);
        // 标题和右上角按钮的点击
        getToolBar().mTitleContent.setOnClickListener(this);
        getToolBar().mTitleRightRightLayout.setOnClickListener(this);

        presenter = new LocalVideoPresenter(this);

        videoAdapter = new LocalVideoAdapter(new ArrayList<LocalVideoTag>());

        // 文件夹
        folderPopup = new FolderChoosePopupWindow(getContext(), new ArrayList<FolderCoverVideo>());
        // The popup's constructor does not take a listener, so it is assigned here, or folder
        // choices would reach no one.
        folderPopup.folderListener = this;

        // 加载更多的监听
        videoAdapter.setOnLoadMoreListener(this);
        videoAdapter.setLoadMoreView(new RefreshLoadMoreView());
        videoAdapter.setAutoLoadMoreSize(15);
        // Load-more starts switched off.
        videoAdapter.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TitleItemDecoration decoration = new TitleItemDecoration(this, new ArrayList<LocalVideoTag>());
        // Converts 28dp to pixels with the display density. For example, at density 2.0 this gives
        // 56.0, and the int cast keeps 56.
        decoration.titleHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        // This is set through the class name, so it is static and applies to every
        // TitleItemDecoration.
        TitleItemDecoration.titleBackgroundColor = 0xFFF2F2F2;
        // 12.5sp becomes pixels using the font scale. For example, at a scaled density of 2.0 it
        // gives 25. The object that setTextSize returns is the one stored and attached.
        TitleItemDecoration textDecoration = decoration.setTextSize((int)TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.5f,
                        getResources().getDisplayMetrics()));
        // This is also static, so the colour is shared by all decorations.
        TitleItemDecoration.textColor = getResources().getColor(R.color.color_9b9b9b);
        textDecoration.topOffset = 0;
        itemDecoration = textDecoration;

        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(videoAdapter);

        mSureButton.setOnClickListener(this);
        mShadowView.setOnClickListener(this);

        // 显示加载中视图
        showLoadingView();

        // 设置监听器
        mRecyclerView.addOnItemTouchListener(new LocalVideoItemClickListener(this));
        // 发布追踪id
        publishTraceId = getIntent().getStringExtra("publish_trace_id");
        // 加载视频列表和文件夹列表
        presenter.loadVideos(getContext(), currentFolder, true);
        // The folder list is requested directly from the presenter's model, with the presenter
        // passed as the receiver of the result.
        LocalVideoPresenter localPresenter = presenter;
        Context context = getContext();
        localPresenter.model.getLocalFolderVideoModel(context, localPresenter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点了确定
            case R.id.title_right_right_layout:
                // The top-right confirm runs the same selection check that a confirmed preview
                // triggers through onActivityResult.
                confirmSelection();
                break;
            case R.id.sure_btn:
            case R.id.shadow:
                // Both buttons of the error menu shown by confirmSelection hide the menu and its
                // shadow.
                mShadowView.setVisibility(View.GONE);
                mMenuLayout.setVisibility(View.GONE);
                break;
            // 选文件夹对话框
            case R.id.title_content:
                // The popup opens only once onFolderVideos has delivered at least one folder.
                if (folderVideos.size() > 0) {
                    FolderChoosePopupWindow popup = folderPopup;
                    // The popup now shares the activity's list object, and setNewData refreshes
                    // its rows before it drops down under the toolbar.
                    popup.videos = folderVideos;
                    popup.adapter.setNewData(popup.videos);
                    folderPopup.showAsDropDown(getToolBar().mToolbarContinar, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onVideoTags(List<LocalVideoTag> tags, boolean defaultChecked,
            boolean isLastPage) {
        // A null or empty result takes the else branch, which clears the decoration's titles and
        // shows the empty page.
        if (tags != null && tags.size() != 0) {
            new StringBuilder("listTag size = ")
                    .append(String.valueOf(tags.size()))
                    .append(" , AdapterlistSize = ")
                    .append(videoAdapter.getData().size());
            // Copies the result into a new list so that the adapter and decoration share one list
            // that does not depend on the caller's.
            List<LocalVideoTag> listData = new ArrayList<>();
            listData.addAll(tags);
            // 重置选中
            if (defaultChecked) {
                LocalVideoAdapter adapter = videoAdapter;
                // Setting -1 makes confirmSelection treat the screen as having no selection until
                // the user picks again.
                adapter.selectedRow = -1;
                adapter.selectedColumn = -1;
            }
            itemDecoration.tags = listData;
            videoAdapter.setNewData(listData);

            // loadMoreEnd marks the last page, and loadMoreComplete lets the adapter ask for more
            // through onLoadMoreRequested.
            if (isLastPage) {
                videoAdapter.loadMoreEnd();
            } else {
                videoAdapter.loadMoreComplete();
            }
        } else {
            itemDecoration.tags = new ArrayList<LocalVideoTag>();
            // 空数据页
            View emptyView =
                    getLayoutInflater().inflate(R.layout.empty_view,
                            (ViewGroup)mRecyclerView.getParent(), false);
            ImageView imgView = (ImageView)emptyView.findViewById(R.id.empty_image);
            imgView.setImageResource(R.drawable.video_empty_img);
            ((TextView)emptyView.findViewById(R.id.empty_text)).setText(R.string.local_video_empty_text);
            // The data is cleared first so that the empty view, rather than stale rows, is what
            // shows.
            videoAdapter.setNewData(null);
            videoAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onFolderVideos(List<FolderCoverVideo> videos) {
        // The list is cleared and refilled in place, so the popup, which may share this same
        // object, sees the update.
        folderVideos.clear();
        if (videos != null && videos.size() > 0) {
            //first one as default, select it.
            FolderCoverVideo v = videos.get(0);
            v.setChecked(true);
            videos.remove(0);
            folderVideos.add(v);
            folderVideos.addAll(videos);
        }
    }

    private void showLoadingView() {
        // 显示加载中视图
        View loadingView =
                getLayoutInflater().inflate(R.layout.refresh_loading_view,
                        (ViewGroup)mRecyclerView.getParent(), false);
        // The adapter shows this as its empty view while there is no data, until onVideoTags
        // supplies rows or the empty page.
        videoAdapter.setEmptyView(loadingView);
    }

    private void confirmSelection() {
        final LocalVideoAdapter adapter = videoAdapter;
        CameraItemInfo itemInfo = null;
        List<LocalVideoTag> tags = adapter.getData();
        // The row index is bounds-checked against the data size. For example, with 3 tags a
        // selectedRow of 3 fails the check, so itemInfo stays null and the toast appears.
        if (adapter.selectedRow != -1 && adapter.selectedColumn != -1
                && adapter.selectedRow <= tags.size() - 1) {
            List<CameraItemInfo> row = tags.get(adapter.selectedRow).getList();
            if (adapter.selectedColumn <= row.size() - 1) {
                itemInfo = row.get(adapter.selectedColumn);
            }
        }
        if (itemInfo == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_choose_video_first_text), Toast.LENGTH_LONG).show();
        } else {
            final String filePath = itemInfo.getFilePath();
            itemInfo = null;
            CameraItemInfo itemInfo1;
            // An empty path or a duration of 0 leaves itemInfo null, so isChecked stays false and
            // the flow goes to the cut screen.
            if (AppUtils.isEmpty(filePath)) {
                itemInfo1 = null;
            } else {
                int duration = VideoMetadataUtils.getVideoDuration(filePath);
                if (duration == 0) {
                    itemInfo1 = null;
                } else {
                    itemInfo = new CameraItemInfo();
                    itemInfo.setFilePath(filePath);
                    //判断文件的大小
                    long fileSize = new File(filePath).length();
                    itemInfo.setDuration(duration);
                    // The long size is cast to int, so sizes above 2,147,483,647 bytes wrap
                    // around.
                    itemInfo.setSize((int)fileSize);
                    itemInfo1 = itemInfo;
                }
            }
            boolean isChecked = false;
            if (itemInfo == null) {
                isChecked = false;
            } else {
                new StringBuilder(" fileSize = ")
                        .append(itemInfo1.getSize())
                        .append(" , duration = ")
                        .append(itemInfo1.getDuration());
                // The clip qualifies when its duration is within the configured maximum. For
                // example, with a 60000 ms limit, a 45000 ms clip passes and a 90000 ms clip goes
                // to cutting.
                isChecked = (itemInfo1.getDuration() <= CloudSettings.getPublishVideoMaxMs());
            }
            if (isChecked) {
                // If the file is missing, the error menu is shown and the method returns without
                // navigating. The sure button or the shadow hides the menu again.
                if (!new File(filePath).exists()) {
                    mMenuTitleView.setText(getResources().getString(R.string.local_video_error));
                    mMenuMsgView.setText(getResources().getString(R.string.local_video_error_info));
                    mShadowView.setVisibility(View.VISIBLE);
                    mMenuLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // 展示加载对话框
                showLoadingDialog(getString(R.string.loading_dialog));
                // The editor task runs 1000 ms later on the handler, while the reset broadcast
                // goes out at once, before that task runs.
                handler.postDelayed(new OpenEditorTask(this, filePath, 1), 1000);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_reset_capture"));
            } else {
                // Over-long or unreadable clips open VideoCutActivity with the path and trace id,
                // and this activity finishes.
                Intent intent = new Intent(this, VideoCutActivity.class);
                intent.putExtra("video_path", filePath);
                intent.putExtra("video_trace_id", publishTraceId);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one PreviewVideoActivity.launch uses. That activity returns
        // RESULT_OK only from its confirm button.
        if (requestCode != 101 || resultCode != RESULT_OK) {
            return;
        } else {
            confirmSelection();
        }
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 滑动去加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The next page is requested 100 ms later, posted on the activity's handler.
        handler.postDelayed(new RefreshVideosTask(this), 100);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending editor and refresh tasks are dropped so that none of them runs against the
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public final void onFolderChosen(String folderName, String folderPath) {
        getToolBar().setTitleContentDrawableRight(folderName, R.drawable.bottom_arrow);
        // This is computed before currentFolder is overwritten. It is false only when
        // AppUtils.isEmpty holds for both the old and the new path.
        boolean needReset = (!AppUtils.isEmpty(currentFolder) || !AppUtils.isEmpty(folderPath));
        currentFolder = folderPath;
        // The loading view replaces the old rows until loadVideos delivers the chosen folder's
        // tags.
        showLoadingView();
        folderPopup.dismiss();
        presenter.loadVideos(getContext(), currentFolder, needReset);
    }
}
