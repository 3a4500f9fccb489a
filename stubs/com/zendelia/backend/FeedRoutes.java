/*
 * Part of the backend replacement (see BackendServer): the home, nearby, follow, place and user video lists,
 * video detail and counters, likes and hiding, comments, replies and their likes.
 */
package com.zendelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zendelia.backend.BackendServer.Fail;
import com.zendelia.backend.BackendServer.Req;
import com.zendelia.backend.BackendState.Account;
import com.zendelia.backend.BackendState.Comment;
import com.zendelia.backend.BackendState.LikeEvent;
import com.zendelia.backend.BackendState.Vid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedRoutes {

    /** Code the app reads as "this video is gone" (VideoPlayActivity closes). */
    static final int VIDEO_GONE = -1012;

    private FeedRoutes() {
    }

    static void register(BackendServer s, BackendState st) {
        // Online public videos not hidden for the caller, newest first.
        s.add("video/index/list", r -> {
            Account me = r.caller();
            List<Vid> list = newest(st);
            list.removeIf(v -> !inFeed(st, v, me));
            return videoPage(st, list, me, r, -1, -1);
        });
        s.add("video/nearby/list", r -> {
            Account me = r.caller();
            double lat = r.dbl(0, "lat", "latitude");
            double lng = r.dbl(0, "long", "lng", "longitude");
            List<Vid> list = newest(st);
            list.removeIf(v -> !inFeed(st, v, me) || (v.lat == 0 && v.lng == 0));
            list.sort(Comparator.comparingDouble(v -> distance(lat, lng, v.lat, v.lng)));
            return videoPage(st, list, me, r, lat, lng);
        });
        s.add("video/location/list", r -> {
            Account me = r.caller();
            double lat = r.dbl(0, "lat", "latitude");
            double lng = r.dbl(0, "lng", "long", "longitude");
            double radius = st.seed.get("placeRadiusMeters").getAsDouble();
            List<Vid> list = newest(st);
            list.removeIf(v -> !inFeed(st, v, me) || distance(lat, lng, v.lat, v.lng) > radius);
            list.sort(Comparator.comparingDouble(v -> distance(lat, lng, v.lat, v.lng)));
            return videoPage(st, list, me, r, lat, lng);
        });
        // type 0: the user's own videos, 1: the videos the user liked, 2: the videos of those the user follows.
        s.add("user/video/{userid}/{type}", r -> {
            Account me = r.caller();
            Account who = AccountRoutes.account(st, r.str("userid"));
            int type = r.num(0, "type");
            List<Vid> list = newest(st);
            if (type == 0) {
                list.removeIf(v -> !v.userId.equals(who.userid) || !st.visible(v, me));
            } else if (type == 1) {
                list.removeIf(v -> !v.likes.contains(who.userid) || !st.visible(v, me));
            } else {
                list.removeIf(v -> !st.followsOf(who.userid).contains(v.userId) || !inFeed(st, v, me));
            }
            return videoPage(st, list, me, r, -1, -1);
        });
        // type 1 like, 0 unlike, 4 hide from the caller's feeds.
        s.add("user/action/video/{videoId}/{type}", r -> {
            Account me = r.me();
            Vid v = video(st, r.str("videoId"), me);
            int type = r.num(-1, "type");
            if (type == 1) {
                if (v.likes.add(me.userid) && !v.userId.equals(me.userid)) {
                    LikeEvent e = new LikeEvent();
                    e.fromUserId = me.userid;
                    e.videoId = v.id;
                    e.time = System.currentTimeMillis();
                    st.likeEvents.add(e);
                    st.accounts.get(v.userId).newLikes++;
                }
            } else if (type == 0) {
                if (v.likes.remove(me.userid)) {
                    st.likeEvents.removeIf(e -> e.videoId.equals(v.id) && e.fromUserId.equals(me.userid));
                }
            } else if (type == 4) {
                v.hiddenFor.add(me.userid);
            } else {
                throw new Fail(1001, "unknown action " + type);
            }
            return st.userJson(me, me, r);
        });
        s.add("video/detail/{id}", r -> {
            Account me = r.caller();
            return st.videoJson(video(st, r.str("id"), me), me, r);
        });
        s.add("video/play/{id}", r -> {
            Vid v = video(st, r.str("id"), r.caller());
            v.plays++;
            JsonObject o = new JsonObject();
            o.addProperty("playCount", v.plays);
            return o;
        });
        s.add("video/share/{id}", r -> {
            Account me = r.caller();
            Vid v = video(st, r.str("id"), me);
            v.shares++;
            if (me != null) {
                v.sharedBy.add(me.userid);
            }
            JsonObject o = new JsonObject();
            o.addProperty("shareCount", v.shares);
            return o;
        });
        s.add("video/delete/{id}", r -> {
            Account me = r.me();
            Vid v = video(st, r.str("id"), me);
            if (!v.userId.equals(me.userid)) {
                throw new Fail(1003, "not your video");
            }
            v.deleted = true;
            return st.videoJson(v, me, r);
        });
        s.add("video/offline/{id}", r -> {
            Account me = r.me();
            Vid v = video(st, r.str("id"), me);
            if (!me.dev) {
                throw new Fail(1003, "no offline_video permission");
            }
            v.status = BackendState.OFFLINE;
            return null;
        });
        s.add("comment/list/{videoId}/{type}", r -> {
            Account me = r.caller();
            Vid v = video(st, r.str("videoId"), me);
            List<JsonElement> list = new ArrayList<>();
            for (Comment c : newestComments(st)) {
                if (c.videoId.equals(v.id) && c.replyId == null) {
                    list.add(commentWrapper(st, c, me, r));
                }
            }
            return BackendState.page(list, r, 20, "comments");
        });
        // The replies of a thread, oldest first.
        s.add("comment/reply/list/{commentId}/{type}", r -> {
            Account me = r.caller();
            Comment root = comment(st, r.str("commentId"));
            List<JsonElement> list = new ArrayList<>();
            for (Comment c : st.comments.values()) {
                if (root.id.equals(c.replyId)) {
                    list.add(commentWrapper(st, c, me, r));
                }
            }
            return BackendState.page(list, r, 20, "comments");
        });
        s.add("comment/add", r -> addComment(st, r, false));
        s.add("comment/reply/add", r -> addComment(st, r, true));
        s.add("comment/delete/{id}", r -> {
            Account me = r.me();
            Comment c = comment(st, r.str("id"));
            Vid v = st.videos.get(c.videoId);
            if (!c.userId.equals(me.userid) && !v.userId.equals(me.userid)) {
                throw new Fail(1003, "not your comment");
            }
            st.comments.values().removeIf(x -> x == c || c.id.equals(x.replyId));
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            return o;
        });
        s.add("comment/like/{id}", r -> likeComment(st, r, true));
        s.add("comment/unlike/{id}", r -> likeComment(st, r, false));
    }

    static List<Vid> newest(BackendState st) {
        List<Vid> list = new ArrayList<>(st.videos.values());
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private static List<Comment> newestComments(BackendState st) {
        List<Comment> list = new ArrayList<>(st.comments.values());
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private static boolean inFeed(BackendState st, Vid v, Account me) {
        return !v.deleted && BackendState.ONLINE.equals(v.status) && !v.secret
                && (me == null || !v.hiddenFor.contains(me.userid));
    }

    /** A page of videos; with a point (lat >= -90) each one carries its distance in meters. */
    private static JsonObject videoPage(BackendState st, List<Vid> vids, Account me, Req r, double lat, double lng) {
        List<JsonElement> list = new ArrayList<>();
        for (Vid v : vids) {
            JsonObject o = st.videoJson(v, me, r);
            if (lat >= -90) {
                o.addProperty("distance", (int) distance(lat, lng, v.lat, v.lng));
            }
            list.add(o);
        }
        return BackendState.page(list, r, 20, "list");
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The video if the caller may see it, else the "gone" code. */
    static Vid video(BackendState st, String id, Account me) throws Fail {
        Vid v = id == null ? null : st.videos.get(id);
        if (v == null || !st.visible(v, me)) {
            throw new Fail(VIDEO_GONE, "video gone");
        }
        return v;
    }

    private static Comment comment(BackendState st, String id) throws Fail {
        Comment c = id == null ? null : st.comments.get(id);
        if (c == null) {
            throw new Fail(1004, "no such comment");
        }
        return c;
    }

    /** A comment, or a reply (replyId: the thread's root, toUserId: whom it answers); tells the one it's for. */
    private static Object addComment(BackendState st, Req r, boolean reply) throws Fail {
        Account me = r.me();
        Vid v = video(st, r.str("videoId"), me);
        String text = r.or("", "comment", "content");
        int max = Integer.parseInt(st.seed.getAsJsonObject("cloudSetting").get("commentLen").getAsString().split("_")[1]);
        if (text.trim().isEmpty() || text.length() > max) {
            throw new Fail(1001, "comment must have 1 to " + max + " characters");
        }
        Comment c = new Comment();
        c.id = st.newId();
        c.videoId = v.id;
        c.userId = me.userid;
        c.content = text;
        c.time = System.currentTimeMillis();
        Account to = st.accounts.get(v.userId);
        if (reply) {
            Comment target = comment(st, r.str("replyId"));
            c.replyId = target.replyId == null ? target.id : target.replyId;
            to = AccountRoutes.account(st, r.or(target.userId, "toUserId"));
            c.toUserId = to.userid;
        }
        st.comments.put(c.id, c);
        if (to != me) {
            to.newComments++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("commentCount", st.commentCount(v));
        o.add("comment", commentWrapper(st, c, me, r));
        return o;
    }

    private static Object likeComment(BackendState st, Req r, boolean like) throws Fail {
        Account me = r.me();
        Comment c = comment(st, r.str("id"));
        if (like) {
            c.likes.add(me.userid);
        } else {
            c.likes.remove(me.userid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("likeCnt", c.likes.size());
        o.addProperty("like", c.likes.contains(me.userid));
        return o;
    }

    /** CommentWrapper{comment, fromUserProfile, toUserProfile, videoDetails} as the viewer sees it. */
    static JsonObject commentWrapper(BackendState st, Comment c, Account viewer, Req r) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", c.id);
        comment.addProperty("videoId", c.videoId);
        comment.addProperty("userId", c.userId);
        comment.addProperty("toUserId", c.toUserId);
        comment.addProperty("replyId", c.replyId);
        comment.addProperty("content", c.content);
        comment.addProperty("datetime", c.time);
        comment.addProperty("likeCnt", c.likes.size());
        comment.addProperty("like", viewer != null && c.likes.contains(viewer.userid));
        int replies = 0;
        for (Comment x : st.comments.values()) {
            replies += c.id.equals(x.replyId) ? 1 : 0;
        }
        comment.addProperty("replyCnt", replies);
        JsonObject o = new JsonObject();
        o.add("comment", comment);
        o.add("fromUserProfile", st.userJson(st.accounts.get(c.userId), viewer, r));
        o.add("toUserProfile", c.toUserId == null ? null : st.userJson(st.accounts.get(c.toUserId), viewer, r));
        o.add("videoDetails", st.videoJson(st.videos.get(c.videoId), viewer, r));
        return o;
    }
}
