/*
 * Shows a full-width drop-down popup that lists folder cover entries in a vertical RecyclerView
 * with a semi-transparent backdrop. The constructor inflates the layout, binds views with
 * ButterKnife, sets the popup's size, focus and touch behaviour, and builds the adapter over the
 * list it was given. Row touches go to a FolderItemClickListener that receives this popup. The
 * static accessors expose the adapter, listener and list to code outside the class. The host
 * assigns folderListener after construction.
 */
package com.zendelia.android.biz.camera.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.biz.camera.model.FolderCoverVideo;

import java.util.ArrayList;
import java.util.List;

import unnamed.FolderCoverVideoAdapter;
import unnamed.FolderItemClickListener;

public class FolderChoosePopupWindow extends PopupWindow {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    FolderCoverVideoAdapter adapter;

    private Context context;
    /**
     * Starts empty and is replaced by the constructor argument. The adapter is built over
     * whichever list is current then, so a host that reassigns this field must also push the new
     * list into the adapter.
     */
    List<FolderCoverVideo> videos = new ArrayList<>();
    /**
     * Not set by the constructor, so it stays null until the host assigns it, as
     * LocalVideoListActivity does right after construction.
     */
    OnFolderChosenListener folderListener;
    private View contentView;

    public interface OnFolderChosenListener {
        void onFolderChosen(String folderName, String folderPath);
    }

    public static FolderCoverVideoAdapter getAdapter(FolderChoosePopupWindow window) {
        return window.adapter;
    }

    public static OnFolderChosenListener getListener(FolderChoosePopupWindow window) {
        return window.folderListener;
    }

    public static List<FolderCoverVideo> getVideos(FolderChoosePopupWindow window) {
        return window.videos;
    }

    public FolderChoosePopupWindow(Context c, ArrayList<FolderCoverVideo> videoFolders) {
        LayoutInflater inflater =
                (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camera_folder_cover_video, null);
        this.contentView = view;
        // Binding has to happen before mRecyclerview is used below, or that field would still be
        // null when the layout manager is set.
        ButterKnife.bind(this, contentView);
        context = c;
        videos = videoFolders;
        this.setContentView(contentView);
        // 设置视图宽度
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置视图高度
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // 软键盘的模式 默认INPUT_METHOD_FROM_FOCUSABLE
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        // PopupWindow是否可触摸
        this.setTouchable(true);
        // 点击PopupWindow外部是否有效
        this.setOutsideTouchable(true);
        // 更改焦点到PopupWindow上，使在PopupWindow上的输入框可获得焦点输入文字
        this.setFocusable(true);
        // 设置半透明背景色
        this.setBackgroundDrawable(new ColorDrawable(0x4D000000));

        // The adapter is created only after videos holds the constructor's list, so it shows the
        // caller's folders and not the initial empty list.
        adapter = new FolderCoverVideoAdapter(videos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.requestFocus();
        // The listener is handed this popup so it can reach the adapter, list and chosen-folder
        // listener through the static accessors.
        mRecyclerview.addOnItemTouchListener(new FolderItemClickListener(this));
    }
}
