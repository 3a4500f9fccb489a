/*
 * Keeps one process-wide statistics session id that expires after a period of inactivity. init
 * creates the singleton, starts a session and sets a timeout of 60 * 30 = 1800 seconds.
 * getSessionId generates an id lazily, then on each call either extends the session or replaces
 * the id once the gap since the last touch exceeds the timeout. As a result, sessionStartedMillis
 * records the last activity, not the session start.
 */
package com.zendelia.android.statistics;

import android.content.Context;

import java.util.Random;

import unnamed.HashUtil;
import unnamed.ContactUtils;

public class O2oStats {

    private static Random random = new Random();
    private static O2oStats o2oStats;

    protected String userId;
    protected String sessionId;

    // 毫秒
    private long sessionStartedMillis;
    private long sessionTimeoutMillis;


    private O2oStats() {
    }

    public static synchronized O2oStats init(Context context) {
        if (o2oStats == null) {
            synchronized (O2oStats.class) {
                if (o2oStats == null) {
                    o2oStats = new O2oStats();
                    o2oStats.setNewSession(context);
                    int defaultTimeoutInSec = 60 * 30;
                    setSessionTimeout(defaultTimeoutInSec);
                }
            }
        }
        return o2oStats;
    }

    /**
     * Writes into the singleton, so init must have run first. seconds * 1000 is computed in int,
     * so it stays exact only up to 2147483 seconds.
     */
    public static O2oStats setSessionTimeout(int seconds) {
        o2oStats.sessionTimeoutMillis = seconds * 1000;
        return o2oStats;
    }

    public String getSessionId(Context context) {
        if (sessionId == null) {
            sessionId = generateSessionId(context);
        }
        checkSessionTimeout(context);
        return sessionId;
    }

    public void setNewSession(Context context) {
        touchSession();
        o2oStats.sessionId = generateSessionId(context);
    }

    protected void touchSession() {
        sessionStartedMillis = System.currentTimeMillis();
    }

    /**
     * A sliding window: with the default timeout, calls at minute 0 and minute 29 keep one id. A
     * call 31 minutes after the previous one gets a new id, while exactly 30 minutes still counts
     * as live because the comparison is strict.
     */
    protected void checkSessionTimeout(Context context) {
        if (isExpired()) {
            setNewSession(context);
        } else {
            touchSession();
        }
    }

    protected boolean isExpired() {
        long millisSinceLastActivity = System.currentTimeMillis() - sessionStartedMillis;
        return millisSinceLastActivity > sessionTimeoutMillis;
    }

    /**
     * A null device id becomes "". The current millis and a random long are then appended before
     * hashing, so "abc" + 1000 + (-5) gives "abc1000-5". The time and random parts make repeated
     * sessions on one device differ.
     */
    private String generateSessionId(Context context) {
        String deviceId = ContactUtils.getDeviceId();
        if (deviceId == null) {
            deviceId =  "" + System.currentTimeMillis() + random.nextLong();
        } else {
            deviceId = deviceId + System.currentTimeMillis() + random.nextLong();
        }
        return HashUtil.hash(deviceId);
    }
}
