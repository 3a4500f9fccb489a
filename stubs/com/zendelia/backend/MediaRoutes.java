/*
 * Part of the backend replacement (see BackendServer): publishing (details, postUrl, the upload itself, failure
 * reports), places for a publish, the music catalog and the sticker ("chartlet") catalogs of seed.json.
 */
package com.zendelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zendelia.backend.BackendServer.Fail;
import com.zendelia.backend.BackendServer.Req;
import com.zendelia.backend.BackendState.Account;
import com.zendelia.backend.BackendState.Vid;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MediaRoutes {

    private MediaRoutes() {
    }

    static void register(BackendServer s, BackendState st) {
        // A new video waiting for its file: the answer holds the upload token and the postUrl to send it to.
        s.add("video/publish", r -> {
            Account me = r.me();
            Vid v = st.newVideo(me.userid);
            v.desc = r.or("", "desc");
            v.secret = "false".equals(r.or("true", "isPublic"));
            v.pic = r.bool("isPic");
            v.source = r.str("source");
            v.cover = st.putBase64("cover", r.str("coverData"));
            v.musicId = r.str("musicId");
            if (v.musicId != null && !v.musicId.isEmpty()) {
                st.musicUse.merge(v.musicId, 1, Integer::sum);
            }
            v.lat = r.dbl(r.dbl(0, "lat"), "userSelectLat");
            v.lng = r.dbl(r.dbl(0, "long"), "userSelectLng");
            v.address = r.or(r.str("district"), "userSelectAddress");
            v.city = r.str("city");
            JsonObject policy = new JsonObject();
            policy.addProperty("token", v.uploadToken);
            policy.addProperty("postUrl", r.url("upload/" + v.id));
            JsonObject o = new JsonObject();
            o.addProperty("videoId", v.id);
            o.add("policy", policy);
            return o;
        });
        // The upload to the postUrl: the token handed out with it and the file (multipart "file", or the body);
        // a sliced upload sends parts "chunk" 0..chunks-1 in order and the video is ready after the last.
        s.add("upload/{videoId}", r -> {
            Vid v = st.videos.get(r.str("videoId"));
            if (v == null || v.deleted || !v.uploadToken.equals(r.str("token"))) {
                throw new Fail(1003, "no upload expected with this token");
            }
            byte[] data = r.files.containsKey("file") ? r.files.get("file")
                    : r.files.isEmpty() ? r.raw : r.files.values().iterator().next();
            if (data.length == 0) {
                throw new Fail(1001, "empty file");
            }
            int chunk = r.num(0, "chunk");
            int chunks = r.num(1, "chunks");
            ByteArrayOutputStream parts = st.uploads.computeIfAbsent(v.id, k -> new ByteArrayOutputStream());
            if (chunk == 0) {
                parts.reset();
            } else if (chunk != st.uploadParts.getOrDefault(v.id, 0)) {
                throw new Fail(1001, "part " + chunk + " out of order");
            }
            parts.write(data, 0, data.length);
            st.uploadParts.put(v.id, chunk + 1);
            JsonObject o = new JsonObject();
            o.addProperty("videoId", v.id);
            o.addProperty("chunk", chunk);
            if (chunk + 1 < chunks) {
                return o;
            }
            v.file = "video-" + v.id + (v.pic ? ".jpg" : ".mp4");
            st.files.put(v.file, parts.toByteArray());
            st.uploads.remove(v.id);
            st.uploadParts.remove(v.id);
            v.size = st.files.get(v.file).length;
            v.time = System.currentTimeMillis();
            v.status = BackendState.ONLINE;
            o.addProperty("url", r.url("files/" + v.file));
            return o;
        });
        s.add("video/upload/fail", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("error", r.str("error"));
            o.addProperty("vid", r.str("vid"));
            st.uploadFailures.add(o);
            return "recorded " + st.uploadFailures.size();
        });
        // Known places (the seed's and the addresses of published videos) holding the keyword, nearest first.
        s.add("position/list", r -> {
            double lat = r.dbl(0, "lat", "latitude");
            double lng = r.dbl(0, "lng", "long", "longitude");
            String keyword = r.or("", "keyword", "key").trim();
            String city = r.or("", "city");
            List<JsonObject> places = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonElement e : st.seed.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                addPlace(places, seen, p.get("name").getAsString(), p.get("address").getAsString(),
                        p.get("city").getAsString(), p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            }
            for (Vid v : st.videos.values()) {
                if (v.address != null && !v.address.isEmpty() && !v.deleted) {
                    addPlace(places, seen, v.address, v.address, v.city == null ? "" : v.city, v.lat, v.lng);
                }
            }
            places.removeIf(p -> !(p.get("name").getAsString().contains(keyword) || p.get("address").getAsString().contains(keyword))
                    || (!city.isEmpty() && keyword.isEmpty() && !city.equals(p.get("city").getAsString())));
            places.sort(Comparator.comparingDouble(p -> FeedRoutes.distance(lat, lng,
                    p.getAsJsonObject("location").get("lat").getAsDouble(), p.getAsJsonObject("location").get("lng").getAsDouble())));
            return BackendState.page(new ArrayList<JsonElement>(places), r, 20, "list");
        });
        s.add("music/channel/list", r -> st.seed.getAsJsonArray("musicChannels"));
        s.add("music/list/{channelId}", r -> {
            List<JsonObject> list = music(st, r);
            list.removeIf(m -> !m.get("channelId").getAsString().equals(r.str("channelId")));
            return BackendState.page(list, r, 20, "list");
        });
        s.add("music/recommend/list", r -> {
            List<JsonObject> list = music(st, r);
            list.sort((a, b) -> b.get("useCount").getAsInt() - a.get("useCount").getAsInt());
            return BackendState.page(list, r, 20, "list");
        });
        // The music of the caller's videos, newest use first.
        s.add("music/used/list", r -> {
            Account me = r.me();
            List<String> ids = usedMusic(st, me.userid);
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                for (JsonObject m : music(st, r)) {
                    if (m.get("musicId").getAsString().equals(id)) {
                        list.add(m);
                    }
                }
            }
            return BackendState.page(list, r, 20, "list");
        });
        s.add("music/search", r -> {
            String key = r.or("", "keyword", "key", "q").trim().toLowerCase();
            List<JsonObject> list = music(st, r);
            list.removeIf(m -> key.isEmpty() || !(m.get("title").getAsString().toLowerCase().contains(key)
                    || m.get("author").getAsString().toLowerCase().contains(key)));
            return BackendState.page(list, r, 20, "list");
        });
        s.add("music/used/count/{userId}", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", usedMusic(st, r.str("userId")).size());
            return o;
        });
        s.add("music/download/{musicId}", r -> {
            String id = r.str("musicId");
            if (music(st, r).stream().noneMatch(m -> m.get("musicId").getAsString().equals(id))) {
                throw new Fail(1004, "no such music");
            }
            JsonObject o = new JsonObject();
            o.addProperty("downloadTimes", st.downloads.merge("music" + id, 1, Integer::sum));
            return o;
        });
        s.add("music/operation/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : st.seed.getAsJsonArray("operationMusic")) {
                for (JsonObject m : music(st, r)) {
                    if (m.get("musicId").getAsString().equals(id.getAsString())) {
                        list.add(m);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", BackendServer.GSON.toJsonTree(list));
            return o;
        });
        s.add("chartlet/classify/list", r -> {
            String type = r.str("version", "type", "classifyType");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("chartletClassify")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (type == null || type.equals(c.get("type").getAsString())) {
                    c.addProperty("iconUrl", r.url("files/classify-" + c.get("code").getAsString() + ".png"));
                    list.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", BackendServer.GSON.toJsonTree(list));
            return o;
        });
        s.add("chartlet/img/list", r -> classified(st, r, "chartlets"));
        s.add("chartlet/text/list", r -> classified(st, r, "chartletTexts"));
        s.add("chartlet/new/list", r -> market(st, r, "chartlets", false));
        s.add("chartlet/hot/list", r -> market(st, r, "chartlets", true));
        s.add("chartlettext/new/list", r -> market(st, r, "chartletTexts", false));
        s.add("chartlettext/hot/list", r -> market(st, r, "chartletTexts", true));
        s.add("chartlet/download/{resId}", r -> downloaded(st, r, "chartlets"));
        s.add("chartlettext/download/{resId}", r -> downloaded(st, r, "chartletTexts"));
    }

    private static void addPlace(List<JsonObject> places, Set<String> seen, String name, String address, String city,
                                 double lat, double lng) {
        if (!seen.add(name + "|" + address)) {
            return;
        }
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject p = new JsonObject();
        p.addProperty("uid", "place-" + Integer.toHexString((name + "|" + address).hashCode()));
        p.addProperty("name", name);
        p.addProperty("address", address);
        p.addProperty("city", city);
        p.add("location", location);
        places.add(p);
    }

    private static List<String> usedMusic(BackendState st, String userid) {
        Set<String> ids = new LinkedHashSet<>();
        for (Vid v : FeedRoutes.newest(st)) {
            if (v.userId.equals(userid) && !v.deleted && v.musicId != null && !v.musicId.isEmpty()) {
                ids.add(v.musicId);
            }
        }
        return new ArrayList<>(ids);
    }

    /** The Music model: the seed entry with its file URLs and use count. */
    private static List<JsonObject> music(BackendState st, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("music")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String id = m.get("musicId").getAsString();
            m.addProperty("resUrl", r.url("files/music-" + id + ".wav"));
            m.addProperty("coverUrl", r.url("files/music-" + id + ".png"));
            m.addProperty("name", m.get("title").getAsString());
            m.addProperty("useCount", st.musicUse.getOrDefault(id, 0));
            list.add(m);
        }
        return list;
    }

    /** The sticker model: the seed entry with its image URLs and download count. */
    private static List<JsonObject> chartlets(BackendState st, Req r, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray(kind)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String id = c.get("resId").getAsString();
            c.addProperty("imageUrl", r.url("files/chartlet-" + id + ".png"));
            c.addProperty("previewImageUrl", r.url("files/chartlet-" + id + "-preview.png"));
            c.addProperty("downloadTimes", st.downloads.getOrDefault(kind + id, 0));
            list.add(c);
        }
        return list;
    }

    /** The stickers of one classify (the sub-classify code), in seed order. */
    private static JsonObject classified(BackendState st, Req r, String kind) {
        String code = r.str("subClassifyId", "classifyCode", "code");
        List<JsonObject> list = chartlets(st, r, kind);
        list.removeIf(c -> code != null && !code.equals(c.get("classify").getAsString()));
        return BackendState.page(list, r, 10, "list");
    }

    /** The sticker market: newest published first, or most downloaded first. */
    private static JsonObject market(BackendState st, Req r, String kind, boolean hot) {
        List<JsonObject> list = chartlets(st, r, kind);
        if (hot) {
            list.sort((a, b) -> b.get("downloadTimes").getAsInt() - a.get("downloadTimes").getAsInt());
        } else {
            list.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        }
        return BackendState.page(list, r, 15, "list");
    }

    private static Object downloaded(BackendState st, Req r, String kind) throws Fail {
        String id = r.str("resId");
        for (JsonElement e : st.seed.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("resId").getAsString().equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("downloadTimes", st.downloads.merge(kind + id, 1, Integer::sum));
                return o;
            }
        }
        throw new Fail(1004, "no such sticker");
    }
}
