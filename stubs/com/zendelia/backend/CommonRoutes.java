/*
 * Part of the backend replacement (see BackendServer): what the app's start asks for (token refresh, cloud
 * settings, tip, encoder config, upgrade check, installed-apps report, statistics), banners and reports.
 */
package com.zendelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.zendelia.backend.BackendServer.Fail;
import com.zendelia.backend.BackendState.Account;
import com.zendelia.backend.BackendState.Comment;
import com.zendelia.backend.BackendState.Vid;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class CommonRoutes {

    private CommonRoutes() {
    }

    static void register(BackendServer s, BackendState st) {
        // A valid token gets a new one (the old stays valid until logout); any other gets none.
        s.add("token/refresh", r -> {
            JsonObject o = new JsonObject();
            Account a = st.accountOfToken(r.str("token"));
            if (a != null) {
                o.addProperty("newToken", st.newToken(a));
            }
            return o;
        });
        s.add("setting/cloud", r -> {
            JsonObject o = st.seed.getAsJsonObject("cloudSetting").deepCopy();
            JsonArray permissions = new JsonArray();
            Account a = r.caller();
            if (a != null) {
                permissions.add(permission("publish_video"));
                if (a.dev) {
                    permissions.add(permission("offline_video"));
                    permissions.add(permission("change_network"));
                }
            }
            o.add("permissions", permissions);
            o.addProperty("versionCode", latest(st).get("newVersion").getAsString());
            o.addProperty("forceUpdate", "force_upgrade".equals(latest(st).get("type").getAsString()) ? "1" : "0");
            return o;
        });
        // The tip runs for the configured days from the server's start.
        s.add("tip/info", r -> {
            JsonObject t = st.seed.getAsJsonObject("tip");
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsString());
            o.addProperty("url", r.url("files/" + t.get("img").getAsString()));
            o.addProperty("picWidth", t.get("picWidth").getAsInt());
            o.addProperty("picHeight", t.get("picHeight").getAsInt());
            o.addProperty("showTimes", t.get("showTimes").getAsInt());
            o.addProperty("intervalHours", t.get("intervalHours").getAsInt());
            o.addProperty("startTime", st.startedAt - 3600000L);
            o.addProperty("endTime", st.startedAt + t.get("days").getAsLong() * 86400000L);
            o.addProperty("lastShowTime", 0L);
            o.addProperty("route", t.get("route").getAsString());
            return o;
        });
        // The default encoder config, with the overrides of the first rule whose values the query matches.
        s.add("camera/encoder/config", r -> {
            JsonObject e = st.seed.getAsJsonObject("encoderConfig");
            JsonObject o = e.getAsJsonObject("default").deepCopy();
            for (JsonElement rule : e.getAsJsonArray("rules")) {
                JsonObject when = rule.getAsJsonObject().getAsJsonObject("when");
                boolean all = true;
                for (Map.Entry<String, JsonElement> w : when.entrySet()) {
                    String v = r.str(w.getKey());
                    all &= w.getValue().getAsString().equalsIgnoreCase(v);
                }
                if (all) {
                    for (Map.Entry<String, JsonElement> set : rule.getAsJsonObject().getAsJsonObject("set").entrySet()) {
                        o.add(set.getKey(), set.getValue());
                    }
                    break;
                }
            }
            return o;
        });
        s.add("upgrade/check", r -> upgrade(st, r));
        s.add("system/ap/lst/upd", r -> {
            JsonElement report = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
            Account a = r.caller();
            st.appReports.put(a != null ? a.userid : r.or("anonymous", "did", "deviceId"), report);
            return null;
        });
        // The app's own statistics (event, exposure, page, reduce): counted by kind and by user.
        s.add("statistics/{kind}", r -> {
            st.stats.merge(r.str("kind"), 1, Integer::sum);
            st.stats.merge(r.str("kind") + "/" + r.or("", "user_id"), 1, Integer::sum);
            return null;
        });
        // Each banner opens one of the most popular videos (likes, then plays), as an app route.
        s.add("banner/list", r -> {
            List<Vid> top = FeedRoutes.newest(st);
            top.removeIf(v -> v.deleted || v.secret || !BackendState.ONLINE.equals(v.status));
            top.sort((a, b) -> a.likes.size() != b.likes.size() ? b.likes.size() - a.likes.size() : b.plays - a.plays);
            JsonArray banners = new JsonArray();
            JsonArray seedBanners = st.seed.getAsJsonArray("banners");
            for (int i = 0; i < seedBanners.size() && i < top.size(); i++) {
                JsonObject b = seedBanners.get(i).getAsJsonObject().deepCopy();
                b.addProperty("img", r.url("files/" + b.get("img").getAsString()));
                b.addProperty("url", "imiui://www.miui.com/onlooker/video/play?videoId=" + top.get(i).id);
                banners.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("banners", banners);
            return o;
        });
        s.add("report/reasons/{type}", r -> {
            JsonObject reasons = st.seed.getAsJsonObject("reportReasons");
            String type = r.str("type");
            if (!reasons.has(type)) {
                throw new Fail(1004, "no reasons for " + type);
            }
            return reasons.get(type);
        });
        s.add("report/{kind}/{id}", r -> report(st, r));
    }

    private static JsonObject permission(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    /** The newest release by version name. */
    private static JsonObject latest(BackendState st) {
        JsonObject best = st.releases.get(0);
        for (JsonObject rel : st.releases) {
            if (compareVersions(rel.get("newVersion").getAsString(), best.get("newVersion").getAsString()) > 0) {
                best = rel;
            }
        }
        return best;
    }

    /** Compares dotted version names number by number ("1.10" after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The caller's version is the version name it sends, else the shipped (first) release. A newer release
     * is offered; an automatic check within a day of the last one is told there is nothing new.
     */
    private static JsonObject upgrade(BackendState st, BackendServer.Req r) {
        JsonObject rel = latest(st);
        String current = r.or(st.releases.get(0).get("newVersion").getAsString(), "version", "versionName", "appVersion");
        long now = System.currentTimeMillis();
        long last = (long) r.dbl(0, "lastCheckTime", "last_check_time", "lastTime");
        boolean throttled = "auto".equals(r.str("type", "checkType", "from")) && now - last < 86400000L;
        JsonObject o = new JsonObject();
        o.addProperty("lastCheckTime", now);
        if (compareVersions(rel.get("newVersion").getAsString(), current) <= 0 || throttled) {
            o.addProperty("type", "no_need_upgrade");
            o.addProperty("title", st.seed.get("upToDateTitle").getAsString());
            return o;
        }
        o.addProperty("type", rel.get("type").getAsString());
        o.addProperty("newVersion", rel.get("newVersion").getAsString());
        o.addProperty("title", rel.get("title").getAsString());
        o.addProperty("updateLog", rel.get("updateLog").getAsString());
        o.addProperty("downloadUrl", r.url("files/" + BackendState.apkName(rel)));
        return o;
    }

    private static Object report(BackendState st, BackendServer.Req r) throws Fail {
        Account me = r.me();
        String kind = r.str("kind");
        String id = r.str("id");
        if ("user".equals(kind) && st.accounts.containsKey(id)) {
            st.accounts.get(id).reportsAgainst++;
        } else if ("video".equals(kind) && st.videos.containsKey(id)) {
            Vid v = st.videos.get(id);
            v.reports++;
        } else if ("comment".equals(kind) && st.comments.containsKey(id)) {
            Comment c = st.comments.get(id);
            c.reports++;
        } else {
            throw new Fail(1004, "nothing to report: " + kind + " " + id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("id", id);
        o.addProperty("by", me.userid);
        o.addProperty("reasonCode", r.str("reasonCode"));
        o.addProperty("content", r.str("content"));
        st.reports.add(o);
        return null;
    }
}
