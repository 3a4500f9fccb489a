/*
 * Tracks chartlet-with-text downloads. Each pending info has up to three parts queued in order: a
 * preview image, a chartlet image, and a font when both its url and id are given. A shared queue
 * listener treats the head of the pending list as the item in flight and identifies the running
 * part by its path. Progress is weighted 0.2 for the preview, 0.2 for the chartlet and 0.6 for the
 * font; when there is no font, the chartlet covers the remaining 0.8. The last part to finish (the
 * font, or the chartlet when there is no font) triggers a background save, a broadcast, the
 * success report and removal of the head. A failure cancels the later parts.
 */
package com.zendelia.android.biz.editor.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.database.EditorDBHelper;
import com.zendelia.android.biz.editor.http.chartlet.action.ReportCreator;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText.ChartletTextInfo;
import com.zendelia.android.biz.editor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.AbstractDownloadQueue;
import unnamed.AppUtils;
import unnamed.DownloadPaths;
import unnamed.DownloadPaths.FileType;
import unnamed.DownloaderProvider;
import unnamed.NetworkUtils;
import unnamed.TaskExecutor;

public class ChartletTextDownloadManager {

	private static volatile ChartletTextDownloadManager mInstance;
	private static final Object obj = new Object();

	/**
	 * Weak set of callbacks; values are always null.
	 */
	WeakHashMap<DownloadCallback, Object> mCallbackList = new WeakHashMap<>();

	/**
	 * Infos waiting for download; the first one is the one being downloaded.
	 */
	volatile ArrayList<ChartletTextInfo> mInfoList = new ArrayList<>();

	Context mContext;
	EditorDBHelper mHelper;
	/**
	 * Part of the head info last seen as DOWNLOADING or FILE_EXISTS; null makes progress and
	 * completion events be ignored.
	 */
	DownloadPaths.FileType mCurrentType;

	/**
	 * Passed to every enqueue and cancel call and to the listener's constructor.
	 */
	private long mCallbackFlag = System.currentTimeMillis();

	private final float mPreviewImagePercent = 0.2f;
	private final float mChartletPercent = 0.2f;
	/**
	 * The font gets whatever the other two weights leave: 1 − 0.2 − 0.2 = 0.6.
	 */
	private final float mTypefacePercent = 1 - mPreviewImagePercent - mChartletPercent;

	/**
	 * Field initializers, including mCallback, run before this body, so the listener is already
	 * built when it is registered.
	 */
	private ChartletTextDownloadManager(Context context) {
		// init member fields
		mContext = context.getApplicationContext();

		// configure download manager
		DownloaderProvider.getInstance(context);
		AbstractDownloadQueue.addListener(mCallback);
		mHelper = new EditorDBHelper();
	}

	/**
	 * Only the context of the first call is kept, as its application context.
	 */
	public static ChartletTextDownloadManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (obj) {
				if (mInstance == null) {
					mInstance = new ChartletTextDownloadManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Add the preview image, the chartlet image and, if given, the font to the download queue.
	 */
	public void startDownload(ChartletTextInfo info) {
		// The list must match enqueue order, since the listener reads index 0 as the item now
		// downloading.
		mInfoList.add(info);
		DownloaderProvider.getInstance(mContext).enqueue(info.getPreviewImageUrl(), info.getResId(),
				FileType.PREVIEW_IMAGE, mCallbackFlag);
		DownloaderProvider.getInstance(mContext).enqueue(info.getImageUrl(), info.getResId(),
				FileType.CHARTLET, mCallbackFlag);
		// The font is queued under its own font id, not the chartlet's res id, and only when both
		// url and id are non-empty.
		if (!AppUtils.isEmpty(info.getTextFontUrl()) && !AppUtils.isEmpty(info.getTextFontId())) {
			DownloaderProvider.getInstance(mContext).enqueue(info.getTextFontUrl(), info
							.getTextFontId(),
					FileType.TYPE_FACE, mCallbackFlag);
		}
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
	 * Determine download type.
	 */
	final FileType getDownloadType(String resId, String path, ChartletTextInfo info) {
		// The part is chosen by path alone once the info has a res id and a preview url. For
		// example, a path equal to the font url gives TYPE_FACE; an unknown path gives null.
		FileType type = null;
		if (!AppUtils
				.isEmpty(info.getResId()) && !AppUtils.isEmpty(info.getPreviewImageUrl())) {
			if (info.getImageUrl().equals(path)) {
				type = FileType.CHARTLET;
			} else if (info.getPreviewImageUrl().equals(path)) {
				type = FileType.PREVIEW_IMAGE;
			} else if (!AppUtils.isEmpty(info.getTextFontUrl()) && info.getTextFontUrl().equals
					(path)) {
				type = FileType.TYPE_FACE;
			}
		}
		return type;
	}

	/**
	 * Persist the chartlet text info and notify the change.
	 */
	final void saveAndNotify(final ChartletTextInfo info) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				mHelper.saveChartletText(info);
				notifyChartletTextChange();
			}
		});
	}

	/**
	 * Broadcast the chartlet text changes.
	 */
	final void notifyChartletTextChange() {
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("add_chartlet_text"));
	}

	/**
	 * If a part fails to download, the parts that follow it and are not yet downloaded are
	 * cancelled.
	 */
	final void removeOtherUndownload(ChartletTextInfo info, FileType fileType) {
		// The PREVIEW_IMAGE case falls through: a preview failure cancels the chartlet image and
		// the font, while a chartlet failure cancels only the font.
		switch (fileType) {
			case PREVIEW_IMAGE:
				DownloaderProvider.getInstance(mContext).cancel(info.getResId(), info.getImageUrl(),
						mCallbackFlag);
			case CHARTLET:
				DownloaderProvider.getInstance(mContext).cancel(info.getTextFontId(), info
						.getTextFontUrl(), mCallbackFlag);
				break;
			default:
				break;
		}
	}

	/**
	 * Whether the network is up; when it is not and showTip is true, the user is told so.
	 */
	public boolean checkNetworkAvalible(boolean showTip) {
		// The toast is shown only when both the network is down and showTip is true; the result is
		// returned either way.
		boolean connected = NetworkUtils.isNetworkConnected();
		if (!connected && showTip) {
			ToastUtils.makeText(mContext, R.string.net_error_text);
		}
		return connected;
	}

	/**
	 * Whether it is in the download queue.
	 */
	public boolean isInDownloadQueue(ChartletTextInfo data, int tabPage) {
		// Matches on res id and tab page together, scanning the whole pending list.
		if (mInfoList.size() != 0) {
			for (ChartletTextInfo tempData : mInfoList) {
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
			new StringBuilder("onStatus : ").append(path).append("   curr type = ").append(mCurrentType);
			if (mInfoList.size() == 0) {
				return;
			} else {
				if (status == AbstractDownloadQueue.DownloadStatus.DOWNLOADING || status == AbstractDownloadQueue
						.DownloadStatus.FILE_EXISTS) {
					mCurrentType = getDownloadType(resId, path, mInfoList.get(0));
					new StringBuilder("ChartletTextDownloadManager : onStatus : CurrDownlaodType = ")
							.append(mCurrentType).append("   status = ").append(status).append("   " +
							"callback resid = ").append(resId)
							.append("  info resid = ").append(mInfoList.get(0).getResId()).append(" " +
							"  font id = ").append(mInfoList.get(0).getTextFontId());
				}
			}
			// With a known part, an existing file is treated as that part at full progress. Events
			// that matched no part are forwarded without a path.
			if (mCurrentType != null) {
				if (status == AbstractDownloadQueue.DownloadStatus.FILE_EXISTS) {
					this.onProgress(mInfoList.get(0).getResId(), 1.0f, path);
				}
			} else {
				List<DownloadCallback> datas = new ArrayList<>();
				datas.addAll(mCallbackList.keySet());
				for (DownloadCallback callback : datas) {
					callback.onStatus(resId, status);
				}
			}
		}

		@Override
		public void onProgress(String resId, float progress, String path) {
			if (mCurrentType == null || mInfoList.size() == 0) {
				return;
			}
			ChartletTextInfo info = mInfoList.get(0);
			if (mCurrentType == FileType.PREVIEW_IMAGE) {
				// The preview is scaled only when it has a url; otherwise the raw value passes
				// through.
				if (!AppUtils.isEmpty(info.getPreviewImageUrl())) {
					progress *= mPreviewImagePercent;
				}
			} else if (mCurrentType == FileType.CHARTLET) {
				if (AppUtils.isEmpty(info.getTextFontId()) || AppUtils.isEmpty(info
						.getTextFontUrl())) {
					// Without a font, the chartlet spans 0.2 to 1.0; raw 0.5 becomes 0.5 × 0.8 +
					// 0.2 = 0.6.
					progress = (progress *= (1 - mPreviewImagePercent)) + mPreviewImagePercent;
				} else {
					// With a font, the chartlet spans 0.2 to 0.4; raw 0.5 becomes 0.3.
					progress = progress * mChartletPercent + mPreviewImagePercent;
				}
			} else if (mCurrentType == FileType.TYPE_FACE) {
				// The font spans 0.4 to 1.0; raw 0.5 becomes 0.3 + 0.4 = 0.7.
				progress = progress * mTypefacePercent + mPreviewImagePercent + mChartletPercent;
			}
			if (progress > 1.0f) {
				progress = 1.0f;
			}
			// Callbacks get the head's res id, not the queue's, because a font event carries the
			// font id.
			String resId1 = mInfoList.get(0).getResId();
			List<DownloadCallback> datas = new ArrayList<>();
			datas.addAll(mCallbackList.keySet());
			for (DownloadCallback callback : datas) {
				callback.onProgress(resId1, progress);
			}
		}

		@Override
		public void onCompleted(String resId, boolean success, String path, String desc) {
			if (mInfoList.size() == 0 || mCurrentType == null) {
				return;
			}
			// Get the local path and persist the data.
			new StringBuilder("ChartletTextDownloadManager ::: download manager completed : currentType = ")
					.append(mCurrentType).append("   resId = ").append(resId).append("   path = ").append(path);
			ChartletTextInfo downloadChartletTextInfo = mInfoList.get(0);
			if (success) {
				// A chartlet with a font still pending returns early and waits for the font to
				// finish the item.
				if (mCurrentType == FileType.CHARTLET) {
					downloadChartletTextInfo.setImageLocalPath(path);
					if (AppUtils.isEmpty(downloadChartletTextInfo.getTextFontId()) || AppUtils
							.isEmpty(downloadChartletTextInfo.getTextFontUrl())) {
						saveAndNotify(downloadChartletTextInfo);
					} else {
						return;
					}
				} else if (mCurrentType == FileType.PREVIEW_IMAGE) {
					// A finished preview only stores its path; the item is not complete yet.
					downloadChartletTextInfo.setPreviewImageLocalPath(path);
					return;
				} else {
					// Any other known part here is the font, which always completes the item.
					downloadChartletTextInfo.setTextFontLocalPath(path);
					saveAndNotify(downloadChartletTextInfo);
				}
				// The success report and timestamp are sent only for items not already marked as
				// downloaded.
				if (!mInfoList.get(0).isDownloaded()) {
					new ReportCreator().reportChartletTextSuccess(mInfoList.get(0).getResId());
					TaskExecutor.execute(new Runnable() {
						@Override
						public void run() {
							UpgradeDataManager.markTimeStamp("T", UpgradeDataManager
									.CHARTLET_TEXT_ITEM, 1);
						}
					});
				}
			} else {
				ToastUtils.makeText(mContext, mContext.getResources().getString(R.string
						.download_failed));
				// On failure, the user sees a toast and the parts queued after the failed one are
				// cancelled before the head is dropped.
				removeOtherUndownload(downloadChartletTextInfo, mCurrentType);
			}
			// Read before removal so callbacks get the finished item's id along with its info.
			String resIdOfInfo = mInfoList.get(0).getResId();
			mInfoList.remove(0);
			List<DownloadCallback> datas = new ArrayList<>();
			datas.addAll(mCallbackList.keySet());
			for (DownloadCallback callback : datas) {
				callback.onCompleted(resIdOfInfo, success, downloadChartletTextInfo);
			}
		}
	};

	/**
	 * Unlike the queue listener, callbacks get no path; completion passes the whole info instead.
	 */
	public interface DownloadCallback {
		void onStatus(String resId, AbstractDownloadQueue.DownloadStatus status);

		void onProgress(String resId, float progress);

		void onCompleted(String resId, boolean success, ChartletTextInfo info);
	}
}
