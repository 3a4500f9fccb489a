/*
 * Shows chartlet-text items in a horizontal, single-choice list and keeps them in step with the
 * activity lifecycle. On each resume it reloads every item through
 * ChartletText.loadAllChartletTextInfo and registers a local receiver for "add_chartlet_text",
 * which reloads again. On pause it unregisters that receiver. Each reload replaces the list and
 * restores the selection by the stored resId. Taps go through OnItemSelectChangeListener, which
 * reports the item to the CoverMenu listener and, for types 2 and 3, leaves that item as the only
 * one selected. Item sizes derive from the view's own measured height, recorded in onMeasure.
 */
package com.zendelia.android.biz.editor.widget;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;
import com.zendelia.android.biz.editor.ui.CoverMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public class ChartletTextRecyclerView extends LinearLayout implements Application.ActivityLifecycleCallbacks {

    private SingleChoiceRecycleView mRecyclerView;
    MyAdapter mAdapter;
    /**
     * Initial list given to the adapter and the list onBindView reads; the reference is swapped on
     * every reload.
     */
    List<ChartletText.ChartletTextInfo> mList = new ArrayList<>();
    /**
     * Held weakly; every use checks get() for null and skips its work once the context is gone.
     */
    private WeakReference<Context> mContext;
    private CoverMenu.OnSelectedListener mListener;
    /**
     * Recorded in onMeasure and used by onBindView for every item's size, so any binding before
     * the first measure uses 0.
     */
    private int mItemHeight;

    /**
     * Registered for "add_chartlet_text" by registerBroadcast; each broadcast triggers a full
     * reload of the list.
     */
    private BroadcastReceiver mChartletTextChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            observerDataChange();
        }
    };


    public ChartletTextRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ChartletTextRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        init(context);
    }

    private void init(Context context) {
        // Stored before createView because createView reads the context back through this
        // reference.
        mContext = new WeakReference<>(context);
        createView();
    }

    private void createView() {
        Context context = mContext.get();
        if (context != null) {
            mRecyclerView = new SingleChoiceRecycleView(context);
            // With no item view cache, views scrolled back into sight are bound again through
            // onBindView and so redraw their current selection background.
            mRecyclerView.setItemViewCacheSize(0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new MyAdapter(mList);
            mAdapter.setmItemSelectChangeListener(new OnItemSelectChangeListener());
            // -1 marks no selection; setSelectPos and resetData use the same value.
            mAdapter.setSelectedItemPosition(-1);
            mRecyclerView.setSingleChoiceAdapter(mAdapter);
            addView(mRecyclerView);
        }
    }

    /**
     * Selects pos in the adapter and, for any pos other than -1, hands that item, the constant 1
     * and pos to the listener. pos must be a valid index into getData(), or get throws
     * IndexOutOfBoundsException.
     */
    public void setSelectPos(int pos) {
        if (mAdapter != null) {
            mAdapter.setSelectedItemPosition(pos);
        }
        if (pos != -1 && mAdapter != null) {
            ChartletText.ChartletTextInfo info = (ChartletText.ChartletTextInfo) mAdapter.getData().get(pos);
            if (mListener != null) {
                mListener.onSelected(info, 1, pos);
            }
        }
    }

    class OnItemSelectChangeListener
            implements SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.ItemSelectChangeListener {

        private OnItemSelectChangeListener() {
        }

        @Override
        public boolean onItemSelect(SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter adapter, int pos, boolean inited) {
            // Returns true only for types 2 and 3. Type 1 and any other type return false and
            // leave the selection flags alone, but the listener has still been told.
            boolean result = false;
            // With empty data, size() - 1 is -1, so any non-negative pos is rejected, as is every
            // call made before the adapter is inited.
            if (inited && mAdapter != null && pos <= mAdapter.getData().size() - 1) {
                ChartletText.ChartletTextInfo info = (ChartletText.ChartletTextInfo) mAdapter.getData().get(pos);
                if (mListener != null) {
                    mListener.onSelected(info, 1, pos);
                }
                switch (info.getType()) {
                    case 1:
                        break;
                    case 2:
                    case 3:
                        result = true;
                        // Clearing every flag first keeps a single selected item. Storing its
                        // resId lets setSelectedData find it again after a reload replaces the
                        // list.
                        mAdapter.updateSelectedToFalse(mAdapter.mData);
                        info.setSelected(true);
                        mAdapter.setSelectedResId(info.getResId());
                        break;
                }
            }
            return result;
        }
    }

    /**
     * Marks the item selected the same way a type 2 or 3 tap does, but without notifying the
     * listener or checking the type.
     */
    public void toggleSelectItem(ChartletText.ChartletTextInfo info) {
        mAdapter.updateSelectedToFalse(mAdapter.mData);
        info.setSelected(true);
        mAdapter.setSelectedResId(info.getResId());
    }

    //添加了新的贴字，广播过来，动态加到recyclerview
    private void registerBroadcast() {
        Context context = mContext.get();
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("add_chartlet_text");
            LocalBroadcastManager.getInstance(context).registerReceiver(mChartletTextChangeReceiver, filter);
        }
    }

    private void unregisterBraodcast() {
        Context context = mContext.get();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mChartletTextChangeReceiver);
        }
    }

    public void observerDataChange() {
        Context context = mContext.get();
        if (context != null) {
            // The loaded items arrive through RefreshRequestListenerImpl.onRefreshData.
            ChartletText.loadAllChartletTextInfo(context, new RefreshRequestListenerImpl());
        }
    }

    private class RefreshRequestListenerImpl implements ChartletText.RefreshDataListener {
        @Override
        public void onRefreshData(List<ChartletText.ChartletTextInfo> data) {
            // Both mList and the adapter get the same list, so getItemCount and onBindView agree.
            // setSelectedData runs before notifyDataSetChanged so the restored flag shows in the
            // redraw.
            mList = data;
            mAdapter.setData(data);
            setSelectedData(mAdapter, data);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void resetData() {
        // Clears the position, every flag and the stored resId, leaving nothing selected. After
        // onActivityDestroyed nulls the adapter, this does nothing.
        if (mAdapter != null) {
            mAdapter.setSelectedItemPosition(-1);
            mAdapter.updateSelectedToFalse(mAdapter.mData);
            mAdapter.setSelectedResId("");
        }
    }

    /**
     * Scans data in order and stops at the first item whose resId equals the stored one, setting
     * its flag and position. Example: stored "b" and ids [a, b, c] select index 1. With no match,
     * the flags and position stay as they were.
     */
    final void setSelectedData(MyAdapter adapter, List<ChartletText.ChartletTextInfo> data) {
        if (!AppUtils.isEmpty(adapter.getSelectedResId())) {
            for (int i = 0; i < data.size(); i++) {
                ChartletText.ChartletTextInfo info = data.get(i);
                if (adapter.getSelectedResId().equals(info.getResId())) {
                    info.setSelected(true);
                    mAdapter.setSelectedItemPosition(i);
                    break;
                }
            }
        }
    }

    public void setSelectedListener(CoverMenu.OnSelectedListener listener) {
        // May be null; each call site checks before notifying.
        this.mListener = listener;
    }

    //获取贴字内容
    public void updateLayoutAndData() {
        // Runs on every resume. It reloads first and then registers the receiver, and
        // onActivityPaused undoes the registration.
        observerDataChange();
        registerBroadcast(); //子view动态添加删除, 注册去监听
    }

    /**
     * Holds the item list, the resId of the selected item and the item paddings. That resId is
     * what survives a reload.
     */
    class MyAdapter extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter<MyHolder> {
        private List<ChartletText.ChartletTextInfo> mData;
        private String mSelectedResId;
        private int mPaddingLeftRight;
        private int mPaddingTopBottom;

        public MyAdapter(List<ChartletText.ChartletTextInfo> data) {
            mData = data;
            setUnSelectedBgResource(R.drawable.editor_chartlet_item_bg);
            setSelectedDrawableViewId(R.id.content);
            // Dimension values are cast to int, dropping any fraction of a pixel.
            mPaddingLeftRight = (int) getResources().getDimension(R.dimen.video_editor_item_padding_left_right);
            mPaddingTopBottom = (int) getResources().getDimension(R.dimen.video_editor_item_padding_top_bottom);
        }

        public void setData(List<ChartletText.ChartletTextInfo> mData) {
            this.mData = mData;
        }

        @Override
        public MyHolder onCreateSingleChoiceViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; onBindView sets the layout params explicitly afterwards.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_chartlet_item_layout, null);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindView(MyHolder holder, int position) {
            if (position <= mList.size() - 1) {
                // Item width is three quarters of the height plus padding on both sides. Example:
                // height 120 and padding 10 give 90 + 20 = 110.
                int mWidth = (int) (mItemHeight / 4f * 3 + 2 * mPaddingLeftRight);
                holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mItemHeight));
                holder.imageView.getLayoutParams().height = mItemHeight - mPaddingTopBottom;
                // Integer division happens before the multiply, so image height 100 gives 75, and
                // 102 also gives 25 * 3 = 75.
                holder.imageView.getLayoutParams().width = holder.imageView.getLayoutParams().height / 4 * 3;
                ChartletText.ChartletTextInfo info = mList.get(position);
                // Type 1 shows its text and a fixed image on its own background and never gets the
                // stroke. Type 2 uses a drawable resource and type 3 a local file. Both switch to
                // the stroke background while selected.
                switch (info.getType()) {
                    case 1:
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.getLayoutParams().width = holder.imageView.getLayoutParams().width;
                        holder.imageView.setImageResource(R.drawable.download_more);
                        holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.editor_chartlet_item_custom_bg);
                        break;
                    case 2:
                        holder.textView.setVisibility(View.GONE);
                        holder.imageView.setImageResource(info.getPreImageRes());
                        if (info.isSelected()) {
                            holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.video_editor_filter_stroke);
                        } else {
                            holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.editor_chartlet_item_bg);
                        }
                        break;
                    case 3:
                        holder.textView.setVisibility(View.GONE);
                        // Decodes the file on every bind. decodeFile returns null when the file
                        // can't be decoded, which leaves the image empty.
                        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(info.getPreviewImageLocalPath()));
                        if (info.isSelected()) {
                            holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.video_editor_filter_stroke);
                        } else {
                            holder.itemView.findViewById(R.id.content).setBackgroundResource(R.drawable.editor_chartlet_item_bg);
                        }
                        break;
                }
            }
        }

        public void setSelectedResId(String resId) {
            this.mSelectedResId = resId;
        }

        public String getSelectedResId() {
            return mSelectedResId;
        }

        @Override
        protected boolean executeAnimation(int position) {
            // Type 1 items get no animation; every other type does.
            ChartletText.ChartletTextInfo info = mData.get(position);
            return info.getType() != 1;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public View getToBeWrappedView(View itemView) {
            // Reads the holder from the item view's tag under video_editor_viewHolder and returns
            // its image view.
            MyHolder viewHolder = (MyHolder) itemView.getTag(R.id.video_editor_viewHolder);
            return viewHolder.imageView;
        }

        public List<ChartletText.ChartletTextInfo> getData() {
            return mData;
        }

        public void updateSelectedToFalse(List<ChartletText.ChartletTextInfo> data) {
            // Only clears the flags; the position and stored resId are left as they are.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
        }
    }

    class MyHolder extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.SingleChoiceViewHolder {

        public View itemView;
        public ImageView imageView;
        public TextView textView;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void setSelect(boolean select) {
            // Maps selection onto the root item view's selected state.
            itemView.setSelected(select);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, so it is the final measured height; it takes effect on the
        // next bind.
        mItemHeight = getMeasuredHeight();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume reloads the data and registers the receiver.
        updateLayoutAndData();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pairs with the registration made in onActivityResumed.
        unregisterBraodcast();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reacts only when the activity this view was built with is destroyed. Afterwards
        // setSelectPos and resetData skip their adapter work.
        if (activity == mContext.get()) {
            mAdapter = null;
        }
    }

}
