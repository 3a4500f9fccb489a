/*
 * Tracks chartlet downloads on top of a shared download queue. startDownload appends the info to a
 * pending list and enqueues its preview image, then its chartlet image, both under the info's res
 * id. One queue listener treats the head of that list as the chartlet in flight. It matches each
 * reported path to learn which of the two files is running, and scales progress so the preview
 * fills the first half and the chartlet the second. A finished chartlet image is saved in the
 * background and broadcast, then the head is dropped. A failure cancels the chartlet image still
 * queued. Registered callbacks are held weakly and receive each event after the manager's own
 * bookkeeping.
 */
package com.zendelia.android.biz.editor.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.database.EditorDBHelper;
import com.zendelia.android.biz.editor.http.chartlet.action.ReportCreator;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet.ChartletInfo;
import com.zendelia.android.biz.editor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.AbstractDownloadQueue;
import unnamed.AppUtils;
import unnamed.DownloadPaths;
import unnamed.DownloadPaths.FileType;
import unnamed.DownloaderProvider;
import unnamed.TaskExecutor;

public class ChartletDownloadManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	private static volatile ChartletDownloadManager mInstance;
	private static final Object obj = new Object();

	/**
	 * Used as a weak set: values are always null, and an entry can drop out once its callback has
	 * no other strong reference.
	 */
	WeakHashMap<DownloadCallback, Object> mCallbackList = new WeakHashMap<>();

	/**
	 * Chartlets waiting for download; the first one is the one being downloaded.
	 */
	ArrayList<ChartletInfo> mInfoList = new ArrayList<>();

	Context mContext;
	EditorDBHelper mHelper;
	/**
	 * Type of the head file last seen as DOWNLOADING or FILE_EXISTS. While it is null, progress
	 * and completion events are ignored and status events pass straight to the callbacks.
	 */
	DownloadPaths.FileType mCurrentType;

	/**
	 * The same value goes to every enqueue and cancel call and to the listener's constructor.
	 */
	private long mCallbackFlag = System.currentTimeMillis();

	/**
	 * Progress weights for the two parts; together they sum to 1.0.
	 */
	private final float mPreviewImagePercent = 0.5f;
	private final float mChartletPercent = 0.5f;

	/**
	 * Field initializers run before this body, so mCallback already exists here and was built with
	 * mCallbackFlag's value.
	 */
	private ChartletDownloadManager(Context context) {
		// init member fields
		mContext = context.getApplicationContext();

		// configure download manager
		DownloaderProvider.getInstance(mContext);
		AbstractDownloadQueue.addListener(mCallback);
		mHelper = new EditorDBHelper();
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static ChartletDownloadManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (obj) {
				if (mInstance == null) {
					mInstance = new ChartletDownloadManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Add the preview image and the chartlet image to the download queue.
	 */
	public void startDownload(ChartletInfo info) {
		// The list must stay in enqueue order, since the listener takes index 0 as the chartlet
		// now downloading.
		mInfoList.add(info);
		// The preview is enqueued first, matching the progress split where it covers 0 to 0.5.
		DownloaderProvider.getInstance(mContext).enqueue(info.getPreviewImageUrl(), info.getResId(),
				FileType.PREVIEW_IMAGE, mCallbackFlag);
		DownloaderProvider.getInstance(mContext).enqueue(info.getImageUrl(), info.getResId(),
				FileType.CHARTLET, mCallbackFlag);
	}

	/**
	 * Add download callbacks.
	 */
	public void addDownloadCallback(DownloadCallback callback) {
		if (!mCallbackList.containsKey(callback)) {
			mCallbackList.put(callback, null);
		}
	}

	/**
	 * Remove download callbacks.
	 */
	public void removeDownloadCallback(DownloadCallback callback) {
		mCallbackList.remove(callback);
	}

	/**
	 * Broadcast the chartlet changes.
	 */
	final void notifyChartletChange() {
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("delete_chartlet_text"));
	}

	/**
	 * If the preview image fails to download, the not yet downloaded chartlet image is cancelled.
	 */
	final void removeOtherUndownload(ChartletInfo info, DownloadPaths.FileType fileType) {
		// Only a preview failure cancels anything (the chartlet image). A chartlet failure has
		// nothing left to cancel.
		switch (fileType) {
			case PREVIEW_IMAGE:
				DownloaderProvider.getInstance(mContext).cancel(info.getResId(), info.getImageUrl(),
						mCallbackFlag);
			default:
				break;
		}
	}

	/**
	 * Determine download type.
	 */
	public FileType getDownloadType(String resId, String path, ChartletInfo info) {
		// Returns null when the info lacks a res id or preview url, the res ids differ, or the
		// path matches neither url. For example, a path equal to getImageUrl() with a matching id
		// gives CHARTLET.
		FileType type = null;
		if (!AppUtils
				.isEmpty(info.getResId()) && !AppUtils.isEmpty(info.getPreviewImageUrl())) {
			if (info.getResId().equals(resId)) {
				if (info.getImageUrl().equals(path)) {
					type = FileType.CHARTLET;
				} else if (info.getPreviewImageUrl().equals(path)) {
					type = FileType.PREVIEW_IMAGE;
				}
			}
		}
		return type;
	}

	/**
	 * Whether it is in the download queue.
	 */
	public boolean isInDownloadQueue(ChartletInfo data, int tabPage) {
		// Both res id and tab page must match, so the same chartlet queued from another tab page
		// gives false.
		if (mInfoList.size() != 0) {
			for (ChartletInfo tempData : mInfoList) {
				if (tempData.getResId().equals(data.getResId()) && tempData.getTabPage() == tabPage) {
					return true;
				}
			}
		}
		return false;
	}

	private AbstractDownloadQueue.DownloadListener mCallback = new AbstractDownloadQueue
			.DownloadListener(mCallbackFlag) {

		@Override
		public void onStatus(String resId, AbstractDownloadQueue.DownloadStatus status, String
				path) {
			// With nothing pending, status events are dropped entirely, not even forwarded to
			// callbacks.
			if (mInfoList.size() == 0) {
				return;
			} else {
				// Other statuses leave mCurrentType as it was from the last DOWNLOADING or
				// FILE_EXISTS event.
				if (status == AbstractDownloadQueue.DownloadStatus.DOWNLOADING || status == AbstractDownloadQueue
						.DownloadStatus.FILE_EXISTS) {
					mCurrentType = getDownloadType(resId, path, mInfoList.get(0));
				}
			}
			if (mCurrentType != null) {
				// An existing file counts as a finished part. Through onProgress, a preview
				// reports 0.5 and a chartlet reports 1.0.
				if (status == AbstractDownloadQueue.DownloadStatus.FILE_EXISTS) {
					this.onProgress(mInfoList.get(0).getResId(), 1.0f, path);
				}
			} else {
				// Statuses for files not belonging to the head chartlet are forwarded unchanged.
				// Iterating over a copy lets a callback add or remove callbacks without disturbing
				// the loop.
				List<DownloadCallback> datas = new ArrayList<>();
				datas.addAll(mCallbackList.keySet());
				for (DownloadCallback callback : datas) {
					callback.onStatus(resId, status, path);
				}
			}
		}

		@Override
		public void onProgress(String resId, float progress, String path) {
			if (mCurrentType == null || mInfoList.size() == 0) {
				return;
			}
			if (mCurrentType == FileType.PREVIEW_IMAGE) {
				progress *= mPreviewImagePercent;
			} else if (mCurrentType == FileType.CHARTLET) {
				// The chartlet runs from 0.5 to 1.0; raw 0.6 becomes 0.5 + 0.6 × 0.5 = 0.8.
				progress = mPreviewImagePercent + progress * mChartletPercent;
			}
			if (progress > 1.0f) {
				progress = 1.0f;
			}
			List<DownloadCallback> datas = new ArrayList<>();
			datas.addAll(mCallbackList.keySet());
			for (DownloadCallback callback : datas) {
				callback.onProgress(resId, progress, path);
			}
		}

		@Override
		public void onCompleted(String resId, boolean success, String path, String desc) {
			if (mInfoList.size() == 0 || mCurrentType == null) {
				return;
			}
			// Get the local path and persist the data.
			ChartletInfo downloadChartletInfo = mInfoList.get(0);
			// A finished preview only records its path and returns. The head stays queued and
			// callbacks are not told, because the chartlet image still follows.
			if (success) {
				if (mCurrentType == FileType.PREVIEW_IMAGE) {
					downloadChartletInfo.setPreviewImageLocalPath(path);
					return;
				} else {
					downloadChartletInfo.setImageLocalPath(path);
					final ChartletInfo info = downloadChartletInfo;
					TaskExecutor.execute(new Runnable() {
						@Override
						public void run() {
							mHelper.saveChartlet(info);
							notifyChartletChange();
						}
					});
					// The success report and timestamp are sent only for chartlets not already
					// marked as downloaded.
					if (!downloadChartletInfo.isDownloaded()) {
						new ReportCreator().reportChartletSuccess(downloadChartletInfo.getResId());
						TaskExecutor.execute(new Runnable() {
							@Override
							public void run() {
								UpgradeDataManager.markTimeStamp("C", UpgradeDataManager
										.CHARTLET_ITEM, 1);
							}
						});
					}
				}
			} else {
				// On failure of either part, the user sees a toast. A preview failure also cancels
				// the queued chartlet image.
				ToastUtils.makeText(mContext, mContext.getResources().getString(R.string
						.download_failed));
				removeOtherUndownload(downloadChartletInfo, mCurrentType);
			}
			// Reached after a chartlet success or any failure, so the next pending info becomes
			// the head.
			mInfoList.remove(0);
			List<DownloadCallback> datas = new ArrayList<>();
			datas.addAll(mCallbackList.keySet());
			for (DownloadCallback callback : datas) {
				callback.onCompleted(resId, success, path, desc);
			}
		}
	};

	/**
	 * Mirrors the queue listener's signature; completion reports the queue's own res id and path.
	 */
	public interface DownloadCallback {
		void onStatus(String resId, AbstractDownloadQueue.DownloadStatus status, String path);

		void onProgress(String resId, float progress, String path);

		void onCompleted(String resId, boolean success, String path, String desc);
	}
}
