/*
 * Part of the backend replacement (see BackendServer): login by SMS code or third-party openid, bindings,
 * profiles and edits, follows, fans, user lists, search and the three message lists.
 */
package com.zendelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zendelia.backend.BackendServer.Fail;
import com.zendelia.backend.BackendServer.Req;
import com.zendelia.backend.BackendState.Account;
import com.zendelia.backend.BackendState.Comment;
import com.zendelia.backend.BackendState.LikeEvent;
import com.zendelia.backend.BackendState.Notice;
import com.zendelia.backend.BackendState.Vid;

import java.util.ArrayList;
import java.util.List;

/**
 * Static route handlers only: register binds each path to a lambda that reads the request through
 * Req and works on the shared BackendState, and errors leave as a Fail carrying a numeric code and
 * a message.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    /**
     * Path parts in braces, such as {userId} and {type}, are read back by name through r.str or
     * r.num, as the handlers below do.
     */
    static void register(BackendServer s, BackendState st) {
        // Both code routes share one handler, so a code sent through either one is the code that
        // checkCode later compares for login, rebinding or a password reset.
        s.add("user/verifycode", r -> sendCode(st, r));
        s.add("user/bind/verifycode", r -> sendCode(st, r));
        s.add("user/login", r -> login(st, r));
        s.add("user/thirdBind", r -> st.userJson(thirdBind(st, r), r.me(), r));
        // The v2 answer wraps the same user object, seen by its owner, and adds the account's
        // wxFocused flag as weChatAttention.
        s.add("user/thirdBind/v2", r -> {
            Account a = thirdBind(st, r);
            JsonObject o = new JsonObject();
            o.add("user", st.userJson(a, a, r));
            o.addProperty("weChatAttention", a.wxFocused);
            return o;
        });
        // Checks run in order: the phone must belong to a user (1004), the new password must have
        // at least 6 characters (1001), and only then is the code checked; a 5-character password
        // fails before the code is looked at.
        s.add("user/forgetPassword", r -> {
            Account a = st.byPhone(r.str("phone"));
            if (a == null) {
                throw new Fail(1004, "no user with this phone");
            }
            String password = r.str("password");
            if (password == null || password.length() < 6) {
                throw new Fail(1001, "password too short");
            }
            checkCode(st, r);
            a.password = password;
            return st.userJson(a, a, r);
        });
        // A bind value of "1" sets the phone after making sure no other user holds it and the code
        // matches; any other value clears the phone, which is refused when no openid is bound, so
        // the account always keeps a way to log in.
        s.add("user/bind", r -> {
            Account me = r.me();
            String phone = r.str("phone");
            if ("1".equals(r.str("bind"))) {
                Account other = st.byPhone(phone);
                if (other != null && other != me) {
                    throw new Fail(1003, "phone bound to another user");
                }
                checkCode(st, r);
                me.phone = phone;
            } else {
                if (me.openids.isEmpty()) {
                    throw new Fail(1003, "the phone is the only way to log in");
                }
                me.phone = null;
            }
            return st.userJson(me, me, r);
        });
        // Only the length of the uploaded data is kept, under the caller's userid, and a missing
        // data value stores 0; contacts/list only checks that an entry exists.
        s.add("user/contacts/upload", r -> {
            Account me = r.me();
            String data = r.str("data");
            st.contactUploads.put(me.userid, data == null ? 0 : data.length());
            return st.userJson(me, me, r);
        });
        // Users the caller doesn't follow yet, those with most fans first.
        s.add("user/recommend/list", r -> {
            Account me = r.caller();
            List<Account> users = new ArrayList<>();
            for (Account a : st.accounts.values()) {
                // A caller who is not signed in gets every account; a signed-in caller gets
                // neither themself nor anyone they already follow.
                if (me == null || (a != me && !st.followsOf(me.userid).contains(a.userid))) {
                    users.add(a);
                }
            }
            // Fan counts are compared in descending order, so a user with 7 fans comes before one
            // with 3; List.sort is stable, so ties keep the order of the accounts map.
            users.sort((x, y) -> st.fansOf(y.userid).size() - st.fansOf(x.userid).size());
            return userPage(st, users, me, r);
        });
        // Contacts come encrypted (the replacement can't read them): after an upload, the registered users
        // with a phone whose nickname or phone holds the filter.
        s.add("user/contacts/list", r -> {
            Account me = r.me();
            List<Account> users = new ArrayList<>();
            // The filter comes from the first of filter, keyword or key that is present; the
            // default "" is contained in every string, so with no filter every other user who has
            // a phone is listed.
            String filter = r.or("", "filter", "keyword", "key");
            // Without an earlier upload by the caller, the list is empty.
            if (st.contactUploads.containsKey(me.userid)) {
                for (Account a : st.accounts.values()) {
                    if (a != me && a.phone != null && (a.phone.contains(filter) || BackendState.nick(a).contains(filter))) {
                        users.add(a);
                    }
                }
            }
            return userPage(st, users, me, r);
        });
        s.add("user/action/user/{userId}/{type}", r -> {
            Account me = r.me();
            Account target = account(st, r.str("userId"));
            if (target == me) {
                throw new Fail(1001, "can't follow yourself");
            }
            // A missing type counts as 1 (follow); any other number unfollows, and removing
            // someone who is not followed changes nothing.
            if (r.num(1, "type") == 1) {
                st.follow(me, target.userid, true);
            } else {
                st.followsOf(me.userid).remove(target.userid);
            }
            // The answer tells the caller whether they now follow the target, how many fans the
            // target has and how many users the caller follows.
            JsonObject o = new JsonObject();
            o.addProperty("follow", st.followsOf(me.userid).contains(target.userid));
            o.addProperty("fans", st.fansOf(target.userid).size());
            o.addProperty("follows", st.followsOf(me.userid).size());
            return o;
        });
        s.add("user/profile/{userid}", r -> st.userJson(account(st, r.str("userid")), r.caller(), r));
        s.add("user/singleEdit", r -> edit(st, r));
        s.add("user/list/{type}/{userid}", r -> {
            Account who = account(st, r.str("userid"));
            Account me = r.caller();
            List<Account> users = new ArrayList<>();
            // Type 0, the default, lists the user's fans and any other number lists their follows;
            // the follows are copied into a list so both kinds can be walked by index.
            List<String> ids = r.num(0, "type") == 0 ? st.fansOf(who.userid) : new ArrayList<>(st.followsOf(who.userid));
            // The ids are walked from the last one back, so the last id stored comes first.
            for (int i = ids.size() - 1; i >= 0; i--) {
                users.add(st.accounts.get(ids.get(i)));
            }
            JsonObject o = userPage(st, users, me, r);
            // newFansCnt is sent only when the owner views their own fans, and that view resets
            // the count, so a second call right after reports 0.
            boolean ownFans = me == who && r.num(0, "type") == 0;
            o.addProperty("newFansCnt", ownFans ? who.newFans : 0);
            if (ownFans) {
                who.newFans = 0;
            }
            return o;
        });
        // Logging out without a valid caller is not an error; either way the answer carries no
        // data.
        s.add("user/logout", r -> {
            Account me = r.caller();
            if (me != null) {
                st.dropTokens(me);
            }
            return null;
        });
        // The nickname is required and trimmed, while birthday and sex keep their old values when
        // the request leaves them out.
        s.add("user/completeInfo", r -> {
            Account me = r.me();
            String nickname = r.str("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new Fail(1001, "nickname required");
            }
            me.nickname = nickname.trim();
            me.birthday = r.or(me.birthday, "birthday");
            me.sex = r.num(me.sex, "sex");
            String avatar = r.str("avatar");
            // An avatar value starting with http or / is taken as already stored and leaves the
            // avatar as it was; any other value is saved as base64, and if that fails (null) the
            // old avatar is also kept, unlike singleEdit, which fails.
            String name = avatar == null || avatar.startsWith("http") || avatar.startsWith("/") ? null : st.putBase64("avatar", avatar);
            me.avatar = name != null ? name : me.avatar;
            return st.userJson(me, me, r);
        });
        s.add("search/user", r -> {
            Account me = r.caller();
            // The key is trimmed and lower-cased, so " Ann " finds a nickname such as "Joanna"; an
            // empty key finds nobody.
            String key = r.or("", "key", "keyword", "q").trim().toLowerCase();
            List<Account> users = new ArrayList<>();
            for (Account a : st.accounts.values()) {
                if (!key.isEmpty() && (a.userid.equals(key) || BackendState.nick(a).toLowerCase().contains(key))) {
                    users.add(a);
                }
            }
            return userPage(st, users, me, r);
        });
        s.add("message/notice/list", r -> {
            Account me = r.me();
            List<JsonElement> list = new ArrayList<>();
            // Notices addressed to the caller are kept in stored order, and opening the list
            // zeroes the caller's count of new notices.
            for (Notice n : st.notices) {
                if (n.toUserId.equals(me.userid)) {
                    list.add(noticeJson(st, n, me, r));
                }
            }
            me.newNotices = 0;
            return BackendState.page(list, r, 20, "notifies");
        });
        s.add("message/notice/delete", r -> {
            Account me = r.me();
            // The id is read from the first of four names that is present; only a notice addressed
            // to the caller is removed, so the id of another user's notice also gives 1004.
            String id = r.str("id", "noticeId", "notifyId", "userId");
            if (!st.notices.removeIf(n -> n.id.equals(id) && n.toUserId.equals(me.userid))) {
                throw new Fail(1004, "no such notice");
            }
            return null;
        });
        // Comments on the caller's videos and replies to the caller, newest first.
        s.add("message/comment/list", r -> {
            Account me = r.me();
            List<JsonElement> list = new ArrayList<>();
            // The comments are copied so they can be walked by index from the last one back.
            List<Comment> all = new ArrayList<>(st.comments.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Comment c = all.get(i);
                Vid v = st.videos.get(c.videoId);
                // A comment counts as addressed to the caller when it is a reply to the caller, or
                // a top-level comment (with no replyId) on the caller's video; the caller's own
                // comments and comments on deleted videos are left out.
                boolean toMe = me.userid.equals(c.toUserId) || (c.replyId == null && me.userid.equals(v.userId));
                if (toMe && !c.userId.equals(me.userid) && !v.deleted) {
                    list.add(FeedRoutes.commentWrapper(st, c, me, r));
                }
            }
            // Opening this list zeroes only the caller's new comments; the unread like and notice
            // counts are returned alongside so the app can still badge those lists.
            me.newComments = 0;
            JsonObject o = BackendState.page(list, r, 20, "comments");
            o.addProperty("totalLike", me.newLikes);
            o.addProperty("totalNotification", me.newNotices);
            return o;
        });
        s.add("message/like/list", r -> {
            Account me = r.me();
            List<JsonElement> list = new ArrayList<>();
            // Like events are walked from the last one back, keeping only likes on the caller's
            // videos that are not deleted; each entry pairs the liker's profile with the video and
            // the time of the like.
            for (int i = st.likeEvents.size() - 1; i >= 0; i--) {
                LikeEvent e = st.likeEvents.get(i);
                Vid v = st.videos.get(e.videoId);
                if (v.userId.equals(me.userid) && !v.deleted) {
                    JsonObject o = new JsonObject();
                    o.add("userProfile", st.userJson(st.accounts.get(e.fromUserId), me, r));
                    o.add("video", st.videoJson(v, me, r));
                    o.addProperty("datetime", e.time);
                    list.add(o);
                }
            }
            me.newLikes = 0;
            return BackendState.page(list, r, 20, "notifications");
        });
    }

    /**
     * Looks the user up by userid and fails with 1004 rather than returning null, so callers can
     * use the result directly.
     */
    static Account account(BackendState st, String userid) throws Fail {
        Account a = st.accounts.get(userid);
        if (a == null) {
            throw new Fail(1004, "no such user");
        }
        return a;
    }

    /**
     * Each account is rendered as the viewer sees it (the viewer may be null), and the result is
     * paged by BackendState.page with 20 under the key "list".
     */
    private static JsonObject userPage(BackendState st, List<Account> users, Account viewer, Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (Account a : users) {
            list.add(st.userJson(a, viewer, r));
        }
        return BackendState.page(list, r, 20, "list");
    }

    /**
     * The phone comes from phone or mobile and must as a whole match an optional + followed by 5
     * to 15 digits, so "12345" passes and "1234" fails with 1001.
     */
    private static Object sendCode(BackendState st, Req r) throws Fail {
        String phone = r.str("phone", "mobile");
        if (phone == null || !phone.matches("\\+?[0-9]{5,15}")) {
            throw new Fail(1001, "bad phone number");
        }
        st.sendCode(phone);
        return null;
    }

    private static void checkCode(BackendState st, Req r) throws Fail {
        // The phone and the code are each read from two possible names; a failed check aborts the
        // request with -2014.
        if (!st.checkCode(r.str("phone", "mobile"), r.str("verifycode", "code"))) {
            throw new Fail(-2014, "wrong verification code"); // the code the app's code screen maps
        }
    }

    /**
     * Type -1: phone and the last code sent to it; 0: phone and password; 1 QQ, 2 Weibo, 3 WeChat, 4 Xiaomi:
     * the openid. Finds or makes the user and hands out a new token.
     */
    private static Object login(BackendState st, Req r) throws Fail {
        // A missing type means code login, and that path creates the account when the phone is
        // new, so it doubles as sign-up; the invitation is only applied to a newly made account.
        int type = r.num(-1, "type");
        Account a;
        if (type == -1) {
            checkCode(st, r);
            a = st.byPhone(r.str("phone"));
            if (a == null) {
                a = st.newAccount(r.str("phone"));
                invited(st, a, r.str("inviter", "inviteCode"));
            }
        } else if (type == 0) {
            // The password is compared as given, so an account made by code login, with no
            // password, can't log in this way and gets 1002.
            a = st.byPhone(r.str("phone"));
            if (a == null || a.password == null || !a.password.equals(r.str("password"))) {
                throw new Fail(1002, "wrong phone or password");
            }
        } else if (type >= 1 && type <= 4) {
            // A third-party login needs a non-empty openid and an access_token parameter; an
            // unknown openid makes a new account without a phone and stores the openid under the
            // login type.
            String openid = r.str("openid");
            if (openid == null || openid.isEmpty() || r.str("access_token") == null) {
                throw new Fail(1001, "openid and access_token required");
            }
            a = st.byOpenid(type, openid);
            if (a == null) {
                a = st.newAccount(null);
                a.openids.put(type, openid);
                invited(st, a, r.str("inviter", "inviteCode"));
            }
        } else {
            throw new Fail(1001, "unknown login type " + type);
        }
        // Every successful login adds a new token from st.newToken to the user object it returns.
        JsonObject u = st.userJson(a, a, r);
        u.addProperty("token", st.newToken(a));
        return u;
    }

    /** A new user who came with an invitation: the inviter gets the bonus. */
    private static void invited(BackendState st, Account a, String inviter) {
        // The inviter is looked up by userid, and an unknown inviter or a self-invitation is
        // ignored; otherwise the new user records the inviter, who is credited with the amount and
        // remark from the seed's wallet section.
        Account by = inviter == null ? null : st.accounts.get(inviter);
        if (by != null && by != a) {
            a.invitedBy = by.userid;
            JsonObject w = st.seed.getAsJsonObject("wallet");
            st.credit(by, w.get("inviteBonusFen").getAsLong(), w.get("inviteRemarks").getAsString());
        }
    }

    /** bind 1 sets the openid of the type (refused when another user holds it), bind 0 clears it. */
    private static Account thirdBind(BackendState st, Req r) throws Fail {
        Account me = r.me();
        // A missing type becomes 0 and is refused, so the type must be sent.
        int type = r.num(0, "type");
        if (type < 1 || type > 4) {
            throw new Fail(1001, "unknown bind type " + type);
        }
        if ("1".equals(r.str("bind"))) {
            String openid = r.str("openid");
            Account other = st.byOpenid(type, openid);
            if (openid == null || openid.isEmpty()) {
                throw new Fail(1001, "openid required");
            }
            if (other != null && other != me) {
                throw new Fail(1003, "account bound to another user");
            }
            me.openids.put(type, openid);
        } else {
            // Unbinding is refused when there is no phone and at most one openid, even when the
            // type to remove is not the one bound; removal drops both the openid and the stored
            // third-party name for that type.
            if (me.phone == null && me.openids.size() <= 1) {
                throw new Fail(1003, "the only way to log in");
            }
            me.openids.remove(type);
            me.thirdNames.remove(type);
        }
        return me;
    }

    /** type 0 avatar (base64), 1 nickname, 2 sex, 3 birthday, 4 "province,city,district", 5 text, 6 background. */
    private static Object edit(BackendState st, Req r) throws Fail {
        Account me = r.me();
        // The value defaults to "", so a missing value sets an empty birthday or text rather than
        // failing, while an empty nickname fails with 1001.
        String value = r.or("", "value");
        switch (r.num(-1, "type")) {
            case 0:
                me.avatar = image(st, "avatar", value);
                break;
            case 1:
                if (value.trim().isEmpty()) {
                    throw new Fail(1001, "nickname required");
                }
                me.nickname = value.trim();
                break;
            case 2:
                // Sex is read from the same value parameter as a number, and -1 is used when it is
                // absent.
                me.sex = r.num(-1, "value");
                break;
            case 3:
                me.birthday = value;
                break;
            case 4:
                // Appending ",," ensures at least three parts: "A,B" becomes "A,B,,," and split
                // with -1 keeps the empty parts, giving A, B and ""; parts after the third, as in
                // "A,B,C,D", are dropped.
                String[] parts = (value + ",,").split(",", -1);
                me.province = parts[0];
                me.city = parts[1];
                me.district = parts[2];
                break;
            case 5:
                me.usertext = value;
                break;
            case 6:
                me.background = image(st, "background", value);
                break;
            default:
                throw new Fail(1001, "unknown edit type");
        }
        return st.userJson(me, me, r);
    }

    /**
     * Fails with 1001 when putBase64 gives null, so an avatar or background that is not a base64
     * image is rejected here instead of being kept silently.
     */
    private static String image(BackendState st, String prefix, String base64) throws Fail {
        String name = st.putBase64(prefix, base64);
        if (name == null) {
            throw new Fail(1001, "not an image in base64");
        }
        return name;
    }

    private static JsonObject noticeJson(BackendState st, Notice n, Account me, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("action", n.action);
        o.addProperty("title", n.title);
        // An absolute http url is kept as is, a relative url is turned into a full one by r.url,
        // and null stays null.
        o.addProperty("url", n.url == null || n.url.startsWith("http") ? n.url : r.url(n.url));
        o.addProperty("datetime", n.time);
        // A notice with no sender, or one whose sender is gone, has null for both user and picUrl;
        // picUrl is the sender's avatar file under files/.
        Account from = n.fromUserId == null ? null : st.accounts.get(n.fromUserId);
        o.add("user", from == null ? null : st.userJson(from, me, r));
        o.addProperty("picUrl", from == null ? null : from.avatar == null ? null : r.url("files/" + from.avatar));
        Vid v = n.videoId == null ? null : st.videos.get(n.videoId);
        // The video is left null when it is missing or deleted, so a notice can outlive its video.
        o.add("video", v == null || v.deleted ? null : st.videoJson(v, me, r));
        return o;
    }
}
