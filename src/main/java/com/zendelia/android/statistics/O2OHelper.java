/*
 * Reports user behaviour to AIStatistics in three forms: reach items for video interactions,
 * generic events, and page enter and exit records. Each addReach* method stamps a ReachType code
 * onto the caller's O2OParams and passes it to request. request serializes the params through
 * getReachItem into a one-element JSON array and sends it as an exposure. The event methods build
 * ArrayMap payloads keyed by QueryParams names, and both paths attach UserManager's user id. The
 * class is a lazily created singleton that keeps no per-call state, so its methods can be called
 * in any order.
 */
package com.zendelia.android.statistics;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.video.model.Video;

import unnamed.AppUtils;
import unnamed.HashUtil;
import unnamed.ContactUtils;
import unnamed.UserManager;

public class O2OHelper {
    private static final String TAG = O2OHelper.class.getSimpleName();

    /**
     * These labels are sent as-is as event categories, so changing a string changes what reports
     * carry. CATEGORY_REFRESH is the one trackRefresh uses.
     */
    public static final String CATEGORY_SEARCH = "搜索";
    public static final String CATEGORY_NEAR_BY = "附近";
    public static final String CATEGORY_VIDEO_DETAIL = "视频详情";
    public static final String CATEGORY_HOT = "热门";
    public static final String CATEGORY_LIKE_VIDEO = "我喜欢的视频";
    public static final String CATEGORY_MY_VIDEO = "我的视频";

    public static final String CATEGORY_LIKE_MESSAGE = "赞消息";
    public static final String CATEGORY_COMMENT_MESSAGE = "评论及回复消息";
    public static final String CATEGORY_HOME_RECOMMEND = "热门推荐-内容流页面";
    public static final String CATEGORY_FEED_REFRESH = "下拉刷新";
    public static final String CATEGORY_FEED_LOAD_MORE = "上滑刷新";

    public static final String CATEGORY_REFRESH = "刷新";
    public static final String CATEGORY_FOLLOW="关注";

    /**
     * 记录到访视频
     */
    public static final String REACH_CATEGORY_VIDEO = "video";
    public static final String CATEGORY_FOLLOW_RECORMMEND = "follow_recormmend";
    public static final String ACTION_REDUCE_RECORMMEND = "action_reduce_recormmend";
    /**
     * 转化类型
     */
    public enum ReachType{
        /**
         * 曝光
         */
        EXPOSE(1),
        /**
         * 点击
         */
        CLICK(2),
        /**
         * 详情浏览
         */
        VIEW(3),
        /**
         * 点赞
         */
        LIKE(4),
        /**
         * 取消点赞
         */
        UNLIKE(5),
        /**
         * 购买
         */
        BUY(6),
        /**
         * 刷新
         */
        REFRESH(7),
        /**
         * 收藏
         */
        COLLECTION(8),
        /**
         * 分享
         */
        SHARE(9),
        /**
         * 取消收藏
         */
        UNCOLLECTION(10),
        /**
         * 加入购物车
         */
        CART(11),
        /**
         * 推送打开
         */
        PUSH_REC(12),
        /**
         * 评论
         */
        COMMNET(13),
        /**
         * 视频播放start
         */
        VIDEO_START(14),
        /**
         * 视频播放暂停
         */
        VIDEO_PAUSE(15),
        /**
         * 视频播放完成
         */
        VIDEO_FINISH(16),
        /**
         * 视频播放继续播放
         */
        VIDEO_RESUME(17),
        /**
         * 视频播放结束
         */
        VIDEO_END(18),
        /**
         * 关闭
         */
        CLOSE(19);
        /**
         * The numeric code written into reach items through setType. Codes run from 1 to 19 in
         * declaration order, and reports carry this number rather than the enum name, so editing a
         * value changes the data sent.
         */
        int value;
        private ReachType(int _value){ this.value = _value; }
        public final int getValue(){ return this.value; }
    }

    /**
     * The field is volatile so that a thread taking the unlocked path in getInstance sees a fully
     * constructed instance.
     */
    private static volatile O2OHelper mInstance = null;

    private O2OHelper() {}

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two racing threads from each creating one.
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
     * 添加曝光打点
     *
     * @param params
     */
    public void addReachExpose(O2OParams params) {
        // A null params is silently ignored, as in every addReach* method.
        if (params != null) {
            // setType mutates the caller's object, so a reused O2OParams keeps the last type set
            // until the next call overwrites it.
            params.setType(ReachType.EXPOSE.getValue());
            request(params);
        }
    }

    /**
     * 添加视频点击打点
     *
     * @param params
     */

    public void addReachVideoClick(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.CLICK.getValue());
            request(params);
        }
    }

    /**
     * 添加视频浏览打点
     *
     * @param params
     */
    public void addReachVideoBrowse(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.VIEW.getValue());
            request(params);
        }
    }

    /**
     * 添加视频点赞打点
     *
     * @param params
     */
    public void addReachVideoLike(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.LIKE.getValue());
            request(params);
        }
    }

    /**
     * 添加视频取消点赞打点
     *
     * @param params
     */
    public void addReachVideoUnlike(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.UNLIKE.getValue());
            request(params);
        }
    }

    /**
     * 添加刷新打点
     *
     * @param params
     */
    public void addReachRefresh(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.REFRESH.getValue());
            request(params);
        }
    }

    /**
     * 添加刷新事件
     *
     * @param action     event动作
     * @param event_name event名称
     */
    public void trackRefresh(String action, String event_name) {
        ArrayMap<String, String> eventParams = new ArrayMap<>();
        eventParams.put(QueryParams.EVENT_CATEGORY.toString(), CATEGORY_REFRESH);
        eventParams.put(QueryParams.EVENT_ACTION.toString(), action);
        eventParams.put(QueryParams.EVENT_NAME.toString(), event_name);
        // The event value carries the screen density from ContactUtils, converted to text.
        eventParams.put(QueryParams.EVENT_VALUE.toString(), String.valueOf(ContactUtils.getDensity()));
        // The extra field always reports a video_duration of 0, built by transToJson.
        eventParams.put(QueryParams.EXTRA.toString(), transToJson(0L, UserManager.getUserId()));
        AIStatistics.eventTrack(eventParams, BaseApplication.getContext(), UserManager.getUserId());
    }

    /**
     * 添加分享打点
     *
     * @param params
     */
    public void addReachShare(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.SHARE.getValue());
            request(params);
        }
    }

    /**
     * 添加视频播放start打点
     *
     * @param params
     */
    public void addReachVideoStart(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.VIDEO_START.getValue());
            request(params);
        }
    }

    /**
     * 添加视频播放暂停打点
     *
     * @param params
     */
    public void addReachVideoPause(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.VIDEO_PAUSE.getValue());
            request(params);
        }
    }

    /**
     * 添加视频播放完成打点
     *
     * @param params
     */
    public void addReachVideoComplete(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.VIDEO_FINISH.getValue());
            request(params);
        }
    }


    /**
     * 添加视频播放继续播放打点
     *
     * @param params
     */
    public void addReachVideoResume(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.VIDEO_RESUME.getValue());
            request(params);
        }
    }

    /**
     * 添加视频播放结束打点
     *
     * @param params
     */
    public void addReachVideoEnd(O2OParams params) {
        if (params != null) {
            params.setType(ReachType.VIDEO_END.getValue());
            request(params);
        }

    }

    private void request(O2OParams params) {
        // Exceptions thrown while serializing or sending are caught and printed here, so they do
        // not propagate to callers of the addReach* methods.
        try {
            String reachItem = getReachItem(params);
            ArrayMap<String, String> queryParams = new ArrayMap<>();
            queryParams.put(QueryParams.REACH_ITEMS.toString(), reachItem);
            String eid = params.getEid();
            // The ExpId entry is left out entirely when eid is null or empty.
            if (eid != null && eid.length() > 0) {
                queryParams.put(QueryParams.ExpId.toString(), eid);
            }

            AIStatistics.exposure(queryParams, BaseApplication.getContext(), UserManager.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getReachItem(O2OParams params) throws Exception {
        // A single item is wrapped in an array, so the REACH_ITEMS value is always a JSON array of
        // length one, like [{...}].
        JsonArray rc_items = new JsonArray();

        JsonObject reachItem = new JsonObject();
        reachItem.addProperty(QueryParams.REACH_ID.toString(), params.getStockId());
        reachItem.addProperty(QueryParams.REACH_TYPE.toString(), params.getType());
        reachItem.addProperty(QueryParams.REACH_TIME.toString(), params.getReachTime());
        reachItem.addProperty(QueryParams.DURATION.toString(), params.getDuration());
        reachItem.addProperty(QueryParams.POSITION.toString(), params.getPosition());
        reachItem.addProperty(QueryParams.ITEM_TYPE.toString(), params.getItemType());
        reachItem.addProperty(QueryParams.ITEM_CATEGORY.toString(), params.getItemCategory());
        reachItem.addProperty(QueryParams.TRACE_ID.toString(), params.getTraceId());
        // EXTRA holds a JSON document stored as a string, so it appears escaped inside the item,
        // e.g. "{\"video_duration\":30,\"user_id\":\"u1\"}".
        reachItem.addProperty(QueryParams.EXTRA.toString(), transToJson(params.getDuration(), UserManager.getUserId()));
        reachItem.addProperty(QueryParams.ITEM_SUB_CATEGORY.toString(), params.getItemSubCategory());
        reachItem.addProperty(QueryParams.ITEM_THIRD_CATEGORY.toString(), params.getItemThirdCategory());
        rc_items.add(reachItem);

        new StringBuilder("rc_items :").append(rc_items.toString());
        return rc_items.toString();
    }

    public void trackReduceRecommend(String category, String video_id) {
        // Nothing is sent unless both category and video_id are non-empty according to
        // AppUtils.isEmpty.
        if (!AppUtils.isEmpty(category) && !AppUtils.isEmpty(video_id)) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put(QueryParams.EVENT_CATEGORY.toString(), category);
            map.put(QueryParams.EVENT_ACTION.toString(), ACTION_REDUCE_RECORMMEND);
            // The event name carries a JSON string with video_id and user_id, built by
            // transToJson1.
            map.put(QueryParams.EVENT_NAME.toString(), transToJson1(video_id, UserManager.getUserId()));
            map.put(QueryParams.EVENT_VALUE.toString(), String.valueOf("0"));
            AIStatistics.eventTrack(map, BaseApplication.getContext(), UserManager.getUserId());
        }
    }

    public void reportReduceRecommend(Video video) {
        if (video != null) {
            // This goes through AIStatistics.reduceRecommend, separate from the event that
            // trackReduceRecommend records. Its payload comes from StringCreateJson.
            AIStatistics.reduceRecommend(BaseApplication.getContext(), UserManager.getUserId(), StringCreateJson(BaseApplication.getContext(), video));
        }
    }


    private String transToJson(long duration, String user_id) {
        JsonObject extra = new JsonObject();
        extra.addProperty("video_duration", duration);
        extra.addProperty("user_id", user_id);
        return extra.toString();
    }

    private String transToJson1(String video_id, String user_id) {
        JsonObject extra = new JsonObject();
        extra.addProperty("video_id", video_id);
        extra.addProperty("user_id", user_id);
        return extra.toString();
    }

    /**
     * Builds the dislike payload. Its user_id is the hashed device id rather than UserManager's
     * user id, and is_revoke is fixed at false. Returns "" for a null video, a case that
     * reportReduceRecommend already filters out.
     */
    static String StringCreateJson(Context mContext, Video video) {
        if (video == null) {
            return "";
        } else {
            JsonObject mItem_json = new JsonObject();
            mItem_json.addProperty("app", "weiguan");
            mItem_json.addProperty("user_id", HashUtil.hash(ContactUtils.getDeviceId()));
            mItem_json.addProperty("item_type", "secvideo");
            mItem_json.addProperty("item_id", video.getVideoId());
            mItem_json.addProperty("action_name", "dislike");
            mItem_json.addProperty("is_revoke", false);

            return mItem_json.toString();
        }
    }


    public void trackScreenView(String pagePath) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(QueryParams.URL_PATH.toString(), pagePath);
        // VISIT_TYPE "1" marks entering a page; trackScreenExit sends "2" with the same path key.
        params.put(QueryParams.VISIT_TYPE.toString(), String.valueOf("1"));
        AIStatistics.pageAccess(params, BaseApplication.getContext(), UserManager.getUserId());
    }

    public void trackScreenExit(String pagePath) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(QueryParams.URL_PATH.toString(), pagePath);
        params.put(QueryParams.VISIT_TYPE.toString(), String.valueOf("2"));
        AIStatistics.pageAccess(params, BaseApplication.getContext(), UserManager.getUserId());
    }
}
