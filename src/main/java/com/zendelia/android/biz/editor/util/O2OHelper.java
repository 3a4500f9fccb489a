/*
 * Wraps the O2oStats SDK in a lazily created, process-wide singleton that reports video events.
 * Exposure, like and unlike events go to the SDK at once. Start, resume, pause and finish events
 * are kept as ReachItemInfo records in mVideoStateList and handed to the SDK as a batch only when
 * pause or finish calls pack. Start empties the buffer first; pause hands the batch over and then
 * calls trackReach; finish hands it over without tracking; both then empty the buffer. Every
 * reporting method does nothing while mEnable is false, and each event's ext is a JSON string
 * holding the video duration and the user id.
 */
package com.zendelia.android.biz.editor.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.xiaomi.o2o.sdk.O2oStats;
import com.xiaomi.o2o.sdk.model.ReachType;

import java.util.ArrayList;

import unnamed.StringProvider;

public class O2OHelper {

	public static final String CATEGORY_HOT = "hot";

	public static final String CATEGORY_FOLLOW = "follow";

	public static final String CATEGORY_NEAR = "near";

	public static final String CATEGORY_VIDEO_DETAIL = "video_detail";

	/**
	 * volatile so that double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile O2OHelper mInstance;

	private Application mApp;

	/**
	 * Starts true, so reporting is on until setEnable(false) is called.
	 */
	private boolean mEnable = true;

	private final String REACH_CATEGORY_VIDEO = "video";

	private final String APP_ID = "YOUR_APP_ID";

	private final String APP_KEY = "YOUR_APP_KEY";

	private StringProvider mUserCallback;

	/**
	 * Holds playback events for the current video in call order; filled by the start, resume,
	 * pause and finish methods, replayed by pack and emptied by clearReachItem.
	 */
	private ArrayList<ReachItemInfo> mVideoStateList = new ArrayList<>();

	private O2OHelper() {
	}

	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * keeps two threads that both saw null from creating two instances.
	 */
	public static O2OHelper getInstance() {
		if (mInstance == null) {
			synchronized (O2OHelper.class) {
				if (mInstance == null) {
					mInstance = new O2OHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Configures the SDK with a dispatch interval of 60, a session timeout of 20 * 60 = 1200 and
	 * the package's versionCode as a string; if the package lookup throws NameNotFoundException,
	 * the trace is printed and only the client version stays unset.
	 */
	public void init(Application app) {
		mApp = app;
		try {
			O2oStats.init(app, APP_ID, APP_KEY);
			O2oStats.setDispatchInterval(60);
			O2oStats.setSessionTimeout(20 * 60);
			O2oStats.setClientVersion(String.valueOf(
					app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	/**
	 * Sent straight to the SDK, not buffered, with duration 0 and video_duration 0 in ext; only
	 * this and the like/unlike calls carry a list position.
	 */
	public void addReachExpose(String id, String positionType, int position, String traceId) {
		if (mEnable) {
			O2oStats.addReachItem(ReachType.EXPOSE, id, REACH_CATEGORY_VIDEO, positionType,
					position, System.currentTimeMillis(), 0, traceId, "",
					transToJson(0, mUserCallback == null ? "00000" : mUserCallback.getUserId()), "", "");
		}
	}

	/**
	 * Emptying the buffer first drops events left from an earlier video that never paused or
	 * finished; position and duration are 0, and videoDuration goes only into ext.
	 */
	public void addReachVideoStart(String id, String positionType, long videoDuration, String traceId) {
		if (mEnable) {
			clearReachItem();
			ReachItemInfo info = new ReachItemInfo();
			info.setType(ReachType.VIDEO_START);
			info.setId(id);
			info.setItemType(REACH_CATEGORY_VIDEO);
			info.setPositionType(positionType);
			info.setPosition(0);
			info.setReachTime(System.currentTimeMillis());
			info.setDuration(0);
			info.setTraceId(traceId);
			info.setStyle("");
			info.setExt(transToJson(videoDuration, mUserCallback == null ? "00000" : mUserCallback.getUserId()));
			info.setItemSubCategory("");
			info.setItemThirdCategory("");
			addReachItem(info);
		}
	}

	/**
	 * Buffers without emptying, so it joins the start event already held; nothing reaches the SDK
	 * until pause or finish.
	 */
	public void addReachVideoResume(String id, String positionType, long videoDuration, String traceId) {
		if (mEnable) {
			ReachItemInfo info = new ReachItemInfo();
			info.setType(ReachType.VIDEO_RESUME);
			info.setId(id);
			info.setItemType(REACH_CATEGORY_VIDEO);
			info.setPositionType(positionType);
			info.setPosition(0);
			info.setReachTime(System.currentTimeMillis());
			info.setDuration(0);
			info.setTraceId(traceId);
			info.setStyle("");
			info.setExt(transToJson(videoDuration, mUserCallback == null ? "00000" : mUserCallback.getUserId()));
			info.setItemSubCategory("");
			info.setItemThirdCategory("");
			addReachItem(info);
		}
	}

	/**
	 * Buffers the pause with the caller's duration, then replays the whole batch in order (for
	 * start, resume, pause that is three addReachItem calls), calls trackReach and empties the
	 * buffer; emptying before pack would lose the batch.
	 */
	public void addReachVideoPause(String id, long duration, String positionType, long videoDuration, String traceId) {
		if (mEnable) {
			ReachItemInfo info = new ReachItemInfo();
			info.setType(ReachType.VIDEO_PAUSE);
			info.setId(id);
			info.setItemType(REACH_CATEGORY_VIDEO);
			info.setPositionType(positionType);
			info.setPosition(0);
			info.setReachTime(System.currentTimeMillis());
			info.setDuration(duration);
			info.setTraceId(traceId);
			info.setStyle("");
			info.setExt(transToJson(videoDuration, mUserCallback == null ? "00000" : mUserCallback.getUserId()));
			info.setItemSubCategory("");
			info.setItemThirdCategory("");
			addReachItem(info);
			pack();
			trackReach();
			clearReachItem();
		}
	}

	/**
	 * Same steps as pause except that trackReach is not called here, so tracking of these items
	 * depends on a later trackReach call.
	 */
	public void addReachVideoComplete(String id, long duration, String positionType, long videoDuration, String traceId) {
		if (mEnable) {
			ReachItemInfo info = new ReachItemInfo();
			info.setType(ReachType.VIDEO_FINISH);
			info.setId(id);
			info.setItemType(REACH_CATEGORY_VIDEO);
			info.setPositionType(positionType);
			info.setPosition(0);
			info.setReachTime(System.currentTimeMillis());
			info.setDuration(duration);
			info.setTraceId(traceId);
			info.setStyle("");
			info.setExt(transToJson(videoDuration, mUserCallback == null ? "00000" : mUserCallback.getUserId()));
			info.setItemSubCategory("");
			info.setItemThirdCategory("");
			addReachItem(info);
			pack();
			clearReachItem();
		}
	}

	/**
	 * Passes each buffered item's twelve fields to O2oStats.addReachItem in insertion order; it
	 * leaves the buffer intact, so callers empty it afterwards.
	 */
	private void pack() {
		for (int i = 0; i < mVideoStateList.size(); i++) {
			ReachItemInfo info = mVideoStateList.get(i);
			new StringBuilder().append("pack ::: ").append(info.getType()).append("  ").append(info.getId()).append("  ")
					.append(info.getItemType()).append("  ").append(info.getPositionType()).append("  ")
					.append(info.getPosition()).append("  ").append(info.getReachTime()).append("  ")
					.append(info.getDuration()).append("  ").append(info.getTraceId()).append("  ").append(info.getExt());

			O2oStats.addReachItem(info.getType(), info.getId(), info.getItemType(), info.getPositionType()
					, info.getPosition(), info.getReachTime(), info.getDuration(), info.getTraceId(), info.getStyle()
					, info.getExt(), info.getItemSubCategory(), info.getItemThirdCategory());
		}
	}

	private void addReachItem(ReachItemInfo info) {
		mVideoStateList.add(info);
	}

	private void clearReachItem() {
		mVideoStateList.clear();
	}

	public void addReachVideoLike(String id, String positionType, int position, String traceId) {
		if (mEnable) {
			O2oStats.addReachItem(ReachType.LIKE, id, REACH_CATEGORY_VIDEO, positionType,
					position, System.currentTimeMillis(), 0, traceId, "",
					transToJson(0, mUserCallback == null ? "00000" : mUserCallback.getUserId()), "", "");
		}
	}

	public void addReachVideoUnlike(String id, String positionType, int position, String traceId) {
		if (mEnable) {
			O2oStats.addReachItem(ReachType.UNLIKE, id, REACH_CATEGORY_VIDEO, positionType,
					position, System.currentTimeMillis(), 0, traceId, "",
					transToJson(0, mUserCallback == null ? "00000" : mUserCallback.getUserId()), "", "");
		}
	}

	public void trackReach() {
		if (mEnable) {
			O2oStats.trackReach();
		}
	}

	public void trackScreenView(String screenName) {
		if (mEnable) {
			O2oStats.trackScreenView(screenName);
		}
	}

	public void trackScreenExit(String screenName) {
		if (mEnable) {
			O2oStats.trackScreenExit(screenName);
		}
	}

	/**
	 * The provider is read each time an event is built, so a registration affects only later
	 * events; with none registered the user id is "00000".
	 */
	public void registerUserCallback(StringProvider callback) {
		mUserCallback = callback;
	}

	/**
	 * Holds the twelve arguments of O2oStats.addReachItem so playback events can be stored and
	 * later replayed by pack in the same argument order.
	 */
	public class ReachItemInfo {
		private ReachType type;
		private String id;
		private String itemType;
		private String positionType;
		private int position;
		private long reachTime;
		private long duration;
		private String traceId;
		private String style;
		private String ext;
		private String itemSubCategory;
		private String itemThirdCategory;

		public ReachType getType() {
			return type;
		}

		public void setType(ReachType type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public String getPositionType() {
			return positionType;
		}

		public void setPositionType(String positionType) {
			this.positionType = positionType;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public long getReachTime() {
			return reachTime;
		}

		public void setReachTime(long reachTime) {
			this.reachTime = reachTime;
		}

		public long getDuration() {
			return duration;
		}

		public void setDuration(long duration) {
			this.duration = duration;
		}

		/**
		 * A null trace id is returned as an empty string, so pack never passes null here; the
		 * other getters return stored values unchanged.
		 */
		public String getTraceId() {
			return traceId == null ? "" : traceId;
		}

		public void setTraceId(String traceId) {
			this.traceId = traceId;
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;
		}

		public String getExt() {
			return ext;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}

		public String getItemSubCategory() {
			return itemSubCategory;
		}

		public void setItemSubCategory(String itemSubCategory) {
			this.itemSubCategory = itemSubCategory;
		}

		public String getItemThirdCategory() {
			return itemThirdCategory;
		}

		public void setItemThirdCategory(String itemThirdCategory) {
			this.itemThirdCategory = itemThirdCategory;
		}
	}

	/**
	 * Builds the ext payload; for example transToJson(15000, "abc") returns
	 * {"video_duration":15000,"user_id":"abc"}.
	 */
	private String transToJson(long duration, String userId) {
		JsonObject json = new JsonObject();
		json.addProperty("video_duration", duration);
		json.addProperty("user_id", userId);
		return json.toString();
	}

}
