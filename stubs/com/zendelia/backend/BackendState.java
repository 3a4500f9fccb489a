/*
 * The memory of the backend replacement (see BackendServer): users, tokens, codes, follows, videos, comments,
 * messages, wallets and files, first filled from seed.json. Every answer is computed from it. Callers hold
 * its lock (BackendServer runs each handler synchronized on it).
 */
package com.zendelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendState {

    static final String DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN";
    static final String ONLINE = "4";
    static final String UPLOADING = "1";
    static final String OFFLINE = "5";

    static final class Account {
        String userid;
        String phone;
        String password;
        String nickname;
        String avatar;
        String background;
        String birthday;
        String province;
        String city;
        String district;
        String usertext;
        int sex = -1;
        long createtime;
        final Map<Integer, String> openids = new HashMap<>();
        final Map<Integer, String> thirdNames = new HashMap<>();
        int newFans;
        int newComments;
        int newLikes;
        int newNotices;
        long balanceFen;
        long withdrawnFen;
        boolean wxFocused;
        boolean dev;
        int reportsAgainst;
        String invitedBy;
    }

    static final class Vid {
        String id;
        String userId;
        String desc;
        String file;
        String cover;
        String uploadToken;
        String status = UPLOADING;
        boolean secret;
        boolean pic;
        boolean deleted;
        int width = 720;
        int height = 1280;
        long duration;
        long size;
        double lat;
        double lng;
        String address;
        String city;
        String musicId;
        String source;
        long time;
        int plays;
        int shares;
        int reports;
        long packetFen;
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> hiddenFor = new LinkedHashSet<>();
        final Set<String> sharedBy = new LinkedHashSet<>();
        final Set<String> packetOpenedBy = new LinkedHashSet<>();
    }

    static final class Comment {
        String id;
        String videoId;
        String userId;
        String toUserId;
        String replyId;
        String content;
        long time;
        int reports;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Notice {
        String id;
        String toUserId;
        String type;
        String action;
        String title;
        String url;
        String picUrl;
        String fromUserId;
        String videoId;
        long time;
    }

    static final class LikeEvent {
        String fromUserId;
        String videoId;
        long time;
    }

    static final class Bill {
        long time;
        String remarks;
        long amountFen;
        long balanceFen;
    }

    final JsonObject seed;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Set<String>> following = new HashMap<>();
    final Map<String, Vid> videos = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<LikeEvent> likeEvents = new ArrayList<>();
    final Map<String, List<Bill>> bills = new HashMap<>();
    final Map<String, Integer> musicUse = new HashMap<>();
    final Map<String, Integer> downloads = new HashMap<>();
    final Map<String, Integer> stats = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, JsonElement> appReports = new HashMap<>();
    final Map<String, Integer> contactUploads = new HashMap<>();
    final List<JsonObject> uploadFailures = new ArrayList<>();
    final List<JsonObject> releases = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    final Map<String, Integer> uploadParts = new HashMap<>();
    final long startedAt = System.currentTimeMillis();
    private final Random random = new Random();
    private int nextId = 1000;

    BackendState() {
        try (InputStream in = BackendState.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json missing from the class path", e);
        }
        load();
    }

    private void load() {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = newAccount(u.get("phone").getAsString());
            a.nickname = u.get("nickname").getAsString();
            a.sex = u.get("sex").getAsInt();
            a.birthday = u.get("birthday").getAsString();
            a.province = u.get("province").getAsString();
            a.city = u.get("city").getAsString();
            a.usertext = u.get("usertext").getAsString();
            a.dev = u.has("dev") && u.get("dev").getAsBoolean();
            // Third-party logins bound on the server (type: openid, with the name each gave), the WeChat public
            // account followed, and bills (oldest first) that make the balance.
            JsonObject ids = u.has("openids") ? u.getAsJsonObject("openids") : new JsonObject();
            for (String type : ids.keySet()) {
                a.openids.put(Integer.valueOf(type), ids.get(type).getAsString());
                a.thirdNames.put(Integer.valueOf(type), u.getAsJsonObject("thirdNames").get(type).getAsString());
            }
            a.wxFocused = u.has("wxFocused") && u.get("wxFocused").getAsBoolean();
            for (JsonElement b : u.has("bills") ? u.getAsJsonArray("bills") : new JsonArray()) {
                credit(a, b.getAsJsonObject().get("fen").getAsLong(), b.getAsJsonObject().get("remarks").getAsString());
                bills.get(a.userid).get(0).time = startedAt - b.getAsJsonObject().get("daysAgo").getAsLong() * 86400000L;
            }
            a.avatar = "avatar-" + a.userid + ".png";
            files.put(a.avatar, png(a.avatar, 96, 96));
        }
        List<Account> users = new ArrayList<>(accounts.values());
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject s = e.getAsJsonObject();
            Vid v = newVideo(users.get(s.get("user").getAsInt()).userid);
            v.desc = s.get("desc").getAsString();
            v.lat = s.get("lat").getAsDouble();
            v.lng = s.get("lng").getAsDouble();
            v.address = s.get("address").getAsString();
            v.city = s.get("city").getAsString();
            v.musicId = s.has("musicId") ? s.get("musicId").getAsString() : null;
            v.duration = s.get("duration").getAsLong();
            v.packetFen = s.has("packetFen") ? s.get("packetFen").getAsLong() : 0;
            v.time = startedAt - s.get("ageMinutes").getAsLong() * 60000L;
            putOnline(v);
            if (v.musicId != null) {
                musicUse.merge(v.musicId, 1, Integer::sum);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            follow(users.get(pair.get(0).getAsInt()), users.get(pair.get(1).getAsInt()).userid, false);
        }
        for (JsonElement e : seed.getAsJsonArray("releases")) {
            JsonObject r = e.getAsJsonObject();
            releases.add(r);
            files.put(apkName(r), apk(r));
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            String img = e.getAsJsonObject().get("img").getAsString();
            files.put(img, png(img, 150, 50));
        }
        for (JsonElement e : seed.getAsJsonArray("images")) {
            files.put(e.getAsString(), png(e.getAsString(), 120, 120));
        }
        String tipImg = seed.getAsJsonObject("tip").get("img").getAsString();
        files.put(tipImg, png(tipImg, 100, 100));
        for (JsonElement e : seed.getAsJsonArray("music")) {
            JsonObject m = e.getAsJsonObject();
            String id = m.get("musicId").getAsString();
            files.put("music-" + id + ".wav", wav(m.get("duration").getAsInt()));
            files.put("music-" + id + ".png", png("music-" + id, 64, 64));
        }
        for (JsonElement e : seed.getAsJsonArray("chartletClassify")) {
            String name = "classify-" + e.getAsJsonObject().get("code").getAsString() + ".png";
            files.put(name, png(name, 48, 48));
        }
        for (String list : new String[]{"chartlets", "chartletTexts"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                String id = e.getAsJsonObject().get("resId").getAsString();
                files.put("chartlet-" + id + ".png", png("chartlet-" + id, 128, 128));
                files.put("chartlet-" + id + "-preview.png", png("chartlet-" + id, 64, 64));
            }
        }
    }

    // ---- ids, accounts, tokens ----

    String newId() {
        return String.valueOf(++nextId);
    }

    Account newAccount(String phone) {
        Account a = new Account();
        a.userid = newId();
        a.phone = phone;
        a.createtime = System.currentTimeMillis();
        accounts.put(a.userid, a);
        for (JsonElement e : seed.getAsJsonArray("welcomeNotices")) {
            JsonObject n = e.getAsJsonObject();
            notice(a, "system", n.get("action").getAsString(), n.get("title").getAsString(), n.get("url").getAsString(),
                    null, null);
        }
        return a;
    }

    Account accountOfToken(String token) {
        if (token == null) {
            return null;
        }
        if (token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        String id = tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    String newToken(Account a) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, a.userid);
        return t;
    }

    void dropTokens(Account a) {
        tokens.values().removeIf(a.userid::equals);
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    Account byOpenid(int type, String openid) {
        for (Account a : accounts.values()) {
            if (openid != null && openid.equals(a.openids.get(type))) {
                return a;
            }
        }
        return null;
    }

    /** Sends a new 6-digit code to the phone; only the last one sent is accepted. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("backend replacement: SMS code for " + phone + " is " + code);
        return code;
    }

    /** The last code sent to the phone, for a test or a person trying the app by hand. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Puts an online video of the user with this phone at the top of the feeds, as a publish would; returns its id. */
    public synchronized String addOnlineVideo(String phone, String desc) {
        Vid v = newVideo(byPhone(phone).userid);
        v.desc = desc;
        v.duration = 10000;
        putOnline(v);
        return v.id;
    }

    /** Serves a generated video file and cover for the video and puts it online. */
    private void putOnline(Vid v) {
        v.file = "video-" + v.id + ".mp4";
        files.put(v.file, mp4(v.id));
        v.size = files.get(v.file).length;
        v.cover = "cover-" + v.id + ".png";
        files.put(v.cover, png(v.cover, 72, 128));
        v.status = ONLINE;
    }

    /** The installed-apps reports received, by caller (user id, else the device). */
    public synchronized Map<String, JsonElement> appReports() {
        return new HashMap<>(appReports);
    }

    /** The reports of videos, users and comments received (kind, id, by, reasonCode, content), oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Credits the user's wallet with an income bill, as a red envelope or a reward would. */
    public synchronized void credit(String userid, long fen, String remarks) {
        credit(accounts.get(userid), fen, remarks);
    }

    /** Registers a newer release (versionCode, newVersion, title, updateLog, type) for the upgrade check. */
    public synchronized void addRelease(int versionCode, String newVersion, String title, String updateLog, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("versionCode", versionCode);
        r.addProperty("newVersion", newVersion);
        r.addProperty("title", title);
        r.addProperty("updateLog", updateLog);
        r.addProperty("type", type);
        releases.add(r);
        files.put(apkName(r), apk(r));
    }

    /** Puts a served file in place (null takes it away: its URL then answers 404); gives the one it replaced. */
    public synchronized byte[] putFile(String name, byte[] data) {
        return data == null ? files.remove(name) : files.put(name, data);
    }

    // ---- follows ----

    /** The ids of the users this user follows, as the server holds them. */
    public synchronized Set<String> follows(String userid) {
        return new LinkedHashSet<>(followsOf(userid));
    }

    Set<String> followsOf(String userid) {
        return following.computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    List<String> fansOf(String userid) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : following.entrySet()) {
            if (e.getValue().contains(userid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    void follow(Account from, String to, boolean tell) {
        if (followsOf(from.userid).add(to) && tell) {
            Account target = accounts.get(to);
            target.newFans++;
            notice(target, "follow", "personal_home", nick(from) + " followed you", null, from.userid, null);
        }
    }

    // ---- videos ----

    Vid newVideo(String userId) {
        Vid v = new Vid();
        v.id = newId();
        v.userId = userId;
        v.time = System.currentTimeMillis();
        v.uploadToken = Long.toHexString(random.nextLong());
        videos.put(v.id, v);
        return v;
    }

    /** Whether the viewer may see the video in a list or its detail. */
    boolean visible(Vid v, Account viewer) {
        if (v.deleted) {
            return false;
        }
        boolean own = viewer != null && viewer.userid.equals(v.userId);
        return own || (ONLINE.equals(v.status) && !v.secret);
    }

    int commentCount(Vid v) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.videoId.equals(v.id)) {
                n++;
            }
        }
        return n;
    }

    // ---- messages ----

    void notice(Account to, String type, String action, String title, String url, String fromUserId, String videoId) {
        Notice n = new Notice();
        n.id = newId();
        n.toUserId = to.userid;
        n.type = type;
        n.action = action;
        n.title = title;
        n.url = url;
        n.fromUserId = fromUserId;
        n.videoId = videoId;
        n.time = System.currentTimeMillis();
        notices.add(0, n);
        to.newNotices++;
    }

    // ---- wallet ----

    void credit(Account a, long fen, String remarks) {
        a.balanceFen += fen;
        Bill b = new Bill();
        b.time = System.currentTimeMillis();
        b.remarks = remarks;
        b.amountFen = fen;
        b.balanceFen = a.balanceFen;
        bills.computeIfAbsent(a.userid, k -> new ArrayList<>()).add(0, b);
    }

    // ---- JSON of the models ----

    static String nick(Account a) {
        return a.nickname == null ? "" : a.nickname;
    }

    /** Unset strings go out as "": the app calls length() and trim() on them. */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** The User model as the viewer sees it; the owner also sees phone, bindings and unread counts. */
    JsonObject userJson(Account a, Account viewer, BackendServer.Req r) {
        JsonObject o = new JsonObject();
        boolean self = viewer != null && viewer.userid.equals(a.userid);
        o.addProperty("userid", a.userid);
        o.addProperty("username", a.userid);
        o.addProperty("nickname", text(a.nickname));
        o.addProperty("headurl", a.avatar == null ? null : r.url("files/" + a.avatar));
        o.addProperty("bigheadurl", a.avatar == null ? null : r.url("files/" + a.avatar));
        o.addProperty("showAvatar", a.avatar != null);
        o.addProperty("background", a.background == null ? null : r.url("files/" + a.background));
        o.addProperty("birthday", text(a.birthday));
        o.addProperty("sex", a.sex);
        o.addProperty("province", text(a.province));
        o.addProperty("city", text(a.city));
        o.addProperty("district", text(a.district));
        o.addProperty("usertext", text(a.usertext));
        o.addProperty("createtime", String.valueOf(a.createtime));
        o.addProperty("utype", a.dev ? 1 : 0);
        o.addProperty("fans", fansOf(a.userid).size());
        o.addProperty("follows", followsOf(a.userid).size());
        o.addProperty("follow", viewer != null && followsOf(viewer.userid).contains(a.userid));
        int videoCount = 0;
        int likesGot = 0;
        int plays = 0;
        int shares = 0;
        int commentsGot = 0;
        int likesGiven = 0;
        int reportedVideos = 0;
        for (Vid v : videos.values()) {
            if (v.userId.equals(a.userid) && visible(v, viewer)) {
                videoCount++;
                likesGot += v.likes.size();
                plays += v.plays;
                shares += v.shares;
                commentsGot += commentCount(v);
                reportedVideos += v.reports > 0 ? 1 : 0;
            }
            if (v.likes.contains(a.userid) && visible(v, viewer)) {
                likesGiven++;
            }
        }
        o.addProperty("videos", videoCount);
        o.addProperty("likes", likesGiven);
        o.addProperty("likecnts", likesGiven);
        o.addProperty("videoLikeCnts", likesGot);
        o.addProperty("videoPlayCnts", plays);
        o.addProperty("videoUniquePlayCnts", plays);
        o.addProperty("videoShareCnts", shares);
        o.addProperty("sharecnts", shares);
        o.addProperty("commentcnts", commentsGot);
        o.addProperty("reportVideos", reportedVideos);
        o.addProperty("reportPeopleCnts", a.reportsAgainst);
        o.addProperty("blackReportCnts", a.reportsAgainst);
        if (self) {
            o.addProperty("phone", a.phone);
            String[] names = {null, "qq", "weibo", "wx", "mi"};
            for (int t = 1; t <= 4; t++) {
                o.addProperty(names[t] + "Openid", a.openids.get(t));
                o.addProperty(names[t] + "Nickname", a.thirdNames.get(t));
            }
            o.addProperty("newFansCnts", a.newFans);
            o.addProperty("newCommentCnts", a.newComments);
            o.addProperty("newBeLikeCnts", a.newLikes);
            o.addProperty("newNoticeCnts", a.newNotices);
            o.addProperty("withdrawable", a.balanceFen / 100.0);
            o.addProperty("walletAllowed", true);
        }
        return o;
    }

    /** The Video model as the viewer sees it. */
    JsonObject videoJson(Vid v, Account viewer, BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("videoId", v.id);
        o.addProperty("userId", v.userId);
        o.addProperty("desc", v.desc);
        o.addProperty("url", v.file == null ? null : r.url("files/" + v.file));
        o.addProperty("coverUrl", v.cover == null ? null : r.url("files/" + v.cover));
        o.addProperty("coverWebp", v.cover == null ? null : r.url("files/" + v.cover));
        o.addProperty("coverColour", String.format("#%06x", v.id.hashCode() & 0xffffff));
        o.addProperty("shareUrl", r.url("share/video/" + v.id + ".html?from=app"));
        o.addProperty("width", v.width);
        o.addProperty("height", v.height);
        o.addProperty("ratio", v.width / (float) v.height);
        o.addProperty("duration", v.duration);
        o.addProperty("size", v.size);
        o.addProperty("status", v.status);
        o.addProperty("secret", v.secret);
        o.addProperty("pic", v.pic);
        o.addProperty("delete", v.deleted);
        o.addProperty("type", v.pic ? "picture" : "video");
        o.addProperty("latitude", v.lat);
        o.addProperty("longitude", v.lng);
        o.addProperty("userSelectLat", v.lat);
        o.addProperty("userSelectLng", v.lng);
        o.addProperty("userSelectAddress", v.address);
        o.addProperty("poi", v.address);
        o.addProperty("locationInfo", v.address);
        o.addProperty("musicId", v.musicId);
        o.addProperty("initAt", v.time);
        o.addProperty("uploadAt", v.time);
        o.addProperty("formatAt", v.time);
        o.addProperty("checkAt", v.time);
        o.addProperty("likeCount", v.likes.size());
        o.addProperty("playCount", v.plays);
        o.addProperty("shareCount", v.shares);
        int comments = commentCount(v);
        o.addProperty("commentCount", comments);
        o.addProperty("popularity", v.plays + 2L * v.likes.size() + 3L * v.shares + 2L * comments);
        o.addProperty("beLiked", viewer != null && v.likes.contains(viewer.userid));
        boolean packet = v.packetFen > 0 && (viewer == null || !v.packetOpenedBy.contains(viewer.userid));
        o.addProperty("redpacket", packet);
        JsonArray chnls = new JsonArray();
        if (packet) {
            chnls = seed.getAsJsonObject("wallet").getAsJsonArray("redPacketChannels");
        }
        o.add("redpktChnls", chnls);
        o.add("tags", new JsonArray());
        o.add("userInfo", userJson(accounts.get(v.userId), viewer, r));
        List<String> likers = new ArrayList<>(v.likes);
        JsonArray likedUsers = new JsonArray();
        for (int i = likers.size() - 1; i >= 0 && likedUsers.size() < 5; i--) {
            likedUsers.add(userJson(accounts.get(likers.get(i)), viewer, r));
        }
        o.add("likedUsers", likedUsers);
        return o;
    }

    /** One page of a list, {list, after}; after is the offset of the next page. */
    static JsonObject page(List<? extends JsonElement> all, BackendServer.Req r, int defSize, String listName) {
        int from = Math.min(r.after(), all.size());
        int to = Math.min(all.size(), from + Math.max(1, r.pageSize(defSize)));
        JsonArray list = new JsonArray();
        for (JsonElement e : all.subList(from, to)) {
            list.add(e);
        }
        JsonObject o = new JsonObject();
        o.add(listName, list);
        o.addProperty("after", String.valueOf(to));
        return o;
    }

    // ---- files and pages ----

    byte[] file(String name) {
        synchronized (this) {
            return files.get(name);
        }
    }

    /** Stores a file sent as base64 (avatar, background, cover) and returns its name; null if it is none. */
    String putBase64(String prefix, String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        int comma = data.indexOf("base64,");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(comma >= 0 ? data.substring(comma + 7) : data);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String name = prefix + "-" + newId() + ".jpg";
        files.put(name, bytes);
        return name;
    }

    String page(String path) {
        synchronized (this) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            JsonObject pages = seed.getAsJsonObject("pages");
            String title;
            String text;
            if (pages.has(name)) {
                title = pages.getAsJsonObject(name).get("title").getAsString();
                text = pages.getAsJsonObject(name).get("text").getAsString();
            } else if (path.startsWith("share/video/") && videos.containsKey(name) && !videos.get(name).deleted) {
                Vid v = videos.get(name);
                title = nick(accounts.get(v.userId));
                text = v.desc;
            } else if (path.startsWith("invite/") && accounts.containsKey(name)) {
                title = nick(accounts.get(name));
                text = seed.getAsJsonObject("wallet").get("inviteText").getAsString();
            } else {
                return null;
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                    + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String mimeOf(String path, byte[] data) {
        if (data != null && data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P') {
            return "image/png";
        }
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (path.endsWith(".wav")) {
            return "audio/wav";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    static String apkName(JsonObject release) {
        return "app-" + release.get("newVersion").getAsString() + ".apk";
    }

    /** A plain solid PNG, its colour taken from the name so that pictures tell apart. */
    static byte[] png(String name, int w, int h) {
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            pixels.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A silent mono 8 kHz 8-bit WAV of the given seconds. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 128);
        }
        return b.array();
    }

    /** The file of a seed video: an MP4 file-type box naming the video (players here are stand-ins). */
    static byte[] mp4(String id) {
        byte[] note = ("seed video " + id).getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + note.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + note.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(note);
        return b.array();
    }

    /** The package of a release: a zip naming the release (no real build of the app is made here). */
    static byte[] apk(JsonObject release) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                // The app's own compiled manifest and resources (from the build), so that the app's
                // package check of the download passes as it would for a real APK.
                java.io.File built = new java.io.File("target/app-resources.apk");
                if (built.isFile()) {
                    try (java.util.zip.ZipFile app = new java.util.zip.ZipFile(built)) {
                        for (ZipEntry e : java.util.Collections.list(app.entries())) {
                            zip.putNextEntry(new ZipEntry(e.getName()));
                            app.getInputStream(e).transferTo(zip);
                            zip.closeEntry();
                        }
                    }
                }
                zip.putNextEntry(new ZipEntry("assets/release.json"));
                zip.write(release.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
