/*
 * Part of the backend replacement (see BackendServer): the wallet (balance in fen, popularity, bills),
 * withdrawals refused above the balance or the one-time cap, invitations and the red envelopes of videos.
 */
package com.zendelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zendelia.backend.BackendServer.Fail;
import com.zendelia.backend.BackendServer.Req;
import com.zendelia.backend.BackendState.Account;
import com.zendelia.backend.BackendState.Bill;
import com.zendelia.backend.BackendState.Comment;
import com.zendelia.backend.BackendState.LikeEvent;
import com.zendelia.backend.BackendState.Vid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(BackendServer s, BackendState st) {
        s.add("wallet/info", r -> walletInfo(st, r.me(), r));
        // type 1: income only, 2: withdrawals only, else all; newest first.
        s.add("wallet/bill/list", r -> {
            Account me = r.me();
            int type = r.num(0, "type");
            List<JsonElement> list = new ArrayList<>();
            for (Bill b : st.bills.getOrDefault(me.userid, Collections.emptyList())) {
                if ((type == 1 && b.amountFen < 0) || (type == 2 && b.amountFen > 0)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("transTime", b.time);
                o.addProperty("remarks", b.remarks);
                o.addProperty("transAmount", b.amountFen / 100.0);
                o.addProperty("balance", b.balanceFen / 100.0);
                list.add(o);
            }
            return BackendState.page(list, r, 20, "list");
        });
        s.add("wallet/popularity/info", r -> {
            Account me = r.me();
            JsonObject w = wallet(st);
            int joined = 0;
            int valid = 0;
            for (Account a : st.accounts.values()) {
                if (me.userid.equals(a.invitedBy)) {
                    joined++;
                    valid += a.nickname != null ? 1 : 0;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("popSplitRatio", w.get("popSplitRatio").getAsInt());
            o.addProperty("inviteJoinCnt", joined);
            o.addProperty("inviteValidCnt", valid);
            o.addProperty("todayPop", popularity(st, me, true));
            o.addProperty("totalPop", popularity(st, me, false));
            return o;
        });
        s.add("wallet/invite/info", r -> {
            Account me = r.me();
            long total = 0;
            for (Bill b : st.bills.getOrDefault(me.userid, Collections.emptyList())) {
                total += b.remarks.equals(wallet(st).get("inviteRemarks").getAsString()) ? b.amountFen : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalMoney", total);
            o.addProperty("inviteUrl", r.url("invite/" + me.userid + ".html"));
            return o;
        });
        // Once per user and video, an amount out of what is left of the video's envelope.
        s.add("wallet/redpacket/open/{id}", r -> {
            Account me = r.me();
            Vid v = FeedRoutes.video(st, r.str("id"), me);
            if (v.packetFen <= 0) {
                throw new Fail(1006, "the red envelope is empty");
            }
            if (!v.packetOpenedBy.add(me.userid)) {
                throw new Fail(1006, "already opened");
            }
            JsonObject w = wallet(st);
            int min = w.get("packetMinFen").getAsInt();
            int max = w.get("packetMaxFen").getAsInt();
            long amount = Math.min(v.packetFen, min + Math.floorMod((me.userid + v.id).hashCode(), max - min + 1));
            v.packetFen -= amount;
            st.credit(me, amount, w.get("packetRemarks").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("moneyAmount", amount);
            o.addProperty("videoRedPacketBottomDesc", st.seed.getAsJsonObject("cloudSetting").get("videoRedPacketShowDesc").getAsString());
            return o;
        });
        // Needs WeChat bound and its public account followed; refused above the one-time cap, above the balance,
        // or below the minimum.
        s.add("wallet/withdraw", r -> {
            Account me = r.me();
            if (!"bounded_and_focused".equals(authResult(me))) {
                throw new Fail(1003, "bind WeChat and follow the public account first");
            }
            long fen;
            try {
                fen = Math.round(Double.parseDouble(r.str("withdrawAmount")) * 100);
            } catch (RuntimeException e) {
                throw new Fail(1001, "bad amount");
            }
            long min = wallet(st).get("withdrawMinFen").getAsLong();
            if (fen < min) {
                throw new Fail(1001, "the least withdrawal is " + min / 100.0);
            }
            long max = wallet(st).get("withdrawMaxFen").getAsLong();
            if (fen > max) {
                throw new Fail(1001, "one withdrawal can't be more than " + max / 100.0);
            }
            if (fen > me.balanceFen) {
                throw new Fail(1005, "more than the balance");
            }
            st.credit(me, -fen, wallet(st).get("withdrawRemarks").getAsString());
            me.withdrawnFen += fen;
            return walletInfo(st, me, r);
        });
    }

    private static JsonObject wallet(BackendState st) {
        return st.seed.getAsJsonObject("wallet");
    }

    private static String authResult(Account a) {
        if (a.openids.get(3) == null) {
            return "no_bind_no_focus";
        }
        return a.wxFocused ? "bounded_and_focused" : "bounded_without_focus";
    }

    /** Likes, comments and plays on the user's videos (today's likes and comments only, when today). */
    private static long popularity(BackendState st, Account a, boolean today) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long since = today ? c.getTimeInMillis() : 0;
        long pop = 0;
        for (LikeEvent e : st.likeEvents) {
            pop += e.time >= since && st.videos.get(e.videoId).userId.equals(a.userid) ? 1 : 0;
        }
        for (Comment x : st.comments.values()) {
            pop += x.time >= since && !x.userId.equals(a.userid) && st.videos.get(x.videoId).userId.equals(a.userid) ? 1 : 0;
        }
        if (!today) {
            for (Vid v : st.videos.values()) {
                pop += v.userId.equals(a.userid) ? v.plays : 0;
            }
        }
        return pop;
    }

    private static JsonObject walletInfo(BackendState st, Account me, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("authResultType", authResult(me));
        o.addProperty("todayPop", popularity(st, me, true));
        o.addProperty("totalPop", popularity(st, me, false));
        o.addProperty("withdrawable", me.balanceFen / 100.0);
        o.addProperty("withdrawed", me.withdrawnFen / 100.0);
        o.add("withdrawToUser", st.userJson(me, me, r));
        o.addProperty("walletInviteAllowed", true);
        o.addProperty("walletPopAllowed", true);
        return o;
    }
}
