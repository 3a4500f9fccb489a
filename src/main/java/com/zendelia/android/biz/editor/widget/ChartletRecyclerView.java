/*
 * Shows chartlet items in a horizontal single-choice list inside a LinearLayout and reports
 * selections to a CoverMenu.OnSelectedListener. As activity lifecycle callbacks, it reloads every
 * chartlet through Chartlet.loadAllChartletInfo and registers a local delete receiver on each
 * resume, unregisters the receiver on pause, and drops the adapter when the activity it was built
 * with is destroyed. Selection is held both as a flag on each ChartletInfo and as the adapter's
 * selected resource id, which setSelectedData uses to restore the highlighted position after a
 * reload. Item sizes come from the measured height at a 3:4 width-to-height ratio.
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
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet.ChartletInfo;
import com.zendelia.android.biz.editor.ui.CoverMenu;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.SingleChoiceViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public class ChartletRecyclerView extends LinearLayout implements Application.ActivityLifecycleCallbacks {

	/**
	 * The same list object becomes the adapter's mData, so clearing and refilling it in onSuccess
	 * changes the adapter's data directly.
	 */
	List<ChartletInfo> mList = new ArrayList<>();
	MyAdapter mAdapter;
	/**
	 * Each use checks the referent for null and skips the work once the context is gone.
	 */
	private WeakReference<Context> mContext;
	private SingleChoiceRecycleView mRecyclerView;
	/**
	 * Set in onMeasure and read by onBindView to size every item; it is 0 until the first measure.
	 */
	private int mItemHeight;
	private CoverMenu.OnSelectedListener mListener;
	/**
	 * On each delete broadcast, finds the first external item whose name is in Chartlet.sDelList,
	 * removes it, refreshes the list and deletes its file, then returns, so at most one item goes
	 * per broadcast and the index loop never runs on over the shrunk list.
	 */
	private BroadcastReceiver mChartletChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (int i = 0, count = mAdapter.getData()
					.size(); i < count; i++) {
				ChartletInfo info = mAdapter.getData().get(i);
				if (!info.isExternal()) {
					continue;
				}

				for (String delName : Chartlet.sDelList) {
					if (info.getName().equals(delName)) {
						mAdapter.getData().remove(info);
						mAdapter.notifyDataSetChanged();
						info.deleteChartletFile();
						return;
					}
				}

			}
		}
	};

	public ChartletRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public ChartletRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	private void init(Context context) {
		mContext = new WeakReference<>(context);
		createView();
	}

	/**
	 * With an item view cache size of 0, items coming back on screen go through onBindView again
	 * and pick up the current selection backgrounds; the adapter starts with no selected position,
	 * and nothing is built if the context is already gone.
	 */
	private void createView() {
		Context c = mContext.get();
		if (c != null) {
			mRecyclerView = new SingleChoiceRecycleView(c);
			mRecyclerView.setItemViewCacheSize(0);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(c);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecyclerView.setLayoutManager(linearLayoutManager);
			mAdapter = new MyAdapter(mList);
			mAdapter.setSelectedItemPosition(RecyclerView.NO_POSITION);
			mAdapter.setmItemSelectChangeListener(new OnItemSelectChangeListener());
			mRecyclerView.setSingleChoiceAdapter(mAdapter);
			addView(mRecyclerView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mItemHeight = getMeasuredHeight();
	}

	/**
	 * Runs on every resume: reloads the data, then registers the delete receiver.
	 */
	public void updateLayoutAndData() {
		observerDataChange();
		registerBroadcast();
	}

	/**
	 * Clears every selected flag before setting this item's, so at most one item is flagged, and
	 * records its resource id for later restores; the adapter is not notified here.
	 */
	public void toggleSelectItem(ChartletInfo itemData) {
		mAdapter.updateSelectedToFalse(mAdapter.getData());
		itemData.setSelected(true);
		mAdapter.setSelectedResId(itemData.getResId());
	}

	/**
	 * On success replaces the list contents, restores the selection and sets the adapter again to
	 * redraw; a null response or an adapter dropped after destroy leaves everything unchanged, and
	 * failures are ignored.
	 */
	final void observerDataChange() {
		Context c = mContext.get();
		if (c != null) {
			Chartlet.loadAllChartletInfo(c, new RequestCallback<Chartlet>() {
				@Override
				public void onSuccess(Chartlet response) {
					if (response != null && mAdapter != null) {
						mList.clear();
						mList.addAll(response.getChartletInfos());
						setSelectedData(mAdapter, mList);
						mRecyclerView.setSingleChoiceAdapter(mAdapter);
					}
				}

				@Override
				public void onFail(String code, String msg) {

				}
			});
		}
	}

	/**
	 * Marks the first item whose resource id matches the stored one; for example a stored "r2"
	 * with items r1, r2, r3 selects index 1. An empty stored id, as after resetData, skips the
	 * search.
	 */
	final void setSelectedData(MyAdapter adapter, List<ChartletInfo> list) {
		if (!AppUtils.isEmpty(adapter.getSelectedResId())) {
			for (int i = 0; i < list.size(); i++) {
				ChartletInfo itemData = list.get(i);
				if (adapter.getSelectedResId()
						.equals(itemData.getResId())) {
					itemData.setSelected(true);
					mAdapter.setSelectedItemPosition(i);
					break;
				}
			}
		}
	}

	/**
	 * Registered through LocalBroadcastManager, so only in-process broadcasts with the
	 * "delete_chartlet_text" action arrive; each resume registers and each pause unregisters.
	 */
	private void registerBroadcast() {
		Context c = mContext.get();
		if (c != null) {
			IntentFilter intent = new IntentFilter("delete_chartlet_text");
			LocalBroadcastManager.getInstance(c)
					.registerReceiver(mChartletChangeReceiver, intent);
		}
	}

	private void unregisterBraodcast() {
		Context c = mContext.get();
		if (c != null) {
			LocalBroadcastManager.getInstance(c)
					.unregisterReceiver(mChartletChangeReceiver);
		}
	}

	/**
	 * Any real position is also reported to the listener with that item and 0 as the second
	 * argument; NO_POSITION only clears the adapter's position.
	 */
	public void setSelectPos(int pos) {
		if (mAdapter != null) {
			mAdapter.setSelectedItemPosition(pos);
		}
		if (pos != RecyclerView.NO_POSITION && mAdapter != null) {
			ChartletInfo itemData = mAdapter.getData()
					.get(pos);
			if (mListener != null) {
				mListener.onSelected(itemData, 0, pos);
			}
		}

	}

	/**
	 * Clearing the resource id to "" keeps setSelectedData from restoring a selection on the next
	 * reload.
	 */
	public void resetData() {
		if (mAdapter != null) {
			mAdapter.setSelectedItemPosition(RecyclerView.NO_POSITION);

			mAdapter.updateSelectedToFalse(mAdapter.getData());
			mAdapter.setSelectedResId("");
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		updateLayoutAndData();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		unregisterBraodcast();
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	/**
	 * Acts only when the destroyed activity is the context this view was built with; afterwards
	 * the methods that check mAdapter do nothing and later load results are ignored.
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == mContext.get()) {
			mAdapter = null;
		}
	}

	public void setSelectedListener(CoverMenu.OnSelectedListener listener) {
		mListener = listener;
	}

	
	/**
	 * Rejects deselect events, a missing adapter and positions past the end (position 5 with 5
	 * items, since 5 > 4). The listener hears every accepted selection before the type check; only
	 * types 3 and 4 become the single selected item and return true, while type 2 and other types
	 * return false.
	 */
	class OnItemSelectChangeListener implements SingleChoiceRecyclerViewAdapter
			.ItemSelectChangeListener {

		@Override
		public boolean onItemSelect(SingleChoiceRecyclerViewAdapter parent, int position, boolean
				selected) {
			if (!selected || mAdapter == null || position > mAdapter.getData()
					.size() - 1) {
				return false;
			}
			ChartletInfo itemData = mAdapter.getData()
					.get(position);
			if (mListener != null) {
				mListener.onSelected(itemData, 0, position);
			}
			switch (itemData.getType()) {
				case 2:
					return false;
				case 3:
				case 4:
					mAdapter.updateSelectedToFalse(mAdapter.getData());
					itemData.setSelected(true);
					mAdapter.setSelectedResId(itemData.getResId());
					return true;
			}
			return false;
		}
	}

	class MyHolder extends SingleChoiceViewHolder {

		public View itemView;
		public ImageView imageView;
		public TextView textView;

		public MyHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			imageView = itemView.findViewById(R.id.image);
			textView = itemView.findViewById(R.id.text);
		}

		@Override
		public void setSelect(boolean select) {
			itemView.setSelected(select);
		}
	}

	/**
	 * Draws each item from its type and reports the holder's image view as the view to wrap.
	 */
	class MyAdapter extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter<MyHolder> {

		private int mPaddingLeftRight;
		private int mPaddingTopBottom;
		private List<ChartletInfo> mData;
		private String mSelectedResId;

		public MyAdapter(List<ChartletInfo> data) {
			mData = data;

			setUnSelectedBgResource(R.drawable.editor_chartlet_item_bg);
			setSelectedDrawableViewId(R.id.content);

			// Dimension values are truncated to whole pixels.
			mPaddingLeftRight = (int) getResources().getDimension(R.dimen.video_editor_item_padding_left_right);
			mPaddingTopBottom = (int) getResources().getDimension(R.dimen.video_editor_item_padding_top_bottom);
		}

		@Override
		public MyHolder onCreateSingleChoiceViewHolder(ViewGroup parent, int type) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.editor_chartlet_item_layout, null);
			return new MyHolder(view);
		}

		/**
		 * Type 2 items get no animation; all others do.
		 */
		@Override
		protected boolean executeAnimation(int position) {
			return mData.get(position).getType() != 2;
		}

		/**
		 * Example: mItemHeight 400, left/right padding 10, top/bottom padding 20 gives width 400 /
		 * 4f * 3 + 20 = 320, image height 380 and image width 380 / 4 * 3 = 285 with integer
		 * division.
		 */
		@Override
		public void onBindView(MyHolder holder, int position) {
			if (position > mData.size() - 1) {
				return;
			}

			//w:h=3:4
			int w = (int) (mItemHeight / 4f * 3 + mPaddingLeftRight * 2);
			holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(
					w, mItemHeight));
			holder.imageView.getLayoutParams().height =
					mItemHeight - mPaddingTopBottom;
			holder.imageView.getLayoutParams().width =
					holder.imageView.getLayoutParams().height / 4 * 3;

			final ChartletInfo info = mData.get(position);
			// Type 3 shows a bundled image, type 4 decodes its local preview file, and both get
			// the stroke background when selected; type 2 shows the text at the image's width over
			// a fixed image and background; other types leave the holder as it was last bound.
			switch (info.getType()) {
				case 3:
					holder.textView.setVisibility(GONE);
					holder.imageView.setImageResource(info.getImageRes());
					if (info.isSelected()) {
						holder.itemView.findViewById(R.id.content)
								.setBackgroundResource(R.drawable.video_editor_filter_stroke);
					} else {
						holder.itemView.findViewById(R.id.content)
								.setBackgroundResource(R.drawable.editor_chartlet_item_bg);
					}
					break;
				case 4:
					holder.textView.setVisibility(GONE);
					holder.imageView.setImageBitmap(BitmapFactory.decodeFile(info.getPreviewImageLocalPath()));
					if (info.isSelected()) {
						holder.itemView.findViewById(R.id.content)
								.setBackgroundResource(R.drawable.video_editor_filter_stroke);
					} else {
						holder.itemView.findViewById(R.id.content)
								.setBackgroundResource(R.drawable.editor_chartlet_item_bg);
					}

					break;
				case 2:
					holder.textView.setVisibility(VISIBLE);
					holder.textView.getLayoutParams().width = holder.imageView
							.getLayoutParams().width;

					holder.imageView.setImageResource(R.drawable.download_more);
					holder.itemView.findViewById(R.id.content)
							.setBackgroundResource(R.drawable.editor_chartlet_item_custom_bg);
					break;
				default:
					break;
			}
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		/**
		 * Expects the view to carry its MyHolder under the video_editor_viewHolder tag.
		 */
		@Override
		public View getToBeWrappedView(View view) {
			MyHolder holder = (MyHolder) view.getTag(R.id.video_editor_viewHolder);
			return holder.imageView;
		}

		private void updateSelectedToFalse(List<ChartletInfo> originalList) {
			for (int i = 0; i < originalList.size(); i++) {
				originalList.get(i)
						.setSelected(false);
			}
		}

		public String getSelectedResId() {
			return mSelectedResId;
		}

		public void setSelectedResId(String selectedResId) {
			mSelectedResId = selectedResId;
		}

		public List<ChartletInfo> getData() {
			return mData;
		}

	}

}
